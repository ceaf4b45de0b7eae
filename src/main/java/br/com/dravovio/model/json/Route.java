/*
 * Serializable route model whose equality checks both descriptions, then compares the list of
 * route days pairwise in order. The a, d and i arrays take no part in equality.
 */
package br.com.dravovio.model.json;

import java.io.Serializable;
import java.util.List;

public class Route implements Serializable {

    public String[] a;
    public int[] d;
    public String description;
    public String descriptionAux;
    public int[] i;
    public List<RouteDay> routeDays;

    @Override
    public boolean equals(Object o) {
        Route route = (Route) o;
        if (route == null) {
            return false;
        }
        // This is a substring test, not an exact match: "Linha 10 Centro" equals a route whose
        // descriptionAux is "Centro", but not the other way round.
        if (!descriptionAux.contains(route.descriptionAux)) {
            return false;
        }
        if (!description.contains(route.description)) {
            return false;
        }

        int routeDaysSize = 0;

        if (routeDays != null) {
            routeDaysSize = routeDays.size();
        }
        if (routeDaysSize != (route.routeDays != null ? route.routeDays.size() : 0)) {
            return false;
        }
        for (int i = 0; i < routeDaysSize; i++) {
            if (!routeDays.get(i).equals(route.routeDays.get(i))) {
                return false;
            }
        }
        return true;
    }
}

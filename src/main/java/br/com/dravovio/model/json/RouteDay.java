/*
 * Serializable day entry within a route. Equality requires the same idDay, a description
 * containing the other's, and departure lists of equal size whose entries match pairwise by
 * RouteDayDeparture.equals.
 */
package br.com.dravovio.model.json;

import java.io.Serializable;
import java.util.List;

public class RouteDay implements Serializable {

    public String description;
    public int idDay;
    public List<RouteDayDeparture> routeDayDepartures;

    @Override
    public boolean equals(Object o) {
        RouteDay routeDay = (RouteDay) o;
        if (routeDay == null) {
            return false;
        }
        // The id is compared first, so days with different idDay never reach the string and list
        // checks.
        if (idDay != routeDay.idDay) {
            return false;
        }
        if (!description.contains(routeDay.description)) {
            return false;
        }

        int routeDayDeparturesSize = 0;

        if (routeDayDepartures != null) {
            routeDayDeparturesSize = routeDayDepartures.size();
        }

        // Null and empty departure lists both count as zero entries.
        if (routeDayDeparturesSize != (routeDay.routeDayDepartures != null ? routeDay.routeDayDepartures.size() : 0)) {
            return false;
        }
        for (int i = 0; i < routeDayDeparturesSize; i++) {
            if (!routeDayDepartures.get(i).equals(routeDay.routeDayDepartures.get(i))) {
                return false;
            }
        }
        return true;
    }
}

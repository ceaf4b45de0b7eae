/*
 * Serializable model holding a list of routes. Two cities are equal when their route lists have
 * the same size and each pair at the same position is equal by Route.equals.
 */
package br.com.dravovio.model.json;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {

    public List<Route> routes;

    @Override
    public boolean equals(Object o) {
        City city = (City) o;
        if (city == null) {
            return false;
        }

        int routesSize = 0;

        if (routes != null) {
            routesSize = routes.size();
        }

        // A null list counts as size zero, so a null list and an empty list match.
        if (routesSize != (city.routes != null ? city.routes.size() : 0)) {
            return false;
        }
        for (int i = 0; i < routesSize; i++) {
            if (!routes.get(i).equals(city.routes.get(i))) {
                return false;
            }
        }
        return true;
    }
}

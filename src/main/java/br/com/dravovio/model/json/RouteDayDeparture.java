/*
 * Serializable departure within a route day, holding three parallel arrays h, m and d indexed
 * together. Equality compares idDeparture, then the description by substring, then obs by mutual
 * containment, then each index of h, m and d in order, stopping at the first difference.
 */
package br.com.dravovio.model.json;

import java.io.Serializable;

public class RouteDayDeparture implements Serializable {

    public String[] d;
    public String description;
    public int[] h;
    public int idDeparture;
    public int[] m;
    public String obs;

    @Override
    public boolean equals(Object o) {
        RouteDayDeparture routeDayDeparture = (RouteDayDeparture) o;
        if (routeDayDeparture == null) {
            return false;
        }
        if (idDeparture != routeDayDeparture.idDeparture) {
            return false;
        }
        if (!description.contains(routeDayDeparture.description)) {
            return false;
        }
        // Checked in both directions, so two present notes must contain each other, meaning
        // identical text, and a note on one side only differs.
        if (obs != null) {
            if (routeDayDeparture.obs == null || !obs.contains(routeDayDeparture.obs)) {
                return false;
            }
        }
        if (routeDayDeparture.obs != null) {
            if (obs == null || !routeDayDeparture.obs.contains(obs)) {
                return false;
            }
        }

        // Only the length of h is checked against the other object. The arrays m and d are read at
        // the same indexes, so they must be at least as long as h.
        int hoursSize = 0;

        if (h != null) {
            hoursSize = h.length;
        }
        if (hoursSize != (routeDayDeparture.h != null ? routeDayDeparture.h.length : 0)) {
            return false;
        }
        for (int i = 0; i < hoursSize; i++) {
            if (h[i] != routeDayDeparture.h[i]) {
                return false;
            }
            if (m[i] != routeDayDeparture.m[i]) {
                return false;
            }
            // This uses the same two-way containment as obs: two present entries must match
            // exactly, and null matches only null.
            if (d[i] != null) {
                if (routeDayDeparture.d[i] == null || !d[i].contains(routeDayDeparture.d[i])) {
                    return false;
                }
            }
            if (routeDayDeparture.d[i] != null) {
                if (d[i] == null || !routeDayDeparture.d[i].contains(d[i])) {
                    return false;
                }
            }

        }

        return true;
    }
}

/*
 * Serializable record linking a route to a day, with its daysWeek text, description and
 * current-day flag.
 */
package br.com.dravovio.busbrazil.model;

import java.io.Serializable;

public class RouteDay implements Serializable {

    public int idRoute;
    public int idDay;
    public String daysWeek;
    public String descriptionDay;
    public boolean isCurrentDay;
}

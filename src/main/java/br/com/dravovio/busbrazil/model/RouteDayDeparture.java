/*
 * Serializable departure of a route on one day, with address entries keyed by Integer and its
 * schedules.
 */
package br.com.dravovio.busbrazil.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RouteDayDeparture implements Serializable {

    public int idDeparture;
    public int idDay;
    public int idRoute;
    public String descriptionDay;
    public TreeMap<Integer, String> address;
    public String descriptionDeparture;
    public String obs;
    public Boolean isCurrentDay;

    /**
     * Starts as an empty list, so schedules can be appended without a null check.
     */
    public List<Schedule> schedules = new ArrayList<>();
}

package br.com.dravovio.busbrazil.model;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Java serialization also covers the TreeMap fields, which are keyed by int.
 */
public class Route implements Serializable {

    public int id;
    public int idCompany;
    public int idCity;
    public String description;
    public String descriptionAux;
    public TreeMap<Integer, String> address;
    public boolean favorite;
    public TreeMap<Integer, RouteDayDeparture> departures;
}

package br.com.dravovio.busbrazil.model;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * Java serialization also covers the SparseArray fields, which are keyed by int.
 */
public class Route implements Serializable {

    public int id;
    public int idCompany;
    public int idCity;
    public String description;
    public String descriptionAux;
    public SparseArray<String> address;
    public boolean favorite;
    public SparseArray<RouteDayDeparture> departures;
}

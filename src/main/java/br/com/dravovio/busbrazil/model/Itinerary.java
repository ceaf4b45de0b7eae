/*
 * Plain holder for one itinerary line, identified by departure, route and item.
 */
package br.com.dravovio.busbrazil.model;

public class Itinerary {

    public int idDeparture;
    public int idRoute;
    public int item;
    public String description;
}

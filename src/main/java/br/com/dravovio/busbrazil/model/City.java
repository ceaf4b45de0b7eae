/*
 * Plain data holder for a city, with id, description, timestamp, state and image as public fields
 * and no behaviour.
 */
package br.com.dravovio.busbrazil.model;

public class City {

    public int id;
    public String description;
    public long timestamp;
    public String state;
    public String image;
}

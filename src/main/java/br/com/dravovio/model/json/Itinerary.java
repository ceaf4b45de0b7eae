/*
 * Plain serializable holder of a string field a and int fields d and i, with no behaviour.
 */
package br.com.dravovio.model.json;

import java.io.Serializable;

public class Itinerary implements Serializable {

    public String a;
    public int d;
    public int i;
}

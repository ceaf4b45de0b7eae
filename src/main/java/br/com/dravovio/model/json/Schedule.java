/*
 * Plain serializable holder of a string field d and int fields h and m, with no behaviour.
 */
package br.com.dravovio.model.json;

import java.io.Serializable;

public class Schedule implements Serializable {

    public String d;
    public int h;
    public int m;
}

/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package br.com.dravovio.busbrazil.activities;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="br.com.dravovio.busbrazil.activities.permission.C2D_MESSAGE";
  }
}

/*
 * Declares two no-argument callbacks, refresh and scroll-to-start, for implementers.
 */
package br.com.dravovio.busbrazil.activities.base;

public interface RefreshView {

  void onRefreshView();

  void onScrollStartPosition();

}

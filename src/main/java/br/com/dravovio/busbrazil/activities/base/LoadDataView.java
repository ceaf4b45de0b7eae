package br.com.dravovio.busbrazil.activities.base;

import android.content.Context;

/**
 * Base interface that all Views should implement.
 */
public interface LoadDataView {

  /**
   * Show a view with a progress bar indicating a loading process.
   */
  void showLoading();

  /**
   * Hide a loading view.
   */
  void hideLoading();

  /**
   * Show an error message
   *
   * @param message A string representing an error.
   */
  void showError(String message);

  /**
   * Get a {@link Context}.
   */
  Context getContext();
}

package br.com.dravovio.busbrazil.activities.base;

/**
 * Base interface for presenters.
 */
public interface Presenter {

  /**
   * Lifecycle hooks for a presenter; this interface sets no order between them.
   */
  void resume();
  void pause();
  void destroy();
}

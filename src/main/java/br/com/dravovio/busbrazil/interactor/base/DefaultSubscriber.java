package br.com.dravovio.busbrazil.interactor.base;

/**
 * All callbacks are empty, so subclasses override only what they need. UseCase.execute calls
 * either onNext then onCompleted, or onError alone, on the main thread.
 */
public class DefaultSubscriber<T> {

    /**
     * Called when the observable emits an item.
     *
     * @param item the item emitted by the Observable
     */
    public void onNext(T item) {
    }

    /**
     * Notifies the Subscriber that the {@code Observable} has finished sending push-based
     * notifications.
     * <p>
     * The {@code Observable} will not call this method if it calls {@link #onError}.
     */
    public void onCompleted() {
    }

    /**
     * Notifies the Subscriber that the {@code Observable} has experienced an error
     * condition.
     * <p>
     * If the {@code Observable} calls this method, it will not thereafter call
     * {@link #onNext} or {@link #onCompleted}.
     *
     * @param e the exception encountered by the Observable
     */
    public void onError(Throwable e) {
    }
}

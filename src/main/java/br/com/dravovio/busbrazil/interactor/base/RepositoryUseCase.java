/*
 * Adapts a synchronous repository call into the Observable that UseCase runs: subclasses compute
 * their result in buildUseCaseObject, which is invoked again on each subscription.
 */
package br.com.dravovio.busbrazil.interactor.base;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class RepositoryUseCase<T> extends UseCase<T> {

    public RepositoryUseCase(Context context) {
        super(context);
    }

    protected abstract T buildUseCaseObject();

    @Override
    protected Observable<T> buildUseCaseObservable() {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> observableEmitter) {
                T result = buildUseCaseObject();

                // A non-null result is emitted once with no onComplete; a null result becomes a
                // NullPointerException through onError, so subscribers never receive null.
                if (result != null)
                    observableEmitter.onNext(result);
                else
                    observableEmitter.onError(new NullPointerException());
            }
        });
    }
}

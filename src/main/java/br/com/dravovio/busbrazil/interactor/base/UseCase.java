package br.com.dravovio.busbrazil.interactor.base;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 * This class represents a execution unit for different use cases (this means any use case
 * in the application should implement this contract).
 *
 * By convention each UseCase implementation will return the result using a {@link DefaultSubscriber}
 * that will execute its job in a background thread and will post the result in the UI thread.
 */
public abstract class UseCase<T> {

    private CompositeDisposable mSubscription = new CompositeDisposable();
    /**
     * Shared by every use case and created on first use.
     */
    private static JobExecutor mJobExecutor;
    private Context mContext;

    public UseCase(Context context) {
        // The context is kept for the whole life of the use case and handed to each repository it
        // builds.
        mContext = context;
    }

    private static JobExecutor getJobExecutor() {
        if (mJobExecutor == null)
            mJobExecutor = new JobExecutor();

        return mJobExecutor;
    }

    /**
     * Builds an {@link Observable} which will be used when executing the current {@link UseCase}.
     */
    protected abstract Observable<T> buildUseCaseObservable();

    /**
     * Executes the current use case.
     */
    public void execute(final DefaultSubscriber<T> defaultSubscriber) {
        // Each call adds a new subscription. Calling execute twice runs the work twice, and both
        // runs stay active until unsubscribe.
        mSubscription.add(
                buildUseCaseObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<T>() {
                            @Override
                            public void accept(T result) throws Exception {
                                defaultSubscriber.onNext(result);
                                // onCompleted follows each item here, not the observable's
                                // completion, because RepositoryUseCase never signals complete.
                                defaultSubscriber.onCompleted();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // This includes the NullPointerException raised for a null result.
                                defaultSubscriber.onError(throwable);
                            }
                        })
        );
    }

    /**
     * Clears the current subscriptions.
     */
    public void unsubscribe() {
        // clear() disposes the active work but leaves the container usable, so execute can be
        // called again afterwards.
        mSubscription.clear();
    }

    /**
     * Gets the current context.
     */
    protected Context getContext() {
        return mContext;
    }
}

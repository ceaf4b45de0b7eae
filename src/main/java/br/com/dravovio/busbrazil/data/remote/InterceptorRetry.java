package br.com.dravovio.busbrazil.data.remote;

import android.util.Log;

import br.com.dravovio.busbrazil.infrastructure.Constants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes at most three attempts per request, retrying on an exception or on a response that is not
 * successful.
 */
public class InterceptorRetry implements Interceptor {

    @Override
    public Response intercept(final Chain chain) throws IOException {

        Response response = null;
        Request request = chain.request();
        int numberofTry = 0;

        // After a thrown exception it waits one second before the next try; an unsuccessful
        // response is closed and retried at once. After three tries the last response is
        // returned, or the third exception is rethrown. An interrupt while waiting is kept on the
        // thread and ends the tries with that exception.
        do {
            try {
                Log.d(Constants.TAG, "Request is not successful - " + numberofTry);
                numberofTry++;
                if (response != null)
                    response.close();
                response = chain.proceed(request);
            } catch (final Exception e) {
                if (numberofTry == 3) {
                    throw e;
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (final InterruptedException interruptedException) {
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                }
            }
        } while (numberofTry < 3 && (response == null || !response.isSuccessful()));

        return response;
    }
}

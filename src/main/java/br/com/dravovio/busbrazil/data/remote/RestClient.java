/*
 * Builds the HTTP stack: one lazily created Retrofit BusBrazilApi with Gson and RxJava2 adapters
 * on a disk-cached OkHttp client, plus a bare OkHttp client for raw downloads. Both clients log at
 * BASIC level, time out after six seconds and retry through InterceptorRetry.
 */
package br.com.dravovio.busbrazil.data.remote;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RestClient {

    private static final String URL = "https://api.example/_ah/api/transitApi/v1/";

    /**
     * System property that points the app at another server; URL is the default.
     */
    public static final String URL_PROPERTY = "busbrazil.api.url";

    private static BusBrazilApi mApi;

    private static final long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 10 * 1024 * 1024;

    private static final long CONNECTION_TIMEOUT = 6;

    private RestClient() { }

    public static BusBrazilApi getClient(final Context context) {

        // The API is built on the first call and then reused, so the base URL property and the
        // context are read only once and later calls ignore both.
        if (mApi == null)
            mApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty(URL_PROPERTY, URL))
                    .client(getOkHttpClient(context))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BusBrazilApi.class);
        return mApi;
    }

    private static OkHttpClient getOkHttpClient(final Context context) {

        final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        //Log Request and Response
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Logging is added before InterceptorRetry, and OkHttp runs application interceptors in
        // the order they were added. Retries therefore happen inside the single logged call
        // instead of showing up as separate log entries.
        httpBuilder.addInterceptor(logging);

        //Cache
        final File cacheDirectory = context.getCacheDir();

        if (cacheDirectory != null) {
            final File httpCacheDirectory = new File(cacheDirectory, "HttpResponseCache");
            // Responses are cached on disk under HttpResponseCache in the app cache directory, up
            // to 10 * 1024 * 1024 = 10,485,760 bytes. When there is no cache directory, the client
            // works without a cache.
            final Cache cache = new Cache(httpCacheDirectory, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
            httpBuilder.cache(cache);
        }


        // Set the default connect timeout, read timeout, and write timeout.
        httpBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        httpBuilder.readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        httpBuilder.addInterceptor(new InterceptorRetry());
        httpBuilder.retryOnConnectionFailure(true);


        return httpBuilder.build();
    }

    /**
     * Builds a new client on every call, with no disk cache and no write timeout set, so OkHttp's
     * default write timeout applies. CityRepository uses it for each route file download.
     */
    public static OkHttpClient getOkHttpClient() {

        final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        //Log Request and Response
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpBuilder.addInterceptor(logging);


        // Set the default connect timeout and read timeout.
        httpBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        httpBuilder.readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        httpBuilder.addInterceptor(new InterceptorRetry());
        httpBuilder.retryOnConnectionFailure(true);

        return httpBuilder.build();
    }
}

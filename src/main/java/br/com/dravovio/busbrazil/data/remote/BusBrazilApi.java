/*
 * Declares the Retrofit endpoints relative to RestClient's base URL. Both city lists arrive as
 * RxJava Observables, while getCity returns a Call that the caller must execute or enqueue.
 */
package br.com.dravovio.busbrazil.data.remote;

import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.model.api.wrapper.ListResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BusBrazilApi {

    @GET("city")
    Observable<ListResponse<CityApi>> getCities();

    @GET("city/logs")
    Observable<ListResponse<CityApi>> getCitiesWithLog();

    @GET("city/{id}")
    Call<CityApi> getCity(@Path("id") final int id);
}

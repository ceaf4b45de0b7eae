/*
 * Background service that downloads the routes of a city passed in its start intent, stores them
 * and broadcasts the outcome. startService packs the city as a parcelable extra. On the worker
 * thread, onHandleIntent reads it into mCity, and loadCity builds the result intent and broadcasts
 * it. Beside the broadcast, loadCity records a loading status in preferences and, on success, the
 * last update time.
 */
package br.com.dravovio.busbrazil.activities.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.infrastructure.Constants;
import br.com.dravovio.busbrazil.infrastructure.DateUtil;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.infrastructure.NetworkUtil;
import br.com.dravovio.busbrazil.infrastructure.PreferencesUtil;
import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.model.api.DayApi;

import java.util.List;

public class LoadCityService extends IntentService {

  private static final String EXTRA_CITY = "city";

  public static final String SERVICE_LOAD_CITY = "load_data";

  public static final String SERVICE_RESULT = "result";
  public static final String SERVICE_MSG_ERROR = "msg_error";

  public static final int SERVICE_OK = 1;
  public static final int SERVICE_ERROR = 2;

  /**
   * Set for each intent by initExtra; IntentService handles intents one at a time, so runs do not
   * overlap on it.
   */
  private CityApi mCity;

  public LoadCityService() {
    super(LoadCityService.class.getSimpleName());
  }

  public static void startService(Context context, CityApi city) {
    Intent intent = new Intent(context, LoadCityService.class);
    intent.putExtra(EXTRA_CITY, city);
    context.startService(intent);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    initExtra(intent);
    // A broadcast is sent on every path, because loadCity sets SERVICE_RESULT both in its branches
    // and in its catch.
    sendBroadcast(loadCity());
  }

  private void initExtra(Intent intent) {
    mCity = intent.getParcelableExtra(EXTRA_CITY);
  }

  private Intent loadCity() {
    Intent intent = new Intent();
    try {
      intent.setAction(SERVICE_LOAD_CITY);
      intent.addCategory(Intent.CATEGORY_DEFAULT);

      // A missing city, empty days or empty routePath lands in the else branch and is reported
      // with the no-connection message.
      if (NetworkUtil.isNetworkAvailable(this) && validateCity()) {
        CityRepository cityRepository = new CityRepository(this);

        mCity.routes = cityRepository.returnRoutesFromCloud(mCity.routePath);

        // An empty download becomes an exception, so the catch reports service_unavailable and
        // nothing is inserted.
        if (mCity.routes == null || mCity.routes.size() <= 0)
          throw new Exception("No items in file route");

        cityRepository.insertRoutes(mCity);

        PreferencesUtil.setLastUpdateTime(this, DateUtil.returnCurrentDate().getTimeInMillis());

        Log.d(Constants.TAG, "LoadCityService: success");
        intent.putExtra(SERVICE_RESULT, SERVICE_OK);

        // Reached only after insertRoutes returns; if it throws, the catch sets the error status
        // instead.
        PreferencesUtil.setLoadingCity(this, PreferencesUtil.STATUS_LOADING_SUCCESS);
      } else {
        intent.putExtra(SERVICE_RESULT, SERVICE_ERROR);
        intent.putExtra(SERVICE_MSG_ERROR, getString(R.string.no_connection));
        PreferencesUtil.setLoadingCity(this, PreferencesUtil.STATUS_LOADING_ERROR);
      }
    } catch (Exception e) {
      intent.putExtra(SERVICE_RESULT, SERVICE_ERROR);
      intent.putExtra(SERVICE_MSG_ERROR, getString(R.string.service_unavailable));
      PreferencesUtil.setLoadingCity(this, PreferencesUtil.STATUS_LOADING_ERROR);

      ExceptionUtil.handleError("LoadCityService: " + e.getMessage());
    }

    return intent;
  }

  /**
   * True only for a non-null city whose days and routePath each hold at least one element.
   */
  private boolean validateCity() {
    if (mCity == null)
      return false;

    if (mCity.days == null || mCity.days.size() == 0)
      return false;

    if (mCity.routePath == null || mCity.routePath.length == 0)
      return false;

    return true;
  }
}

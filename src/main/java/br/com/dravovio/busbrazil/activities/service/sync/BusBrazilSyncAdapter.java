package br.com.dravovio.busbrazil.activities.service.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.data.remote.RestClient;
import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.infrastructure.Constants;
import br.com.dravovio.busbrazil.infrastructure.DateUtil;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.infrastructure.NetworkUtil;
import br.com.dravovio.busbrazil.infrastructure.PreferencesUtil;
import br.com.dravovio.busbrazil.model.City;
import br.com.dravovio.busbrazil.model.api.CityApi;

import java.util.Calendar;

public class BusBrazilSyncAdapter extends AbstractThreadedSyncAdapter {

  private static final String LOG_TAG = BusBrazilSyncService.class.getSimpleName();

  // Interval at which to sync with the cloud, in seconds.
  private static final int SYNC_INTERVAL = 60 * 60 * 24; // 1 dia

  /**
   * The account name is fixed, so every call to getSyncAccount refers to the same account.
   */
  private static final String ACCOUNT_NAME = "sync";

  public BusBrazilSyncAdapter(Context context, boolean autoInitialize) {
    super(context, autoInitialize);
  }

  @Override
  public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
    Log.d(LOG_TAG, "Starting sync");

    updateCity();
  }

  private void updateCity() {
    try {
      // When sync is turned off or there is no network, this run is skipped and the flag is set
      // back on. The next run then proceeds normally.
      if (!NetworkUtil.isNetworkAvailable(getContext()) || !PreferencesUtil.getSync(getContext())) {
        PreferencesUtil.setSync(getContext(), true);
        return;
      }

      CityRepository cityRepository = new CityRepository(getContext());

      City city = cityRepository.returnCity();
      // The stored city's id selects which city is fetched from the cloud.
      CityApi cityApi = RestClient.getClient(getContext()).getCity(city.id).execute().body();

      // Routes are refetched only when the cloud timestamp differs from the stored one.
      if (cityApi.timestamp != city.timestamp) {
        Log.d(Constants.TAG, "update: UpdateCurrentCityService");

        cityApi.routes = cityRepository.returnRoutesFromCloud(cityApi.routePath);

        // An empty route list leaves the stored routes as they are, but the update time below is
        // still refreshed.
        if (cityApi.routes != null && cityApi.routes.size() > 0) {
          cityRepository.insertRoutes(cityApi);
        }
      }

      // The update time and analytics property are recorded even when the timestamps matched and
      // nothing was fetched.
      Calendar calendar = DateUtil.returnCurrentDate();
      PreferencesUtil.setLastUpdateTime(getContext(), calendar.getTimeInMillis());
      AnalyticsUtil.sendCityProperty(getContext(), cityApi.description);

      Log.d(Constants.TAG, "UpdateCurrentCityService: success");
    } catch (Exception e) {
      // Any failure, including network errors, is logged and swallowed, and syncResult is left
      // untouched.
      ExceptionUtil.handleError("UpdateCurrentCityService: " + e.getMessage());
    }
  }

  /**
   * Helper method to have the sync adapter sync immediately
   * @param context The context used to access the account service
   */
  public static void syncImmediately(Context context) {
    Bundle bundle = new Bundle();
    // Expedited asks for the sync to run right away, and manual makes it ignore the user's
    // auto-sync setting.
    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

    ContentResolver.requestSync(getSyncAccount(context),
      context.getString(R.string.content_authority), bundle);
  }

  /**
   * Helper method to get the fake account to be used with SyncAdapter, or make a
   * new one if the fake account doesn't exist yet.  If we make a new account, we
   * call the onAccountCreated method so we can initialize things.
   *
   * @param context The context
   * @return A fake account
   */
  private static Account getSyncAccount(Context context) {
    // Get an instance of the Android account manager
    AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

    // Create the account type and default account
    Account newAccount = new Account(ACCOUNT_NAME, context.getString(R.string.sync_account_type));

    // If the password doesn't exist, the account doesn't exist
    if (accountManager.getPassword(newAccount) == null) {

      // Add the account and account type, no password or user data
      // If successful, return the Account object, otherwise return null.
      if (!accountManager.addAccountExplicitly(newAccount, "", null)) {
        return null;
      }

      // Periodic sync is registered only when the account is first created, not on later lookups.
      onAccountCreated(newAccount, context);
    }
    return newAccount;
  }

  /**
   * Helper method to run the initialization method immediately after making the fake account.
   *
   * @param newAccount The new account
   * @param context    The context
   */
  private static void onAccountCreated(Account newAccount, Context context) {
    // SYNC_INTERVAL is 60 * 60 * 24 = 86400 seconds, so automatic sync runs about once a day.
    final String authority = context.getString(R.string.content_authority);

    // Recommend a schedule for automatic synchronization.
    ContentResolver.addPeriodicSync(newAccount, authority, new Bundle(), SYNC_INTERVAL);
    // Inform the system that this account is eligible for auto sync when the network is up
    ContentResolver.setSyncAutomatically(newAccount, authority, true);
  }

  /**
   * Configures the periodic sync of the sync adapter.
   *
   * From KitKat on, the flexTime parameter sets an interval in which the
   * periodic sync can be run: the ContentResolver tries to run the sync adapter
   * during the last flexTime seconds of each syncInterval. On older versions
   * only the syncInterval is used.
   *
   * @param context The context used to access the account service
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static void configurePeriodicSync(Context context, int syncInterval, int flexTime) {
    Account account = getSyncAccount(context);
    String authority = context.getString(R.string.content_authority);
    // Both branches register a periodic sync for the same account and authority. Only the newer
    // one honours flexTime.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // we can enable inexact timers in our periodic sync
      SyncRequest request = new SyncRequest.Builder()
        .syncPeriodic(syncInterval, flexTime)
        .setSyncAdapter(account, authority)
        .setExtras(new Bundle())
        .build();
      ContentResolver.requestSync(request);
    } else {
      ContentResolver.addPeriodicSync(account,
        authority, new Bundle(), syncInterval);
    }
  }

  public static void initializeSyncAdapter(Context context) {
    // Only the side effect is needed here: the first call creates the account and schedules
    // periodic sync.
    getSyncAccount(context);
  }
}

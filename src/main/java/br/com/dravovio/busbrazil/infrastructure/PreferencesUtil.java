/*
 * Reads and writes three values in the app's default SharedPreferences: the last update time, the
 * loading city and the sync flag. Every method opens the preferences again from the given context.
 * A getter returns a fixed default when its key was never written.
 */
package br.com.dravovio.busbrazil.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Class responsible for the shared preferences
 */
public final class PreferencesUtil {

    /**
     * These three status codes are 1, 2 and 3. None of the methods below uses them, and 0, the
     * default of getLoadingCity, matches none of them.
     */
    public static final int STATUS_LOADING_START = 1;
    public static final int STATUS_LOADING_ERROR = 2;
    public static final int STATUS_LOADING_SUCCESS = 3;
    public static final String LAST_UPDATE_TIME = "last_update_time";
    public static final String SYNC = "sync_adapter";
    public static final String LOADING_CITY = "loading_city";

    private PreferencesUtil() {
    }

    public static long getLastUpdateTime(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The default 0 means no update was ever recorded. Callers that measure elapsed time will
        // treat it as the epoch.
        return prefs.getLong(LAST_UPDATE_TIME, 0);
    }

    public static void setLastUpdateTime(Context context, long lastUpdateTime) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_UPDATE_TIME, lastUpdateTime);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value, but no success result is returned.
        editor.apply();
    }

    public static int getLoadingCity(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The default 0 is returned whenever setLoadingCity has never run.
        return prefs.getInt(LOADING_CITY, 0);
    }

    public static void setLoadingCity(Context context, int loadingCity) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(LOADING_CITY, loadingCity);
        editor.apply();
    }

    public static boolean getSync(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Sync reads as off until setSync(context, true) has been called.
        return prefs.getBoolean(SYNC, false);
    }

    public static void setSync(Context context, boolean sync) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SYNC, sync);
        editor.apply();
    }
}

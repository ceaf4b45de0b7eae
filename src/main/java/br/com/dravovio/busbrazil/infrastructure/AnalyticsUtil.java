/*
 * Sends app usage to Firebase Analytics. Each public method fills a Bundle, usually with a single
 * "value" entry, and logs it under one of the event names in Constants. sendCityProperty is the
 * exception: it sets a user property instead of logging an event. Every call fetches the
 * FirebaseAnalytics instance again from the context it is given, so the class keeps no state of
 * its own.
 */
package br.com.dravovio.busbrazil.infrastructure;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Wrapper for Analytics
 */
public final class AnalyticsUtil {

    /**
     * Indexed by tab position in sendScreenTabView. Positions 0 to 3 map to these names, and any
     * other position throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] TABS_NAME = new String[]{"routes_tab", "favorites_tab", "nextSchedules_tab", "more_tab"};

    /**
     * Event names and fixed parameter values shared by the methods below. The class is private, so
     * these strings are the only names this class logs under.
     */
    private interface Constants
    {
        String FAVORITE = "favorite";
        String FAVORITE_NO = "favorite_no";
        String FAVORITE_YES = "favorite_yes";
        String SCREEN = "screen";
        String LOAD_CITY = "city";
        String ABOUT = "about";
        String TAB_NAME = "tab_name";
        String SCHEDULE_DIALOG = "schedule_dialog";
        String SCHEDULE_DIALOG_CALENDAR = "calendar_dialog";
        String SCHEDULE_DIALOG_SHARE = "share_dialog";
        String LIST_NEXT_SCHEDULES = "list_next_schedules";
        String LIST_NEXT_SCHEDULES_CLICK_ITEM = "click_item";
        String EXCEPTION = "exception";
    }

    private AnalyticsUtil()
    {
        
    }

    public static void sendFavoriteEvent(Context context, boolean isFavorite) {

        // For example, true logs the "favorite" event with value "favorite_yes", and false logs it
        // with "favorite_no".
        String valueDescription = (isFavorite) ? Constants.FAVORITE_YES : Constants.FAVORITE_NO;

        Bundle bundle = new Bundle();
        bundle.putString("value", valueDescription);
        FirebaseAnalytics.getInstance(context).logEvent(Constants.FAVORITE, bundle);
    }

    public static void sendCityEvent(Context context, String city) {

        Bundle bundle = new Bundle();
        // The fixed label "city" goes in ITEM_NAME and the actual city name goes in CONTENT_TYPE,
        // both logged under the standard SELECT_CONTENT event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Constants.LOAD_CITY);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, city);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void sendCityProperty(Context context, String city) {

        // As a user property, the city attaches to later events from this user, unlike the one-off
        // event that sendCityEvent logs.
        FirebaseAnalytics.getInstance(context).setUserProperty(Constants.LOAD_CITY, city);
    }

    public static void sendAboutOptionEvent(Context context, String valueDescription) {

        Bundle bundle = new Bundle();
        bundle.putString("value", valueDescription);
        FirebaseAnalytics.getInstance(context).logEvent(Constants.ABOUT, bundle);
    }

    public static void sendScreenTabView(Context context, int position) {

        Bundle bundle = new Bundle();
        // For example, position 2 logs "nextSchedules_tab" under the "tab_name" event.
        bundle.putString("value", TABS_NAME[position]);
        FirebaseAnalytics.getInstance(context).logEvent(Constants.TAB_NAME, bundle);
    }

    public static void sendCalendarEvent(Context context) {

        Bundle bundle = new Bundle();
        bundle.putString("value", Constants.SCHEDULE_DIALOG_CALENDAR);
        // The calendar and share actions share the "schedule_dialog" event and differ only in
        // their value.
        FirebaseAnalytics.getInstance(context).logEvent(Constants.SCHEDULE_DIALOG, bundle);
    }

    public static void sendShareEvent(Context context) {

        Bundle bundle = new Bundle();
        bundle.putString("value", Constants.SCHEDULE_DIALOG_SHARE);
        FirebaseAnalytics.getInstance(context).logEvent(Constants.SCHEDULE_DIALOG, bundle);
    }

    public static void sendClickNextEvent(Context context) {

        Bundle bundle = new Bundle();
        bundle.putString("value", Constants.LIST_NEXT_SCHEDULES_CLICK_ITEM);
        FirebaseAnalytics.getInstance(context).logEvent(Constants.LIST_NEXT_SCHEDULES, bundle);
    }

    static void sendException(String message) {
    }

    public static void sendCurrentScreen(@NonNull Activity activity, String nameScreen) {

        Bundle bundle = new Bundle();
        bundle.putString("value", nameScreen);
        // The activity serves only as the Context here. The screen name is logged as the value of
        // a custom "screen" event.
        FirebaseAnalytics.getInstance(activity).logEvent(Constants.SCREEN, bundle);
    }
}

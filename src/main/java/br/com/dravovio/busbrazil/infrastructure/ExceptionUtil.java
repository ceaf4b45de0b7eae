package br.com.dravovio.busbrazil.infrastructure;

import android.util.Log;

/**
 * Wrapper for controller exceptions
 */
public final class ExceptionUtil {

    /**
     * Same text as Constants.TAG, so both log under one filter.
     */
    private static final String TAG = "Bus Brazil";

    private ExceptionUtil() {

    }

    /**
     * Wrapper for controller exceptions
     *
     * @param exception Exception to be manipulated
     */
    public static void handleError(Exception exception) {

        // Logs first, then passes the same message on to analytics. The logger refuses a null
        // message, which a plain NullPointerException has, so it logs "null" instead.
        Log.e(TAG, String.valueOf(exception.getMessage()));

        AnalyticsUtil.sendException(exception.getMessage());
    }

    /**
     * Wrapper for controller exceptions
     *
     * @param exceptionMessage Message to be manipulated
     */
    public static void handleError(String exceptionMessage) {

        Log.e(TAG, String.valueOf(exceptionMessage));

        AnalyticsUtil.sendException(exceptionMessage);
    }
}

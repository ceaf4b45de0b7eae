/*
 * Holds app-wide string constants: a flag value, a log tag, and in About the links and share text
 * that the About screen uses.
 */
package br.com.dravovio.busbrazil.infrastructure;

/**
 * Class responsible for providing some SystemConfig
 */
public final class Constants {

    public static final String FL_DEFICIENT_NO = "N";
    public static final String TAG = "Bus Brazil";

    /**
     * A private constructor, so the class only ever serves as a holder of constants.
     */
    private Constants() {
    }

    public interface About {
        String FACEBOOK = "https://www.facebook.com/ExamplePage";
        String EMAIL = "mailto:support@example.com";
        /**
         * "%1$s" is a positional format placeholder, filled with the first argument when this text
         * is formatted.
         */
        String SHARE_GOOGLE_PLAY = "%1$s App! https://play.google.com/store/apps/details?id=br.com.dravovio.busbrazil.activities";
        String GOOGLE_PLAY = "market://details?id=br.com.dravovio.busbrazil.activities";
        String FACEBOOK_PAGE_ID = "ExamplePage";
        String GOOGLE_PLUS = "https://plus.google.com/u/0/000000000000000000000/posts";
    }
}

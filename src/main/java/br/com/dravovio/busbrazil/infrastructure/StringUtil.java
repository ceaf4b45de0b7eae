package br.com.dravovio.busbrazil.infrastructure;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text helpers for searching and showing schedules
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Strips the accents, so "São José" gives "Sao Jose".
     */
    public static String removeAccents(String text) {

        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Zero-padded hour and minute with spaces around the colon, so 8 and 5 give "08 : 05".
     */
    public static String formatSchedule(int hour, int minute) {

        return String.format(Locale.US, "%02d : %02d", hour, minute);
    }
}

/*
 * Holds one shared UTC time zone and builds the date format used for stored timestamps.
 */
package lib.core.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * A format that writes dates the way SQLite's datetime() does, in UTC, e.g.
     * "2024-01-31 23:59:00", so that stored times compare as text with datetime('now').
     */
    public static SimpleDateFormat createFormat() {
        // Each call returns a new instance, since a SimpleDateFormat must not be shared between
        // threads; Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(UTC);
        return format;
    }
}

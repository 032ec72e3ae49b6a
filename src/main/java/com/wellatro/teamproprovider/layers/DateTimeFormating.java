package com.wellatro.teamproprovider.layers;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates come from the server as "yyyy-MM-dd HH:mm:ss" strings.
 */
public class DateTimeFormating {

    public static Date getDateFromString(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            AppLogger.log("DateTimeFormating", "" + e.getMessage());
            return null;
        }
    }

    /**
     * A time relative to now, such as "5 minutes ago", in the default locale's language; the
     * context is not read.
     */
    public static String getFriendlyTime(long time, Context context) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String dateFormating(long time, String lang) {
        return new SimpleDateFormat("dd MMM yyyy", new Locale(lang)).format(new Date(time));
    }

    public static String calendarTimeFormating(long time, String lang) {
        return new SimpleDateFormat("EEEE dd MMMM yyyy", new Locale(lang)).format(new Date(time));
    }

    public static String timeFormating(long time) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(time));
    }
}

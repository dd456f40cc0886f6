package com.telmezo.data.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.telmezo.data.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.LoggerFactory;

public abstract class FormatUtil {

    /**
     * The cache key is locale and pattern. The time zone is not part of the key; it is set on
     * every use, under the formatter's lock.
     */
    private static final Map<String, SimpleDateFormat> FORMATTER_CACHE = new ConcurrentHashMap<>();

    /**
     * Formats a time length given in milliseconds
     * into a string like mm:ss
     */
    public static String formatMinutesMillis(final long millis) {

        if (millis <= 0L) {
            return "00:00";
        }

        int secs = (int) Math.round(millis / 1000.0D);
        int sec = (int) (secs % 60.0D);
        int min = (int) Math.floor(secs / 60.0D);
        String minutesDigits = min < 10 ? "0" + min : "" + min;
        String secondsDigits = sec < 10 ? "0" + sec : "" + sec;

        return minutesDigits + ":" + secondsDigits;
    }

    /**
     * The output puts a space between date and time and has no zone marker. parseISODateTimeUTC
     * reads the same pattern back.
     */
    public static String formatISODateTimeUTC(final Date date) {
        return _formatDate(date, "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH, TimeZone.getTimeZone("UTC"));
    }

    public static Date parseISODateTimeUTC(final String s) {
        return parseDate(s, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
    }

    /**
     * Builds a new formatter on each call, so parsing never touches the shared cache. Null input
     * or a parse failure gives null, and a failure is logged.
     */
    public static Date parseDate(final String s, final String format, final TimeZone timeZone) {
        if (s == null) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        try {
            return sdf.parse(s);
        } catch (ParseException pe) {
            LoggerFactory.getLogger(FormatUtil.class).warn("Unable to parse date " + s + " with format " + format + ": " + pe.getMessage());
        }

        return null;
    }

    /**
     * Format a duration with a rounded up precision (ex. 2.14 minutes and 2.01 minutes both
     * will result in 3 minutes).
     *
     * @param millis The duration in milliseconds to format
     * @return A human readable representation of the given millis
     */
    public static String formatRoundedHumanLength(Context context, long millis) {

        // Each unit rounds up. 60000 ms gives 1 minute, 61000 ms gives 2 minutes, and 3600001 ms
        // gives 2 hours. Negative input gives null.
        if (millis < 0) {
            return null;
        } else if (millis < 1000 * 60) {
            return context.getResources().getString(R.string.lengthformatter_seconds, (int) Math.ceil(millis / 1000d));
        } else if (millis < 1000 * 3600) {
            return context.getResources().getString(R.string.lengthformatter_minutes, (int) Math.ceil(millis / (double) (1000 * 60)));
        } else {
            return context.getResources().getString(R.string.lengthformatter_hours, (int) Math.ceil(millis / (double) (1000 * 3600)));
        }
    }

    /**
     * Format the time of the given date.
     *
     * @param date The date
     * @return A human readable time representation
     */
    public static String formatHumanTime(Context context, Date date) {

        if (date == null) {
            return null;
        }

        return DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * Define if this is a precise date (y-m-d) or a relative date (today, yesterday, tomorrow)
     */
    public static boolean isHumanPreciseDate(Date date) {
        if (date == null) {
            return false;
        }

        // Day numbers count from the epoch in UTC, so day boundaries fall at UTC midnight. Only
        // dates more than one day from today are precise; this must match the labels in
        // formatHumanLongDate.
        long currentDays = System.currentTimeMillis() / 86400000;
        long objectDays = date.getTime() / 86400000;

        return objectDays < currentDays - 1 || objectDays > currentDays + 1;
    }

    /**
     * Format a date with a human precision (today, yesterday, tomorrow or a formatted date)
     *
     * @param context The android context
     * @param date    The date
     * @return A human readable date representation
     */
    public static String formatHumanLongDate(Context context, Date date) {

        if (date == null) {
            return null;
        }

        Resources resources = context.getResources();
        // Uses the same UTC day arithmetic as isHumanPreciseDate, so both agree on which dates get
        // the today, yesterday and tomorrow labels.
        long currentDays = System.currentTimeMillis() / 86400000;
        long objectDays = date.getTime() / 86400000;

        if (objectDays == currentDays) {
            return resources.getString(R.string.dateformatter_today);
        } else if (objectDays == currentDays - 1) {
            return resources.getString(R.string.dateformatter_yesterday);
        } else if (objectDays == currentDays + 1) {
            return resources.getString(R.string.dateformatter_tomorrow);
        } else {
            Locale locale = resources.getConfiguration().locale;
            // The year check uses the default-zone calendar, not UTC day numbers. Dates in the
            // current year get the short pattern.
            Calendar cal = Calendar.getInstance();
            final long currentYear = cal.get(Calendar.YEAR);
            cal.setTime(date);
            final long objectYear = cal.get(Calendar.YEAR);

            if (objectYear == currentYear) {
                return _formatDate(date, resources.getString(R.string.dateformatter_human_short), locale, TimeZone.getDefault());
            } else {
                return _formatDate(date, resources.getString(R.string.dateformatter_human), locale, TimeZone.getDefault());
            }
        }
    }

    /**
     * Format a datetime in a "time ago" style
     */
    public static String formatTimeAgo(Context context, long datetime) {
        // A datetime in the future gives a negative count and falls into the seconds label.
        int minutesPassed = (int) Math.floor((System.currentTimeMillis() - datetime) / (1000 * 60));

        Resources resources = context.getResources();

        if (minutesPassed < 1) {
            return resources.getString(R.string.dateformatter_ago_seconds);
        } else if (minutesPassed >= 1 && minutesPassed < 45) {
            return String.format(resources.getQuantityString(R.plurals.dateformatter_ago_minutes, minutesPassed), minutesPassed);
        } else if (minutesPassed >= 45 && minutesPassed <= 89) {
            return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_hours, 1), 1);
        } else if ((minutesPassed >= 90) && (minutesPassed < 60 * 24)) {
            int count = Math.round(minutesPassed / 60f);
            return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_hours, count), count);
        } else if (minutesPassed >= 60 * 24 && minutesPassed < 60 * 24 * 2) {
            return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_days, 1), 1);
        } else if ((minutesPassed >= 60 * 24 * 2) && (minutesPassed < 60 * 24 * 30)) {
            int count = Math.round(minutesPassed / (60 * 24f));
            return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_days, count), count);
        } else if (minutesPassed >= 60 * 24 * 30 && minutesPassed < 60 * 24 * 60) {
            return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_months, 1), 1);
        } else if ((minutesPassed >= 60 * 24 * 60) && (minutesPassed < 525960)) {
            int count = Math.round(minutesPassed / (60 * 24 * 30f));
            return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_months, count), count);
        } else if (minutesPassed >= 525960 && minutesPassed < 1051920) {
            return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_years, 1), 1);
        } else {
            // 525960 minutes = 365.25 days
            int count = Math.round(minutesPassed / 525960f);
            return String.format(context.getResources().getQuantityString(R.plurals.dateformatter_ago_years, count), count);
        }
    }

    /**
     * Format the date
     */
    private static String _formatDate(final Date value, final String format, final Locale locale, final TimeZone timeZone) {

        if (value == null) {
            return null;
        } else {

            String cacheKey = locale.toString() + "|" + format; // To avoid cross locale formatter

            // Check if the formatter has already been initialized
            SimpleDateFormat formatter = FORMATTER_CACHE.get(cacheKey);

            // Instantiate the date formatter if not
            if (formatter == null) {
                formatter = new SimpleDateFormat(format, locale);
                FORMATTER_CACHE.put(cacheKey, formatter);
            }

            // The lock makes setTimeZone and format a single step, since callers share the cached
            // instance with different zones.
            synchronized (formatter) {
                formatter.setTimeZone(timeZone);
                return formatter.format(value);
            }
        }
    }

    /**
     * Gives the year difference, minus one when the earlier date's month and day come later in the
     * year than the later date's. Example: 20 July to 10 April thirty years on gives 29. Reversed
     * arguments give a negative result.
     */
    public static int getYearsBetweenDates(Date dateBefore, Date dateAfter) {
        Calendar calendarBefore = Calendar.getInstance(Locale.US);
        calendarBefore.setTime(dateBefore);
        Calendar calendarAfter = Calendar.getInstance(Locale.US);
        calendarAfter.setTime(dateAfter);
        int diff = calendarAfter.get(Calendar.YEAR) - calendarBefore.get(Calendar.YEAR);
        if (calendarBefore.get(Calendar.MONTH) > calendarAfter.get(Calendar.MONTH)
                || (calendarBefore.get(Calendar.MONTH) == calendarAfter.get(Calendar.MONTH)
                    && calendarBefore.get(Calendar.DAY_OF_MONTH) > calendarAfter.get(Calendar.DAY_OF_MONTH))) {
            diff--;
        }
        return diff;
    }

}

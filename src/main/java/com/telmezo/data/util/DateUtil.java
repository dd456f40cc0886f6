/*
 * Turns a birthday string into an age in whole years, returning null when the string is null or
 * cannot be parsed.
 */
package com.telmezo.data.util;

import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    public static Integer calculateAgeFromBirthday(String birthday) {
        return calculateAgeFromBirthday(birthday, new Date());
    }

    public static Integer calculateAgeFromBirthday(String birthday, Date date) {
        if (birthday == null) return null;

        Date birthDate = FormatUtil.parseDate(birthday, "yyyy-M-dd", TimeZone.getDefault());
        if (birthDate == null) return null;

        // A year counts only once the birthday's month and day have been reached in the given
        // date's year.
        return FormatUtil.getYearsBetweenDates(birthDate, date);
    }
}

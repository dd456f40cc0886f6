/*
 * Checks FormatUtil's English output, in three parts. Lengths always round up to whole units.
 * Dates close to today get word labels, while older ones get the long pattern. Elapsed times read
 * as plural phrases.
 */
package com.telmezo.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en")
public class FormatUtilTest {

    /**
     * Millisecond constants, so the offsets below read as minutes and days.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private final Context _context = RuntimeEnvironment.getApplication();

    @Test
    public void lengthsRoundUpToTheirUnit() {
        // 58200 ms is 58.2 seconds, which rounds up to 59.
        assertEquals("59 sec", FormatUtil.formatRoundedHumanLength(_context, 58200));
        // 61000 ms is a little over one minute, so it rounds up to 2; the same happens below,
        // where 3600001 ms, one ms past an hour, becomes 2 h.
        assertEquals("2 min", FormatUtil.formatRoundedHumanLength(_context, 61000));
        assertEquals("2 h", FormatUtil.formatRoundedHumanLength(_context, 3600001));
    }

    @Test
    public void datesNearTodayGetLabelsOthersThePattern() {
        // The dates are built from the current time, because the labels depend on how far each one
        // is from today.
        long now = System.currentTimeMillis();
        assertEquals("Today", FormatUtil.formatHumanLongDate(_context, new Date(now)));
        assertEquals("Yesterday", FormatUtil.formatHumanLongDate(_context, new Date(now - DAY)));
        assertEquals("Tomorrow", FormatUtil.formatHumanLongDate(_context, new Date(now + DAY)));
        assertFalse(FormatUtil.isHumanPreciseDate(new Date(now - DAY)));
        // A day away gets a label and so is not precise, while three days away is shown as a real
        // date.
        assertTrue(FormatUtil.isHumanPreciseDate(new Date(now - 3 * DAY)));

        Date old = FormatUtil.parseISODateTimeUTC("2001-03-05 12:00:00");
        assertEquals("March 5, 2001", FormatUtil.formatHumanLongDate(_context, old));
        // Formatting the parsed date gives back the same string, so the UTC parse and format
        // agree.
        assertEquals("2001-03-05 12:00:00", FormatUtil.formatISODateTimeUTC(old));
    }

    @Test
    public void timeAgoUsesThePlurals() {
        long now = System.currentTimeMillis();
        // 10 seconds is still "just now", while 61 seconds already counts as one minute.
        assertEquals("just now", FormatUtil.formatTimeAgo(_context, now - 10000));
        assertEquals("1 minute ago", FormatUtil.formatTimeAgo(_context, now - MINUTE - 1000));
        assertEquals("5 minutes ago", FormatUtil.formatTimeAgo(_context, now - 5 * MINUTE - 1000));
        // 50 minutes already reads as an hour, so the hour wording begins below a full 60 minutes.
        assertEquals("1 hour ago", FormatUtil.formatTimeAgo(_context, now - 50 * MINUTE));
        assertEquals("3 days ago", FormatUtil.formatTimeAgo(_context, now - 3 * DAY - MINUTE));
        // 800 days is about 2.2 years, shown as 2.
        assertEquals("2 years ago", FormatUtil.formatTimeAgo(_context, now - 800 * DAY));
    }
}

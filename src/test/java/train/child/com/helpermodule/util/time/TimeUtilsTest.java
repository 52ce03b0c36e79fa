/*
 * Exercises TimeUtils' date parsing and formatting, day comparisons, relative-age texts and
 * duration formatting on fixed values and on the current clock. The parse checks start from the
 * leap day 2020-02-29 23:59:58, so a neighbouring second falls on another day. Day-interval checks
 * pin the default zone to UTC+8 and restore it in a finally block, so other tests keep their zone.
 */
package train.child.com.helpermodule.util.time;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    @Test
    public void timesAreParsedAndFormatted() {
        long t = TimeUtils.getDateTime("2020-02-29 23:59:58");
        assertEquals("2020-02-29 23:59:58", TimeUtils.getSimpleDateFormatTime(t));
        assertEquals("2020-02-29 23:59:58.000", TimeUtils.getSimpleDateMillisFormatTime(t));
        assertEquals(t + 5, TimeUtils.getSimpleDateMillisFormatTime("2020-02-29 23:59:58.005"));
        assertEquals(t, TimeUtils.getSimpleDateFormatTime("yyyyMMddHHmmss", "20200229235958"));
        assertEquals(t, TimeUtils.getDate("2020-02-29 23:59:58").getTime());
        // Unparseable input gives 0 from the long-returning calls and null from getDate, and an
        // empty pattern also gives 0.
        assertEquals(0, TimeUtils.getDateTime("bad"));
        assertNull(TimeUtils.getDate("bad"));
        assertEquals(0, TimeUtils.getSimpleDateFormatTime("", "x"));
        // t minus 23 hours is 00:59:58 on the same date, while t plus 3 seconds is 00:00:01 on the
        // next.
        assertTrue(TimeUtils.isOneDay(t, t - 23 * TimeUtils.DAY_HOUR_MILLIS));
        assertFalse(TimeUtils.isOneDay(t, t + 3000));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), TimeUtils.getCurrentYear());
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long sevenAm = java.time.Instant.parse("2026-12-16T23:00:00Z").toEpochMilli();
            assertEquals(0, TimeUtils.getDayInterval(sevenAm, sevenAm + 2 * TimeUtils.DAY_HOUR_MILLIS));
            // 57,599,999 ms is 15:59:59.999 UTC on 1970-01-01, which is 23:59:59.999 in Shanghai,
            // so one more millisecond crosses local midnight and counts as one day.
            assertEquals(1, TimeUtils.getDayInterval(57_599_999L, 57_600_000L));
            assertEquals(3, TimeUtils.getDayInterval(5, 3L * TimeUtils.DAY_MILLIS + 5));
        } finally {
            TimeZone.setDefault(zone);
        }
        long now = System.currentTimeMillis();
        // The first window contains now, and the second starts a minute ahead of it.
        assertTrue(TimeUtils.checkTime(now - 1000, now + 60000));
        assertFalse(TimeUtils.checkTime(now + 60000, now + 120000));
    }

    @Test
    public void ageAndDurationTexts() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.getStandardDate(now - 1500));
        // A time in the future also reads as "just now".
        assertEquals("刚刚", TimeUtils.getStandardDate(now + 9000));
        assertEquals("2秒前", TimeUtils.getStandardDate(now - 2500));
        // Ages appear to round to the nearest unit: 90 seconds gives 2 minutes, 90 minutes gives 2
        // hours, and 1410 minutes (23.5 hours) gives 1 day.
        assertEquals("2分钟前", TimeUtils.getStandardDate(now - 90_000));
        assertEquals("2小时前", TimeUtils.getStandardDate(now - 90 * 60_000));
        assertEquals("1天前", TimeUtils.getStandardDate(now - 1410 * 60_000));
        long old = now - 3L * TimeUtils.DAY_MILLIS;
        assertEquals(TimeUtils.getSimpleDateFormatTime("yyyy年MM月dd日", old) + "前", TimeUtils.getStandardDate(old));
        assertEquals("00:00", TimeUtils.secToTime(0));
        assertEquals("02:05", TimeUtils.secToTime(125));
        assertEquals("01:02:05", TimeUtils.secToTime(3725));
        // 360,000 seconds is 100 hours, which exceeds two digits and is clamped to 99:59:59.
        assertEquals("99:59:59", TimeUtils.secToTime(360_000));
        // A negative value is returned as plain text, without padding.
        assertEquals("-3", TimeUtils.unitFormat(-3));
    }
}

/*
 * Converts between epoch milliseconds, calendar days and formatted date text, in the default time
 * zone and the default locale, falling back to Locale.CHINA when no locale is set. Each parse or
 * format builds a new SimpleDateFormat, so no formatter object is shared between threads. The
 * parsing helpers swallow exceptions and report failure as 0 or null; for the long variants, 0
 * cannot be told apart from the epoch itself. getStandardDate turns an age into short relative
 * text, and secToTime renders a count of seconds as a clock.
 */
package train.child.com.helpermodule.util.time;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间转换帮助类
 */
public final class TimeUtils {

    /**
     * 一分钟的总秒数
     */
    public static final int MINUTE_SECOND = 60;

    /**
     * 一秒的总毫秒数
     */
    public static final int SECOND_MILLIS = 1000;

    /**
     * 一天的总分钟数
     */
    public static final int DAY_MINUTE = 1440;

    /**
     * 一天半个小时总毫秒数
     */
    public static final int DAY_HALF_HOUR_MILLIS = 1800000;

    /**
     * 一小时的总毫秒数
     */
    public static final int DAY_HOUR_MILLIS = 3600000;

    /**
     * 两小时的总毫秒数
     */
    public static final int DAY_TWO_HOUR_MILLIS = 7200000;

    /**
     * 一分钟的总毫秒数
     */
    public static final int DAY_MINUTE_MILLIS = 60000;

    /**
     * 一天的总毫秒数
     */
    public static final int DAY_MILLIS = 86400000;

    /**
     * 默认时间
     */
    public static final String DEF_TIME = "1970-01-01 00:00:00";

    /**
     * 日期格式
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 含毫秒的日期格式
     */
    public static final String DATE_MILLIS_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * 日期的日格式
     */
    public static final String DATE_FORMAT_FOR_DAY = "yyyyMMdd";

    /**
     * 工具类，禁止实例化
     */
    private TimeUtils() {
    }

    /**
     * 获取一天的毫秒数
     *
     * @return 一天的毫秒数
     */
    public int lengthOfDay() {
        return DAY_MILLIS;
    }

    /**
     * 判断在同一天内
     *
     * @param thatDay 历史时间
     * @return 在同一天内返回true
     */
    public static boolean isOneDay(long thatDay) {
        return isOneDay(System.currentTimeMillis(), thatDay);
    }

    /**
     * 判断在同一天内
     *
     * @param thisDay 现在时间
     * @param thatDay 历史时间
     * @return 在同一天内返回true
     */
    public static boolean isOneDay(long thisDay, long thatDay) {
        // Compares year, month and day of month in the default time zone. So 23:59 and 00:01 of
        // the next day give false although only two minutes apart, while 00:00 and 23:59 of the
        // same day give true.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(thisDay);
        int thisYear = c.get(Calendar.YEAR);
        int thisMonth = c.get(Calendar.MONTH);
        int thisData = c.get(Calendar.DATE);

        c.setTimeInMillis(thatDay);
        int thatYear = c.get(Calendar.YEAR);
        int thatMonth = c.get(Calendar.MONTH);
        int thatData = c.get(Calendar.DATE);
        return (thisYear == thatYear && thisMonth == thatMonth && thatData == thisData);
    }

    /**
     * 获取当前年份
     *
     * @return 当前年份
     */
    public static int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.YEAR);
    }

    /**
     * 字符串时间转long型
     *
     * @param datetime 字符串时间
     * @return 毫秒时间
     */
    public static long getDateTime(String datetime) {
        // Null input or a parse failure leaves 0, the same value as the epoch start.
        long time = 0;
        try {
            if (datetime != null) {
                SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMAT, getAvailableLocale());
                // A string not matching DATE_FORMAT throws and is caught; the fields are read as
                // local time.
                Date d = sf.parse(datetime);
                time = d.getTime();
            }
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 获取当前时间 2010-11-11 12:12:12
     *
     * @return 字符串时间
     */
    public static String getDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMAT, getAvailableLocale());
        return sf.format(cal.getTime());
    }

    /**
     * 将字符串型时间转换为Date
     *
     * @param time 字符串型时间
     * @return 时间
     */
    public static Date getDate(String time) {
        Date date = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, getAvailableLocale());
            // Any failure, such as text not in DATE_FORMAT, returns null instead of throwing.
            date = df.parse(time);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 根据时间类型返回相应的日期格式器
     *
     * @param format 时间类型
     * @return 日期格式器
     */
    public static SimpleDateFormat obtainSimpleDateFormat(String format) {
        // A null or empty format falls back to DATE_FORMAT; each call returns a fresh formatter,
        // so the caller can keep it without sharing it.
        String formatted = DATE_FORMAT;
        if (!TextUtils.isEmpty(format)) {
            formatted = format;
        }
        return new SimpleDateFormat(formatted, getAvailableLocale());
    }

    /**
     * 根据时间类型将时间字符串转换为毫秒
     *
     * @param format 时间类型
     * @param time   时间
     * @return 毫秒数据，转换失败返回0
     */
    public static long getSimpleDateFormatTime(String format, String time) {
        long date = 0;
        // Returns 0 when either argument is null or empty, and also when parsing throws.
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(time))
            return date;
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format, getAvailableLocale());
            Date d = sf.parse(time);
            date = d.getTime();
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 取得指定时间格式的当前系统时间的字符串
     *
     * @param format 时间类型
     * @return 当前系统时间字符串
     */
    public static String getSimpleDateFormatTime(String format) {
        // Same fallback to DATE_FORMAT as obtainSimpleDateFormat, applied to the current time.
        String formatted = DATE_FORMAT;
        if (!TextUtils.isEmpty(format)) {
            formatted = format;
        }
        return new SimpleDateFormat(formatted, getAvailableLocale()).format(System.currentTimeMillis());
    }

    /**
     * 根据YYYY-MM-DD HH-mm-ss.SSS的时间格式将时间字符串转换为毫秒
     *
     * @param mDate 时间
     * @return 毫秒数据，转换失败返回0
     */
    public static long getSimpleDateMillisFormatTime(String mDate) {
        long date = 0;
        // The input must include the .SSS part; empty text or a parse failure returns 0.
        if (TextUtils.isEmpty(mDate))
            return date;
        try {
            SimpleDateFormat sf = new SimpleDateFormat(DATE_MILLIS_FORMAT, getAvailableLocale());
            Date d = sf.parse(mDate);
            date = d.getTime();
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 标准化日期
     *
     * @param t 毫秒时间
     * @return 几年几个月前
     */
    public static String getStandardDate(long t) {
        StringBuffer sb = new StringBuffer();
        // The units are derived from this age: seconds by whole division, minutes, hours and days
        // by rounding up, with one subtracted from days. For example, 90000 ms gives 90 seconds, 2
        // minutes, 1 hour and 0 days, so the minute branch prints 2 minutes. A t in the future
        // makes every unit zero or less, which ends in the just-now text.
        long time = System.currentTimeMillis() - (t);
        /* 秒 */
        long mill = (long) Math.ceil(time / 1000);
        /* 分钟 */
        long minute = (long) Math.ceil(time / 60 / 1000.0f);
        /* 小时 */
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);
        /* 天前 */
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f) - 1;
        /* 默认只显示年月日 */
        if (day > 0) {
            // Taken only once the age passes one full day, since the rounded-up day count must
            // reach 2; the calendar date is printed instead of a count.
            sb.append(getSimpleDateFormatTime("yyyy年MM月dd日", t));
        } else {
            // hour is rounded up, so this branch starts just past one full hour; an age of 23.5
            // hours rounds to 24 and shows as one day.
            if (hour - 1 > 0) {
                /* 小时 */
                if (hour >= 24) {
                    sb.append("1天");
                } else {
                    sb.append(hour + "小时");
                }
            } else {
                if (minute - 1 > 0) {
                    // Between 59 and 60 minutes, the rounded-up minute count reaches 60 while the
                    // hour count is still 1, so the age is shown as one hour.
                    if (minute == 60) {
                        sb.append("1小时");
                    } else {
                        sb.append(minute + "分钟");
                    }
                } else {
                    // Reached for ages up to about a minute; whole seconds above 1 are shown,
                    // while 0 or 1 second, or a negative age, gives the just-now text.
                    if (mill - 1 > 0) {
                        if (mill == 60) {
                            sb.append("1分钟");
                        } else {
                            sb.append(mill + "秒");
                        }
                    } else {
                        sb.append("刚刚");
                    }
                }
            }
        }

        // The ago suffix is added to every result other than the just-now text, the date branch
        // included.
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }

        return sb.toString();
    }

    /**
     * 将毫秒数转换为默认格式的时间字符串
     *
     * @param mDate 毫秒数
     * @return 时间字符串
     */
    public static String getSimpleDateFormatTime(long mDate) {
        return getSimpleDateFormatTime(DATE_FORMAT, mDate);
    }

    /**
     * 将毫秒数转换为YYYY-MM-DD HH-mm-ss.SSS的时间格式
     *
     * @param mDate 毫秒数
     * @return 时间字符串
     */
    public static String getSimpleDateMillisFormatTime(long mDate) {
        return getSimpleDateFormatTime(DATE_MILLIS_FORMAT, mDate);
    }

    /**
     * 将毫秒数转换为指定格式的时间字符串格式
     *
     * @param format 转换格式
     * @param mDate  毫秒数
     * @return 时间字符串
     */
    public static String getSimpleDateFormatTime(String format, long mDate) {
        // Formats in local time with the pattern as given; unlike the current-time overloads,
        // there is no fallback for an empty format.
        return new SimpleDateFormat(format, getAvailableLocale()).format(mDate);
    }

    /**
     * 取得YYYY-MM-DD HH-mm-ss.SSS的时间格式的当前系统时间的字符串
     *
     * @return 当前系统时间字符串
     */
    public static String getSimpleDateMillisFormatTime() {
        return new SimpleDateFormat(DATE_MILLIS_FORMAT, getAvailableLocale())
                .format(System.currentTimeMillis());
    }

    /**
     * 取得可用的Locale
     *
     * @return Locale
     */
    public static Locale getAvailableLocale() {
        Locale locale = Locale.getDefault();
        // Fallback so that every formatter built here gets a non-null locale.
        if (locale == null) {
            locale = Locale.CHINA;
        }
        return locale;
    }

    /**
     * 获取时间段,后一时间与前一时间之间的间隔天数
     *
     * @param stime 前间Ms
     * @param dtime 后间Ms
     * @return 两个日期间的间隔天数
     */
    public static int getDayInterval(long stime, long dtime) {
        // Truncates to whole days in the default time zone, as isOneDay compares them. Negative
        // local times round toward zero, since % keeps the sign.
        stime += TimeZone.getDefault().getOffset(stime);
        dtime += TimeZone.getDefault().getOffset(dtime);
        long starttime = stime - stime % DAY_MILLIS;
        long endtime = dtime - dtime % DAY_MILLIS;

        // Example in a UTC+8 zone: 23:00 on one day and 01:00 the next are two hours apart but
        // truncate to consecutive midnights, giving 1. If dtime is earlier than stime, the result
        // is negative.
        long timeinterval = endtime - starttime;
        // The division is exact because both ends are multiples of DAY_MILLIS.
        return (int) (timeinterval / DAY_MILLIS);
    }

    /**
     * 检查时间是否有效
     *
     * @param starttime 开始
     * @param endtime   结束
     * @return 有效返回true
     */
    public static boolean checkTime(long starttime, long endtime) {
        long currenttime = System.currentTimeMillis();
        // Both ends are inclusive; if starttime is after endtime, the result is false.
        return currenttime >= starttime && currenttime <= endtime;
    }

    /**
     * 将秒数转换为 mm:ss 或 HH:mm:ss 格式，最大显示 99:59:59
     *
     * @param time 秒数
     * @return 时间字符串
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero or negative input gives 00:00.
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            // Under one hour the result is mm:ss; for example, 59 gives 00:59 and 3599 gives
            // 59:59.
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // 100 hours or more (360000 seconds and up) is capped at 99:59:59.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Example: 3661 seconds gives 1 hour, 1 minute and 1 second, printed as 01:01:01.
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 with a leading zero; negatives and values from 10 up are printed as they
        // are, so 100 stays 100.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}

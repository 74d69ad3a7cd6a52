package dorvoto.dorvoto_tinghuasuan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing. Dates the user picks or sees as a day are "yyyy-MM-dd"; times
 * sent to the server are "yyyy-MM-dd HH:mm:ss"; times of records are shown as
 * "yyyy-MM-dd HH:mm".
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String SECONDS = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTES = "yyyy-MM-dd HH:mm";
    /** Day shown in a validity period "start-end". */
    private static final String DOT_DAY = "yyyy.MM.dd";
    private static final String CLOCK = "HH:mm";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY_MS = 24 * HOUR;

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Parses the start of text with pattern; null when it does not match. */
    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String patternOf(int type) {
        return type == 0 ? DAY : SECONDS;
    }

    /** The day of date, "yyyy-MM-dd". */
    public static String getTime(Date date) {
        return format(date, DAY);
    }

    /** date as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeSeconds(Date date) {
        return format(date, SECONDS);
    }

    /**
     * Time left of a countdown as "mm:ss", or "HH:mm:ss" from one hour left: 125,000 ms gives
     * "02:05" and 3,900,000 ms gives "01:05:00".
     */
    public static String formatCountdown(long millis) {
        long s = millis / 1000;
        return s >= 3600
                ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Today, "yyyy-MM-dd". */
    public static String getNowTime() {
        return format(new Date(), DAY);
    }

    /** The current time, "yyyy-MM-dd HH:mm:ss" (read back with convertTimeToLong). */
    public static String getTimeStamp() {
        return format(new Date(), SECONDS);
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when it can't be read. */
    public static long convertTimeToLong(String time) {
        Date date = parse(time, SECONDS);
        return date == null ? 0 : date.getTime();
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when it can't be read. */
    public static long stringToLong(String time) {
        return convertTimeToLong(time);
    }

    /** The day one month after date, "yyyy-MM-dd". */
    public static String getMonthLate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        return format(calendar.getTime(), DAY);
    }

    /** A "yyyy-MM-dd" day as a Date (00:00 of that day); null when it can't be read. */
    public static Date getDate(String day) {
        return parse(day, DAY);
    }

    /** Today as {year, month (1-12), day of month}. */
    public static int[] getDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /** date as text: type 0 gives "yyyy-MM-dd", any other type "yyyy-MM-dd HH:mm:ss". */
    public static String dateToString(Date date, int type) {
        return format(date, patternOf(type));
    }

    /** Reads text written as dateToString(date, type) does; null when it can't be read. */
    public static Date stringToDate(String text, int type) {
        return parse(text, patternOf(type));
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String longToDate(long time) {
        return format(new Date(time), MINUTES);
    }

    /** Epoch milliseconds as the day "yyyy.MM.dd", used in validity periods "start-end". */
    public static String longToDateTime(long time) {
        return format(new Date(time), DOT_DAY);
    }

    /** Epoch milliseconds given as text, as "yyyy-MM-dd HH:mm:ss"; other text is returned as is. */
    public static String stampToDate(String stamp) {
        try {
            return format(new Date(Long.parseLong(stamp.trim())), SECONDS);
        } catch (NumberFormatException | NullPointerException e) {
            return stamp;
        }
    }

    /** Epoch milliseconds given as text, as the day "yyyy-MM-dd"; other text is returned as is. */
    public static String newStamp2Date(String stamp) {
        try {
            return format(new Date(Long.parseLong(stamp.trim())), DAY);
        } catch (NumberFormatException | NullPointerException e) {
            return stamp;
        }
    }

    /** A duration in milliseconds as "1天2小时3分钟"; under a minute as "45秒". */
    public static String converLongTimeToStr(long duration) {
        if (duration < 0) {
            duration = 0;
        }
        long days = duration / DAY_MS;
        long hours = duration % DAY_MS / HOUR;
        long minutes = duration % HOUR / MINUTE;
        if (days == 0 && hours == 0 && minutes == 0) {
            return duration / 1000 + "秒";
        }
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分钟");
        return sb.toString();
    }

    /** True when the clock time start ("H:mm") is earlier than end; false if either can't be read. */
    public static boolean isBefore(String start, String end) {
        Date s = parse(start, CLOCK);
        Date e = parse(end, CLOCK);
        return s != null && e != null && s.before(e);
    }

    /** True when the clock time end ("H:mm") is at least three hours after start. */
    public static boolean isMore3Hour(String start, String end) {
        Date s = parse(start, CLOCK);
        Date e = parse(end, CLOCK);
        return s != null && e != null && e.getTime() - s.getTime() >= 3 * HOUR;
    }

    /** True when the day ("yyyy-MM-dd", unpadded allowed) is before today. */
    public static boolean isDateOneBigger(String day) {
        Date date = parse(day, DAY);
        return date != null && date.before(getDate(getNowTime()));
    }

    /** True when end is before start (an invalid range). */
    public static boolean toJudge(Date start, Date end) {
        return start != null && end != null && end.before(start);
    }

    /** True when both dates fall on the same day. */
    public static boolean toEquel(Date first, Date second) {
        return first != null && second != null && getTime(first).equals(getTime(second));
    }
}

package app.util;

import java.text.SimpleDateFormat;

/**
 * 日期格式（只在主线程上使用：SimpleDateFormat 不是线程安全的）
 */
public class DatePattern {
    // Time of day, e.g. "07:25". Delivery windows are written and read back (GpsUtil.parseTime)
    // in this form.
    public static final SimpleDateFormat TIME_PATTERN = new SimpleDateFormat("HH:mm");
    // Full timestamp of an order, a refund or a points entry.
    public static final SimpleDateFormat MINUTE_PATTERN = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // Date put before TIME_PATTERN for messages more than a day away.
    public static final SimpleDateFormat DAY_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    // Day label used where no word label (today, tomorrow ...) applies, and for expiry dates.
    public static final SimpleDateFormat ZM_DAY_PATTERN = new SimpleDateFormat("MM月dd日");
    // Date put before TIME_PATTERN; together they read like the order list's "yyyy年MM月dd日 HH:mm".
    public static final SimpleDateFormat ZN_DATE_PATTERN = new SimpleDateFormat("yyyy年MM月dd日");
}

/*
 * Parses decimal ints leniently, turning any failure into 0.
 */
package app.util;

/**
 * 数字解析
 */
public class NumberUtil {

    /**
     * The int in text, or 0 when text is null or not a whole number (0 is "no id" to the
     * callers, which pass query parameters and split time or date parts).
     */
    public static int parseInt(String text) {
        try {
            // Integer.parseInt throws NumberFormatException for null, "", "12.5" and values past
            // the int range, so all of those yield 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

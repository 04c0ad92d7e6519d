/*
 * True for null or zero-length text, while whitespace alone counts as non-empty.
 */
package util;

public final class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

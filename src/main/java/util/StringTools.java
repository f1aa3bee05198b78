/*
 * Treats null and the zero-length string alike as empty.
 */
package util;

public class StringTools {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

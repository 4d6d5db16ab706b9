/*
 * Empty means null or zero length; text of only spaces counts as not empty.
 */
package kd.fi.bcm.fel.common;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}

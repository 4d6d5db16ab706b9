// Host platform stand-in.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean isBlank(Object text) {
        return text == null || text.toString().trim().isEmpty();
    }
}

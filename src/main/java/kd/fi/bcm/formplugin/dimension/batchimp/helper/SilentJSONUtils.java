/*
 * Parses JSON into the given type and returns null, not an exception, on any runtime exception
 * from the parser, so malformed references read as absent.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.helper;

import com.alibaba.fastjson.JSON;

public class SilentJSONUtils {

    public static <T> T cast(String text, Class<T> type) {
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

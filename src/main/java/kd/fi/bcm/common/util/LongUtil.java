/*
 * A blank value gives 0; otherwise the trimmed text is parsed, so " 10 " gives 10 and non-numeric
 * text throws NumberFormatException.
 */
package kd.fi.bcm.common.util;

import kd.bos.dataentity.utils.StringUtils;

public class LongUtil {

    public static Long toLong2(Object value) {
        return StringUtils.isBlank(value) ? 0L : Long.valueOf(value.toString().trim());
    }
}

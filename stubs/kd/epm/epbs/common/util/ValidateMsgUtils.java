// Sibling module stand-in.
package kd.epm.epbs.common.util;

import kd.bos.dataentity.entity.LocaleString;

public class ValidateMsgUtils {

    /** True when the text of any language is longer than the limit. */
    public static boolean isExceedLimit(LocaleString text, int limit) {
        return text.values().stream().anyMatch(value -> value != null && value.length() > limit);
    }
}

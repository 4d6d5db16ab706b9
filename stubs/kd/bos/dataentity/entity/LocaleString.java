// Host platform stand-in.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class LocaleString extends HashMap<String, String> {

    public static LocaleString fromMap(Map<String, Object> map) {
        LocaleString text = new LocaleString();
        map.forEach((language, value) -> text.put(language, value == null ? null : value.toString()));
        return text;
    }
}

// Sibling module stand-in: a setting is the JVM system property of its key.
package kd.epm.epbs.business.paramsetting;

public class ParamSettingServiceHelper {

    public static boolean getBoolean(Long id, String key) {
        return Boolean.getBoolean(key);
    }
}

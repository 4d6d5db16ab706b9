// Host platform stand-in: properties in a map.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {

    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject(String entityName, Map<String, Object> values) {
        this(entityName);
        this.values.putAll(values);
    }

    public String getEntityName() {
        return entityName;
    }

    /** Reads a property; a dotted path such as model.id goes on through nested maps. */
    public Object get(String path) {
        return read(values, path);
    }

    private static Object read(Map<?, ?> values, String path) {
        Object value = values.get(path);
        int dot = path.indexOf('.');
        if (value != null || dot < 0) {
            return value;
        }
        Object head = values.get(path.substring(0, dot));
        return head instanceof Map ? read((Map<?, ?>) head, path.substring(dot + 1)) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0L : Long.parseLong(value.toString());
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public DynamicObject copy() {
        return new DynamicObject(entityName, values);
    }
}

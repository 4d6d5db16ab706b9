// Host platform stand-in: one in-memory store by entity and id. Loads hand out whole copies, whatever
// fields are asked for, so nothing changes until a save.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, Map<String, DynamicObject>> STORE = new HashMap<>();

    protected static Map<String, DynamicObject> entity(String entityName) {
        return STORE.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }

    static List<DynamicObject> find(String entityName, QFilter[] filters) {
        return entity(entityName).values().stream().filter(object -> Arrays.stream(filters).allMatch(filter -> filter.test(object)))
                .map(DynamicObject::copy).collect(Collectors.toList());
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        DynamicObject object = entity(entityName).get(String.valueOf(pk));
        return object == null ? null : object.copy();
    }

    public static DynamicObject loadSingle(String entityName, String fields, QFilter[] filters) {
        return find(entityName, filters).stream().findFirst().orElse(null);
    }
}

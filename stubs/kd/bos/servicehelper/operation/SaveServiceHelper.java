// Host platform stand-in: inserts into the store or replaces by id.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper extends BusinessDataServiceHelper {

    public static void update(DynamicObject object) {
        entity(object.getEntityName()).put(object.getString("id"), object.copy());
    }
}

// Host platform stand-in.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String algoKey, String entityName, String fields, QFilter[] filters, String orderBy) {
        // The fields list and orderBy are ignored here: each matching stored object comes back
        // whole, in insertion order. The platform returns only the selected fields, sorted by
        // orderBy.
        return new DynamicObjectCollection(BusinessDataServiceHelper.find(entityName, filters));
    }
}

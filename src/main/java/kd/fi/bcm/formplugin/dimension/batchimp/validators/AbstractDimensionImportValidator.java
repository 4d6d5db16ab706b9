/*
 * Base of the import validators: it gives the default weight and reads the import context from the
 * current thread. getRefNumber takes the number out of a reference value, and findMembers finds
 * members by number within the import's model and dimension.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.DimensionImportContext;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportContextHolder;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.SilentJSONUtils;

public abstract class AbstractDimensionImportValidator implements IDimensionImportValidator {

    /** By default a validator runs after MemberNumExistValidator, so it can read the row's id. */
    @Override
    public int getWeight() {
        return 4000;
    }

    protected DimensionImportContext getContext() {
        return ImportContextHolder.getImportContext();
    }

    /** @return the number of a reference such as {"number":"CNY"}, or null */
    protected String getRefNumber(Map<String, Object> data, String key) {
        // The value is turned into text and parsed back, so any object whose text is a JSON object
        // works. {"number":"CNY"} gives CNY; {} or text that does not parse gives null.
        Object value = data.get(key);
        Map<?, ?> ref = value == null ? null : SilentJSONUtils.cast(value.toString(), LinkedHashMap.class);
        return ref == null || ref.get("number") == null ? null : ref.get("number").toString();
    }

    protected DynamicObjectCollection findMembers(String number) {
        // Uses the context that save sets, so this works only inside an import.
        DimensionImportContext context = getContext();
        QFilter[] filters = {new QFilter("number", "=", number), new QFilter("model.id", "=", context.getModelId()),
                new QFilter("dimension.id", "=", context.getDimensionId())};
        // No order is requested, so callers that take the first match get whichever row the query
        // returns first; an empty collection means no such member.
        return QueryServiceHelper.query(getClass().getName(), context.getEntityName(), "id,storagetype", filters, "");
    }
}

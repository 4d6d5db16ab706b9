/*
 * Checks a row's optional parent reference against the import's members and replaces it with the
 * parent's id.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators.common;

import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.AbstractDimensionImportValidator;

/**
 * A row's parent, if given, must be a member of the dimension; its id goes into the row.
 */
public class ParentNumberExistAndSetValidator extends AbstractDimensionImportValidator {

    @Override
    public Optional<String> validate(ImportBillData bill) {
        Map<String, Object> data = bill.getData();
        String parent = getRefNumber(data, "parent");
        if (parent == null) {
            return Optional.empty();
        }
        // The first match wins when several members share the number.
        DynamicObjectCollection parents = findMembers(parent);
        if (parents.isEmpty()) {
            return Optional.of(String.format(ResManager.loadKDString("上级“%s”不存在。", "ParentNumberExistAndSetValidator_0", "fi-bcm-formplugin", new Object[0]), parent));
        }
        // After this, a validator reading "parent" finds a long, not {"number":...}. This
        // validator keeps the default weight 4000, the same as UnifyParentCurrencyValidator and
        // OrgCheckParentNumberValidator, so their relative order is the order they were added.
        data.put("parent", parents.get(0).getLong("id"));
        return Optional.empty();
    }
}

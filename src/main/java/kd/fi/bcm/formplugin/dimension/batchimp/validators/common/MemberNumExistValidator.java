/*
 * Checks that a row's number names a member of the import's model and dimension, then records that
 * member's id in the row.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators.common;

import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.AbstractDimensionImportValidator;

/**
 * A row's number must be a member of the dimension (of the row's storage type, if given); its id goes into the row.
 */
public class MemberNumExistValidator extends AbstractDimensionImportValidator {

    @Override
    public Optional<String> validate(ImportBillData bill) {
        Map<String, Object> data = bill.getData();
        String number = bill.getData().getString("number");
        // The storage type filters only when the row gives one, compared as text; a row
        // {number:'EUR', storagetype:'2'} can match only a share EUR.
        Object storagetype = data.get("storagetype");
        Optional<DynamicObject> member = findMembers(number).stream()
                .filter(x -> storagetype == null || storagetype.toString().equals(x.getString("storagetype"))).findFirst();
        if (!member.isPresent()) {
            return Optional.of(String.format(ResManager.loadKDString("成员“%s”不存在。", "MemberNumExistValidator_0", "fi-bcm-formplugin", new Object[0]), number));
        }
        // importRows loads the tree by this id and UnifyParentCurrencyValidator reads it, which is
        // why both come after this validator.
        data.put("id", member.get().getLong("id"));
        return Optional.empty();
    }

    @Override
    public int getWeight() {
        return 3000;
    }
}

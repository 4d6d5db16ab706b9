/*
 * Refuses a currency row whose given parent differs from the member's stored parent.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators.currency;

import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.AbstractDimensionImportValidator;

/**
 * A currency row's parent, if given, must be the member's present parent.
 */
public class UnifyParentCurrencyValidator extends AbstractDimensionImportValidator {

    @Override
    public Optional<String> validate(ImportBillData bill) {
        Map<String, Object> data = bill.getData();
        String parent = getRefNumber(data, "parent");
        if (parent == null) {
            return Optional.empty();
        }
        String entityName = getContext().getEntityName();
        // Reads the id that MemberNumExistValidator wrote into the row; the default weight 4000
        // runs this validator after that one.
        DynamicObject member = BusinessDataServiceHelper.loadSingle(data.get("id"), entityName);
        // Loads the member's present parent from the same tree entity; when nothing loads, present
        // is null and the row is refused.
        DynamicObject present = BusinessDataServiceHelper.loadSingle(member.get("parent"), entityName);
        // PluginsTest's CNY row with parent USD is refused because CNY's stored parent is not USD.
        if (present == null || !parent.equals(present.getString("number"))) {
            return Optional.of(ResManager.loadKDString("币种不能改上级。", "UnifyParentCurrencyValidator_0", "fi-bcm-formplugin", new Object[0]));
        }
        return Optional.empty();
    }
}

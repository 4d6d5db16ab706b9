/*
 * Checks an org row's optional parent: it may not be the row itself and must exist in the import's
 * model and dimension.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators.org;

import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.AbstractDimensionImportValidator;

/**
 * An org row's parent, if given, must be another existing member.
 */
public class OrgCheckParentNumberValidator extends AbstractDimensionImportValidator {

    @Override
    public Optional<String> validate(ImportBillData bill) {
        Map<String, Object> data = bill.getData();
        String parent = getRefNumber(data, "parent");
        // A self-parent fails before any query runs; {number:'Sub', parent:{number:'Sub'}} is
        // refused this way.
        if (parent != null && (parent.equals(data.get("number")) || findMembers(parent).isEmpty())) {
            return Optional.of(ResManager.loadKDString("上级须是其他已有成员。", "OrgCheckParentNumberValidator_0", "fi-bcm-formplugin", new Object[0]));
        }
        return Optional.empty();
    }
}

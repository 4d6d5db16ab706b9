/*
 * Rejects a row whose number is missing or empty; a number of only spaces passes.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators.common;

import java.util.Optional;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.fi.bcm.fel.common.StringUtils;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.AbstractDimensionImportValidator;

public class CheckFieldNullValidator extends AbstractDimensionImportValidator {

    @Override
    public Optional<String> validate(ImportBillData bill) {
        if (StringUtils.isEmpty(bill.getData().getString("number"))) {
            return Optional.of(ResManager.loadKDString("编码不能为空。", "CheckFieldNullValidator_0", "fi-bcm-formplugin", new Object[0]));
        }
        return Optional.empty();
    }

    @Override
    public int getWeight() {
        return 1000;
    }
}

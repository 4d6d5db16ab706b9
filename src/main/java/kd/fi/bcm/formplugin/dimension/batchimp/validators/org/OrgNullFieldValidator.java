/*
 * Checks one imported organization row for a missing view code and for over-long fields. It
 * returns the first failing rule's localized message, or an empty Optional when every rule passes.
 * The checks run in a fixed order, so at most one message comes back per row. The view-code check
 * runs only when the thread's import context reports isCM, and getWeight returns a fixed 2000.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators.org;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.epm.epbs.common.util.ValidateMsgUtils;
import kd.fi.bcm.fel.common.StringUtils;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.ImportContextHolder;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.AbstractDimensionImportValidator;

/**
 * 空字段导入校验
 */
public class OrgNullFieldValidator extends AbstractDimensionImportValidator {

    /**
     * @param bill 将导入表格转为ImportBillData对象
     * @return 校验错误信息
     */
    @Override
    public Optional<String> validate(ImportBillData bill) {
        Map<String, Object> data = bill.getData();
        if (ImportContextHolder.getImportContext().isCM()) {
            // A null cslscheme fails. So does one whose referenced number is empty, and the
            // short-circuit means getRefNumber is only called on a non-null value.
            if (Objects.isNull(data.get("cslscheme")) || StringUtils.isEmpty(
                    getRefNumber(data, "cslscheme"))) {
                return Optional.of(ResManager.loadKDString("组织视图编码为空。", "OrgNullFieldValidator_0", "fi-bcm-formplugin", new Object[0]));
            }
        }
        // Length is taken from toString of whatever value is present, so 50 characters pass and 51
        // fail.
        if (data.get("number") != null && data.get("number").toString().length() > 50) {
            return Optional.of(ResManager.loadKDString("编码长度不得超过50。", "OrgNullFieldValidator_2", "fi-bcm-formplugin", new Object[0]));
        }
        if (data.get("shownumber") != null && data.get("shownumber").toString().length() > 50) {
            return Optional.of(ResManager.loadKDString("显示编码长度不得超过50。", "OrgNullFieldValidator_6", "fi-bcm-formplugin", new Object[0]));
        }
        // The name value is cast to a Map and turned into a LocaleString, and
        // ValidateMsgUtils.isExceedLimit tests it against 200.
        if (data.get("name") != null && ValidateMsgUtils.isExceedLimit(LocaleString.fromMap((Map)data.get("name")), 200)) {
            return Optional.of(ResManager.loadKDString("名称长度不得超过200。", "OrgNullFieldValidator_3", "fi-bcm-formplugin", new Object[0]));
        }
        if (data.get("simplename") != null && ValidateMsgUtils.isExceedLimit(LocaleString.fromMap((Map)data.get("simplename")), 50)) {
            return Optional.of(ResManager.loadKDString("简称长度不得超过50。", "OrgNullFieldValidator_4", "fi-bcm-formplugin", new Object[0]));
        }
        if (data.get("description") != null && ValidateMsgUtils.isExceedLimit(LocaleString.fromMap((Map)data.get("description")), 255)) {
            return Optional.of(ResManager.loadKDString("说明长度不能超过255。", "OrgNullFieldValidator_5", "fi-bcm-formplugin", new Object[0]));
        }
        // An empty result means this validator found nothing wrong with the row.
        return Optional.empty();
    }

    @Override
    public int getWeight() {
        return 2000;
    }
}

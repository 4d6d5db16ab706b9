/*
 * Compares a row's org view with the import's scheme, only in CM mode.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators.org;

import java.util.Optional;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.fi.bcm.formplugin.dimension.batchimp.helper.DimensionImportContext;
import kd.fi.bcm.formplugin.dimension.batchimp.validators.AbstractDimensionImportValidator;

/**
 * In a CM import, a row's org view must be the import's.
 */
public class CslSchemeValidator extends AbstractDimensionImportValidator {

    @Override
    public Optional<String> validate(ImportBillData bill) {
        DimensionImportContext context = getContext();
        String cslscheme = getRefNumber(bill.getData(), "cslscheme");
        // All three must hold to refuse: CM mode, a scheme number on the row, and a different
        // number. With context CS, a row naming X fails; a row without cslscheme passes.
        if (context.isCM() && cslscheme != null && !cslscheme.equals(context.getCslscheme())) {
            return Optional.of(ResManager.loadKDString("组织视图不一致。", "CslSchemeValidator_0", "fi-bcm-formplugin", new Object[0]));
        }
        return Optional.empty();
    }

    @Override
    public int getWeight() {
        return 2100;
    }
}

/*
 * A row is rejected by the first message from the sorted list, and later validators are skipped
 * for it.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.validators;

import java.util.Optional;

import kd.bos.form.plugin.impt.ImportBillData;

/**
 * Checks a row of a batch import. Validators run by ascending weight.
 */
public interface IDimensionImportValidator {

    /**
     * Returns empty to pass; it may also write into the row's data for later validators and for
     * importRows.
     */
    Optional<String> validate(ImportBillData bill);

    int getWeight();
}

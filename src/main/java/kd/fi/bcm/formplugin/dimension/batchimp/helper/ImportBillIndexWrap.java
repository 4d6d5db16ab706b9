/*
 * Pairs a row with its position in the host's row list, the index its result is logged under even
 * when results leave row order.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.helper;

import kd.bos.form.plugin.impt.ImportBillData;

public class ImportBillIndexWrap {

    private final ImportBillData bill;
    private final int listIndex;

    public ImportBillIndexWrap(ImportBillData bill, int listIndex) {
        this.bill = bill;
        this.listIndex = listIndex;
    }

    public ImportBillData getBill() {
        return bill;
    }

    public int getListIndex() {
        return listIndex;
    }
}

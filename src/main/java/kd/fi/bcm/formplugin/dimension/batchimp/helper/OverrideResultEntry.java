/*
 * Pairs a validated non-share row with the tree assembled for it, so dealAccountOrEntity and the
 * success results can still reach the row's list index.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.helper;

import kd.bos.dataentity.entity.DynamicObject;

public class OverrideResultEntry {

    private final ImportBillIndexWrap wrap;
    private final DynamicObject memberTree;

    public OverrideResultEntry(ImportBillIndexWrap wrap, DynamicObject memberTree) {
        this.wrap = wrap;
        this.memberTree = memberTree;
    }

    public ImportBillIndexWrap getWrap() {
        return wrap;
    }

    public DynamicObject getMemberTree() {
        return memberTree;
    }
}

/*
 * One row's outcome. The constructor makes an error entry with a message and no tree; success
 * makes one with a tree and a null message. isSuccess looks only at the tree.
 */
package kd.fi.bcm.formplugin.dimension.batchimp.helper;

import kd.bos.dataentity.entity.DynamicObject;

public class ImportResultEntry {

    private final long id;
    private final String message;
    private final int listIndex;
    /**
     * Not final because only success sets it after construction; null marks an error entry.
     */
    private DynamicObject memberTree;

    /**
     * AbstractDimensionBatchImport builds error entries with id 0.
     */
    public ImportResultEntry(long id, String message, int listIndex) {
        this.id = id;
        this.message = message;
        this.listIndex = listIndex;
    }

    public static ImportResultEntry success(long id, DynamicObject memberTree, int listIndex) {
        ImportResultEntry entry = new ImportResultEntry(id, null, listIndex);
        entry.memberTree = memberTree;
        return entry;
    }

    public boolean isSuccess() {
        return memberTree != null;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getListIndex() {
        return listIndex;
    }

    public DynamicObject getMemberTree() {
        return memberTree;
    }
}

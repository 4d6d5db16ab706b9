/*
 * Maps storage types to the text codes stored in a member's storagetype field.
 */
package kd.fi.bcm.common.enums;

public enum StorageTypeEnum {
    SHARE("2");

    public final String index;

    StorageTypeEnum(String index) {
        this.index = index;
    }
}

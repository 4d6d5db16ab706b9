// Host platform stand-in: every entity has the standard operations.
package kd.bos.entity;

import kd.bos.entity.operate.Operations;

public class EntityMetadataCache {

    public static Operations getDataEntityOperations(String entityId) {
        return new Operations();
    }
}

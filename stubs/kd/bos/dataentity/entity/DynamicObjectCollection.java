// Host platform stand-in.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.Collection;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    public DynamicObjectCollection(Collection<DynamicObject> objects) {
        super(objects);
    }
}

// Host platform stand-in: the source is the property's key.
package kd.bos.entity.datamodel.events;

import java.util.EventObject;

public class PropertyChangedArgs extends EventObject {

    public PropertyChangedArgs(String key) {
        super(key);
    }
}

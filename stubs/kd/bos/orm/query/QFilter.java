// Host platform stand-in: "=" or "!=" on a dotted path, comparing values as text.
package kd.bos.orm.query;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(DynamicObject object) {
        boolean equal = String.valueOf(value).equals(String.valueOf(object.get(property)));
        return "!=".equals(cp) ? !equal : equal;
    }
}

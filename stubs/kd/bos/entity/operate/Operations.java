// Host platform stand-in.
package kd.bos.entity.operate;

public class Operations {

    public String getSave() {
        return "save";
    }
}

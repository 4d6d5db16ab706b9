// Host platform stand-in.
package kd.bos.entity.operate;

public class Save {
}

// Host platform stand-in: a held lock; the stand-in keeps nothing more of it.
package kd.bos.dlock;

public class DLockInfo {
}

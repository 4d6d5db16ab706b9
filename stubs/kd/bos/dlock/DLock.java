// Host platform stand-in: the distributed lock, held per key in this process.
package kd.bos.dlock;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class DLock {

    private static final Map<String, DLockInfo> HELD = new ConcurrentHashMap<>();

    public static boolean tryLock(String key) {
        return HELD.putIfAbsent(key, new DLockInfo()) == null;
    }

    public static void unlock(String key) {
        HELD.remove(key);
    }

    public static Optional<DLockInfo> getLockInfo(String key) {
        return Optional.ofNullable(HELD.get(key));
    }
}

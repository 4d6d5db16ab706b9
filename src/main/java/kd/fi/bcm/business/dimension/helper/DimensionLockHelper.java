/*
 * Guards imports with one named lock per dimension, keyed by LOCK_KEY plus the id, e.g.
 * bcm/dimension/import/1. save takes it with lock, which returns false while it is held, and
 * releases it with unlock.
 */
package kd.fi.bcm.business.dimension.helper;

import java.util.Optional;

import kd.bos.dlock.DLock;
import kd.bos.dlock.DLockInfo;

public class DimensionLockHelper {

    private static final String LOCK_KEY = "bcm/dimension/import/";

    public static Optional<DLockInfo> getWorkingLockInfo(long dimensionId) {
        return DLock.getLockInfo(LOCK_KEY + dimensionId);
    }

    public static boolean lock(long dimensionId) {
        return DLock.tryLock(LOCK_KEY + dimensionId);
    }

    public static void unlock(long dimensionId) {
        DLock.unlock(LOCK_KEY + dimensionId);
    }
}

// Host platform stand-in: a held lock and the user who took it.
package kd.bos.dlock;

import kd.bos.context.RequestContext;

public class DLockInfo {

    private final String owner = RequestContext.get().getUserName();

    public String getOwner() {
        return owner;
    }
}

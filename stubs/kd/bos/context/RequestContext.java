// Host platform stand-in: one fixed user.
package kd.bos.context;

public class RequestContext {

    private static final RequestContext CONTEXT = new RequestContext();

    public static RequestContext get() {
        return CONTEXT;
    }

    public long getUserId() {
        return 1L;
    }

    public String getUserName() {
        return "demo";
    }
}

// Host platform stand-in.
package kd.bos.entity.operate.result;

import java.util.List;

public class OperationResult {

    private final boolean valid;
    private final boolean success;
    private final List<Object> successPkIds;

    public OperationResult(boolean valid, boolean success, List<Object> successPkIds) {
        this.valid = valid;
        this.success = success;
        this.successPkIds = successPkIds;
    }

    public ValidateResult getValidateResult() {
        return () -> valid;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public interface ValidateResult {

        boolean isSuccess();
    }
}

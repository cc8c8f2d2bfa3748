// Form platform stand-in: an operation that has run, with its result.
package kd.bos.form.events;

import java.util.List;

public class AfterDoOperationEventArgs {
  private final String operateKey;
  private final OperationResult operationResult;

  public AfterDoOperationEventArgs(String operateKey, OperationResult operationResult) {
    this.operateKey = operateKey;
    this.operationResult = operationResult;
  }

  public String getOperateKey() {
    return operateKey;
  }

  public OperationResult getOperationResult() {
    return operationResult;
  }

  public static class OperationResult {
    private final boolean success;
    private final List<Object> successPkIds;

    public OperationResult(boolean success, List<Object> successPkIds) {
      this.success = success;
      this.successPkIds = successPkIds;
    }

    public boolean isSuccess() {
      return success;
    }

    public List<Object> getSuccessPkIds() {
      return successPkIds;
    }
  }
}

// Form platform stand-in: the callback id of a confirm box.
package kd.bos.form;

public class ConfirmCallBackListener {
  private final String callBackId;

  public ConfirmCallBackListener(String callBackId) {
    this.callBackId = callBackId;
  }

  public String getCallBackId() {
    return callBackId;
  }
}

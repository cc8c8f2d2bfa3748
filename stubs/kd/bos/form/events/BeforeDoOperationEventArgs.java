// Form platform stand-in: an operation about to run; its source is the FormOperate.
package kd.bos.form.events;

import java.util.EventObject;

import kd.bos.form.operate.FormOperate;

public class BeforeDoOperationEventArgs extends EventObject {
  private boolean cancel;

  public BeforeDoOperationEventArgs(FormOperate operate) {
    super(operate);
  }

  public boolean isCancel() {
    return cancel;
  }

  public void setCancel(boolean cancel) {
    this.cancel = cancel;
  }
}

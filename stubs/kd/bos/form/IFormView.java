// Form platform stand-in: what a plug-in asks of its form's view.
package kd.bos.form;

import java.util.Map;

import kd.bos.dataentity.OperateOption;

public interface IFormView {
  FormShowParameter getFormShowParameter();

  IFormView getParentView();

  String getPageId();

  <T> T getControl(String key);

  void showTipNotification(String msg);

  default void showConfirm(String msg, String detail, MessageBoxOptions options, ConfirmTypes type,
      ConfirmCallBackListener listener) {
    showConfirm(msg, detail, options, type, listener, null, null);
  }

  void showConfirm(String msg, String detail, MessageBoxOptions options, ConfirmTypes type,
      ConfirmCallBackListener listener, Map<String, String> buttonNames, String customValue);

  void setEnable(Boolean enable, String... keys);

  void setVisible(Boolean visible, String... keys);

  void showForm(FormShowParameter parameter);

  void invokeOperation(String operateKey, OperateOption option);

  void close();
}

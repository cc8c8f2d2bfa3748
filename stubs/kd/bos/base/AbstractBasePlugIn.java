// Form platform stand-in: the base of the form plug-ins, with the events that a form raises.
package kd.bos.base;

import java.util.EventObject;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.FormView;
import kd.bos.form.IFormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;

public abstract class AbstractBasePlugIn {
  private FormView view;

  public void setView(FormView view) {
    this.view = view;
  }

  public IFormView getView() {
    return view;
  }

  public DataModel getModel() {
    return view.getModel();
  }

  public <T> T getControl(String key) {
    return view.getControl(key);
  }

  public void registerListener(EventObject evt) {
  }

  public void afterCreateNewData(EventObject evt) {
  }

  public void beforeBindData(EventObject evt) {
  }

  public void setFilter(SetFilterEvent event) {
  }

  public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
  }

  public void beforeDoOperation(BeforeDoOperationEventArgs args) {
  }

  public void afterDoOperation(AfterDoOperationEventArgs args) {
  }

  public void closedCallBack(ClosedCallBackEvent evt) {
  }

  public void confirmCallBack(MessageBoxClosedEvent evt) {
  }
}

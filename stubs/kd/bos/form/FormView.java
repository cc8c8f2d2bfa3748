// Form platform stand-in: a form's view, opened from its metadata, with what it shows and a user's actions.
package kd.bos.form;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.list.IListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

/**
 * Runs a form in memory rather than in a browser: its metadata comes from a properties resource
 * named after the form id, and what the real view would show on the client is kept in public
 * fields so it can be read back.
 */
public class FormView implements IFormView {
  public final List<String> tips = new ArrayList<>();
  public final List<FormView> children = new ArrayList<>();
  public final Map<String, Boolean> enabled = new HashMap<>();
  public final Map<String, Boolean> visible = new HashMap<>();
  public final List<IListColumn> columns = new ArrayList<>();
  public DynamicObject[] rows;
  public String confirmMessage;
  public String confirmDetail;
  public boolean closed;
  private final FormShowParameter parameter;
  private final FormView parent;
  private final Properties meta = new Properties();
  private final Map<String, Object> controls = new HashMap<>();
  private final AbstractBasePlugIn plugin;
  private final DataModel model;
  private ConfirmCallBackListener confirmListener;
  private String confirmCustomValue;
  private String lookupField;

  public FormView(FormShowParameter parameter, FormView parent) {
    this.parameter = parameter;
    this.parent = parent;
    if (parameter.getPageId() == null) {
      parameter.setPageId(UUID.randomUUID().toString());
    }
    try (InputStream in = FormView.class.getResourceAsStream("/" + parameter.getFormId() + ".properties")) {
      if (in != null) {
        meta.load(in);
      }
      String pluginClass = meta.getProperty("plugin");
      plugin = pluginClass == null ? new AbstractBasePlugIn() { }
          : (AbstractBasePlugIn) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    model = new DataModel(meta.getProperty("entity", parameter.getFormId()), meta, parameter.getPkId());
    for (String key : meta.stringPropertyNames()) {
      String[] kind = meta.getProperty(key).split(":");
      if (kind[0].equals("basedata")) {
        controls.put(key, new BasedataEdit(key, kind[1]));
      } else if (kind[0].equals("list")) {
        controls.put(key, new BillList(this::loadRows));
        for (String column : kind[1].split(",")) {
          columns.add(() -> column);
        }
      }
    }
    plugin.setView(this);
    EventObject evt = new EventObject(this);
    plugin.registerListener(evt);
    if (parameter instanceof ListShowParameter) {
      plugin.beforeCreateListColumns(new BeforeCreateListColumnsArgs(columns));
      loadRows();
    } else {
      if (parameter.getPkId() == null) {
        plugin.afterCreateNewData(evt);
      }
      plugin.beforeBindData(evt);
    }
  }

  public DataModel getModel() {
    return model;
  }

  public AbstractBasePlugIn getPlugin() {
    return plugin;
  }

  @Override
  public FormShowParameter getFormShowParameter() {
    return parameter;
  }

  @Override
  public IFormView getParentView() {
    return parent;
  }

  @Override
  public String getPageId() {
    return parameter.getPageId();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getControl(String key) {
    return (T) controls.get(key);
  }

  @Override
  public void showTipNotification(String msg) {
    // Records the tip instead of showing it to the user.
    tips.add(msg);
  }

  @Override
  public void showConfirm(String msg, String detail, MessageBoxOptions options, ConfirmTypes type,
      ConfirmCallBackListener listener, Map<String, String> buttonNames, String customValue) {
    // No box is displayed; options, type and button names are ignored, and the box stays open
    // until answer is called.
    confirmMessage = msg;
    confirmDetail = detail;
    confirmListener = listener;
    confirmCustomValue = customValue;
  }

  @Override
  public void setEnable(Boolean enable, String... keys) {
    for (String key : keys) {
      // Only recorded in the map; no control on a client changes.
      enabled.put(key, enable);
    }
  }

  @Override
  public void setVisible(Boolean show, String... keys) {
    for (String key : keys) {
      visible.put(key, show);
    }
  }

  @Override
  public void showForm(FormShowParameter childParameter) {
    open(childParameter);
  }

  public FormView open(FormShowParameter childParameter) {
    FormView child = new FormView(childParameter, this);
    children.add(child);
    return child;
  }

  @Override
  public void invokeOperation(String operateKey, OperateOption option) {
    BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new FormOperate(operateKey, option));
    plugin.beforeDoOperation(args);
    List<Object> pkIds = new ArrayList<>();
    // Only save and saveref store the data entity; any other key just fires the before and after
    // events, and success means only that no plug-in cancelled.
    if (!args.isCancel() && (operateKey.equals("save") || operateKey.equals("saveref"))) {
      pkIds.add(DataStore.save(model.getDataEntity()));
    }
    plugin.afterDoOperation(new AfterDoOperationEventArgs(operateKey,
        new AfterDoOperationEventArgs.OperationResult(!args.isCancel(), pkIds)));
  }

  @Override
  public void close() {
    returnData(null);
  }

  /** A user opens a lookup: null when cancelled. */
  public FormView openLookup(String key) {
    BasedataEdit edit = getControl(key);
    ListShowParameter lookupParameter = new ListShowParameter();
    lookupParameter.setFormId(edit.getRefEntity());
    lookupParameter.setLookUp(true);
    BeforeF7SelectEvent evt = new BeforeF7SelectEvent(edit, lookupParameter);
    edit.getListeners().forEach(listener -> listener.beforeF7Select(evt));
    if (evt.isCancel()) {
      return null;
    }
    FormView lookup = new FormView(lookupParameter, this);
    lookup.lookupField = key;
    return lookup;
  }

  /** A user picks a row: to the close callback, or else into the field. */
  public void pick(Object pkValue) {
    ListSelectedRowCollection selected = new ListSelectedRowCollection();
    selected.add(new ListSelectedRow(pkValue));
    if (parameter.getCloseCallBack() == null) {
      parent.model.setValue(lookupField, pkValue);
    }
    returnData(selected);
  }

  /** A user answers the open confirm box. */
  public void answer(MessageBoxResult result) {
    confirmMessage = null;
    plugin.confirmCallBack(new MessageBoxClosedEvent(confirmListener.getCallBackId(), result, confirmCustomValue));
  }

  private void returnData(Object data) {
    closed = true;
    CloseCallBack callBack = parameter.getCloseCallBack();
    if (callBack != null) {
      ((AbstractBasePlugIn) callBack.getPlugin()).closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), data));
    }
  }

  private void loadRows() {
    List<QFilter> filters = new ArrayList<>();
    QFilter lookupFilter = ((ListShowParameter) parameter).getListFilterParameter().getFilter();
    if (lookupFilter != null) {
      filters.add(lookupFilter);
    }
    plugin.setFilter(new SetFilterEvent(filters));
    rows = DataStore.query(model.getDataEntity().getEntityName(), filters.toArray(new QFilter[0]));
  }
}

// Form platform stand-in: the plug-in and action id that a closing form reports to.
package kd.bos.form;

public class CloseCallBack {
  private final Object plugin;
  private final String actionId;

  public CloseCallBack(Object plugin, String actionId) {
    this.plugin = plugin;
    this.actionId = actionId;
  }

  public Object getPlugin() {
    return plugin;
  }

  public String getActionId() {
    return actionId;
  }
}

// Form platform stand-in: what a form is opened with.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {
  private final Map<String, Object> customParams = new HashMap<>();
  private String formId;
  private String pageId;
  private Object pkId;
  private String checkRightAppId;
  private CloseCallBack closeCallBack;

  public Map<String, Object> getCustomParams() {
    return customParams;
  }

  @SuppressWarnings("unchecked")
  public <T> T getCustomParam(String key) {
    return (T) customParams.get(key);
  }

  public void setCustomParam(String key, Object value) {
    customParams.put(key, value);
  }

  public String getFormId() {
    return formId;
  }

  public void setFormId(String formId) {
    this.formId = formId;
  }

  public String getPageId() {
    return pageId;
  }

  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

  public Object getPkId() {
    return pkId;
  }

  public void setPkId(Object pkId) {
    this.pkId = pkId;
  }

  public String getCheckRightAppId() {
    return checkRightAppId;
  }

  public void setCheckRightAppId(String checkRightAppId) {
    this.checkRightAppId = checkRightAppId;
  }

  public CloseCallBack getCloseCallBack() {
    return closeCallBack;
  }

  public void setCloseCallBack(CloseCallBack closeCallBack) {
    this.closeCallBack = closeCallBack;
  }
}

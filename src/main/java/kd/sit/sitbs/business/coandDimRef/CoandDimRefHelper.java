/*
 * Builds show parameters for the sitbs_coanddimref form, either as a list bound to the caller's
 * page id or as a plain form for adding a record, each carrying the caller's custom parameters.
 */
package kd.sit.sitbs.business.coandDimRef;

import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;

/**
 * 参保单位-参保标准关联关系帮助类
 */
public class CoandDimRefHelper {

  private static final String COANDDIM_REF = "sitbs_coanddimref";

  /**
   * 关联关系列表
   */
  public static FormShowParameter showCurrentList(Map<String, Object> customParams, String pageId) {
    FormShowParameter showParameter = withParams(new ListShowParameter(), customParams);
    showParameter.setPageId(pageId);
    return showParameter;
  }

  /**
   * 新增关联关系页面
   */
  public static FormShowParameter openAddNewPage(Map<String, Object> customParams) {
    return withParams(new FormShowParameter(), customParams);
  }

  private static FormShowParameter withParams(FormShowParameter showParameter, Map<String, Object> customParams) {
    showParameter.setFormId(COANDDIM_REF);
    // A null map makes putAll throw NullPointerException, and keys already present are
    // overwritten.
    showParameter.getCustomParams().putAll(customParams);
    return showParameter;
  }
}

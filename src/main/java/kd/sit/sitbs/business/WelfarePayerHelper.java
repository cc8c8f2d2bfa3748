/*
 * Queries all sitbs_appparam rows and returns true only when the first row's isrellawentity equals
 * Boolean.TRUE; no rows or a null value give false.
 */
package kd.sit.sitbs.business;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 福利缴纳主体帮助类
 */
public class WelfarePayerHelper {

  /**
   * 应用参数：缴纳主体是否关联法律实体，未维护时为否
   */
  public static Boolean getIsRelLawentity() {
    DynamicObject[] appParams = new HRBaseServiceHelper("sitbs_appparam").query("isrellawentity", new QFilter[0]);
    return appParams.length > 0 && Boolean.TRUE.equals(appParams[0].get("isrellawentity"));
  }
}

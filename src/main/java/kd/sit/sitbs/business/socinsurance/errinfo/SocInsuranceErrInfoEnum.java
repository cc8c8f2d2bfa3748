/*
 * Each constant pairs a Chinese prompt with a resource id, and getErrInfo loads the text through
 * ResManager in the sit-sitbs-business project, with the stored prompt as the default text.
 */
package kd.sit.sitbs.business.socinsurance.errinfo;

import kd.bos.dataentity.resource.ResManager;

/**
 * 社保提示信息
 */
public enum SocInsuranceErrInfoEnum {

  /**
   * 参保地已被参保单位-参保标准关联关系引用
   */
  WELFARE_PAYER_AREA_CHANGED("参保地已被参保单位-参保标准关联关系引用，确认修改参保地吗？", "SocInsuranceErrInfoEnum_0");

  private final String errInfo;
  private final String resourceId;

  SocInsuranceErrInfoEnum(String errInfo, String resourceId) {
    this.errInfo = errInfo;
    this.resourceId = resourceId;
  }

  public String getErrInfo() {
    return ResManager.loadKDString(errInfo, resourceId, "sit-sitbs-business");
  }
}

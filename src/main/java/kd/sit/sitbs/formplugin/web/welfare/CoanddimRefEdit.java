/*
 * Edit plug-in for the link between a welfare payer and an insurance standard. On a new record it
 * fills the payer and org from custom parameters passed by the opening form. Before the standard
 * lookup opens, it hands the record's payer, bsed date and org id to SInsuranceStandardList, which
 * adjusts the lookup's show parameter.
 */
package kd.sit.sitbs.formplugin.web.welfare;

import java.util.Date;
import java.util.EventObject;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.sit.sitbs.formplugin.web.sinsurstandard.SInsuranceStandardList;

/**
 * 参保单位-参保标准关联关系编辑页面
 */
public class CoanddimRefEdit extends AbstractBasePlugIn implements BeforeF7SelectListener {

  @Override
  public void registerListener(EventObject evt) {
    super.registerListener(evt);
    BasedataEdit sinSurStd = getControl(SInsuranceStandardList.SIN_SUR_STD);
    // Without this registration, beforeF7Select is never called for the standard field.
    sinSurStd.addBeforeF7SelectListener(this);
  }

  /**
   * 新增时带入缴纳主体页面传入的缴纳主体和组织
   */
  @Override
  public void afterCreateNewData(EventObject evt) {
    super.afterCreateNewData(evt);
    FormShowParameter showParameter = getView().getFormShowParameter();
    getModel().setValue(WelfarePayerEdit.WELFARE_PAYER, showParameter.getCustomParam(WelfarePayerEdit.WELFARE_PAYER_ID));
    String orgId = showParameter.getCustomParam("orgId");
    // orgId arrives as text. When it is absent, the org is left as it was, and a non-numeric value
    // makes Long.valueOf throw.
    if (orgId != null) {
      getModel().setValue("org", Long.valueOf(orgId));
    }
  }

  @Override
  public void beforeF7Select(BeforeF7SelectEvent evt) {
    DynamicObject dataEntity = getModel().getDataEntity(true);
    SInsuranceStandardList.beforeSinSurStdF7Select((DynamicObject) dataEntity.get(WelfarePayerEdit.WELFARE_PAYER),
        (Date) dataEntity.get("bsed"), String.valueOf(dataEntity.getLong("org.id")), evt.getFormShowParameter());
  }
}

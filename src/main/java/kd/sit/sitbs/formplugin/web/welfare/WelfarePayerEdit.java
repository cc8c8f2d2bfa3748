/*
 * Form plugin for the welfare payer edit page. It narrows four basedata lookups, asks the user to
 * confirm law entity, country and place of welfare before saving, and guards changes to place of
 * welfare once the record is referenced elsewhere. registerListener wires the lookups to
 * beforeF7Select, and the place-of-welfare lookup returns through closedCallBack, which sets the
 * value, asks for confirmation, or disables and reverts the field. Save and saveref are cancelled
 * once to show a confirm box, and confirmCallBack reruns them with the option saveConfirmResult
 * set to 1 so the second pass goes through. After a successful saveref, the link page opens from
 * the parent view and this page closes.
 */
package kd.sit.sitbs.formplugin.web.welfare;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.business.appnum.AppHelper;
import kd.sit.sitbp.business.datachanged.BizChangedHelper;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;
import kd.sit.sitbs.business.WelfarePayerHelper;
import kd.sit.sitbs.business.coandDimRef.CoandDimRefHelper;
import kd.sit.sitbs.business.socinsurance.company.service.CompanyService;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;

/**
 * 福利缴纳主体编辑页面
 */
public class WelfarePayerEdit extends AbstractBasePlugIn implements BeforeF7SelectListener {

  /**
   * 缴纳主体单据ID
   */
  public static final String WELFARE_PAYER_ID = "welfarePayerId";
  /**
   * 缴纳主体字段
   */
  public static final String WELFARE_PAYER = "welfarepayer";
  /**
   * Field keys serve both as control keys and as callback ids. PLACE_OF_WELFARE is also the
   * close-callback action id and the confirm-callback id.
   */
  private static final String PLACE_OF_WELFARE = "placeofwelfare";
  private static final String SIN_SUR_DCL_RULE = "sinsurdclrule";
  private static final String BASE_CAL_RULE = "basecalrule";
  private static final String LAW_ENTITY = "lawentity";
  /**
   *  保存并添加参保单位-参保标准关联关系按钮
   */
  private static final String SAVE_REF = "saveref";

  /**
   * Every lookup key handled in beforeF7Select must be registered here; otherwise that control
   * never raises the event and opens its list unfiltered.
   */
  @Override
  public void registerListener(EventObject evt) {
    super.registerListener(evt);
    BasedataEdit placeOfWelfareBE = getControl(PLACE_OF_WELFARE);
    placeOfWelfareBE.addBeforeF7SelectListener(this);
    BasedataEdit lawEntity = getControl(LAW_ENTITY);
    lawEntity.addBeforeF7SelectListener(this);
    BasedataEdit sinSurDclRule = getControl(SIN_SUR_DCL_RULE);
    sinSurDclRule.addBeforeF7SelectListener(this);
    BasedataEdit baseCalRule = getControl(BASE_CAL_RULE);
    baseCalRule.addBeforeF7SelectListener(this);
  }

  @Override
  public void beforeBindData(EventObject evt) {
    super.beforeBindData(evt);
    // When the parameter is true, the law entity field becomes mandatory. Nothing here turns it
    // off, so when it is false the designed setting remains.
    Boolean isRelLawEntity = WelfarePayerHelper.getIsRelLawentity();
    if (isRelLawEntity) {
      FieldEdit fieldEdit = getControl(LAW_ENTITY);
      fieldEdit.setMustInput(isRelLawEntity);
    }
    // Runs before binding, so a saved record already referenced by other bills shows place of
    // welfare disabled and holding the stored value.
    setPlaceOfWelfareEnable();
  }


  @Override
  public void beforeF7Select(BeforeF7SelectEvent evt) {
    // The cast holds because only the four BasedataEdit controls registered in registerListener
    // raise this event.
    BasedataEdit basedataEdit = (BasedataEdit) evt.getSource();
    String key = basedataEdit.getKey();
    //参保地F7过滤
    if (HRStringUtils.equals(PLACE_OF_WELFARE, key)) {
      // A country id of 0 is treated as no country chosen, so the lookup is cancelled with a tip
      // instead of listing places for every country.
      long id = getModel().getDataEntity().getLong("country.id");
      if (0L == id) {
        String msg = ResManager.loadKDString("请先维护国家/地区。", "WelfarePayerEdit_5", "sit-sitbs-formplugin");
        getView().showTipNotification(msg);
        evt.setCancel(true);
        return;
      }
      QFilter countryFilter = new QFilter("country.id", "=", id);
      ListShowParameter listShowParameter = (ListShowParameter) evt.getFormShowParameter();
      listShowParameter.getListFilterParameter().setFilter(countryFilter);
      // Routes the picked rows to closedCallBack under the action id PLACE_OF_WELFARE, where the
      // reference checks decide whether and how the value is applied.
      listShowParameter.setCloseCallBack(new CloseCallBack(this, PLACE_OF_WELFARE));
    }
    //法律实体F7过滤
    else if (HRStringUtils.equals(LAW_ENTITY, key)) {
      // Limits the list to rows whose propctl text contains ",4," or whose entitytype is "3", then
      // narrows it further by the exclusion from existLawEntityId.
      QFilter propctlFilter = new QFilter("propctl", "like", "%,4,%");
      propctlFilter.or(new QFilter("entitytype", "=", "3"));
      // Null when no enabled payer exists, in which case no law entity is excluded.
      QFilter lawEntityFilter = existLawEntityId();
      if (lawEntityFilter != null){
        propctlFilter.and(lawEntityFilter);
      }
      ListShowParameter listShowParameter = (ListShowParameter) evt.getFormShowParameter();
      listShowParameter.getListFilterParameter().setFilter(propctlFilter);
    }
    //参保申报规则、基数计算规则过滤
    else if(HRStringUtils.equals(SIN_SUR_DCL_RULE, key) || HRStringUtils.equals(BASE_CAL_RULE, key)){
      long countryId = getModel().getDataEntity(true).getLong("country.id");
      if (0L == countryId) {
        String msg = ResManager.loadKDString("请先维护国家/地区。", "WelfarePayerEdit_5", "sit-sitbs-formplugin");
        getView().showTipNotification(msg);
        evt.setCancel(true);
        return;
      }
      QFilter countryFilter = new QFilter("country.id", "=", countryId);
      // Base calculation rules are also limited by the data permission filter of sitbs_basecalrule
      // for the form's current org. Declaration rules get only the country filter.
      if(HRStringUtils.equals(BASE_CAL_RULE, key)){
        long orgId = getModel().getDataEntity(true).getLong("org.id");
        countryFilter.and(SITPermissionServiceHelper.getBaseDataFilter("sitbs_basecalrule", orgId));
      }
      ListShowParameter listShowParameter = (ListShowParameter) evt.getFormShowParameter();
      listShowParameter.getListFilterParameter().setFilter(countryFilter);
    }
  }

  @Override
  public void beforeDoOperation(BeforeDoOperationEventArgs args) {
    FormOperate operate = (FormOperate) args.getSource();
    String operateKey = operate.getOperateKey();
    //判断保存并添加关联关系按钮是否有权限, check当前用户是否具有参保单位关联关系新增的新增权限
    if (HRStringUtils.equals(SAVE_REF, operateKey)) {
      // The permission check runs before the save confirmation. A user without the add right on
      // sitbs_coanddimref, for the app resolved from checkRightAppId, gets a tip and neither saves
      // nor sees the confirm box.
      if (!SITPermissionServiceHelper.hasPerm(RequestContext.get().getCurrUserId(),
          AppHelper.getAppNumberById(getView().getFormShowParameter().getCheckRightAppId()), "sitbs_coanddimref",
          "47156aff000000ac")) {
        getView().showTipNotification(ResManager.loadKDString(
            "当前用户不具有参保单位-参保标准关联关系的新增权限，请联系管理员。", "WelfarePayerEdit_6",
            "sit-sitbs-formplugin"));
        args.setCancel(true);
        return;
      }
    }
    // Plain save and saveref share the same confirmation; any other operation passes untouched.
    switch (operateKey) {
      case "save":
      case SAVE_REF:
        //操作确认框：法律实体、国家、社保公积金参保地,在【是否关联法律实体参数 == true】前提下
        Boolean isRelLawEntity = WelfarePayerHelper.getIsRelLawentity();
        if(isRelLawEntity){
          saveWelfarePayerConfirm(operate, args);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
    super.afterDoOperation(afterDoOperationEventArgs);
    // Only a successful saveref acts here; a failed operation leaves the page as it is.
    if (afterDoOperationEventArgs.getOperationResult().isSuccess()) {
      String operateKey = afterDoOperationEventArgs.getOperateKey();
      switch (operateKey) {
        //保存并添加参保单位关联关系按钮
        case SAVE_REF:
          List<Object> successPkIds = afterDoOperationEventArgs.getOperationResult().getSuccessPkIds();
          // Only the first success id is used, since this page saves a single payer; the cast
          // assumes the key is a Long.
          Long welfarePayerId = (Long) successPkIds.get(0);
          Map<String, Object> customParamMap = new HashMap<>(16);
          customParamMap.put(WELFARE_PAYER_ID, welfarePayerId);
          FormShowParameter baseShowParameter = CoandDimRefHelper.openAddNewPage(customParamMap);
          MainEntityType billEntityType = getModel().getDataEntityType();
          String mainOrgProp = billEntityType.getMainOrg();
          // The org id is passed as a string under orgId only when the entity declares a main org
          // property and that property holds a value.
          if (StringUtils.isNotBlank(mainOrgProp)) {
            DynamicObject mainOrgObj = (DynamicObject) getModel().getValue(mainOrgProp);
            if (mainOrgObj != null && mainOrgObj.getPkValue() != null) {
              long orgID = (Long) mainOrgObj.getPkValue();
              baseShowParameter.setCustomParam("orgId", orgID + "");
            }
          }
          // The link page is shown on the parent view rather than this one, and only then is this
          // page closed.
          getView().getParentView().showForm(baseShowParameter);
          getView().close();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
    super.closedCallBack(closedCallBackEvent);
    String actionId = closedCallBackEvent.getActionId();
    Object returnData = closedCallBackEvent.getReturnData();
    // A lookup closed without a selection returns null data, and the method then changes nothing.
    if(actionId == null || returnData == null){
      return;
    }
    DynamicObject dataEntity = getModel().getDataEntity(true);
    // welfareId is 0 for an unsaved record. viewPlaceOfWelfareId is the place on the form before
    // the new pick.
    long welfareId = dataEntity.getLong("id");
    long viewPlaceOfWelfareId = getModel().getDataEntity(true).getLong("placeofwelfare.id");
    switch (actionId) {
      case PLACE_OF_WELFARE:
        ListSelectedRowCollection selectRows = (ListSelectedRowCollection) returnData;
        for (ListSelectedRow row : selectRows) {
          Object primaryKeyValue = row.getPrimaryKeyValue();
          // Reference checks run only for a saved record that already has a place and a numeric
          // picked key; in every other case the pick is set directly.
          boolean isValidPlace = welfareId > 0
              && viewPlaceOfWelfareId > 0
              && (primaryKeyValue instanceof Long || primaryKeyValue instanceof Integer);
          //参保地变化时检查是否被引用
          if (isValidPlace) {
            // Example: if the set holds sitbs_coanddimref and one other bill id, removing the link
            // bill leaves the other, so the field is disabled and reverted and the pick is
            // dropped. If only sitbs_coanddimref was present, the set empties and the stored place
            // is compared with the pick.
            Set<String> referencedBillFromIds = CompanyService.getReferencedBillFromIdsByCompanyId(welfareId);
            if (!referencedBillFromIds.isEmpty()) {
              referencedBillFromIds.remove("sitbs_coanddimref");
              if (!referencedBillFromIds.isEmpty()) {
                //被参保单位-参保标准关联关系以外的单据引用时，置灰参保地。
                setPlaceOfWelfareEnable();
              } else {
                //仅被参保单位-参保标准关联关系引用时检查参保地是否变化由弹窗提示确认
                //1. 获取当前数据库中参保地信息
                Long oldPlaceIdOfWelfareInDb = CompanyService
                    .getCompanyAndRefArea(Collections.singletonList(welfareId))
                    .get(welfareId);
                //2.校验真实参保地变化与f7参保地是否一致
                if (oldPlaceIdOfWelfareInDb != null
                    && !String.valueOf(oldPlaceIdOfWelfareInDb)
                    .equals(String.valueOf(primaryKeyValue))) {
                  //参保地被引用，显示操作确认框  id应与按钮标志一致
                  this.getView().showConfirm(
                      SocInsuranceErrInfoEnum.WELFARE_PAYER_AREA_CHANGED.getErrInfo(), "",
                      MessageBoxOptions.OKCancel, ConfirmTypes.Save,
                      new ConfirmCallBackListener(PLACE_OF_WELFARE), new HashMap<>(0),
                      String.valueOf(primaryKeyValue));
                } else {
                  // The pick equals the stored place, or no place is stored, so no confirmation is
                  // needed.
                  getModel().setValue(PLACE_OF_WELFARE, primaryKeyValue);
                }
              }
            } else {
              //参保地未被引用时，直接修改参保地F7信息
              getModel().setValue(PLACE_OF_WELFARE, primaryKeyValue);
            }
          } else {
            //参保单位数据未保存或未设置参保地时直接赋值
            getModel().setValue(PLACE_OF_WELFARE, primaryKeyValue);
          }
          // Only the first selected row is ever applied.
          break;
        }
      default:
        break;
    }
  }

  @Override
  public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
    // The callback id is either the operation key or PLACE_OF_WELFARE, as given when the confirm
    // box was shown.
    String callBackId = messageBoxClosedEvent.getCallBackId();
    MessageBoxResult result = messageBoxClosedEvent.getResult();
    switch (callBackId) {
      case "save":  //保存，保存并添加参保单位关联关系按钮
      case SAVE_REF:
        // On OK, the same operation runs again with saveConfirmResult set to 1, which
        // saveWelfarePayerConfirm reads to skip the box. On Cancel, the save stays cancelled.
        if (MessageBoxResult.Yes.equals(result)) {
          OperateOption operateOption = OperateOption.create();
          operateOption.setVariableValue("saveConfirmResult", "1");
          getView().invokeOperation(callBackId, operateOption);
        }
        break;
      case PLACE_OF_WELFARE:
        if (MessageBoxResult.Yes.equals(result)) {
          // The custom value is the picked key passed as a string to showConfirm in
          // closedCallBack. For example, key 1001 arrives as "1001" and is parsed back to 1001L.
          String customValue = messageBoxClosedEvent.getCustomVaule();
          if (customValue != null) {
            getModel().setValue(PLACE_OF_WELFARE, Long.parseLong(customValue));
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * 保存选择
   * @param operate  标识是保存按钮还是 保存并添加 按钮
   */
  private void saveWelfarePayerConfirm(FormOperate operate, BeforeDoOperationEventArgs args) {
    // The default "0" marks a first attempt: the box is shown and the operation cancelled. Only
    // the value "1" set by confirmCallBack lets the save proceed.
    String confirmResult = operate.getOption().getVariableValue("saveConfirmResult", "0");
    if (!StringUtils.equals(confirmResult, "1")) {
      DynamicObject dynamicObject = getModel().getDataEntity();
      // Each of the first two names is followed by separator text, so the three values stay apart
      // in the message body.
      String lawEntityName = dynamicObject.getString("lawentity.name") +"\\r\\n";
      String countryName = dynamicObject.getString("country.name") + "\\r\\n";
      String placeOfWelfareName = dynamicObject.getString("placeofwelfare.name");
      String headerMsg = ResManager.loadKDString("请确认所选法律实体、国家/地区、参保地是否匹配无误", "WelfarePayerEdit_1", "sit-sitbs-formplugin");
      // Placeholders {0}, {1} and {2} receive the law entity, country and place of welfare names,
      // in that order.
      String bottomMsg = ResManager.loadKDString("法律实体：{0}国家/地区：{1}参保地：{2}", "WelfarePayerEdit_2", "sit-sitbs-formplugin");
      this.getView().showConfirm(headerMsg, MessageFormat.format(bottomMsg, lawEntityName, countryName, placeOfWelfareName),
          MessageBoxOptions.OKCancel, ConfirmTypes.Save, new ConfirmCallBackListener(operate.getOperateKey()));
      // Cancelling here stops the first attempt; the save is repeated later from confirmCallBack.
      args.setCancel(true);
    }
  }

  /**
   * 法律实体F7 过滤已被启用的缴纳主体使用的法律实体
   *
   */
  private QFilter existLawEntityId() {
    // Reads the law entity of every enabled payer, including the one being edited if it is
    // enabled, and returns a not-in filter on those ids.
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("sitbs_welfarepayer");
    QFilter qFilterEnable = new QFilter("enable", "=","1");
    DynamicObject[] welfarePayers =
        hrBaseServiceHelper.query(LAW_ENTITY, new QFilter[]{qFilterEnable});
    if (welfarePayers == null || welfarePayers.length == 0) {
      return null;
    }
    List<Long> lawEntityIds = new ArrayList<>(welfarePayers.length);
    for (DynamicObject welfarePayer : welfarePayers) {
      lawEntityIds.add(welfarePayer.getLong("lawentity.id"));
    }
    // Duplicate ids in the list do not change the result of the not-in filter.
    return new QFilter("id", "not in", lawEntityIds);
  }

  /**
   * 设置参保地可否更改
   */
  private void setPlaceOfWelfareEnable() {
    // Reads the form's entity, so unsaved edits to place of welfare are compared against the
    // database below.
    DynamicObject dataEntity = getModel().getDataEntity(true);
    long pkId = dataEntity.getLong("id");
    // An id of 0 means the record is unsaved, so nothing can reference it and the field stays
    // editable.
    if (pkId == 0L) {
      getView().setEnable(Boolean.TRUE, new String[] {PLACE_OF_WELFARE});
      return;
    }
    Set<String> referencedBillFromIds = CompanyService.getReferencedBillFromIdsByCompanyId(pkId);
    // When there are no references, the enable state is left as it was.
    if (!referencedBillFromIds.isEmpty()) {
      // The field stays editable only when the sole referencing bill is sitbs_coanddimref.
      boolean isOnlyReferencedByCoAndDimRef =
          referencedBillFromIds.size() == 1 && referencedBillFromIds.contains("sitbs_coanddimref");
      if (isOnlyReferencedByCoAndDimRef) { // 当前数据仅被参保单位-参保标准关联关系数据引用，参保地可更改；
        getView().setEnable(Boolean.TRUE, new String[] {PLACE_OF_WELFARE});
      } else { // 当前数据被其他单据引用时，参保地不可更改；
        getView().setEnable(Boolean.FALSE, new String[] {PLACE_OF_WELFARE});
        //当编辑页面参保地与数据库不同时，说明变更了参保地且引用了其他数据，还原参保地。
        DynamicObject dataEntityInDb = HRBaseServiceHelper.create("sitbs_welfarepayer")
            .queryOne("placeofwelfare.id", pkId);
        //还原为数据库中的参保地
        long placeOfWelfareIdInDb = dataEntityInDb.getLong("placeofwelfare.id");
        // If the form shows a place that differs from the stored one, it is reset to the stored
        // id. In every disabled case, place of welfare is then deleted from the business-change
        // set, even when no reset happened.
        if (placeOfWelfareIdInDb != dataEntity.getLong("placeofwelfare.id")) {
          getModel().setValue(PLACE_OF_WELFARE, placeOfWelfareIdInDb);
        }
        //从业务变更集合中移除参保地
        BizChangedHelper.operateBizChangedSet(dataEntity,Collections.singletonList(PLACE_OF_WELFARE),
            BizChangedHelper.OperateEnum.DELETE);
      }
    }
  }
}

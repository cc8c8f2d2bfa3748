/*
 * Serves the social insurance standard list and its lookup form. beforeSinSurStdF7Select is called
 * by another form before it opens this list as a lookup, and stores a marker, a date, an org id
 * and an optional welfare place id as custom params. setFilter reads those params back to narrow
 * the lookup rows. The other handlers hide a button and, in history views, the description column;
 * open the company reference list; and refresh the grid after one child form closes.
 */
package kd.sit.sitbs.formplugin.web.sinsurstandard;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.list.IListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.IBaseDataService;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.sit.sitbs.business.coandDimRef.CoandDimRefHelper;
import kd.sit.sitbs.formplugin.web.welfare.CoanddimRefEdit;

public class SInsuranceStandardList extends HRDataBaseList {
    /**
     * The logger is taken for CoanddimRefEdit, so errors from this list are logged under that
     * class's name.
     */
    private static final Log LOGGER = LogFactory.getLog(CoanddimRefEdit.class);
    /** * 显示所有公司引用 */
    private static final String SHOW_ALL_COMPANY_REFERENCED = "showallcoref";
    /** * 社保维度引用 */
    public static final String COANDDIM_REF = "CoanddimRef";
    /** * 福利地ID */
    public static final String PLACE_OF_WELFAREID = "placeOfWelfareId";
    /** * 公共导入标准数据入口 */
    public static final String IMPORT_STANDARD_DATA_OP = "donothing_importdata";

    /** * 社保标准 */
    public static final String SIN_SUR_STD  = "sinsurstd";

    @Override
    public void setFilter(SetFilterEvent event) {
        ListShowParameter listShowParameter = (ListShowParameter) this.getView().getFormShowParameter();
        String coanddimRef = listShowParameter.getCustomParam(COANDDIM_REF);
        //按福利地的id进行过滤处理.
        if (listShowParameter.isLookUp() && HRStringUtils.isNotEmpty(coanddimRef)) {
            String bsed = listShowParameter.getCustomParam("bsed");
            Long placeOfWelfareId = listShowParameter.getCustomParam(PLACE_OF_WELFAREID);
            // The always-true condition is the base that the other conditions are added to, so a
            // missing or zero welfare place id leaves the area unrestricted.
            QFilter insurAreaFilter = new QFilter("1", "=", 1);
            if (placeOfWelfareId != null && placeOfWelfareId.longValue() != 0L) {
                insurAreaFilter = new QFilter("insurarea", "=", placeOfWelfareId);
            }
            String orgId = listShowParameter.getCustomParam("orgId");
            try {
                //首次生效日期不晚于该日期的社保标准
                QFilter firstBsedFilter = new QFilter("firstbsed", "<=", HRDateTimeUtils.parseDate(bsed, "yyyy-MM-dd"));
                insurAreaFilter.and(firstBsedFilter);
            } catch (ParseException parseException) {
                LOGGER.error("日期转换异常");
            }
            IBaseDataService baseDataService = (IBaseDataService) this.getModel().getService(IBaseDataService.class);
            // orgId must be a numeric string, since Long.valueOf throws on null or non-digit text.
            // A null filter from the service adds no org condition.
            QFilter orgFilter = baseDataService.getBaseDataFilter("sitbs_sinsurstd", Long.valueOf(orgId));
            if (orgFilter != null) {
                insurAreaFilter.and(orgFilter);
            }
            event.getQFilters().add(insurAreaFilter);
        }
    }

    @Override
    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
        // The button is hidden on every list view, not only in history views.
        this.getView().setVisible(Boolean.FALSE, "insertdatabtn");
        //版本查看
        boolean isHisList = isHisList(this.getView());
        if (isHisList) {
            List<IListColumn> columnList = args.getListColumns();
            // Columns are removed through the iterator, because removing from the list inside a
            // for-each loop would throw ConcurrentModificationException.
            Iterator<IListColumn> iterator = columnList.iterator();
            while (iterator.hasNext()) {
                IListColumn column = iterator.next();
                String listFieldKey = column.getListFieldKey();
                if ("description".equals(listFieldKey)) {
                    iterator.remove();
                }
            }
        }
    }

    private boolean isHisList(IFormView view) {
        Map<String, Object> params = view.getFormShowParameter().getCustomParams();
        // Either of two custom params marks a history view: hisinfolist equal to its own key, or
        // option equal to showhisversion.
        return "hisinfolist".equals(params.get("hisinfolist")) || "showhisversion".equals(params.get("option"));
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        switch (formOperate.getOperateKey()) {
            case SHOW_ALL_COMPANY_REFERENCED: {
                Map<String, Object> customParamMap = new HashMap<>(16);
                //不展示失效的公司
                customParamMap.put("currentversion", "1");
                FormShowParameter showParameter = CoandDimRefHelper.showCurrentList(customParamMap,
                        this.getView().getPageId() + "sitbs_coanddimref" + RequestContext.get().getLocalSessionId());
                this.getView().showForm(showParameter);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        BillList billList = this.getView().getControl("billlistap");
        String actionId = closedCallBackEvent.getActionId();
       switch (actionId){
            // Only closing the form opened with this action id reloads the grid; other callbacks
            // leave it unchanged.
            case  "sitbs_sinsurstdmd":{
                billList.refresh();
                break;
                }
           default:
               break;
        }
    }

    /**
     * 社保标准下拉处理
     */
    public static void beforeSinSurStdF7Select(DynamicObject welfarePayer, Date bsed, String orgId, FormShowParameter listShowParameter) {
        // The values are stored as strings. The date is formatted with the same pattern that
        // setFilter parses, so the two must change together.
        listShowParameter.setCustomParam(COANDDIM_REF, "CoanddimRefEdit");
        listShowParameter.setCustomParam("bsed", HRDateTimeUtils.format(bsed, "yyyy-MM-dd"));
        listShowParameter.setCustomParam("orgId", orgId);
        // The welfare place id is passed only when the payer exists and its sinsurstdcontrol is
        // "same". Otherwise setFilter lists standards from every area.
        if (welfarePayer != null && HRStringUtils.equals("same", welfarePayer.getString("sinsurstdcontrol"))) {
            listShowParameter.setCustomParam(PLACE_OF_WELFAREID, welfarePayer.getLong("placeofwelfare.id"));
        }
    }
}

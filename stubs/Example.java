// The example: plays the host of the form platform stand-in; stores rows, opens the forms and acts as a user.
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.field.FieldEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.DataStore;
import kd.sit.sitbp.business.appnum.AppHelper;
import kd.sit.sitbp.business.datachanged.BizChangedHelper;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;

public class Example {
  private static final FormView HOME = new FormView(new FormShowParameter(), null);

  public static void main(String[] args) {
    DynamicObject orgA = DataStore.insert("bos_org", "name", "Org A");
    DynamicObject orgB = DataStore.insert("bos_org", "name", "Org B");
    DynamicObject china = DataStore.insert("bd_country", "name", "China");
    DynamicObject japan = DataStore.insert("bd_country", "name", "Japan");
    DynamicObject shanghai = DataStore.insert("sitbs_placeofwelfare", "name", "Shanghai", "country", china);
    DynamicObject beijing = DataStore.insert("sitbs_placeofwelfare", "name", "Beijing", "country", china);
    DataStore.insert("sitbs_placeofwelfare", "name", "Tokyo", "country", japan);
    DynamicObject lawEntity = DataStore.insert("sitbs_lawentity", "name", "LE propctl 4", "propctl", ",1,4,");
    DataStore.insert("sitbs_lawentity", "name", "LE type 3", "propctl", ",2,", "entitytype", "3");
    DataStore.insert("sitbs_lawentity", "name", "LE other", "propctl", ",2,", "entitytype", "1");
    DynamicObject usedLawEntity = DataStore.insert("sitbs_lawentity", "name", "LE used", "propctl", ",4,");
    DataStore.insert("sitbs_sinsurdclrule", "name", "CN declaration", "country", china);
    DataStore.insert("sitbs_sinsurdclrule", "name", "JP declaration", "country", japan);
    DataStore.insert("sitbs_basecalrule", "name", "CN base of Org A", "country", china, "createorg", orgA);
    DataStore.insert("sitbs_basecalrule", "name", "CN base of Org B", "country", china, "createorg", orgB);
    DataStore.insert("sitbs_sinsurstd", "name", "SH 2026", "insurarea", shanghai, "createorg", orgA, "firstbsed", date(2026, 1));
    DataStore.insert("sitbs_sinsurstd", "name", "BJ 2026", "insurarea", beijing, "createorg", orgA, "firstbsed", date(2026, 1));
    DataStore.insert("sitbs_sinsurstd", "name", "SH 2027", "insurarea", shanghai, "createorg", orgA, "firstbsed", date(2027, 6));
    DataStore.insert("sitbs_sinsurstd", "name", "SH of Org B", "insurarea", shanghai, "createorg", orgB, "firstbsed", date(2026, 1));
    DynamicObject linked = DataStore.insert("sitbs_welfarepayer", "name", "Linked payer", "org", orgA, "country", china,
        "placeofwelfare", shanghai, "lawentity", usedLawEntity, "enable", "1");
    DynamicObject billed = DataStore.insert("sitbs_welfarepayer", "name", "Billed payer", "org", orgA, "country", china,
        "placeofwelfare", shanghai, "enable", "1");
    DataStore.insert("sitbs_coanddimref", "welfarepayer", linked, "org", orgA);
    DataStore.insert("sitbs_insuredbill", "welfarepayer", billed);
    DynamicObject appParam = DataStore.insert("sitbs_appparam", "isrellawentity", true);
    AppHelper.register("app-sitbs", "sitbs");
    SITPermissionServiceHelper.grant(1L, "sitbs", "sitbs_coanddimref", "47156aff000000ac");
    RequestContext.get().setCurrUserId(1L);

    System.out.println("== 1. Open the welfare payer page (parameter on)");
    FormView page = openPayer(null);
    FormView linkedPage = openPayer(linked.getPkValue());
    FormView billedPage = openPayer(billed.getPkValue());
    System.out.println("new: law entity mandatory " + page.<FieldEdit>getControl("lawentity").isMustInput()
        + ", place of welfare enabled " + page.enabled.get("placeofwelfare"));
    System.out.println("linked payer: place of welfare enabled " + linkedPage.enabled.get("placeofwelfare"));
    System.out.println("billed payer: place of welfare enabled " + billedPage.enabled.get("placeofwelfare")
        + ", changed fields " + BizChangedHelper.getBizChangedSet(billedPage.getModel().getDataEntity()));

    System.out.println("== 2. Place-of-welfare lookup");
    page.getModel().setValue("org", orgA.getPkValue());
    System.out.println("no country: " + names(page.openLookup("placeofwelfare")) + ", tips " + page.tips);
    page.getModel().setValue("country", china.getPkValue());
    FormView lookup = page.openLookup("placeofwelfare");
    System.out.println("China: " + names(lookup));

    System.out.println("== 3. Pick a place");
    lookup.pick(beijing.getPkValue());
    System.out.println("new payer: " + place(page));
    linkedPage.openLookup("placeofwelfare").pick(beijing.getPkValue());
    System.out.println("linked payer: confirm \"" + linkedPage.confirmMessage + "\"");
    linkedPage.answer(MessageBoxResult.Cancel);
    System.out.println("Cancel: " + place(linkedPage));
    linkedPage.openLookup("placeofwelfare").pick(beijing.getPkValue());
    linkedPage.answer(MessageBoxResult.Yes);
    System.out.println("Yes: " + place(linkedPage));
    billedPage.openLookup("placeofwelfare").pick(beijing.getPkValue());
    System.out.println("billed payer: " + place(billedPage) + ", enabled " + billedPage.enabled.get("placeofwelfare"));

    System.out.println("== 4. Law entity lookup: " + names(page.openLookup("lawentity")));
    System.out.println("== 5. Rule lookups");
    FormView noCountry = openPayer(null);
    System.out.println("no country: " + names(noCountry.openLookup("sinsurdclrule")) + ", tips " + noCountry.tips);
    System.out.println("declaration rules: " + names(page.openLookup("sinsurdclrule")));
    System.out.println("base calculation rules of Org A: " + names(page.openLookup("basecalrule")));

    System.out.println("== 6. Save");
    page.getModel().setValue("lawentity", lawEntity.getPkValue());
    page.invokeOperation("save", OperateOption.create());
    System.out.println("confirm \"" + page.confirmMessage + "\" " + page.confirmDetail);
    page.answer(MessageBoxResult.Cancel);
    System.out.println("Cancel: stored id " + page.getModel().getDataEntity().getLong("id"));
    page.invokeOperation("save", OperateOption.create());
    page.answer(MessageBoxResult.Yes);
    System.out.println("Yes: stored id " + page.getModel().getDataEntity().getLong("id"));
    DataStore.save(appParam.set("isrellawentity", false));
    FormView offPage = openPayer(null);
    offPage.invokeOperation("save", OperateOption.create());
    System.out.println("parameter off: confirm " + offPage.confirmMessage + ", stored id "
        + offPage.getModel().getDataEntity().getLong("id"));
    DataStore.save(appParam.set("isrellawentity", true));

    System.out.println("== 7. saveref without the add permission");
    RequestContext.get().setCurrUserId(2L);
    FormView refPage = openPayer(null);
    refPage.getModel().setValue("org", orgA.getPkValue());
    refPage.getModel().setValue("placeofwelfare", shanghai.getPkValue());
    refPage.getModel().setValue("sinsurstdcontrol", "same");
    refPage.invokeOperation("saveref", OperateOption.create());
    System.out.println("tips " + refPage.tips + ", confirm " + refPage.confirmMessage + ", stored id "
        + refPage.getModel().getDataEntity().getLong("id"));

    System.out.println("== 8. saveref with the permission");
    RequestContext.get().setCurrUserId(1L);
    refPage.invokeOperation("saveref", OperateOption.create());
    refPage.answer(MessageBoxResult.Yes);
    FormView refLink = HOME.children.get(HOME.children.size() - 1);
    System.out.println("payer page closed " + refPage.closed + "; opened " + refLink.getFormShowParameter().getFormId()
        + " " + refLink.getFormShowParameter().getCustomParams() + " holding payer id "
        + refLink.getModel().getDataEntity().getLong("welfarepayer.id") + " and " + refLink.getModel().getDataEntity().getString("org.name"));

    System.out.println("== 9. Standard lookup of the link page, bsed 2026-12-01");
    refLink.getModel().setValue("bsed", date(2026, 12));
    System.out.println("payer with \"same\": " + names(refLink.openLookup("sinsurstd")));
    FormShowParameter linkParameter = new FormShowParameter();
    linkParameter.setFormId("sitbs_coanddimref");
    linkParameter.setCustomParam("welfarePayerId", billed.getPkValue());
    linkParameter.setCustomParam("orgId", String.valueOf(orgA.getPkValue()));
    FormView billedLink = HOME.open(linkParameter);
    billedLink.getModel().setValue("bsed", date(2026, 12));
    System.out.println("payer without: " + names(billedLink.openLookup("sinsurstd")));

    System.out.println("== 10. Standard list");
    FormView list = HOME.open(listParameter(null));
    FormView history = HOME.open(listParameter("hisinfolist"));
    System.out.println("insertdatabtn visible " + list.visible.get("insertdatabtn") + "; columns " + columns(list)
        + "; history view columns " + columns(history));

    System.out.println("== 11. showallcoref");
    list.invokeOperation("showallcoref", OperateOption.create());
    FormShowParameter shown = list.children.get(0).getFormShowParameter();
    System.out.println("opened " + shown.getFormId() + " " + shown.getCustomParams() + " on page " + shown.getPageId()
        + " (list page " + list.getPageId() + ", session " + RequestContext.get().getLocalSessionId() + ")");

    System.out.println("== 12. Closing child forms of the list (" + list.rows.length + " rows)");
    FormShowParameter other = new FormShowParameter();
    other.setCloseCallBack(new CloseCallBack(list.getPlugin(), "other"));
    FormShowParameter maintenance = new FormShowParameter();
    maintenance.setCloseCallBack(new CloseCallBack(list.getPlugin(), "sitbs_sinsurstdmd"));
    DataStore.insert("sitbs_sinsurstd", "name", "New standard", "createorg", orgA, "firstbsed", date(2026, 1));
    list.open(other).close();
    System.out.println("other closed: " + list.rows.length + " rows");
    list.open(maintenance).close();
    System.out.println("sitbs_sinsurstdmd closed: " + list.rows.length + " rows");
  }

  private static FormView openPayer(Object pkId) {
    FormShowParameter parameter = new FormShowParameter();
    parameter.setFormId("sitbs_welfarepayer");
    parameter.setPkId(pkId);
    parameter.setCheckRightAppId("app-sitbs");
    return HOME.open(parameter);
  }

  private static ListShowParameter listParameter(String hisInfoList) {
    ListShowParameter parameter = new ListShowParameter();
    parameter.setFormId("sitbs_sinsurstd");
    parameter.setCustomParam("hisinfolist", hisInfoList);
    return parameter;
  }

  private static String names(FormView lookup) {
    return lookup == null ? "no list"
        : Arrays.stream(lookup.rows).map(row -> row.getString("name")).collect(Collectors.joining(", "));
  }

  private static String place(FormView page) {
    return page.getModel().getDataEntity().getString("placeofwelfare.name");
  }

  private static String columns(FormView list) {
    return list.columns.stream().map(column -> column.getListFieldKey()).collect(Collectors.joining(","));
  }

  private static Date date(int year, int month) {
    return new GregorianCalendar(year, month - 1, 1).getTime();
  }
}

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
  static FormView home;
  static DynamicObject orgA;
  static DynamicObject china;
  static DynamicObject shanghai;
  static DynamicObject beijing;
  static DynamicObject lawEntity;
  static DynamicObject linked;
  static DynamicObject billed;
  static DynamicObject appParam;

  static void storeRows() {
    DataStore.clear();
    home = new FormView(new FormShowParameter(), null);
    orgA = DataStore.insert("bos_org", "name", "Org A");
    DynamicObject orgB = DataStore.insert("bos_org", "name", "Org B");
    china = DataStore.insert("bd_country", "name", "China");
    DynamicObject japan = DataStore.insert("bd_country", "name", "Japan");
    shanghai = DataStore.insert("sitbs_placeofwelfare", "name", "Shanghai", "country", china);
    beijing = DataStore.insert("sitbs_placeofwelfare", "name", "Beijing", "country", china);
    DataStore.insert("sitbs_placeofwelfare", "name", "Tokyo", "country", japan);
    lawEntity = DataStore.insert("sitbs_lawentity", "name", "LE propctl 4", "propctl", ",1,4,");
    DataStore.insert("sitbs_lawentity", "name", "LE type 3", "propctl", ",2,", "entitytype", "3");
    DataStore.insert("sitbs_lawentity", "name", "LE other", "propctl", ",2,", "entitytype", "1");
    DynamicObject usedLawEntity = DataStore.insert("sitbs_lawentity", "name", "LE used", "propctl", ",4,");
    DataStore.insert("sitbs_sinsurdclrule", "name", "CN declaration", "country", china);
    DataStore.insert("sitbs_sinsurdclrule", "name", "JP declaration", "country", japan);
    DataStore.insert("sitbs_basecalrule", "name", "CN base A", "country", china, "createorg", orgA);
    DataStore.insert("sitbs_basecalrule", "name", "CN base B", "country", china, "createorg", orgB);
    DataStore.insert("sitbs_sinsurstd", "name", "SH 2026", "insurarea", shanghai, "createorg", orgA, "firstbsed", date(2026, 1));
    DataStore.insert("sitbs_sinsurstd", "name", "BJ 2026", "insurarea", beijing, "createorg", orgA, "firstbsed", date(2026, 1));
    DataStore.insert("sitbs_sinsurstd", "name", "SH 2027", "insurarea", shanghai, "createorg", orgA, "firstbsed", date(2027, 6));
    DataStore.insert("sitbs_sinsurstd", "name", "SH B", "insurarea", shanghai, "createorg", orgB, "firstbsed", date(2026, 1));
    linked = DataStore.insert("sitbs_welfarepayer", "name", "Linked payer", "org", orgA, "country", china,
        "placeofwelfare", shanghai, "lawentity", usedLawEntity, "enable", "1", "sinsurstdcontrol", "same");
    billed = DataStore.insert("sitbs_welfarepayer", "name", "Billed payer", "org", orgA, "country", china,
        "placeofwelfare", shanghai, "enable", "1");
    DataStore.insert("sitbs_coanddimref", "welfarepayer", linked, "org", orgA);
    DataStore.insert("sitbs_insuredbill", "welfarepayer", billed);
    appParam = DataStore.insert("sitbs_appparam", "isrellawentity", true);
    AppHelper.register("app-sitbs", "sitbs");
    SITPermissionServiceHelper.grant(1L, "sitbs", "sitbs_coanddimref", "47156aff000000ac");
    RequestContext.get().setCurrUserId(1L);
  }

  public static void main(String[] args) {
    storeRows();
    FormView page = openPayer(null);
    FormView linkedPage = openPayer(linked.getPkValue());
    FormView billedPage = openPayer(billed.getPkValue());
    show("1. new payer: law entity mandatory", page.<FieldEdit>getControl("lawentity").isMustInput());
    show("1. place enabled: new, linked, billed", page.enabled.get("placeofwelfare") + ", "
        + linkedPage.enabled.get("placeofwelfare") + ", " + billedPage.enabled.get("placeofwelfare"));
    show("1. billed payer's changed fields", BizChangedHelper.getBizChangedSet(billedPage.getModel().getDataEntity()));
    show("2. place lookup without country", names(page.openLookup("placeofwelfare")) + " " + page.tips);
    page.getModel().setValue("org", orgA.getPkValue());
    page.getModel().setValue("country", china.getPkValue());
    FormView lookup = page.openLookup("placeofwelfare");
    show("2. place lookup in China", names(lookup));
    lookup.pick(beijing.getPkValue());
    show("3. new payer picks Beijing", place(page));
    linkedPage.openLookup("placeofwelfare").pick(beijing.getPkValue());
    show("3. linked payer picks Beijing", linkedPage.confirmMessage);
    linkedPage.answer(MessageBoxResult.Cancel);
    show("3. Cancel", place(linkedPage));
    linkedPage.openLookup("placeofwelfare").pick(beijing.getPkValue());
    linkedPage.answer(MessageBoxResult.Yes);
    show("3. Yes", place(linkedPage));
    billedPage.openLookup("placeofwelfare").pick(beijing.getPkValue());
    show("3. billed payer picks Beijing", place(billedPage) + ", enabled " + billedPage.enabled.get("placeofwelfare"));
    show("4. law entity lookup", names(page.openLookup("lawentity")));
    FormView noCountry = openPayer(null);
    show("5. declaration rules without country", names(noCountry.openLookup("sinsurdclrule")) + " " + noCountry.tips);
    show("5. declaration rules", names(page.openLookup("sinsurdclrule")));
    show("5. base calculation rules of Org A", names(page.openLookup("basecalrule")));
    page.getModel().setValue("lawentity", lawEntity.getPkValue());
    page.invokeOperation("save", OperateOption.create());
    show("6. save", page.confirmMessage + " " + page.confirmDetail);
    page.answer(MessageBoxResult.Cancel);
    show("6. Cancel: stored id", page.getModel().getDataEntity().getPkValue());
    page.invokeOperation("save", OperateOption.create());
    page.answer(MessageBoxResult.Yes);
    show("6. Yes: stored id", page.getModel().getDataEntity().getPkValue());
    DataStore.save(appParam.set("isrellawentity", false));
    FormView offPage = openPayer(null);
    offPage.invokeOperation("save", OperateOption.create());
    show("6. parameter off: confirm, stored id", offPage.confirmMessage + ", " + offPage.getModel().getDataEntity().getPkValue());
    DataStore.save(appParam.set("isrellawentity", true));
    RequestContext.get().setCurrUserId(2L);
    offPage.invokeOperation("saveref", OperateOption.create());
    show("7. saveref without permission", offPage.tips + " " + offPage.confirmMessage);
    RequestContext.get().setCurrUserId(1L);
    linkedPage.invokeOperation("saveref", OperateOption.create());
    linkedPage.answer(MessageBoxResult.Yes);
    FormView link = home.children.get(home.children.size() - 1);
    show("8. saveref: payer page closed", linkedPage.closed + "; opened " + link.getFormShowParameter().getFormId()
        + link.getFormShowParameter().getCustomParams() + " holding " + link.getModel().getValue("welfarepayer.name")
        + " of " + link.getModel().getValue("org.name"));
    link.getModel().setValue("bsed", date(2026, 12));
    show("9. standards for a \"same\" payer in Beijing", names(link.openLookup("sinsurstd")));
    FormView billedLink = openLink(billed.getPkValue());
    show("9. standards for another", names(billedLink.openLookup("sinsurstd")));
    FormView list = openList("option", null);
    show("10. list: insertdatabtn visible", list.visible.get("insertdatabtn") + ", columns " + columns(list));
    show("10. history list columns", columns(openList("hisinfolist", "hisinfolist")));
    list.invokeOperation("showallcoref", OperateOption.create());
    FormShowParameter shown = list.children.get(0).getFormShowParameter();
    show("11. showallcoref opens", shown.getFormId() + shown.getCustomParams() + " on page " + shown.getPageId()
        + " (list page " + list.getPageId() + ", session " + RequestContext.get().getLocalSessionId() + ")");
    DataStore.insert("sitbs_sinsurstd", "name", "New standard", "createorg", orgA);
    show("12. list rows; other closed; sitbs_sinsurstdmd closed", list.rows.length + ", "
        + closeChild(list, "other") + ", " + closeChild(list, "sitbs_sinsurstdmd"));
  }

  static FormView openPayer(Object pkId) {
    FormShowParameter parameter = new FormShowParameter();
    parameter.setFormId("sitbs_welfarepayer");
    parameter.setPkId(pkId);
    parameter.setCheckRightAppId("app-sitbs");
    return home.open(parameter);
  }

  static FormView openLink(Object payerId) {
    FormShowParameter parameter = new FormShowParameter();
    parameter.setFormId("sitbs_coanddimref");
    parameter.setCustomParam("welfarePayerId", payerId);
    parameter.setCustomParam("orgId", String.valueOf(orgA.getPkValue()));
    FormView link = home.open(parameter);
    link.getModel().setValue("bsed", date(2026, 12));
    return link;
  }

  static FormView openList(String paramKey, String paramValue) {
    ListShowParameter parameter = new ListShowParameter();
    parameter.setFormId("sitbs_sinsurstd");
    parameter.setCustomParam(paramKey, paramValue);
    return home.open(parameter);
  }

  static int closeChild(FormView list, String actionId) {
    FormShowParameter parameter = new FormShowParameter();
    parameter.setCloseCallBack(new CloseCallBack(list.getPlugin(), actionId));
    list.open(parameter).close();
    return list.rows.length;
  }

  static String names(FormView lookup) {
    return lookup == null ? "no list" : Arrays.stream(lookup.rows).map(row -> row.getString("name")).collect(Collectors.joining(", "));
  }

  static String place(FormView page) {
    return page.getModel().getDataEntity().getString("placeofwelfare.name");
  }

  static String columns(FormView list) {
    return list.columns.stream().map(column -> column.getListFieldKey()).collect(Collectors.joining(","));
  }

  static Date date(int year, int month) {
    return new GregorianCalendar(year, month - 1, 1).getTime();
  }

  private static void show(String what, Object value) {
    System.out.println(what + ": " + value);
  }
}

// The jobs of the two plug-ins and the link page, on the example's rows, with the form platform stand-in.
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.field.FieldEdit;
import kd.bos.orm.DataStore;
import kd.sit.sitbp.business.datachanged.BizChangedHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JobsTest {
  private static final String PLACE = "placeofwelfare";

  @BeforeEach
  void storeRows() {
    // Each test starts from freshly stored example rows with user 1 signed in, so a parameter
    // switched off, a user change or a row added in one test does not reach the next.
    Example.storeRows();
  }

  @Test
  void lawEntityIsMandatoryOnlyWithTheParameterOn() {
    // The example stores isrellawentity as true, so the law entity is mandatory; a page opened
    // after saving false is not.
    assertTrue(Example.openPayer(null).<FieldEdit>getControl("lawentity").isMustInput());
    DataStore.save(Example.appParam.set("isrellawentity", false));
    assertFalse(Example.openPayer(null).<FieldEdit>getControl("lawentity").isMustInput());
  }

  @Test
  void placeOfWelfareIsEditableUnlessAnotherBillRefersToThePayer() {
    // The linked payer is referred to only by a sitbs_coanddimref row and keeps the field enabled,
    // while the billed payer, referred to by a sitbs_insuredbill row, is locked.
    assertTrue(Example.openPayer(null).enabled.get(PLACE));
    assertTrue(Example.openPayer(Example.linked.getPkValue()).enabled.get(PLACE));
    assertFalse(Example.openPayer(Example.billed.getPkValue()).enabled.get(PLACE));
  }

  @Test
  void lookupsNeedACountry() {
    FormView page = Example.openPayer(null);
    for (String lookup : List.of(PLACE, "sinsurdclrule", "basecalrule")) {
      assertNull(page.openLookup(lookup));
    }
    // Without a country, each of the three lookups opens no list and adds one tip, which gives
    // three equal tips.
    assertEquals(List.of("请先维护国家/地区。", "请先维护国家/地区。", "请先维护国家/地区。"), page.tips);
  }

  @Test
  void lookupsListOnlyTheirRows() {
    FormView page = Example.openPayer(null);
    page.getModel().setValue("org", Example.orgA.getPkValue());
    page.getModel().setValue("country", Example.china.getPkValue());
    // Tokyo belongs to Japan, so only China's two places are listed; of the four law entities,
    // only these two are expected.
    assertEquals("Shanghai, Beijing", Example.names(page.openLookup(PLACE)));
    assertEquals("LE propctl 4, LE type 3", Example.names(page.openLookup("lawentity")));
    assertEquals("CN declaration", Example.names(page.openLookup("sinsurdclrule")));
    // Both base rules are in China, but only CN base A was created by Org A, the payer's org.
    assertEquals("CN base A", Example.names(page.openLookup("basecalrule")));
  }

  @Test
  void aPickIsSetOnANewPayerOrOneThatNothingRefersTo() {
    FormView page = Example.openPayer(null);
    page.getModel().setValue("country", Example.china.getPkValue());
    page.openLookup(PLACE).pick(Example.beijing.getPkValue());
    assertEquals("Beijing", Example.place(page));
    Object payerId = DataStore.insert("sitbs_welfarepayer", "country", Example.china, PLACE, Example.shanghai).getPkValue();
    FormView stored = Example.openPayer(payerId);
    stored.openLookup(PLACE).pick(Example.beijing.getPkValue());
    // A stored payer that no other row refers to takes the pick without a confirm box.
    assertNull(stored.confirmMessage);
    assertEquals("Beijing", Example.place(stored));
  }

  @Test
  void aChangedPickOnALinkedPayerAsksFirst() {
    FormView page = Example.openPayer(Example.linked.getPkValue());
    page.openLookup(PLACE).pick(Example.beijing.getPkValue());
    assertEquals("参保地已被参保单位-参保标准关联关系引用，确认修改参保地吗？", page.confirmMessage);
    // Cancel keeps Shanghai; the second pick, answered Yes, sets Beijing.
    page.answer(MessageBoxResult.Cancel);
    assertEquals("Shanghai", Example.place(page));
    page.openLookup(PLACE).pick(Example.beijing.getPkValue());
    page.answer(MessageBoxResult.Yes);
    assertEquals("Beijing", Example.place(page));
  }

  @Test
  void aPickOnABilledPayerRestoresTheStoredPlace() {
    FormView page = Example.openPayer(Example.billed.getPkValue());
    // Setting Beijing directly first marks the field as changed, so the later assertions show that
    // the pick both restores Shanghai and clears that mark.
    page.getModel().setValue(PLACE, Example.beijing.getPkValue());
    page.openLookup(PLACE).pick(Example.beijing.getPkValue());
    assertEquals("Shanghai", Example.place(page));
    assertFalse(page.enabled.get(PLACE));
    assertFalse(BizChangedHelper.getBizChangedSet(page.getModel().getDataEntity()).contains(PLACE));
  }

  @Test
  void saveAsksFirstWithTheParameterOn() {
    FormView page = Example.openPayer(Example.linked.getPkValue());
    page.invokeOperation("save", OperateOption.create());
    // The detail joins the linked payer's law entity, country and place with the four characters
    // backslash, r, backslash, n, not a real line break.
    assertEquals("法律实体：LE used\\r\\n国家/地区：China\\r\\n参保地：Shanghai", page.confirmDetail);
    page.answer(MessageBoxResult.Cancel);
    FormView newPage = Example.openPayer(null);
    newPage.invokeOperation("save", OperateOption.create());
    newPage.answer(MessageBoxResult.Cancel);
    // Cancel leaves the new payer unsaved, so it still has no id; answering Yes on a second save
    // stores it.
    assertNull(newPage.getModel().getDataEntity().getPkValue());
    newPage.invokeOperation("save", OperateOption.create());
    newPage.answer(MessageBoxResult.Yes);
    assertTrue(DataStore.load(newPage.getModel().getDataEntity().getPkValue()) != null);
  }

  @Test
  void saveWithTheParameterOffSavesAtOnce() {
    DataStore.save(Example.appParam.set("isrellawentity", false));
    FormView page = Example.openPayer(null);
    page.invokeOperation("save", OperateOption.create());
    assertNull(page.confirmMessage);
    assertTrue(page.getModel().getDataEntity().getPkValue() != null);
  }

  @Test
  void saverefNeedsTheAddPermission() {
    // Only user 1 holds the add permission on sitbs_coanddimref, so user 2 gets the tip and
    // nothing is saved or asked.
    RequestContext.get().setCurrUserId(2L);
    FormView page = Example.openPayer(null);
    page.invokeOperation("saveref", OperateOption.create());
    assertEquals(List.of("当前用户不具有参保单位-参保标准关联关系的新增权限，请联系管理员。"), page.tips);
    assertNull(page.confirmMessage);
    assertNull(page.getModel().getDataEntity().getPkValue());
  }

  @Test
  void saverefOpensTheLinkPageWithThePayerAndOrg() {
    FormView page = Example.openPayer(Example.linked.getPkValue());
    page.invokeOperation("saveref", OperateOption.create());
    page.answer(MessageBoxResult.Yes);
    // The link page is the last form the home view opened.
    FormView link = Example.home.children.get(Example.home.children.size() - 1);
    assertTrue(page.closed);
    assertEquals("sitbs_coanddimref", link.getFormShowParameter().getFormId());
    assertEquals("Linked payer", link.getModel().getValue("welfarepayer.name"));
    assertEquals("Org A", link.getModel().getValue("org.name"));
  }

  @Test
  void standardLookupNarrowsToOrgDateAndThePayersPlace() {
    // The link date is 2026-12-01, so SH 2027 (starting 2027-06) and SH B (Org B) drop out. The
    // linked payer, whose sinsurstdcontrol is same, gets only its Shanghai standard, and the
    // billed payer gets both of Org A's 2026 standards.
    assertEquals("SH 2026", Example.names(Example.openLink(Example.linked.getPkValue()).openLookup("sinsurstd")));
    assertEquals("SH 2026, BJ 2026", Example.names(Example.openLink(Example.billed.getPkValue()).openLookup("sinsurstd")));
  }

  @Test
  void historyViewsDropTheDescriptionColumn() {
    FormView list = Example.openList("option", null);
    // A plain list hides insertdatabtn and shows five columns, while either history view drops
    // description.
    assertFalse(list.visible.get("insertdatabtn"));
    assertEquals("number,name,insurarea,firstbsed,description", Example.columns(list));
    assertEquals("number,name,insurarea,firstbsed", Example.columns(Example.openList("hisinfolist", "hisinfolist")));
    assertEquals("number,name,insurarea,firstbsed", Example.columns(Example.openList("option", "showhisversion")));
  }

  @Test
  void showAllCorefOpensTheCurrentLinks() {
    FormView list = Example.openList("option", null);
    list.invokeOperation("showallcoref", OperateOption.create());
    FormShowParameter shown = list.children.get(0).getFormShowParameter();
    assertEquals("sitbs_coanddimref", shown.getFormId());
    assertEquals("1", shown.getCustomParam("currentversion"));
    // The link list is the list's first child, and its page id joins the list page id, the form id
    // and the session id.
    assertEquals(list.getPageId() + "sitbs_coanddimref" + RequestContext.get().getLocalSessionId(), shown.getPageId());
  }

  @Test
  void onlyTheStandardFormReloadsTheList() {
    FormView list = Example.openList("option", null);
    DataStore.insert("sitbs_sinsurstd", "name", "New", "createorg", Example.orgA);
    // Example stored four standards. The row added after opening shows only once a child closes
    // with action sitbs_sinsurstdmd, which reloads five rows.
    assertEquals(4, Example.closeChild(list, "other"));
    assertEquals(5, Example.closeChild(list, "sitbs_sinsurstdmd"));
  }
}

/*
 * Answers two lookups about sitbs_welfarepayer rows. getReferencedBillFromIdsByCompanyId scans
 * every row in DataStore and collects the entity names of rows that have a field referring to the
 * given payer. getCompanyAndRefArea reads the given payers with one query and maps each id to its
 * place of welfare id.
 */
package kd.sit.sitbs.business.socinsurance.company.service;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 参保单位（缴纳主体）服务
 */
public class CompanyService {

  private static final String WELFARE_PAYER = "sitbs_welfarepayer";

  /**
   * 引用该缴纳主体的单据标识
   */
  public static Set<String> getReferencedBillFromIdsByCompanyId(long payerId) {
    Set<String> billFromIds = new HashSet<>();
    for (DynamicObject row : DataStore.rows()) {
      // Only a row's own field values are checked, so a reference held inside a nested value is
      // not seen.
      for (Object value : row.getValues().values()) {
        if (value instanceof DynamicObject && WELFARE_PAYER.equals(((DynamicObject) value).getEntityName())
            && ((DynamicObject) value).getLong("id") == payerId) {
          billFromIds.add(row.getEntityName());
        }
      }
    }
    return billFromIds;
  }

  /**
   * 缴纳主体ID与其参保地ID，未维护参保地的不在其中
   */
  public static Map<Long, Long> getCompanyAndRefArea(List<Long> payerIds) {
    Map<Long, Long> areas = new HashMap<>(payerIds.size());
    DynamicObject[] payers = new HRBaseServiceHelper(WELFARE_PAYER)
        .query("id,placeofwelfare", new QFilter[] {new QFilter("id", "in", payerIds)});
    for (DynamicObject payer : payers) {
      // Payers without a place, and ids the query does not return, are left out of the map.
      if (payer.get("placeofwelfare") != null) {
        areas.put(payer.getLong("id"), payer.getLong("placeofwelfare.id"));
      }
    }
    return areas;
  }
}

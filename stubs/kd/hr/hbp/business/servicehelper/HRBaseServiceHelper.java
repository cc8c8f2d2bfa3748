// Form platform stand-in: store queries of one entity.
package kd.hr.hbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
  private final String entityName;

  public HRBaseServiceHelper(String entityName) {
    this.entityName = entityName;
  }

  public static HRBaseServiceHelper create(String entityName) {
    return new HRBaseServiceHelper(entityName);
  }

  public DynamicObject[] query(String selectProperties, QFilter[] filters) {
    // The property list is ignored and whole rows are returned.
    return DataStore.query(entityName, filters);
  }

  public DynamicObject queryOne(String selectProperties, Object pk) {
    return DataStore.load(pk);
  }
}

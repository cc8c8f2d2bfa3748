// Form platform stand-in: the data behind a form, new or loaded from the store.
package kd.bos.entity.datamodel;

import java.util.Collections;
import java.util.Objects;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.DataStore;
import kd.bos.service.IBaseDataService;
import kd.sit.sitbp.business.datachanged.BizChangedHelper;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;

public class DataModel {
  private final Properties meta;
  private final DynamicObject dataEntity;

  public DataModel(String entityName, Properties meta, Object pkId) {
    this.meta = meta;
    this.dataEntity = pkId == null ? new DynamicObject(entityName) : DataStore.load(pkId);
  }

  public DynamicObject getDataEntity() {
    return dataEntity;
  }

  /**
   * This stub ignores the flag, whereas on the platform true also loads the entry rows.
   */
  public DynamicObject getDataEntity(boolean includeEntries) {
    return dataEntity;
  }

  public MainEntityType getDataEntityType() {
    return new MainEntityType(meta.getProperty("mainorg"));
  }

  public Object getValue(String key) {
    return dataEntity.get(key);
  }

  /** A number set on a basedata field is the id of the stored row to refer to. */
  public void setValue(String key, Object value) {
    if (value instanceof Number && meta.getProperty(key, "").startsWith("basedata:")) {
      value = DataStore.load(value);
    }
    if (!Objects.equals(idOf(dataEntity.get(key)), idOf(value))) {
      BizChangedHelper.operateBizChangedSet(dataEntity, Collections.singletonList(key),
          BizChangedHelper.OperateEnum.ADD);
    }
    dataEntity.set(key, value);
  }

  /**
   * Every service type gets the same permission filter in this stub, unlike the platform, which
   * returns the service asked for.
   */
  public Object getService(Class<?> serviceType) {
    return (IBaseDataService) SITPermissionServiceHelper::getBaseDataFilter;
  }

  private static Object idOf(Object value) {
    return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
  }
}

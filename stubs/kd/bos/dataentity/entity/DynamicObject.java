// Form platform stand-in: one entity row; a basedata value is the referred row.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
  private final String entityName;
  private final Map<String, Object> values = new HashMap<>();

  public DynamicObject(String entityName) {
    this.entityName = entityName;
  }

  public String getEntityName() {
    return entityName;
  }

  public Map<String, Object> getValues() {
    return values;
  }

  /** Reads a dotted key through references; an empty reference reads as null. */
  public Object get(String key) {
    int dot = key.indexOf('.');
    if (dot < 0) {
      return values.get(key);
    }
    DynamicObject ref = (DynamicObject) values.get(key.substring(0, dot));
    return ref == null ? null : ref.get(key.substring(dot + 1));
  }

  public DynamicObject set(String key, Object value) {
    values.put(key, value);
    return this;
  }

  public long getLong(String key) {
    Object value = get(key);
    return value == null ? 0L : ((Number) value).longValue();
  }

  public String getString(String key) {
    Object value = get(key);
    return value == null ? null : value.toString();
  }

  public Object getPkValue() {
    return values.get("id");
  }

  public DynamicObject copy() {
    DynamicObject copy = new DynamicObject(entityName);
    copy.values.putAll(values);
    return copy;
  }
}

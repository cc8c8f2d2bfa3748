// Form platform stand-in: the in-memory store of every entity's rows, by id unique across entities.
package kd.bos.orm;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class DataStore {
  private static final Map<Long, DynamicObject> ROWS = new LinkedHashMap<>();
  private static long lastId;

  /** Stores a copy of the row; an unsaved row gets a new id first. */
  public static long save(DynamicObject row) {
    long id = row.getLong("id");
    if (id == 0L) {
      id = ++lastId;
      row.set("id", id);
    }
    ROWS.put(id, row.copy());
    return id;
  }

  /** Stores a new row of the entity with the given keys and values. */
  public static DynamicObject insert(String entityName, Object... keyValues) {
    DynamicObject row = new DynamicObject(entityName);
    for (int i = 0; i < keyValues.length; i += 2) {
      row.set((String) keyValues[i], keyValues[i + 1]);
    }
    save(row);
    return row;
  }

  public static DynamicObject load(Object id) {
    DynamicObject row = ROWS.get(((Number) id).longValue());
    return row == null ? null : row.copy();
  }

  public static Collection<DynamicObject> rows() {
    return ROWS.values();
  }

  public static DynamicObject[] query(String entityName, QFilter... filters) {
    return ROWS.values().stream()
        .filter(row -> row.getEntityName().equals(entityName) && Arrays.stream(filters).allMatch(f -> f.test(row)))
        .toArray(DynamicObject[]::new);
  }

  public static void clear() {
    ROWS.clear();
  }
}

// Form platform stand-in: each data entity's set of changed business fields.
package kd.sit.sitbp.business.datachanged;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import kd.bos.dataentity.entity.DynamicObject;

public class BizChangedHelper {
  private static final Map<DynamicObject, Set<String>> CHANGED = new WeakHashMap<>();

  public enum OperateEnum {
    ADD, DELETE
  }

  public static void operateBizChangedSet(DynamicObject dataEntity, List<String> keys, OperateEnum operate) {
    if (operate == OperateEnum.ADD) {
      getBizChangedSet(dataEntity).addAll(keys);
    } else {
      getBizChangedSet(dataEntity).removeAll(keys);
    }
  }

  public static Set<String> getBizChangedSet(DynamicObject dataEntity) {
    return CHANGED.computeIfAbsent(dataEntity, key -> new HashSet<>());
  }
}

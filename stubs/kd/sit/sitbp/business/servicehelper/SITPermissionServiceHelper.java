// Form platform stand-in: permissions, none until granted, and the rows that an org may use.
package kd.sit.sitbp.business.servicehelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.orm.query.QFilter;

public class SITPermissionServiceHelper {
  private static final Set<List<Object>> GRANTED = new HashSet<>();

  public static void grant(long userId, String appNumber, String entityName, String permItemId) {
    GRANTED.add(Arrays.asList(userId, appNumber, entityName, permItemId));
  }

  public static boolean hasPerm(long userId, String appNumber, String entityName, String permItemId) {
    return GRANTED.contains(Arrays.asList(userId, appNumber, entityName, permItemId));
  }

  /** The rows that the org created. */
  public static QFilter getBaseDataFilter(String entityName, long orgId) {
    return new QFilter("createorg", "=", orgId);
  }
}

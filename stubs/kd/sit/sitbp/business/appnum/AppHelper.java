// Form platform stand-in: the apps registered with the platform, number by id.
package kd.sit.sitbp.business.appnum;

import java.util.HashMap;
import java.util.Map;

public class AppHelper {
  private static final Map<String, String> APPS = new HashMap<>();

  public static void register(String appId, String appNumber) {
    APPS.put(appId, appNumber);
  }

  public static String getAppNumberById(String appId) {
    return APPS.get(appId);
  }
}

// Form platform stand-in: string checks of the HR layer.
package kd.hr.hbp.common.util;

import kd.bos.dataentity.utils.StringUtils;

public class HRStringUtils extends StringUtils {
  public static boolean isNotEmpty(String text) {
    return text != null && !text.isEmpty();
  }
}

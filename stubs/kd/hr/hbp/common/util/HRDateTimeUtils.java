// Form platform stand-in: dates to and from text.
package kd.hr.hbp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HRDateTimeUtils {
  public static Date parseDate(String text, String pattern) throws ParseException {
    return new SimpleDateFormat(pattern).parse(text);
  }

  public static String format(Date date, String pattern) {
    return new SimpleDateFormat(pattern).format(date);
  }
}

// Form platform stand-in: logs to standard error.
package kd.bos.logging;

public class LogFactory {
  public static Log getLog(Class<?> type) {
    return msg -> System.err.println(type.getName() + " ERROR " + msg);
  }
}

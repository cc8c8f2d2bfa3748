// Form platform stand-in: a log.
package kd.bos.logging;

public interface Log {
  void error(String msg);
}

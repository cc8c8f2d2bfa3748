// Form platform stand-in: the current user and session.
package kd.bos.context;

import java.util.UUID;

public class RequestContext {
  /**
   * This stub uses one shared instance, whereas the platform binds a context to each request
   * thread.
   */
  private static final RequestContext CURRENT = new RequestContext();
  private final String localSessionId = UUID.randomUUID().toString();
  private long currUserId;

  public static RequestContext get() {
    return CURRENT;
  }

  public long getCurrUserId() {
    return currUserId;
  }

  public void setCurrUserId(long currUserId) {
    this.currUserId = currUserId;
  }

  public String getLocalSessionId() {
    return localSessionId;
  }
}

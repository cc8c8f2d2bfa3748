// Form platform stand-in: text resources, answered with the text given.
package kd.bos.dataentity.resource;

public class ResManager {
  public static String loadKDString(String text, String resourceId, String project) {
    return text;
  }
}

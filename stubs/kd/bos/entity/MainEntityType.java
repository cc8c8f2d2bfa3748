// Form platform stand-in: an entity's type, naming its main org field.
package kd.bos.entity;

public class MainEntityType {
  private final String mainOrg;

  public MainEntityType(String mainOrg) {
    this.mainOrg = mainOrg;
  }

  public String getMainOrg() {
    return mainOrg;
  }
}

// Form platform stand-in: a list control, whose refresh loads its rows again.
package kd.bos.list;

public class BillList {
  private final Runnable loader;

  public BillList(Runnable loader) {
    this.loader = loader;
  }

  public void refresh() {
    loader.run();
  }
}

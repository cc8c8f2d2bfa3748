// Form platform stand-in: what a list or lookup is opened with.
package kd.bos.list;

import kd.bos.form.FormShowParameter;
import kd.bos.orm.query.QFilter;

public class ListShowParameter extends FormShowParameter {
  private final ListFilterParameter listFilterParameter = new ListFilterParameter();
  private boolean lookUp;

  public ListFilterParameter getListFilterParameter() {
    return listFilterParameter;
  }

  public boolean isLookUp() {
    return lookUp;
  }

  public void setLookUp(boolean lookUp) {
    this.lookUp = lookUp;
  }

  public static class ListFilterParameter {
    private QFilter filter;

    public QFilter getFilter() {
      return filter;
    }

    public void setFilter(QFilter filter) {
      this.filter = filter;
    }
  }
}

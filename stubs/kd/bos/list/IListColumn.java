// Form platform stand-in: a list column.
package kd.bos.list;

public interface IListColumn {
  String getListFieldKey();
}

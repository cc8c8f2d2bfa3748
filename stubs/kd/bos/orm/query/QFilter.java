// Form platform stand-in: a condition on a row's property; and/or join further filters to it.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.function.Predicate;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Evaluates rows in memory, not as a database query; only <=, like, in and not in are handled, and
 * any other operator falls back to text equality.
 */
public class QFilter {
  private final String property;
  private final String cp;
  private final Object value;
  private Predicate<DynamicObject> predicate = this::matches;

  public QFilter(String property, String cp, Object value) {
    this.property = property;
    this.cp = cp;
    this.value = value;
  }

  public QFilter and(QFilter filter) {
    predicate = predicate.and(filter::test);
    return this;
  }

  public QFilter or(QFilter filter) {
    predicate = predicate.or(filter::test);
    return this;
  }

  public boolean test(DynamicObject row) {
    return predicate.test(row);
  }

  /** A number as property stands for itself; a reference compares by its id. */
  @SuppressWarnings("unchecked")
  private boolean matches(DynamicObject row) {
    Object left = property.matches("\\d+") ? property : row.get(property);
    if (left instanceof DynamicObject) {
      left = ((DynamicObject) left).getPkValue();
    }
    switch (cp) {
      case "<=":
        return left != null && ((Comparable<Object>) left).compareTo(value) <= 0;
      case "like":
        return left != null && left.toString().matches("\\Q" + value.toString().replace("%", "\\E.*\\Q") + "\\E");
      case "in":
        return contains(left);
      case "not in":
        return !contains(left);
      default:
        return String.valueOf(left).equals(String.valueOf(value));
    }
  }

  private boolean contains(Object left) {
    return ((Collection<?>) value).stream().anyMatch(item -> String.valueOf(item).equals(String.valueOf(left)));
  }
}

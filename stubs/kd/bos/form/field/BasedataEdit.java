// Form platform stand-in: a basedata field, whose lookup lists the rows of the entity it refers to.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.field.events.BeforeF7SelectListener;

public class BasedataEdit extends FieldEdit {
  private final String refEntity;
  private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

  public BasedataEdit(String key, String refEntity) {
    super(key);
    this.refEntity = refEntity;
  }

  public String getRefEntity() {
    return refEntity;
  }

  public List<BeforeF7SelectListener> getListeners() {
    return listeners;
  }

  public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
    listeners.add(listener);
  }
}

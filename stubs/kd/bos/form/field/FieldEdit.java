// Form platform stand-in: a field control.
package kd.bos.form.field;

public class FieldEdit {
  private final String key;
  private boolean mustInput;

  public FieldEdit(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public boolean isMustInput() {
    return mustInput;
  }

  /**
   * Only stores the flag; nothing enforces it.
   */
  public void setMustInput(boolean mustInput) {
    this.mustInput = mustInput;
  }
}

// Form platform stand-in: a person's answer to a confirm box.
package kd.bos.form;

public enum MessageBoxResult {
  Yes, Cancel
}

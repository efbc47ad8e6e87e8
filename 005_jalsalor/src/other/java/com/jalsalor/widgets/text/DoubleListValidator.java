/*
 * Checks document text after each change, accepting blank text or text that parses to a Double
 * equal to one of the allowed values, and throwing ValidationException otherwise. The allowed
 * values come either from a double array, boxed into a new list, or from a List that must hold
 * only Double objects and is stored as given.
 */
package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Validates that the text of a document is either empty or a Double value contained in a given list of values.
 */
public class DoubleListValidator implements DocumentChangeListener {

  private static final String[] STRINGS = { decode(""), decode("") };

  private List values;

  public DoubleListValidator(double[] values) {
    this.values = toDoubleList(values);
  }

  public DoubleListValidator(List values) {
    // A null list passes this check; any other element type, such as an Integer 1, is rejected.
    requireDoubles(values);
    this.values = values;
  }

  /**
   * Decodes a string that is stored XOR-masked with a five-character key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 21;
        break;
      case 1:
        mask = 78;
        break;
      case 2:
        mask = 3;
        break;
      case 3:
        mask = 88;
        break;
      default:
        mask = 58;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public void setValues(List values) {
    requireDoubles(values);
    this.values = values;
  }

  public List getValues() {
    return values;
  }

  protected void requireDoubles(List<?> values) throws IllegalArgumentException {
    if (values != null) {
      for (Object o : values) {
        if (!(o instanceof Double)) {
          throw new IllegalArgumentException(STRINGS[1] + o + STRINGS[0]);
        }
      }
    }
  }

  @Override
  public void documentChanged(DocumentChangeEvent event) throws ValidationException {
    String txt = "";
    try {
      // Reads the whole document; a BadLocationException is reported as a failed validation.
      txt = event.getDocument().getText(0, event.getDocument().getLength());
    } catch (BadLocationException e) {
      throw new ValidationException();
    }
    // Text that is empty or only whitespace is always accepted.
    if (txt.trim().length() == 0) {
      return;
    }
    try {
      // Double.valueOf ignores surrounding whitespace, and contains compares with Double.equals:
      // "2" becomes 2.0 and matches 2.0, but 0.0 and -0.0 are different values.
      Double value = Double.valueOf(txt);
      if (!values.contains(value)) {
        throw new ValidationException();
      }
    } catch (NumberFormatException nfe) {
      throw new ValidationException();
    }
  }

  private static List toDoubleList(double[] values) {
    List<Double> doubleList = new ArrayList<Double>();
    for (int i = 0; i < values.length; i++) {
      doubleList.add(new Double(values[i]));
    }
    return doubleList;
  }
}

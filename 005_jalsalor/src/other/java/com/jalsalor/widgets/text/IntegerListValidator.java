/*
 * Checks document text after each change, accepting blank text or text that parses to an Integer
 * contained in the allowed values, and throwing ValidationException otherwise. The allowed values
 * come either from an int array, boxed into a new list, or from a List that must hold only Integer
 * objects and is stored by reference, so the caller's later changes to that list affect
 * validation.
 */
package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Validates that the text of a document is either empty or an Integer value contained in a given list of values.
 */
public class IntegerListValidator implements DocumentChangeListener {

  private static final String[] STRINGS = { decode(""), decode("") };

  private List values;

  public IntegerListValidator(int[] values) {
    this.values = toIntegerList(values);
  }

  public IntegerListValidator(List values) {
    // A null list passes this check; an element such as a Long 5 is rejected, because contains
    // would never match it against a parsed Integer.
    requireIntegers(values);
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
        mask = 49;
        break;
      case 1:
        mask = 30;
        break;
      case 2:
        mask = 40;
        break;
      case 3:
        mask = 91;
        break;
      default:
        mask = 61;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public void setValues(List values) {
    requireIntegers(values);
    this.values = values;
  }

  public List getValues() {
    return values;
  }

  protected void requireIntegers(List values) throws IllegalArgumentException {
    if (values != null) {
      Object o;
      for (Iterator i = values.iterator(); i.hasNext();) {
        o = i.next();
        if (!(o instanceof Integer)) {
          throw new IllegalArgumentException(STRINGS[0] + o + STRINGS[1]);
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
    if (txt.trim().length() == 0) {
      // empty text is always accepted
      return;
    }
    try {
      // Unlike blank text, Integer.valueOf does not trim, so " 5" fails to parse; "007" and "+7"
      // both parse to 7, and values beyond the int range fail.
      Integer value = Integer.valueOf(txt);
      if (!values.contains(value)) {
        throw new ValidationException();
      }
    } catch (NumberFormatException nfe) {
      throw new ValidationException();
    }
  }

  private static List<Integer> toIntegerList(int[] values) {
    List<Integer> integerList = new ArrayList<Integer>();
    for (int i = 0; i < values.length; i++) {
      // Boxes each int so that contains can compare it with the parsed Integer.
      integerList.add(Integer.valueOf(values[i]));
    }
    return integerList;
  }
}

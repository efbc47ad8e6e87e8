/*
 * Mandatory text field for hex values: its custom document admits only hex digits, x, X, ';', '-'
 * and space, and validateInput checks the full content with a HexValidator. Outcomes go to an
 * optional ValidatorFeedbackListener, and failures throw ValidationException with the
 * constructor's message. HexAddressTextField reads this field through getText, which returns the
 * content with every match of a static regex removed.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.HexValidator;
import com.jalsalor.widgets.text.FilterDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextValidationContext;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class MandatoryHexTextField extends PTextField implements TextValidator {

  private static final long serialVersionUID = -8626729080782233006L;
  private static final String STRIP_PATTERN;
  private HexValidator validator;
  private ValidatorFeedbackListener validationListener;
  private String errorMessage;

  /**
   * The filtering document is installed first so typed input is checked from the start, and the
   * field is marked mandatory before it registers itself as validator.
   */
  public MandatoryHexTextField(String errorText) {
    validator = new HexValidator();
    errorMessage = errorText;
    setDocument(createDefaultModel());
    setMandatoryEntry(true);
    addValidator(this);
  }

  public void setValidationListener(ValidatorFeedbackListener listener) {
    validationListener = listener;
  }

  @Override
  public String getText() {
    return super.getText().replaceAll(STRIP_PATTERN, "");
  }

  @Override
  protected final Document createDefaultModel() {
    return new MandatoryHexInsertFilter();
  }

  private void notifyInvalid() {
    if (validationListener != null) {
      validationListener.onInvalidated();
    }
  }

  private void notifyValid() {
    if (validationListener != null) {
      validationListener.onValidated();
    }
  }

  public void validateInput(TextValidationContext context) throws ValidationException {
    try {
      Document document = context.getDocument();
      String s = document.getText(0, context.getDocument().getLength());
      // An empty field is reported invalid to the listener but returns without throwing, so the
      // error message is raised only for non-empty text that HexValidator rejects.
      if (s.length() == 0) {
        notifyInvalid();
        return;
      }
      if (!validator.isValid(s)) {
        notifyInvalid();
        throw new ValidationException(errorMessage);
      }

      notifyValid();
    } catch (BadLocationException e) {
      // A range that cannot be read is treated as a rejected value.
      notifyInvalid();
      throw new ValidationException(errorMessage);
    }
  }

  // Decodes the pattern that getText() strips from the field content.
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 73;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 15;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 99;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    STRIP_PATTERN = new String(chars).intern();
  }

  private final class MandatoryHexInsertFilter extends FilterDocument {

    @Override
    public void insertString(int i, String s, AttributeSet attributes) throws BadLocationException {

      int index = 0;
      do {
        if (index >= s.length()) {
          break;
        }
        char c = s.charAt(index);
        // One disallowed character rejects the whole insertion: "0x1F" is inserted, while "0x1F="
        // adds nothing, since '=' is not admitted here.
        if (Character.isDigit(c) || c == 'x' || c == 'X' || c == ';' || c == '-' || c == ' ' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f') {
          index++;
          continue;
        }
        rejectInput();
        return;
      } while (true);
      super.insertString(i, s, attributes);
    }

    private static final long serialVersionUID = 3865000323028672684L;

  }

}

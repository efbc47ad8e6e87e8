/*
 * Text field for hex-style address entry whose typed or pasted input is filtered character by
 * character, and whose full content is validated together with a partner MandatoryHexTextField.
 * The custom document admits only hex digits, x, X, ';', '-', space and '='. validateInput passes
 * the partner's getText result and this field's raw document text to a HexAddressValidator. It
 * reports the outcome to the optional TextFieldValidationListener and throws ValidationException
 * with the constructor's message on failure.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.HexAddressValidator;
import com.jalsalor.widgets.text.FilterDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextValidationContext;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class HexAddressTextField extends PTextField implements TextValidator {

  private static final long serialVersionUID = -8626729080782233006L;
  private static final String STRIP_PATTERN;
  private MandatoryHexTextField partnerField;
  private HexAddressValidator validator;
  private TextFieldValidationListener validationListener;
  private String errorMessage;

  /**
   * The partner is stored and read on every validation, so it must not be null; the filtering
   * document is installed before the field registers itself as validator.
   */
  public HexAddressTextField(String errorText, MandatoryHexTextField partnerTextField) {
    validator = new HexAddressValidator();
    errorMessage = errorText;
    partnerField = partnerTextField;
    setDocument(createDefaultModel());
    addValidator(this);
  }

  public void setValidationListener(TextFieldValidationListener listener) {
    validationListener = listener;
  }

  @Override
  public String getText() {
    return super.getText().replaceAll(STRIP_PATTERN, "");
  }

  @Override
  protected final Document createDefaultModel() {
    return new HexInsertFilter();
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
      // The partner's text goes through its own getText stripping, while this field's text is read
      // raw from the document.
      if (!validator.isValid(partnerField.getText(), s)) {
        notifyInvalid();
        throw new ValidationException(errorMessage);
      }

      notifyValid();
    } catch (BadLocationException e) {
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
          key = 47;
          break;
        case 1:
          key = 107;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 59;
          break;
        default:
          key = 68;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    STRIP_PATTERN = new String(chars).intern();
  }

  private final class HexInsertFilter extends FilterDocument {

    @Override
    public void insertString(int i, String s, AttributeSet attributes) throws BadLocationException {

      int index = 0;
      do {
        if (index >= s.length()) {
          break;
        }
        char c = s.charAt(index);
        // Same character set as MandatoryHexTextField plus '='; one disallowed character rejects
        // the whole insertion, so "0x1F=2" is inserted but "0x1G" adds nothing.
        if (Character.isDigit(c) || c == 'x' || c == 'X' || c == ';' || c == '-' || c == ' ' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f' || c == '=') {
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

/*
 * Text field that filters inserted characters to a hex-like set and checks its whole text against
 * a reference HexTextField through ValueValidator. It registers itself as its own validator. Each
 * validation reads the document text and asks ValueValidator whether it is valid given the
 * reference field's text. It then tells an optional ButtonStateListener to enable or disable, and
 * on failure throws a ValidationException with the configured message. getText hands callers the
 * text with every stripPattern match removed.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.ValueValidator;
import com.nokia.widgets.text.FieldValidator;
import com.nokia.widgets.text.FilterDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.text.ValidationSource;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Text field with additional hex validation
 */
public class ValidatingTextField extends PTextField implements FieldValidator {

  private static final long serialVersionUID = -8626729080782233006L;

  private ValueValidator validator =
    new ValueValidator();

  /**
   * Message carried by every ValidationException this field throws.
   */
  private String errorMessage;

  /**
   * Its text is the first argument to ValueValidator.isValid.
   */
  private HexTextField referenceField;

  /**
   * Optional; while it is null, validation results are not reported.
   */
  private ButtonStateListener validationListener;

  private static final String stripPattern = decode("");

  /**
   * Constructor
   *
   * @param msg
   * @param field
   */
  public ValidatingTextField(final String msg, final HexTextField field) {
    this.errorMessage = msg;
    this.referenceField = field;

    // Installs a HexFilterDocument so that inserted text is filtered.
    setDocument(createDefaultModel());

    // Self-registration makes validate run among the field's validators.
    addValidator(this);
  }

  public void setValidationListener(final ButtonStateListener listener) {
    validationListener = listener;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getText() {
    // Only the returned copy is stripped; the document keeps the raw text.
    return super.getText().replaceAll(stripPattern, "");
  }

  @Override
  protected final Document createDefaultModel() {
    return new HexFilterDocument();
  }

  private void notifyInvalid() {
    if (validationListener != null) {
      validationListener.onDisable();
    }
  }

  private void notifyValid() {
    if (validationListener != null) {
      validationListener.onEnable();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void validate(final ValidationSource fld) throws ValidationException {
    try {
      // The text is read from the source's document, not from this field.
      final String wholeText =
        fld.getDocument().getText(0, fld.getDocument().getLength());

      try {
        final boolean valid =
          validator.isValid(referenceField.getText(),
                         wholeText);

        // The listener is disabled before the exception is thrown, so its state matches the
        // failure.
        if (!valid) {
          notifyInvalid();
          throw new ValidationException(errorMessage);
        }
      } catch (BadLocationException ignore) {
        throw ignore;
      }

      // Reached only when isValid returned true.
      notifyValid();
    } catch (BadLocationException ignore) {
      // A failed document read counts as invalid input.
      notifyInvalid();
      throw new ValidationException(errorMessage);
    }
  }

  // Character-wise XOR decoding of the stored text constants.
  private static String decode(final String encoded) {
    // Each character is XORed with a key that repeats every five positions, so applying this twice
    // returns the input; the result is interned.
    final char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      final int key;

      switch (i % 5) {
        case 0:
          key = 9;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 17;
          break;
        case 3:
          key = 7;
          break;
        default:
          key = 21;
          break;
      }

      chars[i] = (char)(chars[i] ^ key);
    }

    return new String(chars).intern();
  }

  /**
   * Hex specific document filter
   */
  private final class HexFilterDocument extends FilterDocument {

    private static final long serialVersionUID = 3865000323028672684L;

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(final int offset,
                             final String str,
                             final AttributeSet a)
      throws BadLocationException
    {
      // When this flag is true, only the first inserted character is checked; otherwise every
      // character is.
      final boolean checkFirstOnly = LogCollectionFlags.state;

      for (int i = 0; i < str.length(); i++) {
        final char c = str.charAt(i);

        try {
          // Allowed characters are digits, hex letters in either case, x or X, semicolon, hyphen,
          // space and equals sign.
          if (!(Character.isDigit(c) || (c == 'x') || (c == 'X') ||
              (c == ';') || (c == '-') || (c == ' ') ||
              ((c >= 'A') && (c <= 'F')) ||
              ((c >= 'a') && (c <= 'f')) || (c == '='))) {
            // After reject(), the return skips super.insertString, so no part of the string is
            // inserted.
            reject();

            return;
          }
        } catch (BadLocationException ignore) {
          throw ignore;
        }

        if (checkFirstOnly) {
          break;
        }
      }

      // Reached only when every checked character passed.
      super.insertString(offset, str, a);
    }
  }
}

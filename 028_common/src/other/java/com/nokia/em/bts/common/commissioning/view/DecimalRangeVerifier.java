package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.InputValueException;
import com.nokia.widgets.text.RangeVerifier;
import com.nokia.widgets.text.VerifiableField;
import com.nokia.widgets.util.Messages;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * Range verifier that allows the number of decimals to be specified, so that the
 * range is shown with that many decimals when it is displayed in an error message.
 */
public class DecimalRangeVerifier extends RangeVerifier {

  private static final String rangeMessage = decode("", 20, 111, 106, 90, 45);

  private static final int DEFAULT_DECIMALS = 1;

  private int decimals;

  /**
   * Creates an DecimalRangeVerifier object with the range low to high both
   * inclusive with 1 decimal used in formatting message.
   */
  public DecimalRangeVerifier(double low, double high) {
    this(low, high, DEFAULT_DECIMALS);
  }

  /**
   * Creates an DecimalRangeVerifier object with the range low to high both
   * inclusive.
   */
  public DecimalRangeVerifier(double low, double high, int decimals) {
    super(low, high);
    setDecimals(decimals);
  }

  /**
   * Verifies whether the given String is a decimal value within the range
   * specified.
   * 
   * @param field
   *          the field to be verified
   * 
   * @throws InputValueException
   */
  public void verify(VerifiableField field) throws InputValueException {
    String enteredValue;
    try {
      enteredValue = field.getDocument().getText(0, field.getDocument().getLength());
    } catch (BadLocationException e) {
      throw new InputValueException();
    }

    // Empty string is not verified.
    if (enteredValue.trim().length() == 0) {
      return;
    }

    try {
      double textAsNumber = Double.parseDouble(enteredValue);
      if (textAsNumber < getLow() || textAsNumber > getHigh()) {
        String translated = Messages.translate(rangeMessage);
        DecimalFormat df = new DecimalFormat(buildPadding(decimals));
        String msg = MessageFormat.format(translated, enteredValue, df
            .format(getLow()), df.format(getHigh()));
        throw new InputValueException(msg);
      }
    } catch (NumberFormatException e) {
      throw new InputValueException();
    }

  }

  private String buildPadding(int decimals2) {
    StringBuilder sb = new StringBuilder("".intern());
    if (decimals2 > 0) {
      sb.append("".intern());
    }
    for (int i = 0; i < decimals2; i++) {
      sb.append("".intern());
    }
    return sb.toString();
  }

  public int getDecimals() {
    return decimals;
  }

  public void setDecimals(int decimals) {
    this.decimals = decimals >= 0 ? decimals : DEFAULT_DECIMALS;
  }

  /**
   * Decodes a stored string by XOR-ing each character with one of five
   * values, chosen by the character's position.
   */
  private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = k0;
          break;
        case 1:
          key = k1;
          break;
        case 2:
          key = k2;
          break;
        case 3:
          key = k3;
          break;
        default:
          key = k4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}

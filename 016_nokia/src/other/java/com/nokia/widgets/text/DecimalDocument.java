/*
 * A Swing text document that accepts an edit only if its text stays a decimal number within a
 * minimum, a maximum and a count of fraction digits. insertString checks each insert, including
 * those that setValue makes, against the current text with the new piece spliced in. A rejected
 * edit calls signalInvalidInput and leaves the text unchanged. The range setters recompute the
 * allowed integer digit count from both bounds and fire property changes through the inherited
 * changeSupport. The split patterns, property names and message come from a static table built
 * when the class loads.
 */
package com.nokia.widgets.text;

import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DecimalDocument extends BaseDocument
{
    /**
     * Derived from both bounds, never set directly; the constructor and both double setters
     * recompute it whenever a bound changes.
     */
    protected int maxIntegerDigits;
    
    protected int fractionDigits;
    
    /**
     * The float overloads reach these fields through String.valueOf, so 0.1f is stored as 0.1
     * rather than 0.10000000149011612.
     */
    protected double myMaxValue;
    
    protected double myMinValue;
    
    public DecimalDocument(final int tfractionDigits, final float minValue, final float maxValue)
    {
        this(tfractionDigits, Double.parseDouble(String.valueOf(minValue)), Double.parseDouble(String.valueOf(maxValue)));
    }
    
    public DecimalDocument(final int fractionDigits, final double minValue, final double maxValue)
    {
        this.myMaxValue = maxValue;
        this.myMinValue = minValue;
        // Both bounds must be assigned before this call, because the digit count depends on both
        // of them.
        this.maxIntegerDigits = this.countIntegerDigits(this.myMinValue, this.myMaxValue);
        this.fractionDigits = fractionDigits;
    }
    
    protected int countIntegerDigits(final double minValue, final double maxValue)
    {
        // Truncates each bound to int, so fractions are ignored: for min -250.7 and max 99, the
        // values 250 and 99 give "250", which allows 3 integer digits.
        return String.valueOf(Math.max(Math.abs((int)minValue), Math.abs((int)maxValue))).length();
    }
    
    public final void setFractionDigits(final int digits)
    {
        // Only updates the limit; it does not revalidate text already in the document.
        this.fractionDigits = digits;
    }
    
    public void setMaxValue(final double maxValue)
    {
        final double oldMax = this.myMaxValue;
        this.myMaxValue = maxValue;
        this.maxIntegerDigits = this.countIntegerDigits(this.myMinValue, this.myMaxValue);
        // Listeners get old and new bounds boxed, under the property name STRINGS[1].
        changeSupport.firePropertyChange(STRINGS[1], new Double(oldMax), new Double(this.myMaxValue));
    }
    
    public void setMinValue(final double minValue)
    {
        final double oldMin = this.myMinValue;
        this.myMinValue = minValue;
        this.maxIntegerDigits = this.countIntegerDigits(this.myMinValue, this.myMaxValue);
        changeSupport.firePropertyChange(STRINGS[5], new Double(oldMin), new Double(this.myMinValue));
    }
    
    public void setMaxValue(final float maxValue)
    {
        final String strValue = String.valueOf(maxValue);
        final double doubleMaxValue = Double.parseDouble(strValue);
        this.setMaxValue(doubleMaxValue);
    }
    
    public void setMinValue(final float minValue)
    {
        final String strValue = String.valueOf(minValue);
        final double doubleMinValue = Double.parseDouble(strValue);
        this.setMinValue(doubleMinValue);
    }
    
    public void setValue(final BigDecimal value)
    {
        try
        {
            // The old text is removed before the insert is validated, so a value that insertString
            // rejects leaves the document empty.
            this.remove(0, this.getLength());
            // setScale without a rounding mode throws ArithmeticException when digits would be
            // lost; for example, 1.25 with one fraction digit throws.
            this.insertString(0, value.setScale(this.fractionDigits).toPlainString(), null);
        }
        catch (final BadLocationException ignore)
        {}
    }
    
    public void setValue(final double value)
    {
        try
        {
            this.remove(0, this.getLength());
            // valueOf goes through Double.toString and toPlainString avoids exponents, so 1e-5
            // becomes "0.000010". The result is not scaled to fractionDigits, so insertString
            // trims or rejects it.
            final BigDecimal dum = BigDecimal.valueOf(value);
            this.insertString(0, dum.toPlainString(), null);
        }
        catch (final BadLocationException ignore)
        {}
    }
    
    public void setValue(final float value)
    {
        this.setValue(Double.parseDouble(String.valueOf(value)));
    }
    
    public double getValue()
    {
        try
        {
            // Parses the whole text, so an empty document makes parseDouble throw
            // NumberFormatException.
            return Double.parseDouble(this.getText(0, this.getLength()));
        }
        catch (final BadLocationException e)
        {
            // A BadLocationException is converted, so callers only handle NumberFormatException.
            throw new NumberFormatException(STRINGS[2]);
        }
        catch (final NumberFormatException e)
        {
            throw e;
        }
    }
    
    @Override
    public void insertString(final int offset, final String str, final AttributeSet attr)
        throws BadLocationException
    {
        final boolean validationFlag = BaseDocument.validationFlag;
        // Validation runs on the full prospective text, built on a copy of the current content.
        final StringBuffer tmp = new StringBuffer(this.getText(0, this.getLength()));
        String mystr = str;
        // Both filters run on the inserted piece only, before it is spliced into the copy.
        mystr = this.limitFractionDigits(mystr);
        mystr = mystr.replaceAll(STRINGS[3], "");
        tmp.insert(offset, mystr);
        final String myresult = tmp.toString();
        if (this.fractionDigits <= 0 && myresult.contains(""))
        {
            signalInvalidInput();
            return;
        }
        if (myresult.equals(""))
        {
            if (this.myMinValue >= 0)
            {
                signalInvalidInput();
                return;
            }
        }
        else if (myresult.startsWith("") && this.myMinValue >= 0)
        {
            signalInvalidInput();
            return;
        }
        else if (mystr.endsWith("") || mystr.endsWith("") || mystr.endsWith("") || mystr.endsWith(""))
        {
            signalInvalidInput();
            return;
        }
        else
        {
            double inputDigit = 0;
            try
            {
                // The checks that follow run in order: parse as double, integer part as long,
                // digit counts, then range.
                inputDigit = Double.parseDouble(myresult);
            }
            catch (final Exception e)
            {
                signalInvalidInput();
                return;
            }
            // STRINGS[4] separates the integer part, at index 0, from the fraction part, at index
            // 1.
            final String[] splitedString = myresult.split(STRINGS[4]);
            try
            {
                if (splitedString.length > 0 && splitedString[0] != null && splitedString[0].length() != 0)
                {
                    // The integer part must also parse as a long on its own, and an empty integer
                    // part is rejected.
                    Long.parseLong(splitedString[0]);
                }
                else
                {
                    signalInvalidInput();
                    return;
                }
            }
            catch (final Exception e)
            {
                signalInvalidInput();
                return;
            }
            // strip a leading sign character from the integer part before counting its digits
            boolean stripPositivePrefix = !(inputDigit <= 0);
            if (inputDigit <= 0 && splitedString.length > 0 && splitedString[0] != null
                && (splitedString[0].startsWith("") || splitedString[0].startsWith("")))
            {
                splitedString[0] = splitedString[0].substring(1);
                if (splitedString[0] != null && splitedString[0].length() == 0)
                {
                    splitedString[0] = "";
                    stripPositivePrefix = validationFlag;
                }
            }
            if (stripPositivePrefix && splitedString.length > 0 && splitedString[0] != null && splitedString[0].startsWith(""))
            {
                splitedString[0] = splitedString[0].substring(1);
                if (splitedString[0] != null && splitedString[0].length() == 0)
                {
                    splitedString[0] = "";
                }
            }
            // Counted after the sign is stripped: with 3 integer digits and 2 fraction digits,
            // "1234" and "1.234" are both rejected.
            if (splitedString[0].length() > this.maxIntegerDigits || (splitedString.length > 1 && splitedString[1].length() > this.fractionDigits))
            {
                signalInvalidInput();
                return;
            }
            // A non-negative maximum rejects anything above it, while a negative maximum rejects
            // only positive input. With max -5, "-3" passes here.
            if (this.myMaxValue >= 0 && inputDigit > this.myMaxValue)
            {
                signalInvalidInput();
                return;
            }
            if (this.myMaxValue < 0 && inputDigit > 0)
            {
                signalInvalidInput();
                return;
            }
            // A positive minimum rejects only negatives, so with min 10 the text "5" is accepted
            // as a step toward "50".
            if (this.myMinValue <= 0 && inputDigit < this.myMinValue)
            {
                signalInvalidInput();
                return;
            }
            if (this.myMinValue > 0 && inputDigit < 0)
            {
                signalInvalidInput();
                return;
            }
            
            // Compares the stripped integer part with the minimum truncated to long.
            if (Long.valueOf(splitedString[0]) < (long)this.myMinValue && str.contains(""))
            {
                signalInvalidInput();
                return;
            }
            // validationFlag was read from BaseDocument once, at the start of the call.
            if (validationFlag && this.myMinValue >= 0)
            {
                signalInvalidInput();
                return;
            }
        }
        // Inserts the filtered piece, not the caller's original string.
        super.insertString(offset, mystr, attr);
    }
    
    protected String limitFractionDigits(final String str)
    {
        // A null piece is returned unchanged.
        if (str == null)
        {
            return str;
        }
        // If the fraction part after STRINGS[0] is longer than fractionDigits and the ending test
        // holds, the last character is dropped and the check repeats. A long pasted fraction is
        // cut back one character per call until it fits or the test fails.
        final String[] tmp = str.split(STRINGS[0]);
        if (tmp.length > 1)
        {
            if (tmp[1].length() > this.fractionDigits)
            {
                if (str.endsWith(""))
                {
                    return this.limitFractionDigits(str.substring(0, str.length() - 1));
                }
                return str;
            }
            return str;
        }
        return str;
    }
    
    /**
     * Filled once by the static initializer. Indexes 0, 3 and 4 are regex patterns, 1 and 5 are
     * property names, and 2 is an exception message.
     */
    private static final String[] STRINGS;
    static
    {
        // decode the XOR-encoded string constants
        final String[] encoded = { "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do
            {
                final int key;
                // The key cycles with period five by character position, and positions 3 and 4
                // share the same key.
                switch (pos % 5)
                {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            }
            while (pos < chars.length);
            // Interning makes equal table entries share one instance.
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}

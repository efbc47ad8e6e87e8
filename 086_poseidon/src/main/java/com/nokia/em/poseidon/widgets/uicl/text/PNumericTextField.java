package com.nokia.em.poseidon.widgets.uicl.text;

import com.nokia.widgets.text.PTextField;

import javax.swing.text.Document;

/**
 * <p><code>PNumericTextField</code> enables numeric text to be entered into
 a <code>PTextField</code>.</p>
 */
public class PNumericTextField
    extends PTextField
{

    /**
     * Maximum number of allowed numeric characters.
     */
    private int maxChars;
    /**
     * Indicates whether the text field should flash in red when the user inputs
     * a non-numeric character.
     */
    private boolean useRedFlash;
    /**
     * Indicates whether the text field contains a range validator.
     */
    private boolean rangeChecked;
    /**
     * Maximum allowed value for this numeric text field.
     */
    private int maxValue;
    /**
     * Minimum allowed value for this numeric text field.
     */
    private int minValue;
    private NumberRangeValidator validator;

    /**
     * Creates a new instance of <code>PNumericTextField</code>.
     * @param maxChars Maximum number of allowed numeric characters.
     */
    public PNumericTextField(int maxChars)
    {
        super();
        setMaxChars(maxChars);
        validator = new NumberRangeValidator(minValue, maxValue);
        addValidationListener(validator);
        setDocument(createDefaultModel());
    }

    /**
     * Creates a new instance of <code>PNumericTextField</code>.
     */
    public PNumericTextField()
    {
        super();
        validator = new NumberRangeValidator(minValue, maxValue);
        addValidationListener(validator);
        setDocument(createDefaultModel());
    }

    /**
     * Creates a new instance of <code>PNumericTextField</code>.
     * @param min Minimum allowed value for this numeric text field.
     * @param max Maximum allowed value for this numeric text field.
     */
    public PNumericTextField(final int min, final int max)
    {
        super();
        if (min < 0 || max < 0)
        {
            throw new IllegalArgumentException(ERROR_MESSAGE);
        }
        this.maxChars = String.valueOf(max).length();
        this.maxValue = max;
        this.minValue = min;
        this.validator = new NumberRangeValidator(min, max);
        addValidationListener(this.validator);
        this.rangeChecked = true;
    }

    public PNumericTextField(final int min, final int max, final int specialValue)
    {
        super();
        if (min < 0 || max < 0 || specialValue < 0)
        {
            throw new IllegalArgumentException(ERROR_MESSAGE);
        }
        this.maxChars = String.valueOf(max).length();
        this.maxValue = max;
        this.minValue = min;
        validator = new DiscontinuousNumberRangeValidator(min, max, specialValue);
        addValidationListener(validator);
        this.rangeChecked = true;
    }

    /**
     * Creates a new instance of <code>PNumericTextField</code>.
     * @param min Minimum allowed value for this numeric text field.
     * @param max Maximum allowed value for this numeric text field.
     * @param useRedFlash Indicates whether the text field should flash in red when the user inputs
     * a non-numeric character.
     */
    public PNumericTextField(int min, int max,
                             boolean useRedFlash)
    {
        this(min, max);
        this.useRedFlash = useRedFlash;
    }

    public PNumericTextField(int min, int max, int specialValue,
                             boolean useRedFlash)
    {
        this(min, max, specialValue);
        this.useRedFlash = useRedFlash;
    }

    public void changeValidator(int min, int max)
    {
        removeValidationListener(validator);
        validator = new NumberRangeValidator(min, max);
        addValidationListener(validator);
    }

    public void changeValidator(int min, int max, int specialValue)
    {
        removeValidationListener(validator);
        validator = new DiscontinuousNumberRangeValidator(min, max, specialValue);
        addValidationListener(validator);
    }

    /**
     * Sets the maximum number of characters allowed in this text field.
     * @param maxChars The maximum number of characters allowed in this text
     * field.
     */
    public final void setMaxChars(final int maxChars)
    {
        this.maxChars = maxChars;
    }

    /**
     * Sets the maximum allowed value for this numeric text field.
     * @param max The maximum allowed value for this numeric text field.
     */
    public void setMaxValue(final int max)
    {
        this.maxValue = max;
        validator.setMaxValue(max);
    }

    /**
     * Sets the minimum allowed value for this numeric text field.
     * @param value The minimum allowed value for this numeric text field.
     */
    public void setMinValue(final int value)
    {
        this.minValue = value;
        validator.setMinValue(value);
    }

    /**
     * Determines whether red flashing mode is in use.
     * @return <code>true</code> if red flashing mode is in use, otherwise
     * <code>false</code>.
     */
    public boolean getUseRedFlash()
    {
        return useRedFlash;
    }

    /**
     * Enables or disables red flashing mode.
     * @param state Boolean indicating the state of red flashing mode.
     */
    public void setUseRedFlash(final boolean state)
    {
        useRedFlash = state;
    }

    /**
     * Creates a <code>NumericDocument</code> document model.
     * @return model <code>NumericDocument</code> to act as the model for this
     * <code>PNumericTextField</code>.
     */
    @Override
    protected final Document createDefaultModel()
    {
        return new PNumericTextField$NumericDocument(this);
    }

    public static final int parseInt(String str)
    {
        int i = 0;
        try
        {
            i = Integer.parseInt(str);
        }
        catch (NumberFormatException nfe)
        {
            i = 0;
        }
        return i;
    }

    // Accessors used by the document model.
    static int readMaxChars(PNumericTextField field)
    {
        return field.maxChars;
    }

    static boolean readUseRedFlash(PNumericTextField field)
    {
        return field.useRedFlash;
    }

    static boolean readRangeChecked(PNumericTextField field)
    {
        return field.rangeChecked;
    }

    static int readMaxValue(PNumericTextField field)
    {
        return field.maxValue;
    }

    static int readMinValue(PNumericTextField field)
    {
        return field.minValue;
    }

    /**
     * Reverses the XOR encoding applied to the class's string constants.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String ERROR_MESSAGE = decode("");
}

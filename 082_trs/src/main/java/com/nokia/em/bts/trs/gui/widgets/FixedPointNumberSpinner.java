package com.nokia.em.bts.trs.gui.widgets;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.AbstractSpinnerModel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <P>
 * This class is a numeric spinner field that supports fixed point values of arbitrary precision.
 * </P>
 * <P>
 * This class is implemented as follows. There is a spinner model object {@link FixedPointNumberSpinnerModel} that is
 * responsible for managing the spinner values (up/down buttons), which are sanctioned by the notion of minimum, maximum,
 * step and precision. The yellow balloon popup is implemented by a PTextField component which performs all the role of
 * field validation. The text field is responsible for listening to the spinner model and project the field as per what
 * the model dictates
 * </P>
 * <P>
 * There are a number of further points to note, mostly regarding the use of the class:<br>
 * First, the minimum, maximum, step and precision values can only be set at construction time.<br>
 * The minimum value must be non-negative. <br>
 * The minimum, maximum and step values must be integers, therefore the getValue() call will return a long integer. The
 * integers will be scaled according to the precision set, therefore the number of decimals when setting the min/max
 * values are not limited, only constrained by the long integer data type available, so be careful on larger precision's
 * ranges.<br>
 * The value is maintained by an internal long integer, the convenience of the spinner model. However, when
 * setting/getting the value, the caller must take care of the scaling of the integer values.<br>
 * The getValue() is populated after entering/changing the text, so there is always a change event to trigger repainting
 * on the componant's container.<br>
 * It is possible to customise the field to allow entry of invalid values, i.e. the ones between the precision levels.
 * This feature is provided as an aid to fields whose values must be adjusted, yet not immediately invalidated.<br>
 * Values must either match non-negative integers or floating points. Other numbers are treated invalid. Format of the
 * number when setting values must always refer to the presentation form, #.#... No scaling is expected.<br>
 * </P>
 * <P>
 * Internally, the spinner model object is primarily responsible for mediating the scaling of values, so it is
 * responsible for scaling to and scaling from the presentation form.
 * </P>
 * 
 */

public final class FixedPointNumberSpinner extends JSpinner implements DocumentListener, ChangeListener {

    /**
     * The document filter used to validate input. Useful to rule out obviously wrong input as soon as it enters the
     * view.
     */
    public final class FixedPointNumberDocument extends PlainDocument {

        /**
         * Matches a leading zero followed by more digits, such as "05" or "01.5", which is
         * rejected as a number format.
         */
        private static final String REG_WRONG = "(([0][0-9]+)([\\.]*)([0-9]*))";

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.text.AbstractDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
         */
        @Override
        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
            if (str == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            // Validation runs on the text as it would look after the insert, not on the inserted
            // piece alone.
            String text = this.getText(0, this.getLength());
            sb.append(text);
            StringBuilder oldSb = sb.insert(offset, str);
            if (isValid(oldSb.toString())) {
                super.insertString(offset, str, a);
            } else {
                // A rejected insert leaves the document unchanged and only flashes the field.
                myField.flashField();
            }

        }

        private boolean isValid(String str) {
            // check null string
            if (str.equals("")) {
                // An empty document is allowed so the user can clear the field.
                return true;
            }

            try {
                // check other format
                if (str.matches(REG_WRONG)) {
                    throw new NumberFormatException();
                }
                // test integer part and decimal point.
                int point = str.indexOf('.');
                if (point >= 0) {
                    if (myDecimals <= 0) {
                        return false;
                    }
                    // Counts the digits after the first point; with 2 decimals "1.234" is
                    // rejected.
                    if ((str.length() - point - 1) > myDecimals) {
                        return false;
                    }

                    // A second decimal point makes the text invalid.
                    point = str.indexOf('.', point + 1);
                    if (point >= 0) {
                        return false;
                    }
                }

                long value = parsePseudoValue(str);

                // Only the maximum is enforced while typing, because the minimum can only be
                // reached after more digits are entered.
                if (value > myMax) {
                    return false;
                }

                if (!myIsNegativeAllowed) {
                    int minus = str.indexOf('-');
                    if (minus >= 0) {
                        // not allowed negative value
                        return false;
                    }
                }

                // When invalid entries are prevented, every partial text must already be on a step
                // from the minimum.
                return myPreventInvalidEntries ? value == findNearestStep(value) : true;

            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /**
     * The model for the spinner. The model takes care of scaling the values in case the format
     * expands beyond what can be presented by an integer.
     */
    public final class FixedPointNumberSpinnerModel extends AbstractSpinnerModel {

        private Long myValue;

        public Long getModelValue() {
            return (myValue);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.SpinnerModel#getNextValue()
         */
        public Object getNextValue() {
            // A missing value or one below the minimum jumps to the minimum instead of stepping.
            if ((myValue == null) || (myValue.longValue() < myMin)) {
                myValue = new Long(myMin);
            }
            else if (myValue.longValue() == myMax) {
                // Returning null at the maximum tells JSpinner there is no next value.
                return (null);
            }
            else if ((myValue + myStep) >= myMax) {
                myValue = new Long(myMax);
            }
            else {
                // An off-step value is first snapped down to its step, so 1.07 with step 0.05 from
                // 0 goes to 1.10.
                long intermediate = findNearestStep(myValue);
                myValue = intermediate + myStep;
                if (myValue > myMax) {
                    myValue = new Long(myMax);
                }
            }

            return (format(myValue));
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.SpinnerModel#getPreviousValue()
         */
        public Object getPreviousValue() {
            // Stepping down from empty starts at the maximum.
            if (myValue == null) {
                myValue = new Long(myMax);
            }
            else if (myValue.longValue() == myMin) {
                return (null);
            }
            else if ((myValue - myStep) <= myMin) {
                myValue = new Long(myMin);
            }
            else {
                // The result is snapped down onto a step, so an off-step value moves to the step
                // below it.
                myValue = findNearestStep(myValue - myStep);
            }
            return (format(myValue));
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.SpinnerModel#getValue()
         */
        public Object getValue() {
            // An empty model is shown as an empty string, never as zero.
            return (myValue == null) ? "" : format(myValue.longValue());
        }

        public void setModelValue(Long aValue) {
            myValue = aValue;
            fireStateChanged();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.SpinnerModel#setValue(java.lang.Object)
         */
        public void setValue(Object aValue) {
            // A non-String value would fail this cast; callers pass text or null.
            if (aValue == null || ((String) aValue).isEmpty()) {
                myValue = null;
            }
            else {
                myValue = parsePseudoValue((String) aValue);
            }
            fireStateChanged();
        }

        /**
         * With 2 decimals and exponent 100, 1205 becomes "12.05"; the zero padding keeps 5 from
         * showing as ".5".
         */
        private String format(long value) {
            // Assume the values are non-negative
            StringBuilder text = new StringBuilder(10);
            text.append(value / myExponent);
            if (myDecimals > 0) {
                text.append('.');
                String decpart = Long.toString(value % myExponent);
                int nzeros = myDecimals - decpart.length();
                for (int i = 0; i < nzeros; ++i) {
                    text.append('0');
                }
                text.append(decpart);
            }
            return (text.toString());
        }
    }

    /**
     * The spinner's text field that is responsible for displaying text and validating edits. The validation consists of
     * the range (minimum to maximum), a precision and a step interval. The field also maintains what defines a valid
     * value
     */
    public final class FixedPointNumberField extends PTextField {

        protected FixedPointNumberDocument myDocument;

        /**
         * Builds an instance of this text field. Builds a text field of width nchars with some validation
         * functionalities. The instance will track the field value and tally it to the parent spinner
         * 
         * @param nchars The expected number of characters displayed
         */
        public FixedPointNumberField(int nchars) {
            super(nchars);
            this.setValidateOnFocusLost(true);
            this.setHorizontalAlignment(JTextField.RIGHT);
            myDocument = new FixedPointNumberDocument();
            this.setDocument(myDocument);
            addValidationListener(new PValidationListener() {
                public void validate(PValidationEvent validationEvent) throws PValidationException {
                    // Validation only checks non-empty text in this field's own document;
                    // emptiness is left to the mandatory check.
                    if (validationEvent.getDocument().getLength() > 0 && validationEvent.getDocument() == getDocument() && !hasValidPseudoValue()) {
                        throw new PValidationException();
                    }
                }
            });
        }

        /**
         * Determines whether the field has a valid {@code Long}-parsable value. Currently, the validation involves the
         * following conditions that must be simultaneously satisfied:
         * <ul>
         * <li>Valid non-negative integer or floating point number</li>
         * <li>Number value must be between the set {@link #myMin} and {@link #myMax} values</li>
         * <li>Number fraction (if any) must not exceed the set precision</li>
         * </ul>
         * 
         * @return {@code true} if field value converts into a valid {@code Long} value.
         */
        public boolean hasValidValue() {
            return !isInvalidEntry() && !isRequiredButMissing();
        }

        /**
         * Assesses the presentation value (xxx.yyy ...) and determines whether they are within range (minimum to maximum
         * inclusive) and whether they match the selected step and precision. It is not enough to simply be in range, it
         * must also match the step and the precision
         * 
         * @return {@code true} if the {@link PTextField#getText} value is valid.
         */
        protected boolean hasValidPseudoValue() {
            boolean valid = true;
            String text = getText();
            if (text.length() > 0) {
                long parsedValue = parsePseudoValue(text);
                // Valid text must be in range and exactly on a step counted from the minimum.
                valid = (parsedValue >= myMin) && (parsedValue <= myMax) && (findNearestStep(parsedValue) == parsedValue);
            }
            return (valid);
        }

    }

    /**
     * The number of decimals of the generated values. This does not consider the minimum/maximum values of the spinner
     */
    protected int myDecimals;
    /**
     * The exponent that will be used to scale the real world values to/from the internally management scaled up/down
     * fixed-point numbers. Must be 10^precision
     */
    protected int myExponent;

    /** The maximum allowable value to back as long */
    protected long myMax;

    /** The minimum allowable value to back as long */
    protected long myMin;

    /** Whether to reject values other than incremental values */
    protected boolean myPreventInvalidEntries;

    /** The increment applied to the value whenever the user presses the spinner buttons */
    protected long myStep;

    /** This attribute holds as long as we are currently propagating field changes */
    private volatile int myProcessActionsSemaphore = 0;

    private FixedPointNumberSpinnerModel myModel;

    private int myMultiplier;

    /** The balloon text entry */
    protected FixedPointNumberField myField;

    private boolean myIsNegativeAllowed = false;

    /**
     * This constructor builds a fixed point spinner field with a given min, max, step and precision attributes. Other
     * invisible conditions are imposed in restricting user data entry. For example, the separator (decimals point) is
     * imposed as a dot (.), no scientifics permitted, no negative numbers (i.e. the - as first character) etc.
     * 
     * @param min The minimum allowable value
     * @param max The maximum allowable value
     * @param step The increment interval from the min value (only non-zero positive values are permitted). All entries
     *            are only permitted if they are in step with the increment.
     * @param precision The precision to maintain. It is the maximum number of digit decimals allowed.
     * @param required Whether the field is required (mandatory)
     * @param nchars The number of columns of the text field
     */
    public FixedPointNumberSpinner(long min, long max, final long step, final int precision, boolean required, int nchars) {
        super();

        myMin = min;
        // The maximum is rounded down onto the step grid; min 0, max 10, step 3 gives 9.
        myMax = min + step * (int) ((max - min) / step);
        myStep = step;
        myDecimals = precision;
        myMultiplier = 1;

        // if min, max and step are all multiples of 10 but the precision is greater than zero,
        // something could be wrong (like the precision is lower than necessary, or the step is too large !), so it
        // would
        // be better to reduce the precision rather than forcing an exception down the line. We chose an arbitrary model
        // for
        // that: if the three declared values are multiples of 10, then we implicitly reduce the precision (which may
        // mess with the pseudo-values declared elsewhere for myStep and myStep will also be affected)

        while (myDecimals > 0 && myMin % 10 == 0 && myMax % 10 == 0 && myStep % 10 == 0) {
            myMultiplier *= 10;
            --myDecimals;
            myMin /= 10;
            myMax /= 10;
            myStep /= 10;
        }

        myExponent = 1;
        // The exponent is 10 raised to the reduced number of decimals.
        for (int i = myDecimals; --i >= 0;) {
            myExponent *= 10;
        }

        myModel = new FixedPointNumberSpinnerModel();
        setModel(myModel);

        myField = new FixedPointNumberField(nchars);
        // The field must exist before the mandatory flag is set on it.
        setMandatory(required);
        myField.addDocumentListener(this);
        this.setEnabled(true);

        // Add a listener for the balloons to pick up the changes when using
        // the up/down buttons of the spinner
        super.addChangeListener(this);
        // The model and field are created before setting the editor so that change events find
        // both ready.
        this.setEditor(myField);

        // Set the initial value, which has the side of updating the balloon
        // with a default value instead of null
        setValue(null);

    }

    /**
     * Note that only one listener can be set on the buttons since the listeners on the buttons are stored as an array
     * in a buffer and are retrieved by using the index. It is recommended that one uses the undocumented API to extract
     * the buttons and work upon them.
     * 
     * @param listener The listener object to register on the buttons
     * @see javax.swing.JSpinner#addChangeListener(javax.swing.event.ChangeListener)
     */
    @Override
    public void addChangeListener(ChangeListener listener) {
        // This spinner's own listener is moved to the end so it runs after the caller's listener.
        removeChangeListener(this);
        super.addChangeListener(listener);
        super.addChangeListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent e) {
        if (isProcessActionsEnabled()) {
            // The counter blocks stateChanged from writing back into the field while the field's
            // own text is being parsed.
            haltActionProcessing();
            myModel.setValue(myField.getText());
            resumeActionProcessing();
            // This call has no null check, so a document change before the spinner is added to a
            // container would fail here.
            getParent().repaint();
        }
    }

    /**
     * Clears the spinner by setting a null value onto it, like the constructor.
     */
    public void clearSpinner() {
        setValue(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JSpinner#getValue()
     */
    @Override
    public Object getValue() {
        Long value = myModel == null ? null : myModel.getModelValue();
        // The model keeps the reduced value; multiplying restores the caller's scale, so 10 with
        // multiplier 10 is returned as 100.
        return (value == null) ? null : new Long(value * myMultiplier);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * Returns whether contains wrong data. When the spinner is not mandatory the check is performed only in case
     * the field is not missing (missing data are not invalid in case of non mandatory spinner).
     */
    public boolean isInvalid() {
        return myField.isInvalidEntry();
    }

    /**
     * Returns whether contains wrong data or is missing and it is mandatory.
     */
    public boolean isInvalidOrMissing() {
        return myField.isInvalidOrMissing();
    }

    /**
     * Returns whether it is mandatory. False is returned otherwise.
     */
    public boolean isMandatory() {
        return myField.isMandatoryEntry();
    }

    /**
     * Checks if the spinner is a mandatory entry and it does not have any value set.
     */
    public boolean isRequiredButMissing() {
        return myField.isRequiredButMissing();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * Afterwards, the allowInvalidValues status can be changed dynamically to filter the entries that are considered
     * illegal or not.
     * 
     * @param allowInvalidValues Whether to allow illegal values
     */
    public void setAllowInvalidValues(boolean allowInvalidValues) {
        this.myPreventInvalidEntries = !allowInvalidValues;
    }

    /**
     * Sets whether negative values are allowed.
     * 
     * @param isNegativeAllowed
     */
    public void setNegativeAllowed(boolean isNegativeAllowed) {
        myIsNegativeAllowed = isNegativeAllowed;
    }

    /**
     * Sets the spinner to be mandatory. If this method is invoked, the field will be rendered accordingly
     * 
     * @param required Whether to enable mandatory behaviour
     */
    public void setMandatory(boolean required) {
        myField.setMandatoryEntry(required);
    }

    /**
     * Changes the name for the spinner
     * 
     * @see javax.swing.JSpinner#setName(java.lang.String)
     */
    @Override
    public void setName(String name) {
        super.setName(name);
        myField.setName(name + "NumberField");
    }

    /**
     * Sets an integral or string value to the spinner. Values of any other type clear the spinner.
     * 
     * @see javax.swing.JSpinner#setValue(java.lang.Object)
     */
    @Override
    public void setValue(Object value) {
        if ((value instanceof Long) || (value instanceof Integer) || (value instanceof Short) || (value instanceof Byte)) {
            long longValue = ((Number) value).longValue();
            // Integer division drops any part that the reduced precision cannot hold; 105 with
            // multiplier 10 is stored as 10.
            myModel.setModelValue(longValue / myMultiplier);
        }
        else if (value instanceof String) {
            // A string is taken in presentation form, such as "1.5", with no scaling.
            myModel.setValue(value);
        }
        else {
            myModel.setValue(null);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent e) {
        if (isProcessActionsEnabled()) {
            haltActionProcessing();
            // Writing the text raises document events, which the counter turns into no-ops.
            myField.setText((String) myModel.getValue());
            resumeActionProcessing();
        }
    }

    /**
     * Forces the desired semantics by verifying that the value will always fall in range
     * 
     * @param aValue The value to examine
     * @return {@code long}A close enough value that belongs to the step
     */
    protected long findNearestStep(long aValue) {
        long diff = aValue - myMin;
        // Integer division rounds toward zero, so values above the minimum are snapped down onto
        // the grid.
        long q = myStep * (diff / myStep);
        return (myMin + q);
    }

    /**
     * Prevent concurrent updates by introducing a semaphore-like counter
     */
    protected void haltActionProcessing() {
        ++myProcessActionsSemaphore;
    }

    /**
     * Checks whether action propagation between the spinner and the balloon text field is currently allowed.
     */
    protected boolean isProcessActionsEnabled() {
        return (myProcessActionsSemaphore == 0);
    }

    /**
     * The values are always expected in the presentation form. They need to be scaled down using the exponent. Since the
     * values are always non-negative, splitting the string into pieces will give us away. In the later case, the string
     * must be left-justified, meaning the dot must not be in the first position.
     * 
     * @param pseudo The human readable representation of the value. This is *not* the internal value.
     * @return long The value that results from scaling down the input.
     */
    protected long parsePseudoValue(String pseudo) {
        long decpart = 0;
        long intpart;
        if (pseudo.indexOf('.') >= 0) {
            String[] chunks = pseudo.split("\\.");
            // A text of only "." splits into no pieces and counts as zero.
            intpart = chunks.length == 0 ? 0 : parse(chunks[0]);
            if (chunks.length > 1) {
                StringBuilder b = new StringBuilder(myDecimals);
                b.append(chunks[1]);
                int len = b.length();
                // The fraction is padded to full precision, so with 2 decimals "1.5" gives 150,
                // not 105.
                while (len < myDecimals) {
                    b.append('0');
                    ++len;
                }
                decpart = parse(b.toString());
            }
        }
        else {
            intpart = parse(pseudo);
        }
        // A fraction longer than the precision is not cut here; its digits are added as they
        // stand.
        intpart = intpart * myExponent + decpart;
        return intpart;
    }

    /**
     * Once the edits have been applied, the undo operation can proceeed and matching balloon text updateed are allowed
     * to go through
     */
    protected void resumeActionProcessing() {
        // The counter never goes below zero.
        if (!isProcessActionsEnabled()) {
            --myProcessActionsSemaphore;
        }
    }

    private long parse(String s) {
        // An empty piece, as in ".5" or "3.", counts as zero.
        return s.length() == 0 ? 0 : Long.parseLong(s);
    }
}

package com.nokia.em.bts.trs.gui.widgets;

import java.awt.Container;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NetmaskSpinner extends JSpinner implements DocumentListener, ChangeListener {
    private static final int SPINNER_STEP = 1;

    /**
     * The value one below the minimum marks an empty spinner.
     */
    private int myEmptySpinnerValue; //minimum value -1

    private static final int SPINNER_NCOLUMNS = 2;

    private int myMinValue;

    private int myMaxValue;

    private UnsignedIntegerField myNetmaskField;

    public NetmaskSpinner(int minimum, int maximum, boolean required) {
        // The model's own lower limit is the minimum, yet the empty value below it is set directly
        // through setValue.
        super(new SpinnerNumberModel(minimum, minimum, maximum, SPINNER_STEP));
        myMinValue = minimum;
        myMaxValue = maximum;
        // The value below the minimum is never shown in the GUI,
        // it marks the empty spinner since no other field can set it
        myEmptySpinnerValue = myMinValue-1;
        initSpinner();
        this.setMandatory(required);
    }

    /**
     * Initializes spinner
     */
    private void initSpinner() {
        myNetmaskField = new UnsignedIntegerField(myMinValue, myMaxValue, SPINNER_NCOLUMNS);
        myNetmaskField.addDocumentListener(this);
        this.setEnabled(true);

        // Add a listener for the balloons to pick up the changes when using the up/down buttons of the spinner
        super.addChangeListener(this);
        this.setEditor(myNetmaskField);

        // Set the initial value, which has the side of updating the balloon with a default value instead of null
        setValue(myEmptySpinnerValue);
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
        this.removeChangeListener(this);
        super.addChangeListener(listener);
        super.addChangeListener(this);
    }

    /**
     * Clears the spinner by setting a null value onto it, like the constructor.
     */
    public void clearSpinner() {
        setValue(null);
        // The field is also cleared directly, in case the spinner already held the empty value and
        // so raised no change event.
        myNetmaskField.setValue(null);
    }

    /** Returns whether contains wrong data.
     * When the spinner is not mandatory the check is performed only in case
     * the field is not missing (missing data are not invalid in case of
     * non mandatory spinner).
     * 
     * @see com.jalsalor.widgets.text.PNumberField#isInvalidOrMissing()
     */
    public boolean isInvalidOrMissing() {
        return myNetmaskField.isInvalidOrMissing();
    }

    /**
     * Returns whether it is mandatory.
     */
    public boolean isMandatory() {
        return myNetmaskField.isMandatoryEntry();
    }

    /** Assess the validity of the field. Validity is given the fact that the current value falls in the acceptable
     * range and is in step of the configured step.
     * 
     * @see com.jalsalor.widgets.text.PNumberField#isInvalidEntry()
     */
    public boolean isInvalid() {
        return myNetmaskField.isInvalidEntry();
    }

    /** Checks if the spinner is a mandatory entry and it does not have any value set.
     * 
     * @see com.jalsalor.widgets.text.PNumberField#isRequiredButMissing()
     */
    public boolean isRequiredButMissing() {
        return myNetmaskField.isRequiredButMissing();
    }

    /** Assesses the spinner value for whether it is the empty value, one below the minimum.
     */
    public boolean isMissing() {
        // Throws if the spinner value is null; it is normally a number, holding the empty marker
        // when blank.
        return getValue().intValue() == myEmptySpinnerValue;
    }

    /** Sets the spinner to be mandatory. If this method is invoked, the field will be rendered accordingly
     * 
     * @param required Whether to enable mandatory behaviour
     */
    public void setMandatory(boolean required) {
        myNetmaskField.setMandatoryEntry(required);
    }

    @Override
    public Integer getValue() {
        return (Integer) super.getValue();
    }

    /** Sets a value onto the spinner. A null value sets the empty spinner value.
     * 
     * @see javax.swing.JSpinner#setValue(java.lang.Object)
     */
    public void setValue(Integer val) {
        if (val == null) {
            super.setValue(myEmptySpinnerValue);
        }
        else {
            super.setValue(val);
        }
    }

    public void changedUpdate(DocumentEvent arg0) {
        Long fieldValue = myNetmaskField.getValue();
        // Empty or unparsable field text maps to the empty marker.
        int value = fieldValue == null ? myEmptySpinnerValue : fieldValue.intValue();
        // Only an actual change is written back, which stops the document and change listeners
        // from calling each other without end.
        if (value != getValue()) {
            setValue(value);
        }
        Container parent = getParent();
        if (parent != null) {
            parent.repaint();
        }
    }

    public void insertUpdate(DocumentEvent arg0) {
        this.changedUpdate(arg0);
    }

    public void removeUpdate(DocumentEvent arg0) {
        this.changedUpdate(arg0);
    }

    public void stateChanged(ChangeEvent arg0) {
        Long fieldValue = myNetmaskField.getValue();
        int netmask = fieldValue == null ? myEmptySpinnerValue : fieldValue.intValue();
        int value = getValue();
        if (netmask != value) {
            // The empty marker is shown as a blank field, never as its number.
            myNetmaskField.setValue(value == myEmptySpinnerValue ? null : Long.valueOf(value));
        }
    }
}

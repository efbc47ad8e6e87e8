package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.dialog.ModelObserver;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.RangeDocument;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Model of a labeled, range-bounded decimal text field. Registered observers are notified whenever the input document of this instance changes.
 */
public class BoundedDecimalField {
    private RangeDocument range;
    private DecimalDocument document;
    private double minValue = -1.0;
    private double maxValue = -1.0;
    private String label = ""; //$NON-NLS-1$
    private boolean enabled = true;
    private Set<ModelObserver> listeners;
    private DocumentListener documentListener;

    /**
     * Constructor. Defines the bounds for the field.
     * 
     * @param minValue Minimum value for the field
     * @param maxValue Maximum value for the field
     */
    public BoundedDecimalField(double minValue, double maxValue) {
        this.document = new DecimalDocument(1, minValue, maxValue);
        this.documentListener = new DocumentChangeListener();
        this.document.addDocumentListener(this.documentListener);
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.range = new RangeDocument(minValue, maxValue);
        this.listeners = new CopyOnWriteArraySet<ModelObserver>();
    }

    /**
     * Returns decimal document associated with this field
     * 
     * @return Decimal document
     */
    public DecimalDocument getDocument() {
        return this.document;
    }

    /**
     * Returns range document that represents minimum - maximum range handling of this instance.
     * 
     * @return Range document instance
     */
    public RangeDocument getRange() {
        return this.range;
    }

    /**
     * Notifies monitors
     */
    protected void notifyListeners() {
        for (ModelObserver observer : this.listeners) {
            observer.modelChanged(this);
            if (BaseModel.guardFlag) {
                break;
            }
        }
    }

    /**
     * Returns the current value of the field
     * 
     * @return Value of the field in double format
     */
    public double getCurrentValue() {
        double v = -1.0;
        if (!this.document.isEmpty()) {
            try {
                v = this.document.getDecimalValue();
            } catch (Exception e) {
                // an unreadable value is reported as -1.0
            }
        }
        return v;
    }

    /**
     * Sets values for the field
     * 
     * @param value Value for the field
     */
    public void setValue(double value) {
        if (Double.doubleToLongBits(value) != Double.doubleToLongBits(-1.0)) {
            this.document.setDecimalValue(value);
            return;
        }
        this.document.clearValue();
    }

    /**
     * Returns the minimum value of this field.
     * 
     * @return Minimum value
     */
    public double getMinValue() {
        return this.minValue;
    }

    /**
     * Returns the maximum value of this field.
     * 
     * @return Maximum value
     */
    public double getMaxValue() {
        return this.maxValue;
    }

    /**
     * Returns whether the current value of this field is valid or not.
     * 
     * @return True if the field contains a valid value, false otherwise
     */
    public boolean isValid() {
        if (this.document.isEmpty()) {
            return true;
        }
        double v = 0;
        try {
            v = this.document.getDecimalValue();
        } catch (Exception e) {
            return false;
        }
        if (!(v >= this.minValue)) {
            return false;
        }
        if (!(v <= this.maxValue)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the user vidible label of this instance.
     * 
     * @return Label of the field
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Sets the label for the field.
     * 
     * @param label Label for the field
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns whether the field is enabled or not.
     * 
     * @return True if the field should be enabled, false otherwise
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sets enablement status of the field.
     * 
     * @param enabled True if the field is enabled, false otherwise
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns formatting text for the label.
     * 
     * @return Formatted label text that can be used in for example group text label
     */
    public String formatLabel() {
        return ComponentUtil.formatWithText(MESSAGES[0], this.label);
    }

    /**
     * Returns formatted text for the value range of the field.
     * 
     * @return Formatted range text containing the minimum and maximum values
     */
    public String formatRange() {
        DecimalFormat f = new DecimalFormat(MESSAGES[2]);
        return ComponentUtil.format(MESSAGES[1], f.format(this.minValue), f.format(this.maxValue));
    }

    /**
     * Adds a new model observer to the monitor set of this instance.
     * 
     * @param observer New observer instance
     */
    public void addListener(ModelObserver observer) {
        this.listeners.add(observer);
    }

    /**
     * Removes specified observer from the monitor list of this instance.
     * 
     * @param observer Observer to be removed
     */
    public void removeListener(ModelObserver observer) {
        this.listeners.remove(observer);
    }

    /**
     * Class that listens for changes in the Swing document and notifies the observers of this field on every change.
     */
    private class DocumentChangeListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            notifyListeners();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            notifyListeners();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            notifyListeners();
        }
    }

    /*
     * Decodes an encoded string literal.
     */
    private static String decode(String text) {
        int[] key = { 115, 51, 105, 49, 52 };
        char[] chars = text.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            chars[position] = (char) (chars[position] ^ key[position % 5]);
        }
        return new String(chars).intern();
    }

    /*
     * Messages
     */
    private static final String[] MESSAGES = new String[] { decode(""), decode(""), decode(""), };

}

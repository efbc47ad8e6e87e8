package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.dialog.DialogController;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.RangeFormatter;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field model with defined bounds.
 */
public class BoundedDecimalField {
    
    /** Message texts, kept encoded in the class file. */
    private static final String[] MESSAGES = { decode(""), decode(""), decode("") };
    
    private DecimalDocument document;
    
    private RangeFormatter formatter;
    
    private double maxValue = -1;
    
    private double minValue = -1;
    
    private String text = "";
    
    private Set<DialogController> listeners;
    
    private DocumentListener documentListener;
    
    private boolean enabled = true;
    
    /**
     * Creates bounded document with given limits.
     * 
     * @param minValue lower limit value
     * @param maxValue upper limit value
     */
    public BoundedDecimalField(double minValue, double maxValue) {
        document = new DecimalDocument(1, minValue, maxValue);
        documentListener = new ChangeListener2();
        document.addDocumentListener(documentListener);
        this.maxValue = maxValue;
        this.minValue = minValue;
        formatter = new RangeFormatter(minValue, maxValue);
        listeners = new CopyOnWriteArraySet<DialogController>();
    }
    
    /**
     * Restores an encoded text by XOR with a repeating five-value mask.
     * 
     * @param encoded encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public DecimalDocument getDocument() {
        return document;
    }
    
    public RangeFormatter getFormatter() {
        return formatter;
    }

    /**
     * Returns currently edited value.
     * 
     * @return currently edited value
     */
    public double getValue() {
        double result = -1;
        if (!document.isEmpty()) {
            try {
                result = document.getValue();
            } catch (Exception e) {
            }            
        }
        return result;
    }
    
    /**
     * Sets value to this document.
     * 
     * @param val value to set
     */
    public void setValue(double val) {
        if (Double.doubleToLongBits(val) == Double.doubleToLongBits(-1.0)) {
            document.clear();
        } else {
            document.setValue(val);            
        }
    }
    
    /**
     * Checks whether document content is valid.
     * 
     * @return true if document have a value between allowed bounds
     */
    public boolean isValid() {
        if (document.isEmpty()) {
            return true;
        }
        double v = 0;
        try {
            v = document.getValue();                
        } catch (Exception e) {
            return false;
        }
        return v >= minValue && v <= maxValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public String getDisplayText() {
        return ComponentTextUtil.formatMessage(MESSAGES[2], text);
    }
    
    public String getRangeText() {
        DecimalFormat formatter = new DecimalFormat(MESSAGES[1]);
        return ComponentTextUtil.formatMessage(MESSAGES[0], formatter.format(minValue), formatter.format(maxValue));
    }
    
    private class ChangeListener2 implements DocumentListener {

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
    
    /**
     * Adds listener for field changes.
     * 
     * @param listener listener to add
     */
    public void addListener(DialogController listener) {
        listeners.add(listener);
    }
    
    /**
     * Removes listener to field changes.
     * 
     * @param listener listener to remove
     */
    public void removeListener(DialogController listener) {
        listeners.remove(listener);
    }
    
    /**
     * Notifies listeners about field change.
     */
    protected void notifyListeners() {
        for (DialogController listener : listeners) {
            listener.dismissWith(this);
        }        
    }
    
}

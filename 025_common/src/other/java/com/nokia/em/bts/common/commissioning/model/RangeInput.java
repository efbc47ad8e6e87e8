package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.TextRange;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Utility class used as a model for component inputs, which require a numerical value with a validation range.
 */
public class RangeInput {

    private double min;
    private double max;
    private DecimalDocument document;
    private TextRange formatter;
    private Set<DialogListener> listeners;
    private String text = "";
    private DocumentListener documentListener;
    private boolean enabled = true;

    /**
     * Creates a range input with the given inclusive interval.
     *
     * @param min The minimum value.
     * @param max The maximum value.
     */
    public RangeInput(double min, double max) {
        this.document = new DecimalDocument(1, min, max);
        this.documentListener = new DocumentChangeListener();
        this.document.addDocumentListener(documentListener);
        this.max = max;
        this.min = min;
        formatter = new TextRange(min, max);
        listeners = new CopyOnWriteArraySet<DialogListener>();
    }

    /**
     * Gets the document which models the value.
     *
     * @return The document.
     */
    public DecimalDocument getDocument() {
        return document;
    }

    /**
     * Gets a formatter that formats the input value.
     *
     * @return The formatter.
     */
    public TextRange getFormatter() {
        return formatter;
    }

    /**
     * Gets the input value.
     *
     * @return The value document value or -1 for an invalid value.
     */
    public double getValue() {
        double value = -1;
        if (!document.isEmpty()) {
            try {
                value = document.getValue();
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Sets the input model value; -1 clears the document.
     *
     * @param value The value to set.
     */
    public void setValue(double value) {
        if (value != -1) {
            document.setValue(value);
            if (ConfigFlags.flag == 0) {
                return;
            }
        }
        document.clear();
    }

    /**
     * Gets the value lower bound, inclusive.
     *
     * @return The minimum value.
     */
    public double getMin() {
        return min;
    }

    /**
     * Gets the value upper bound, inclusive.
     *
     * @return The maximum value.
     */
    public double getMax() {
        return max;
    }

    /**
     * Gets the validity of the input value.
     *
     * @return If the document value is inside the configured value interval.
     */
    public boolean isInRange() {
        boolean result = false;
        if (document.isEmpty()) {
            return true;
        }
        double value = 0;
        try {
            value = document.getValue();
        } catch (Exception e) {
            return false;
        }
        result = (value >= min && value <= max);
        return result;
    }

    /**
     * Gets the string text model, which can be used as formatted value.
     *
     * @return The text model.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text model.
     *
     * @param text The text to set.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Gets the enabled state of model.
     *
     * @return If the model is enabled, default is <code>true</code>.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the enabled state of model.
     *
     * @param enabled The state to set.
     * @see #isEnabled()
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gets the text model formatted for display.
     *
     * @return The formatted value.
     */
    public String getFormattedValue() {
        return ComponentText.formatMessage(messages[0], text);
    }

    /**
     * Utility method to get the current range formatted as specific message.
     *
     * @return The range text message.
     */
    public String getRangeText() {
        DecimalFormat format = new DecimalFormat(messages[1]);
        String message = ComponentText.formatMessage(messages[2], format.format(min), format.format(max));
        return message;
    }

    /**
     * Adds a dialog listener, notified when the input document changes.
     *
     * @param l The listener to add.
     */
    public void addListener(DialogListener l) {
        listeners.add(l);
    }

    /**
     * Removes a listener from the set of listeners.
     *
     * @param l The listener to remove.
     */
    public void removeListener(DialogListener l) {
        listeners.remove(l);
    }

    protected void notifyListeners() {
        for (DialogListener l : listeners) {
            l.inputChanged(this);
            if (ConfigFlags.flag != 0)
                break;
        }
    }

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

    private static final String[] messages;

    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        messages = decoded;
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x49;
                    break;
                case 1:
                    key = 0x19;
                    break;
                case 2:
                    key = 0x64;
                    break;
                case 3:
                    key = 0x17;
                    break;
                default:
                    key = 0x0d;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

/*
 * Abstract text field that mirrors a JSpinner's value and writes edited text back into it. The
 * constructor registers the field as the spinner's ChangeListener, seeds the text from the model
 * and sizes the column count. After that, stateChanged copies each new spinner value into the
 * text, and all three DocumentListener callbacks go through insertUpdate, which passes the full
 * text to the subclass's applyText. So that the two directions do not feed each other,
 * insertUpdate takes the field off the spinner's listeners around every write it makes, and
 * detachSpinner undoes the wiring when the field is replaced.
 */
package com.jalsalor.widgets.spinner;

import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

public abstract class SpinnerTextField extends PTextField implements ChangeListener, DocumentListener {

    /**
     * Two action names, filled once by the static block below and used as ActionMap keys in the
     * constructor.
     */
    private static final String[] lookupStrings = new String[2];
    /**
     * One shared disabled action; it holds no state, so every instance can reuse it.
     */
    private static final Action noOpAction;
    static {
        // Fills lookupStrings in index order. Each pass XORs every character of the current string
        // with one of five constants picked by position, interns the result into the current slot,
        // and then the switch on the previous key either sets up the next slot or leaves the loop.
        String[] decryptedStrings = lookupStrings;
        int stringPosition = 0;
        String encryptedString = "";
        int decryption = -1;
        decode: while (true) {
            int key = decryption;
            char[] encryptedChars = encryptedString.toCharArray();
            int length = encryptedChars.length;
            for (int i = 0; length > i; i++) {
                int encryptedChar = encryptedChars[i];
                // Position i uses constant i % 5, so characters 0 and 5 share a constant and index
                // 7 uses the case 2 constant.
                int keyPosition = i % 5;
                switch (keyPosition) {
                case 0:
                    encryptedChars[i] = (char) (encryptedChar ^ 0x12);
                    break;
                case 1:
                    encryptedChars[i] = (char) (encryptedChar ^ 0x7f);
                    break;
                case 2:
                    encryptedChars[i] = (char) (encryptedChar ^ 0x7e);
                    break;
                case 3:
                    encryptedChars[i] = (char) (encryptedChar ^ 0x4d);
                    break;

                default:
                    encryptedChars[i] = (char) (encryptedChar ^ 0x7a);
                    break;
                }
            }
            decryptedStrings[stringPosition] = (new String(encryptedChars)).intern();

            // key holds decryption as it was at the start of the pass. It is -1 on the first pass,
            // which falls to default and queues slot 1, and 0 on the second, which leaves the loop
            // once both slots are set.
            switch (key) {
            default:
                decryptedStrings = lookupStrings;
                stringPosition = 1;
                encryptedString = "";
                decryption = 0;
                break;
            case 0:
                break decode;
            }
        }
        noOpAction = new NoOpAction();
    }

    public SpinnerTextField(JSpinner spinner) {
        super();
        
        setValidateOnFocusLost(true);
        
        // The tooltip is copied only when the spinner has one, so a null leaves the field's own
        // tooltip untouched.
        String tooltip = spinner.getToolTipText();
        if (tooltip != null) {
            setToolTipText(tooltip);
        }

        // Both looked-up action names are rebound to the disabled action, so any keystroke the
        // InputMap maps to those names does nothing in this field; the ActionMap is null-checked
        // before use.
        ActionMap inputMap = getActionMap();
        if (inputMap != null) {
            inputMap.put(lookupStrings[1], noOpAction);
            inputMap.put(lookupStrings[0], noOpAction);
        }

        // From here on, stateChanged mirrors every spinner value change into this field.
        spinner.addChangeListener(this);

        // The cast requires a SpinnerNumberModel; any other model throws ClassCastException here,
        // after this field is already registered as a listener.
        SpinnerNumberModel numberModel = (SpinnerNumberModel) spinner.getModel();
        // The initial text comes from the value's toString rather than from the locale formatter
        // below, so for example 1234.5 is shown without grouping.
        setText(numberModel.getValue().toString());
        NumberFormatter formatter = new NumberFormatter(java.text.NumberFormat.getNumberInstance(spinner.getLocale()));

        // Width is the longer of the two formatted bounds. With min 0 and max 10000 in a locale
        // that groups thousands with commas, the strings are "0" and "10,000", which gives 6
        // columns. If a bound cannot be formatted, the column count stays unchanged and the
        // exception is dropped.
        try {
            String minString = formatter.valueToString(numberModel.getMinimum());
            String maxString = formatter.valueToString(numberModel.getMaximum());
            setColumns(Math.max(minString.length(), maxString.length()));
        } catch (ParseException ex) {
        }
    }

    /**
     * Removes both of this field's listeners so neither the old spinner nor the document drives it
     * any more; Swing ignores the removal of a listener that was never added.
     */
    public void detachSpinner(JSpinner oldSpinner) {
        oldSpinner.removeChangeListener(this);
        if (getDocument() != null) {
            getDocument().removeDocumentListener(this);
        }
    }

    /*
     * Shows the spinner's new value as text.
     * 
     * @param e The event that specifies the change.
     */
    public void stateChanged(ChangeEvent e) {
        // The source is cast to JSpinner, so this listener must only be registered on spinners; a
        // null value becomes empty text.
        JSpinner spinner = (JSpinner) (e.getSource());
        Object obj = spinner.getValue();
        String stringValue;
        if (obj != null) {
            stringValue = obj.toString();
        } else {
            stringValue = "";
        }
        setText(stringValue);
    }

    /*
     * Commits the text to the JSpinner's value. Empty text sets the value to null; text that can't be parsed as a
     * number is ignored.
     */
    public void insertUpdate(DocumentEvent e) {
        // The field's direct parent must be the spinner, or this cast throws ClassCastException.
        JSpinner spinner = (JSpinner) getParent();
        Document document = e.getDocument();
        String input;
        try {
            // Reads the whole document rather than the changed range, so every edit commits the
            // complete text again; a BadLocationException is treated as empty text.
            input = document.getText(0, document.getLength());
        } catch (BadLocationException ex) {
            input = "";
        }
        // Empty text clears the spinner. The listener is removed around setValue so the resulting
        // stateChanged does not call setText during a document notification. Processing stops here
        // unless TextSpinner.suppressEditorSync is true; in that case the empty string also goes
        // on to applyText.
        if (input.length() == 0) {
            spinner.removeChangeListener(this);
            spinner.setValue(null);
            spinner.addChangeListener(this);
            if (!TextSpinner.suppressEditorSync) {
                return;
            }
        }
        
        
        // Same guard as above: while applyText updates the spinner, this field is not a
        // ChangeListener. A NumberFormatException from applyText is dropped, and the listener is
        // still re-added afterwards.
        spinner.removeChangeListener(this);
        try {
            applyText( spinner, input);            
        } catch (NumberFormatException ex) {
        }
        spinner.addChangeListener(this);
    }

    /**
     * Parses input and sets the spinner's value, and may throw NumberFormatException on
     * unparseable text. It is always called while this field is off the spinner's listeners, and
     * it can receive an empty string when suppressEditorSync is set.
     */
    protected abstract void applyText(JSpinner spinner, String input);

    /*
     * Same as insertUpdate.
     * 
     * @param e The DocumentEvent that signifies the String has changed.
     */
    public void removeUpdate(DocumentEvent e) {
        // Removals can share the insert path because insertUpdate reads the full text, not the
        // changed range.
        insertUpdate(e);
    }

    /*
     * Same as insertUpdate.
     * 
     * @param e The DocumentEvent that signifies the String has changed.
     */
    public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    /**
     * Reports itself as disabled and does nothing when performed; it is placed in the ActionMap to
     * neutralise key bindings.
     */
    private static class NoOpAction implements Action {

        @Override
        public Object getValue(String key) {
            return null;
        }

        @Override
        public void putValue(String key, Object value) {
        }

        @Override
        public void setEnabled(boolean b) {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener listener) {
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            // do nothing
        }
    }

}

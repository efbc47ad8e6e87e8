/*
 * A base text field that keeps a spinner's value and its own text in step in both directions. As
 * the spinner's ChangeListener, it rewrites the text whenever the value changes. As its document's
 * listener, it sends every insert, removal or attribute change through the subclass's applyText.
 * Each write to the spinner is wrapped in removing and re-adding itself as change listener, so the
 * write does not come back as a setText. TextSpinner.setEditor calls detach to undo both
 * registrations when it replaces the editor.
 */
package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.text.ValidatingTextField;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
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

public abstract class SpinnerTextEditor extends ValidatingTextField implements ChangeListener,
                                                                               DocumentListener {

    /**
     * The model must be a SpinnerNumberModel with a non-null value, or the constructor throws. The
     * width is the longer of the formatted bounds: for example, 0 and 1000 in an English locale
     * format as "0" and "1,000", giving 5 columns.
     */
    public SpinnerTextEditor(JSpinner spinner) {
        super();
        setValidateOnFocusLost(true);
        String tooltip = spinner.getToolTipText();
        if (tooltip != null) {
            setToolTipText(tooltip);
        }

        ActionMap actionMap = getActionMap();
        if (actionMap != null) {
            // Both keys map to one shared action that does nothing and reports itself disabled.
            actionMap.put(lookupStrings[1], noOpAction);
            actionMap.put(lookupStrings[0], noOpAction);
        }

        spinner.addChangeListener(this);
        SpinnerNumberModel spinnerModel = (SpinnerNumberModel) spinner.getModel();

        // get the initial value for the text field.
        Object v = spinnerModel.getValue();
        String text = v.toString();
        setText(text);
        NumberFormatter numberFormatter =
            new NumberFormatter(NumberFormat.getNumberInstance(spinner.getLocale()));
        try {
            String min = numberFormatter.valueToString(spinnerModel.getMinimum());
            String max = numberFormatter.valueToString(spinnerModel.getMaximum());
            int w = Math.max(min.length(), max.length());
            setColumns(w);
        } catch (ParseException ignore) {
            // ignore - we can't alter the width.
        }
    }

    /**
     * Converts the field text to the model's value type and sets it on the spinner. insertUpdate
     * tolerates a NumberFormatException from this method.
     */
    protected abstract void applyText(JSpinner spinner, String text);

    public void detach(JSpinner spinner) {
        spinner.removeChangeListener(this);
        if (getDocument() != null) {
            getDocument().removeDocumentListener(this);
        }
    }

    /**
     * Updates the text from the value of the spinner.
     * 
     * @param e the change event of the spinner
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        Object v = spinner.getValue();
        // A null value gives empty text, not the string "null".
        String newText = v != null ? v.toString() : "";
        setText(newText);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // The field must sit directly inside a JSpinner, or this cast throws ClassCastException.
        JSpinner spinner = (JSpinner) getParent();
        Document document = e.getDocument();
        String text = null;
        try {
            text = document.getText(0, document.getLength());
        } catch (BadLocationException ble) {
            text = "";
        }

        // When the document has been cleared, the spinner is set to null with the listener
        // detached. With a zero guard flag, the method then stops there.
        if (text.length() == 0) {
            // treat empty string as a null number.

            // The document has been blanked.
            // Set to null value.
            spinner.removeChangeListener(this);
            spinner.setValue(null);
            spinner.addChangeListener(this);
            if (TextSpinner.guardFlag == 0) {
                return;
            }
        }
        // Detaching prevents the spinner's change event from calling stateChanged, whose setText
        // would change the document during its own notification.
        spinner.removeChangeListener(this);
        try {
            applyText(spinner, text);
        } catch (NumberFormatException ignore) {
        }
        spinner.addChangeListener(this);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        // Removals are handled like inserts: the whole text is read again rather than the changed
        // range.
        insertUpdate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }
    
    private static final String[] lookupStrings = {
        decode(""), decode("")
    };

    /** Removes the character mask from an embedded string. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with one of five masks chosen by its position modulo 5, so
            // the sixth character reuses the first mask. The result is interned.
            switch (i % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Ignores every call, reports disabled and returns null for any key. It has no state, so the
     * single instance below is shared by both action-map entries.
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
        public void actionPerformed(ActionEvent e) {
        }
    }

    private static final Action noOpAction = new NoOpAction();
}

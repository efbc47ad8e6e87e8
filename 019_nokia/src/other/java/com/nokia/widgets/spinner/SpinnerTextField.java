/*
 * Keeps a JSpinner and its text editor in step in both directions: spinner ChangeEvents reach
 * stateChanged, which rewrites the text, and document edits of any kind reach insertUpdate, which
 * hands the text to the subclass's commitText to parse into the model. The spinner listener is
 * removed around each model update so the echoed change event does not rewrite the text during
 * document notification. Subclasses install their own document with this object as its listener,
 * and detach removes both subscriptions before the editor is replaced.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.PTextField;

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

/**
 * Simple abstract class that keeps the Spinner and its editor in sync.
 * 
 */
public abstract class SpinnerTextField extends PTextField implements ChangeListener, DocumentListener {

    public SpinnerTextField(JSpinner spinner) {
        super();

        setValidateOnFocusLost(true);

        String tooltipText = spinner.getToolTipText();
        if (tooltipText != null) {
            setToolTipText(tooltipText);
        }

        ActionMap ap = getActionMap();
        if (ap != null) {
            // Replace two of the text field's actions with a no-op action.
            ap.put(decodedStrings[0], noopAction);
            ap.put(decodedStrings[1], noopAction);
        }

        spinner.addChangeListener(this);

        // The spinner's model must be a SpinnerNumberModel holding a non-null value, or the cast
        // or toString call fails.
        SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
        setText(model.getValue().toString());

        // set number of columns
        NumberFormatter formatter = new NumberFormatter(NumberFormat.getNumberInstance(spinner.getLocale()));
        try {
            String min = formatter.valueToString(model.getMinimum());
            String max = formatter.valueToString(model.getMaximum());
            // Width fits the longer formatted bound, e.g. a minimum of -100 and maximum of 5000 in
            // an English locale give "-100" and "5,000", so 5 columns.
            setColumns(Math.max(min.length(), max.length()));
        } catch (ParseException e) {
            // Columns are left unchanged.
        }
    }

    /**
     * Detach any listeners
     */
    public void detach(JSpinner spinner) {
        spinner.removeChangeListener(this);

        if (getDocument() != null)
            getDocument().removeDocumentListener(this);
    }

    /**
     * Whenever the SpinnerModel changes this updates the text in the Document.
     */
    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        Object value = spinner.getValue();
        // A null value shows as empty text; setText raises document events that lead into
        // insertUpdate, which commits the same text back with this listener unhooked, ending the
        // round trip.
        setText((value != null) ? value.toString() : "");
    }

    /**
     * Passes the document text on to the parent spinner's value.
     */
    public void insertUpdate(DocumentEvent e) {
        // getParent must return the JSpinner this editor is installed in, otherwise the cast
        // fails.
        final JSpinner spinner = (JSpinner) getParent();
        final Document doc = e.getDocument();
        String value;
        try {
            value = doc.getText(0, doc.getLength());
        } catch (BadLocationException exception) {
            value = "";
        }
        if (value.length() == 0) {
            spinner.removeChangeListener(this);
            spinner.setValue(null);
            spinner.addChangeListener(this);
            if (SpinnerWidget.guardDepth == 0)
            	return;
        }

        // Unhooking this listener keeps the change event from setValue out of stateChanged, whose
        // setText would mutate the document during its own notification, which Swing rejects with
        // IllegalStateException.
        spinner.removeChangeListener(this);

        try {
            // Parse the string via commitText and update the model.
            commitText(spinner, value);
        } catch (NumberFormatException exception) {
            // Invalid entry, the model isn't updated.
        }
        spinner.addChangeListener(this);
    }

    /**
     * Convert string of text field into correct spinner type and commit it.
     */
    protected abstract void commitText(JSpinner spinner, String value);

    /**
     * Deletions and attribute changes take the same path, so clearing the field reaches the
     * empty-text branch.
     */
    public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    // An action that does nothing.
	private static class NoopAction implements Action {

		public void actionPerformed(ActionEvent e) {
		}

		/**
		 * Reporting disabled while setEnabled is ignored keeps the action off for good.
		 */
		public boolean isEnabled() {
			return false;
		}

		public void addPropertyChangeListener(PropertyChangeListener listener) {
		}

		public Object getValue(String key) {
			return null;
		}

		public void putValue(String key, Object value) {
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {
		}

		public void setEnabled(boolean b) {
		}
	}
	 /**
	  * One stateless instance is shared by every field that installs it.
	  */
	 private static final Action noopAction = new NoopAction();
    private static final String[] decodedStrings;

    // Strings are XOR-decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles with period five, so index 7 uses the same key as index 2.
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        decodedStrings = new String[] {
                decode(""),
                decode("")
        };
    }
}

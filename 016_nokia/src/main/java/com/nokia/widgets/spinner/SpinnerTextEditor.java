/*
 * Base text editor that keeps a spinner's value and its text in step in both directions. It
 * registers as the spinner's change listener, so stateChanged rewrites the text on each value
 * change. Subclasses add it as a document listener, so every insert, removal or attribute change
 * runs insertUpdate, which hands the whole text to the subclass's applyText. detachSpinner undoes
 * both registrations.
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

public abstract class SpinnerTextEditor extends PTextField implements
		ChangeListener, DocumentListener {

	public SpinnerTextEditor(JSpinner spinner) {
		super();
		setValidateOnFocusLost(true);
		String toolTip = spinner.getToolTipText();
		if (toolTip != null) {
			setToolTipText(toolTip);
		}
		ActionMap actionMap = getActionMap();
		if (actionMap != null) {
			// Binds two action keys to a disabled action, so those key bindings do nothing in this
			// field.
			actionMap.put(lookupStrings[1], NO_OP_ACTION);
			actionMap.put(lookupStrings[0], NO_OP_ACTION);
		}
		spinner.addChangeListener(this);
		// The spinner must use a SpinnerNumberModel with a non-null value, or the cast or the
		// toString call throws.
		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		setText(model.getValue().toString());
		NumberFormatter formatter = new NumberFormatter(NumberFormat
				.getNumberInstance(spinner.getLocale()));
		try {
			String min, max;
			min = formatter.valueToString(model.getMinimum());
			max = formatter.valueToString(model.getMaximum());
			// Sized to the longer formatted bound. For example, -100 and 5000 in an English locale
			// give "-100" and "5,000", so 5 columns. A ParseException leaves the size unchanged.
			setColumns(Math.max(min.length(), max.length()));
		} catch (ParseException e) {

		}
	}

	public void detachSpinner(JSpinner spinner) {
		spinner.removeChangeListener(this);
		try {
			if (getDocument() != null) {
				getDocument().removeDocumentListener(this);
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		JSpinner spinner = (JSpinner) event.getSource();
		Object value = spinner.getValue();
		String text;
		try {
			if (value != null) {
				text = value.toString();
			} else {
				text = "";
			}
		} catch (NumberFormatException e) {
			throw e;
		}
		setText(text);
	}

	@Override
	public void insertUpdate(DocumentEvent event) {

		// The editor's parent must be the spinner it edits.
		JSpinner spinner = (JSpinner) getParent();
		Document document = event.getDocument();
		String text;
		try {
			text = document.getText(0, document.getLength());
		} catch (BadLocationException e1) {
			text = "";
		}
		if (text.length() == 0) {
			// The listener is removed around each setValue so the spinner's change event does not
			// reach stateChanged. That call would try to set the text while the document is still
			// notifying its listeners.
			spinner.removeChangeListener(this);
			spinner.setValue(null);
			spinner.addChangeListener(this);
			// With sharedFlag set, empty text also reaches applyText, whose parse fails and is
			// ignored.
			if (!PSpinner.sharedFlag) {
				return;
			}
		}
		try {
			spinner.removeChangeListener(this);
			// Unparsable text such as "-" typed midway is ignored, so the spinner keeps its last
			// value.
			applyText(spinner, text);
		} catch (NumberFormatException ex) { // do nothing
		}
		// Re-added outside the try, so a parse failure still restores the listener.
		spinner.addChangeListener(this);
	}

	protected abstract void applyText(JSpinner spinner, String text);

	@Override
	public void removeUpdate(DocumentEvent event) {
		insertUpdate(event);
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		insertUpdate(event);
	}

	private static final Action NO_OP_ACTION = new NoOpAction();

	private static class NoOpAction implements Action {

		@Override
		public Object getValue(String key) {
			return null;
		}

		@Override
		public void putValue(String key, Object value) {
			/* Do nothing */
		}

		@Override
		public void setEnabled(boolean b) {
			/* Do nothing */
		}

		@Override
		public boolean isEnabled() {
			return false;
		}

		@Override
		public void addPropertyChangeListener(PropertyChangeListener listener) {
			/* Do nothing */
		}

		@Override
		public void removePropertyChangeListener(PropertyChangeListener listener) {
			/* Do nothing */
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			/* Do nothing */
		}
	}

	private static final String[] lookupStrings = { decode(""), decode("") };

	// Reverses the XOR obfuscation of the lookup strings.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 66;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}

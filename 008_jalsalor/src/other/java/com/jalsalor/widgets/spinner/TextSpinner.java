package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.text.FeedbackTextField;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.util.WidgetUtils;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

/**
 * Value spinner whose editor text field can be replaced and which passes the
 * feedback calls on to its text editor.
 */
public class TextSpinner extends JSpinner implements FeedbackTextField {

	/**
	 * Set once a text field has been bound with setTextFieldToEditor.
	 */
	private boolean textFieldBound = false;
	/**
	 * Fall-back option. When set, the editor checks fall through to the editor
	 * component itself.
	 */
	public static boolean fallbackEnabled;

	private static final String[] stringTable = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * No action at all.
	 */
	private static final Action noOpAction = new NullAction();

	/**
	 * Unmask a string table entry. Each character is XOR-ed with a key cycling
	 * over five values.
	 * @param s Masked text
	 * @return Unmasked and interned text
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// ---> Utility, constructor, initial set-up, build-up and tear down

	/**
	 * Create a spinner with the default spinner model.
	 */
	public TextSpinner() {
	}

	/**
	 * Create a spinner with a specific model.
	 * @param model Any spinner model for local usage
	 */
	public TextSpinner(SpinnerModel model) {
		super(model);
	}

	/**
	 * Create a spinner with a specific text field editor.
	 * @param field Any formatted text field for local usage
	 */
	public TextSpinner(JFormattedTextField field) {
		setTextFieldToEditor(field);
	}

	/**
	 * Create a spinner with a specific text field editor.
	 * @param model Any spinner model for local usage
	 * @param field Any formatted text field for local usage
	 */
	public TextSpinner(SpinnerModel model, JFormattedTextField field) {
		super(model);
		setTextFieldToEditor(field);
	}

	/**
	 * Change the size variant
	 * @param variant Size variant stored as client property
	 */
	public void setSizeVariant(String variant) {
		putClientProperty(stringTable[7], variant);
	}

	/**
	 * Disable or enable text editing of this element.
	 * @param readOnly The future read-only state
	 */
	public void setReadOnly(boolean readOnly) {
		putClientProperty(stringTable[1], Boolean.valueOf(readOnly));
	}

	/**
	 * Check a client property flag of this widget.
	 * @return Is the client properties flag bit set?
	 */
	public boolean hasClientFlag() {
		return WidgetUtils.hasClientProperty(this, stringTable[8]);
	}

	/**
	 * Allows editor component exchange. If a text field has been bound, the
	 * old editor's text field is carried over to a new default editor.
	 * @param component Any supplied component to be taken in place of the default editor
	 */
	@Override
	public void setEditor(JComponent component) {
		JComponent oldEditor = getEditor();
		if (oldEditor instanceof SpinnerBoundEditor) {
			((SpinnerBoundEditor) oldEditor).bindTo(this);
		}
		super.setEditor(component);
		if (!textFieldBound) {
			return;
		}
		// Carry the bound text field over to the new editor
		if (oldEditor instanceof JSpinner.DefaultEditor) {
			if (component instanceof JSpinner.DefaultEditor) {
				setTextFieldToEditor(((JSpinner.DefaultEditor) oldEditor).getTextField());
				revalidate();
				repaint();
			}
		}
	}

	/**
	 * Create an editor component matching the spinner model. Other models get
	 * the default editor.
	 * @param spinnerModel Reference acquired from upper model
	 * @return Used editor instance
	 */
	@Override
	protected JComponent createEditor(SpinnerModel spinnerModel) {
		if (spinnerModel instanceof DoubleSpinnerModel) {
			final DoubleSpinnerModel dsModel = (DoubleSpinnerModel) spinnerModel;
			final double minimum = ((Double) dsModel.getMinimum()).doubleValue();
			final double quantum = ((Double) dsModel.getStepSize()).doubleValue();
			final double maximum = ((Double) dsModel.getMaximum()).doubleValue();
			return new DoubleSpinnerEditor(
					this,
					dsModel.getFormat(),
					minimum,
					maximum,
					quantum,
					dsModel.isFormatted());
		} else if (spinnerModel instanceof IntegerSpinnerModel) {
			final IntegerSpinnerModel isModel = (IntegerSpinnerModel) spinnerModel;
			final int minimum = ((Integer) isModel.getMinimum()).intValue();
			final int maximum = ((Integer) isModel.getMaximum()).intValue();
			final int quantum = ((Integer) isModel.getStepSize()).intValue();
			return new IntegerSpinnerEditor(
					this,
					minimum,
					maximum,
					quantum,
					isModel.getFormat());
		}
		return super.createEditor(spinnerModel);
	}

	/**
	 * Store the client's un-modified value as client property.
	 * @param value Value to be stored
	 * @see #getClientValue()
	 * @see #isFlagSet()
	 */
	public void setUnmodifiedValue(Object value) {
		putClientProperty(stringTable[0], value);
	}

	/**
	 * Ask for the client value stored as client property.
	 * @return Client's value which may be <CODE>null</CODE>
	 * @see #setUnmodifiedValue(Object)
	 */
	public Object getClientValue() {
		return getClientProperty(stringTable[9]);
	}

	/**
	 * Get the flag stored as client property.
	 * @return <CODE>true</CODE> if the switch is on, else <CODE>false</CODE>
	 */
	public boolean isFlagSet() {
		return Boolean.TRUE.equals(getClientProperty(stringTable[6]));
	}

	/**
	 * For internal use only.
	 * @param comparator the new comparator to be remembered
	 */
	public void setValueComparator(Comparator<?> comparator) {
		putClientProperty(WidgetProperties.VALUE_COMPARATOR_KEY, comparator);
	}

	/**
	 * Get next value variant. Refreshes the feedback if there is none.
	 * @return The next value, may be <CODE>null</CODE>
	 */
	@Override
	public Object getNextValue() {
		Object object = super.getNextValue();
		if (object == null) {
			refreshFeedback();
		}
		return object;
	}

	/**
	 * Get previous value variant. Refreshes the feedback if there is none.
	 * @return The previous value, may be <CODE>null</CODE>
	 */
	@Override
	public Object getPreviousValue() {
		Object object = super.getPreviousValue();
		if (object == null) {
			refreshFeedback();
		}
		return object;
	}

	/**
	 * Replace the text field of the default editor. The column selection
	 * actions of the new text field are disabled.
	 * @param field New text field, must not be <CODE>null</CODE>
	 */
	public void setTextFieldToEditor(JFormattedTextField field) {
		if (field == null) {
			throw new IllegalArgumentException(stringTable[5]);
		}
		JFormattedTextField oldField = (JFormattedTextField) getEditor().getComponents()[0];
		if (field == oldField) {
			return;
		}
		oldField.removePropertyChangeListener((JSpinner.DefaultEditor) getEditor());
		getEditor().removeAll();
		copyFieldProperties(oldField, field);
		field.addPropertyChangeListener((JSpinner.DefaultEditor) getEditor());
		getEditor().add(field);
		ActionMap am = field.getActionMap();
		if (am != null) {
			am.put(stringTable[4], noOpAction);
			am.put(stringTable[3], noOpAction);
		}
		firePropertyChange(stringTable[2], oldField, field);
		textFieldBound = true;
		revalidate();
		repaint();
	}

	/**
	 * Called on every new text field assignment. The new text field needs to know some values
	 * of the old and removed text field.
	 * @param from Old text field
	 * @param to   New text field
	 */
	protected void copyFieldProperties(
			JFormattedTextField from,
			JFormattedTextField to) {
		to.setName(from.getName());
		to.setValue(from.getValue());
		to.setToolTipText(from.getToolTipText());
		to.setHorizontalAlignment(from.getHorizontalAlignment());
		to.setColumns(from.getColumns());
		to.setFormatterFactory(from.getFormatterFactory());
	}

	/**
	 * Set the size in actually editable columns of the current text field. This implementation
	 * considers either the managed text field or an editor that is a text field itself.
	 * @param columns Number of always rendered columns >= 0
	 */
	public void setColumns(int columns) {
		if (getEditor() instanceof JSpinner.DefaultEditor) {
			JFormattedTextField textField = ((JSpinner.DefaultEditor) getEditor()).getTextField();
			textField.setColumns(columns);
			if (!fallbackEnabled) {
				return;
			}
		}
		if (getEditor() instanceof JTextField) {
			((JTextField) getEditor()).setColumns(columns);
		}
	}

	/**
	 * Get the feedback text editor used in the context of this editor.
	 * @return Reference onto the feedback text field, or <CODE>null</CODE>
	 */
	public FeedbackTextField getTextEditor() {
		if (getEditor() instanceof JSpinner.DefaultEditor) {
			JFormattedTextField textField = ((JSpinner.DefaultEditor) getEditor()).getTextField();
			if (textField instanceof FeedbackTextField) {
				return (FeedbackTextField) textField;
			}
			if (!fallbackEnabled) {
				return null;
			}
		}
		if (getEditor() instanceof FeedbackTextField) {
			return (FeedbackTextField) getEditor();
		}
		return null;
	}

	/**
	 * Pass the validator on to the feedback text editor, if there is one.
	 * @param v Instance used on textual entries
	 * @see com.jalsalor.widgets.text.FeedbackTextField#addValidator(TextValidator)
	 */
	@Override
	public void addValidator(TextValidator v) {
		if (getTextEditor() != null) {
			getTextEditor().addValidator(v);
		}
	}

	/**
	 * Discard the validator instance in the feedback text editor, if there is one.
	 * @param v Instance used on textual entries
	 * @see com.jalsalor.widgets.text.FeedbackTextField#removeValidator(TextValidator)
	 */
	@Override
	public void removeValidator(TextValidator v) {
		if (getTextEditor() != null) {
			getTextEditor().removeValidator(v);
		}
	}

	/**
	 * Set mandatory entry on this text field.
	 * @param mandatory Target state
	 */
	@Override
	public void setMandatoryEntry(boolean mandatory) {
		if (getTextEditor() != null) {
			getTextEditor().setMandatoryEntry(mandatory);
		}
	}

	/**
	 * Let the feedback text editor check its entry. The editor's result is not passed on.
	 * @return always <CODE>false</CODE>
	 * @see com.jalsalor.widgets.text.FeedbackTextField#isEntryValid()
	 */
	@Override
	public boolean isEntryValid() {
		if (getTextEditor() != null) {
			getTextEditor().isEntryValid();
		}
		return false;
	}

	/**
	 * Let the feedback text editor check for errors. The editor's result is not passed on.
	 * @return always <CODE>false</CODE>
	 */
	@Override
	public boolean hasErrors() {
		if (getTextEditor() != null) {
			getTextEditor().hasErrors();
		}
		return false;
	}

	/**
	 * Refresh the feedback of the text editor.
	 */
	@Override
	public void refreshFeedback() {
		if (getTextEditor() != null) {
			getTextEditor().refreshFeedback();
		}
	}

	/**
	 * Action that does nothing, returns nulls and is always disabled.
	 */
	private static class NullAction implements Action {

		@Override
		public Object getValue(String key) {
			return null;
		}

		@Override
		public void putValue(String key, Object value) {
			// Doing really nothing
		}

		@Override
		public void setEnabled(boolean b) {
			// Doing really nothing
		}

		@Override
		public boolean isEnabled() {
			return false;
		}

		@Override
		public void addPropertyChangeListener(PropertyChangeListener listener) {
			// Doing really nothing
		}

		@Override
		public void removePropertyChangeListener(PropertyChangeListener listener) {
			// Doing really nothing
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Doing really nothing
		}

	}

}

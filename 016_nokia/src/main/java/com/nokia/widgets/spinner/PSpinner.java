/*
 * Spinner that picks a typed text editor for its model and forwards validation calls to whatever
 * field its editor holds. createEditor builds a decimal, integer or long editor from the model's
 * bounds, step and range flag. setEditor detaches an outgoing SpinnerTextEditor so it stops
 * tracking this spinner. setTextFieldToEditor swaps a caller's field into a DefaultEditor and
 * records the swap, so a later editor change carries the field over. Each validation call resolves
 * its target through getPropertyEditor at call time.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.text.PTextComponent;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.text.ValidatableTextComponent;
import com.nokia.widgets.text.TextEditListener;
import com.nokia.widgets.util.ComponentProperties;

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

public class PSpinner extends JSpinner implements ValidatableTextComponent {
	
	/**
	 * Set once a caller's field has been swapped in; setEditor then moves the outgoing editor's
	 * field into a new DefaultEditor.
	 */
	private boolean editorReplaced = false;
	/**
	 * Static and public, so one value is shared by every spinner and editor. It alters setColumns,
	 * getPropertyEditor and the editors' validator choice and syncing, and IntegerSpinnerEditor
	 * may flip it.
	 */
	public static boolean sharedFlag = false;

	/**
	 * Names used as client-property keys, action-map keys, a property-change name and an exception
	 * message, each read by fixed index in the methods below.
	 */
	private static final String[] lookupStrings = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	// Reverses the XOR obfuscation of the lookup strings.
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its position modulo 5, and the result is
		// interned so equal names share one instance.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 81;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 45;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public PSpinner() {
		super();
	}

	public PSpinner(SpinnerModel model) {
		super(model);
	}

	/**
	 * Builds the default editor for the default model first, since setTextFieldToEditor needs a
	 * DefaultEditor to swap into.
	 */
	public PSpinner(JFormattedTextField textfield) {
		super();
		setTextFieldToEditor(textfield);
	}

	public PSpinner(SpinnerModel model, JFormattedTextField textfield) {
		super(model);
		setTextFieldToEditor(textfield);
	}

	public void setSizeVariant(String variant) {
		putClientProperty(lookupStrings[8], variant);
	}

	public void setReadOnly(boolean b) {
		putClientProperty(lookupStrings[1], b);
	}

	public boolean isRequired() {
		return ComponentProperties.getBooleanProperty(this, lookupStrings[2]);
	}

	@Override
	public void setEditor(JComponent editor) {
		// The outgoing editor is detached before replacement, so it stops listening to this
		// spinner and to its document.
		JComponent oldEditor = getEditor();
		try {
			if (oldEditor instanceof SpinnerTextEditor) {
				((SpinnerTextEditor) oldEditor).detachSpinner(this);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		super.setEditor(editor);
		try {
			if (!editorReplaced) {
				return;
			}
			try {
				// The field moves only when a swap happened earlier and both editors are
				// DefaultEditors; the outgoing editor's text field is then installed in the new
				// one. Otherwise the new editor keeps its own field.
				if (!(oldEditor instanceof DefaultEditor)) {
					return;
				}
				if (editor instanceof DefaultEditor) {
					DefaultEditor defaultEditor = (DefaultEditor) oldEditor;
					setTextFieldToEditor(defaultEditor.getTextField());
					revalidate();
					repaint();
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	protected JComponent createEditor(SpinnerModel model) {
		// Each typed model yields a matching editor. The casts require it to report bounds and
		// step as Double, Integer or Long respectively. Any other model gets JSpinner's default
		// editor.
		if (model instanceof DoubleSpinnerModel) {
			DoubleSpinnerModel m = (DoubleSpinnerModel) model;
			double min = ((Double) m.getMinimum()).doubleValue();
			double step = ((Double) m.getStepSize()).doubleValue();
			double max = ((Double) m.getMaximum()).doubleValue();
			return new DecimalSpinnerEditor(this, m.getMaxIntegerDigits(),
					min, max, step, m.isRangeEnabled());
		} else if (model instanceof IntegerSpinnerModel) {
			IntegerSpinnerModel m = (IntegerSpinnerModel) model;
			int min = ((Integer) m.getMinimum()).intValue();
			int max = ((Integer) m.getMaximum()).intValue();
			int step = ((Integer) m.getStepSize()).intValue();
			return new IntegerSpinnerEditor(this, min, max, step,
					m.isRangeEnabled());
		} else if (model instanceof LongSpinnerModel) {
			LongSpinnerModel m = (LongSpinnerModel) model;
			long min = ((Long) m.getMinimum()).longValue();
			long max = ((Long) m.getMaximum()).longValue();
			long step = ((Long) m.getStepSize()).longValue();
			return new LongSpinnerEditor(this, min, max, step, m
					.isRangeEnabled());
		}
		return super.createEditor(model);
	}

	/**
	 * @param value The value to be set as unmodifiedValue
	 *
	 */
	public void setUnmodifiedValue(Object value) {
		putClientProperty(lookupStrings[0], value);
	}

	public Object getOriginalValue() {
		return getClientProperty(lookupStrings[9]);
	}

	public boolean isAutoSelect() {
		// Only an explicit Boolean.TRUE counts; a missing property reads as false.
		return Boolean.TRUE.equals(getClientProperty(lookupStrings[7]));
	}

	public void setValueComparator(Comparator<?> comparator) {
		putClientProperty(WidgetConstants.VALUE_COMPARATOR, comparator);
	}


	@Override
	public Object getNextValue() {
		// JSpinner returns null once a step would pass the model's bound, e.g. value 10 with
		// maximum 10 and step 1. validateInput then runs on the editor, and null is still
		// returned.
		Object nextValue = super.getNextValue();
		try {
			if (nextValue == null) {
				validateInput();
			}
			return nextValue;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	public Object getPreviousValue() {
		Object previousValue = super.getPreviousValue();
		try {
			if (previousValue == null) {
				validateInput();
			}
			return previousValue;
		} catch (IllegalArgumentException e) {
			throw e;
		}

	}

	/**
	 * @param textField the field to set in editor
	 */
	public void setTextFieldToEditor(JFormattedTextField textField) {
		try {
			if (textField == null) {
				throw new IllegalArgumentException(lookupStrings[6]);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		// The current editor must be a DefaultEditor whose first child is a JFormattedTextField,
		// or the cast fails.
		JFormattedTextField defaultTextField = (JFormattedTextField) getEditor()
				.getComponents()[0];
		try {
			if (textField == defaultTextField) {
				return;
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		// The DefaultEditor listens to its field's property changes to push edits into the
		// spinner, so it is unhooked from the old field and hooked to the new one. The new field
		// becomes the only child, which is what getTextField then returns.
		defaultTextField.removePropertyChangeListener((DefaultEditor) getEditor());
		getEditor().removeAll();
		copyTextFieldProperties(defaultTextField, textField);
		textField.addPropertyChangeListener((DefaultEditor) getEditor());
		getEditor().add(textField);
		ActionMap actionMap = textField.getActionMap();
		try {
			if (actionMap != null) {
				// Two action keys are bound to a disabled no-op, so those key bindings do nothing
				// in the new field.
				actionMap.put(lookupStrings[5], NO_OP_ACTION);
				actionMap.put(lookupStrings[4], NO_OP_ACTION);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		firePropertyChange(lookupStrings[3], defaultTextField, textField);
		editorReplaced = true;
		revalidate();
		repaint();
	}

	protected void copyTextFieldProperties(JFormattedTextField oldTextField,
			JFormattedTextField newTextField) {
		// Only these six settings move from the old field; its listeners, font and other state
		// stay behind.
		newTextField.setName(oldTextField.getName());
		newTextField.setValue(oldTextField.getValue());
		newTextField.setToolTipText(oldTextField.getToolTipText());
		newTextField.setHorizontalAlignment(oldTextField
				.getHorizontalAlignment());
		newTextField.setColumns(oldTextField.getColumns());
		newTextField.setFormatterFactory(oldTextField.getFormatterFactory());
	}

	public void setColumns(int columns) {
		boolean flag = sharedFlag;
		try {
			// Sets columns on a DefaultEditor's field and, unless sharedFlag is set, stops there.
			// Otherwise, or for other editors, it also sets them on an editor that is itself a
			// JTextField.
			if (getEditor() instanceof DefaultEditor) {
				JFormattedTextField textField = ((DefaultEditor) getEditor())
						.getTextField();
				textField.setColumns(columns);
				if (flag == false)
					return;
			}
			if (getEditor() instanceof JTextField) {
				((JTextField) getEditor()).setColumns(columns);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	public PTextComponent getTextComponent() {
		// Returns null when a DefaultEditor's field is not a PTextComponent, without testing the
		// editor itself.
		if (getEditor() instanceof DefaultEditor) {
			final JFormattedTextField field = ((DefaultEditor) getEditor()).getTextField();
			if (field instanceof PTextComponent) {
				return (PTextComponent) field;
			}
		} else if (getEditor() instanceof PTextComponent) {
			return (PTextComponent) getEditor();
		}
		return null;
	}

	private static final Action NO_OP_ACTION = new NoOpAction();
	/**
	 * Disabled action that ignores every call. Swing skips disabled actions, so a key bound to it
	 * triggers nothing.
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
		public void actionPerformed(ActionEvent event) {
			//nothing to do
		}
	}

	public ValidatableTextComponent getPropertyEditor() {
		boolean flag = sharedFlag;
		try {
			// A DefaultEditor's field is used when it is a ValidatableTextComponent. If not, null
			// is returned unless sharedFlag is set, in which case the editor itself is tested as
			// for any other editor.
			if (getEditor() instanceof DefaultEditor) {
				JFormattedTextField field = ((DefaultEditor)getEditor()).getTextField();
				try {
					if (field instanceof ValidatableTextComponent) {
						return (ValidatableTextComponent) field;
					}
				} catch (IllegalArgumentException e) {
					throw e;
				}
				if (flag == false)
					return null;
			} 
			if (getEditor() instanceof ValidatableTextComponent) {
				return (ValidatableTextComponent) getEditor();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return null;
	}

	public void addValidationListener(PValidationListener listener) {
		// Uses getTextComponent rather than getPropertyEditor, so the listener goes only to a
		// PTextComponent.
		if (getTextComponent() != null) {
			getTextComponent().addValidationListener(listener);
		}
	}

	@Override
	public void addTextEditListener(TextEditListener l) {
		try {
			if (getPropertyEditor() != null) {
				getPropertyEditor().addTextEditListener(l);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	public void removeTextEditListener(TextEditListener l) {
		try {
			if (getPropertyEditor() != null) {
				getPropertyEditor().removeTextEditListener(l);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	public void setMandatoryEntry(boolean mandatoryEntry) {
		try {
			if (getPropertyEditor() != null) {
				getPropertyEditor().setMandatoryEntry(mandatoryEntry);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	public boolean isInputValid() {
		try {
			// With no resolvable editor the input counts as invalid, while hasError below reports
			// no error.
			if (getPropertyEditor() != null) {
				return getPropertyEditor().isInputValid();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return false;
	}

	@Override
	public boolean hasError() {
		try {
			if (getPropertyEditor() != null) {
				return getPropertyEditor().hasError();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return false;
	}

	@Override
	public void validateInput() {
		try {
			if (getPropertyEditor() != null) {
				getPropertyEditor().validateInput();
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/** Shows the editor's content as invalid. */
	@Override
	public void markInvalid() {
		if (getPropertyEditor() != null) {
			getPropertyEditor().markInvalid();
		}
	}
}

package com.nokia.widgets.spinner;

import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.text.ValidatedEntry;
import com.nokia.widgets.text.Validator;
import com.nokia.widgets.util.ClientProperties;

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
 * A JSpinner whose editor text field can be replaced and which forwards the
 * validation calls of ValidatedEntry to its text editor.
 */

public class SpinnerWidget extends JSpinner implements ValidatedEntry {
	private boolean editorReady = false;
    public static int guardDepth;

    private static final String[] decodedStrings;
    /**
     * Default constructor
     */
    public SpinnerWidget() {
        super();
    }

    /**
     * Constructor for use when manually constructing a spinner widget
     * 
     * @param m
     *            the spinner model
     */

    public SpinnerWidget(SpinnerModel m) {
        super(m);
    }

    /**
     * Constructor that sets the given text field to the editor.
     * 
     * @param field
     *            Formatted text field.
     */
    public SpinnerWidget(JFormattedTextField field) {
        super();
        this.setTextFieldToEditor(field);
    }

    /**
     * Constructor with a model that sets the given text field to the editor.
     * 
     * @param m
     *            model of the spinner that defines its properties.
     * @param field
     *            Formatted text field.
     */
    public SpinnerWidget(SpinnerModel m, JFormattedTextField field) {
        super(m);
        this.setTextFieldToEditor(field);
    }

    /**
     * Sets the size variant of the spinner.
     * 
     * @param var
     *            the size variant
     */
    public void setSizeVariant(String var) {
        putClientProperty(decodedStrings[6], var);
    }

    /**
     * Sets the read-only status.
     * 
     * @param readOnly
     *            the read-only status.
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty(decodedStrings[9], Boolean.valueOf(readOnly));
    }

    /**
     * Returns the boolean client property read through ClientProperties.
     * 
     * @return the property's value.
     */
    public boolean isClientFlagSet() {
        return ClientProperties.getBoolean(this, decodedStrings[8]);
    }

    /**
     * Detaches the old editor and, once a text field has been set, moves the
     * old editor's text field to the new editor.
     */
    public void setEditor(JComponent editor) {
        JComponent currentEditor = getEditor();
        if (currentEditor instanceof SpinnerTextField)
            ((SpinnerTextField) currentEditor).detach(this);
        super.setEditor(editor);

        if (!editorReady)
            return;

        if (currentEditor instanceof DefaultEditor && editor instanceof DefaultEditor) {
            setTextFieldToEditor(((DefaultEditor) currentEditor).getTextField());
            revalidate();
            repaint();
        }
    }

    protected JComponent createEditor(SpinnerModel model) {
        if (model instanceof DoubleSpinnerModel) {
            DoubleSpinnerModel modelDouble = (DoubleSpinnerModel) model;
            double min = (Double) modelDouble.getMinimum();
            double stepSize = (Double) modelDouble.getStepSize();
            double max = (Double) modelDouble.getMaximum();
            return new DoubleSpinnerEditor(this, modelDouble.getPrecision(), min, max, stepSize, modelDouble.isExcludeStepRanges());
        }

        if (model instanceof IntegerSpinnerModel) {
            IntegerSpinnerModel modelInteger = (IntegerSpinnerModel) model;
            int min = (Integer) modelInteger.getMinimum();
            int max = (Integer) modelInteger.getMaximum();
            int stepSize = (Integer) modelInteger.getStepSize();
            return new IntegerSpinnerEditor(this, min, max, stepSize, modelInteger.isExcludeStepRanges());
        }

        if (model instanceof LongSpinnerModel) {
            LongSpinnerModel modelLong = (LongSpinnerModel) model;
            long min = (Long) modelLong.getMinimum();
            long max = (Long) modelLong.getMaximum();
            long stepSize = (Long) modelLong.getStepSize();
            return new LongSpinnerEditor(this, min, max, stepSize, modelLong.isExcludeStepRanges());
        }
        return super.createEditor(model);
    }

    /**
     * Stores field's unmodified value.
     * 
     * @param value
     *            new value.
     */
    public void setUnmodifiedValue(Object value) {
        putClientProperty(decodedStrings[0], value);
    }

    /**
     * Returns text field's unmodified value.
     * 
     * @return unmodified value of the object.
     */
    public Object getUnmodifiedValue() {
        return getClientProperty(decodedStrings[1]);
    }

    /**
     * Returns flagged status of the field.
     * 
     * @return the current flagged status.
     */
    public boolean isFlagged() {
        return Boolean.TRUE.equals(getClientProperty(decodedStrings[7]));
    }

    /**
     * Stores the Comparator used for comparing the value of the spinner with
     * its unmodified value as a client property.
     * 
     * @param comparator
     *            The Comparator to be used for comparing the unmodified value
     *            of the entry and the current entry.
     */
    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(LabelConstants.VALUE_COMPARATOR_KEY, comparator);
    }

    /**
     * Returns the next legal value of the spinner. If the value is null,
     * resets the text editor.
     */
    public Object getNextValue() {
        Object nextValue = super.getNextValue();
        if (nextValue == null)
            reset();
        return nextValue;
    }

    /**
     * Returns the previous legal value of the spinner. If the value is null,
     * resets the text editor.
     */
    public Object getPreviousValue() {
        Object prevValue = super.getPreviousValue();
        if (prevValue == null)
            reset();
        return prevValue;
    }

    /**
     * Sets the text field to be used as the editor of the spinner.
     */
    public void setTextFieldToEditor(JFormattedTextField textField) {
        if (textField == null)
            throw new IllegalArgumentException(decodedStrings[3]);

        JFormattedTextField oldTextField = (JFormattedTextField) getEditor().getComponents()[0];

        if (textField == oldTextField)
            return;

        // Move the editor's property change listener from the old text field
        // to the new one.
        oldTextField.removePropertyChangeListener((DefaultEditor) getEditor());

        getEditor().removeAll();

        copyFieldSettings(oldTextField, textField);

        textField.addPropertyChangeListener((DefaultEditor) getEditor());

        getEditor().add(textField);

        ActionMap ap = textField.getActionMap();
        if (ap != null) {
            // Replace two of the text field's actions with a no-op action.
            ap.put(decodedStrings[5], noopAction);
            ap.put(decodedStrings[4], noopAction);
        }
        firePropertyChange(decodedStrings[2], oldTextField, textField);
        editorReady = true;
        revalidate();
        repaint();
    }

    /**
     * Copies important display settings between two formatted text fields.
     * 
     * @param oldField
     *            "Old" (used as template) formatted text field.
     * @param newField
     *            The formatted text field for which the settings are set.
     */
    protected void copyFieldSettings(JFormattedTextField oldField, JFormattedTextField newField) {
        newField.setName(oldField.getName());
        newField.setValue(oldField.getValue());
        newField.setToolTipText(oldField.getToolTipText());
        newField.setHorizontalAlignment(oldField.getHorizontalAlignment());
        newField.setColumns(oldField.getColumns());
        newField.setFormatterFactory(oldField.getFormatterFactory());        
    }

    /**
     * Convenience method to set the number of columns of the textfield used for
     * formatting.
     */
    public void setColumns(int col) {
        if (getEditor() instanceof DefaultEditor) {
            JFormattedTextField textField = ((DefaultEditor) getEditor()).getTextField();
            textField.setColumns(col);
            if (guardDepth == 0)
            	return;
        }
        if (getEditor() instanceof JTextField) {
            ((JTextField) getEditor()).setColumns(col);
        }
    }

    /**
     * Returns the spinner editor text component, if supported, or null if not.
     * 
     * @return The text component. May be null.
     */
    public ValidatedEntry getTextEditor() {
        if (getEditor() instanceof DefaultEditor) {
            JFormattedTextField textField = ((DefaultEditor) getEditor()).getTextField();
            if (textField instanceof ValidatedEntry) {
                return (ValidatedEntry) textField;
            }
        } else {
            if (getEditor() instanceof ValidatedEntry)
                return (ValidatedEntry) getEditor();
        }
        return null;
    }

    /**
     * Adds the specified validator to the text editor, if any.
     * 
     * @param filter
     *            Validator to add to text component.
     */
    @Override
    public void addListener(Validator filter) {
        if (getTextEditor() != null) {
            getTextEditor().addListener(filter);
        }
    }

    /**
     * Removes the specified validator from the text editor, if any.
     * 
     * @param filter
     *            Validator to remove from text component.
     */
    @Override
    public void removeListener(Validator filter) {
        if (getTextEditor() != null) {
            getTextEditor().removeListener(filter);
        }
    }

    /**
     * Sets the mandatory flag of the text editor, if any.
     * 
     * @param mandatory
     *            Is the field considered mandatory.
     */
    @Override
    public void setMandatoryEntry(boolean mandatory) {
        if (getTextEditor() != null) {
            getTextEditor().setMandatoryEntry(mandatory);
        }
    }

    /**
     * Checks if the text editor is used for mandatory information.
     * 
     * @return True if the component is presenting mandatory content.
     */
    @Override
    public boolean isMandatoryEntry() {
        if (getTextEditor() != null) {
            return getTextEditor().isMandatoryEntry();
        }
        return false;
    }

    /**
     * Checks if the text editor contains valid data.
     * 
     * @return Is the text entry valid
     */
    @Override
    public boolean isEntryValid() {
        if (getTextEditor() != null) {
            return getTextEditor().isEntryValid();
        }
        return false;
    }

    /**
     * Resets the text editor, if any.
     */
    @Override
    public void reset() {
        if (getTextEditor() != null) {
            getTextEditor().reset();
        }
    }
    
    // An action that does nothing.
	private static class NoopAction implements Action {

		public void actionPerformed(ActionEvent e) {
		}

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
	private static final Action noopAction = new NoopAction();

    // Strings are XOR-decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 96;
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
    }

}

package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.text.DocumentChangeListener;
import com.jalsalor.widgets.text.Validatable;
import com.jalsalor.widgets.util.PropertyUtil;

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
 * JSpinner extension that lets the user configure which text field is used
 * for the editor. Also adds support for marking the field as mandatory
 * and for registering custom validators.
 */
public class TextSpinner extends JSpinner implements Validatable {
    private boolean editorReplaced = false;

    public TextSpinner() {
        super();
    }

    public TextSpinner(SpinnerModel model) {
        super(model);
    }

    public TextSpinner(JFormattedTextField textField) {
        setTextFieldToEditor(textField);
    }

    public TextSpinner(SpinnerModel model, JFormattedTextField textField) {
        super(model);
        setTextFieldToEditor(textField);
    }

    /**
     * Sets the size variant of the spinner.
     * @param variant name of the size variant
     */
    public void setSizeVariant(String variant) {
        putClientProperty(lookupStrings[2], variant);
    }

    /**
     * Sets the read-only property of the spinner.
     *
     * @param b true if the text field associated with this 
     * spinner is read-only, and false otherwise
     */
    public void setReadOnly(boolean b) {
        putClientProperty(lookupStrings[0], b);
    }

    /**
     * Checks if this spinner is read only.
     *
     * @return true if the spinner is read only, false otherwise
     */
    public boolean isReadOnly() {
        return PropertyUtil.getBooleanProperty(this, lookupStrings[0]);
    }

    /**
     * Detaches the old text editor and, once a custom text field has been
     * installed, moves it into the new editor.
     */
    @Override
    public void setEditor(JComponent newEditor) {
        JComponent oldEditor = getEditor();
        if (oldEditor instanceof SpinnerTextEditor) {
            ((SpinnerTextEditor) oldEditor).detach(this);
        }
        super.setEditor(newEditor);
        if (!editorReplaced) {
            return;
        }
        if (oldEditor instanceof DefaultEditor && newEditor instanceof DefaultEditor) {
            setTextFieldToEditor(((DefaultEditor) oldEditor).getTextField());
            revalidate();
            repaint();
        }
    }
    
    public void setTextFieldToEditor(JFormattedTextField textField) {
        if (textField == null) {
            throw new IllegalArgumentException(lookupStrings[4]);
        }
        JFormattedTextField current = (JFormattedTextField) getEditor().getComponents()[0];
        if (textField == current) {
            return;
        }
        current.removePropertyChangeListener((DefaultEditor) getEditor());
        getEditor().removeAll();
        copyFieldProperties(current, textField);
        textField.addPropertyChangeListener((DefaultEditor) getEditor());
        getEditor().add(textField);
        ActionMap actionMap = textField.getActionMap();
        if (actionMap != null) {
            actionMap.put(lookupStrings[6], noOpAction);
            actionMap.put(lookupStrings[5], noOpAction);
        }
        firePropertyChange(lookupStrings[3], current, textField);
        editorReplaced = true;
        revalidate();
        repaint();
    }

    /**
     * Stores the value that is regarded as unmodified.
     * @param value the unmodified value
     */
    public void setUnmodifiedValue(Object value) {
        putClientProperty(lookupStrings[1], value);
    }

    public Object getUnmodifiedValue() {
        return getClientProperty(lookupStrings[1]);
    }

    /**
     * Sets the comparator stored as a client property for comparing values.
     * @param comparator to determine if the model is modified
     */
    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(PanelTypes.VALUE_COMPARATOR, comparator);
    }

    @Override
    protected JComponent createEditor(SpinnerModel model) {
        if (model instanceof DecimalSpinnerModel) {
            DecimalSpinnerModel spinnerModel = (DecimalSpinnerModel) model;
            double minimum = ((Double) spinnerModel.getMinimum()).doubleValue();
            double spinnerStepSize = ((Double) spinnerModel.getStepSize()).doubleValue();
            double maximum = ((Double) spinnerModel.getMaximum()).doubleValue();
            return new DecimalSpinnerEditor(this, spinnerModel.getDecimalPlaces(), minimum, maximum, spinnerStepSize, spinnerModel.isWrapping());
        } else if (model instanceof IntegerSpinnerModel) {
            IntegerSpinnerModel spinnerModel = (IntegerSpinnerModel) model;
            int minimum = ((Integer) spinnerModel.getMinimum()).intValue();
            int max = ((Integer) spinnerModel.getMaximum()).intValue();
            int spinnerStepSize = ((Integer) spinnerModel.getStepSize()).intValue();
            return new IntegerSpinnerEditor(this, minimum, max, spinnerStepSize, spinnerModel.isWrapping());
        }
        return super.createEditor(model);
    }

    protected void copyFieldProperties(JFormattedTextField toCopy,
                                       JFormattedTextField newTextField) {
        newTextField.setName(toCopy.getName());
        newTextField.setValue(toCopy.getValue());
        newTextField.setToolTipText(toCopy.getToolTipText());
        newTextField.setHorizontalAlignment(toCopy.getHorizontalAlignment());
        newTextField.setColumns(toCopy.getColumns());
        newTextField.setFormatterFactory(toCopy.getFormatterFactory());
    }

    public void setColumns(int columns) {
        if (getEditor() instanceof DefaultEditor) {
            JTextField field = ((DefaultEditor) getEditor()).getTextField();
            field.setColumns(columns);
        } else if (getEditor() instanceof JTextField) {
            ((JTextField) getEditor()).setColumns(columns);
        }
    }

    public Validatable getTextEditor() {
        if (getEditor() instanceof DefaultEditor) {
            JFormattedTextField textField = ((DefaultEditor) getEditor()).getTextField();
            if (textField instanceof Validatable) {
                return (Validatable) textField;
            }
        } else {
            if (getEditor() instanceof Validatable) {
                return (Validatable) getEditor();
            }
        }
        return null;
    }

    /**
     * Registers the validator with the text editor, if there is one.
     * @param validator the validator to add
     */
    @Override
    public void addValidator(DocumentChangeListener validator) {
        if (getTextEditor() != null) {
            getTextEditor().addValidator(validator);
        }
    }

    @Override
    public void removeValidator(DocumentChangeListener validator) {
        if (getTextEditor() != null) {
            getTextEditor().removeValidator(validator);
        }
    }

    /**
     * Marks the entry of the text editor as mandatory or not.
     * @param mandatory true if an entry is required
     */
    @Override
    public void setMandatoryEntry(boolean mandatory) {
        if (getTextEditor() != null) {
            getTextEditor().setMandatoryEntry(mandatory);
        }
    }

    @Override
    public boolean isInputValid() {
        if (getTextEditor() != null) {
            return getTextEditor().isInputValid();
        }
        return false;
    }

    @Override
    public boolean isMandatory() {
        if (getTextEditor() != null) {
            return getTextEditor().isMandatory();
        }
        return false;
    }

    public boolean isMandatory2() {
        Object mandatory = getClientProperty(lookupStrings[7]);
        return mandatory == null ? false : Boolean.TRUE.equals(mandatory);
    }

    @Override
    public void revalidate2() {
        if (getTextEditor() != null) {
            getTextEditor().revalidate2();
        }
    }

    /**
     * Re-validates the text editor when there is no next value.
     */
    @Override
    public Object getNextValue() {
        Object nextValue = super.getNextValue();
        if (nextValue == null) {
            revalidate2();
        }
        return nextValue;
    }

    /**
     * Re-validates the text editor when there is no previous value.
     */
    @Override
    public Object getPreviousValue() {
        Object previousValue = super.getPreviousValue();
        if (previousValue == null) {
            revalidate2();
        }
        return previousValue;
    }
    
    private static final String[] lookupStrings = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /** Removes the character mask from an embedded string. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 36;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static class NoOpAction implements javax.swing.Action {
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

    /** Global flag; a non-zero value switches the editors to alternative code paths. */
    public static int guardFlag = 0;

    /** Global flag the text fields read before synchronising their spinner. */
    public static boolean suppressEditorSync;
}

/*
 * JSpinner that can exchange the text field inside its default editor and routes mandatory-entry
 * and validation calls to that field. createEditor picks a DoubleEditor or IntegerEditor for the
 * two custom model types, passing in bounds, step and nullability from the model; any other model
 * gets JSpinner's own editor. setTextFieldToEditor moves the current field's settings onto a new
 * field, moves the editor's property listener across and sets textFieldAttached. From then on,
 * setEditor moves the old editor's field into each new DefaultEditor. Client-property keys and
 * messages come from lookupStrings, which a static block at the end of the class fills.
 */
package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.WidgetKeys;
import com.jalsalor.widgets.text.MandatoryEntrySource;
import com.jalsalor.widgets.text.ValidationListener;
import com.jalsalor.widgets.util.ClientPropertyUtil;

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
 * A JSpinner whose editor text field can be exchanged. Mandatory-entry and validation handling is delegated to the
 * text field of the editor.
 */
public class TextSpinner extends JSpinner implements MandatoryEntrySource {

    /**
     * Set once setTextFieldToEditor has installed a field and never cleared again outside the
     * constructors; while it is set, setEditor carries the field over to new editors.
     */
    private boolean textFieldAttached;
    /**
     * Shared disabled action used to block two key bindings on installed fields.
     */
    private static final Action noOpAction = new NoOpAction();

    public TextSpinner() {
        super();
        textFieldAttached = false;
    }

    public TextSpinner(SpinnerModel spinnerModel) {
        super(spinnerModel);
        textFieldAttached = false;
    }

    /**
     * The implicit no-arg JSpinner constructor has already created a default editor, so the field
     * can be swapped in right away.
     */
    public TextSpinner(JFormattedTextField formattedTextField) {
        textFieldAttached = false;
        setTextFieldToEditor(formattedTextField);
    }

    public TextSpinner(SpinnerModel spinnerModel, JFormattedTextField formattedTextField) {
        super(spinnerModel);
        textFieldAttached = false;
        setTextFieldToEditor(formattedTextField);
    }

    public void setSizeVariant(String variant) {
        putClientProperty(lookupStrings[5], variant);
    }

    public void setReadOnly(boolean readonly) {
        putClientProperty(lookupStrings[0], Boolean.valueOf(readonly));
    }

    public boolean isFlagSet() {
        return ClientPropertyUtil.getFlag(this, lookupStrings[9]);
    }

    @Override
    public void setEditor(JComponent editor) {
        // Read before super.setEditor replaces it, so the old field can still be detached or
        // reused.
        JComponent oldEditor = getEditor();

        // A SpinnerTextField that is the editor itself is unhooked from this spinner, so it stops
        // mirroring values once replaced.
        if (oldEditor instanceof SpinnerTextField) {
            ((SpinnerTextField) oldEditor).detachSpinner(this);
        }
        super.setEditor(editor);

        // Until a custom field has been installed, the new editor keeps its own field.
        if (!textFieldAttached) {
            return;
        }

        // The old field moves into the new editor only when both editors are DefaultEditors; after
        // super.setEditor, getEditor already returns the new editor.
        if (oldEditor instanceof DefaultEditor && editor instanceof DefaultEditor) {
            JFormattedTextField old = ((DefaultEditor) oldEditor).getTextField();
            setTextFieldToEditor(old);
            revalidate();
            repaint();
        }
    }

    @Override
    protected JComponent createEditor(SpinnerModel model) {
        // Bounds and step are unboxed through casts, so these models must report Double (or
        // Integer below) values; a null bound throws NullPointerException.
        if (model instanceof DoubleSpinnerModel) {
            DoubleSpinnerModel spin = (DoubleSpinnerModel) model;
            double min = ((Double) spin.getMinimum()).doubleValue();
            double step = ((Double) spin.getStepSize()).doubleValue();
            double max = ((Double) spin.getMaximum()).doubleValue();
            return new DoubleEditor(this, spin.getFormatPattern(), min, max, step, spin.isNullable());
        } else if (model instanceof IntegerSpinnerModel) {
            IntegerSpinnerModel spin = (IntegerSpinnerModel) model;
            int min = ((Integer) spin.getMinimum()).intValue();
            int max = ((Integer) spin.getMaximum()).intValue();
            int step = ((Integer) spin.getStepSize()).intValue();
            return new IntegerEditor(this, min, max, step, spin.isNullable());
        } else {
            return super.createEditor(model);
        }
    }

    public void setUnmodifiedValue(Object newValue) {
        putClientProperty(lookupStrings[7], newValue);
    }

    public Object getUnmodifiedValue() {
        return getClientProperty(lookupStrings[6]);
    }

    /**
     * True only when the property holds Boolean.TRUE; a missing property counts as unmodified.
     */
    public boolean isModified() {
        return Boolean.TRUE.equals(getClientProperty(lookupStrings[8]));
    }

    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(WidgetKeys.VALUE_COMPARATOR, comparator);
    }

    /**
     * When the model has no next value, for example at the maximum, the editor widget is
     * revalidated before the null is returned unchanged.
     */
    public Object getNextValue() {
        Object objValue = super.getNextValue();
        if (objValue == null) {
            revalidate2();
        }
        return objValue;
    }

    /**
     * Same as getNextValue, but at the lower end of the range.
     */
    public Object getPreviousValue() {
        Object objValue = super.getPreviousValue();
        if (objValue == null) {
            revalidate2();
        }
        return objValue;
    }

    /**
     * The current editor must be a JSpinner.DefaultEditor whose first child is a
     * JFormattedTextField, or the casts below throw ClassCastException.
     */
    public void setTextFieldToEditor(JFormattedTextField formattedTextField) {
        if (formattedTextField == null) {
            throw new IllegalArgumentException(lookupStrings[4]);
        }
        JFormattedTextField proposedEditor = (JFormattedTextField) getEditor().getComponents()[0];
        // Installing the field that is already present returns early, so setEditor can call this
        // without repeating the rewiring.
        if (formattedTextField == proposedEditor) {
            return;
        }
        // DefaultEditor listens to its field's property changes to commit edited values to the
        // spinner; moving that listener keeps the new field wired the same way.
        proposedEditor.removePropertyChangeListener((JSpinner.DefaultEditor) getEditor());
        getEditor().removeAll();
        // Settings are copied before the field is added, so it appears with the old field's value,
        // formatter and width.
        copyEditorProperties(proposedEditor, formattedTextField);
        formattedTextField.addPropertyChangeListener((JSpinner.DefaultEditor) getEditor());
        getEditor().add(formattedTextField);

        // replace two actions of the new field with a no-op action
        ActionMap inputMap = formattedTextField.getActionMap();
        if (inputMap != null) {
            inputMap.put(lookupStrings[1], noOpAction);
            inputMap.put(lookupStrings[2], noOpAction);
        }
        // Property listeners receive both the old and the new field under a looked-up property
        // name.
        firePropertyChange(lookupStrings[3], proposedEditor, formattedTextField);
        textFieldAttached = true;
        revalidate();
        repaint();
    }

    /**
     * Copies only name, value, tooltip, alignment, column count and formatter factory. The factory
     * is set after the value, so the displayed text is produced by the copied formatter;
     * subclasses can override this to copy more.
     */
    protected void copyEditorProperties(JFormattedTextField oldField, JFormattedTextField newField) {
        newField.setName(oldField.getName());
        newField.setValue(oldField.getValue());
        newField.setToolTipText(oldField.getToolTipText());
        newField.setHorizontalAlignment(oldField.getHorizontalAlignment());
        newField.setColumns(oldField.getColumns());
        newField.setFormatterFactory(oldField.getFormatterFactory());
    }

    /**
     * For a DefaultEditor, the width goes to its inner text field. When suppressEditorSync is
     * true, the call also falls through to the check below, which only applies if the editor is
     * itself a JTextField.
     */
    public void setColumns(int columns) {
        if (getEditor() instanceof JSpinner.DefaultEditor) {
            JFormattedTextField ftf = ((JSpinner.DefaultEditor) getEditor()).getTextField();
            ftf.setColumns(columns);
            if (!suppressEditorSync) {
                return;
            }
        }

        if (getEditor() instanceof JTextField) {
            ((JTextField) getEditor()).setColumns(columns);
        }
    }

    /**
     * Finds the component that handles the delegated calls: the DefaultEditor's text field if it
     * implements MandatoryEntrySource, otherwise the editor itself. With a DefaultEditor whose
     * field does not qualify, null is returned unless suppressEditorSync is true. The delegating
     * methods below call this twice per call.
     */
    public MandatoryEntrySource getEditorWidget() {
        if (getEditor() instanceof JSpinner.DefaultEditor) {
            JFormattedTextField ftf = ((JSpinner.DefaultEditor) getEditor()).getTextField();
            if (ftf instanceof MandatoryEntrySource) {
                return (MandatoryEntrySource) ftf;
            }
            if (!suppressEditorSync) {
                return null;
            }
        }

        if (getEditor() instanceof MandatoryEntrySource) {
            return (MandatoryEntrySource) getEditor();
        }
        return null;
    }

    /**
     * Each delegating method does nothing when no editor widget is found.
     */
    @Override
    public void addValidationListener(ValidationListener listener) {
        if (getEditorWidget() != null) {
            getEditorWidget().addValidationListener(listener);
        }
    }

    @Override
    public void removeValidationListener(ValidationListener listener) {
        if (getEditorWidget() != null) {
            getEditorWidget().removeValidationListener(listener);
        }
    }

    @Override
    public void setMandatoryEntry(boolean mandatory) {
        if (getEditorWidget() != null) {
            getEditorWidget().setMandatoryEntry(mandatory);
        }

    }

    @Override
    public boolean isInputValid() {
        if (getEditorWidget() != null) {
            getEditorWidget().isInputValid();
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        if (getEditorWidget() != null) {
            getEditorWidget().isEmpty();
        }
        return false;
    }

    @Override
    public void revalidate2() {
        if (getEditorWidget() != null) {
            getEditorWidget().revalidate2();
        }

    }

    /**
     * Static, so it is shared by every TextSpinner and also read by SpinnerTextField.insertUpdate.
     * When true, setColumns, getEditorWidget and insertUpdate continue to their fallback steps
     * instead of returning early.
     */
    public static boolean suppressEditorSync;

    /**
     * Reports itself as disabled and does nothing when performed.
     */
    private static class NoOpAction implements Action {
        public Object getValue(String key) {
            return null;
        }

        public void putValue(String key, Object value) {
        }

        public void setEnabled(boolean b) {
        }

        public boolean isEnabled() {
            return false;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
        }

        public void actionPerformed(ActionEvent ev) {
        }
    }

    /**
     * Ten strings filled by the static block below: slot 4 is the message for a null field, and
     * the others serve as client-property, action and property-change names.
     */
    private static final String[] lookupStrings = new String[10];
    // decodes the client property keys and messages used above
    static {
        // Runs ten passes. Each pass XORs the current string's characters with one of five
        // constants chosen by position modulo 5 and interns the result into slot index. The switch
        // on the previous pass number then queues the next slot: the default case handles the
        // first pass (-1), and case 8 exits once slot 9 is filled.
        String[] result = lookupStrings;
        int index = 0;
        String string = "";
        int c = -1;
        decode: while (true) {
            int stringNumber = c;
            char[] encrypted = string.toCharArray();
            int length = encrypted.length;
            for (int i = 0; length > i; i++) {
                int decrypted = encrypted[i];
                int decryptOperator = i % 5;
                switch (decryptOperator) {
                case 0:
                    encrypted[i] = (char) (decrypted ^ 0x28);
                    break;
                case 1:
                    encrypted[i] = (char) (decrypted ^ 0x16);
                    break;
                case 2:
                    encrypted[i] = (char) (decrypted ^ 0x30);
                    break;
                case 3:
                    encrypted[i] = (char) (decrypted ^ 0x36);
                    break;
                default:
                    encrypted[i] = (char) (decrypted ^ 0x11);
                    break;
                }
            }
            result[index] = new String(encrypted).intern();
            switch (stringNumber) {
            default:
                result = lookupStrings;
                index = 1;
                string = "";
                c = 0;
                break;
            case 0:
                result = lookupStrings;
                index = 2;
                string = "";
                c = 1;
                break;
            case 1:
                result = lookupStrings;
                index = 3;
                string = "";
                c = 2;
                break;
            case 2:
                result = lookupStrings;
                index = 4;
                string = "";
                c = 3;
                break;
            case 3:
                result = lookupStrings;
                index = 5;
                string = "";
                c = 4;
                break;
            case 4:
                result = lookupStrings;
                index = 6;
                string = "";
                c = 5;
                break;
            case 5:
                result = lookupStrings;
                index = 7;
                string = "";
                c = 6;
                break;
            case 6:
                result = lookupStrings;
                index = 8;
                string = "";
                c = 7;
                break;
            case 7:
                result = lookupStrings;
                index = 9;
                string = "";
                c = 8;
                break;
            case 8:
                break decode;
            }
        }
    }
}

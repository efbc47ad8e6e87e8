package com.nokia.widgets.spinner;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.text.PTextComponent;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.util.ClientPropertyUtil;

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
 * A {@link JSpinner} that creates dedicated editors for {@link SpinnerIntegerModel}, {@link SpinnerDoubleModel} and
 * {@link SpinnerLongModel}. For any other model the default implementation from {@link JSpinner} is used.
 * <p>
 * A custom {@link JFormattedTextField} can be set to replace the current text field of the spinner editor.
 */
public class PSpinner extends JSpinner implements PTextComponent {
    /**
     * This action holds no state, so one instance is shared by every spinner.
     */
    private static final Action DISABLED_ACTION = new DisabledAction();
    private boolean myTextFieldExplicitlySet = false;

    public PSpinner() {
        super();
    }

    public PSpinner(SpinnerModel model) {
        super(model);
    }

    /**
     * super() has already built the default editor, which supplies the field being replaced.
     */
    public PSpinner(JFormattedTextField textField) {
        super();
        setTextFieldToEditor(textField);
    }

    public PSpinner(SpinnerModel model, JFormattedTextField textField) {
        super(model);
        setTextFieldToEditor(textField);
    }

    /**
     * Set the sizeVariant of the spinner.
     * 
     * @param sizeVariant String representing the sizeVariant.
     * @see JComponent#putClientProperty(Object, Object)
     */
    public void setSizeVariant(String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    /**
     * Sets the "readOnly" client property of this spinner.
     * 
     * @param readOnly Whether the spinner should be readonly
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * @return Whether this spinner is in readOnly mode
     * @see #setReadOnly(boolean)
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Set the new swing component to be used as the editor component. If the old editor was a {@link SpinnerNumberEditor} it
     * is dismissed. If a text field was explicitly set, the old editor's text field is moved to the new editor.
     * 
     * @param editor New editor
     * @see javax.swing.JSpinner#setEditor(javax.swing.JComponent)
     */
    @Override
    public void setEditor(JComponent editor) {
        JComponent oldEditor = getEditor();
        // The old editor is dismissed before the swap so that it stops reacting to model changes
        // once it is gone.
        if (oldEditor instanceof SpinnerNumberEditor) {
            ((SpinnerNumberEditor) oldEditor).dismiss(this); // Removes the model -> editor listener.
        }

        super.setEditor(editor);

        // DefaultEditor.getTextField returns the editor's first component, which here is the field
        // that was set explicitly. It is moved into the new editor and takes on that editor's
        // field settings.
        if (myTextFieldExplicitlySet && oldEditor instanceof DefaultEditor && editor instanceof DefaultEditor) {
            setTextFieldToEditor(((DefaultEditor) oldEditor).getTextField());
            revalidate();
            repaint();
        }
    }

    /**
     * Creates a {@link SpinnerDoubleEditor}, {@link SpinnerIntegerEditor} or {@link SpinnerLongEditor} for the matching model.
     * Otherwise default implementation from JSpinner is applied.
     * 
     * @param model Model for which editor is created
     * @return New editor for a given model
     */
    @Override
    protected JComponent createEditor(SpinnerModel model) {
        if (model instanceof SpinnerDoubleModel) {
            final SpinnerDoubleModel doubleModel = (SpinnerDoubleModel) model;
            // All three limits must be non-null here, because unboxing a null limit throws
            // NullPointerException. A model built with the no-limit constructor needs a limit-free
            // path.
            double minimum = (Double) doubleModel.getMinimum();
            double stepSize = (Double) doubleModel.getStepSize();
            double maximum = (Double) doubleModel.getMaximum();

            return new SpinnerDoubleEditor(this, doubleModel.getMaxDecimals(), minimum, maximum, stepSize,
                    doubleModel.isNonSequenceValuesAllowed());
        }

        if (model instanceof SpinnerIntegerModel) {
            final SpinnerIntegerModel intModel = (SpinnerIntegerModel) model;
            int minimum = (Integer) intModel.getMinimum();
            int maximum = (Integer) intModel.getMaximum();
            int stepSize = (Integer) intModel.getStepSize();

            return new SpinnerIntegerEditor(this, minimum, maximum, stepSize, intModel.isNonSequenceValuesAllowed());
        }

        if (model instanceof SpinnerLongModel) {
            final SpinnerLongModel longModel = (SpinnerLongModel) model;
            long minimum = (Long) longModel.getMinimum();
            long maximum = (Long) longModel.getMaximum();
            long stepSize = (Long) longModel.getStepSize();

            return new SpinnerLongEditor(this, minimum, maximum, stepSize, longModel.isNonSequenceValuesAllowed());
        }

        return super.createEditor(model);
    }

    /**
     * Sets the value to be used as a basis for modification detection.
     * 
     * @param unmodifiedValue The value to be set as current unmodified value
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
    }

    /**
     * Gets the BlueTouch custom unmodified value.
     * 
     * @return The current value of BlueTouch custom unmodified value,
     * @see #setUnmodifiedValue(Object)
     */
    public Object getUnmodifiedValue() {
        return getClientProperty("BlueTouch.unmodifiedValue");
    }

    /**
     * Gets whether or not BlueTouch field has been modified.
     * 
     * @return Whether or not BlueTouch field has been modified
     * @see #setUnmodifiedValue(Object)
     */
    public boolean isModified() {
        return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
    }

    /**
     * Sets the comparator used to check if the value changed.
     * 
     * @param comparator Comparator for values of this spinner
     */
    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
    }

    /**
     * @see javax.swing.SpinnerNumberModel#getNextValue()
     */
    @Override
    public Object getNextValue() {
        // A null from the model means a limit was reached. The field flashes as feedback, and the
        // spinner keeps its value.
        final Object value = super.getNextValue();
        if (value == null) {
            flashField();
        }
        return value;
    }

    /**
     * @see javax.swing.SpinnerNumberModel#getPreviousValue()
     */
    @Override
    public Object getPreviousValue() {
        final Object value = super.getPreviousValue();
        if (value == null) {
            flashField();
        }
        return value;
    }

    /**
     * Sets the specified field as a spinner text field (replaces old one) and adds it into spinner editor component.
     * <p>
     * Disables arrow keys for editing text from {@code textField}.
     * 
     * @param textField New text field to be added to spinner editor
     */
    public void setTextFieldToEditor(final JFormattedTextField textField) {
        if (textField == null) {
            throw new IllegalArgumentException("Cannot set null text field to spinner editor.");
        }

        // The current editor's first component must be a JFormattedTextField. Otherwise this
        // throws ClassCastException or ArrayIndexOutOfBoundsException.
        final JFormattedTextField toBeRemoved = (JFormattedTextField) getEditor().getComponents()[0];
        if (textField == toBeRemoved) {
            // Nothing to do here.
            return;
        }

        // DefaultEditor listens for "value" changes on its field and pushes them into the spinner.
        // The old field is detached so its commits no longer reach the model.
        toBeRemoved.removePropertyChangeListener((DefaultEditor) getEditor());
        getEditor().removeAll();

        // Settings are copied before the editor starts listening, so copying the value into the
        // new field does not feed back into the model.
        configureTextField(toBeRemoved, textField);

        textField.addPropertyChangeListener((DefaultEditor) getEditor());
        getEditor().add(textField);

        // Entries in the field's own map shadow the up and down actions the formatter may supply,
        // so arrow keys do not change the text directly.
        final ActionMap ftfMap = textField.getActionMap();

        if (ftfMap != null) {
            ftfMap.put("increment", DISABLED_ACTION);
            ftfMap.put("decrement", DISABLED_ACTION);
        }

        firePropertyChange("textField", toBeRemoved, textField);
        // The flag is set only after a real replacement, because passing the current field returns
        // early. From now on setEditor carries this field into any new DefaultEditor.
        myTextFieldExplicitlySet = true;
        revalidate();
        repaint();
    }

    /**
     * Copies different properties from given old text field and sets them to given new text field.
     */
    protected void configureTextField(final JFormattedTextField oldTextField, final JFormattedTextField newTextField) {
        newTextField.setName(oldTextField.getName());
        newTextField.setValue(oldTextField.getValue());
        newTextField.setToolTipText(oldTextField.getToolTipText());
        newTextField.setHorizontalAlignment(oldTextField.getHorizontalAlignment());
        newTextField.setColumns(oldTextField.getColumns());
        newTextField.setFormatterFactory(oldTextField.getFormatterFactory());
    }

    /**
     * Sets the columns of the editor's text field, or of the editor itself if it is a text field.
     * 
     * @param columns Columns to set
     */
    public void setColumns(int columns) {
        if (getEditor() instanceof DefaultEditor) {
            final JFormattedTextField field = ((DefaultEditor) getEditor()).getTextField();
            field.setColumns(columns);
        } else if (getEditor() instanceof JTextField) {
            ((JTextField) getEditor()).setColumns(columns);
        }
    }

    /**
     * This returns null when the editor's field is not a PTextComponent. The delegating methods
     * below then do nothing or return false.
     */
    public PTextComponent getTextComponent() {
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

    @Override
    public void addValidationListener(PValidationListener listener) {
        if (getTextComponent() != null) {
            getTextComponent().addValidationListener(listener);
        }
    }

    @Override
    public void removeValidationListener(PValidationListener listener) {
        if (getTextComponent() != null) {
            getTextComponent().removeValidationListener(listener);
        }
    }

    @Override
    public void setMandatoryEntry(boolean mandatory) {
        if (getTextComponent() != null) {
            getTextComponent().setMandatoryEntry(mandatory);
        }
    }

    @Override
    public boolean isMandatoryEntry() {
        if (getTextComponent() != null) {
            return getTextComponent().isMandatoryEntry();
        }
        return false;
    }

    @Override
    public boolean isMissing() {
        if (getTextComponent() != null) {
            return getTextComponent().isMissing();
        }
        return false;
    }

    @Override
    public void flashField() {
        if (getTextComponent() != null) {
            getTextComponent().flashField();
        }
    }

    /**
     * Empty action that does nothing.
     */
    @SuppressWarnings("synthetic-access")
    private static class DisabledAction implements Action {

        @Override
        public Object getValue(final String key) {
            return null;
        }

        @Override
        public void putValue(final String key, final Object value) { // Nothing to do here.
        }

        @Override
        public void setEnabled(final boolean b) { // Nothing to do here.
        }

        /**
         * Because the action is disabled, Swing treats the key binding as unhandled. The key
         * stroke can then reach bindings of enclosing components such as the spinner.
         */
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void addPropertyChangeListener(final PropertyChangeListener listener) { // Nothing to do here.
        }

        @Override
        public void removePropertyChangeListener(final PropertyChangeListener listener) {
            // Nothing to do here.
        }

        @Override
        public void actionPerformed(final ActionEvent ae) { // Nothing to do here.
        }
    }
}

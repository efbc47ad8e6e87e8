package com.nokia.em.bts.common.srvc.view.handler;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.controller.ModelController;
import com.nokia.em.bts.common.srvc.model.ServiceData;
import com.nokia.em.bts.common.srvc.utils.OptionUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceFormComponents;
import com.nokia.em.bts.common.srvc.view.ro.RequestObject;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.labels.StatusLabel;

public class ServiceFormHandler
{
    private static final String emptyText = "";
    
    private static final String secondaryText;
    
    private static final String primaryText;
    
    private static final String tertiaryText;
    
    private static final String quaternaryText;
    
    private static final String spacerText = "";
    
    private static final String blankText = "";
    
    ModelController controller;
    
    private StatusLabel firstValueLabel;
    
    private StatusLabel secondValueLabel;
    
    private ComboBoxEditorField typeComboBox;
    
    private ComboBoxEditorField levelComboBox;
    
    private JTextField firstTextField;
    
    private JTextField secondTextField;
    
    private StatusLabel thirdValueLabel;
    
    private StatusLabel fourthValueLabel;
    
    private StatusLabel compositeLabelA;
    
    private StatusLabel compositeLabelB;
    
    private RequestObject dataSource;
    
    volatile boolean initialized;
    
    private Component component;
    
    private ServiceFormListener listener;
    
    private ServiceFormComponents model;
    
    public static int guardCounter;
    
    private static final String[] texts;
    
    static
    {
        secondaryText = decode("");
        tertiaryText = decode("");
        quaternaryText = decode("");
        primaryText = decode("");
        texts = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("") };
    }
    
    /**
     * Reverses the XOR encoding of the stored text constants.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Constructs a new handler for a service configuration form.
     * It takes the UI components from the provided component holder, binds the controller,
     * initializes internal references, and triggers an initial refresh.
     */
    public ServiceFormHandler(ModelController controller, ServiceFormComponents model, RequestObject dataSource, ServiceFormListener listener)
    {
        int guard = guardCounter;
        this.model = model;
        this.firstValueLabel = model.getFirstValueLabel();
        this.secondValueLabel = model.getSecondValueLabel();
        this.thirdValueLabel = model.getThirdValueLabel();
        this.fourthValueLabel = model.getFourthValueLabel();
        this.compositeLabelA = model.getCompositeLabelA();
        this.compositeLabelB = model.getCompositeLabelB();
        this.firstTextField = model.getFirstTextField();
        this.secondTextField = model.getSecondTextField();
        this.typeComboBox = model.getTypeComboBox();
        this.levelComboBox = model.getLevelComboBox();
        
        this.controller = controller;
        this.dataSource = dataSource;
        this.initialized = false;
        this.listener = listener;
        refresh();
        if (guard != 0)
        {
            ScfUpdateFlags.guardFlag = !ScfUpdateFlags.guardFlag;
        }
    }
    
    /**
     * Updates the form by applying current model data and notifying the listener.
     * Delegates view updates to {@link #updateLabels(ServiceData)}
     * and ensures the external listener is informed of the refresh.
     */
    public void refresh()
    {
        ServiceData dataModel = controller.getDataModel();
        
        updateLabels(dataModel);
        notifyListener();
        
    }
    
    /**
     * Passes the form components to the registered listener, if present.
     */
    private void notifyListener()
    {
        if (listener != null)
        {
            listener.onFormRefreshed(model);
        }
    }
    
    /**
     * Schedules a {@link RefreshTask} on the Event Dispatch Thread using
     * {@link javax.swing.SwingUtilities#invokeLater(Runnable)}.
     */
    public void scheduleRefresh()
    {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }
    
    /**
     * Applies the given data model to the corresponding form components.
     * Transfers service type, level, and field values from the model
     * to their respective combo boxes and text fields for user interaction.
     */
    private void applyModel(ServiceData dataModel)
    {
        typeComboBox.setSelectedItem(dataModel.getType());
        levelComboBox.setSelectedItem(dataModel.getLevel());
        firstTextField.setText(formatAsInt(dataModel.getRefLevel()));
        secondTextField.setText(formatAsInt(dataModel.getAdditionalAtten()));
    }
    
    /**
     * Returns the initialized flag of this handler.
     * 
     * @return the current value of the initialized flag
     */
    public boolean isInitialized()
    {
        return initialized;
    }
    
    /**
     * Checks whether the UI components are synchronized with the data model.
     * Returns true if the model values match the current combo box selections
     * and text field contents, indicating that no pending changes exist.
     * The numeric model values are compared in their integer form.
     */
    public boolean isInSync()
    {
        ServiceData dataModel = controller.getDataModel();
        
        if (typeComboBox.getItemCount() > 0 && !typeComboBox.getSelectedItem().equals(dataModel.getType()))
            return false;
        
        if (levelComboBox.getItemCount() > 0 && !levelComboBox.getSelectedItem().equals(dataModel.getLevel()))
            return false;
        
        if (!firstTextField.getText().equals(formatAsInt(dataModel.getRefLevel())))
            return false;
        
        if (!secondTextField.getText().equals(formatAsInt(dataModel.getAdditionalAtten())))
            return false;
        
        return true;
    }
    
    /**
     * Checks whether any of the combo boxes or text fields is empty or unset.
     *
     * @return true if at least one field is blank, otherwise false
     */
    public boolean isEmpty()
    {
        return isBlank(typeComboBox.getSelectedItem())
                || isBlank(levelComboBox.getSelectedItem())
                || firstTextField.getText().equals(blankText)
                || firstTextField.getText().equals(blankText)
                || secondTextField.getText().equals(blankText)
                || secondTextField.getText().equals(blankText);
    }
    
    /**
     * Determines whether the given value is considered blank.
     * A value is blank if it is null or an empty string.
     *
     * @param value the object to check; may be null
     * @return true if the value is null or empty, false otherwise
     */
    private boolean isBlank(Object value)
    {
        return value == null || "".equals(value);
    }
    
    /**
     * Aggregates field values into a new ServiceFormResult
     * 
     * @return ServiceFormResult containing all values submitted in the form
     */
    public ServiceFormResult buildResult()
    {
        ServiceFormResult result = new ServiceFormResult(dataSource.getId());
        result.setTypeCode(getTypeCode());
        result.setLevelCode(getLevelCode());
        result.setRefLevel(firstTextField.getText());
        result.setAdditionalAtten(secondTextField.getText());
        return result;
    }
    
    /**
     * Returns the code for the selected combo box type.
     *
     * @return the type code string, or empty if no matching type is found
     */
    private String getTypeCode()
    {
        String selectedType = typeComboBox.getSelectedItem().toString();
        
        if (selectedType.equals(texts[4]))
            return texts[2];
        if (selectedType.equals(texts[3]))
            return texts[5];
        return blankText;
    }
    
    /**
     * Returns the code for the selected combo box level.
     *
     * @return the level code string, or empty if no matching selection is found
     */
    private String getLevelCode()
    {
        String selectedLevel = levelComboBox.getSelectedItem().toString();
        
        if (selectedLevel.equals(texts[7]))
            return texts[9];
        if (selectedLevel.equals(texts[8]))
            return texts[6];
        return blankText;
    }
    
    /**
     * Updates all labels and combo/text fields with values from the given data model.
     * Two labels display a combination of three related values.
     * The method also populates the combo boxes for service type and level,
     * and updates the text fields for RefLevel and AdditionalAtten.
     * 
     * @param dataModel the data source containing all service parameters
     */
    private void updateLabels(ServiceData dataModel)
    {
        firstValueLabel.setText(dataModel.getFirstValue() + spacerText);
        secondValueLabel.setText(dataModel.getSecondValue() + spacerText);
        thirdValueLabel.setText(dataModel.getThirdValue() + spacerText);
        compositeLabelA.setText(formatTriple(dataModel.getCompositeAFirst(), dataModel.getCompositeASecond(), dataModel.getCompositeAThird()));
        fourthValueLabel.setText(dataModel.getFourthValue() + spacerText);
        compositeLabelB.setText(formatTriple(dataModel.getCompositeBFirst(), dataModel.getCompositeBSecond(), dataModel.getCompositeBThird()));
        
        fillComboBox(typeComboBox, OptionUtils.toOptionList(dataModel.getTypeOptions()), dataModel.getType());
        fillComboBox(levelComboBox, OptionUtils.toOptionList(dataModel.getLevelOptions()), dataModel.getLevel());
        
        String refLevel = dataModel.getRefLevel();
        String additionalAtten = dataModel.getAdditionalAtten();
        
        firstTextField.setText(formatAsInt(refLevel));
        secondTextField.setText(formatAsInt(additionalAtten));
    }
    
    /**
     * Populates a combo box with values parsed from a list string.
     * Clears existing items before adding the new ones split by the separator,
     * then sets the specified value as the relevant combo box selection.
     * 
     * @param comboBox the combo box to populate
     * @param listString separated string of values
     * @param value the value to select in the combo box
     */
    private void fillComboBox(ComboBoxEditorField comboBox, String listString, String value)
    {
        int guard = guardCounter;
        comboBox.removeAllItems();
        
        for (String item : Arrays.asList(listString.split(spacerText)))
        {
            comboBox.addItem(item);
            if (guard != 0)
                break;
        }
        
        comboBox.setSelectedItem(value);
    }
    
    /**
     * Disables user interaction with all configurable input fields.
     * This includes text fields and combo boxes for level and type selections,
     * preventing modification when the form is in a non-editable state.
     */
    public void disableInputs()
    {
        firstTextField.setEnabled(false);
        secondTextField.setEnabled(false);
        typeComboBox.setEnabled(false);
        levelComboBox.setEnabled(false);
    }
    
    /**
     * Re-enables all user input fields after a previous deactivation.
     */
    public void enableInputs()
    {
        firstTextField.setEnabled(true);
        secondTextField.setEnabled(true);
        typeComboBox.setEnabled(true);
        levelComboBox.setEnabled(true);
    }
    
    /**
     * Reloads the service form by starting a new refresh.
     * Ensures the latest values are applied to all UI elements.
     */
    public void reload()
    {
        refresh();
    }
    
    /**
     * Formats a string representing a numeric value by reducing it to an integer.
     * Converts the input to a double and then truncates decimal places by casting to int.
     * The result is returned as a plain string representation without decimal points.
     *
     * @param value the string containing a numeric value
     * @return the integer part of the value, as a string
     */
    private String formatAsInt(String value)
    {
        return String.valueOf((int) Double.parseDouble(value));
    }
    
    /**
     * Formats three parameter values into a single string.
     * The second and third values are reduced to integers and the values are joined with separators.
     *
     * @param first the first parameter value as a string
     * @param second the second parameter value as a string
     * @param third the third parameter value as a string
     * @return a formatted string containing all three formatted parameters
     */
    private String formatTriple(String first, String second, String third)
    {
        String param1 = first;
        String param2 = formatAsInt(second);
        String param3 = formatAsInt(third);
        
        return param1 + texts[0] + param2 + texts[1] + param3 + spacerText;
    }
    
    /**
     * Returns the UI component associated with this handler.
     *
     * @return the associated Swing component
     */
    public Component getComponent()
    {
        return component;
    }
    
    /**
     * Assigns the given Swing component to this handler.
     * @param component the Swing component to associate with this handler
     */
    public void setComponent(Component component)
    {
        this.component = component;
    }
    
    /**
     * Sets focusability for all managed UI input fields.
     *
     * @param value true to allow focus, false to disable focus
     */
    public void setFieldsFocusable(boolean value)
    {
        typeComboBox.setFocusable(value);
        levelComboBox.setFocusable(value);
        firstTextField.setFocusable(value);
        secondTextField.setFocusable(value);
    }
    
    /**
     * Requests focus for the associated Swing component.
     * Makes the component focusable and attempts to gain keyboard focus.
     */
    public void requestFocus()
    {
        getComponent().setFocusable(true);
        getComponent().requestFocusInWindow();
    }
    
}

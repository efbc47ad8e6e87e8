package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessConfigurationController;
import com.nokia.em.bts.common.srvc.model.ServiceAccessConfigurationValueObject;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessRAMLMetaUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessConfigurationFieldsHandlerComponents;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Handles all of the fields of Service Access Configuration view.
 */
public class ServiceAccessConfigurationFieldsHandler {

    private static final String ZERO = "0";

    /**
     * Internal string constants for true , false and empty strings and enable and disable strings.
     */
    private static final String ENABLED = "enabled";
    private static final String DISABLED = "disabled";
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private static final String EMPTY_STRING = "";

    private static final String COLON = ":";

    /**
     * Service Access Configuration controller.
     */
    private ServiceAccessConfigurationController myController;

    private PLabel myAccountStatusLabel;

    private PLabel myPortStatusLabel;

    /**
     * Combo Boxes.
     */
    private PComboBox myAccountStatusComboBox;

    private PComboBox myPortStatusComboBox;

    /**
     * Text Fields.
     */
    private JTextField myAliveTimerTextField;

    private JTextField myDelayTimerTextField;

    /**
     * Labels of the timers and their units.
     */
    private PLabel myAliveTimerLabel;

    private PLabel myDelayTimerLabel;

    private PLabel myAliveTimerLimit;

    private PLabel myDelayTimerLimit;

    /**
     * The request object received from the view.
     */
    private ServiceAccessRequestObject myViewRequestObject;

    /**
     * Volatile because it is written on the event dispatch thread but may be read from other
     * threads through isUpdateTriggeredByCCN.
     */
    private volatile boolean isUpdateTriggeredByCCN = false;

    /**
     * Last field that was focused.
     */

    private Component myLastFocusedField;

    private ServiceAccessConfigurationFieldsBehavior myFieldsBehavior;

    private ServiceAccessConfigurationFieldsHandlerComponents myComponents;

    public ServiceAccessConfigurationFieldsHandler(ServiceAccessConfigurationController controller,
            ServiceAccessConfigurationFieldsHandlerComponents components, ServiceAccessRequestObject viewRequestObject,
            ServiceAccessConfigurationFieldsBehavior fieldsBehavior) {

        myComponents = components;
        myAccountStatusLabel = components.getServiceAccountStatusLabel();
        myPortStatusLabel = components.getServicePortStatusLabel();
        myAliveTimerLabel = components.getClientAliveTimerLabel();
        myDelayTimerLabel = components.getLoginDelayTimerLabel();
        myAliveTimerLimit = components.getClientAliveTimerLimitLabel();
        myDelayTimerLimit = components.getLoginDelayTimerLimitLabel();
        myAliveTimerTextField = components.getAliveTimerTextField();
        myDelayTimerTextField = components.getDelayTimerTextField();
        myAccountStatusComboBox = components.getAccountStatusComboBox();
        myPortStatusComboBox = components.getPortStatusComboBox();

        myController = controller;
        myViewRequestObject = viewRequestObject;
        myFieldsBehavior = fieldsBehavior;

        initializeView();
    }

    /**
     * Initialize the view. Should be called when displaying the view.
     */
    public void initializeView() {
        // Values and labels are loaded before the variant hides fields, so hidden fields still
        // hold model values and do not trip isValueSame or isAnyParameterEmpty.
        putValuesInFieldsFromValueObject(myController.getData());
        initializeDefaultFieldsState();

    }

    /**
     * Loads the appropriate appearance of GUI components specific for the variant.
     */
    private void initializeDefaultFieldsState() {
        if (myFieldsBehavior != null) {
            myFieldsBehavior.hideUnsupportedFields(myComponents);
        }
    }

    /**
     * Updates all fields from value object. Should be called when model is changed by CCN observer.
     */
    public void updateView() {
        // Deferred to the event dispatch thread because the CCN observer may call this from
        // another thread and Swing components must be touched on that thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The flag is raised only around the programmatic update so listeners fired by
                // setSelectedItem and setText can tell these changes from user edits.
                isUpdateTriggeredByCCN = true;
                updateFieldsFromValueObject(myController.getData());
                isUpdateTriggeredByCCN = false;
            }
        });
    }

    /**
     * Updates all fields from value object.
     * 
     * @param valueObject
     *            Value object data is stored from.
     */
    private void updateFieldsFromValueObject(ServiceAccessConfigurationValueObject valueObject) {
        // Unlike putValuesInFieldsFromValueObject, this refreshes only the selections and texts;
        // labels, unit ranges and combo items keep their initial values.
        myAccountStatusComboBox.setSelectedItem(valueObject.getServiceAccountSshStatusValue());
        myPortStatusComboBox.setSelectedItem(valueObject.getServicePortStatusValues());
        myAliveTimerTextField.setText(getValueWithNoDecimal(valueObject.getSshClientAliveTimerValue()));
        myDelayTimerTextField.setText(getValueWithNoDecimal(valueObject.getSshSessionLoginDelayTimerValue()));
    }

    public boolean isUpdateTriggeredByCCN() {
        return isUpdateTriggeredByCCN;
    }

    /**
     * Checks whether the data in the fields and received from the model (CCN) are equal. <br>
     * Used to determine whether send button should be enabled or disabled.
     * 
     * @return
     *         <ul>
     *         <li><code>true</code> when values are the same,</li>
     *         <li><code>false</code> otherwise.</li>
     *         </ul>
     */
    public boolean isValueSame() {
        ServiceAccessConfigurationValueObject myInitialValues = myController.getData();

        // An empty combo box is skipped so a box with no items never counts as a difference.
        if (myAccountStatusComboBox.getItemCount() > 0
                && !myAccountStatusComboBox.getSelectedItem().equals(myInitialValues.getServiceAccountSshStatusValue())) {
            return false;
        }

        if (myPortStatusComboBox.getItemCount() > 0
                && !myPortStatusComboBox.getSelectedItem().equals(myInitialValues.getServicePortStatusValues())) {
            return false;
        }

        // Compared after integer truncation, the same form written into the field, so "10.0" in
        // the model matches "10" in the field.
        if (!myAliveTimerTextField.getText()
                .equals(getValueWithNoDecimal(myInitialValues.getSshClientAliveTimerValue()))) {
            return false;
        }

        if (!myDelayTimerTextField.getText()
                .equals(getValueWithNoDecimal(myInitialValues.getSshSessionLoginDelayTimerValue()))) {
            return false;
        }

        return true;
    }

    /**
     * Checks if any of the field is empty on the view.
     * 
     * @return <code>boolean</code> True if any of the field is empty, false otherwise.
     */
    public boolean isAnyParameterEmpty() {

        // Checks for Combo Box
        if (isFieldEmpty(myAccountStatusComboBox.getSelectedItem())
                || isFieldEmpty(myPortStatusComboBox.getSelectedItem())) {
            return true;
        }

        // Checks for Text Field
        if (myAliveTimerTextField.getText().equals(EMPTY_STRING) || myAliveTimerTextField.getText().equals(ZERO)
                || myDelayTimerTextField.getText().equals(EMPTY_STRING) || myDelayTimerTextField.getText().equals(ZERO)) {
            return true;
        }

        // At this stage all the fields are non empty. Hence the BL returns false.

        return false;
    }

    /**
     * Only null or the exact empty string count as empty; a blank string with spaces does not.
     */
    private boolean isFieldEmpty(Object object) {
        return (object == null || EMPTY_STRING.equals(object));
    }

    /**
     * Returns a Service Access Configuration request object.
     * 
     * @return <code> ServiceAccessConfigurationRequestObject </code>
     */
    public ServiceAccessConfigurationRequestObject getRequestObject() {

        ServiceAccessConfigurationRequestObject myRequestObject = new ServiceAccessConfigurationRequestObject(
                myViewRequestObject.getViewId());

        // Maps the displayed item to "true" or "false"; any other selection sends an empty string,
        // and a null selection throws.
        myRequestObject.setActServiceAccountSsh(getServiceAccountSshStatusEquivalent());
        myRequestObject.setActServicePortState(getServicePortStatusEquivalent());

        // Timer texts are sent exactly as typed, without the decimal trimming applied when the
        // fields are filled.
        myRequestObject.setSshClientAliveTimer(myAliveTimerTextField.getText());
        myRequestObject.setSshSessionLoginDelayTimer(myDelayTimerTextField.getText());

        return myRequestObject;
    }

    /**
     * Returns equivalent of a selected Service Account value.<br>
     * ENABLED = TRUE <br>
     * DISABLED = FALSE.
     * 
     * @return
     *         <ul>
     *         <li>true, if enabled is selected.</li>
     *         <li>false, if disabled is selected.</li>
     *         <li>empty string, in all other cases.</li>
     *         </ul>
     */
    private String getServiceAccountSshStatusEquivalent() {

        if (myAccountStatusComboBox.getSelectedItem().toString().equals(DISABLED)) {
            return FALSE;
        }
        if (myAccountStatusComboBox.getSelectedItem().toString().equals(ENABLED)) {
            return TRUE;
        }
        return EMPTY_STRING;

    }

    /**
     * Returns equivalent of a selected Service Port Status.<br>
     * ENABLED = TRUE <br>
     * DISABLED = FALSE.
     * 
     * @return
     *         <ul>
     *         <li>true, if enabled is selected.</li>
     *         <li>false, if disabled is selected.</li>
     *         <li>empty string, in all other cases.</li>
     *         </ul>
     */
    private String getServicePortStatusEquivalent() {

        if (myPortStatusComboBox.getSelectedItem().toString().equals(DISABLED)) {
            return FALSE;
        }
        if (myPortStatusComboBox.getSelectedItem().toString().equals(ENABLED)) {
            return TRUE;
        }
        return EMPTY_STRING;

    }

    /**
     * Loads data from the value object onto the text fields and their corresponding labels.
     * 
     * @param valueObject
     *            The Service Access Configuration value object.
     */
    private void putValuesInFieldsFromValueObject(ServiceAccessConfigurationValueObject valueObject) {

        myAccountStatusLabel.setText(valueObject.getServiceAccountSshStatusName() + COLON);
        myPortStatusLabel.setText(valueObject.getServicePortStatusName() + COLON);

        myAliveTimerLabel.setText(valueObject.getSshClientAliveTimerName() + COLON);
        myAliveTimerLimit.setText(getUnitsAndRange(valueObject.getSshClientAliveTimerUnits(),
                valueObject.getSshClientAliveTimerMinValue(), valueObject.getSshClientAliveTimerMaxValue()));

        myDelayTimerLabel.setText(valueObject.getSshSessionLoginDelayTimerName() + COLON);
        myDelayTimerLimit.setText(getUnitsAndRange(valueObject.getSshSessionLoginDelayTimerUnits(),
                valueObject.getSshSessionLoginDelayTimerMinValue(), valueObject.getSshSessionLoginDelayTimerMaxValue()));

        // Allowed values arrive as one comma separated string; each piece becomes an item, with no
        // trimming of spaces.
        initComboBox(myAccountStatusComboBox,
                ServiceAccessRAMLMetaUtils
                        .extractEnumTextsFromMetaParam(valueObject.getServiceAccountSshStatusAllowedValues()),
                valueObject.getServiceAccountSshStatusValue());

        initComboBox(myPortStatusComboBox,
                ServiceAccessRAMLMetaUtils.extractEnumTextsFromMetaParam(valueObject.getServicePortStatusAllowedValues()),
                valueObject.getServicePortStatusValues());

        String aliveTimerValue = valueObject.getSshClientAliveTimerValue();

        String delayTimerValue = valueObject.getSshSessionLoginDelayTimerValue();

        myAliveTimerTextField.setText(getValueWithNoDecimal(aliveTimerValue));
        myDelayTimerTextField.setText(getValueWithNoDecimal(delayTimerValue));

    }

    /**
     * 
     * @param enumComboBox
     *            combo box to be updated with allowed values.
     * @param items
     *            comma separated allowed values
     * @param selected
     *            selected value
     */
    private void initComboBox(PComboBox enumComboBox, String items, String selected) {
        enumComboBox.removeAllItems();
        // An empty items string yields one empty item, since split returns the whole string when
        // no comma is found.
        List<String> itemsList = Arrays.asList(items.split(","));
        for (String text : itemsList) {
            enumComboBox.addItem(text);
        }
        // If the selected value is not among the items, the box keeps whatever selection addItem
        // left, typically the first item.
        enumComboBox.setSelectedItem(selected);
    }

    /**
     * Disable all the fields
     */
    public void disableFields() {
        myAliveTimerTextField.setEnabled(false);
        myDelayTimerTextField.setEnabled(false);
        myAccountStatusComboBox.setEnabled(false);
        myPortStatusComboBox.setEnabled(false);
    }

    /**
     * Enable all the fields
     */
    public void enableFields() {
        myAliveTimerTextField.setEnabled(true);
        myDelayTimerTextField.setEnabled(true);
        myAccountStatusComboBox.setEnabled(true);
        myPortStatusComboBox.setEnabled(true);
    }

    /**
     * Reset fields.
     */
    public void resetComponents() {
        initializeView();
    }

    /**
     * Returns the parameter with no decimal point.
     * 
     * @param parameter
     *            The number that may contain .0, for example 10.0, 3.0.
     * @return The value of the parameter, but with .0 trimmed out. <code> String </code>
     */
    private String getValueWithNoDecimal(String parameter) {
        // Truncates toward zero rather than rounding: "10.0" gives "10", "2.9" gives "2", "-1.5"
        // gives "-1". Null throws, and a non-numeric text throws NumberFormatException.
        return String.valueOf((int) Double.parseDouble(parameter));
    }

    private String getUnitsAndRange(String units, String min, String max) {
        // Example: units "s", min "0.0", max "3600.0" gives "s [0...3600]".
        return (units + " [" + getValueWithNoDecimal(min) + "..." + getValueWithNoDecimal(max) + "]");
    }

    /**
     * Returns the last focused field.
     * 
     * @return <code>Component</code>
     */

    public Component getLastFocusedField() {
        return myLastFocusedField;
    }

    /**
     * Sets the last focused field.
     * 
     * @param component
     *            To set last focused field to
     */
    public void setLastFocusedField(Component component) {
        this.myLastFocusedField = component;
    }

    /**
     * Sets all Fields Focusable.
     * 
     * @param isFocusable
     *            to decide weather to focusable or not
     */
    public void setAllFieldsFocusable(boolean isFocusable) {
        myAccountStatusComboBox.setFocusable(isFocusable);
        myPortStatusComboBox.setFocusable(isFocusable);
        myAliveTimerTextField.setFocusable(isFocusable);
        myDelayTimerTextField.setFocusable(isFocusable);
    }

    /**
     * Sets focus on last focused field.
     */
    public void setFocusOnLastFocusedField() {
        // The field is made focusable first because setAllFieldsFocusable(false) may have cleared
        // it, and requestFocusInWindow fails on a non-focusable component. Throws if no field was
        // ever recorded.
        getLastFocusedField().setFocusable(true);
        getLastFocusedField().requestFocusInWindow();

    }
}

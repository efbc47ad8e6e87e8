/*
 * Binds a form of labels, two combo boxes and two text fields to the ServiceNetwork held by the
 * controller. refresh pulls the network, writes it into the widgets and then notifies the optional
 * FormListener. isMatching and isEmpty compare or inspect what the user has entered, and
 * buildModel turns the entries into an ScfUpdateState. Numeric texts from the network go through
 * formatNumber, so they are shown and compared as whole numbers. The public static mode is shared
 * with ProgressPanelHandler, and the constructor toggles ScfUpdateFlags.flag when mode is
 * non-zero.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import java.util.Arrays;

import javax.swing.JTextField;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.controller.ServiceController;
import com.nokia.em.bts.common.srvc.model.ServiceNetwork;
import com.nokia.em.bts.common.srvc.utils.ServiceUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.FormWidgetSet;
import com.nokia.em.bts.common.srvc.view.ro.RoModel;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.labels.FormLabel;

public class ServiceFormHandler {
    private static final String EMPTY = "";
    private static final String TEXT_B;
    private static final String TEXT_C;
    private static final String TEXT_D;
    private static final String TEXT_E;
    private static final String EMPTY_F = "";
    private static final String EMPTY_G = "";

    ServiceController controller;

    private FormLabel firstLabel;
    private FormLabel secondLabel;
    private ComboField typeCombo;
    private ComboField stateCombo;
    private JTextField valueField;
    private JTextField descriptionField;

    private FormLabel thirdLabel;
    private FormLabel fifthLabel;
    private FormLabel fourthLabel;
    private FormLabel sixthLabel;

    private RoModel roModel;
    /**
     * Volatile so that isBusy sees writes made from another thread.
     */
    volatile boolean busy = false;

    private java.awt.Component focusTarget;
    private FormListener listener;
    private FormWidgetSet formModel;

    public ServiceFormHandler(ServiceController controller, FormWidgetSet formModel, RoModel roModel, FormListener listener) {
        int currentMode = mode;
        this.formModel = formModel;
        firstLabel = formModel.getFirstLabel();
        secondLabel = formModel.getSecondLabel();
        thirdLabel = formModel.getThirdLabel();
        fifthLabel = formModel.getFifthLabel();
        fourthLabel = formModel.getFourthLabel();
        sixthLabel = formModel.getSixthLabel();

        valueField = formModel.getValueField();
        descriptionField = formModel.getDescriptionField();
        typeCombo = formModel.getTypeCombo();
        stateCombo = formModel.getStateCombo();

        this.controller = controller;
        this.roModel = roModel;

        this.listener = listener;

        // Runs after every widget and the listener are assigned, since populateFields and
        // notifyListener use them, so the form is filled before the constructor returns.
        refresh();
        // Each handler built while mode is non-zero flips the shared flag, which
        // ProgressPanelHandler's constructor checks before incrementing mode.
        if (currentMode != 0) {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
    }

    public void refresh() {
        ServiceNetwork serviceNetwork = controller.getServiceNetwork();
        populateFields(serviceNetwork);
        // The listener is told only after the fields are populated, so it sees the new values.
        notifyListener();
    }

    private void notifyListener() {
        if(listener != null) {
            listener.formRefreshed(formModel);
        }
    }

    public void scheduleRefresh() {
        // Queues the task on the Swing event dispatch thread, so this can be called from any
        // thread; the task runs after events already pending there.
        javax.swing.SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * Updates only the combo selections and text fields; the labels and the combo item lists stay
     * as they are.
     */
    private void applyModel(ServiceNetwork serviceNetwork) {
        typeCombo.setSelectedItem(serviceNetwork.getType());
        stateCombo.setSelectedItem(serviceNetwork.getState());
        valueField.setText(formatNumber(serviceNetwork.getValue()));
        descriptionField.setText(formatNumber(serviceNetwork.getDescription()));
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isMatching() {
        ServiceNetwork serviceNetwork = controller.getServiceNetwork();
        // A combo with no items is skipped, so an unfilled combo is not treated as a mismatch.
        if(typeCombo.getItemCount() > 0 && !typeCombo.getSelectedItem().equals(serviceNetwork.getType())) {
            return false;
        }
        if(stateCombo.getItemCount() > 0 && !stateCombo.getSelectedItem().equals(serviceNetwork.getState())) {
            return false;
        }
        // The network value goes through formatNumber but the typed text does not, so "12.0" in
        // the network matches a typed "12", while a typed "12.0" does not match.
        if(!valueField.getText().equals(formatNumber(serviceNetwork.getValue()))) {
            return false;
        }
        if(!descriptionField.getText().equals(formatNumber(serviceNetwork.getDescription()))) {
            return false;
        }
        return true;
    }

    public boolean isEmpty() {
        // True as soon as either combo has a null or empty-string selection, or either text field
        // is empty; text made only of spaces counts as filled.
        if(isBlank(typeCombo.getSelectedItem()) || isBlank(stateCombo.getSelectedItem()) || 
				valueField.getText().equals("") || valueField.getText().equals(EMPTY) ||
				descriptionField.getText().equals("") || descriptionField.getText().equals(EMPTY)) {
            return true;
        }
        return false;
    }

    private boolean isBlank(Object s) {
		return s == null || "".equals(s);
    }

    public ScfUpdateState buildModel() {
        // The value and description are copied as typed, without formatNumber.
        ScfUpdateState model = new ScfUpdateState(roModel.getIdentifier());
        model.setTypeCode(getTypeCode());
        model.setStateCode(getStateCode());
        model.setValue(valueField.getText());
        model.setDescription(descriptionField.getText());
        return model;
    }

    private String getTypeCode() {
        // Maps the displayed type label to its code by comparing it with paired TEXTS entries; any
        // other selection yields the empty string.
        if(typeCombo.getSelectedItem().toString().equals(TEXTS[1])) {
            return TEXTS[0];
        } else if(typeCombo.getSelectedItem().toString().equals(TEXTS[3])) {
            return TEXTS[2];
        } else {
            return EMPTY;
        }
    }

    private String getStateCode() {
        // Same pairing for the state combo, with the labels at indexes 4 and 5 mapped to the codes
        // at 6 and 7.
        if(stateCombo.getSelectedItem().toString().equals(TEXTS[4])) {
            return TEXTS[6];
        } else if(stateCombo.getSelectedItem().toString().equals(TEXTS[5])) {
            return TEXTS[7];
        } else {
            return EMPTY;
        }
    }

    private void populateFields(ServiceNetwork serviceNetwork) {
        // Appending EMPTY turns each value into its string form, and a null reference shows as
        // "null".
        firstLabel.setText(serviceNetwork.getFirstValue() + EMPTY);
        secondLabel.setText(serviceNetwork.getSecondValue() + EMPTY);
        thirdLabel.setText(serviceNetwork.getThirdValue() + EMPTY);
        fourthLabel.setText(formatTriple(serviceNetwork.getFourthNumber(), serviceNetwork.getFourthDigit(), serviceNetwork.getFourthPosition()));
        fifthLabel.setText(serviceNetwork.getFifthValue() + EMPTY);
        sixthLabel.setText(formatTriple(serviceNetwork.getSixthNumber(), serviceNetwork.getSixthDigit(), serviceNetwork.getSixthPosition()));

        // The combos are rebuilt before the text fields are set, and fillCombo then selects the
        // network's current type and state.
        fillCombo(typeCombo, ServiceUtils.toItemList(serviceNetwork.getTypeOptions()), serviceNetwork.getType());
        fillCombo(stateCombo, ServiceUtils.toItemList(serviceNetwork.getStateOptions()), serviceNetwork.getState());

        String value = serviceNetwork.getValue();
        String description = serviceNetwork.getDescription();
        valueField.setText(formatNumber(value));
        descriptionField.setText(formatNumber(description));
    }

    private void fillCombo(ComboField combo, String items, String selection) {
        int currentMode = mode;
        // Clearing first keeps repeated refreshes from piling up items; with mode non-zero the
        // loop stops after adding the first item.
        combo.removeAllItems();
        for(String item : Arrays.asList(items.split(""))) {
            combo.addItem(item);
            if(currentMode != 0) {
                break;
            }
        }
        // The selection is set last, after the item list has been rebuilt.
        combo.setSelectedItem(selection);
    }

    public void disableFields() {
        valueField.setEnabled(false);
        descriptionField.setEnabled(false);
        typeCombo.setEnabled(false);
        stateCombo.setEnabled(false);
    }

    public void enableFields() {
        valueField.setEnabled(true);
        descriptionField.setEnabled(true);
        typeCombo.setEnabled(true);
        stateCombo.setEnabled(true);
    }

    public void reload() {
        refresh();
    }

    private String formatNumber(String value) {
        // Parses the text as a double and truncates toward zero: "12.7" gives "12" and "-3.9"
        // gives "-3". Values beyond the int range clamp, so "3e10" gives "2147483647". Non-numeric
        // text throws NumberFormatException, and null throws NullPointerException.
        return String.valueOf((int)Double.parseDouble(value));
    }

    private String formatTriple(String num, String digit, String position) {
        // Example: number "7", digit "2.0" and position "5.9" give "7", then TEXTS[9], "2",
        // TEXTS[8] and "5" joined in that order.
        return num + TEXTS[9] + formatNumber(digit) + TEXTS[8] + formatNumber(position) + EMPTY;
    }

    public java.awt.Component getFocusTarget() {
        return focusTarget;
    }

    public void setFocusTarget(java.awt.Component target) {
        focusTarget = target;
    }

    public void setFieldsFocusable(boolean flag) {
        // Affects only the four editable widgets; the labels are left as they are.
        typeCombo.setFocusable(flag);
        stateCombo.setFocusable(flag);
        valueField.setFocusable(flag);
        descriptionField.setFocusable(flag);
    }

    public void requestFocus() {
        // Needs setFocusTarget to have been called first. The target is made focusable before the
        // request because requestFocusInWindow fails on a component that is not focusable.
        getFocusTarget().setFocusable(true);
        getFocusTarget().requestFocusInWindow();
    }

	/**
	 * Shared with ProgressPanelHandler, which reads it to choose fall-through and the default
	 * button, and increments it when ScfUpdateFlags.flag is set.
	 */
	public static int mode;

    private static final String[] TEXTS;

    static {
        TEXT_D = decode("");
        TEXT_E = decode("");
        TEXT_B = decode("");
        TEXT_C = decode("");
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Strings are kept XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            // Uses the same position-modulo-5 scheme as ProgressPanelHandler's decoder but with
            // its own five keys.
            switch(position % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while(position < chars.length);
        return new String(chars).intern();
    }

}//end of class

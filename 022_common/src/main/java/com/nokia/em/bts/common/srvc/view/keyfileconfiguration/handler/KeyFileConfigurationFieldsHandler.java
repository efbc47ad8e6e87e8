/*
 * Fills two labels and two combo boxes from the controller's value object and keeps their
 * selections in step with it. The constructor stores the widgets from the components holder and
 * the controller, then loads the view, so the controller must already supply data. Initial load
 * and reset rebuild labels and item lists, while updateComboValue only changes the selections,
 * queued on the Swing event thread.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.srvc.controller.KeyFileConfigurationController;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.KeyFileConfigurationValueObject;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessRAMLMetaUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.KeyFileConfigurationFieldsHandlerComponents;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

public class KeyFileConfigurationFieldsHandler {
	
	private PLabel mySystemAcctPermEnableLabel;
	private PLabel myKeyContinuationLabel;
	private PComboBox mySystemAcctPermEnableComboBox;
	private PComboBox myKeyContinuationComboBox;
	private final static String COLON = ":";

	private KeyFileConfigurationController myController;
	

	public KeyFileConfigurationFieldsHandler(final KeyFileConfigurationController controller, final KeyFileConfigurationFieldsHandlerComponents components) {
		this.mySystemAcctPermEnableLabel = components.getSystemAcctPermEnableLable();
		this.myKeyContinuationLabel = components.getKeyContinuationLabel();
		this.mySystemAcctPermEnableComboBox = components.getSystemAcctPermEnableComboBox();
		this.myKeyContinuationComboBox = components.getKeyContinuationComboBox();
		this.myController = controller;
        initializeView();
	}
	
	   /**
     * Initialize labels and combo boxes from the controller data.
     */
	private void initializeView() {
		// Data is fetched fresh on each call, so reset shows the controller's current values.
		putValuesInFieldsFromValueObject(myController.getData());
	}
	
	private void putValuesInFieldsFromValueObject(final KeyFileConfigurationValueObject valueObject) {
		// The label shows the parameter name with a colon appended, so "Name" becomes "Name:".
		this.mySystemAcctPermEnableLabel.setText(valueObject.getSystemAcctPermEnableName() + COLON);
		this.myKeyContinuationLabel.setText(valueObject.getKeyContinuationName() + COLON);
        initComboBox(mySystemAcctPermEnableComboBox, ServiceAccessRAMLMetaUtils.extractEnumTextsFromMetaParam(valueObject.getSystemAcctPermEnableAllowedValues()), valueObject.getSystemAcctPermEnableValue());
        initComboBox(myKeyContinuationComboBox, ServiceAccessRAMLMetaUtils.extractEnumTextsFromMetaParam(valueObject.getKeyContinuationAllowedValues()), valueObject.getKeyContinuationValue());
	}
	
	public void updateComboValue() {
		   // The controller data is read only when the event thread runs this task, so callers on
		   // other threads never touch the widgets directly.
		   SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                updateFieldsFromValueObject(myController.getData());
            }
 	      });	
	}
	
	/**
	 * Item lists stay as built by the last initComboBox; only the selections change.
	 */
	private void updateFieldsFromValueObject(final KeyFileConfigurationValueObject valueObject) {
	    mySystemAcctPermEnableComboBox.setSelectedItem(valueObject.getSystemAcctPermEnableValue());
        myKeyContinuationComboBox.setSelectedItem(valueObject.getKeyContinuationValue());
	}
	
	private void initComboBox(final PComboBox enumComboBox, final String items, final String selected) {
		// Clearing first stops repeated resets from appending duplicate items.
		enumComboBox.removeAllItems();
		// Allowed values arrive as comma-separated text, e.g. "A,B" gives the items "A" and "B";
		// surrounding spaces are kept.
		List<String> itemsList = Arrays.asList(items.split(","));

		for (String text : itemsList) {
			enumComboBox.addItem(text);
		}

		// The selection is set after the items are added so that it can match an entry.
		enumComboBox.setSelectedItem(selected);
	}

	/**
	 * Reset GUI fields.
	 */
	public void reset() {
		initializeView();
	}
	
	}

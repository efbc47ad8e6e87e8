/*
 * Binds a service form of labels, two combos and two text fields to the ServiceData held by an
 * ActionController. refresh copies the data into the widgets and then tells the listener. isInSync
 * and isFormEmpty compare or inspect what the widgets currently hold. buildRequest turns the
 * current selections and text into a TestRequest, mapping combo text through pairs of decoded
 * keys. Field values and range bounds pass through formatNumber and show as whole numbers. A
 * non-zero public static counter makes fillCombo keep only the first item, and makes the
 * constructor bump ScfUpdateFlow.counter.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import java.awt.Component;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlow;
import com.nokia.em.bts.common.srvc.controller.ActionController;
import com.nokia.em.bts.common.srvc.model.ServiceData;
import com.nokia.em.bts.common.srvc.utils.OptionUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceViewObjects;
import com.nokia.em.bts.common.srvc.view.ro.FieldDescriptor;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.labels.FormLabel;

public class ServiceFormHandler {
	private static final String EMPTY = "";
	private static final String lookupKeyB;
	private static final String lookupKeyC;
	private static final String lookupKeyD;
	private static final String lookupKeyE;
	private static final String NO_VALUE = EMPTY;
	private static final String BLANK_VALUE = EMPTY;
	ActionController controller;
	private FormLabel value1Label;
	private FormLabel value2Label;
	private CellEditorHelper typeCombo;
	private CellEditorHelper modeCombo;
	private JTextField valueField1;
	private JTextField valueField2;
	private FormLabel value3Label;
	private FormLabel value4Label;
	private FormLabel compositeLabel1;
	private FormLabel compositeLabel2;
	private FieldDescriptor resourceOwner;
	volatile boolean ready = false;
	private Component component;
	private ServiceViewListener listener;
	private ServiceViewObjects viewObjects;
	/** Shared flow counter; a non-zero value changes several control paths. */
	public static int counter;
	/**
	 * Ten keys filled by the static initializer. They serve as combo-text pairs for
	 * mapSelectedMode (1 and 3) and mapSelectedType (6 and 8), their mapped results (0, 2, 7, 9),
	 * and the separators for formatRange (4 and 5).
	 */
	private static final String[] encodedStrings;

	public ServiceFormHandler(ActionController serviceController, ServiceViewObjects srvcViewObjects, FieldDescriptor resourceOwner, ServiceViewListener listener) {
		int flowCounter = counter;
		// All widgets must be cached before refresh runs, because populateFields writes to each of
		// them; the listener may be null.
		viewObjects = srvcViewObjects;
		value1Label = srvcViewObjects.getValue1Label();
		value2Label = srvcViewObjects.getValue2Label();
		value3Label = srvcViewObjects.getValue3Label();
		value4Label = srvcViewObjects.getValue4Label();
		compositeLabel1 = srvcViewObjects.getCompositeLabel1();
		compositeLabel2 = srvcViewObjects.getCompositeLabel2();
		valueField1 = srvcViewObjects.getValueField1();
		valueField2 = srvcViewObjects.getValueField2();
		typeCombo = srvcViewObjects.getTypeCombo();
		modeCombo = srvcViewObjects.getModeCombo();
		controller = serviceController;
		this.resourceOwner = resourceOwner;
		this.listener = listener;
		refresh();
		// With a non-zero counter this raises ScfUpdateFlow.counter. If that is still non-zero, a
		// ProgressStatusHandler built afterwards raises counter in turn.
		if (flowCounter != 0) {
			ScfUpdateFlow.counter++;
		}
	}

	public void refresh() {
		// The data is fetched fresh on each call, and the listener is told only after every widget
		// is filled.
		ServiceData data = controller.getServiceData();
		populateFields(data);
		notifyListener();
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onViewObjectsChanged(viewObjects);
		}
	}

	public void updateLater() {
		// Runs later on the Swing event thread. It resets only the combo selections and the two
		// text fields from the controller's data, leaving labels and combo item lists as they are.
		SwingUtilities.invokeLater(new FieldsUpdater());
	}

	private void fillFields(ServiceData serviceData) {
		typeCombo.setSelectedItem(serviceData.getType());
		modeCombo.setSelectedItem(serviceData.getMode());
		valueField1.setText(formatNumber(serviceData.getFieldValue1()));
		valueField2.setText(formatNumber(serviceData.getFieldValue2()));
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isInSync() {
		ServiceData data = controller.getServiceData();
		// An empty combo is skipped. The text fields are compared with the formatted data, so a
		// field reading 12 matches data of 12.0 or 12.9.
		if (typeCombo.getItemCount() > 0 && !typeCombo.getSelectedItem().equals(data.getType())) {
			return false;
		}
		if (modeCombo.getItemCount() > 0 && !modeCombo.getSelectedItem().equals(data.getMode())) {
			return false;
		}
		if (!valueField1.getText().equals(formatNumber(data.getFieldValue1()))) {
			return false;
		}
		if (!valueField2.getText().equals(formatNumber(data.getFieldValue2()))) {
			return false;
		}
		return true;
	}

	public boolean isFormEmpty() {
		// Returns false only when both combos have a non-null, non-empty selection and both text
		// fields hold text; any one empty input makes the form count as empty.
		if (!isEmptyValue(typeCombo.getSelectedItem())
				&& !isEmptyValue(modeCombo.getSelectedItem())
				&& !valueField1.getText().equals(NO_VALUE) && !valueField1.getText().equals(BLANK_VALUE)
				&& !valueField2.getText().equals(NO_VALUE) && !valueField2.getText().equals(BLANK_VALUE)) {
			return false;
		}
		return true;
	}

	private boolean isEmptyValue(Object value) {
		return value == null || EMPTY.equals(value);
	}

	public TestRequest buildRequest() {
		// Type and mode go through the mapping methods, so unrecognised combo text becomes an
		// empty string; the text fields are copied as typed, unformatted.
		TestRequest testRequest = new TestRequest(resourceOwner.getId());
		String selectedType = mapSelectedType();
		testRequest.setType(selectedType);
		String selectedMode = mapSelectedMode();
		testRequest.setMode(selectedMode);
		testRequest.setValue1(valueField1.getText());
		testRequest.setValue2(valueField2.getText());
		return testRequest;
	}

	private String mapSelectedType() {
		String newType = EMPTY;
		// The selection is compared by its toString text: entry 6 maps to entry 9 and entry 8 to
		// entry 7.
		if (typeCombo.getSelectedItem().toString().equals(encodedStrings[6])) {
			newType = encodedStrings[9];
		} else if (typeCombo.getSelectedItem().toString().equals(encodedStrings[8])) {
			newType = encodedStrings[7];
		}
		return newType;
	}

	private String mapSelectedMode() {
		String newMode = EMPTY;
		// Entry 1 maps to entry 0 and entry 3 to entry 2; anything else yields EMPTY.
		if (modeCombo.getSelectedItem().toString().equals(encodedStrings[1])) {
			newMode = encodedStrings[0];
		} else if (modeCombo.getSelectedItem().toString().equals(encodedStrings[3])) {
			newMode = encodedStrings[2];
		}
		return newMode;
	}

	private void populateFields(ServiceData data) {
		// Appending EMPTY turns each value into a string, so a null value shows as the text null.
		value1Label.setText(data.getValue1() + EMPTY);
		value2Label.setText(data.getValue2() + EMPTY);
		value3Label.setText(data.getValue3() + EMPTY);
		compositeLabel1.setText(formatRange(data.getRange1Type(), data.getRange1Min(), data.getRange1Max()));
		value4Label.setText(data.getValue4() + EMPTY);
		compositeLabel2.setText(formatRange(data.getRange2Type(), data.getRange2Min(), data.getRange2Max()));
		// Combos are refilled from the option lists on every refresh, and each selection is
		// reapplied from the data.
		fillCombo(typeCombo, OptionUtils.formatOptions(data.getTypeOptions()), data.getType());
		fillCombo(modeCombo, OptionUtils.formatOptions(data.getModeOptions()), data.getMode());
		String srcPort1 = data.getFieldValue1();
		String srcPort2 = data.getFieldValue2();
		valueField1.setText(formatNumber(srcPort1));
		valueField2.setText(formatNumber(srcPort2));
	}

	private void fillCombo(CellEditorHelper theCombo, String items, String selection) {
		int flowCounter = counter;
		// Items are cleared first, so repeated refreshes do not pile up entries. With a non-zero
		// counter the loop adds one piece and stops.
		theCombo.removeAllItems();
		List<String> itemList = Arrays.asList(items.split(EMPTY));
		Iterator iterator = itemList.iterator();
		do {
			if (!iterator.hasNext()) break;
			String item = (String) iterator.next();
			theCombo.addItem(item);
			if (flowCounter != 0) {
				break;
			}
		} while (true);
		// Selection is set only after the items exist, so the combo can find a matching entry.
		theCombo.setSelectedItem(selection);
	}

	public void disableFields() {
		valueField1.setEnabled(false);
		valueField2.setEnabled(false);
		typeCombo.setEnabled(false);
		modeCombo.setEnabled(false);
	}

	public void enableFields() {
		valueField1.setEnabled(true);
		valueField2.setEnabled(true);
		typeCombo.setEnabled(true);
		modeCombo.setEnabled(true);
	}

	public void refreshView() {
		refresh();
	}

	private String formatNumber(String wrongNumber) {
		// Parses as a double and truncates toward zero: "12.7" becomes "12", "-3.9" becomes "-3".
		// Values past the int range clamp to its limits. A null or non-numeric input throws, as
		// Double.parseDouble does.
		return String.valueOf((int) Double.parseDouble(wrongNumber));
	}

	private String formatRange(String portType, String min, String max) {
		// Example: type "A", min "1.0" and max "5.9" give "A", entry 4, "1", entry 5, "5" joined
		// in that order.
		String result = portType + encodedStrings[4] + formatNumber(min) + encodedStrings[5] + formatNumber(max) + EMPTY;
		return result;
	}

	public Component getComponent() {
		return component;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public void setFieldsFocusable(boolean focus) {
		typeCombo.setFocusable(focus);
		modeCombo.setFocusable(focus);
		valueField1.setFocusable(focus);
		valueField2.setFocusable(focus);
	}

	public void focusComponent() {
		// setComponent must have been called first, since getComponent returns the stored field as
		// is.
		getComponent().setFocusable(true);
		getComponent().requestFocusInWindow();
	}

	static {
		// decodKey starts at 9 and steps through 10, 11 and 12, storing keyD, keyB, keyE and keyC.
		// The default branch then fills slot 0, and cases 0 to 8 fill slots 1 to 9, case 8 ending
		// the loop.
		String[] decodEntsS = new String[10];
		String[] decodEntsV = decodEntsS;
		int decodI = 0;
		String encodedValue = EMPTY;
		int decodKey = 9;
		String keyB = null;
		String keyC = null;
		String keyD = null;
		String keyE = null;
		decoding: do {
			char[] chars = encodedValue.toCharArray();
			int position = 0;
			int length = chars.length;
			char current;
			// each character is XORed with a repeating five-value mask
			do {
				current = chars[position];
				char mask;
				switch (position % 5) {
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 42;
						break;
					case 2:
						mask = 6;
						break;
					case 3:
						mask = 76;
						break;
					default:
						mask = 39;
						break;
				}
				chars[position] = (char) (current ^ mask);
				position++;
			} while (position < length);
			encodedValue = (new String(chars)).intern();
			switch (decodKey) {
				case 0:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 2;
					decodKey = 1;
					encodedValue = EMPTY;
					break;
				case 1:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 3;
					decodKey = 2;
					encodedValue = EMPTY;
					break;
				case 2:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 4;
					decodKey = 3;
					encodedValue = EMPTY;
					break;
				case 3:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 5;
					decodKey = 4;
					encodedValue = EMPTY;
					break;
				case 4:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 6;
					decodKey = 5;
					encodedValue = EMPTY;
					break;
				case 5:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 7;
					decodKey = 6;
					encodedValue = EMPTY;
					break;
				case 6:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 8;
					decodKey = 7;
					encodedValue = EMPTY;
					break;
				case 7:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 9;
					decodKey = 8;
					encodedValue = EMPTY;
					break;
				case 8:
					decodEntsV[decodI] = encodedValue;
					break decoding;
				case 9:
					keyD = encodedValue;
					encodedValue = EMPTY;
					decodKey = 10;
					break;
				case 10:
					keyB = encodedValue;
					encodedValue = EMPTY;
					decodKey = 11;
					break;
				case 11:
					keyE = encodedValue;
					encodedValue = EMPTY;
					decodKey = 12;
					break;
				case 12:
					keyC = encodedValue;
					encodedValue = EMPTY;
					decodKey = -1;
					break;
				default:
					decodEntsV[decodI] = encodedValue;
					decodEntsV = decodEntsS;
					decodI = 1;
					decodKey = 0;
					encodedValue = EMPTY;
					break;
			}
		} while (true);
		lookupKeyD = keyD;
		lookupKeyB = keyB;
		lookupKeyE = keyE;
		lookupKeyC = keyC;
		encodedStrings = decodEntsS;
	}

	/**
	 * Queued by updateLater; it reads the controller's data when it runs, not when it is queued.
	 */
	private class FieldsUpdater implements Runnable {
		private FieldsUpdater() {
		}

		public void run() {
			fillFields(controller.getServiceData());
		}
	}
}

/*
 * Builds the antenna angle and position section of a commissioning panel: six range-limited text
 * fields, each with a caption label and a hint label showing its allowed range, all created in
 * initComponents from the limits in CommissioningDefaults. Text listeners attached in addListeners
 * copy each edit into a setter on the HardwareUnit held in unit, and refreshTexts copies the
 * unit's current values back into the fields. collectValues and collectComponents key their map
 * entries by the caption label texts, so those texts must be set before either runs. The static
 * CommissioningPanel.loopGuard counter is advanced in initComponents and changes how empty and
 * in-range values are handled in the other methods.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.ValueUtil;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.DocumentEvent;

@RAMLSupport
public class AntennaAnglesPanel extends AntennaPanelBase {

	/**
	 * Each quantity uses three components: a caption label, an input field and a hint label. The
	 * annotation on the caption label ties it to a managed-object parameter name.
	 */
	@RAMLInfo(moName = "RAE", pName = "minAngle")
	protected StatusLabel minAngleLabel;
	/**
	 * Input field whose number format and accepted bounds come from RangeTextFieldFactory.create.
	 */
	protected PTextField minAngleField;
	/**
	 * Hint label whose text is the formatted range pattern built in initComponents.
	 */
	protected StatusLabel minAngleRangeLabel;
	
	@RAMLInfo(moName = "RAE", pName = "maxAngle")
	protected StatusLabel maxAngleLabel;
	protected PTextField maxAngleField;
	protected StatusLabel maxAngleRangeLabel;
	
	@RAMLInfo(moName = "RAE", pName = "mechanicalAngle")
	protected StatusLabel mechanicalAngleLabel;
	protected PTextField mechanicalAngleField;
	protected StatusLabel mechanicalAngleRangeLabel;
	
	@RAMLInfo(moName = "RAE", pName = "antAltitude")
	protected StatusLabel antAltitudeLabel;
	protected PTextField antAltitudeField;
	protected StatusLabel antAltitudeRangeLabel;
	
	@RAMLInfo(moName = "RAE", pName = "antLongitude")
	protected StatusLabel antLongitudeLabel;
	protected PTextField antLongitudeField;
	protected StatusLabel antLongitudeRangeLabel;
	
	@RAMLInfo(moName = "RAE", pName = "antLatitude")
	protected StatusLabel antLatitudeLabel;
	protected PTextField antLatitudeField;
	protected StatusLabel antLatitudeRangeLabel;	
	
	/**
	 * Resource keys and component names, filled once by the static initializer at class load, so
	 * every index used in this class must be below its length of 42.
	 */
	private static final String[] strings;
	
	/**
	 * Both flags are passed unchanged to the superclass; this constructor builds no components
	 * itself.
	 */
	public AntennaAnglesPanel(boolean currentView, boolean setAllTextsOnInit) {
		super(currentView, setAllTextsOnInit);
	}
	
	
	/**
	 * Initializes all the UI components
	 */
	@Override
	protected void initComponents() {
		
		// The counter is read before super.initComponents() runs, so any change the superclass
		// makes to loopGuard during that call is replaced when guard + 1 is written back at the
		// end.
		int guard = CommissioningPanel.loopGuard;
		super.initComponents();
		
		/*
		 *   MIN ANGLE
		 */
		double min = CommissioningDefaults.minAngleRange()[0];
		// Each range accessor is called twice, once for each bound; element 0 is the lower bound
		// and element 1 the upper.
		double max = CommissioningDefaults.minAngleRange()[1];
		double span = CommissioningDefaults.minAngleSpan();
		// ValueUtil.forSpan(span) gives the field a format matching the step size, and min and max
		// bound what the field accepts.
		minAngleField = RangeTextFieldFactory.create(
			ValueUtil.forSpan(span), 
			min, // min
			max); // max
		// Sets the component name used to find this field, taken from the strings table.
		minAngleField.setName(strings[33]);
		minAngleLabel = StatusLabel.createLabel(RetSettingsView.lookup(strings[34]));
		minAngleLabel.setLabelFor(minAngleField);
		// The pattern receives the lower bound, the first value above it (min + span) and the
		// upper bound; for example min 0, span 0.5 and max 10 supply the arguments 0, 0.5 and 10.
		String rangeText = MessageFormat.format(
			RetSettingsView.lookup(strings[25]),
			min, min + span, max);
		
		minAngleRangeLabel = StatusLabel.createHintLabel(rangeText);
		
		
		/*
		 *   MAX ANGLE
		 */
		
		min = CommissioningDefaults.maxAngleRange()[0];
		max = CommissioningDefaults.maxAngleRange()[1];
		span = CommissioningDefaults.maxAngleSpan();
		maxAngleField = RangeTextFieldFactory.create(ValueUtil.forSpan(span),
		min, max);
		maxAngleField.setName(strings[29]);
		maxAngleLabel = StatusLabel.createLabel(RetSettingsView.lookup(strings[37]));
		maxAngleLabel.setLabelFor(maxAngleField);
		rangeText = MessageFormat.format(
			RetSettingsView.lookup(strings[41]),
			min, min + span, max);
		
		maxAngleRangeLabel = StatusLabel.createHintLabel(rangeText);
		
		/*
		 *   MEC ANGLE 
		 */
		
		min = CommissioningDefaults.mechanicalAngleRange()[0];
		max = CommissioningDefaults.mechanicalAngleRange()[1];
		span = CommissioningDefaults.mechanicalAngleSpan();
		mechanicalAngleField = RangeTextFieldFactory.create(
			ValueUtil.forSpan(span),
			min, max);
		mechanicalAngleField.setName(strings[32]);
		mechanicalAngleLabel = StatusLabel.createLabel(RetSettingsView.lookup(strings[28]));
		mechanicalAngleLabel.setLabelFor(mechanicalAngleField);
		rangeText = MessageFormat.format(
			RetSettingsView.lookup(strings[39]), 
			min, min + span, max);
		mechanicalAngleRangeLabel = StatusLabel.createHintLabel(rangeText);
		
		/*
		 *   ANT ALTITUDE
		 */
		
		min = CommissioningDefaults.antAltitudeRange()[0];
		max = CommissioningDefaults.antAltitudeRange()[1];
		span = CommissioningDefaults.antAltitudeSpan();
		antAltitudeField = RangeTextFieldFactory.create(
			ValueUtil.forSpan(span),
			min, max);
		antAltitudeField.setName(strings[26]);
		antAltitudeLabel = StatusLabel.createLabel(RetSettingsView.lookup(strings[31]));
		antAltitudeLabel.setLabelFor(antAltitudeField);
		// The upper bound is passed already formatted as a String, so MessageFormat inserts that
		// text as it is instead of applying its own number format.
		rangeText = MessageFormat.format(
			RetSettingsView.lookup(strings[30]),
			min, min + span,
			new DecimalFormat("").format(max));
		antAltitudeRangeLabel = StatusLabel.createHintLabel(rangeText);
		
		/*
		 *   ANT LONGITUDE
		 */
		
		min = CommissioningDefaults.antLongitudeRange()[0];
		max = CommissioningDefaults.antLongitudeRange()[1];
		span = CommissioningDefaults.antLongitudeSpan();
		antLongitudeField = RangeTextFieldFactory.create(
			ValueUtil.forSpan(span),
			min, max);
		antLongitudeField.setName(strings[27]);
		antLongitudeLabel = StatusLabel.createLabel(RetSettingsView.lookup(strings[36]));
		antLongitudeLabel.setLabelFor(antLongitudeField);
		// The second argument is converted with String.valueOf, so it prints as Java's double
		// text: a span of 0.0001 from 0 shows as 1.0E-4, whereas MessageFormat's default number
		// format would round it to 0.
		rangeText = MessageFormat.format(RetSettingsView.lookup(strings[24]),
			min, String.valueOf(min + span), max);
		antLongitudeRangeLabel = StatusLabel.createHintLabel(rangeText);
		
		/*
		 *   ANT LATITUDE
		 */
		
		min = CommissioningDefaults.antLatitudeRange()[0];
		max = CommissioningDefaults.antLatitudeRange()[1];
		span = CommissioningDefaults.antLatitudeSpan();
		antLatitudeField = RangeTextFieldFactory.create(
			ValueUtil.forSpan(span),
			min, max);
		antLatitudeField.setName(strings[35]);
		antLatitudeLabel = StatusLabel.createLabel(RetSettingsView.lookup(strings[40]));
		antLatitudeLabel.setLabelFor(antLatitudeField);
		rangeText = MessageFormat.format(RetSettingsView.lookup(strings[38]),
			min, String.valueOf(min + span), max);
		antLatitudeRangeLabel = StatusLabel.createHintLabel(rangeText);
		
		// Advances the shared guard counter when the flag is set
		if (ScfUpdateFlags.enabled) {
			guard++;
			CommissioningPanel.loopGuard = guard;
		}
	}
	
	
	/**
	 * Adds listeners
	 */
	@Override
	protected void addListeners() {
		
		super.addListeners();
		
		// One listener per field; each one writes the field's text into a different setter on the
		// unit.
		minAngleField.addTextListener(new MinAngleListener());
		maxAngleField.addTextListener(new MaxAngleListener());
		mechanicalAngleField.addTextListener(new MechanicalAngleListener());
		antAltitudeField.addTextListener(new AntAltitudeListener());
		antLongitudeField.addTextListener(new AntLongitudeListener());
		antLatitudeField.addTextListener(new AntLatitudeListener());
	}	
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<ComponentEntry> getFieldBindings() {
		
		// Builds 18 entries, three per quantity, in the order caption label, input field, hint
		// label; the string passed with each component is looked up in the strings table.
		List<ComponentEntry> fieldBindings = new ArrayList<ComponentEntry>();
		
		fieldBindings.add(new ComponentEntry(minAngleLabel, strings[5]));
		fieldBindings.add(new ComponentEntry(minAngleField, strings[2]));
		fieldBindings.add(new ComponentEntry(minAngleRangeLabel, strings[4]));
		
		fieldBindings.add(new ComponentEntry(maxAngleLabel, strings[9]));
        fieldBindings.add(new ComponentEntry(maxAngleField, strings[16]));
        fieldBindings.add(new ComponentEntry(maxAngleRangeLabel, strings[7]));

        fieldBindings.add(new ComponentEntry(mechanicalAngleLabel, strings[1]));
        fieldBindings.add(new ComponentEntry(mechanicalAngleField, strings[15]));
        fieldBindings.add(new ComponentEntry(mechanicalAngleRangeLabel, strings[3]));

        fieldBindings.add(new ComponentEntry(antAltitudeLabel, strings[0]));
        fieldBindings.add(new ComponentEntry(antAltitudeField, strings[11]));
        fieldBindings.add(new ComponentEntry(antAltitudeRangeLabel, strings[8]));

        fieldBindings.add(new ComponentEntry(antLongitudeLabel, strings[10]));
        fieldBindings.add(new ComponentEntry(antLongitudeField, strings[6]));
        fieldBindings.add(new ComponentEntry(antLongitudeRangeLabel, strings[17]));

        fieldBindings.add(new ComponentEntry(antLatitudeLabel, strings[14]));
        fieldBindings.add(new ComponentEntry(antLatitudeField, strings[12]));
        fieldBindings.add(new ComponentEntry(antLatitudeRangeLabel, strings[13]));

		return fieldBindings;
	}	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void collectValues(Map<String, Object> valueMap, Map<String, Object> validatedValueMap) {
		
		// The superclass entries are collected first, so this panel's entries replace any
		// superclass entry that has the same label text.
		super.collectValues(valueMap, validatedValueMap);
		
		// Validation
		collectValidatedValues(valueMap, validatedValueMap);
	}
	
	
	/**
	 * Collect with validation
	 */
	private void collectValidatedValues(Map<String, Object> valueMap, Map<String, Object> validatedValueMap) {
		// Each of the six blocks below follows the same steps. The value text is read from
		// Messages under a key, checked against the CommissioningDefaults range, and stored under
		// the caption label's text. An in-range value always goes into validatedValueMap, and also
		// into valueMap when loopGuard is nonzero. An out-of-range value goes only into valueMap,
		// which then holds the latest text for display.
		String valueText = "";
		double[] range; 

		// Validating Min Angle
		valueText = Messages.get(strings[20]);
		// The range is read again here instead of reusing the bounds from initComponents, so it
		// stays the same as the range the field was built with.
		range = CommissioningDefaults.minAngleRange();
		if(isWithinRange(valueText, range[0], range[1])) {
			
			// If valid add to validated values 
			validatedValueMap.put(minAngleLabel.getText(), valueText);	
			// valueMap receives the in-range value only when the guard counter is nonzero; when it
			// is zero, only validatedValueMap holds it.
			if(CommissioningPanel.loopGuard != 0) valueMap.put(minAngleLabel.getText(), valueText);		
		} else {
			
			// If not valid, add the latest value
			valueMap.put(minAngleLabel.getText(), valueText);
		}
		
		// Validating Max Angle
		valueText = Messages.get(strings[23]);
		range = CommissioningDefaults.maxAngleRange();
		if(isWithinRange(valueText, range[0], range[1])) {
			
			// If valid add to validated values 
			validatedValueMap.put(maxAngleLabel.getText(), valueText);	
			if(CommissioningPanel.loopGuard != 0) valueMap.put(maxAngleLabel.getText(), valueText);		
		} else {
			
			// If not valid, add the latest value
			valueMap.put(maxAngleLabel.getText(), valueText);
		}
		
		// Validating Mechanical Angle
		valueText = Messages.get(strings[18]);
		range = CommissioningDefaults.mechanicalAngleRange();
		if(isWithinRange(valueText, range[0], range[1])) {
			
			// If valid add to validated values 
			validatedValueMap.put(mechanicalAngleLabel.getText(), valueText);	
			if(CommissioningPanel.loopGuard != 0) valueMap.put(mechanicalAngleLabel.getText(), valueText);		
		} else {
			
			// If not valid, add the latest value
			valueMap.put(mechanicalAngleLabel.getText(), valueText);
		}
		
		// Validating Antenna Altitude
		valueText = Messages.get(strings[21]);
		range = CommissioningDefaults.antAltitudeRange();
		if(isWithinRange(valueText, range[0], range[1])) {
			
			// If valid add to validated values 
			validatedValueMap.put(antAltitudeLabel.getText(), valueText);	
			if(CommissioningPanel.loopGuard != 0) valueMap.put(antAltitudeLabel.getText(), valueText);		
		} else {
			
			// If not valid, add the latest value
			valueMap.put(antAltitudeLabel.getText(), valueText);
		}
		
		// Validating Antenna Longitude
		valueText = Messages.get(strings[22]);
		range = CommissioningDefaults.antLongitudeRange();
		if(isWithinRange(valueText, range[0], range[1])) {
			
			// If valid add to validated values 
			validatedValueMap.put(antLongitudeLabel.getText(), valueText);	
			if(CommissioningPanel.loopGuard != 0) valueMap.put(antLongitudeLabel.getText(), valueText);		
		} else {
			
			// If not valid, add the latest value
			valueMap.put(antLongitudeLabel.getText(), valueText);
		}
		
		// Validating Antenna Latitude
		valueText = Messages.get(strings[19]);
		range = CommissioningDefaults.antLatitudeRange();
		if(isWithinRange(valueText, range[0], range[1])) {
			
			// If valid add to validated values 
			validatedValueMap.put(antLatitudeLabel.getText(), valueText);	
			if(CommissioningPanel.loopGuard != 0) valueMap.put(antLatitudeLabel.getText(), valueText);		
		} else {
			
			// If not valid, add the latest value
			valueMap.put(antLatitudeLabel.getText(), valueText);
		}				
	}	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onModelChanged(CommissioningModel obj) {
		// do nothing
	}	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void collectComponents(Map<Object, Object> componentMap) {
		
		super.collectComponents(componentMap);
		
		// Put the components of the 'value' fields into the returned map
		componentMap.put(minAngleLabel.getText(), minAngleField);
		componentMap.put(maxAngleLabel.getText(), maxAngleField);
		componentMap.put(mechanicalAngleLabel.getText(), mechanicalAngleField);
		componentMap.put(antAltitudeLabel.getText(), antAltitudeField);
		componentMap.put(antLongitudeLabel.getText(), antLongitudeField);
		componentMap.put(antLatitudeLabel.getText(), antLatitudeField);		
	}	
	

	/**
	 * {@inheritDoc}
	 */		
	@Override
	protected void refreshTexts() {
	
		int guard = CommissioningPanel.loopGuard;
		super.refreshTexts();
		
		// unit must be a HardwareUnit, otherwise the cast throws ClassCastException. The three
		// angle fields read the unit's angle getters, and the altitude, longitude and latitude
		// fields read getFirstScaled, getSecondScaled and getThirdScaled in that order.
		HardwareUnit fhu = (HardwareUnit) unit;
		
		/*
		 * ANGLES
		 */
		if(fhu.getMinAngle() == null) {
			
			// A null value on the unit clears the field by setting null text.
			minAngleField.setText(null);
			if(guard != 0) minAngleField.setText(fhu.getMinAngle().toString());
		} else {
			
			minAngleField.setText(fhu.getMinAngle().toString());
		}				
		
		if(fhu.getMaxAngle() == null) {
			
			maxAngleField.setText(null);
			if(guard != 0) maxAngleField.setText(fhu.getMaxAngle().toString());				
		} else {
			
			maxAngleField.setText(fhu.getMaxAngle().toString());
		}
		
		if(fhu.getMechanicalAngle() == null) {
			
			mechanicalAngleField.setText(null);
			if(guard != 0) mechanicalAngleField.setText(fhu.getMechanicalAngle().toString());
		} else {
			
			mechanicalAngleField.setText(fhu.getMechanicalAngle().toString());
		}
		
		/*
		 * POSITION
		 */
		if(fhu.getFirstScaled() == null) {
			
			antAltitudeField.setText(null);
			if(guard != 0) antAltitudeField.setText(fhu.getFirstScaled().toString());
		} else {
			
			antAltitudeField.setText(fhu.getFirstScaled().toString());
		}
		
		if(fhu.getSecondScaled() == null) {
			
			antLongitudeField.setText(null);
			if(guard != 0) antLongitudeField.setText(fhu.getSecondScaled().toString());
		} else {
			
			antLongitudeField.setText(fhu.getSecondScaled().toString());
		}
		
		if(fhu.getThirdScaled() == null) {
			
			antLatitudeField.setText(null);
			if(guard != 0) antLatitudeField.setText(fhu.getThirdScaled().toString());
		} else {
			
			antLatitudeField.setText(fhu.getThirdScaled().toString());
		}						
	}	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setComponentsEnabled(boolean enabled) {
		
		// Toggles the caption label, field and hint label of each of the six quantities, so a
		// disabled section also greys out its captions and range hints.
		super.setComponentsEnabled(enabled);
		
		minAngleLabel.setEnabled(enabled);
		minAngleField.setEnabled(enabled);
		minAngleRangeLabel.setEnabled(enabled);
		
		maxAngleLabel.setEnabled(enabled);
		maxAngleField.setEnabled(enabled);
		maxAngleRangeLabel.setEnabled(enabled);		
		
		mechanicalAngleLabel.setEnabled(enabled);
		mechanicalAngleField.setEnabled(enabled);
		mechanicalAngleRangeLabel.setEnabled(enabled);

		antAltitudeLabel.setEnabled(enabled);
		antAltitudeField.setEnabled(enabled);
		antAltitudeRangeLabel.setEnabled(enabled);
		
		antLongitudeLabel.setEnabled(enabled);
		antLongitudeField.setEnabled(enabled);
		antLongitudeRangeLabel.setEnabled(enabled);
		
		antLatitudeLabel.setEnabled(enabled);
		antLatitudeField.setEnabled(enabled);
		antLatitudeRangeLabel.setEnabled(enabled);

	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDeactivate() {
		
		// do nothing
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearFields() {
		
		// Only the six input fields are emptied; the caption and hint labels keep their texts, so
		// the keys used by collectValues and collectComponents are unchanged.
		super.clearFields();
		
		// Clearing angle and position fields
		minAngleField.setText("");
		maxAngleField.setText("");
		mechanicalAngleField.setText("");
		antAltitudeField.setText("");
		antLongitudeField.setText("");
		antLatitudeField.setText("");
	}

	
	/**
	 * This listener is responsible to react when 'Min Angle' field value is changed.
	 * It updates model value accordingly.
	 */
	class MinAngleListener extends TextChangeAdapter {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		void onTextChanged(DocumentEvent e) {
		
			// Empty text stores null as the note instead of an empty string. When loopGuard is
			// nonzero, the empty text is then written over that null.
			if(textOf(e).isEmpty()) {
				
				((HardwareUnit) unit).setNote((String) null);
				if(CommissioningPanel.loopGuard != 0) ((HardwareUnit) unit).setNote(textOf(e));
			} else {
				
				((HardwareUnit) unit).setNote(textOf(e));
			}			
		}
	}
	
	/**
	 * Applies the same empty-to-null rule as MinAngleListener, writing the max angle text to the
	 * unit's description.
	 */
	class MaxAngleListener extends TextChangeAdapter {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		void onTextChanged(DocumentEvent e) {
		
			if(textOf(e).isEmpty()) {
				
				((HardwareUnit) unit).setDescription((String) null);
				if(CommissioningPanel.loopGuard != 0) ((HardwareUnit) unit).setDescription(textOf(e));
			} else {
				
				((HardwareUnit) unit).setDescription(textOf(e));
			}					
		}
	}
	
	/**
	 * Applies the same empty-to-null rule, writing the text through setMechanicalAngle.
	 */
	class MechanicalAngleListener extends TextChangeAdapter {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		void onTextChanged(DocumentEvent e) {
		
			if(textOf(e).isEmpty()) {
				
				((HardwareUnit) unit).setMechanicalAngle((String) null);
				if(CommissioningPanel.loopGuard != 0) ((HardwareUnit) unit).setMechanicalAngle(textOf(e));
			} else {
				
				((HardwareUnit) unit).setMechanicalAngle(textOf(e));
			}					
		}
	}
	
	/**
	 * Applies the same empty-to-null rule, writing the altitude text through setLocation.
	 */
	class AntAltitudeListener extends TextChangeAdapter {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		void onTextChanged(DocumentEvent e) {
		
			if(textOf(e).isEmpty()) {
				
				((HardwareUnit) unit).setLocation(null);
				if(CommissioningPanel.loopGuard != 0) ((HardwareUnit) unit).setLocation(textOf(e));
			} else {
				
				((HardwareUnit) unit).setLocation(textOf(e));
			}					
		}
	}
	
	/**
	 * Applies the same empty-to-null rule, writing the longitude text through setCustomerId.
	 */
	class AntLongitudeListener extends TextChangeAdapter {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		void onTextChanged(DocumentEvent e) {
		
			if(textOf(e).isEmpty()) {
				
				((HardwareUnit) unit).setCustomerId(null);
				if(CommissioningPanel.loopGuard != 0) ((HardwareUnit) unit).setCustomerId(textOf(e));
			} else {
				
				((HardwareUnit) unit).setCustomerId(textOf(e));
			}					
		}
	}
	
	/**
	 * Applies the same empty-to-null rule, writing the latitude text through setAlias.
	 */
	class AntLatitudeListener extends TextChangeAdapter {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		void onTextChanged(DocumentEvent e) {
		
			if(textOf(e).isEmpty()) {
				
				((HardwareUnit) unit).setAlias(null);
				if(CommissioningPanel.loopGuard != 0) ((HardwareUnit) unit).setAlias(textOf(e));
			} else {
				
				((HardwareUnit) unit).setAlias(textOf(e));
			}					
		}
	}	
	
	static {
		
		// Holds 42 entries, one for each slot of stringContainer, and each is read by index in the
		// loop below.
		String[] encodedStrings = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		// Filled into a local array first and assigned to the final field only after every entry
		// has been processed.
		String[] stringContainer = new String[42]; 
		
		for(int stringCount = 0; stringCount < stringContainer.length; stringCount++) {
		
			char[] tempCharArray = encodedStrings[stringCount].toCharArray();
			int position = 0;
			
			// Every character is XOR-ed with a five-value key cycling by position
			do {
				
				int key;
				
				// The key depends only on position % 5, so positions 0 and 5 share the first key
				// and position 7 uses the third.
				switch(position % 5) {
				case 0: 
					key = 4; break;
				case 1: 
					key = 84; break;
				case 2: 
					key = 124; break;
				case 3: 
					key = 16; break;
				default: 
					key = 34; break;
				}
				
				tempCharArray[position] = (char)(tempCharArray[position] ^ key);
				position++;
			} while(position < tempCharArray.length);
			
			// Interning makes equal results share one String instance.
			stringContainer[stringCount] = new String(tempCharArray).intern();
		}
		
		// Only this assignment sets the field, which the compiler requires of a static final field
		// assigned in a static initializer.
		strings = stringContainer;
	}
}

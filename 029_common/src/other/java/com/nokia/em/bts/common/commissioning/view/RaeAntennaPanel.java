/*
 * Builds an antenna form of six numeric parameters, each shown as a label, a bounded text field
 * and a range hint, with bounds and step taken from static getters of AbstractCommissioningModel.
 * initComponents must run before addListeners, which attaches one listener per field that writes
 * edits into the ModuleUnit model. loadValues checks configured defaults against the same bounds
 * and files them into the supplied maps. saveValues maps each label's text to its field, and
 * refreshFromModel copies the model's values back into the fields. The static flag
 * CommissioningBalloonPanel.breakEarly is read on several of these paths and can be flipped by
 * initComponents.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ModuleUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.ClientRegistry;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class-level marker that goes with the RAMLInfo annotations on the label fields.
 */
@RAMLSupport
public class RaeAntennaPanel extends BaseCommissioningPanel {

    /**
     * Each parameter has three components: a label annotated with its managed object and parameter
     * name, the editable field, and a hint showing the allowed range. The other five groups follow
     * the same pattern.
     */
    @RAMLInfo(moName = "RAE", pName = "minAngle")
    protected com.nokia.widgets.labels.FormLabel minAngleLabel;
    protected PTextField minAngleField;
    protected com.nokia.widgets.labels.FormLabel minAngleRange;

    @RAMLInfo(moName = "RAE", pName = "maxAngle")
    protected com.nokia.widgets.labels.FormLabel maxAngleLabel;
    protected PTextField maxAngleField;
    protected com.nokia.widgets.labels.FormLabel maxAngleRange;

    @RAMLInfo(moName = "RAE", pName = "mechanicalAngle")
    protected com.nokia.widgets.labels.FormLabel mechanicalAngleLabel;
    protected PTextField mechanicalAngleField;
    protected com.nokia.widgets.labels.FormLabel mechanicalAngleRange;

    @RAMLInfo(moName = "RAE", pName = "antAltitude")
    protected com.nokia.widgets.labels.FormLabel antAltitudeLabel;
    protected PTextField antAltitudeField;
    protected com.nokia.widgets.labels.FormLabel antAltitudeRange;

    @RAMLInfo(moName = "RAE", pName = "antLongitude")
    protected com.nokia.widgets.labels.FormLabel antLongitudeLabel;
    protected PTextField antLongitudeField;
    protected com.nokia.widgets.labels.FormLabel antLongitudeRange;

    @RAMLInfo(moName = "RAE", pName = "antLatitude")
    protected com.nokia.widgets.labels.FormLabel antLatitudeLabel;
    protected PTextField antLatitudeField;
    protected com.nokia.widgets.labels.FormLabel antLatitudeRange;

	/**
	 * Filled once by the static initializer. Each of its 42 entries is used exactly once: 0 to 17
	 * for field bindings, 18 to 35 for component names and localized texts, and 36 to 41 for
	 * config default lookups.
	 */
	private static final String[] resourceKeys;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        // Decodes into a fresh array and assigns it only when complete, so resourceKeys never
        // holds a partly decoded table.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        resourceKeys = decoded;
    }

    // Reverses the XOR encoding of the resource keys.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats with period five over character positions: position 7 gives 7 % 5 =
            // 2, so key 46. Because XOR is its own inverse, applying decode to its own output
            // restores the input.
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 2;
                    break;
            }
            // Every key is below 128, so only the low seven bits of each char can change.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled canonical copy, so equal keys share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Both flags go straight to BaseCommissioningPanel; this class keeps no copy of them.
     */
    public RaeAntennaPanel(boolean editable, boolean secondaryAntennaPort) {
        super(editable, secondaryAntennaPort);
    }

    @Override
    protected void initComponents() {
        // Read before super.initComponents() so the toggle at the end is based on the flag's value
        // on entry.
        boolean breakEarly = CommissioningBalloonPanel.breakEarly;
        super.initComponents();
        
        // minStep and maxStep hold the lower and upper bounds passed to the field, while step sets
        // the field's number format and the hint's first value above the minimum.
        double minStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getSteps()[0];
        double maxStep =  com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getSteps()[1];
        double step = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getLowerBound();
        minAngleField = TextFieldFactory.create(ClientRegistry.createFormat(step), minStep, maxStep);
        // The component name and the label text come from separate resource keys; setLabelFor ties
        // the label to the field for Swing focus handling and accessibility.
        minAngleField.setName(resourceKeys[ 25]);
        minAngleLabel = com.nokia.widgets.labels.FormLabel.createLabel(RamlElement.localize(resourceKeys[ 33]));
        minAngleLabel.setLabelFor(minAngleField);
        
        // The hint arguments are {0} lower bound, {1} lower bound plus step, and {2} upper bound;
        // for bounds 0 and 10 with step 0.5 they are 0, 0.5 and 10.
        minAngleRange = com.nokia.widgets.labels.FormLabel.createHint(MessageFormat.format(RamlElement
        		.localize(resourceKeys[ 23]), minStep, minStep+step, maxStep));

        // The same three locals are reused for every parameter, so each block must reload all
        // three before building its field.
        minStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getWeights()[0];
        maxStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getWeights()[1];
        step = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getUpperBound();
        maxAngleField = TextFieldFactory.create(ClientRegistry.createFormat(step), minStep, maxStep);
        maxAngleField.setName(resourceKeys[ 31]);
        maxAngleLabel = com.nokia.widgets.labels.FormLabel.createLabel(RamlElement.localize(resourceKeys[ 26]));
        maxAngleLabel.setLabelFor(maxAngleField);
        maxAngleRange = com.nokia.widgets.labels.FormLabel.createHint(MessageFormat.format(RamlElement
        		.localize(resourceKeys[ 29]), minStep, minStep+step, maxStep));
        
        minStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getOffsets()[0];
        maxStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getOffsets()[1];
        step = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getGain();
        mechanicalAngleField = TextFieldFactory.create(ClientRegistry.createFormat(step), minStep, maxStep);
        mechanicalAngleField.setName(resourceKeys[ 27]);
        mechanicalAngleLabel = com.nokia.widgets.labels.FormLabel.createLabel(RamlElement.localize(resourceKeys[ 22]));
        mechanicalAngleLabel.setLabelFor(mechanicalAngleField);
        mechanicalAngleRange = com.nokia.widgets.labels.FormLabel.createHint(MessageFormat.format(RamlElement
        		.localize(resourceKeys[ 19]), minStep, minStep+step, maxStep));

        minStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getScales()[0];
        maxStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getScales()[1];
        step = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getRatio();
        antAltitudeField = TextFieldFactory.create(ClientRegistry.createFormat(step), minStep, maxStep);
        antAltitudeField.setName(resourceKeys[ 21]);
        antAltitudeLabel = com.nokia.widgets.labels.FormLabel.createLabel(RamlElement.localize(resourceKeys[ 24]));
        antAltitudeLabel.setLabelFor(antAltitudeField);
        // Here the upper bound is first formatted to a String by DecimalFormat, so MessageFormat
        // inserts that text instead of applying its own number format.
        antAltitudeRange = com.nokia.widgets.labels.FormLabel.createHint(MessageFormat.format(RamlElement
        		.localize(resourceKeys[ 32]), minStep, minStep+step, new DecimalFormat("").format(maxStep)));
        
        minStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getThresholds()[0];
        maxStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getThresholds()[1];
        step = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getFloor();
        antLongitudeField = TextFieldFactory.create(ClientRegistry.createFormat(step), minStep, maxStep);
        antLongitudeField.setName(resourceKeys[ 35]);
        antLongitudeLabel = com.nokia.widgets.labels.FormLabel.createLabel(RamlElement.localize(resourceKeys[ 18]));
        antLongitudeLabel.setLabelFor(antLongitudeField);
        // String.valueOf renders the sum at full double precision, so 0.1 + 0.2 would show as
        // 0.30000000000000004, whereas a Double argument would be formatted by MessageFormat.
        antLongitudeRange = com.nokia.widgets.labels.FormLabel.createHint(MessageFormat.format(RamlElement
        		.localize(resourceKeys[ 30]), minStep, String.valueOf(minStep+step), maxStep));
        
        minStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getLimits()[0];
        maxStep = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getLimits()[1];
        step = com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getCeiling();
        antLatitudeField = TextFieldFactory.create(ClientRegistry.createFormat(step), minStep, maxStep);
        antLatitudeField.setName(resourceKeys[ 20]);
        antLatitudeLabel = com.nokia.widgets.labels.FormLabel.createLabel(RamlElement.localize(resourceKeys[ 28]));
        antLatitudeLabel.setLabelFor(antLatitudeField);
        antLatitudeRange = com.nokia.widgets.labels.FormLabel.createHint(MessageFormat.format(RamlElement
        		.localize(resourceKeys[ 34]), minStep, String.valueOf(minStep+step), maxStep));
        // When ScfUpdateState.enabled is set, each call inverts the shared flag relative to its
        // value on entry. This changes later branches in the listeners, validateAndStore and
        // refreshFromModel.
        if (ScfUpdateState.enabled) {
        	CommissioningBalloonPanel.breakEarly  = !breakEarly;
        }
    }

    @Override
    protected void addListeners() {
        // Relies on initComponents having created the six fields; otherwise these calls throw
        // NullPointerException. Each listener keeps this panel and reads panel.model at event
        // time, so it still reaches a model that was replaced after registration.
        super.addListeners();
        minAngleField.addTextListener(new MinAngleListener(this));
        maxAngleField.addTextListener(new MaxAngleListener(this));
        mechanicalAngleField.addTextListener(new MechanicalAngleListener(this));
        antAltitudeField.addTextListener(new AntAltitudeListener(this));
        antLongitudeField.addTextListener(new AntLongitudeListener(this));
        antLatitudeField.addTextListener(new AntLatitudeListener(this));
    }

    /**
     * Empty override: the base class dispose is not invoked for this panel.
     */
    @Override
    public void dispose() {
    }
    
    /**
     * Empty override, so the base binding step is skipped; the listeners and refreshFromModel work
     * on panel.model directly.
     */
    @Override
    protected void bindModel(com.nokia.em.bts.common.commissioning.model.CommissioningModel model) {
    }	

  @Override
	protected List<FieldBinding> createFieldBindings() {
		// Builds eighteen bindings, three per parameter in label, field, hint order, with the
		// parameters in the same order as the form.
		List<FieldBinding> bindings = new ArrayList<FieldBinding>();
		
		bindings.add( new FieldBinding( minAngleLabel,  resourceKeys[ 11]));
		bindings.add( new FieldBinding( minAngleField,  resourceKeys[ 0]));
		bindings.add( new FieldBinding( minAngleRange,  resourceKeys[ 7]));
		bindings.add( new FieldBinding( maxAngleLabel,  resourceKeys[ 4]));
		bindings.add( new FieldBinding( maxAngleField,  resourceKeys[ 12]));
		bindings.add( new FieldBinding( maxAngleRange,  resourceKeys[ 17]));
		bindings.add( new FieldBinding( mechanicalAngleLabel,  resourceKeys[ 8]));
		bindings.add( new FieldBinding( mechanicalAngleField,   resourceKeys[ 13]));
		bindings.add( new FieldBinding( mechanicalAngleRange,  resourceKeys[ 10]));
		bindings.add( new FieldBinding( antAltitudeLabel,  resourceKeys[ 1]));
		bindings.add( new FieldBinding( antAltitudeField, resourceKeys[ 5]));
		bindings.add( new FieldBinding( antAltitudeRange, resourceKeys[ 9]));
		bindings.add( new FieldBinding( antLongitudeLabel,  resourceKeys[ 3]));
		bindings.add( new FieldBinding( antLongitudeField,  resourceKeys[ 2])); 
		bindings.add( new FieldBinding( antLongitudeRange, resourceKeys[ 15]));
		bindings.add( new FieldBinding( antLatitudeLabel,  resourceKeys[ 14]));
		bindings.add( new FieldBinding( antLatitudeField, resourceKeys[ 6]));
		bindings.add( new FieldBinding( antLatitudeRange,  resourceKeys[ 16]));
		
		return bindings;
	}

  
    @Override
    protected void loadValues(Map<String, Object> groupedFields, Map<String, Object> fields) {
        // Base values are loaded first; then the six defaults are checked and added to the same
        // maps.
        super.loadValues(groupedFields, fields);
        validateAndStore(groupedFields, fields);
    }
    
    
	/**
	 * For each parameter, a default is read by key and tested against the same bounds used for its
	 * field. An in-range value goes into fields, and also into groupedFields when breakEarly is
	 * set; an out-of-range value goes only into groupedFields. Map keys are the labels' displayed
	 * text, so they depend on the localized strings.
	 */
	private void validateAndStore(Map<String, Object> groupedFields, Map<String, Object> fields) {
		// Read once so that all six checks see the same flag value.
		boolean breakEarly = CommissioningBalloonPanel.breakEarly;
		final String minAngle = ConfigDefaults.getValue(resourceKeys[ 41]);
		if (isInRange(minAngle, com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getSteps()[0],
				com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getSteps()[1])) {
			// fields receives the raw default string, keyed by the label's current text.
			fields.put(minAngleLabel.getText(), minAngle);
			if (breakEarly) {
				groupedFields.put(minAngleLabel.getText(), minAngle);
			}
		} else {
			groupedFields.put(minAngleLabel.getText(), minAngle);
		}

		final String maxAngle = ConfigDefaults.getValue(resourceKeys[ 37]);
		if (isInRange(maxAngle, com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getWeights()[0],
				com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getWeights()[1])) {
			fields.put(maxAngleLabel.getText(), maxAngle);
			if (breakEarly) {
				groupedFields.put(maxAngleLabel.getText(), maxAngle);
			}
		} else {
			groupedFields.put(maxAngleLabel.getText(), maxAngle);
		}

		final String mechangle = ConfigDefaults.getValue(resourceKeys[ 39]);
		if (isInRange(mechangle, com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getOffsets()[0],
				com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getOffsets()[1])) {
			fields.put(mechanicalAngleLabel.getText(), mechangle);
			if (breakEarly) {
				groupedFields.put(mechanicalAngleLabel.getText(), mechangle);
			}
		} else {
			groupedFields.put(mechanicalAngleLabel.getText(), mechangle);
		}

		final String altitude = ConfigDefaults.getValue(resourceKeys[ 38]);
		if (isInRange(altitude, com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getScales()[0],
				com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getScales()[1])) {
			fields.put(antAltitudeLabel.getText(), altitude);
			if (breakEarly) {
				groupedFields.put(antAltitudeLabel.getText(), altitude);
			}
		} else {
			groupedFields.put(antAltitudeLabel.getText(), altitude);
		}

		final String longitude = ConfigDefaults.getValue(resourceKeys[ 40]);
		if (isInRange(longitude, com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getThresholds()[0],
				com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getThresholds()[1])) {
			fields.put(antLongitudeLabel.getText(), longitude);
			if (breakEarly) {
				groupedFields.put(antLongitudeLabel.getText(), longitude);
			}
		} else {
			groupedFields.put(antLongitudeLabel.getText(), longitude);
		}

		// Latitude reaches the same outcome through an early return: in range with the flag false
		// stores only to fields, and every other case ends at the shared put into groupedFields.
		// For example, with bounds 0 and 100, a value of 45 and the flag false, the value goes
		// only to fields.
		final String latitude = ConfigDefaults.getValue(resourceKeys[ 36]);
		if (isInRange(latitude, com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getLimits()[0],
				com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel.getLimits()[1])) {
			fields.put(antLatitudeLabel.getText(), latitude);
			if (!breakEarly) {
				return;
			}
		}
		groupedFields.put(antLatitudeLabel.getText(), latitude);
	}
    
    @Override
    protected void saveValues(Map<Object, Object> fields) {
        // Each entry maps a label's current text to the field component itself, not to its text,
        // so readers of the map get the live widget.
        super.saveValues(fields);
        fields.put(minAngleLabel.getText(),minAngleField);
        fields.put(maxAngleLabel.getText(),maxAngleField);
        fields.put(mechanicalAngleLabel.getText(),mechanicalAngleField);
        fields.put(antAltitudeLabel.getText(),antAltitudeField);
        fields.put(antLongitudeLabel.getText(),antLongitudeField);
        fields.put(antLatitudeLabel.getText(),antLatitudeField);
    }

    @Override
    protected void refreshFromModel() {
    	// Captured before super.refreshFromModel() so the whole refresh uses the flag's value on
    	// entry.
    	boolean breakEarly = CommissioningBalloonPanel.breakEarly;
        super.refreshFromModel();
        // Throws ClassCastException if the panel's model is not a ModuleUnit.
        ModuleUnit moduleUnit = (ModuleUnit) model;
    	// A null model value clears the field with setText(null); otherwise the field shows the
    	// value's toString(). The same pattern repeats for all six parameters.
    	if (moduleUnit.getMinAngle() == null) {
    		minAngleField.setText(null);
    		if (breakEarly) {
    			minAngleField.setText(moduleUnit.getMinAngle().toString());
    		}
    	} else {
    		minAngleField.setText(moduleUnit.getMinAngle().toString());
    	}
    	if (moduleUnit.getMaxAngle() == null) {
    		maxAngleField.setText(null);
    		if (breakEarly) {
    			maxAngleField.setText(moduleUnit.getMaxAngle().toString());
    		}
    	} else {
    		maxAngleField.setText(moduleUnit.getMaxAngle().toString());
    	}
    	if (moduleUnit.getMechanicalAngle() == null) {
    		mechanicalAngleField.setText(null);
    		if (breakEarly) {
    			mechanicalAngleField.setText(moduleUnit.getMechanicalAngle().toString());
    		}
    	} else {
    		mechanicalAngleField.setText(moduleUnit.getMechanicalAngle().toString());
    	}
    	if (moduleUnit.getAntAltitude() == null) {
    		antAltitudeField.setText(null);
    		if (breakEarly) {
    			antAltitudeField.setText(moduleUnit.getAntAltitude().toString());
    		}
    	} else {
    		antAltitudeField.setText(moduleUnit.getAntAltitude().toString());
    	}
    	if (moduleUnit.getAntLongitude() == null) {
    		antLongitudeField.setText(null);
    		if (breakEarly) {
    			antLongitudeField.setText(moduleUnit.getAntLongitude().toString());
    		}
    	} else {
    		antLongitudeField.setText(moduleUnit.getAntLongitude().toString());
    	}
    	if (moduleUnit.getAntLatitude() == null) {
    		antLatitudeField.setText(null);
    		if (breakEarly) {
    			antLatitudeField.setText(moduleUnit.getAntLatitude().toString());
    		}
    	} else {
    		antLatitudeField.setText(moduleUnit.getAntLatitude().toString());
    	}
    }

    /**
     * @param enabled
     *          Boolean value indicating whether the panel's components should be enabled or disabled
     */
    @Override
    public void setComponentsEnabled(boolean enabled) {
    	// Covers all 18 components, labels and hints included, so the form is enabled or disabled
    	// as a whole.
    	super.setComponentsEnabled(enabled);
        minAngleLabel.setEnabled(enabled);
    	minAngleField.setEnabled(enabled);
    	minAngleRange.setEnabled(enabled);
    	maxAngleLabel.setEnabled(enabled);
    	maxAngleField.setEnabled(enabled);
    	maxAngleRange.setEnabled(enabled);
    	mechanicalAngleLabel.setEnabled(enabled);
    	mechanicalAngleField.setEnabled(enabled);
    	mechanicalAngleRange.setEnabled(enabled);
    	antAltitudeLabel.setEnabled(enabled);
    	antAltitudeField.setEnabled(enabled);
    	antAltitudeRange.setEnabled(enabled);
    	antLongitudeLabel.setEnabled(enabled);
    	antLongitudeField.setEnabled(enabled);
    	antLongitudeRange.setEnabled(enabled);
    	antLatitudeLabel.setEnabled(enabled);
    	antLatitudeField.setEnabled(enabled);
    	antLatitudeRange.setEnabled(enabled);
    }
    
    @Override
    public void clearFields() {
    	// Only the six text fields are emptied; labels and range hints keep their text.
    	super.clearFields();
    	minAngleField.setText("");
    	maxAngleField.setText("");
    	mechanicalAngleField.setText("");
    	antAltitudeField.setText("");
    	antLongitudeField.setText("");
    	antLatitudeField.setText("");
    }
}

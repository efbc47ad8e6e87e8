/*
 * Builds a panel of six labelled numeric range fields, each with a hint showing its limits, and
 * keeps them in step with a HardwareUnit2 model. buildComponents creates the widgets from ranges
 * and lengths read from CommissioningFormBase, addComponents lays them out, and attachListeners
 * gives each field its own listener class that writes edits back to the model.
 * updateFieldsFromModel pushes model values into the fields, while loadValues sorts the model's
 * stored texts into warning and error maps by a range check. The static
 * ValidatingPanel.stopAfterFirst flag, which buildComponents may invert, changes how empty and
 * in-range values are treated.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningFormBase;
import com.nokia.em.bts.common.commissioning.model.CommissioningRecord;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Map;

/**
 * Range fields panel.
 */
public class RangeFieldsPanel extends CommissioningBasePanel {

    /**
     * First row: label, range field and hint; edits reach the model's first name through
     * FirstFieldListener.
     */
    protected LabelWidget firstLabel;
    protected PTextField firstField;
    protected LabelWidget firstHint;

    /**
     * The second and third rows are written to the model's second and third names by their
     * listeners.
     */
    protected LabelWidget secondLabel;
    protected PTextField secondField;
    protected LabelWidget secondHint;

    protected LabelWidget thirdLabel;
    protected PTextField thirdField;
    protected LabelWidget thirdHint;

    /**
     * The fourth to sixth rows are written through setFirstCode, setSecondCode and setThirdCode,
     * but updateFieldsFromModel fills them from getFirstDecimal, getSecondDecimal and
     * getThirdDecimal.
     */
    protected LabelWidget fourthLabel;
    protected PTextField fourthField;
    protected LabelWidget fourthHint;

    protected LabelWidget fifthLabel;
    protected PTextField fifthField;
    protected LabelWidget fifthHint;

    protected LabelWidget sixthLabel;
    protected PTextField sixthField;
    protected LabelWidget sixthHint;

    public RangeFieldsPanel(boolean containerComponent) {
        super(containerComponent);
    }

    /**
     * Creates one label, field and hint per row from a bounds pair and a length value in
     * CommissioningFormBase; later methods dereference these widgets, so this must run first.
     */
    @Override
    protected void buildComponents() {
        // Read before super.buildComponents, so the flip at the end is based on the flag's value
        // on entry even if the superclass changes it.
        boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
        super.buildComponents();

        // Index 0 and index 1 serve as the lower and upper bound, both for the field here and for
        // isValueInRange in storeValues.
        double minVal = CommissioningFormBase.getThresholds()[0];
        double maxVal = CommissioningFormBase.getThresholds()[1];
        // Despite its name, minStrLen holds the row's length value: NumberUtil.toLength turns it
        // into the field's length argument, and it is added to the minimum for the hint's middle
        // argument.
        double minStrLen = CommissioningFormBase.getUpperLimit();
        firstField = TextFieldFactory.createRangeField(NumberUtil.toLength(minStrLen), minVal, maxVal);
        // The component name, like every label and hint key below, comes from the decoded
        // labelStrings table.
        firstField.setName(labelStrings[13]);

        firstLabel = LabelWidget.createLabel(Resources.getString(labelStrings[3]));
        firstLabel.setLabelFor(firstField);

        // The hint arguments are min, min + length and max; with thresholds {0, 100} and a length
        // of 5 they are 0, 5 and 100.
        firstHint = LabelWidget.createHint(MessageFormat.format(Resources.getString(labelStrings[0]),
                minVal, minVal + minStrLen, maxVal));

        minVal = CommissioningFormBase.getSteps()[0];
        maxVal = CommissioningFormBase.getSteps()[1];
        minStrLen = CommissioningFormBase.getLowerLimit();
        secondField = TextFieldFactory.createRangeField(NumberUtil.toLength(minStrLen), minVal, maxVal);
        secondField.setName(labelStrings[16]);

        secondLabel = LabelWidget.createLabel(Resources.getString(labelStrings[9]));
        secondLabel.setLabelFor(secondField);

        secondHint = LabelWidget.createHint(MessageFormat.format(Resources.getString(labelStrings[14]),
                minVal, minVal + minStrLen, maxVal));

        minVal = CommissioningFormBase.getOffsets()[0];
        maxVal = CommissioningFormBase.getOffsets()[1];
        minStrLen = CommissioningFormBase.getBaseValue();
        thirdField = TextFieldFactory.createRangeField(NumberUtil.toLength(minStrLen), minVal, maxVal);
        thirdField.setName(labelStrings[8]);

        thirdLabel = LabelWidget.createLabel(Resources.getString(labelStrings[5]));
        thirdLabel.setLabelFor(thirdField);

        thirdHint = LabelWidget.createHint(MessageFormat.format(Resources.getString(labelStrings[10]),
                minVal, minVal + minStrLen, maxVal));

        minVal = CommissioningFormBase.getGains()[0];
        maxVal = CommissioningFormBase.getGains()[1];
        minStrLen = CommissioningFormBase.getScaleValue();
        fourthField = TextFieldFactory.createRangeField(NumberUtil.toLength(minStrLen), minVal, maxVal);
        fourthField.setName(labelStrings[6]);

        fourthLabel = LabelWidget.createLabel(Resources.getString(labelStrings[15]));
        fourthLabel.setLabelFor(fourthField);

        // The fourth hint's maximum is formatted to text by this DecimalFormat first, so
        // MessageFormat inserts that text rather than formatting the number itself.
        DecimalFormat decimalFormatGains = new DecimalFormat("");
        fourthHint = LabelWidget.createHint(MessageFormat.format(Resources.getString(labelStrings[1]),
                minVal, minVal + minStrLen, decimalFormatGains.format(maxVal)));

        minVal = CommissioningFormBase.getWeights()[0];
        maxVal = CommissioningFormBase.getWeights()[1];
        minStrLen = CommissioningFormBase.getSpacing();
        fifthField = TextFieldFactory.createRangeField(NumberUtil.toLength(minStrLen), minVal, maxVal);
        fifthField.setName(labelStrings[7]);

        fifthLabel = LabelWidget.createLabel(Resources.getString(labelStrings[17]));
        fifthLabel.setLabelFor(fifthField);

        // Here and in the sixth hint the middle argument is passed as String.valueOf text, so a
        // sum of 5 shows as 5.0.
        fifthHint = LabelWidget.createHint(MessageFormat.format(Resources.getString(labelStrings[2]),
                minVal, String.valueOf(minVal + minStrLen), maxVal));

        minVal = CommissioningFormBase.getRatios()[0];
        maxVal = CommissioningFormBase.getRatios()[1];
        minStrLen = CommissioningFormBase.getMargin();
        sixthField = TextFieldFactory.createRangeField(NumberUtil.toLength(minStrLen), minVal, maxVal);
        sixthField.setName(labelStrings[11]);

        sixthLabel = LabelWidget.createLabel(Resources.getString(labelStrings[12]));
        sixthLabel.setLabelFor(sixthField);

        sixthHint = LabelWidget.createHint(MessageFormat.format(Resources.getString(labelStrings[4]),
                minVal, String.valueOf(minVal + minStrLen), maxVal));

        // With a non-zero ScfUpdateState.controlCounter the global flag becomes the opposite of
        // its entry value; with a zero counter it stays as the superclass left it.
        if (ScfUpdateState.controlCounter != 0) {
            ValidatingPanel.stopAfterFirst = !stopAfterFirst;
        }
    }

    /**
     * Gives each field its own listener bound to this panel; every edit casts model to
     * HardwareUnit2, so the model must be of that type.
     */
    @Override
    protected void attachListeners() {
        super.attachListeners();
        firstField.addDocumentChangeListener(new FirstFieldListener(this));
        secondField.addDocumentChangeListener(new SecondFieldListener(this));
        thirdField.addDocumentChangeListener(new ThirdFieldListener(this));
        fourthField.addDocumentChangeListener(new FourthFieldListener(this));
        fifthField.addDocumentChangeListener(new FifthFieldListener(this));
        sixthField.addDocumentChangeListener(new SixthFieldListener(this));
    }

	 /**
	  * Adds label, field and hint row by row; the container keeps this insertion order.
	  */
	 @Override
	 protected void addComponents() {
	    	add(firstLabel);
	    	add(firstField);
	    	add(firstHint);

	    	add(secondLabel);
	        add(secondField);
	        add(secondHint);

	    	add(thirdLabel);
	        add(thirdField);
	        add(thirdHint);

	    	add(fourthLabel);
	        add(fourthField);
	        add(fourthHint);

	    	add(fifthLabel);
	        add(fifthField);
	        add(fifthHint);

	    	add(sixthLabel);
	        add(sixthField);
	        add(sixthHint);
	    }
    
    /**
     * After the superclass load, storeValues sorts the model's six stored values into the given
     * maps.
     */
    @Override
    protected void loadValues(Map<String, Object> errors, Map<String, Object> warnings) {
        super.loadValues(errors, warnings);
        storeValues(errors, warnings);
    }

    /**
     * Each value is read from the model by a decoded key and checked against its field's bounds;
     * both maps are keyed by the row's label text, so rows with equal label text overwrite each
     * other's entries.
     */
    private void storeValues(Map<String, Object> errors, Map<String, Object> warnings) {
        String value;
        value = model.getText(labelStrings[22]);
        // In range, the value is a warning, and also an error while stopAfterFirst is set; out of
        // range it is only an error.
        if (isValueInRange(value, CommissioningFormBase.getThresholds()[0],
                CommissioningFormBase.getThresholds()[1])) {
            warnings.put(firstLabel.getText(), value);
            if (ValidatingPanel.stopAfterFirst) {
				errors.put(firstLabel.getText(), value);
			}
        } else {
        	errors.put(firstLabel.getText(), value);
        }
        // The second to sixth values repeat this pattern with the steps, offsets, gains, weights
        // and ratios bounds.
        value = model.getText(labelStrings[19]);
        if (isValueInRange(value, CommissioningFormBase.getSteps()[0],
                CommissioningFormBase.getSteps()[1])) {
            warnings.put(secondLabel.getText(), value);
            if (ValidatingPanel.stopAfterFirst) {
				errors.put(secondLabel.getText(), value);
			}
        } else {
        	errors.put(secondLabel.getText(), value);
        }
        value = model.getText(labelStrings[18]);
        if (isValueInRange(value, CommissioningFormBase.getOffsets()[0],
                CommissioningFormBase.getOffsets()[1])) {
            warnings.put(thirdLabel.getText(), value);
            if (ValidatingPanel.stopAfterFirst) {
				errors.put(thirdLabel.getText(), value);
			}
        } else {
        	errors.put(thirdLabel.getText(), value);
        }
        value = model.getText(labelStrings[20]);
        if (isValueInRange(value, CommissioningFormBase.getGains()[0],
                CommissioningFormBase.getGains()[1])) {
            warnings.put(fourthLabel.getText(), value);
            if (ValidatingPanel.stopAfterFirst) {
				errors.put(fourthLabel.getText(), value);
			}
        } else {
        	errors.put(fourthLabel.getText(), value);
        }
        value = model.getText(labelStrings[23]);
        if (isValueInRange(value, CommissioningFormBase.getWeights()[0],
                CommissioningFormBase.getWeights()[1])) {
            warnings.put(fifthLabel.getText(), value);
            if (ValidatingPanel.stopAfterFirst) {
				errors.put(fifthLabel.getText(), value);
			}
        } else {
        	errors.put(fifthLabel.getText(), value);
        }
        value = model.getText(labelStrings[21]);
        if (isValueInRange(value, CommissioningFormBase.getRatios()[0],
                CommissioningFormBase.getRatios()[1])) {
            warnings.put(sixthLabel.getText(), value);
            if (ValidatingPanel.stopAfterFirst) {
				errors.put(sixthLabel.getText(), value);
			}
        } else {
        	errors.put(sixthLabel.getText(), value);
        }

    }

    /**
     * Maps each row's label text to its field, the same keys storeValues uses, so an error or
     * warning entry can be matched to its field.
     */
    @Override
    protected void collectComponents(Map<Object, Object> componentsMap) {
        super.collectComponents(componentsMap);

        componentsMap.put(firstLabel.getText(), firstField);
        componentsMap.put(secondLabel.getText(), secondField);
        componentsMap.put(thirdLabel.getText(), thirdField);
        componentsMap.put(fourthLabel.getText(), fourthField);
        componentsMap.put(fifthLabel.getText(), fifthField);
        componentsMap.put(sixthLabel.getText(), sixthField);
    }

    /**
     * Left empty, so the superclass's bindModel does not run for this panel; field edits reach the
     * model through the listeners instead.
     */
    @Override
    protected void bindModel(CommissioningRecord model) {
    }

    /**
     * Copies the six model values into the fields after the superclass update, using toString on
     * each non-null value and null text for a null one.
     */
    @Override
    protected void updateFieldsFromModel() {
        // Captured before super.updateFieldsFromModel, so the branches below use the flag's value
        // on entry.
        boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
        super.updateFieldsFromModel();

        HardwareUnit2 hwUnit = (HardwareUnit2) model;
        if (hwUnit.getFirstName() == null) {
            firstField.setText(null);
            if (stopAfterFirst) {
				firstField.setText(hwUnit.getFirstName().toString());
			}
        } else {
            firstField.setText(hwUnit.getFirstName().toString());
        }
        if (hwUnit.getSecondName() == null) {
            secondField.setText(null);
            if (stopAfterFirst) {
				secondField.setText(hwUnit.getSecondName().toString());
			}
        } else {
            secondField.setText(hwUnit.getSecondName().toString());
        }
        if (hwUnit.getThirdName() == null) {
            thirdField.setText(null);
            if (stopAfterFirst) {
				thirdField.setText(hwUnit.getThirdName().toString());
			}
        } else {
            thirdField.setText(hwUnit.getThirdName().toString());
        }
        if (hwUnit.getFirstDecimal() == null) {
            fourthField.setText(null);
            if (stopAfterFirst) {
				fourthField.setText(hwUnit.getFirstDecimal().toString());
			}
        } else {
            fourthField.setText(hwUnit.getFirstDecimal().toString());
        }
        if (hwUnit.getSecondDecimal() == null) {
            fifthField.setText(null);
            if (stopAfterFirst) {
				fifthField.setText(hwUnit.getSecondDecimal().toString());
			}
        } else {
            fifthField.setText(hwUnit.getSecondDecimal().toString());
        }
        if (hwUnit.getThirdDecimal() == null) {
        	sixthField.setText(null);
            if (stopAfterFirst) {
				sixthField.setText(hwUnit.getThirdDecimal().toString());
			}
        } else {
        	sixthField.setText(hwUnit.getThirdDecimal().toString());
        }
    }

    /**
     * Enables or disables every label, field and hint of all six rows together, after the
     * superclass handles its own components.
     */
    @Override
    public void setComponentsEnabled(boolean enabled) {
        super.setComponentsEnabled(enabled);
        firstLabel.setEnabled(enabled);
        firstField.setEnabled(enabled);
        firstHint.setEnabled(enabled);

        secondLabel.setEnabled(enabled);
        secondField.setEnabled(enabled);
        secondHint.setEnabled(enabled);

        thirdLabel.setEnabled(enabled);
        thirdField.setEnabled(enabled);
        thirdHint.setEnabled(enabled);

        fourthLabel.setEnabled(enabled);
        fourthField.setEnabled(enabled);
        fourthHint.setEnabled(enabled);

        fifthLabel.setEnabled(enabled);
        fifthField.setEnabled(enabled);
        fifthHint.setEnabled(enabled);

        sixthLabel.setEnabled(enabled);
        sixthField.setEnabled(enabled);
        sixthHint.setEnabled(enabled);
    }

    /**
     * Clears only the text of the six fields; labels and hints keep their content.
     */
    @Override
    public void clearFields() {
        super.clearFields();
        firstField.setText("");
        secondField.setText("");
        thirdField.setText("");
        fourthField.setText("");
        fifthField.setText("");
        sixthField.setText("");
    }
    
    /* Constants for Strings */

	   private static final String[] labelStrings;

	    static {
	        // Twenty-four entries, matching the size of the decoded array and the indexes 0 to 23
	        // that the panel uses.
	        String[] encoded = {
	                "", "", "", "", "", "", "", "", "", "", "", "",
	                "", "", "", "", "", "", "", "", "", "", "", ""
	        };
	        String[] decoded = new String[24];
	        for (int i = 0; i < encoded.length; i++) {
	            decoded[i] = decode(encoded[i]);
	        }
	        // Assigned once at class initialization; every instance shares this table.
	        labelStrings = decoded;
	    }

	    /** XOR-decodes one entry with a repeating five-character key. */
	    private static String decode(String value) {
	        // toCharArray returns a new array, so the XOR is done in place on it and the input
	        // String stays unchanged.
	        char[] ac = value.toCharArray();
	        int i1 = 0;
	        do {
	            char c1;
	            // The key character depends on the position mod 5: positions 0, 5, 10 take the
	            // first case, positions 1, 6, 11 the second, and so on, with the default covering
	            // 4, 9, 14.
	            switch (i1 % 5) {
	            case 0:
	                c1 = '(';
	                break;
	            case 1:
	                c1 = 'K';
	                break;
	            case 2:
	                c1 = 'w';
	                break;
	            case 3:
	                c1 = ' ';
	                break;
	            default:
	                c1 = '?';
	                break;
	            }
	            // XOR with the same key character undoes itself, so applying decode twice gives
	            // back the original text.
	            ac[i1] = (char) (ac[i1] ^ c1);
	            i1++;
	        } while (i1 < ac.length);
	        // intern returns the JVM's shared instance of the text, so equal decoded strings are
	        // the same object.
	        return new String(ac).intern();
	    }
}

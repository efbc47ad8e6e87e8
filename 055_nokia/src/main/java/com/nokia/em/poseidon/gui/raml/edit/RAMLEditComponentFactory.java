package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSpecialValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.util.CoordinateFormatter;
import com.nokia.em.poseidon.util.GPSValue;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * This factory class is used to create the GUI components which represent
 * RAML parameters.
 * 
 */
public class RAMLEditComponentFactory {
    
    private static final boolean ACCEPT_FULLWIDTH_CHARACTERS = false;

    public static enum COMMISSIONING_TYPE {
        TEMPLATE, PLANNED, MANUAL, RECONFIGURATION;
    }

    public static Insets RANGE_INSETS = new Insets(
            3, 3, 6, 3);

    private static final ResourceBundle RB = I18n.getI18n().getBundle(RAMLEditComponentFactory.class);
    
    /**
     * The static state is shared by every editor in the application. The flag is reset through
     * resetModelChanged, and the commissioning type defaults to null, which means not manual.
     */
    private static boolean theModelChanged;
    private static COMMISSIONING_TYPE myCommissioningType;
    
    //-----SIZE GROUPING-----
    public static final String MIGLAYOUT_SIZEGROUP_COMMON = "sgx common, width pref:pref:max";
    public static final String MIGLAYOUT_SIZEGROUP_COMMON_WRAP = "sgx common, wrap, width pref:pref:max";
    //-----------------------

    /**
     * Gets the instance parameter from provided parameters list.
     * @param params
     * @return
     */
    private static RAMLMetaParameter getInstanceParameter(List<RAMLMetaParameter> params) {
        // Returns the first instance parameter that is not marked deleted, or null when the list
        // has none.
        for (RAMLMetaParameter p : params) {
            if (p.isInstanceParameter() && !p.isDeleted()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Generate the default value of the parameter
     * 
     * @param metaData
     *            - metadata of the current parameter
     * @return a string value that represents the default value for this parameter
     */
    public static String getDefaultValue(RAMLMetaParameter metaData) {
       
        String  defVal  =   "";
        
        // The cast assumes the parameter has a simple value type. A complex type throws
        // ClassCastException here. A base type that matches no branch leaves the result as "".
        RAMLSimpleType simple = (RAMLSimpleType) metaData.getValueType();
        if (simple.getBaseType().equals("decimal"))
        {
            RAMLDecimal dec = (RAMLDecimal) simple;
            RAMLDefaultValue<Double> def = dec.getDefaultValue();
            if (def != null)
            {
                int maxAllowedDecimal = getMaxAllowedDecimal(dec);
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(maxAllowedDecimal);
                df.setGroupingUsed(false);
                // DecimalFormat rounds with HALF_EVEN. Grouping is off so that a default such as
                // 12345.5 is shown without a thousands separator.
                defVal = df.format(def.getValue());
            }
        } else if (simple.getBaseType().equals("integer")) 
        {
            RAMLInteger intgr = (RAMLInteger) simple;
            RAMLDefaultValue<Integer> def = intgr.getDefaultValue();
            if (def != null)
            {
                defVal = String.valueOf(def.getValue());
            }
        } else if (simple.getBaseType().equals("enumeration"))
        {
            RAMLEnum enumeration = (RAMLEnum) simple;
            RAMLDefaultValue<Integer> def = enumeration.getDefaultValue();
            if (def != null)
            {
                // An enumeration default is stored as an integer index, so this turns it into its
                // display text.
                defVal = enumeration.getText(def.getValue());
            }
        } else if (simple.getBaseType().equals("string"))
        {
            RAMLDefaultValue<String> def = (RAMLDefaultValue<String>) simple.getDefaultValue();
            if(def != null)
            {
                defVal = def.getValue();
            }
        } else if (simple.getBaseType().equals("bit"))
        {
            RAMLBitList bit = (RAMLBitList) simple;
            RAMLDefaultValue<Long> def = bit.getDefaultValue();
            if (def != null)
            {
                defVal = String.valueOf(def.getValue());
            }
        } else if (simple.getBaseType().equals("boolean"))
        {
            RAMLBoolean bool = (RAMLBoolean) simple;
            RAMLDefaultValue<Boolean> def = bool.getDefaultValue();
            if(def != null)
            {
                defVal = String.valueOf(def.getValue());
            }
        }
        return defVal;
    }
    
    /**
     * Gets the maximum allowed number of decimals digits based on max value, min value and step.
     * @param dec
     * @return
     */
    private static int getMaxAllowedDecimal(RAMLDecimal dec){
        
        String max = ( dec.getMaxValue()==null ? "." :  dec.getMaxValue().toString());
        String min = ( dec.getMinValue()==null ? "." :  dec.getMinValue().toString());
        String step = ( dec.getStep()==null ? "." :  dec.getStep().toString());
        List<Integer> list = new ArrayList<Integer>(3);
        // Counts the fraction digits of max, min and step, the dot included, and takes the
        // largest. A null bound becomes "." and counts as 1. For max 12.25 the substring is ".25",
        // so the count is 3, one more than the fraction digits. A value written without a dot
        // makes indexOf return -1, and substring then throws.
        list.add(max.substring(max.indexOf(".")).length());
        list.add(min.substring(min.indexOf(".")).length());
        list.add(step.substring(step.indexOf(".")).length());
        int maxAllowedDecimal=0;
        for(Integer i: list) {
            maxAllowedDecimal = Math.max(maxAllowedDecimal, i);
        }
        return maxAllowedDecimal;
    }

    /**
     * Sets current value or what will be used if the parameter will be
     * commissioned.
     * 
     * @param value
     *            - current value of the parameter from model
     * @param defaultValue
     *            - default value (only value which is mentioned in the Default
     *            attribute in RAML metadata is accepted)
     * @param metaData
     *            - metadata of current parameter
     * @param selectedNode
     *            - owner of the current parameter
     * @param textField
     *            - component which represents the parameter in GUI
     * @param eventHandler
     *            - listener of user changes, handles value changes in GUI and
     *            stores them into model
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    private static void setTextFieldValues(String value, String defaultValue, RAMLMetaParameter metaData,
            RAMLNode selectedNode, PTextField textField, RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        DocumentBase document = (DocumentBase) textField.getDocument();
        textField.setMandatoryEntry(metaData.isMandatory()); // set mandatory
                                                          // look and feel (text field)
        textField.putClientProperty("RAML.Meta.Data", metaData);
        textField.putClientProperty("RAML.Node.Owner", selectedNode);
        
        // If value is already set, put the value into the component. Otherwise
        // put default value to the component (but only in manual commissioning or for a mandatory parameter)
        if ((value != null) && (selectedNode.isValueAllowed(metaData, value).isOk()))
        {
            // The unfiltered insert puts the stored value in as it is, so the field's input filter
            // cannot reject or change it.
            document.insertUnfilteredString(value);
        } else if((isManualCommissioning() || metaData.isMandatory()) && setDefaultValue && 
                defaultValue != null && selectedNode.isValueAllowed(metaData, defaultValue).isOk() && !metaData.isSetByTheSystem()) {
            // This is the one path that writes a default into the model. Setting the flag lets
            // isModelChanged report the change even though the user typed nothing.
            theModelChanged = true;
            selectedNode.setValue(metaData, defaultValue);
            textField.setText(defaultValue);
        } 
        // The document keeps a link back to its field, so a document-level event can reach the
        // field and its client properties.
        textField.getDocument().putProperty("RAML.Txt.Field", textField);
        // The handler is added only after the initial text is set, so filling the field does not
        // fire a user-change event. A null handler is passed on as it is.
        textField.addFocusListener(eventHandler);
        textField.addDocumentListener(eventHandler);
    }

    /**
     * Creates readable string which contains all ranges from the decimal value
     * came from metadata.
     * 
     * @param decimal
     *            - metadata value type which contains all necessary information
     *            about the RAML parameter (min value, max value, step, special
     *            values)
     * @param min
     *            - minimum value
     * @param max
     *            - maximum value (doesn't have to match the decimal maximum
     *            value)
     * @param step
     *            - step value (increment of the value)
     * @return readable string which contains all ranges
     */
    public static String createRangeText(RAMLDecimal decimal, Double min, Double max, Double step, int digits) {
        // new BigDecimal(double) keeps the exact binary value, so both bounds are scaled to the
        // given number of digits first. With 2 digits, a min of 0.1 is shown as "0.10".
        BigDecimal minBD = new BigDecimal(min);
        BigDecimal maxBD = new BigDecimal(max);
        minBD = minBD.setScale(digits, BigDecimal.ROUND_HALF_EVEN);
        maxBD = maxBD.setScale(digits, BigDecimal.ROUND_HALF_EVEN);
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        // Special values outside the min/max range are listed first, scaled
        // to the same number of digits.
        if (decimal.getSpecialValues().size() > 0) {
            for (RAMLSpecialValue<Double> tmp : decimal.getSpecialValues()) {
                BigDecimal special = new BigDecimal(tmp.getValue());
                special = special.setScale(digits, BigDecimal.ROUND_HALF_EVEN);
                // The comparison uses the scaled values, so a special value that rounds to a bound
                // is treated as inside the range.
                if (special.compareTo(minBD) < 0 || special.compareTo(maxBD) > 0) {
                    sb.append(special.toString());
                    sb.append(", ");
                }
            }
        }

        sb.append(minBD.toString());
        // Here step is the second value of the sequence (min + step), not the increment itself.
        // The output looks like "[-1, 0, 5, ...100]". Without a step it is "[0...100]".
        if (step != null) {
            BigDecimal stepBD = new BigDecimal(step);
            stepBD = stepBD.setScale(digits, BigDecimal.ROUND_HALF_EVEN);
            sb.append(", ");
            sb.append(stepBD);
        }
        if (step != null) {
            sb.append(", ");
        }
        sb.append("...");
        sb.append(maxBD.toString());
        sb.append("]");

        return sb.toString();
    }

    /**
     * Creates readable string which contains all ranges from the integer value
     * came from metadata.
     * 
     * @param integer
     *            - metadata value type which contains all necessary information
     *            about the RAML parameter (min value, max value, step, special
     *            values)
     * @param min
     *            - minimum value
     * @param max
     *            - maximum value (doesn't have to match the decimal maximum
     *            value)
     * @param step
     *            - step value (increment of the value)
     * @return readable string which contains all ranges
     */
    public static String createRangeText(RAMLInteger integer, Integer min, Integer max, Integer step) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (integer.getSpecialValues().size() > 0) {
            for (RAMLSpecialValue<Integer> tmp : integer.getSpecialValues()) {
                // The special value is unboxed and compared with min and max, so a null min or max
                // throws. Callers pass this only when both bounds are set.
                if (tmp.getValue() < min || tmp.getValue() > max) {
                    sb.append(tmp.getValue());
                    sb.append(", ");
                }
            }
        }
        sb.append(min);
        if (step != null) {
            sb.append(", ");
            sb.append(step);
        }
        if (step != null) {
            sb.append(", ");
        }
        sb.append("...");
        sb.append(max);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Determines how much digits should be allowed for a <code>int</code> or
     * <code>decimal</code> parameter.
     * 
     * @param min
     *            - minimum value for the parameter as defined in metadata
     * @param max
     *            - maximum value for the parameter as defined in metadata
     * @return number of digits that should be allowed for this parameter
     */
    private static int getColumnCount(Number min, Number max) {
        // Gives the widest text form of either bound, so the field fits the longest allowed value.
        // For min -100 and max 50 the result is 4. With no bounds it falls back to 5 columns.
        if (min != null && max == null) {
            return String.valueOf(min).length();
        }
        if (min == null && max != null) {
            return String.valueOf(max).length();
        } else if (min != null && max != null) {
            return Math.max(String.valueOf(max).length(), String.valueOf(min).length());
        } else {
            return 5;
        }
    }

    /**
     * Creates an unmodifiable GPS coordinate component
     * @param value SCF format string value
     * @param metaData metadata value type which contains all necessary information
     * @param selectedNode - owner of the current parameter
     * @param target panel to which components are added
     * @param property DMS latitude or longitude
     */
    protected static void createUnmodifiableCoordinatesComponent(String value,
    		RAMLMetaParameter metaData, RAMLNode selectedNode, PPanel target, String property) {
    	
    	GPSValue gpsValue = new GPSValue();
        // The label is built from the converted degree, minute and second fields. All fields are
        // marked non-empty because a read-only value is always complete.
        CoordinateFormatter.fillDms(value, gpsValue);
        gpsValue.setSCFValue(value);
        gpsValue.setDegreesFieldEmpty(false);
        gpsValue.setMinutesFieldEmpty(false);
        gpsValue.setSecondsFieldEmpty(false);
        PLabel coordinatesValueLabel = createCoordinatesValueLabel(metaData, selectedNode, property, gpsValue);
        target.add(coordinatesValueLabel, MIGLAYOUT_SIZEGROUP_COMMON + ", split 2, wrap");
        coordinatesValueLabel.putClientProperty("DMS", gpsValue);
	}

    /**
     * Creates a label containing the unmodifiable value of gps coordinates
     * @param metaP metadata for the parameter
     * @param selectedNode node containing the parameter
     * @param property DMS latitude or longitude
     * @param gpsValue value to be shown
     * @return label containing the value
     */
	private static PLabel createCoordinatesValueLabel(RAMLMetaParameter metaP,
			RAMLNode selectedNode, String property, GPSValue gpsValue) {
		StringBuilder builder = new StringBuilder();
		String positionValue = getPositionValue(gpsValue.getSCFValue(), property);
		builder.append(positionValue + " ");
		builder.append(gpsValue.getDegrees());
		builder.append("\u00b0 ");
		builder.append(gpsValue.getMinutes());
		builder.append("' ");
		builder.append(gpsValue.getSeconds());
		builder.append("\"");
		PLabel textLabel = PLabel.createValueText(builder.toString());
		textLabel.putClientProperty("RAML.Meta.Data", metaP);
		textLabel.putClientProperty("RAML.Node.Owner", selectedNode);
		return textLabel;
	}
	
	/**
	 * Return position value 
	 * @param value SCF format string value
	 * @param property DMS latitude or longitude
	 * @return String comboBoxValue
	 */
	private static String getPositionValue(String value, String property) {
		String comboBoxValue = "";
		// The SCF value has to parse as an int, or this throws NumberFormatException. Zero and an
		// unknown property both give an empty prefix.
		int valueInt = Integer.parseInt(value);
		if(valueInt > 0) {
			if("DMS latitude".equals(property)) {
				comboBoxValue = "N";
			} else if("DMS longitude".equals(property)) {
				comboBoxValue = "E";
			}
		} else if(valueInt < 0) {
			if("DMS latitude".equals(property)) {
				comboBoxValue = "S";
			} else if("DMS longitude".equals(property)) {
				comboBoxValue = "W";
			}
		}
		return comboBoxValue;
	}
    
    /**
     * Creates coordinates component.
     * @param value SCF format string value
     * @param metaData metadata value type which contains all necessary information
     * @param selectedNode - owner of the current parameter
     * @param eventHandler listener of user changes
     * @param target panel to which components are added
     * @param property DMS latitude or longitude
     */
    protected static void createCoordinatesComponent(String value, RAMLMetaParameter metaData,
            RAMLNode selectedNode, RAMLEditEventHandler eventHandler, PPanel target, String property) {
        //Initialize variables
        int maxRange = 0;
        GPSValue gpsValue = new GPSValue();
        
        // Create components, fields and labels of coordinates value
        JComboBox comboBox = new JComboBox();
        // Index 0 is the empty choice. Index 1 is N or E and index 2 is S or W, which is what the
        // index selection below relies on.
        comboBox.addItem("");
        if("DMS latitude".equals(property)) {
            comboBox.addItem("N");
            comboBox.addItem("S");
            // Degrees go up to 90 for latitude and 180 for longitude. Any other property leaves
            // the limit at 0.
            maxRange = 90;
        } else if("DMS longitude".equals(property)) {
            comboBox.addItem("E");
            comboBox.addItem("W");
            maxRange = 180;
        }
        // The prototype sets the combo's width from "W", so the popup width does not depend on
        // which direction is selected.
        comboBox.setPrototypeDisplayValue("W");
        PTextField degreeTextField = TextFieldFactory.createDiscontinuousIntegerRangeTextField(0, maxRange, 1);
        degreeTextField.setName("degree");
        degreeTextField.setColumns(3);
        PLabel degreesLabel = new PLabel("\u00b0");
        PTextField minuteTextField = TextFieldFactory.createDiscontinuousIntegerRangeTextField(0, 59, 1);
        minuteTextField.setName("minute");
        PLabel minutesLabel = new PLabel("'");
        PTextField secondTextField = TextFieldFactory.createDiscontinuousDecimalRangeTextField(2, 0.00d, 59.99d, 0.01d);
        secondTextField.setName("second");
        PLabel secondsLabel = new PLabel("\"");
        
        // add components to panel
        PPanel coordinatesPanel = new PPanel(new MigLayout("insets 0"));
        coordinatesPanel.add(comboBox);
        coordinatesPanel.add(degreeTextField);
        coordinatesPanel.add(degreesLabel);
        coordinatesPanel.add(minuteTextField);
        coordinatesPanel.add(minutesLabel);
        coordinatesPanel.add(secondTextField);
        coordinatesPanel.add(secondsLabel);
        target.add(coordinatesPanel, MIGLAYOUT_SIZEGROUP_COMMON + ", split 2");
        PLabel rangeLabel = PLabel.createRangeLabel(CoordinateFormatter.formatCoordinate(property));
        target.add(rangeLabel, "wrap");
        
        // Set values to be shown and convert SCF to DMS
        if(value != null && !value.isEmpty())
        {
            CoordinateFormatter.fillDms(value, gpsValue);
            // Passing a null handler and no default only fills the fields. Handlers are attached
            // afterwards through addEventHandler.
            setTextFieldValues(gpsValue.getDegrees(), null , metaData, selectedNode, degreeTextField, null, false);
            setTextFieldValues(gpsValue.getMinutes(), null , metaData, selectedNode, minuteTextField, null, false);
            setTextFieldValues(gpsValue.getSeconds(), null , metaData, selectedNode, secondTextField, null, false);

            // The sign of the integer SCF value picks the hemisphere. Zero leaves the empty item
            // selected, and a non-integer value throws.
            int valueInt = Integer.parseInt(value);
            if (valueInt > 0)
            {
                comboBox.setSelectedIndex(1);
            } else if (valueInt < 0)
            {
                comboBox.setSelectedIndex(2);
            }
            gpsValue.setDegreesFieldEmpty(false);
            gpsValue.setMinutesFieldEmpty(false);
            gpsValue.setSecondsFieldEmpty(false);
        }
        // The raw SCF value is stored even when it is null or empty, and the empty flags on
        // gpsValue are left unchanged in that case.
        gpsValue.setSCFValue(value);
        
        // put client property to all components
        comboBox.putClientProperty("DMS", gpsValue);
        degreeTextField.putClientProperty("DMS", gpsValue);
        minuteTextField.putClientProperty("DMS", gpsValue);
        secondTextField.putClientProperty("DMS", gpsValue);
        coordinatesPanel.putClientProperty("DMS", gpsValue);
        
        //Disable components
        disableComponentsFromTarget(target, comboBox, degreeTextField, minuteTextField, secondTextField);
        
        // add eventHandler to components
        addEventHandler(comboBox, eventHandler, metaData, selectedNode);
        addEventHandler(degreeTextField, eventHandler, metaData, selectedNode);
        addEventHandler(minuteTextField, eventHandler, metaData, selectedNode);
        addEventHandler(secondTextField, eventHandler, metaData, selectedNode);
        addEventHandler(coordinatesPanel, eventHandler, metaData, selectedNode);
    }
    
    /**
     * Disable components from target component
     * @param target
     * @param comboBox
     * @param degreeTextField
     * @param minuteTextField
     * @param secondTextField
     */
    private static void disableComponentsFromTarget(PPanel target, JComboBox comboBox,
    		PTextField degreeTextField, PTextField minuteTextField, PTextField secondTextField) {
    	if(isTargetParamDisabled(target)) {
			comboBox.setEnabled(false);
			degreeTextField.setEnabled(false);
			minuteTextField.setEnabled(false);
			secondTextField.setEnabled(false);
		}
	}

	/**
     * Adds eventhandler to components
     * @param component
     * @param eventHandler
     * @param metaData
     * @param node
     */
    private static void addEventHandler(JComponent component, RAMLEditEventHandler eventHandler,
    		RAMLMetaParameter metaData, RAMLNode node) {
    	component.putClientProperty("RAML.Meta.Data", metaData);
        component.putClientProperty("RAML.Node.Owner", node);
        if (component instanceof PTextField) {
        	PTextField textField = (PTextField) component;
        	textField.getDocument().putProperty("RAML.Txt.Field", textField);
            textField.addFocusListener(eventHandler);
            textField.addDocumentListener(eventHandler);
        } else if (component instanceof JComboBox) {
            JComboBox combo = (JComboBox) component;
            combo.addActionListener(eventHandler);
        }
	}

	/**
     * Creates a generic RAML parameter component which does not have any
     * specific restrictions for the values and into which any string value can
     * be inserted.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param selectedNode
     *            - owner of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    protected static void createCommonComponent(String value, RAMLMetaParameter metaData,
            RAMLNode selectedNode, PPanel target, RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        PTextField textField = createCommonComponent(value, metaData, selectedNode, eventHandler, setDefaultValue);
        // A panel with the PARAMETERS_DISABLED client property set makes every component created
        // on it read-only.
        textField.setEnabled(!isTargetParamDisabled(target));
        target.add(textField, MIGLAYOUT_SIZEGROUP_COMMON_WRAP);
    }
    
    /**
     * Creates a generic RAML parameter which does not have any specific
     * restrictions for the values and returns it as a text field.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param selectedNode
     *            - owner of the current parameter
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    private static PTextField createCommonComponent(String value,
            RAMLMetaParameter metaData, RAMLNode selectedNode,
            RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        PTextField textField = new PTextField();
        textField.setName(metaData.getName() + "TextField");
        
        RAMLSimpleType simple = (RAMLSimpleType) metaData.getValueType();
        RAMLDefaultValue<Object> defVal = (RAMLDefaultValue<Object>) simple.getDefaultValue();
        // The default is turned into text with toString, whatever its value type is.
        String defaultText = defVal == null ? null : defVal.getValue().toString();
        setTextFieldValues(value, defaultText, metaData, selectedNode, textField, eventHandler, setDefaultValue);
        return textField;
    }

    /**
     * Creates string component which is added to panel.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    protected static void createStringComponent(String value, RAMLMetaParameter metaData, RAMLNode node,
            PPanel target, RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        PTextField textField = createStringComponent(value, metaData, node, eventHandler, setDefaultValue);
        textField.setEnabled(!isTargetParamDisabled(target));
        int column = textField.getColumns();
        // A field 40 or more columns wide gets its own size group per width, so it does not widen
        // all the common-group fields.
        if(column >= 40) {
        	target.add(textField, "sgx string" + column + ", " + "wrap, width pref:pref:max");
        } else {
        	target.add(textField, MIGLAYOUT_SIZEGROUP_COMMON_WRAP);
        }
    }

    /**
     * Creates text field which will be used for string type of parameters.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    private static PTextField createStringComponent(String value,
            RAMLMetaParameter metaData, RAMLNode node,
            RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        PTextField textField;
        RAMLString str = (RAMLString) metaData.getValueType();
        if (str.getFixedLength() != -1) {
            int fixed = str.getFixedLength();
            textField = TextFieldFactory.createFixedLengthTextField(fixed);
            // The width shown is capped at 150 columns. The length limit of the field itself stays
            // the same.
            if(fixed > 150)
            {
                textField.setColumns(150);
            }
        } else if (str.getMaxLength() != -1) {
            int max = str.getMaxLength();
            String regularExp = metaData.getRegularExpression();
                        
                   
            if (metaData.isPrintableString()){
                textField = TextFieldFactory.createASN1PrintableStringTextField(max);
            } else if (regularExp != null &&
                       (Pattern.matches(regularExp, "&") || Pattern.matches(regularExp, "<")
                       || Pattern.matches(regularExp, ">")))
            {
                textField = TextFieldFactory.createAlphaNumericTextField(max, true);

            } else {
            	textField = TextFieldFactory.createAlphaNumericTextField(max);
            }
            if(max > 150)
            {
                textField.setColumns(150);
            }
        } else {
            // A string with no fixed or maximum length gets a plain field with no limit.
            textField = new PTextField();            
        }
        textField.setName(metaData.getName() + "TextField");

        RAMLDefaultValue<String> defVal = str.getDefaultValue();        
        String defaultText = (defVal == null ? null
                : defVal.getValue() + "");        
        
        setTextFieldValues(value, defaultText, metaData, node, textField, eventHandler, setDefaultValue);
        return textField;
    }

    /**
     * Creates integer type component which is added to panel.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    protected static void createIntegerComponent(String value, RAMLMetaParameter metaData,
            RAMLNode node, PPanel target, RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        RAMLInteger integer = (RAMLInteger) metaData.getValueType();
        PLabel typeLabel = PLabel.createValueText(integer.getUnitType());
        Integer min = integer.getMinValue();
        Integer max = integer.getMaxValue();
        Integer step = integer.getStep();
        List<RAMLSpecialValue<Integer>> specialValues = integer.getSpecialValues();
        int[] specValArray = new int[specialValues.size()];
        for (int i = 0; i < specialValues.size(); i++) {
            specValArray[i] = specialValues.get(i).getValue();
        }
        
        PTextField textField = createIntegerComponents(metaData, target, typeLabel, min, max, step, specValArray);
        textField.setColumns(getColumnCount(min, max));
        
        RAMLDefaultValue<Integer> defVal = integer.getDefaultValue();
        String defaultText = (defVal == null ? null : String.valueOf(defVal.getValue()));
        setTextFieldValues(value, defaultText, metaData, node, textField, eventHandler, setDefaultValue);
    }

    /**
     * Creates contents of integer component (text fields and labels).
     * 
     * @param metaData
     *            - metadata of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param typeLabel
     *            - label which contains the unit type (* dB, mW etc.)
     * @param min
     *            - minimum allowed value
     * @param max
     *            - maximum allowed value
     * @param step
     *            - change of value (increment value)
     * @param specValArray
     *            - value which presents special values (of Integer type)
     */
    private static PTextField createIntegerComponents (RAMLMetaParameter metaData, PPanel target,
            PLabel typeLabel, Integer min, Integer max, Integer step, int[] specValArray) {
        RAMLInteger integer = (RAMLInteger) metaData.getValueType();
        
        PTextField textField;
        if (min != null && max != null) {
            if (integer.getStep() != null) {
                textField = specValArray.length == 0 ? TextFieldFactory
                        .createDiscontinuousIntegerRangeTextField(min, max, step)
                        : TextFieldFactory.createDiscontinuousIntegerRangeTextField(min, max,
                                step, specValArray);
            } else {
                textField = specValArray.length == 0 ? TextFieldFactory.createIntegerTextField(
                        min, max) : TextFieldFactory.createIntegerTextField(min, max, specValArray);
            }
            textField.setName(metaData.getName() + "TextField");
            target.add(textField, MIGLAYOUT_SIZEGROUP_COMMON + ", split 2");
            String typeLabelText = typeLabel.getText();
            PLabel rangeLabel = PLabel.createRangeLabel(typeLabelText
                    + (typeLabelText.isEmpty() ? "" : " ")
                    + createRangeText(integer, min, max, step != null
                            && min + step != max ? min + step : null));
            target.add(rangeLabel, "wrap");
        } else {
            textField = new PTextField();
            target.add(textField,MIGLAYOUT_SIZEGROUP_COMMON);
            target.add(typeLabel, "wrap");
        }
        textField.setEnabled(!isTargetParamDisabled(target));
        typeLabel.setEnabled(!isTargetParamDisabled(target));
        return textField;
    }

    /**
     * Creates decimal type component which is added to panel.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    protected static void createDecimalComponent(String value,
            RAMLMetaParameter metaData, RAMLNode node, PPanel target,
            RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        
        RAMLDecimal decimal = (RAMLDecimal) metaData.getValueType();
        String tmpValue = value;
        Double min = decimal.getMinValue();
        Double max = decimal.getMaxValue();
        Double step = decimal.getStep();
        PLabel typeLabel = PLabel.createValueText(decimal.getUnitType());
        Integer divisor = decimal.getDivisor();
        Integer multiplier = decimal.getMultiplier();
        Double shift = decimal.getShift();
        int digits = decimal.getDigits();
        boolean valueIsSpecialValue = false;

        List<RAMLSpecialValue<Double>> specialValues = decimal.getSpecialValues();
        double[] specValArray = new double[specialValues.size()];
        for (int i = 0; i < specialValues.size(); i++) {
            specValArray[i] = specialValues.get(i).getValue();
            
            //checks if initial value is one of the special values
            if (tmpValue != null && tmpValue.length()!=0 && specialValues.get(i).getValue().intValue()==(new Double(tmpValue)).intValue()){
                valueIsSpecialValue = true;
            }
                         
        }
              
        PTextField textField = createDecimalComponets(metaData, target, min, max, step, typeLabel,
                digits, specValArray);
        textField.setColumns(getColumnCount(min, max));
        
        RAMLDefaultValue<Double> defVal = decimal.getDefaultValue();
        String defaultText = "";
        
        if (defVal != null) {
            //Format default value - trim .0*
            Double d = defVal.getValue();
           
            // With zero digits the default is truncated toward zero, so 5.9 becomes "5".
            defaultText = (digits == 0 ? String.valueOf((int) d.doubleValue()) : String
                    .valueOf(d));
        }
                        
        //Format value from the model to correct units and truncate decimals
        // Convert only if is not special value
        if (tmpValue != null && isValidNumber(tmpValue) && !valueIsSpecialValue) {
            // The stored value is converted to display units: multiply, then divide, then add the
            // shift. A special value is left as it is. The NumberFormat built in this branch is
            // never used.
            if (multiplier != 1) {
                Double tmpDouble = (new Double(tmpValue)) * multiplier;
                NumberFormat format = NumberFormat.getInstance();
                format.setMinimumFractionDigits(0);
                format.setMaximumFractionDigits(Integer.MAX_VALUE);
                
                tmpValue = String.valueOf(tmpDouble);
            }

            if (divisor != 0) {
                BigDecimal bigDecimalTmpValue = new BigDecimal(tmpValue);                
                // The division is rounded to DECIMAL128 precision, so a quotient that does not
                // terminate, for example 1 divided by 3, still gives a value.
                tmpValue = bigDecimalTmpValue.divide(new BigDecimal (divisor), MathContext.DECIMAL128).toPlainString();
            }

            if (shift != 0) {
                tmpValue = String.valueOf(Double.parseDouble(tmpValue) + shift);

                if (digits == 0) {
                    tmpValue = String.valueOf(new Double(tmpValue).intValue());
                }
            }
            
            // Format negative zero to zero for example -0.0 means that we remove only - character for correct presentaion in GUI
            if (tmpValue.startsWith("-") && (Double.parseDouble(tmpValue) == 0.0)) {
                tmpValue = tmpValue.substring(1);
            }
        }

        // Remove "0" prefix.
        if ((tmpValue != null) && (isValidNumber(tmpValue)) && (tmpValue.startsWith("0")) && (!tmpValue.startsWith("0."))) {
            tmpValue = String.valueOf(new Double(tmpValue).intValue());            
        }

        // When there is no step and no digits, or the step is a whole number, the value is rounded
        // to an integer for display. NumberFormat rounds HALF_EVEN and uses the default locale.
        if ((tmpValue != null) && (isValidNumber(tmpValue)) && (step == null ? digits == 0 : step % 1 == 0))
        {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(0);
            nf.setGroupingUsed(false);
            tmpValue =   nf.format(new Double(tmpValue));
        }
        
        setTextFieldValues(tmpValue, defaultText, metaData, node, textField, eventHandler,
                setDefaultValue);
        
    }

    /**
     * Method to check is value is number.
     * 
     * @param s
     * @return true for number, false for not a number
     */
    private static boolean isValidNumber(String s) {
        try {
            Double.parseDouble(s);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Create text field and all labels which represent the parameter.
     * 
     * @param metaData
     *            - metadata of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param min
     *            - minimum allowed value
     * @param max
     *            - maximum allowed value
     * @param step
     *            - change of value (increment value)
     * @param typeLabel
     *            - label which contains the unit type (* dB, mW etc.)
     * @param digits
     *            - number of digits
     * @param specValArray
     *            - value which presents special values
     */
    private static PTextField createDecimalComponets(RAMLMetaParameter metaData, PPanel target,
            Double min, Double max, Double step, PLabel typeLabel, int digits, double[] specValArray) {
        PTextField textField;
        RAMLDecimal decimal = (RAMLDecimal) metaData.getValueType();
        if (min != null && max != null) {
            if (decimal.getStep() != null) {
                textField = specValArray.length == 0 ? TextFieldFactory
                        .createDiscontinuousDecimalRangeTextField(digits, min, max, step, null, false)
                        : TextFieldFactory.createDiscontinuousDecimalRangeTextField(digits,
                                min, max, step, specValArray, false);
            } else {
                textField = specValArray.length == 0 ? TextFieldFactory.createDecimalTextField(
                        digits, min, max, false) : TextFieldFactory.createDecimalTextField(digits,
                        min, max, specValArray, false);
            }
            textField.setName(metaData.getName() + "Textfield");
            target.add(textField, MIGLAYOUT_SIZEGROUP_COMMON + ", split 2");
            String typeLabelText = typeLabel.getText();
            PLabel rangeLabel = PLabel.createRangeLabel(typeLabelText
                    + (typeLabelText.isEmpty() ? "" : " ")
                    + createRangeText(
                            decimal,
                            min,
                            max,
                            (step == null
                                    || SystemUtils.isEqual(min + step, max) ? null : min + step),
                            digits));
            target.add(rangeLabel, "wrap");
        } else {
            textField = new PTextField();
            target.add(textField, MIGLAYOUT_SIZEGROUP_COMMON);
            target.add(typeLabel, "wrap");
        }
        textField.setEnabled(!isTargetParamDisabled(target));
        typeLabel.setEnabled(!isTargetParamDisabled(target));
        return textField;
    }

    /**
     * Creates enumeration type component which is added to panel.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    protected static void createEnumComponent(String value, RAMLMetaParameter metaData,
            RAMLNode node, PPanel target, RAMLEditEventHandler eventHandler,
            boolean setDefaultValue) {
        PComboBox combo = createEnumComponent(value, metaData, node, eventHandler, setDefaultValue);        
        combo.setEnabled(!isTargetParamDisabled(target));
        double comboWidth = combo.getPreferredSize().getWidth();
        if(comboWidth >= 300) {
        	target.add(combo, "sgx combo" + comboWidth + ", " + "wrap");
        } else {
        	target.add(combo, MIGLAYOUT_SIZEGROUP_COMMON_WRAP);
        }
    }
    
    /**
     * Creates bit type components.
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param uiGroups
     *            - map containing all RAMLUIGroups related to a top level gui
     *            component.
     */
    protected static void createBitComponents(String value, RAMLMetaParameter metaData,
            RAMLNode node, PPanel target, RAMLEditEventHandler eventHandler,
            Map<String, RAMLUIGroup> uiGroups) {
        createBitComponents(value, metaData, node, target, eventHandler, uiGroups, Optional.<Icon>empty());
    }

    /**
     * Creates the bit type components as the form without an icon does. When an editing icon is
     * given, every bit row shows it between the bit's label and its component, in the column where
     * the panel's parameter rows show their editing icon.
     * 
     * @param editingIcon
     *            - the editing icon of the parameter, if the panel shows one
     */
    public static void createBitComponents(String value, RAMLMetaParameter metaData,
            RAMLNode node, PPanel target, RAMLEditEventHandler eventHandler,
            Map<String, RAMLUIGroup> uiGroups, Optional<Icon> editingIcon) {
        RAMLBitList enumeration = (RAMLBitList) metaData.getValueType();
        
        // A bit list with no default shows 0, meaning all bits off, in its summary label.
        String defaultValue = "0";
        
        if (enumeration.getDefaultValue() != null )
        {
            defaultValue = String.valueOf(enumeration.getDefaultValue().getValue());
            
        }
        
        PLabel info = PLabel.createValueText();
        info.putClientProperty("RAML.Meta.Data", metaData);

        // create the new UI Group and include the parentInfoLabel
        target.add(info, MIGLAYOUT_SIZEGROUP_COMMON_WRAP);
        RAMLUIGroup bitGroup = new RAMLUIGroup(metaData.getFullName(), info, metaData);
        // The summary text is the raw numeric bit-list value. The group is stored under the
        // parameter's full name, so a later group with the same name replaces it.
        bitGroup.setInfoText((value == null) ? defaultValue : value);

        info.setEnabled(!isTargetParamDisabled(target));
        for (RAMLBit bit : enumeration.getBits())
        {
            PLabel label = PLabel.createSystemText(bit.getText() + ":");
            target.add(label);
            if (editingIcon.isPresent()) {
                target.add(new JLabel(editingIcon.get()));
            }
            
            JComponent comp = null;
            if (bit.isFixed())
            {
                comp = createUnmodifiableBitComponent(value);
            } else
            {
                comp = createBitComponent(value, metaData, node, eventHandler, bit);
            }
            
            comp.setEnabled(!isTargetParamDisabled(target));
            target.add(comp, MIGLAYOUT_SIZEGROUP_COMMON_WRAP);
            bitGroup.addUIComponent(comp);
        }
        
        // save the bit group
        uiGroups.put(bitGroup.getName(), bitGroup);
       
    }

    /**
     * creates enumeration type component (combo box) which is added to panel.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    private static PComboBox createEnumComponent(String value, RAMLMetaParameter metaData,
            RAMLNode node, RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        RAMLEnum enumeration = (RAMLEnum) metaData.getValueType();
        
        PComboBox combo = new PComboBox();
        combo.setName(metaData.getName() + "ComboBox");
        combo.setMandatoryEntry(metaData.isMandatory());
        //add empty item
        combo.setEmptyItem("");
        combo.addItem("");
        combo.setPackPopupWidth(true);
        for (String text : enumeration.getTexts()) {
            combo.addItem(text);            
        }
        
        // If value is already set, put the value into the component. Otherwise
        // put default value into the component (if exists) and into model
        // (if allowed). But default value is set into model/GUI only if we
        // are in manual commissioning mode or in case of mandatory
        // parameter.
        if (value != null && node.isValueAllowed(metaData, value).isOk()) {
            // A plain integer value that is not one of the texts is an index into the texts
            if (RAMLEnumValidator.isNumber(value) && !enumeration.getTexts().contains(value) && !value.contains(".") && !value.contains(",")) {
                combo.setSelectedItem(enumeration.getText(Integer.parseInt(value)));
            } else {
                combo.setSelectedItem(value);
            }
        } else if ((isManualCommissioning() || metaData.isMandatory()) && setDefaultValue && 
                enumeration.getDefaultValue() != null && node.isValueAllowed(metaData, enumeration.getDefaultValue().getValue().toString()).isOk() && 
                !metaData.isSetByTheSystem()) {
            // The default is stored in the model as its display text, not as its index.
            String text = enumeration.getText(enumeration.getDefaultValue().getValue());
            theModelChanged = true;
            node.setValue(metaData, text);
            combo.setSelectedItem(text);
        }
        combo.putClientProperty("RAML.Meta.Data", metaData);
        combo.putClientProperty("RAML.Node.Owner", node);
        combo.addActionListener(eventHandler);
        return combo;
    }
    
    /**
     * Creates bit methods for the bit type components.
     * 
     * @param value
     *            - the current value from the system at the beginning of editing session
     * @param metaData
     *            - metadata of the component
     * @param node
     *            - owner of the component
     * @param eventHandler
     *            - where all the input handled
     * @param bit
     *            - the bit object
     * @return bit components
     */
    private static PComboBox createBitComponent(String value, RAMLMetaParameter metaData,
            RAMLNode node, RAMLEditEventHandler eventHandler, RAMLBit bit) {
        PComboBox combo = new PComboBox();
        combo.setName(metaData.getName() + "ComboBox");
        combo.setMandatoryEntry(metaData.isMandatory());
        //    add empty item
        combo.setEmptyItem("");
        combo.addItem(Boolean.TRUE.toString());
        combo.addItem(Boolean.FALSE.toString());

        if (value != null && value.length() != 0) {
            
            // select the state of this bit in the value
            combo.setSelectedItem( ( bit.isBitOn(Integer.parseInt(value) ))? Boolean.TRUE.toString():Boolean.FALSE.toString() );
            
        } else {
            // show default if value is null
            combo.setSelectedItem((bit.isDefaultOn()) ? Boolean.TRUE.toString() : Boolean.FALSE.toString());          
        } 
        
        //If a bit is set as fixed, make the associated combo non editable
        if(bit.isFixed() ){
                combo.setEnabled(false);
        }
        
        combo.putClientProperty("RAML.Meta.Data", metaData);
        combo.putClientProperty("RAML.Node.Owner", node);

        // marks the combo as a bit component
        combo.putClientProperty("RAML.Bit.Name", metaData);
        combo.addActionListener(eventHandler);
        
        return combo;
    }

    /**
     * If a bit is set as fixed create a label which is not editable
     * 
     * @param value
     *            - the current value from the system at the beginning of editing session
     * @return a label which is not editable
     */
    private static PLabel createUnmodifiableBitComponent(String value) {
        // The label shows "true" only when the whole value is the text "true". A numeric bit-list
        // value always shows "false".
        return PLabel.createValueText(Boolean.TRUE.toString().equals(value) + "");
    }

    /**
     * Creates boolean type RAML parameter component.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    protected static void createBooleanComponent(String value, RAMLMetaParameter metaData,
            RAMLNode node, PPanel target, RAMLEditEventHandler eventHandler,
            boolean setDefaultValue) {
        PComboBox combo = createBooleanComponent(value, metaData, node, eventHandler,
                setDefaultValue);        
        combo.setEnabled(!isTargetParamDisabled(target));
        target.add(combo, MIGLAYOUT_SIZEGROUP_COMMON_WRAP);
    }

    /**
     * Creates boolean type combo box component.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param node
     *            - owner of the current parameter
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    private static PComboBox createBooleanComponent(String value, RAMLMetaParameter metaData,
            RAMLNode node, RAMLEditEventHandler eventHandler, boolean setDefaultValue) {
        RAMLBoolean bool = (RAMLBoolean) metaData.getValueType();
        PComboBox combo = new PComboBox();
        combo.setName(metaData.getName() + "ComboBox");
        combo.setMandatoryEntry(metaData.isMandatory());
        //add empty item
        combo.setEmptyItem("");
        combo.addItem("");
        // The items are Boolean objects rather than strings, so the selection must be made with a
        // Boolean, and isValueTrue provides one.
        combo.addItem(Boolean.TRUE);
        combo.addItem(Boolean.FALSE);

        // If value is already set, put the value into the component. Otherwise
        // put default value into the component (if exists) and into model (if
        // allowed). But default value is set into model/GUI only if we
        // are in manual commissioning mode or in case of mandatory
        // parameter.
        if (value != null && value.length() != 0 && node.isValueAllowed(metaData, value).isOk()) {
            combo.setSelectedItem(RAMLBooleanValidator.isValueTrue(value));
        } else if ((isManualCommissioning() || metaData.isMandatory()) && !"".equals(value) && 
                setDefaultValue && bool.getDefaultValue() != null && node.isValueAllowed(
                        metaData, bool.getDefaultValue().getValue().toString()).isOk() && !metaData.isSetByTheSystem()) {            
            theModelChanged = true;
            node.setValue(metaData, bool.getDefaultValue().getValue().toString());
            combo.setSelectedItem(bool.getDefaultValue().getValue());
        } else {
            combo.setSelectedItem("");
        }
        combo.putClientProperty("RAML.Meta.Data", metaData);
        combo.putClientProperty("RAML.Node.Owner", node);
        combo.addActionListener(eventHandler);
        return combo;
    }

    /**
     * Creates proper component depending on the simple type of the RAML
     * parameter.
     * 
     * @param value
     *            - current value stored in the model
     * @param metaData
     *            - metadata of the current parameter
     * @param selectedNode
     *            - owner of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param eventHandler
     *            - where all user changes and updates in the component are
     *            handled
     * @param uiGroups
     *            - the uiGroups for bit fields.
     * @param setDefaultValue
     *            - if true, default value is set into model (if existing) and
     *            into GUI component otherwise default value is used only in GUI
     *            component (if existing)
     */
    public static void createSimpleTypeComponent(String value, RAMLMetaParameter metaData,
            RAMLNode selectedNode, PPanel target, RAMLEditEventHandler eventHandler, 
            Map<String, RAMLUIGroup> uiGroups, boolean setDefaultValue) {
        if (metaData.isSimpleType()) {
            RAMLSimpleType simple = (RAMLSimpleType) metaData.getValueType();
            String type = simple.getBaseType();
            if (type.equals("boolean")) {
                createBooleanComponent(value, metaData, selectedNode, target, eventHandler, setDefaultValue);
            } else if (type.equals("enumeration")) {
                createEnumComponent(value, metaData, selectedNode, target, eventHandler, setDefaultValue);
            } else if (type.equals("decimal")) {
                createDecimalComponent(value, metaData, selectedNode, target, eventHandler, setDefaultValue);
            } else if (type.equals("integer")) {
                createIntegerComponent(value, metaData, selectedNode, target, eventHandler, setDefaultValue);
            } else if (type.equals("bit")) {                
                createBitComponents(value, metaData, selectedNode, target, eventHandler, uiGroups);
            } else if (type.equals("string")) {
                createStringComponent(value, metaData, selectedNode, target, eventHandler, setDefaultValue);
            } else {
                createCommonComponent(value, metaData, selectedNode, target, eventHandler, setDefaultValue);
            }
        }
    }
    
    /**
     * Takes the instance parameter of a list and creates a row in the gui with it's name label and the instance value.
     * 
     * @param gc
     *            - the gridbag constraint helper
     * @param node
     *            - the ramlNode to parse
     * @param target
     *            - the target Panel
     * @param eventHandler
     *            - the raml edit event handler.
     * @param uiGroups
     *            - the uiGroups for bit fields.
     * @param textField 
     *            - optional component added after the name label
     */
    public static void createInstanceParameterComponent(ExtendedGridBagConstraints gc, RAMLNode node,
            PPanel target, RAMLEditEventHandler eventHandler, Map<String, RAMLUIGroup> uiGroups, JComponent textField) {
        // Get the instance parameter of the node.
        RAMLMetaParameter instanceP = getInstanceParameter(node.getMetaParameters());

        if (instanceP != null) {
            // -----FIRST-ROW-----
            gc.nextRow();
            // Set the values for the new row
            gc.fillNone();
            gc.useNormalInsets();
            
            PLabel nameLabel = PLabel.createSystemText(instanceP.getFullName() + ":");
            nameLabel.setAutoTooltipEnabled(false);
            nameLabel.setToolTipText(null);
            
            RAMLDescription desc = instanceP.getShortDescription();
            String descString = (desc == null ? null : desc.getDescription());

            // Create info tip for parameter
            InfoTip nameLabelTip = new RamlInfoTip(nameLabel, instanceP.getName(), descString, generateDistName(instanceP));
            nameLabelTip.setShowDelay(500);
            nameLabelTip.setTipContentActive(true);
            nameLabelTip.setDismissOnTooltipPress(true);
            
            target.add(nameLabel);
            if (textField != null) {
                gc.nextColumn();
                // Set the values for the textField
                gc.useSpecificInsets(new Insets(3, 3, 3, 0));
                target.add(textField);
                gc.nextColumn();
                gc.fillHorizontal();
                gc.useSpecificInsets(new Insets(3, 0, 3, 6));                
            } else {
                gc.nextColumn();
                gc.fillHorizontal();
                gc.useNormalInsets();
            }
            String id = node.getId();
            // The instance parameter can be edited unless it is set by the system, or is both
            // unmodifiable and locked. Its value is the node id, and the default is written into
            // the model.
            if(!instanceP.isSetByTheSystem() && !(instanceP.isUnModifiable() && instanceP.isLocked())) {
                createSimpleTypeComponent(id, instanceP, node, target, eventHandler, uiGroups, true);
            }
            else {
                RAMLEditComponentFactory.createUnmodifiableComponent(id, instanceP, target, node);
            }
            // Set the values for the new row
            gc.useHeaderInsets();
        }
    }

    /**
     * Creates unmodifiable <code>PLabel</code> for<code>RAMLParameter</code>.
     * If current value is <code>null</code>, default value is set into the
     * label and into the model.
     * 
     * @param value
     *            - current value stored in the model. Value can be anything,
     *            even illegal values
     * @param metaData
     *            - metadata of the current parameter
     * @param target
     *            - where component is added or shown to the user
     * @param node
     *            - owner of current <code>RAMLParameter</code>
     */
    public static void createUnmodifiableComponent(String value, RAMLMetaParameter metaData, PPanel target, RAMLNode node) {
        StringBuilder valueText = new StringBuilder();
        
        //If thre is no value and is not setByTheSystem
        if (value == null && !metaData.isSetByTheSystem()) {
            valueText.append(getDefaultValue(metaData));
            theModelChanged = true;
            node.setValue(metaData, getDefaultValue(metaData));
        } else if(value != null && value.length() != 0) {
        
            RAMLSimpleType simple = (RAMLSimpleType) metaData.getValueType();

            if ("string".equals(simple.getBaseType()) || !isValidNumber(value) ) {
                valueText.append(value);
            } else {
                if ( simple.getBaseType().equals("enumeration") && ((RAMLEnum)simple).getTexts().contains(value)) {
                    
                    valueText.append(value);
                    
                } else if ("decimal".equals(simple.getBaseType())) {
                    RAMLDecimal decimal = (RAMLDecimal) simple;
                    Integer divisor = decimal.getDivisor();
                    Integer multiplier = decimal.getMultiplier();
                    Double shift = decimal.getShift();

                    Double tempValue = Double.parseDouble(value);
                    // This is the same conversion as in the editable decimal field, done with
                    // double arithmetic. A divisor of 0 gives Infinity or NaN here.
                    tempValue *= multiplier;
                    tempValue /= divisor;
                    tempValue += shift;

                    // A whole-number result is shown without ".0".
                    if (tempValue % 1 == 0) {
                        valueText.append(tempValue.longValue());
                    } else {
                        valueText.append(tempValue);
                    }
                } else {
                    valueText.append((new Double(value)).longValue());
                }
            }
        }
        
        // The unit is added to decimals and integers even when there is no value, so the label can
        // show just " unit".
        if (metaData.isSimpleType() && !metaData.isSetByTheSystem()) 
        {
            RAMLSimpleType simple = (RAMLSimpleType) metaData.getValueType();
            if (simple.getBaseType().equals("decimal") 
                    || simple.getBaseType().equals("integer")) {
                    RAMLNumber tmp = (RAMLNumber) simple;
                    valueText.append(" ");
                    valueText.append(tmp.getUnitType());
            }
        }
        
        PLabel info = PLabel.createValueText(valueText.toString());
        info.setName(metaData.getName());
        info.putClientProperty("RAML.Meta.Data", metaData);
        info.putClientProperty("RAML.Node.Owner", node);
        info.setEnabled(!isTargetParamDisabled(target));
        target.add(info, MIGLAYOUT_SIZEGROUP_COMMON_WRAP);
    }

    /**
     * Creates tooltip for label of RAML parameter.
     * 
     * @param selectedNode
     *            - node which owns the current parameter
     * @param metaData
     *            - parameter for which we want to create tooltip
     * @return string with RAML parameter short description (tooltip)
     */
    public static String createTooltTip(RAMLNode selectedNode, RAMLMetaParameter metaData) {
        StringBuilder tooltipBuilder = new StringBuilder();
        tooltipBuilder.append("<HTML>");
        tooltipBuilder.append(metaData.getName());
        if (metaData.getShortDescription() != null) {
            tooltipBuilder.append("<BR>");
            tooltipBuilder.append(encodeLessThanChar(metaData.getShortDescription().getDescription()));
        }
        // The modification type is matched with exactly the spelling "cellShudown".
        if ("cellShudown".equals(metaData.getModificationType())) {
            tooltipBuilder.append("<BR>");
            tooltipBuilder.append(RB.getString("RAMLEdit.Requires.Cell.Shutdown"));
        }
        if ("objectLocking".equals(metaData.getModificationType())) {
            tooltipBuilder.append("<BR>");
            Object[] tmp = { selectedNode.getName() };
            tooltipBuilder.append(MessageFormat.format(RB.getString("RAMLEdit.Requires.Requires.MO.Locking"), tmp));
        }
        tooltipBuilder.append("</HTML>");
        return TextUtils.textWrap(tooltipBuilder.toString(), "<BR>", 80);
    }

    /**
     * Creates related parameters tooltip.
     * 
     * @param parameterOwner
     *            - owner of the current parameter
     * @param metaData
     *            - metadata of the current parameter
     */
    public static String createRelatedTooltTip(RAMLNode parameterOwner, RAMLMetaParameter metaData) {
        StringBuilder tooltipBuilder = new StringBuilder();
        tooltipBuilder.append("<HTML>");
        StringBuilder specialValBuilder = new StringBuilder();
        StringBuilder relatedValBuilder = new StringBuilder();
        boolean hasSpecialValues = metaData.isSimpleType()
                && ((RAMLSimpleType) metaData.getValueType()).getSpecialValues().size() > 0;
        if (hasSpecialValues) {
            RAMLSimpleType simple = (RAMLSimpleType) metaData.getValueType();
            List<RAMLSpecialValue<Object>> specials = simple.getSpecialValues();
            specialValBuilder.append(RB.getString("RAMLEdit.Special.Values"));
            specialValBuilder.append("<BR>");
            for (RAMLSpecialValue<Object> tmp : specials) {
                specialValBuilder.append(tmp.getText());
                specialValBuilder.append("=");
                if (TextUtils.isInteger(tmp.getValue().toString())) {
                    specialValBuilder.append(((Number)tmp.getValue()).intValue());
                } else {
                    specialValBuilder.append(tmp.getValue().toString());
                }
                specialValBuilder.append("<BR>");
            }
            specialValBuilder.append("<BR>");
        }

        for (RAMLRelatedParameter rp : metaData.getRelatedParameters().getRelatedParams()) {
            if (!Boolean.valueOf(rp.getHidden())) {
                // search the metaParameter owner of the RelatedParam.
                String pName = rp.getParamName();
                RAMLMetaParameter metaP = null;
                List<RAMLMetaParameter> list = parameterOwner.getMetaParameters();
                for (RAMLMetaParameter metaPs : list) {
                    // A related parameter is looked up first among the owner's own parameters, by
                    // trimmed name, and the last match wins. Only when that fails is it looked up
                    // by class name.
                    if (metaPs.getName().trim().equals(pName)) {
                        metaP = metaPs;
                    }
                }

                if (metaP == null) {
                    metaP = parameterOwner.getMetaParameter(rp.getClassName(), pName);
                }
                String paramText = metaP == null ? pName : pName + " (" + metaP.getFullName() + ")";

                Object[] values = { paramText, rp.getClassName() };
                relatedValBuilder.append(MessageFormat.format(RB.getString("RAMLEdit.Related.To"),
                        values));
                if (rp.getDescription() != null) {
                    relatedValBuilder.append(encodeLessThanChar(": " + rp.getDescription().getDescription()));
                }
                relatedValBuilder.append("<BR>");
            }
        }

        if (relatedValBuilder.length() == 0 && metaData.getRelatedParameters().getDescription() != null) {
                relatedValBuilder.append(encodeLessThanChar(metaData.getRelatedParameters().getDescription().getDescription()));
        }

        tooltipBuilder.append(specialValBuilder.toString());
        tooltipBuilder.append(TextUtils.textWrap(relatedValBuilder.toString(),
                "<BR>",
                adjustTooltipSize(relatedValBuilder.toString().length())));
        tooltipBuilder.append("</HTML>");
        // The builder always holds at least the HTML tags, so the result is never null. The final
        // replace escapes a "<" that follows "=" in the special-value text.
        return tooltipBuilder.length() == 0 ? null
                : tooltipBuilder.toString().replaceAll("=<", "=&lt;");
    }

    /**
     * @param s
     * @return string {@code s} where character '<' is replaced by "&lt;"
     */
    private static String encodeLessThanChar(String s)
    {
        String retVal = s;

        if (s!=null && s.contains("<")) {
            retVal = s.replaceAll("<", "&lt;");
        }

        return retVal;
    }

    private static boolean isManualCommissioning() {
        return COMMISSIONING_TYPE.MANUAL.equals(myCommissioningType);
    }

    /**
     * Adjusts tooltip wrap width: 80 for texts up to 800 characters, otherwise
     * a tenth of the text length, at most 200.
     * 
     * @return
     */
    public static int adjustTooltipSize(int textLength) {
        if (textLength <= 800) {
            return 80;
        } else {
            // For example, 1500 characters gives a wrap width of 150, and 5000 characters gives
            // 200.
            return textLength / 10 < 200 ? textLength / 10 : 200;
        }
    }

    /**
     * Resets flag indicating that user has changed the model
     */
    public static void resetModelChanged() {
        theModelChanged = false;
    }

    /**
     * Indicated if user has changed the model
     * @return true if something has been changed, false otherwise
     */
    public static boolean isModelChanged() {
        return theModelChanged;
    }

    /**
     * Creates RAML parameter tooltip, to be used when we need more then just
     * shot description.
     * @param name RAML parameter name
     * @param description RAML parameter description
     * @param distName Raml parameter distinguisher name
     * @return editor pane representing clickable tooltip
     */
	
	public static JEditorPane createClickableToolTip(String name, String description,
			String distName) {
		StringBuilder tooltipBuilder = new StringBuilder();
		tooltipBuilder.append("<html><table>");
        tooltipBuilder.append("<tr><td valign=\"top\" class=\"label\">");
        // A name containing a dot is a parameter's name; without one it names a managed object.
        // generateDistName always adds a dot.
        if (distName.contains(".")) {
            tooltipBuilder.append(RB.getString("PDDB_Parameter_Tooltip_ParamShortName"));
        } else {
            tooltipBuilder.append(RB.getString("PDDB_Parameter_Tooltip_MOName"));
        }
        tooltipBuilder.append("</td><td>");
        tooltipBuilder.append(name);
        tooltipBuilder.append("</td></tr>");
        if (description != null && description.trim().length() != 0) {
            tooltipBuilder.append("<tr><td valign=\"top\" class=\"label\">");
            tooltipBuilder.append(RB.getString("PDDB_Parameter_Tooltip_ShortDesc"));
            tooltipBuilder.append("</td><td>");
            tooltipBuilder.append(TextUtils.textWrap(TextUtils.encodeToHTMLSourceCode(description), "<br>", 80));
            tooltipBuilder.append("</td></tr>");
        }
        tooltipBuilder.append("<tr><td><a href=\"");
        tooltipBuilder.append(distName);
        tooltipBuilder.append("\">");
        tooltipBuilder.append(RB.getString("PDDB_Parameter_Tooltip_ShowMore"));
        tooltipBuilder.append("</a></td><td>&nbsp;</td></html>");
        JEditorPane pane = new JEditorPane("text/html", tooltipBuilder.toString());
        pane.setEditable(false);
        pane.setToolTipText(null);
        pane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        pane.setMinimumSize(new Dimension(350, 100));
        
        //Apply common Label font
        Font font = UIManager.getFont("Label.textFont");
        Color hyperLinkColor = UIManager.getColor("Hyperlink.lightForeground");
        String cssLinkColor = "rgb(" + hyperLinkColor.getRed() + "," + hyperLinkColor.getGreen() + "," + hyperLinkColor.getBlue() + ")";
        String bodyRule = "body { font-family: " + font.getFamily() + "; " + "font-size: " + font.getSize() + "pt; color:white}";
        StyleSheet styleSheet = ((HTMLDocument) pane.getDocument()).getStyleSheet();
        styleSheet.addRule(bodyRule);
        styleSheet.addRule("a { text-decoration: underline; color: " + cssLinkColor + "}");
        styleSheet.addRule("a:hover { text-decoration: none; color: " + cssLinkColor + "}");
        // This CSS rule is missing its closing brace.
        styleSheet.addRule(".label { font-weight: bold; vertical-align: top; white-space: nowrap");
        return pane;
    }

    /**
     * Generates the distinguished name of the parameter: class name, optional
     * parent parameter name and parameter name, separated by dots.
     * @param metaData
     * @return the distinguish name of the the MO or RAML parameter
     */
    
    public static String generateDistName(RAMLMetaParameter metaData) {
        StringBuilder sb = new StringBuilder();
        sb.append(metaData.getMetaManagedObject().getClassName());
        sb.append(".");
        if (metaData.getParentParamName() != null) {
            sb.append(metaData.getParentParamName());
            sb.append(".");
        }
        sb.append(metaData.getName());
        return sb.toString();
    }

    public static COMMISSIONING_TYPE getCommissioningType() {
        return myCommissioningType;
    }
    
    public static void setCommissioningType(COMMISSIONING_TYPE commissioningType) {
        myCommissioningType = commissioningType;
    }
    
	public static boolean isTargetParamDisabled(PPanel target) {
		// The flag is read from the PARAMETERS_DISABLED client property on the target panel.
		return ClientPropertyUtil.booleanValue(target,
				"PARAMETERS_DISABLED");
	}

}

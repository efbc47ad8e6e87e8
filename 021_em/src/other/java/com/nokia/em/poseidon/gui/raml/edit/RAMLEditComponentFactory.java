/*
 * Builds the Swing editing widgets for one node's parameters inside a GridBagLayout panel. It
 * picks a text field, IP field, combo box or read-only label from each parameter's base type.
 * createSimpleTypeComponent and createInstanceParameterComponent dispatch to per-type builders.
 * Each builder sizes and constrains its widget, then picks the shown value: the given value if the
 * node allows it, otherwise the type's default, which is then written back to the node. Each
 * builder also registers the shared RAMLEditEventHandler. Callers pass one
 * ExtendedGridBagConstraints that the builders advance column by column and row by row, so each
 * leaves it positioned for the next widget; bit lists also register a RAMLUIGroup in the caller's
 * map.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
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
import com.nokia.em.poseidon.util.TextUtils;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.ipfield.PIpAddressField;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;

public class RAMLEditComponentFactory {
	/**
	 * Spacing around the contents of every range panel; this one static instance is passed to
	 * useSpecificInsets for each of them.
	 */
	private static Insets RANGE_INSETS=new Insets(3,3,6,3);
	/**
	 * Zero insets applied before a range panel is added next to a bounded numeric field, so the
	 * panel sits flush against the field.
	 */
	private static Insets EMPTY_INSETS=new Insets(0,0,0,0);
	
    /**
     * Resource bundle supplying the info icon and the localized tooltip messages.
     */
    private static final ResourceBundle RB = I18n.getI18n().getBundle(RAMLEditComponentFactory.class);
	
	/**
	 * Returns the first parameter, in list order, that is flagged as instance parameter and is not
	 * deleted; returns null when there is none, including for an empty list.
	 */
	private static RAMLMetaParameter getInstanceParameter(List<RAMLMetaParameter> metaParameters){
		for(RAMLMetaParameter param : metaParameters){
			if (param.isInstanceParameter())
				if (!param.isDeleted())
					return param;
		}
		
		return null;
	}

	/**
	 * Renders the type's default value as display text by branching on the base-type string;
	 * returns an empty string when no default is set or the base type is none of the six handled
	 * here.
	 */
	private static String getDefaultValue(RAMLMetaParameter metaParameter){
		String defaultValue = "";
		RAMLSimpleType vType = (RAMLSimpleType) metaParameter.getValueType();
		RAMLDefaultValue def = null;
		// Decimal defaults are truncated to their integer part, so a default of 12.7 is shown as
		// "12".
		if (((RAMLSimpleType) vType).getBaseType().equals("decimal")){
			def = ((RAMLDecimal) vType).getDefaultValue();
			if (def != null)
				defaultValue = "" + ((Double) def.getValue()).intValue();
		} 
		else if (((RAMLSimpleType) vType).getBaseType().equals(
				"integer")){
			def = ((RAMLInteger)vType).getDefaultValue();
			if (def != null) 
				defaultValue = "" + def.getValue();
		} 
		else if (((RAMLSimpleType) vType).getBaseType().equals(
			"enumeration")) {
			// Enumeration defaults are stored as an Integer index and turned into text through
			// getText, so a default of 1 shows whatever getText(1) returns.
			def = ((RAMLEnum)vType).getDefaultValue();
			if (def != null) 
				defaultValue = ((RAMLEnum)vType).getText(((Integer)def.getValue()).intValue());
		} else if (((RAMLSimpleType)vType).getBaseType().equals(
				"string")){
				def = (RAMLDefaultValue) vType.getDefaultValue();
				if (def != null) 
					defaultValue = (String) def.getValue();
		} else if (((RAMLSimpleType)vType).getBaseType().equals(
				"bit")){
				def = ((RAMLBitList)vType).getDefaultValue();
				if (def != null) 
					defaultValue = "" + def.getValue();
		}else if (((RAMLSimpleType)vType).getBaseType().equals(
				"boolean")){
				def = ((RAMLBoolean)vType).getDefaultValue();
				if (def != null) 
					defaultValue = "" + def.getValue();
		}
		return defaultValue;
	}
	
	/**
	 * Fills a text field and wires it to the handler. The given value is used when the node
	 * accepts it. Otherwise an accepted default is used and also written to the node, so model and
	 * field agree. If neither passes, the field keeps its current text.
	 */
	private static void setTextFieldValues(String value, String defaultValue, RAMLMetaParameter metaParameter, RAMLNode node,
			PTextField txtField, RAMLEditEventHandler rAMLEditEventHandler){
		txtField.setMandatoryEntry(metaParameter.isMandatory());
		// Stores the metadata on the field under a client-property key, so anything holding the
		// field can find the parameter it edits.
		txtField.putClientProperty("RAML.Meta.Data", metaParameter);
		
		if (value != null && node.isValueAllowed(metaParameter, value).isOk()) {
			txtField.setText(value);
		}
		else if (defaultValue != null && node.isValueAllowed(metaParameter, defaultValue).isOk()) {
			node.setValue(metaParameter, defaultValue);
			txtField.setText(defaultValue);
		} 
		// The text is set before the listeners are attached, so this initial fill raises no
		// document events on the handler; the document also carries a reference back to its field
		// under a fixed key.
		txtField.getDocument().putProperty("RAML.Txt.Field", txtField);
		txtField.addFocusListener(rAMLEditEventHandler);
		txtField.addDocumentListener(rAMLEditEventHandler);
	}
	
	/**
	 * Lays out one row: the unit label, the range text, the optional info icon, and finally glue
	 * with full horizontal weight that takes the leftover width so the labels stay at the line
	 * start.
	 */
	private static PPanel  createRangePanel(PLabel rangeValue, String bandPart, RAMLNode node,
			RAMLMetaParameter metaParameter) {
		PPanel rangePanel=new PPanel(new GridBagLayout());
		ExtendedGridBagConstraints rangeGbc=new ExtendedGridBagConstraints();
		rangeGbc.setAnchor(GridBagConstraints.LINE_START);
		rangeGbc.useSpecificInsets(RANGE_INSETS);
		
		rangePanel.add(rangeValue,rangeGbc);
		rangeGbc.nextColumn();
		
		PLabel rangeLabel=PLabel.createRangeLabel(bandPart);
		rangePanel.add(rangeLabel,rangeGbc);
		rangeGbc.nextColumn();
		
		createRelatedParamComponent(rangeGbc, node, metaParameter, rangePanel);
		
		rangeGbc.setColumnHorizontalWeigth(1.0);
		rangeGbc.fillHorizontal();	
		rangePanel.add(Box.createGlue(), rangeGbc);
		return rangePanel;
	}
	
	/**
	 * Formats a decimal range label: special values first, then min, the optional second value
	 * oValue, an ellipsis and max. Every number is rounded half-even to digits places. For min
	 * 0.0, max 10.0, oValue 0.5, digits 1 and no special values the result is "[0.0, 0.5,
	 * ...10.0]".
	 */
	private static String createRangeText(RAMLDecimal decimal, Double minValue, Double maxValue, Double oValue, int digits) {
		// new BigDecimal(double) keeps the full binary expansion of the double, so the setScale
		// calls are what trim each number to the wanted digits.
		BigDecimal min = new BigDecimal(minValue.doubleValue());
		BigDecimal max = new BigDecimal(maxValue.doubleValue());

		BigDecimal minFormatted =  min.setScale(digits, BigDecimal.ROUND_HALF_EVEN);
		BigDecimal maxFormatted = max.setScale(digits, BigDecimal.ROUND_HALF_EVEN);
		StringBuilder sb = new StringBuilder();	
		sb.append("[");
		
		if (decimal.getSpecialValues().size() > 0) {
			for (RAMLSpecialValue s : decimal.getSpecialValues()) {
				BigDecimal fm = new BigDecimal(((Double)s.getValue()).doubleValue());
				sb.append(fm.setScale(digits, BigDecimal.ROUND_HALF_EVEN).toString());
				sb.append(", ");
			}
		}
		
		sb.append(minFormatted.toString());

		if (oValue != null) {
			BigDecimal formattedO = new BigDecimal(oValue.doubleValue());
			formattedO=formattedO.setScale(digits, BigDecimal.ROUND_HALF_EVEN);
			sb.append(", ");
			sb.append(formattedO);
		}
		// The separator before the ellipsis is written only when a second value was appended;
		// without one the text reads "[min...max]".
		if (oValue != null) {
			sb.append(", ");
		}
		
		sb.append("...");
		sb.append(maxFormatted.toString());
		sb.append("]");
		
		return sb.toString();
	}
	
	
	/**
	 * Integer counterpart of the decimal range text, with no rounding. With special value -1, min
	 * 0, max 100 and nextValue 5 the result is "[-1, 0, 5, ...100]".
	 */
	private static String createRangeText(RAMLInteger integer,
			Integer min, Integer max, Integer nextValue) {
		StringBuilder sb = new StringBuilder();	
		sb.append("[");
		
		if (integer.getSpecialValues().size() > 0) {
			for (RAMLSpecialValue s : integer.getSpecialValues()) {
				sb.append(s.getValue());
				sb.append(", ");
			}
		}
		
		sb.append(min);
		
		if (nextValue != null) {
			sb.append(", ");
			sb.append(nextValue);
		}
		
		if (nextValue != null) {
			sb.append(", ");
		}
		sb.append("...");
		sb.append(max);
		
		sb.append("]");
		
		return sb.toString();
	}
	
	
	/**
	 * Column width for a numeric field. It uses the character count of the longer bound as written
	 * by string concatenation, or of the only bound present, or 5 when both are null. For min -100
	 * and max 50 it returns 4, the length of "-100".
	 */
	private static int getColumnCount(Number min, Number max){
      if(min != null && max == null){
  		return ("" + min).length();
  	  }else if (min == null && max != null){
  		return ("" + max).length();
  	  } else if (min != null && max != null){
  		 return  Math.max(("" + max).length(),("" + min).length());
  	  }
  	  return 5;
	}
		
	protected static void  createCommonComponent(String parameterValue, ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler) {
		
		propertyPanel.add(createCommonComponent(parameterValue, metaParameter, node, rAMLEditEventHandler), gbc);
	}
	
	/**
	 * Plain unconstrained text field for base types without a dedicated builder; the default is
	 * turned into text with toString, so any stored value type works.
	 */
	private static PTextField createCommonComponent(String parameterValue, RAMLMetaParameter metaParameter, RAMLNode node,
			RAMLEditEventHandler rAMLEditEventHandler){
		
		PTextField txtField = new PTextField();
		String defaultValue;
		RAMLSimpleType vType = (RAMLSimpleType)metaParameter.getValueType();
		RAMLDefaultValue def = (RAMLDefaultValue) vType.getDefaultValue();
		
		defaultValue = def == null ? null : (def.getValue()).toString();
		
		setTextFieldValues(parameterValue, defaultValue, metaParameter, node, txtField, rAMLEditEventHandler);
		
		return txtField;
	}
	
	
	protected static void createStringComponent(String parameterValue, ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler){
		
		propertyPanel.add(createStringComponent(parameterValue, metaParameter, node, rAMLEditEventHandler), gbc);
	}
	
	/**
	 * Chooses the field from length limits. A fixed length other than -1 gives a fixed-length
	 * field; otherwise a maximum length gives an alphanumeric field capped at it; otherwise the
	 * field is unlimited. Limits over 50 are displayed only 15 columns wide, so a maximum of 64
	 * still accepts 64 characters in a 15-column field.
	 */
	private static PTextField createStringComponent(String parameterValue,RAMLMetaParameter metaParameter, RAMLNode node,
			RAMLEditEventHandler rAMLEditEventHandler){
		PTextField txtField;
		RAMLString rAMLString = (RAMLString)metaParameter.getValueType();
		if (rAMLString.getFixedLength() != -1) { // fixed
			int length = rAMLString.getFixedLength();
			txtField = TextFieldFactory.createFixedLengthTextField(length);
			if(length>50)
				txtField.setColumns(15);
		}
		else if (rAMLString.getMaxLength() != -1) { // max
			int length = rAMLString.getMaxLength();
			txtField = TextFieldFactory.createAlphaNumericTextField(length);
			if(length>50)
				txtField.setColumns(15);
		}
		else { // unlimited
			txtField = new PTextField();
		}
		RAMLDefaultValue def = rAMLString.getDefaultValue();
		String defaultValue = def == null ? null : "" + (String)def.getValue();
		// With neither a default nor a current value there is no text to size the field from, so a
		// 15-column width is set.
		if(def==null && parameterValue == null)
			txtField.setColumns(15);
		
		setTextFieldValues(parameterValue, defaultValue, metaParameter, node, txtField, rAMLEditEventHandler);

		return txtField;
	}
	
	
	/**
	 * Reads bounds, step and special values from the integer type, then builds and places the
	 * field and its range panel. It then sets the width from the bounds and fills the value. The
	 * step is passed on as nextValue and is later added to min; it is not an absolute value.
	 */
	protected static void createIntegerComponent(String parameterValue, ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler ) {
		PTextField txtField = null;
	
		RAMLInteger rAMLInteger = (RAMLInteger)metaParameter.getValueType();
		PLabel rangeValue = PLabel.createValueText(rAMLInteger.getUnitType());

		Object o = rAMLInteger.getMinValue();
		Integer min = (Integer) o;
		o = rAMLInteger.getMaxValue();
		Integer max = (Integer) o;
		o = rAMLInteger.getStep();
		Integer nextValue = (Integer) o;
		
		List specials = rAMLInteger.getSpecialValues();
		
		// Special values are unboxed into a primitive array for the validating field factory; each
		// must hold an Integer or the cast fails.
		int[] sv = new int[specials.size()];
		 for (int i = 0 ; i < specials.size() ; i++) {
			 Integer iv = (Integer) ((RAMLSpecialValue) specials.get(i)).getValue();
			 sv[i] = iv.intValue();
		 }
		 
		txtField = createIntegerComponents(gbc, metaParameter, node, propertyPanel, rangeValue, min, max, nextValue, specials, sv);
		// The width is set after the factory has built the field, so it overrides any width the
		// factory chose.
		txtField.setColumns(getColumnCount(min, max));
		o = rAMLInteger.getDefaultValue();
		String defaultValue = o == null ? null : "" + ((RAMLDefaultValue)o).getValue();
		setTextFieldValues(parameterValue, defaultValue, metaParameter, node, txtField, rAMLEditEventHandler);
	}

	/**
	 * The field validates the range only when both bounds exist: a step selects the discontinuous
	 * variant, and special values are passed as extra allowed entries. A bounded field gets a
	 * range panel in the next column. An unbounded field is unconstrained and is followed only by
	 * the unit label.
	 */
	private static PTextField createIntegerComponents(ExtendedGridBagConstraints gbc,RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel,
			PLabel integerRangeValue, Integer min,
			Integer max, Integer nextValue, List<RAMLSpecialValue<Integer>> specials, int[] sv) {
		PTextField txtField;
		RAMLInteger rAMLInteger = (RAMLInteger)metaParameter.getValueType();
		if (min != null && max != null) {
			if (rAMLInteger.getStep() != null) {
				if(sv.length==0)
					txtField = TextFieldFactory.createDiscontinuousIntegerRangeTextField(min, max, nextValue);
				else
					txtField = TextFieldFactory.createDiscontinuousIntegerRangeTextField(min, max, nextValue, sv);
			} else {
				if(sv.length==0)
			    	txtField = TextFieldFactory.createIntegerTextField(min, max);
				else
					txtField = TextFieldFactory.createIntegerTextField(min, max, sv);
			}
			propertyPanel.add(txtField, gbc);
			gbc.nextColumn();
			gbc.useSpecificInsets(EMPTY_INSETS);
			// The second value shown is min plus step, dropped when it would equal max; for min 0,
			// max 100 and step 5 it is 5. Without a step no second value is shown.
			String bandPart = createRangeText(rAMLInteger, min, max, (nextValue != null ? (min + nextValue) != max ? min + nextValue : null : null));
			PPanel rangePanel=createRangePanel(integerRangeValue, bandPart, node,metaParameter);
			propertyPanel.add(rangePanel, gbc);
		} else {
			txtField = new PTextField();
			propertyPanel.add(txtField, gbc);
			gbc.nextColumn();
			propertyPanel.add(integerRangeValue, gbc);
		}
		return txtField;
	}
	
	/**
	 * Builds a decimal field like the integer path, then converts the stored raw value into
	 * display units before filling the field. The raw integer is multiplied by multiplier, divided
	 * by divisor and shifted by shift, each step only when it changes the value. Divisor,
	 * multiplier and shift are unboxed, so the type must supply all three.
	 */
	protected static void createDecimalComponent(String parameterValue, ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler){
		String val = parameterValue;
		RAMLDecimal rAMLDecimal = (RAMLDecimal)metaParameter.getValueType();
		Object o = rAMLDecimal.getMinValue();
		Double min = (Double) o;
		o = rAMLDecimal.getMaxValue();
		Double max = (Double) o;
		o = rAMLDecimal.getStep();
		Double nextValue = (Double) o;
		PLabel rangeValue = PLabel.createValueText(rAMLDecimal.getUnitType());
		Integer divisor = (Integer)rAMLDecimal.getDivisor();
		Integer multiplier = (Integer)rAMLDecimal.getMultiplier();
		Double shift = (Double)rAMLDecimal.getShift();
		int fractionDigits = rAMLDecimal.getDigits();
		PTextField txtField = null;

		// flag marks a raw value equal to the integer part of some special value; such a value
		// skips unit conversion and is shown as stored. Whenever special values exist, a non-empty
		// raw value must parse as an int here.
		boolean flag = false;
		o = rAMLDecimal.getSpecialValues();
		List specials = (List) o;
		double[] sv = new double[specials.size()];
		for (int i = 0 ; i < specials.size() ; i++) {
			Double rsv = (Double) ((RAMLSpecialValue) specials.get(i)).getValue();
			sv[i] = rsv.doubleValue();
			if (val!=null && !val.equals("") && ((Double) ((RAMLSpecialValue) specials.get(i)).getValue()).intValue() == Integer.parseInt(val))
				flag=true;
		}
		
		txtField=createDecimalComponets(gbc, metaParameter, node, propertyPanel, min,
				max, nextValue, rangeValue, fractionDigits, sv);
		txtField.setColumns(getColumnCount(min, max));
		
		o = rAMLDecimal.getDefaultValue();
		String defaultValue = "";
		if(o!=null){
			Double def = (Double) ((RAMLDefaultValue)o).getValue();
			// With zero fraction digits the default is shown truncated, so 5.0 becomes "5";
			// otherwise it keeps Double's own text form, so 5.5 stays "5.5".
			defaultValue = fractionDigits == 0 ? "" + (int) def.doubleValue() : "" + def;
		}
		
		// convert the stored raw value into the displayed value, unless it is a special value
		if (val!=null && !val.equals("") && !flag) {
			// For raw "25" with multiplier 1, divisor 10 and shift 0 the field shows "2.5". For
			// raw "100" with divisor 1, shift -40.0 and zero digits it becomes "60.0" and then
			// "60".
			if(multiplier>1)
				val="" + Integer.parseInt(val)*multiplier;
			if(divisor>1)
				val="" + (((double)Integer.parseInt(val))/divisor);
			if(shift.doubleValue()!=0){
				val = Double.parseDouble(val)+shift.doubleValue() + "";
				if(fractionDigits== 0){
					val = new Double(val).intValue()+"";
				}
			}
		}

		setTextFieldValues(val, defaultValue, metaParameter, node, txtField, rAMLEditEventHandler);
	}

	/**
	 * Mirrors the integer layout with Double bounds and a fraction-digit count; after the range
	 * panel, header insets are restored for the next widget.
	 */
	private static PTextField createDecimalComponets(ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node,
			PPanel propertyPanel, Double min,
			Double max, Double nextValue,
			PLabel decimalRangeValue, int fractionDigits, double[] sv) {
		PTextField txtField;
		RAMLDecimal rAMLDecimal = (RAMLDecimal)metaParameter.getValueType();

		if (min != null && max != null) {
		
			if (rAMLDecimal.getStep() != null) {
				if(sv.length==0)
					txtField = TextFieldFactory.createDiscontinuousDecimalRangeTextField(fractionDigits, min, max, nextValue);
				else
					txtField = TextFieldFactory.createDiscontinuousDecimalRangeTextField(fractionDigits, min, max, nextValue, sv);
			} else {
				if (sv.length == 0) 	
					txtField = TextFieldFactory.createDecimalTextField(fractionDigits, min, max);
				else 
					txtField = TextFieldFactory.createDecimalTextField(fractionDigits, min, max, sv);
			}
			propertyPanel.add(txtField, gbc);
			gbc.nextColumn();
			gbc.useSpecificInsets(EMPTY_INSETS);
			// The second value shown is min plus step unless that sum equals max, compared as
			// doubles; for min 0.0, step 0.5 and max 10.0 it is 0.5.
			String bandPart = createRangeText(rAMLDecimal, min, max, (nextValue != null ? (min.doubleValue() + nextValue.doubleValue()) != max.doubleValue() ? min + nextValue.doubleValue() : null : null), fractionDigits);
			PPanel rangePanel=createRangePanel(decimalRangeValue, bandPart, node,metaParameter);
			propertyPanel.add(rangePanel, gbc);
			gbc.useHeaderInsets();
		} else {
			txtField = new PTextField();
			propertyPanel.add(txtField, gbc);
			gbc.nextColumn();
			propertyPanel.add(decimalRangeValue, gbc);
		}
		return txtField;
	}
	
	/**
	 * Places the enum combo across two grid columns when its longest text has 15 or more
	 * characters, otherwise one. It then resets the span to one column, so the optional info icon
	 * occupies a single cell.
	 */
	protected static void createEnumComponent(String parameterValue, ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler ){
		PComboBox combo = createEnumComponent(parameterValue, metaParameter, node, rAMLEditEventHandler);
		int width = (((RAMLEnum)metaParameter.getValueType()).getLongestTextLength()>=15?2:1);
		gbc.setColumnWidth(width);
		gbc.fillHorizontal();

		propertyPanel.add(combo, gbc);
		gbc.fillHorizontal();
		gbc.setColumnWidth(1);
		createRelatedParamComponent(gbc, node, metaParameter, propertyPanel);
	}
	
	/**
	 * Lays out a bit list: an info label on the first row, then one row per bit with its text and
	 * either a read-only label for a fixed bit or a true/false combo. The label and every per-bit
	 * component join one RAMLUIGroup, stored in uiGroups under the group's name. A later group
	 * with the same name replaces it in the map.
	 */
	protected static void createBitComponents(String parameterValue, ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler,
			Map<String, RAMLUIGroup> uiGroups){
		
		RAMLBitList rAMLBitList = (RAMLBitList)metaParameter.getValueType();
		
		gbc.setColumnWidth(1);
		gbc.fillHorizontal();
		gbc.setLeftInset(12);
		
		PLabel infoText = PLabel.createValueText();
		propertyPanel.add(infoText, gbc);
		RAMLUIGroup group = new RAMLUIGroup(metaParameter.getFullName(),
				infoText, metaParameter);
		// A missing value is shown as "0".
		group.setInfoText(parameterValue == null ? "0" : parameterValue);
		
		gbc.nextRow();
		for (RAMLBit b : rAMLBitList.getBits()) {
			propertyPanel.add(PLabel.createSystemText(b.getText() + ":"), gbc);
			gbc.nextColumn();
			JComponent comp = null;
			if (b.isFixed()) {
				comp = createUnmodifiableBitComponent(parameterValue);	
			}
			else {
				comp =createBitComponent(parameterValue, metaParameter, node, rAMLEditEventHandler, b, uiGroups);
			}
			
			propertyPanel.add(comp, gbc);
			group.addUIComponent(comp);		
			gbc.nextRow();
		}
		
		// Restores normal insets after the 12-pixel left inset used for the bit rows.
		gbc.useNormalInsets();
		uiGroups.put(group.getName(), group);
	}
	
	/**
	 * The first entry is an empty item, also registered as the combo's empty item. An accepted
	 * value is selected directly when it is one of the texts. A numeric string that is not a text
	 * is treated as an index and resolved through getText, so "2" selects getText(2). Otherwise
	 * the default Integer index is validated as its decimal string, and its text, not the number,
	 * is written to the node and selected.
	 */
	private static PComboBox createEnumComponent(String parameterValue, RAMLMetaParameter metaParameter, RAMLNode node,
			RAMLEditEventHandler rAMLEditEventHandler){
		RAMLEnum rAMLEnum = (RAMLEnum)metaParameter.getValueType();
		PComboBox combo=new PComboBox();
		combo.setMandatoryEntry(metaParameter.isMandatory());
		combo.setEmptyItem("");
		combo.addItem("");
		for (String text : rAMLEnum.getTexts())
			combo.addItem(text);
		
		if (parameterValue != null && node.isValueAllowed(metaParameter, parameterValue).isOk()) 	{
			if ((RAMLEnumValidator.isNumber(parameterValue) && !rAMLEnum.getTexts().contains(parameterValue))) {
				combo.setSelectedItem(rAMLEnum.getText(Integer.parseInt(parameterValue)));
			}
			else {
				combo.setSelectedItem(parameterValue);
			}
		}
		else if (rAMLEnum.getDefaultValue() != null && node.isValueAllowed(metaParameter, ((Integer)rAMLEnum.getDefaultValue().getValue()).toString()).isOk()) {
			String defaultItem = rAMLEnum.getText(((Integer) rAMLEnum.getDefaultValue().getValue()).intValue());
			node.setValue(metaParameter, defaultItem);
			combo.setSelectedItem(defaultItem);
		} 
		combo.putClientProperty("RAML.Meta.Data", metaParameter);
		combo.addActionListener(rAMLEditEventHandler);
		return combo;
	}
	
	/**
	 * Offers the empty item and the strings "true" and "false". A non-blank value is parsed as an
	 * integer word, and the bit's state in it decides the selection; a blank or null value falls
	 * back to the bit's default. Fixed bits are disabled.
	 */
	private static PComboBox createBitComponent(String parameterValue, RAMLMetaParameter metaParameter, RAMLNode node,
			RAMLEditEventHandler rAMLEditEventHandler, RAMLBit bit, Map<String, RAMLUIGroup> uiGroups){
		
		PComboBox combo=new PComboBox();
		combo.setMandatoryEntry(metaParameter.isMandatory());
		combo.setEmptyItem("");
		combo.addItem("");
		combo.addItem(Boolean.TRUE.toString());
		combo.addItem(Boolean.FALSE.toString());
		
		if (parameterValue != null && !parameterValue.trim().equals("")) {
			combo.setSelectedItem((bit.isBitOn(Integer.parseInt(parameterValue))? Boolean.TRUE.toString(): Boolean.FALSE.toString()));
		} else {
			combo.setSelectedItem(bit.isDefaultOn()? Boolean.TRUE.toString(): Boolean.FALSE.toString());
		}
		if (bit.isFixed()) {
			combo.setEnabled(false);
		}
		combo.putClientProperty("RAML.Meta.Data", metaParameter);
		combo.putClientProperty("RAML.Bit.Name", metaParameter);
		combo.addActionListener(rAMLEditEventHandler);
		return combo;
	}
	
	
	/**
	 * Shows "true" only when the value is exactly the string "true"; any other value, including
	 * null or a number, shows "false".
	 */
	private static PLabel createUnmodifiableBitComponent(String parameterValue){
		PLabel unmodifieableComboBox = PLabel.createValueText("" + (Boolean.TRUE.toString().equals(parameterValue) ? true : false));
		return unmodifieableComboBox;
	}
	
	/**
	 * Adds an info icon in the next column, unstretched, when the parameter has related parameters
	 * or, for simple types, special values; hovering shows the HTML from createRelatedTooltTip.
	 * Header insets are applied afterward. When no icon is added, the constraints are left
	 * untouched.
	 */
	protected static void createRelatedParamComponent(ExtendedGridBagConstraints gbc, RAMLNode node,
			RAMLMetaParameter metaParameter,PPanel propertyPanel){
		
		boolean specials =  metaParameter.isSimpleType() && ((RAMLSimpleType)metaParameter.getValueType()).getSpecialValues().size() > 0;
		if (metaParameter.getRelatedParameters().getRelatedParams().size() > 0 || specials ) {
			gbc.nextColumn();
			gbc.fillNone();
			PLabel infoIcon = PLabel.createSystemText("");
			new InfoTip(infoIcon,createRelatedTooltTip(node, metaParameter));
			infoIcon.setIcon(RB.getImageIcon("RAML.Edit.Info_16_Icon"));
			propertyPanel.add(infoIcon,gbc);
			gbc.useHeaderInsets();
		}
	}
	
	protected static void createBooleanComponent(String parameterValue, ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler){
		
		propertyPanel.add(createBooleanComponent(parameterValue, metaParameter, node, rAMLEditEventHandler), gbc);
		createRelatedParamComponent(gbc, node, metaParameter, propertyPanel);
	}
	
	/**
	 * Items are the empty string and the Boolean objects TRUE and FALSE, so a selection must match
	 * those Boolean objects rather than their text. An accepted non-empty value is mapped through
	 * RAMLBooleanValidator.isValueTrue. Otherwise an accepted default is written to the node as
	 * "true" or "false" and selected; failing both, the empty item is selected.
	 */
	private static PComboBox createBooleanComponent(String parameterValue, RAMLMetaParameter metaParameter, RAMLNode node,
			RAMLEditEventHandler rAMLEditEventHandler){
		RAMLBoolean rAMLBoolean = (RAMLBoolean)metaParameter.getValueType();
		
		PComboBox combo=new PComboBox();
		combo.setMandatoryEntry(metaParameter.isMandatory());
		combo.setEmptyItem("");
		combo.addItem("");
		combo.addItem(Boolean.TRUE);
		combo.addItem(Boolean.FALSE);
		
		if(parameterValue!=null && !parameterValue.equals("") && node.isValueAllowed(metaParameter, parameterValue).isOk()){
			combo.setSelectedItem(RAMLBooleanValidator.isValueTrue(parameterValue));
		}else if(rAMLBoolean.getDefaultValue() != null && node.isValueAllowed(metaParameter, ((Boolean)rAMLBoolean.getDefaultValue().getValue()).toString()).isOk()) {
			node.setValue(metaParameter, ((Boolean)rAMLBoolean.getDefaultValue().getValue()).toString());
			combo.setSelectedItem(rAMLBoolean.getDefaultValue().getValue());
		}else {
			combo.setSelectedItem("");
		}
		combo.putClientProperty("RAML.Meta.Data", metaParameter);
		
		combo.addActionListener(rAMLEditEventHandler);
		return combo;
	}

	protected static void createIPComponent(String parameterValue, ExtendedGridBagConstraints gbc,
			RAMLMetaParameter metaParameter, RAMLNode node, PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler){
		
		propertyPanel.add(createIPComponent(parameterValue, metaParameter, node, rAMLEditEventHandler), gbc);
	}
	
	/**
	 * The value type must be a RAMLString; its string default is passed to setTextFieldValues like
	 * that of any other text field.
	 */
	public static PIpAddressField createIPComponent(String parameterValue, RAMLMetaParameter metaParameter, RAMLNode  node,
			RAMLEditEventHandler rAMLEditEventHandler){
		PIpAddressField ipTxtField = null;
		    RAMLString rAMLString = (RAMLString)metaParameter.getValueType();
			ipTxtField = new PIpAddressField();
			RAMLDefaultValue def = rAMLString.getDefaultValue();
			String defaultValue = def == null ? null : "" + (String)def.getValue();
			setTextFieldValues(parameterValue, defaultValue, metaParameter, node, ipTxtField, rAMLEditEventHandler);
		
		return ipTxtField;
	}

	/**
	 * Dispatches on the parameter. The IPv4 flag is checked first and takes precedence over the
	 * base type; then the base-type string picks the builder, and an unknown type gets a plain
	 * text field. A parameter that is not a simple type adds nothing. Each builder starts with a
	 * one-column span.
	 */
	public static void createSimpleTypeComponent(String value, RAMLMetaParameter metaParameter, RAMLNode node, ExtendedGridBagConstraints gbc,
			PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler, Map<String, RAMLUIGroup> uiGroups){
		if(metaParameter.isSimpleType()){
			String bType = ((RAMLSimpleType)metaParameter.getValueType()).getBaseType();
			gbc.setColumnWidth(1);
			if(metaParameter.isIPv4Address()){
				createIPComponent(value, gbc, metaParameter, node, propertyPanel, rAMLEditEventHandler);
			}else if(bType.equals("boolean")){
				createBooleanComponent(value, gbc, metaParameter, node, propertyPanel, rAMLEditEventHandler);
			}else if(bType.equals("enumeration")){
				createEnumComponent(value, gbc, metaParameter, node, propertyPanel, rAMLEditEventHandler);
			}else if(bType.equals("decimal")){
				createDecimalComponent(value, gbc, metaParameter, node, propertyPanel, rAMLEditEventHandler);
			}else if(bType.equals("integer")){
				createIntegerComponent(value, gbc, metaParameter, node, propertyPanel, rAMLEditEventHandler);
			}else if(bType.equals("bit")){
				createBitComponents(value, gbc, metaParameter, node, propertyPanel, rAMLEditEventHandler, uiGroups);
			}else if(bType.equals("string")){
				createStringComponent(value, gbc, metaParameter, node, propertyPanel, rAMLEditEventHandler);
			}else{
				createCommonComponent(value, gbc, metaParameter, node, propertyPanel, rAMLEditEventHandler);
			}
		}
	}
	
	/**
	 * Adds a row for the node's instance parameter: a label carrying the descriptive tooltip,
	 * followed by the editor, whose value is the node's id. Returns without touching the
	 * constraints when the node has no undeleted instance parameter.
	 */
	public static void createInstanceParameterComponent(ExtendedGridBagConstraints gbc, RAMLNode node,
			PPanel propertyPanel, RAMLEditEventHandler rAMLEditEventHandler, Map<String, RAMLUIGroup> uiGroups){
		RAMLMetaParameter instanceParam = getInstanceParameter(node.getMetaParameters());
		if (instanceParam == null) {
			return;
		}
		gbc.nextRow();
		gbc.useNormalInsets();
		PLabel paramLbl = PLabel.createSystemText(instanceParam.getFullName()+ ":");
		paramLbl.setAutoTooltipEnabled(false);
		paramLbl.setToolTipText(createTooltTip(node, instanceParam));
		propertyPanel.add(paramLbl, gbc);
		gbc.nextColumn();
		gbc.fillHorizontal();
		   String instanceValue = node.getId();
		   gbc.useNormalInsets();
		// A parameter is shown read-only only when it is both set by the system and unmodifiable;
		// either flag alone still gets an editor.
		if (instanceParam.isSetByTheSystem() && instanceParam.isUnModifiable()) {
			createUnmodifiableComponent(instanceValue, instanceParam, gbc, propertyPanel,node);
		} else {
			createSimpleTypeComponent(instanceValue, instanceParam, node, gbc, propertyPanel, rAMLEditEventHandler, uiGroups);
		}
		
		gbc.useHeaderInsets();
	}
	
	/**
	 * Shows a value as a read-only label. A null value for a parameter not set by the system is
	 * replaced by getDefaultValue's text, which is also written to the node. Numeric simple types
	 * not set by the system get their unit appended after a space, so value 30 with unit "s" shows
	 * "30 s".
	 */
	public static void createUnmodifiableComponent(String value, RAMLMetaParameter metaParameter, ExtendedGridBagConstraints gbc, PPanel propertyPanel,RAMLNode node){
		StringBuilder valueBuilder = new StringBuilder();
		if (value == null && !metaParameter.isSetByTheSystem()) {
			valueBuilder.append(getDefaultValue(metaParameter));
			node.setValue(metaParameter, getDefaultValue(metaParameter));
		} else {
		    valueBuilder.append(value);
		}
		
		if (metaParameter.isSimpleType() && !metaParameter.isSetByTheSystem()) {
			RAMLSimpleType s = (RAMLSimpleType) metaParameter.getValueType();
			if(s.getBaseType().equals("decimal") || s.getBaseType().equals("integer")){
				RAMLNumber rangeValue = (RAMLNumber) s;
				valueBuilder.append(" ");
				valueBuilder.append(rangeValue.getUnitType());
			}
		}
		propertyPanel.add(PLabel.createValueText(valueBuilder.toString()), gbc);
	}
	
	/**
	 * Builds HTML with the parameter name and its short description. It adds a localized note when
	 * the modification type is "cellShudown" or "objectLocking", the latter formatted with the
	 * node name. TextUtils.textWrap wraps the result at 80 characters.
	 */
	public static String createTooltTip(RAMLNode node, RAMLMetaParameter metaParameter) {
		StringBuilder sb = new StringBuilder();
		sb.append("<HTML>");
		sb.append(metaParameter.getName());
		if (metaParameter.getShortDescription() != null) {	
			sb.append("<BR>");
			sb.append(metaParameter.getShortDescription().getDescription());
		}
		if("cellShudown".equals(metaParameter.getModificationType())){
			sb.append("<BR>");
			sb.append(RB.getString("RAMLEdit.Requires.Cell.Shutdown"));
		}
		if("objectLocking".equals(metaParameter.getModificationType())){
			sb.append("<BR>");
			Object[] args ={node.getName()};
			sb.append(MessageFormat.format(RB.getString("RAMLEdit.Requires.Requires.MO.Locking"),args));
		}
		sb.append("</HTML>");
		return TextUtils.textWrap(sb.toString(), 80);
	}
	
	/**
	 * Builds the info-icon HTML in two parts. First comes a special-values list of "text=value"
	 * lines under a localized heading. Then comes one localized line per related parameter not
	 * marked hidden, with the parameter's full name appended when the node knows it and its
	 * description after a colon. Only the related part is wrapped at 80 characters with "<BR>"
	 * breaks.
	 */
	public static String createRelatedTooltTip(RAMLNode node, RAMLMetaParameter metaParameter) {
		StringBuilder sb = new StringBuilder();
		sb.append("<HTML>");
		StringBuilder builderSvals = new StringBuilder();
		StringBuilder builderRelated = new StringBuilder();
		boolean specials = metaParameter.isSimpleType() && ((RAMLSimpleType)metaParameter.getValueType()).getSpecialValues().size() > 0;
		if (specials) {
			List sp = ((RAMLSimpleType)metaParameter.getValueType()).getSpecialValues();
			builderSvals.append(RB.getString("RAMLEdit.Special.Values"));
			builderSvals.append("<BR>");
			for (Object specialValues : sp) {
				RAMLSpecialValue so = (RAMLSpecialValue) specialValues;
				builderSvals.append(so.getText());
				builderSvals.append("=");
				builderSvals.append(so.getValue().toString());
				builderSvals.append("<BR>");
			}
			builderSvals.append("<BR>");
		}
		
		for (RAMLRelatedParameter rp : metaParameter.getRelatedParameters().getRelatedParams()) {
			// Boolean.valueOf treats anything other than a case-insensitive "true", including
			// null, as not hidden.
			boolean hidden = Boolean.valueOf(rp.getHidden());
			if(!hidden ){
				String pname = rp.getParamName();
				RAMLMetaParameter prm = node.getMetaParameter(rp.getClassName(), pname);
				String paramName = pname;
				if (prm != null) {
					paramName += " (" + prm.getFullName() + ")";
				}
				Object[] args ={paramName,rp.getClassName()};
				builderRelated.append(MessageFormat.format(RB.getString("RAMLEdit.Related.To"),args));
				if (rp.getDescription() != null) {
					builderRelated.append(": " + rp.getDescription().getDescription());
				}
				builderRelated.append("<BR>");
			}
		}
		// The overall related-parameters description is shown only when no visible related
		// parameter produced a line.
		if (builderRelated.length() == 0 && metaParameter.getRelatedParameters().getDescription() != null) {
			builderRelated.append(metaParameter.getRelatedParameters().getDescription().getDescription());
		}
		sb.append(builderSvals.toString());
		sb.append(TextUtils.textWrap(builderRelated.toString(), "<BR>", 80));
		
		sb.append("</HTML>");
		return sb.length() == 0? null : sb.toString();
	}
}

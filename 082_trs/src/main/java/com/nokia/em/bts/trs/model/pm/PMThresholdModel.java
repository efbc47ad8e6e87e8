/*
 * Holds the display settings for one counter in the threshold dialog: unit type, on/off status,
 * color, default value and dialog title. parserThresholdAtrributes fills the first three from
 * attribute strings. The getters derive resource keys by adding a fixed prefix to counter or title
 * names. Once a conditional default text is set, updateCondtionDefaultValue can pick the default
 * value from an index.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.util.Helper;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * The model for PmMeasurementThreshold service.
 * 
 */
public class PMThresholdModel {

	private Number myDefaultValue;
	private boolean isShown = false;
	private ValueType myValueType;
	private Color myCounterColor;
	private String myThresholdDialogTitle;
	private String myConditonalDefaultValue;
	private Logger myLogger;

	public static enum ValueType {
		DOUBLE_PERCENTAGE_TYPE, SECONDS_TYPE, INTEGER_PERCENTAGE_TYPE, PACKET_TYPE, KBYTE_TYPE, ERROR_TYPE, BLOCK_TYPE, MICROSECONDS_TYPE
	};

	private static final String[] STATU_TYPES = { "On", "Off" };
	private static final String[] UNIT_TYPES = { "%", "Seconds", "Percentage", "Packets", "kilobytes", "phase error", "Blocks", "microseconds" };
	private static final String PREFIX_TEXT = "PmGui.PmMeasThresholdDialogView_";
	private static final String POSTFIX_TOOLTIP_TEXT = "_Tooltip_Text";

	public PMThresholdModel(Logger aLogger) {
		myLogger = aLogger;
	}
	
	public void parserThresholdAtrributes( final String aUnit, final String aStatus, final String aColor ) {
		this.parserUnit(aUnit);
		this.parserStatus(aStatus);
		this.myCounterColor = Helper.getColorObject(aColor, myLogger);
	}

	private void parserUnit(final String aStr) {
		// Unit strings match case-insensitively against UNIT_TYPES, whose order follows ValueType.
		// An unknown unit leaves the type unchanged, which is null at first, and a null unit
		// throws NullPointerException.
		if (aStr.equalsIgnoreCase(UNIT_TYPES[0])) {
			myValueType = ValueType.DOUBLE_PERCENTAGE_TYPE;
		} else if (aStr.equalsIgnoreCase(UNIT_TYPES[1])) {
			myValueType = ValueType.SECONDS_TYPE;
		} else if (aStr.equalsIgnoreCase(UNIT_TYPES[2])) {
			myValueType = ValueType.INTEGER_PERCENTAGE_TYPE;
		} else if (aStr.equalsIgnoreCase(UNIT_TYPES[3])) {
			myValueType = ValueType.PACKET_TYPE;
		} else if (aStr.equalsIgnoreCase(UNIT_TYPES[4])) {
			myValueType = ValueType.KBYTE_TYPE;
		} else if (aStr.equalsIgnoreCase(UNIT_TYPES[5])) {
			myValueType = ValueType.ERROR_TYPE;
		} else if (aStr.equalsIgnoreCase(UNIT_TYPES[6])) {
			myValueType = ValueType.BLOCK_TYPE;
		} else if (aStr.equalsIgnoreCase(UNIT_TYPES[7])) {
			myValueType = ValueType.MICROSECONDS_TYPE;
		}
	}
	
	private void parserStatus(final String aStr) {
		// Anything other than On or Off is logged as an error and keeps the previous status, which
		// is false at first.
		if (aStr.equalsIgnoreCase(STATU_TYPES[0])) {
			isShown = true;
		} else if (aStr.equalsIgnoreCase(STATU_TYPES[1])) {
			isShown = false;
		} else {
			myLogger.error("The Status Attribute - " + aStr + " is incorrect format.");
		}
	}
	
	public String getCounterLabelName( final String aCounterName ) {
		// For example, counter Delay gives PmGui.PmMeasThresholdDialogView_Delay, and its tooltip
		// key adds _Tooltip_Text to that.
		return PREFIX_TEXT + aCounterName;
	}
	
	public String getTooltipText( final String aCounterName ) {
		return PREFIX_TEXT + aCounterName + POSTFIX_TOOLTIP_TEXT;
	}

	public boolean isCounterStatus() {
		return isShown;
	}
	
	public ValueType getValueType() {
		return myValueType;
	}

	public Color getCounterColor() {
		return myCounterColor;
	}

	/**
	 * @return the myDefaultValue
	 */
	public Number getDefaultValue() {
		return myDefaultValue;
	}

	/**
	 * @param aMyDefaultValue the myDefaultValue to set
	 */
	public void setDefaultValue(Number aMyDefaultValue) {
		myDefaultValue = aMyDefaultValue;
	}
	
	public void updateCondtionDefaultValue( final int aIndex ) {
		// Only this exact text, in any case, has a rule: index 1 gives 180, index 2 gives 60 and
		// any other index clears the default. Other texts leave the default as it was.
		if ( myConditonalDefaultValue != null && myConditonalDefaultValue.equalsIgnoreCase("For E1=180 and for T1=60") ) {
			if ( aIndex == 1 ) {
				myDefaultValue = Integer.parseInt("180");
			} else if (aIndex == 2) {
				myDefaultValue = Integer.parseInt("60");
			} else {
				myDefaultValue = null;
			}
		}
	}
	
	public void setCondtionDefaultValue( final String aStr ) {
		myConditonalDefaultValue = aStr;
	}
	
	public boolean isCondtionDefaultValue() {
		// True for any set text, including one that updateCondtionDefaultValue does not recognise.
		return myConditonalDefaultValue != null;
	}
	
	public String getThresholdDialogTitle() {
		return PREFIX_TEXT + myThresholdDialogTitle;
	}
	
	public void setThresholdDialogTitle( final String aStr ) {
		// Splitting on single spaces and rejoining removes them, so Packet Loss becomes
		// PacketLoss, and the title key is the prefix plus that.
		String[] strings = aStr.split( " " );
		StringBuffer str = new StringBuffer();
		for ( int i = 0; i < strings.length; i++ ) {
			str.append( strings[i] );
		}
		myThresholdDialogTitle = str.toString();
	}
}

/*
 * Holds the fixed description of one performance indicator and its chart presentation settings.
 * Presentation values are kept as the raw strings they were set with and are interpreted on every
 * read. The colour is parsed into an AWT Color, and the marker type is mapped to an integer code.
 * A missing or unreadable value gives null or -1 instead of an error.
 */
package com.nokia.em.bts.gui.common.pm;

import java.awt.Color;

import org.apache.log4j.Logger;

public class PIData {
	private String myID;
	private String myName;
	private String myAbbreviation;
	private String myDescription;
	private String myGroup;
	private String myColor;// "R-G-B", e.g. "254-212-0"
	private String myValueMarkerType;// "SQUARE"
	private String myDisplayName;
	private String myLegend;
	private Logger myLogger = Logger.getLogger(PIData.class);
	// whether this PI is shown in the PM summary view
	private Boolean showInSumView = false;

	public PIData(String id, String name, String abbreviation, String description, String group) {
		myID = id;
		myName = name;
		myAbbreviation = abbreviation;
		myDescription = description;
		myGroup = group;
	}

	/**
	 * Package-private so PIGroupModel can look up a PI's name, abbreviation, description and group
	 * by ID.
	 */
	String getName() {
		return myName;
	}

	String getAbbreviation() {
		return myAbbreviation;
	}
	String getDescription() {
		return myDescription;
	}
	String getGroup() {
		return myGroup;
	}
	public void setColor (String color){
		myColor = color;
	}
	public Color getColor(){
		if (myColor == null ){
			return null;
		}

		// expected format is "R-G-B", e.g. "254-212-0"
		String[] colors = myColor.split("-");

		// "254-212-0" splits into three parts, while "254-212" gives only two and is rejected
		// here.
		if (colors.length != 3) {
			myLogger.error("PIData: RBG Color is not correct " + myColor);
			// return null as we can not parse this out
			return null;
		}

		int r; int g; int b;
		// An empty or non-numeric part, as in "254--0", fails here and is handled the same way as
		// a wrong part count.
		try {
			r = Integer.parseInt(colors[0]);
			g = Integer.parseInt(colors[1]);
			b = Integer.parseInt(colors[2]);

		} catch (NumberFormatException ex) {
			myLogger.error("PIData: RBG Color is not correct " + myColor);

			// return null as we can not parse this out
			return null;
		}
		Color color = new Color(r, g, b);

		return color;
	}

	public void setValueMarkerType(String valueMarkerType){
		myValueMarkerType = valueMarkerType;
	}
	/**
	 * getValueMarkerType
	 * <p>
	 * -1: default setting, 0: CIRCLE, 1: SQUARE, 2: TRIANGLE	
	 * </p>
	 */
	public int getValueMarkerType(){
		if (myValueMarkerType == null){
			return -1 ;
		}

		// Matching ignores case, so "square" also gives 1; any unrecognised text gives the same -1
		// as an unset value.
		if (myValueMarkerType.equalsIgnoreCase("CIRCLE")){
			return 0;
		}else if (myValueMarkerType.equalsIgnoreCase("SQUARE")){
			return 1;
		}else if (myValueMarkerType.equalsIgnoreCase("TRIANGLE")){
			return 2;
		}


		return -1; //return default one
	}

	public void setDisplayName(String displayName){
		myDisplayName = displayName;
	}

	public String getDisplayName(){
		return myDisplayName;
	}

	public void setLegend(String legend){
		myLegend = legend;
	}

	public String getLegend(){
		return myLegend;
	}
	public void setMyID(String id){
		myID = id;
	}

	public String getID(){
		return myID;
	}

	/**
	 * The abbreviation, not the name, is the text used wherever this object is rendered through
	 * toString.
	 */
	public String toString(){
		return myAbbreviation;
	}

	public Boolean getShowInSumView() {
		return showInSumView;
	}

	public void setShowInSumView(Boolean showInSumView) {
		this.showInSumView = showInSumView;
	}
}

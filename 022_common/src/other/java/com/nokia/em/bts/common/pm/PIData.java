/*
 * Holds one performance indicator's metadata: id, name, abbreviation, description, group and unit
 * are set at construction, while colour, marker type, display name, legend and the summary-view
 * flag are set afterwards. Colour and marker type are stored as text and converted only when read.
 */
package com.nokia.em.bts.common.pm;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * This class stores the information of Performance indicator metadata.
 *
 */
public class PIData {

	private String myID;
	private String myName;
	private String myAbbreviation;
	private String myDescription;
	private String myGroup;
	private String myColor;
	private String myValueMarkerType;
	private String myDisplayName;
	private String myLegend;
	private Boolean myShowInSumView = false;
	private Logger myLogger = Logger.getLogger(PIData.class);
	private String myUnit;

	public PIData(String nodeID, String nodeName, String nodeAbbr, String nodeDesc, 
			String nodeGroup, String unit) {
		super();
		myID = nodeID;
		myName = nodeName;
		myAbbreviation = nodeAbbr;
		myDescription = nodeDesc;
		myGroup = nodeGroup;
		myUnit = unit;
	}

	String getName() {
		return myName;
	}

	public String getAbbreviation() {
		return myAbbreviation;
	}

	String getDescription() {
		return myDescription;
	}

	String getGroup() {
		return myGroup;
	}
	
	public void setColor(String color) {
		myColor = color;
	}

	/**
	 * Parses the stored colour as three dash-separated decimal components, for example
	 * "255-0-128". Returns null when no colour is set, when there are not exactly three parts, or
	 * when a part is not an integer. Components outside 0 to 255 make the AWT Color constructor
	 * throw IllegalArgumentException.
	 */
	public Color getColor() {
		if (myColor == null) {
			return null;
		}
		String[] rgb = myColor.split("-");
		if (rgb.length != 3) {
			myLogger.error("PIData: RBG Color is not correct " + myColor);
			return null;
		}
		int r, g, b;
		try {
			r = Integer.parseInt(rgb[0]);
			g = Integer.parseInt(rgb[1]);
			b = Integer.parseInt(rgb[2]);
		} catch (NumberFormatException e) {
			myLogger.error("PIData: RBG Color is not correct " + myColor);
			return null;
		}
		return new Color(r, g, b);
	}

	public void setValueMarkerType(String valueMarkerType) {
		myValueMarkerType = valueMarkerType;
	}

	/**
	 * Maps the stored name case-insensitively: CIRCLE to 0, SQUARE to 1, TRIANGLE to 2; null or
	 * any other text gives -1.
	 */
	public int getValueMarkerType() {
		if (myValueMarkerType == null) {
			return -1;
		} else if("CIRCLE".equalsIgnoreCase(myValueMarkerType)){
			return 0;
		} else if("SQUARE".equalsIgnoreCase(myValueMarkerType)){
			return 1;
		} else if("TRIANGLE".equalsIgnoreCase(myValueMarkerType)){
			return 2;
		}
		return -1;
	}

	public void setDisplayName(String displayName) {
		myDisplayName = displayName;
	}

	public String getDisplayName() {
		return myDisplayName;
	}

	public void setLegend(String legend) {
		myLegend = legend;
	}

	public String getLegend() {
		return myLegend;
	}

	public void setMyID(String id) {
		myID = id;
	}

	public String getID() {
		return myID;
	}

	/**
	 * Returns the abbreviation whenever the object is rendered as text.
	 */
	@Override
	public String toString() {
		return myAbbreviation;
	}

	public Boolean getShowInSumView() {
		return myShowInSumView;
	}

	public void setShowInSumView(Boolean showInSumView) {
		this.myShowInSumView = showInSumView;
	}

	public String getUnit() {
		return myUnit;
	}

}

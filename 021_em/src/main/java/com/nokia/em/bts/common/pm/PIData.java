/*
 * Holds the identity, description, group and unit of one data item, plus display settings kept as
 * raw strings and turned into usable values only when read. Color and marker type are parsed on
 * every getter call, so a bad setting is noticed only at read time, where it is logged or mapped
 * to a fallback. toString yields the abbreviation, so lists that show the object display that.
 */
package com.nokia.em.bts.common.pm;

import java.awt.Color;

import org.apache.log4j.Logger;

public class PIData 
{
    private String myID;
    private String myName;
    private String myAbbreviation;
    private String myDescription;
    private String myGroup;
    
    
    private  String myColor; 
    
    private  String myValueMarkerType; 
    
    private  String myDisplayName; 
    
    private  String myLegend; 
    private Boolean showInSumView = false;
    
    private Logger myLogger = Logger.getLogger(PIData.class);
    
    private String myUnit;

    public PIData(String anID, String aName, String anAbbreviation, String aDescription, String aGroup, String anUnit) {
        myID = anID;
        myName = aName;
        myAbbreviation = anAbbreviation;
        myDescription = aDescription;
        myGroup = aGroup;
        myUnit = anUnit;

    }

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
    public void setColor(String color) {
        myColor = color;
    }
    
    /**
     * Parses the stored "r-g-b" text on each call; for example "255-128-0" gives red 255, green
     * 128 and blue 0. Returns null when nothing is set, when the text does not split into exactly
     * three parts, or when a part is not an integer; a part outside 0 to 255 makes the Color
     * constructor throw IllegalArgumentException instead.
     */
    public Color getColor(){
        if (myColor == null)
        {
            return null;
        }
        String[] rgb = myColor.split("-");
        if (rgb.length != 3)
        {
            myLogger.error("PIData: RBG Color is not correct " + myColor);
            return null;
        }
        int r = 0;
        int g = 0;
        int b = 0;
        try
        {
            r = Integer.parseInt(rgb[0]);
            g = Integer.parseInt(rgb[1]);
            b = Integer.parseInt(rgb[2]);
        }catch(NumberFormatException e)
        {
           myLogger.error("PIData: RBG Color is not correct " + myColor);
           return null;
        }
        return new Color(r, g, b);
    }
    
    
    
    public void setValueMarkerType(String markerType) {
        myValueMarkerType = markerType;
    }
    
    /**
     * Maps the stored name, ignoring case, to 0 for circle, 1 for square and 2 for triangle; null
     * or any other name gives -1.
     */
    public int getValueMarkerType(){
        if (myValueMarkerType == null)
        {
            return -1;
        }
        if (myValueMarkerType.equalsIgnoreCase("CIRCLE"))
        {
            return 0;
        } else if (myValueMarkerType.equalsIgnoreCase("SQUARE"))
        {
            return 1;
        } else if (myValueMarkerType.equalsIgnoreCase("TRIANGLE"))
        {
            return 2;
        } else
        {
            return -1;
        }
    }
    
    public void setDisplayName(String displayName) {
        myDisplayName = displayName;
    }

    public String getDisplayName(){
        return myDisplayName;
    }
    
    public void setLegend(String legend) {
        myLegend = legend;
    }

    public String getLegend(){
        return myLegend;
    }
    
    public void setMyID(String id)
    {
       myID = id;
    }
    
    public String getID() {
        return myID;
    }

    public String toString() {
        return myAbbreviation;
    }
    
    

    public Boolean getShowInSumView() {
    	return showInSumView; 
    }

    public void setShowInSumView(Boolean showInSumView) {
    	this.showInSumView = showInSumView;
    }

	public String getUnit() {
		return myUnit;
	}
	
	public void setUnit(String unit) {
		myUnit = unit;
	}
}

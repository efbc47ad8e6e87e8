package com.nokia.em.bts.common.hwmodel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * This class holds the antenna configuration for one band
 * 
 */
public class AntennaBand
{
    /**
     * Antenna frequency band, when it's empty
     */
    public static final String NULL_BAND = "";

    /**
     * Antenna frequency band
     */
    private String myFrequencyBand = NULL_BAND;

    /**
     * Beam width of the antenna in degrees
     */
    private Integer myBeamWidth;

    /**
     * Maximum gain of the antenna 
     */
    private Double myGain;
    
    /**
     * Antenna frequency band in String type
     */
    private String myFrequencyBandStr = "";
    
    /**
     * Antenna frequency band in String type for siteconf
     */
    private String myFrequencyBandStrforSiteConf = "";
    
    /**
     * Beam width in String
     */
    private String myBeamWidthStr = "";
    
    /**
     * Gain in String type
     */
    private String myGainStr = "";
    
    /**
     * Antenna Band constructor
     * @param antennaFrequencyBand Antenna frequency band
     * @param beamWidth Beam width
     * @param gain Antenna gain
     */
    public AntennaBand(String antennaFrequencyBand, Integer beamWidth, Double gain)
    {
        myFrequencyBand = antennaFrequencyBand;
        myBeamWidth = beamWidth;
        myGain = gain;
    }

    /**
     * Antenna band constructor from string.
     * 
     * @param band Band value in format <antennaFrequencyBand>,<beamWidth>,<gain>
     */
    public AntennaBand(String band)
    {
        // The string must have at least three comma-separated parts, otherwise the split throws
        // ArrayIndexOutOfBoundsException, and a non-numeric width or gain throws
        // NumberFormatException. For example "X,65,17.5" gives width 65 and gain 17.5.
        final String bandName = band.split(",")[0];
        myFrequencyBand = bandName;
        myFrequencyBandStrforSiteConf = bandName;
        myBeamWidth = (Integer.valueOf(band.split(",")[1]));
        myGain = (Double.valueOf(band.split(",")[2]));
    }
    
    /**
     * Antenna band constructor from string for siteconf.
     * 
     * @param band Band value in format <antennaFrequencyBand>,<beamWidth>,<gain>
     * @param forSiteConf the string values are parsed from band only when true
     */
    public AntennaBand(String band, boolean forSiteConf)
    {
    	 // With false the object stays empty: all string fields are "" and the typed fields stay
    	 // null.
    	 if (forSiteConf)
         {
    		 // Missing trailing parts leave their strings empty, so "X,65" sets only the band and
    		 // the width. Values are kept as raw text and never parsed into the typed fields.
    		 String[] bands = band.split(",");
    		 int length = bands.length;
    		 if(length > 0)
    		 {
    			 myFrequencyBandStr = bands[0];
    		 }
    	 
    		 if(length > 1)
    		 {
    			 myBeamWidthStr = bands[1];
    		 }
    		
    		 if(length > 2)
    		 {
    			 myGainStr = bands[2];
    		 }  		
    	}
    }
    
    /**
     * Antenna band copy constructor. Copies the value of one band to another.
     * @param copy Antenna band to be copied
     */
    public AntennaBand(AntennaBand copy)
    {
        myFrequencyBand = copy.myFrequencyBand;
        myBeamWidth = copy.myBeamWidth;
        myGain = copy.myGain;
        // All seven fields are copied, so typed and string forms both survive a copy.
        myFrequencyBandStr = copy.myFrequencyBandStr;
        myFrequencyBandStrforSiteConf = copy.myFrequencyBandStrforSiteConf;
        myBeamWidthStr = copy.myBeamWidthStr;
        myGainStr = copy.myGainStr;
    }
    
    /**
     * Antenna band constructor, which does nothing
     */
    public AntennaBand()
    {
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Unset values print as "null", so a default instance gives ",null,null". This is the same
        // comma format the single-string constructor parses, but that constructor fails on "null".
        return myFrequencyBand + "," + myBeamWidth + "," + myGain;
    }
    
    /**
     * Return whether frequency band, beam width and gain are all unset.
     * @return true if it's empty
     */    
    public boolean isEmpty()
    {
        // An empty-string band counts as unset, the same as null.
        return ((myFrequencyBand == null || NULL_BAND.equals(myFrequencyBand))
                && myBeamWidth == null && myGain == null);
    }
    
    /**
     * Return whether all the string values are blank.
     * @return true if it's empty
     */
    public boolean isEmptyStr()
    {
    	// Covers only the string fields, so an object built from typed values still counts as
    	// string-empty.
    	return (myFrequencyBandStr.trim().isEmpty() && myBeamWidthStr.trim().isEmpty() && myGainStr.trim().isEmpty());
    }

    /**
     * Getter method for frequency band
     * @return The frequency band
     */
    public String getFrequencyBand()
    {
        return myFrequencyBand;
    }


    /**
     * Getter method for frequency band in string type
     * @return The frequency band in String type
     */
    public String getFrequencyBandStr()
    {
        return myFrequencyBandStr;
    }


    /**
     * Getter method for frequency band in string type for siteconf 
     * @return The frequency band in String type for siteconf
     */
    public String getFrequencyBandStrforSiteConf()
    {
        return myFrequencyBandStrforSiteConf;
    }
    /**
     * getter method for beamWidth
     * @return The beamWidth
     */
    public Integer getBeamWidth()
    {
        return myBeamWidth;
    }

    /**
     * getter method for beamWidth in string type
     * @return The beamWidth in String type
     */
    public String getBeamWidthStr()
    {
        return myBeamWidthStr;
    }
    /**
     * getter method for gain
     * @return The gain
     */
    public Double getGain()
    {
        return myGain;
    }

    /**
     * getter method for gain in string type
     * @return The gain in String type
     */
    public String getGainStr()
    {
    	String result = myGainStr;
    	
    	// The decimal separator is fixed to '.', so the output does not depend on the default
    	// locale.
    	DecimalFormatSymbols otherSymbols = new  DecimalFormatSymbols();
    	otherSymbols.setDecimalSeparator('.');
    	// Always one decimal place: "17" becomes "17.0" and "17.25" is rounded to one decimal.
    	DecimalFormat formatter = new DecimalFormat("0.0", otherSymbols);
    	try
    	{
    		// Empty or non-numeric text makes Double.valueOf throw, and the raw string is then
    		// returned unchanged.
    		result = formatter.format(Double.valueOf(myGainStr));
    	}
    	catch(Exception e)
    	{
    		// Not a number, the raw value is returned
    	}
    	
        return result;
    }

    /**
     * setter method for frequency band
     * @param antennaFrequencyBand The frequency band
     */
    public void setFrequencyBand(String antennaFrequencyBand)
    {
        myFrequencyBand = antennaFrequencyBand;
    }
    
    public void setBeamWidth(Integer value)
    {
        myBeamWidth = value;
    }

    public void setGain(Double value)
    {
        myGain = value;
    }
}

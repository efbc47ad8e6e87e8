package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.Unit;

import org.apache.log4j.Logger;

/**
 * Unit model for the GPS receiver; it tracks self-survey progress and GPS mode and fires property
 * changes when either one changes.
 */
public class GPSModel extends UnitModel
{

    /** GPS Self Survey progress. */
    private int myGpsSelfSurveyProgress = -1;
    
    /** Current mode for GPS. */
    private String myGSPMode;
    
    /** Property when GPS mode has changed. */
    public static final String PROPERTY_GPS_MODE_CHANGED = "gpsModeChanged";

    private static final Logger log = Logger.getLogger(GPSModel.class);    
    
    /**
     * Constructor.
     * @param  aUnit      Related unit
     */
    public GPSModel(final Unit aUnit)
    {
        super(aUnit);
        // Only the public constructor enables events; both constructors read the attributes at
        // once, so the mode and progress fields are set before the first refresh.
        enableEvents();
        handleCustomAttributes();
    }

    protected GPSModel(final Unit aUnit, final long aCreationInfo)
    {
        super(aUnit, aCreationInfo);
        handleCustomAttributes();
    }

	/**
	 * Gets the self survey progress.
	 * @return Progress as integer.
	 */
	public int getSelfSurveyProgress()
	{
		return myGpsSelfSurveyProgress;
	}
    
    /**
     * Get gps longitude value.
     * @return Longitude.
     */
    public String getLongitude()
    {
        return myUnit.getCustomAttributeValue("GpsLongitude");
    }

    /**
     * Get gps latitude value.
     * @return Latitude.
     */
    public String getLatitude()
    {
        return myUnit.getCustomAttributeValue("GpsLatitude");
    }

    /**
     * Get gps altitude value.
     * @return Altitude.
     */
    public String getAltitude()
    {
        return myUnit.getCustomAttributeValue("GpsAltitude");
    }

    /**
     * Returns latitude value as a String.
     * @return String presentation of latitude..
     */
    public String getLatitudeText()
    {
        String returnVal;
        String value;
        
        returnVal = myRB.getString("ModuleGPS_Updating_Text");
        value = getLatitude();
        if (value == null || value.equals("Unknown"))
        {
            return returnVal;
        }

        int index = value.indexOf("-");
        String ind = "N";
        if (index > -1)
        {
            ind = "S";
            value = value.replace("-", "");
        }

        return convertLocation(value, ind);
    }

    /**
     * Returns longitude value as a String.
     * @return String presentation of longitude..
     */
    public String getLongitudeText()
    {
        String returnVal;
        String value;
        
        returnVal = myRB.getString("ModuleGPS_Updating_Text");
        value = getLongitude();
        if (value == null || value.equals("Unknown"))
        {
            return returnVal;
        }

        int index = value.indexOf("-");
        String ind = "E";
        if (index > -1)
        {
            ind = "W";
            value = value.replace("-", "");
        }

        return convertLocation(value, ind);
    }

    /**
     * Returns altitude value as a String.
     * @return String presentation of altitude..
     */
    public String getAltitudeText()
    {
        String returnVal;
        String value;
        
        returnVal = myRB.getString("ModuleGPS_Updating_Text");
        value = getAltitude();
        if (value == null || value.equals("Unknown"))
        {
            return returnVal;
        }

        returnVal = value + " m";

        return returnVal;
    }

    /**
     * Get GPS SW version.
     * @return GPS version as String.
     */
    public String getGpsSwVersion()
    {
        return myUnit.getCustomAttributeValue("GpsSwVersion");
    }
    
    /**
     * Handle the self survey attribute and the GPS mode.
     * @throws CustomAttributeException 
     */
    @Override
    public void readCustomAttributes() throws CustomAttributeException 
    {
        super.readCustomAttributes();
    	handleSelfSurveyProgress();
        
        // current gps mode.
        String mode = myUnit.getCustomAttributeValue("GpsMode");
        // Compares against the old mode before the field is overwritten, so listeners get the old
        // and new values; the first read always fires, with null as the old value.
        if ((myGSPMode == null) || (!myGSPMode.equals(mode)))
        {
            String oldMode = myGSPMode;
            myGSPMode = mode;
            this.firePropertyChange(PROPERTY_GPS_MODE_CHANGED, oldMode, myGSPMode);
        }
    }
    
    public void handleSelfSurveyProgress() throws CustomAttributeException
    {
    	int progress = readCustomAttributeInteger("GpsSelfSurveyProgress");
        // While progress is still -1 the event fires on every read, even when the new value is
        // also -1.
        if ((myGpsSelfSurveyProgress == -1) ||  (myGpsSelfSurveyProgress != progress)) 
        {
        	int oldValue = myGpsSelfSurveyProgress;
        	myGpsSelfSurveyProgress = progress;
     		this.firePropertyChange("general", oldValue, myGpsSelfSurveyProgress);
        }
    }
    
    /**
     * Returns true if GPS Mode is normal or GPS Mode is unknown.
     * @return true if GPS Mode is normal or GPS Mode is unknown.
     */
    public boolean isModeNormal()
    {
    	// A null mode means GpsMode has not been read yet, not that the unit is in an abnormal
    	// mode.
    	if (myGSPMode == null)
    	{
    		// If GPS mode has not been read, then this method returns true. This 
    		// should avoid situations when other functions are waiting to be completed
    		// after GPS is back to normal
    		return true;
    	}
        return myGSPMode.equals("Normal");
    }
    
	@Override
	public String getName() 
	{
		String returnVal;
    	String variant = myUnit.getVariant();
    	
    	// Throws NullPointerException if the unit has no variant; "Unknown" is dropped so the name
    	// becomes just the unit type.
    	if (variant.equalsIgnoreCase("Unknown"))
    	{
    		variant = "";
    	}
    	returnVal = myUnit.getUnitType() + variant;
		
		return returnVal;
	}

	@Override
	public boolean isAutoCommissioned() 
	{
		return true;
	}
	
	/**
	 * Returns Gps longitude or latitude information as String.
	 * @param aValueStr Double value String
	 * @param aDirection Direction String
	 * @return Longitude or latitude.
	 */
	private String convertLocation(String aValueStr, String aDirection)
	{
		String tempStr = "";
		
		try
		{
			// Decimal degrees to degrees, minutes and seconds; for example 60.5125 gives 60, 30'
			// 45". Any parse failure gives an empty string.
			double longlat = Double.parseDouble(aValueStr);
			double floor = Math.floor(longlat);
			double decimal = longlat - floor;
			int degree = (int) floor;
			// Both values come from the whole seconds in the fraction: 0.5125*3600 = 1845,
			// 1845/60%60 = 30, and 1845%60 = 45.
			int minute = (int) Math.floor(decimal * 60 * 60) / 60 % 60;
			int second = (int) Math.floor(decimal * 60 * 60) % 60;

			StringBuilder buf = new StringBuilder();

			buf.append(degree);
			buf.append(myRB.getString("GPS_Degree"));
			buf.append(" ");
			buf.append(minute);
			buf.append("'");
			buf.append(" ");
			buf.append(second);
			buf.append("\"");
			buf.append(" ");
			buf.append(aDirection);

			tempStr = buf.toString();
		}
		catch (Exception e)
		{
			log.warn("Error in converting GPS location value", e);
		}
		return tempStr;
	}
}

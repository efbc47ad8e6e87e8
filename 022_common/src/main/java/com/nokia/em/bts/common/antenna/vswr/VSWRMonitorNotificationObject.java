package com.nokia.em.bts.common.antenna.vswr;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 *This class stores Notification Information for performing GUI Updates
 * 
 */
public class VSWRMonitorNotificationObject
{

    private String myTime;

    /**
     * Keyed by antenna name; adding the same name again replaces the earlier value.
     */
    private Map<String, String> myAntennaVSWR = new HashMap<String, String>();

    public static final String VSWRVALUE_NA = "N/A";

    /**
     * Returns the Time
     */
    public String getTime()
    {
        return myTime;
    }

    /**
     * Set the Time
     */
    public void setTime(final String time)
    {
        myTime = time;
    }

    /**
     * Add VSWR Values
     */
    public void addVSWRValues(final String antennaName, final String vswrValue)
    {
        myAntennaVSWR.put(antennaName, vswrValue);
    }

    /**
     * get VSWR Values
     */
    public String getVSWRValue(final String antennaName)
    {
        return myAntennaVSWR.get(antennaName);
    }

    /**
     * Formats a VSWR value for display.
     * 
     * @param vswrValue the raw VSWR value
     * @return empty text for no value, N/A for unparsable or non-positive values, otherwise the value with at most two decimals
     */
    public static String getDisplayVSWRValue(final String vswrValue)
    {

        // Null or empty input shows as blank rather than N/A.
        if ((vswrValue == null) || (vswrValue.isEmpty()))
        {
            return "";
        }
        double vswr;
        try
        {
            // Any parse failure shows N/A.
            vswr = Double.valueOf(vswrValue);
        }
        catch (Exception exp)
        {
            return VSWRVALUE_NA;
        }
        DecimalFormat df = null;
        // The pattern gives exactly two decimals with no forced leading zero, so 0.5 would show as
        // ".50".
        df = new DecimalFormat("#.00");
        if (vswr <= 0)
        {
            return VSWRVALUE_NA;
        }
        else if (vswrValue.contains(".") && vswrValue.substring(vswrValue.indexOf(".")).length() > 3)
        {
            return df.format(vswr);
        }
        else
        {
            return vswrValue;
        }

    }

    /**
     * Checks whether antName is present in map or not
     * 
     * @param antennaName
     */
    public boolean isContainAntenna(final String antennaName)
    {
        return myAntennaVSWR.containsKey(antennaName);
    }

}

package com.nokia.em.bts.common.antenna.pim;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * External PIM Notification Object
 *
 */
public class PIMMonitorNotificationObject
{

    /** external pim update time */
    private String myTime;

    /** pim values of antenna */
    private Map<String, String> myAntennaPIM;

    /** default value */
    public static final String PIMVALUE_NA = "N/A";
   

    /**
     * constructor for this class
     */
    public PIMMonitorNotificationObject()
    {
        // Keys are antenna names; adding the same name again replaces the earlier value.
        myAntennaPIM = new HashMap<String, String>();
    }

    /**
     *
     * @return the latest updating time
     */
    public String getTime()
    {
        return myTime;
    }

    /**
     * the latest update time
     *
     * @param time
     *            string of latest update time
     */
    public void setTime(String time)
    {
        this.myTime = time;
    }

    /**
     * add PIM values of antenna in map
     *
     * @param antennaName
     *            antenna name
     * @param pimValue
     *            pim values
     */
    public void addPIMValues(String antennaName, String pimValue)
    {
        myAntennaPIM.put(antennaName, pimValue);
    }

    /**
     * get PIM values from map
     *
     * @param antennaName
     *            antenna name
     * @return pim value
     */
    public String getPIMValue(String antennaName)
    {
        return myAntennaPIM.get(antennaName);
    }

    /**
     * Formats a raw reading. Null or empty gives "". Unparsable or not positive gives "N/A". More
     * than two decimals is cut to two, e.g. "3.14159" gives "3.14", and "0.1234" gives ".12"
     * because the pattern has no required integer digit. Anything else is returned as given, e.g.
     * "3.1" stays "3.1".
     */
    public static String getDisplayPIMValue(String pimValue)
    {
        if (pimValue == null || pimValue.isEmpty())
        {
            return "";
        }
        double pim;
        try
        {
            pim = Double.valueOf(pimValue);
        }
        catch (Exception e)
        {
            return PIMVALUE_NA;
        }
        DecimalFormat df = new DecimalFormat("#.00"); //$NON-NLS-1$
        if (pim <= 0)
        {
            return PIMVALUE_NA;
        }
        else if (pimValue.contains(".") && pimValue.substring(pimValue.indexOf(".")).length() > 3)
        {
            return df.format(pim);
        }
        else
        {
            return pimValue;
        }
    }

    public boolean isContainAntenna(String antennaName)
    {
        return myAntennaPIM.containsKey(antennaName);
    }
}

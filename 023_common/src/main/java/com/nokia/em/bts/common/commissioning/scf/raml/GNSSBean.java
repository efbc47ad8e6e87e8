/*
 * Abstract base for GNSS beans, giving typed getters and setters over named parameters. These
 * cover control mode, line delay, location mode, the configured antenna altitude, latitude and
 * longitude, and a display form of the unit name. The Integer setters accept null and clear the
 * parameter by writing a null text value instead of calling setIntParameter. The Integer getters
 * pass getIntParameterValue through unchanged, so callers should handle null before unboxing.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public abstract class GNSSBean extends ManagedObjectBean
{

    /**
     * GNSS constants
     */
    public static final String GNSS_UNIT_NAME = "gnssUnitName";

    public static final String GNSS_CONTROL_MODE = "gnssControlMode";

    public static final String GNSS_LINE_DELAY = "gnssLineDelay";

    public static final String LOCATION_MODE = "locationMode";

    public static final String GNSS_ANTENNA_ALTITUDE_CONF = "gnssAntennaAltitudeConf";

    public static final String GNSS_ANTENNA_LATITUDE_CONF = "gnssAntennaLatitudeConf";

    public static final String GNSS_ANTENNA_LONGITUDE_CONF = "gnssAntennaLongitudeConf";

    /**
     * Locations modes identifiers.
     */
    public static final String LOCATION_MODE_MANUAL = "manual";

    public static final String LOCATION_MODE_AUTOMATIC = "automatic";

    /**
     * Common constructor.
     *
     * @param _managedObject
     * @param _parentId
     */
    public GNSSBean (RAMLManagedObject _managedObject, String _parentId)
    {
        super(_managedObject, _parentId);
    }

    /**
     * Constructor used by derived classes
     *
     * @param _source
     * @param _owner
     */
    public GNSSBean(SMODBean _source, ManagedObjectBean _owner)
    {
        super(_source, _owner);
    }
    
    /**
     * Constructor used by derived classes
     *
     * @param _source
     * @param _owner
     * @param copyBeanOnlyWithoutParams
     */
    public GNSSBean(ManagedObjectBean _source, ManagedObjectBean _owner, boolean copyBeanOnlyWithoutParams)
    {
        super(_source, _owner, copyBeanOnlyWithoutParams);
    }

    /**
     * Get GNSS control mode.
     */
    public String getGNSSControlMode()
    {
        // Read with getEnumParameterValue but written by the setter below with plain
        // setParameterValue, so the text passed in is stored as given.
        return this.getEnumParameterValue(GNSSBean.GNSS_CONTROL_MODE);
    }

    /**
     * Set GNSS control mode.
     */
    public void setGNSSControlMode(String gnssControlMode)
    {
        this.setParameterValue(GNSSBean.GNSS_CONTROL_MODE, gnssControlMode);
    }

    /**
     * Get GNSS line delay.
     */
    public Integer getGNSSLineDelay()
    {
        return this.getIntParameterValue(GNSSBean.GNSS_LINE_DELAY);
    }

    /**
     * Set GNSS line delay.
     */
    public void setGNSSLineDelay(Integer gnssLineDelay)
    {
        // A null delay is written through setStringParameter, which keeps null away from
        // setIntParameter.
        if (gnssLineDelay == null)
        {
            this.setStringParameter(GNSSBean.GNSS_LINE_DELAY, null);
        }
        else
        {
            this.setIntParameter(GNSSBean.GNSS_LINE_DELAY, gnssLineDelay);
        }
    }

    /**
     * Location mode.
     *
     */
    public String getLocationMode()
    {
        return this.getEnumParameterValue(GNSSBean.LOCATION_MODE);
    }

    /**
     * Location mode.
     *
     */
    public void setLocationMode(String locationMode)
    {
        this.setParameterValue(GNSSBean.LOCATION_MODE, locationMode);
    }

    /**
     * GNSS antenna altitude configuration
     */
    public Integer getGNSSAntennaAltitudeConf()
    {
        return this.getIntParameterValue(GNSSBean.GNSS_ANTENNA_ALTITUDE_CONF);
    }

    /**
     * GNSS antenna altitude configuration
     */
    public void setGNSSAntennaAltitudeConf(Integer gnssAntennaAltitudeConf)
    {
        if (gnssAntennaAltitudeConf == null)
        {
            // Null clears the parameter. The cast gives the null the String type for the
            // setParameterValue call, as in the latitude and longitude setters below.
            this.setParameterValue(GNSSBean.GNSS_ANTENNA_ALTITUDE_CONF, (String) null);
        }
        else
        {
            this.setIntParameter(GNSSBean.GNSS_ANTENNA_ALTITUDE_CONF, gnssAntennaAltitudeConf);
        }
    }

    /**
     * GNSS antenna latitude configuration
     */
    public Integer getGNSSAntennaLatitudeConf()
    {
        return this.getIntParameterValue(GNSSBean.GNSS_ANTENNA_LATITUDE_CONF);
    }

    /**
     * GNSS antenna latitude configuration
     */
    public void setGNSSAntennaLatitudeConf(Integer gnssAntennaLatitudeConf)
    {
        if (gnssAntennaLatitudeConf == null)
        {
            // Same null-clearing rule as the altitude setter.
            this.setParameterValue(GNSSBean.GNSS_ANTENNA_LATITUDE_CONF, (String) null);
        }
        else
        {
            this.setIntParameter(GNSSBean.GNSS_ANTENNA_LATITUDE_CONF, gnssAntennaLatitudeConf);
        }
    }

    /**
     * GNSS antenna longitude configuration
     */
    public Integer getGNSSAntennaLongitudeConf()
    {
        return this.getIntParameterValue(GNSSBean.GNSS_ANTENNA_LONGITUDE_CONF);
    }

    /**
     * GNSS antenna longitude configuration
     */
    public void setGNSSAntennaLongitudeConf(Integer gnssAntennaLongitudeConf)
    {
        if (gnssAntennaLongitudeConf == null)
        {
            // Same null-clearing rule as the altitude setter.
            this.setParameterValue(GNSSBean.GNSS_ANTENNA_LONGITUDE_CONF, (String) null);
        }
        else
        {
            this.setIntParameter(GNSSBean.GNSS_ANTENNA_LONGITUDE_CONF, gnssAntennaLongitudeConf);
        }
    }

    /**
     * Returns GNSS unit name.
     *
     * @return GNSS unit name.
     */
    public String getGNSSUnitName()
    {
        // Formats the unit name for display. A missing name gives an empty string, and otherwise
        // the name is wrapped in parentheses with a trailing space, so "U1" becomes "(U1) " and
        // can be put directly before other text.
        return (this.getParameterValue(GNSSBean.GNSS_UNIT_NAME) == null ? "" : "(" + this.getParameterValue(GNSSBean.GNSS_UNIT_NAME) + ") ");
    }

}

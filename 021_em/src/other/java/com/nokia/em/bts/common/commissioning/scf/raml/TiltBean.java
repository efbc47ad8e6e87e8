package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;

/**
 * This class represents Tilt.
 * 
 */
public class TiltBean extends AntennaDeviceBean
{
    /*
     * Parameter and list names
     */

    /** Parameter name for configuration file **/
    public static final String TILT_CONFIGURATION_FILE = "configurationFile";
    /** Parameter name for configFileDlNeeded **/
    public static final String CONFIGURATION_FILE_DOWNLOAD_NEEDED = "configFileDlNeeded";
    /** Parameter name for mechanical angle **/
    public static final String MECHANICAL_ANGLE = "mechanicalAngle";
    /** Parameter name for adjusted minimum angle **/
    public static final String MIN_ANGLE = "minAngle";
    /** Parameter name for adjusted maximum angle **/
    public static final String MAX_ANGLE = "maxAngle";
    /** Parameter name for current angle **/
    public static final String ANGLE = "angle";
    /** Parameter name for initiate calibration **/
    public static final String CALIBRATE = "calibrate";
    /** Parameter name for manufacturer **/
    public static final String MANUFACTURER = "manufacturer";

    /** Parameter name for antenna type in antenna specification **/
    public static final String ANT_TYPE = "antType";
    /** Parameter name for antenna technology in antenna specification **/
    public static final String ANT_TECHNOLOGY = "antTechnology";
    /** Parameter name for antenna location in antenna specification **/
    public static final String ANT_LOCATION = "antLocation";
    /** Parameter name for antenna height in antenna specification **/
    public static final String ANT_HEIGHT = "antHeight";

    /**
     * Builds the bean from an existing device and managed object bean by passing both straight to
     * the superclass.
     */
    public TiltBean(AntennaDeviceBean device, ManagedObjectBean mObbject)
    {
        super(device, mObbject);
    }

    /**
     * Constructor
     * 
     * @param managedObject RAMLManagedObject
     * @param RAMLVersion String
     */
    public TiltBean(RAMLManagedObject managedObject, String RAMLVersion)
    {
        super(managedObject, RAMLVersion);
    }

    /**
     * @return the configuration file
     */
    public String getConfigurationFile()
    {
        return getParameterValue(TILT_CONFIGURATION_FILE);
    }

    /**
     * @param configurationFile The configurationFile to set.
     */
    public void setConfigurationFile(String configurationFile)
    {
        setParameterValue(TILT_CONFIGURATION_FILE, configurationFile);
    }

    /**
     * @return Boolean configuration file download needed parameter
     */
    public Boolean getConfigurationFileDownloadNeeded()
    {
        return getBooleanParameterValue(CONFIGURATION_FILE_DOWNLOAD_NEEDED);
    }

    /**
     * @param configFileDl Boolean parameter
     */
    public void setConfigurationFileDownloadNeeded(Boolean configFileDl)
    {
        setBooleanParameter(CONFIGURATION_FILE_DOWNLOAD_NEEDED, configFileDl);
    }

    /**
     * @return mechanical angle in degrees
     */
    public Double getMechanicalAngle()
    {
        // We should put null as parameter value if it is `Not used` (special value).
        return getNonSpecialValue(MECHANICAL_ANGLE);
    }

    /**
     * Returns the stored angle, or null when it is absent or equals one of the special values the
     * metadata declares for the parameter, so callers never see a special value as a real angle.
     */
    private Double getNonSpecialValue(String name)
    {
        Double value = getDoubleParameterValue(name);
        if ((value != null) && (!isSpecialValue(name, value)))
        {
            return value;
        }
        return null;
    }

    /**
     * Assumes the parameter has metadata and a RAMLDecimal value type; a missing entry or another
     * type fails with an exception instead of returning false.
     */
    private boolean isSpecialValue(String name, Double value)
    {
        RAMLMetaParameter metaData = getMetaDataForParameter(name);
        RAMLDecimal decimalValueType = (RAMLDecimal) metaData.getValueType();
        return RAMLDecimalValidator.isSpecialValue(value, decimalValueType.getSpecialValues());
    }

    /**
     * @param mechanicalAngle mechanical angle in degrees
     */
    public void setMechanicalAngle(Double mechanicalAngle)
    {
        // The setter stores any value, special values included; only the getter filters them.
        setDoubleParameter(MECHANICAL_ANGLE, mechanicalAngle);
    }

    /**
     * @return adjusted maximum angle in degrees
     */
    public Double getMaxAngle()
    {
        // We should put null as parameter value if it is `Not used` (special value).
        return getNonSpecialValue(MAX_ANGLE);
    }

    /**
     * @param maxAngle adjusted maximum angle in degrees
     */
    public void setMaxAngle(Double maxAngle)
    {
        setDoubleParameter(MAX_ANGLE, maxAngle);
    }

    /**
     * @return adjusted minimum angle in degrees
     */
    public Double getMinAngle()
    {
        // Like the mechanical and maximum angles, a declared special value reads back as null.
        return getNonSpecialValue(MIN_ANGLE);
    }

    /**
     * @param minAngle adjusted minimum angle in degrees
     */
    public void setMinAngle(Double minAngle)
    {
        setDoubleParameter(MIN_ANGLE, minAngle);
    }

    /**
     * @return current angle in degrees
     */
    public Double getAngle()
    {
        // Unlike the adjusted angles, the current angle is returned as stored, special values
        // included.
        return getDoubleParameterValue(ANGLE);
    }

    /**
     * @param angle current angle in degrees
     */
    public void setAngle(Double angle)
    {
        setDoubleParameter(ANGLE, angle);
    }

    /**
     * @return initiate calibration
     */
    public Boolean getCalibrate()
    {
        return getBooleanParameterValue(CALIBRATE);
    }

    /**
     * @param calibrate initiate calibration
     */
    public void setCalibrate(Boolean calibrate)
    {
        setBooleanParameter(CALIBRATE, calibrate);
    }

    /**
     * Manufacturer
     * 
     * @param manufacturer
     */
    public void setManufacturer(String manufacturer)
    {
        this.setParameterValue(MANUFACTURER, manufacturer);
    }

    /**
     * Manufacturer
     * 
     * @return manufacturer
     */
    public String getManufacturer()
    {
        return getParameterValue(MANUFACTURER);
    }

    // ------------------------------------------
    // Antenna spec related parameters/methods.
    // ------------------------------------------

    /**
     * Antenna type
     * 
     * @return antenna type
     */
    public String getAntType()
    {
        return this.getEnumParameterValue(ANT_TYPE);
    }

    /**
     * Antenna technology
     * 
     * @return antenna technology
     */
    public String getAntTechnology()
    {
        return this.getEnumParameterValue(ANT_TECHNOLOGY);
    }

    /**
     * Antenna location in degrees
     * 
     * @return antenna location
     */
    public Integer getAntLocation()
    {

        return this.getIntParameterValue(ANT_LOCATION);
    }

    /**
     * @return the antenna height above ground level
     */
    public Integer getAntHeight()
    {
        return this.getIntParameterValue(ANT_HEIGHT);
    }

    /**
     * @param antType antenna type
     */
    public void setAntType(TiltModel.AntennaType antType)
    {
        // A null or NULL_Type argument leaves the stored antenna type unchanged, so this setter
        // cannot clear the parameter.
        if ((antType != null) && !antType.equals(TiltModel.AntennaType.NULL_Type))
        {
            this.setEnumParameterValue(ANT_TYPE,antType.toString());
        }
    }

    /**
     * @param antTechnology antenna technology
     */
    public void setAntTechnology(TiltModel.AntennaTechnology antTechnology)
    {
        // A null or NULL_Technology argument leaves the stored technology unchanged.
        if ((antTechnology != null) && !antTechnology.equals(TiltModel.AntennaTechnology.NULL_Technology))
        {
            this.setEnumParameterValue(ANT_TECHNOLOGY,antTechnology.toString());
        }
    }

    /**
     * @param antLocation antenna location
     */
    public void setAntennaLocation(Integer antLocation)
    {
        // A null location is ignored rather than clearing the stored value.
        if (antLocation != null)
        {
            this.setIntParameter(ANT_LOCATION, antLocation);
        }
    }

    /**
     * @param antHeight antenna height
     */
    public void setAntHeight(Integer antHeight)
    {
        // A null height is ignored rather than clearing the stored value.
        if (antHeight != null)
        {
            this.setIntParameter(ANT_HEIGHT, antHeight);
        }
    }
}

/*
 * Models an RAE antenna device on top of TiltBean. It always reports itself active and as a
 * MultiAntennaDevice, and the setters for those two do nothing. Its antenna unit number is kept in
 * the RAE-specific raeUnitNumber parameter. A null angle or position is written as an empty string
 * to clear the parameter, instead of being passed to the numeric setters.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 *
 * RAE bean with tilt angle and antenna position parameters.
 *
 */
public class RAEBean extends TiltBean {

    public static final String RAE_CLASS_NAME = "RAE";
    public static final String RAE_UNIT_NUMBER = "raeUnitNumber";
    public static final String RAE_ANTENNA_ALTITUDE = "antAltitude";
    public static final String RAE_ANTENNA_LONGITUDE = "antLongitude";
    public static final String RAE_ANTENNA_LATITUDE = "antLatitude";

    public RAEBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    public RAEBean(RAEBean copy, ManagedObjectBean parent) {
        super(copy, parent);
    }

    @Override
    public boolean isActive() {
        // A fixed value: setActive has no effect, so isActive always gives true.
        return true;
    }

    @Override
    public void setActive(boolean active) {
        // Do nothing
    }

    @Override
    public String getUnitDeviceType() {
        return "MultiAntennaDevice";
    }

    @Override
    public void setUnitDeviceType(String unitDeviceType) {
        // Do nothing
    }

    @Override
    public Integer getAntUnitNumber() {
        // Reads and writes raeUnitNumber as an Integer; the setter passes the value on as it is,
        // including null.
        return getIntParameterValue(RAE_UNIT_NUMBER);
    }

    @Override
    public void setAntUnitNumber(Integer unitNumber) {
        setIntParameter(RAE_UNIT_NUMBER, unitNumber);
    }

    @Override
    public void setMinAngle(Double minAngle) {
        // The minimum, mechanical and maximum angle setters write an empty string for null and
        // hand non-null values to the TiltBean setter.
        if (minAngle == null) {
            setStringParameter("minAngle", "");
        } else {
            super.setMinAngle(minAngle);
        }
    }

    @Override
    public void setMechanicalAngle(Double mechanicalAngle) {        
        if (mechanicalAngle == null) {
            setStringParameter("mechanicalAngle", "");
        } else {
            super.setMechanicalAngle(mechanicalAngle);
        }
    }

    @Override
    public void setMaxAngle(Double maxAngle) {
        if (maxAngle == null) {
            setStringParameter("maxAngle", "");
        } else {
            super.setMaxAngle(maxAngle);
        }
    }

    /**
     * Gets antenna altitude value.
     *
     * @return Antenna altitude value. Null if no value.
     */
    public Double getAntAltitude() {

        Double antAltitudeValue = getDoubleParameterValue(RAE_ANTENNA_ALTITUDE);

        return antAltitudeValue;
    }

    /**
     * Gets antenna longitude value.
     *
     * @return Antenna longitude value. Null if no value.
     */
    public Double getAntLongitude() {

        Double antLongitudeValue = getDoubleParameterValue(RAE_ANTENNA_LONGITUDE);

        return antLongitudeValue;
    }

    /**
     * Gets antenna latitude value.
     *
     * @return Antenna latitude value. Null if no value.
     */
    public Double getAntLatitude() {

        Double antLatitudeValue = getDoubleParameterValue(RAE_ANTENNA_LATITUDE);

        return antLatitudeValue;
    }

    public void setAntAltitude(Double value) {
        
        // Null clears each coordinate with an empty string, and the getters document null for a
        // missing value; non-null values are stored as doubles.
        if (value == null) {
            setStringParameter(RAE_ANTENNA_ALTITUDE, "");
        } else {
            setDoubleParameter(RAE_ANTENNA_ALTITUDE, value);
        }
        
    }

    public void setAntLongitude(Double value) {
        
        if (value == null) {
            setStringParameter(RAE_ANTENNA_LONGITUDE, "");
        } else {
            setDoubleParameter(RAE_ANTENNA_LONGITUDE, value);
        }
        
    }

    public void setAntLatitude(Double value) {
        
        if (value == null) {
            setStringParameter(RAE_ANTENNA_LATITUDE, "");
        } else {
            setDoubleParameter(RAE_ANTENNA_LATITUDE, value);
        }
        
    }

}

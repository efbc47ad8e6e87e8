package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Bean class for physical antenna (PHYANT) managed objects.
 */
public class PhysicalAntennaBean extends AntennaLineBean {

    /** String for physical antenna class name */
    public static final String PHYSICAL_ANT_CLASS_NAME = "PHYANT";

    /** String for anteanna altitude */
    public static final String ANT_ALTITUDE = "antAltitude";

    /** String for anteanna latitude */
    public static final String ANT_LATITUDE = "antLatitude";

    /** String for anteanna longitude */
    public static final String ANT_LONGITUDE = "antLongitude";

    /** String for anteannaID */
    public static final String PHYSICAL_ANT_ID = "phyAntId";

    /** String for Antenna serial number */
    public static final String SERNUM = "serialNumber";

    /** String for Antenna product code */
    public static final String PRODCODE = "productCode";

    /**
     * Instantiates a new PhysicalAntennaBean.
     * 
     * @param aManagedObject the managed object
     * @param anId id
     */
    public PhysicalAntennaBean(final RAMLManagedObject aManagedObject, final String anId) {
        super(aManagedObject, anId);
    }

    @Override
    public String getAntId() {
        int antPortId = getAntPortId();
        // Builds the id as the class name followed by the port number, so a managed object with id
        // "3" gives "PHYANT3". When the port is -1 it falls back to the bean id instead.
        return PHYSICAL_ANT_CLASS_NAME + ((antPortId == -1) ? getId() : getAntPortId());
    }

    @Override
    public int getAntPortId() {
        // The port id is taken from the managed object id, so a non-numeric id throws
        // NumberFormatException here and from getAntId as well.
        return Integer.parseInt(getManagedObject().getId());
    }

    /**
     * Setting the port id does nothing, because the value always comes from the managed object id.
     */
    @Override
    public void setAntPortId(final int anAntId) {
    	// read only
    }

    /**
     * Gives the serial number in String format
     * 
     * @return the serial number
     */
    public String getSerialNumber() {
        return getParameterValue(SERNUM);
    }

    /**
     * Sets the serial number
     * 
     * @param aSerialNumber
     */
    public void setSerialNumber(final String aSerialNumber) {
        setParameterValue(SERNUM, aSerialNumber);
    }

    /**
     * Gives the product code in String format
     * 
     * @return the product code.
     */
    public String getProductCode() {
        return getParameterValue(PRODCODE);
    }

    /**
     * Sets the product code.
     * 
     * @param aProductCode
     */
    public void setProductCode(final String aProductCode) {
        setParameterValue(PRODCODE, aProductCode);
    }
}

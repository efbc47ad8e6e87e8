/*
 * Wraps a DISCOVERY managed object and gives typed access to two of its parameters, autoConHWId
 * and autoConSiteId, through the inherited string getters and setters. The other constants only
 * name further parameters of the class (altitude, latitude, longitude, tolerance) for callers that
 * read them by name.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class DISCOVERYBean extends ManagedObjectBean {

    public static final String DISCOVERY_CLASS_NAME = "DISCOVERY";

    public static final String DISCOVERY_ID = "discoveryId";

    public static final String ALTITUDE_CONF = "altitudeConf";

    /**
     * Parameter name behind get/setAutoConnectionHardwareId.
     */
    public static final String AUTO_CONNECTION_HARDWARE_ID = "autoConHWId";

    /**
     * Parameter name behind get/setAutoConnectionSiteId.
     */
    public static final String AUTO_CONNECTION_SITE_ID = "autoConSiteId";

    public static final String LATITUDE_CONF = "latitudeConf";

    public static final String LONGITUDE_CONF = "longitudeConf";

    public static final String TOLERANCE = "tolerance";

    /**
     * @param myObject
     *            the RAML MO for the discovery object
     * @param distName
     *            the MO dist name
     */
    public DISCOVERYBean(RAMLManagedObject myObject, String distName) {
        super(myObject, distName);
    }

    /**
     * Set autoConnectionHardwareId
     */
    public void setAutoConnectionHardwareId(String autoConHWId) {
        // Stores the value as a plain string parameter; no format check is made here.
        setParameterValue(AUTO_CONNECTION_HARDWARE_ID, autoConHWId);
    }

    /**
     * Get autoConnectionHardwareId
     */
    public String getAutoConnectionHardwareId() {
        // Returns whatever getParameterValue gives for autoConHWId.
        return getParameterValue(AUTO_CONNECTION_HARDWARE_ID);
    }

    /**
     * Set autoConnectionSiteId
     */
    public void setAutoConnectionSiteId(String autoConSiteId) {
        setParameterValue(AUTO_CONNECTION_SITE_ID, autoConSiteId);
    }

    /**
     * Get autoConnectionSiteId
     */
    public String getAutoConnectionSiteId() {
        // Returns whatever getParameterValue gives for autoConSiteId.
        return getParameterValue(AUTO_CONNECTION_SITE_ID);
    }
}

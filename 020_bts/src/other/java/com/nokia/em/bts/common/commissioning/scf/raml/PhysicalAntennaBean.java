/*
 * Represents a physical antenna object as an antenna-line bean with fixed port behaviour. The port
 * id is always 1, and setting it has no effect.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class PhysicalAntennaBean extends AntennaLineBean
{
    public static final String PHYSICAL_ANT_CLASS_NAME="PHYANT";
    public static final String ANT_ALTITUDE = "antAltitude";
    public static final String ANT_LATITUDE = "antLatitude";
    public static final String ANT_LONGITUDE = "antLongitude";
    public static final String PHYSICAL_ANT_ID = "phyAntId";


    public PhysicalAntennaBean( RAMLManagedObject object, String id )
    {
        super( object, id );
    }

    /**
     * Callers that handle antenna-line beans in general get port 1 here, whatever data the object
     * holds.
     */
    public int getAntPortId()
    {
        return 1;
    }
    
    public void setAntPortId(int antPortId)
    {
        return;
    }
}

/*
 * Models an RAE unit as a tilt bean that adds antenna coordinates and altitude, angle limits read
 * from its related note, and a derived connection state. The coordinate setters and
 * setMechanicalAngle store null as an empty string instead of a number. The getters read the same
 * parameter names back as Double. The unit always reports itself as active and as a multi-antenna
 * device.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

public class RAEBean extends TiltBean
{
    public static final String RAE_CLASS_NAME = "RAEU";
    public static final String RAE_ANTENNA_ALTITUDE = "antAltitude";
    public static final String RAE_ANTENNA_LONGITUDE = "antLongitude";
    public static final String RAE_ANTENNA_LATITUDE = "antLatitude";
    public static final String RAEU_ID = "raeUId";

    public RAEBean (RAMLManagedObject object, String id)
    {
        super(object, id);
    }
    
    public RAEBean(RAEBean anOri, ManagedObjectBean aParent) {
        this( anOri, aParent, false );
    }

    public RAEBean(RAEBean anOri, ManagedObjectBean aParent, boolean anRefOnly) {
        super(anOri, aParent, anRefOnly);
    }

    public boolean isActive()
    {
        return true;
    }

    public String getUnitDeviceType()
    {       
        return "MultiAntennaDevice";
    }

    public String getConnection()
    {
        // The state is derived from the antenna-line DN list. An empty list gives NotInUse, and a
        // single entry equal to "external" gives External. More than one entry with any "external"
        // gives Shared, and every other list gives Internal. For example, ["external","a"] is
        // Shared and ["a"] is Internal.
        List< String > antlDNList = getAntlDNList();
        if( antlDNList.isEmpty() )
        {
            return  "NotInUse";
        }
        else if( antlDNList.size() == 1 && "external".equals( antlDNList.get( 0 ) ) )
        {
            return "External";
        }
        else if( ( antlDNList.size() > 1 ) && ( antlDNList.stream().anyMatch( antId -> "external".equals( antId ) ) ) )
        {
            return "Shared";
        }
        else
        {
            return "Internal";
        }
    }  
    
    public String getMinAngle() {
        // The angle limits live as attributes on the related NoteBean, not as parameters of this
        // object. The result is null when there is no note or the note has no such attribute.
        return getRelatedNoteBean() != null ? getRelatedNoteBean().getAttribValue( "minAngle" ) : null;
    }
    
    public void setMechanicalAngle( Double mechanicalAngle )
    {
        // A null angle clears the parameter with an empty string, so null is never passed to the
        // tilt bean's Double setter.
        if( mechanicalAngle == null )
            setStringParameter( "mechanicalAngle", "" );
        else
            super.setMechanicalAngle( mechanicalAngle );
    }

    public String getMaxAngle() {
        return getRelatedNoteBean() != null ? getRelatedNoteBean().getAttribValue( "maxAngle" ) : null;
    }
    
    public Double getAntAltitude()
    {
        return getDoubleParameterValue( RAE_ANTENNA_ALTITUDE );
    }

    public Double getAntLongitude()
    {
        return getDoubleParameterValue( RAE_ANTENNA_LONGITUDE );
    }
    
    public Double getAntLatitude()
    {
        return getDoubleParameterValue( RAE_ANTENNA_LATITUDE );
    }

    public void setAntAltitude( Double value )
    {
        // Each coordinate setter clears its parameter with an empty string on null and otherwise
        // stores the number.
        if( value == null )
            setStringParameter( RAE_ANTENNA_ALTITUDE, "" );
        else
            setDoubleParameter( RAE_ANTENNA_ALTITUDE, value );
    }

    public void setAntLongitude( Double value )
    {
        if( value == null )
            setStringParameter( RAE_ANTENNA_LONGITUDE, "" );
        else
            setDoubleParameter( RAE_ANTENNA_LONGITUDE, value );
    }

    public void setAntLatitude( Double value )
    {
        if( value == null )
            setStringParameter( RAE_ANTENNA_LATITUDE, "" );
        else
            setDoubleParameter( RAE_ANTENNA_LATITUDE, value );
    }

}

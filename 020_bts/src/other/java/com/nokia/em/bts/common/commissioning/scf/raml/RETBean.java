/*
 * Models an RET unit as a tilt bean with angle limits and a reset flag stored as parameters. Its
 * device type comes from how many RET siblings share its parent, and its connection state from the
 * antenna-line DN list. Copying builds a new RETBean under the target parent and marks it
 * modifiable, unless instance parameters are unchangeable. setActive changes the parent's control
 * protocol rather than this bean, while isActive always answers true. The multi-RET reset flag is
 * plain object state and is not stored in the managed object.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public class RETBean extends TiltBean
{
    public static final String RET_CLASS_NAME = "RETU";
    public static final String RET_RESET_SOFTWARE = "resetSoftware";
    public static final String EXTERNAL = "external"; 
    public static final String RETU_ID = "retUId";
    private boolean myResetEnableForMultiRETs;

    public static List<String> getAdditionalParams()
    {
        // Extends the common antenna-device parameter list with four antenna descriptors. A new
        // list is built on every call, so callers may change it freely.
        List< String > params = new ArrayList<>();
        params.addAll( AntennaDeviceBean.getAdditionalParams() );
        params.add( "antType" );
        params.add( "antTechnology" );
        params.add( "antLocation" );
        params.add( "antHeight" );
        return params;
    }

    public RETBean (RAMLManagedObject object, String id)
    {
        super(object, id);
    }
    
    public RETBean(RETBean anOri, ManagedObjectBean aParent) {
        this( anOri, aParent, false );
    }

    public RETBean(RETBean anOri, ManagedObjectBean aParent, boolean anRefOnly) {
        super(anOri, aParent, anRefOnly);
    }
    
    @Override
    public RAMLNode copyInto( RAMLNode parent )
    {
        // When instance parameters can't be changed, no copy is made and null is returned, so
        // callers must handle a null result.
        if ( isInstanceParamUnchangeable() ) {
            return null;
        }

        // The two-argument constructor copies with anRefOnly set to false. The parent must be a
        // ManagedObjectBean, and the copy is added to it before being marked modifiable.
        RETBean newBean = new RETBean( this, (ManagedObjectBean) parent );
        parent.addChildNode( newBean );
        newBean.setModifiable( true );
        return newBean;
    }

    public boolean isActive()
    {
        return true;
    }

    public void setActive( boolean active )
    {
         // Active sets the parent's control protocol to "AISG 2.0" and inactive sets it to "CWA".
         getParent().setControlProtocol( active ? "AISG 2.0" : "CWA");
    }

    @SuppressWarnings( { "rawtypes", "unchecked" } )
    public String getUnitDeviceType()
    {
        // The count covers every RETU child of the parent, including this one, so two or more
        // gives MultiAntennaDevice.
        List< RETBean > brothers = ( List )getParent().getChilds( RETBean.RET_CLASS_NAME );
        return brothers.size() > 1 ? "MultiAntennaDevice" : "SingleAntennaDevice";
    }

    public String getConnection()
    {
        // There is no NotInUse case here, so an empty list falls through to Internal. A single
        // "external" entry gives External, and several entries with any "external" give Shared.
        List< String > antlDNList = getAntlDNList();
        if( ( antlDNList.size() == 1 ) && ( EXTERNAL.equals( antlDNList.get( 0 ) ) ) )
        {
            return "External";
        }
        else if( ( antlDNList.size() > 1 ) && ( antlDNList.stream().anyMatch( antId -> EXTERNAL.equals( antId ) ) ) )
        {
            return "Shared";
        }
        else
        {
            return "Internal";
        }
    }

    public Double getMaxAngle()
    {
        return getNonSpecialValue( "maxAngle" );
    }

    public void setMaxAngle( Double maxAngle )
    {
        setDoubleParameter( "maxAngle", maxAngle );
    }

    public Double getMinAngle()
    {
        return getNonSpecialValue( "minAngle" );
    }

    public void setMinAngle( Double minAngle )
    {
        setDoubleParameter( "minAngle", minAngle );
    }

    public Boolean getReset()
    {
        return getBooleanParameterValue( RET_RESET_SOFTWARE );
    }

    public void setReset(Boolean reset)
    {
        setBooleanParameter( RET_RESET_SOFTWARE, reset );
    }

    public boolean isResetEnableForMultiRETs()
    {
        return myResetEnableForMultiRETs;
    }

    public void setResetEnableForMultiRETs( boolean resetEnableForMultiRETs )
    {
        this.myResetEnableForMultiRETs = resetEnableForMultiRETs;
    }

}

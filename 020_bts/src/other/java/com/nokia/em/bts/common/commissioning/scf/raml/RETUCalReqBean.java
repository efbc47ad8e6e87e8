/*
 * Represents an RET calibration request that names its target RET unit by DN and keeps its result
 * as a child of class RETUCALRES with id "1". Child creation is intercepted so that result objects
 * become RETUCalResBean instances parented to this request. The target DN parameter holds either a
 * reference to a managed object or plain text. Reads turn the text into a reference once the named
 * object exists under the root. Requests report themselves as neither deletable nor copyable.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RETUCalReqBean extends ManagedObjectBean 
{
	public static final String RETUCALREQ_CLASS_NAME = "RETUCALREQ";
	public static final String TARGET_RETU_DN = "targetRetUDN";
	public static final String RETUCALREQ_REQ_ID = "retUCalReqId";
	
    public RETUCalReqBean( RAMLManagedObject object, String id )
    {
        super( object, id );
    }

    @Override
    public ManagedObjectBean createChildManagedObject( RAMLManagedObject aMO )
    {
        // Only RETUCALRES children get the specific bean type, with an id built from the child's
        // DN and class. Every other class goes to the default handling.
        if(RETUCalResBean.RETUCALRES_CLASS_NAME.equals(aMO.getMOClass()))
        {
            RETUCalResBean res = new RETUCalResBean(aMO, createId(aMO.getDistName(), aMO.getMOClass()));
            res.setParent(this);
            return res;
        }
        return super.createChildManagedObject(aMO);
    }
    
    public RETUCalResBean getResultBean()
    {
        return (RETUCalResBean) getFirstChild(RETUCalResBean.RETUCALRES_CLASS_NAME);
    }
    
    public String getTargetRetUDN()
    {
        // A stored reference yields the referenced object's DN. Otherwise the text value is
        // returned, and as a side effect it is turned into a reference when possible.
        RAMLManagedObject distNameRef  = getParameterRefObject( TARGET_RETU_DN );

        String distName;
        if( distNameRef != null)
        {
            distName = distNameRef.getDistName();
        }
        else
        {
            distName = updateToRefValue( TARGET_RETU_DN );
        }

        return distName;
    }

    private String updateToRefValue( String parameter )
    {
        // Looks up the text DN under the root and, on a hit, rewrites the parameter as a
        // reference. The original text is returned either way, so a DN that doesn't resolve comes
        // back unchanged and stays text.
        String distName = getParameterValue( parameter );
        ManagedObjectBean moRef = this.getRootManagedObject().getChildByDistName( distName );
        if( moRef != null )
        {
            setParameterValue( parameter, moRef.getManagedObject() );
        }

        return distName;
    }

    public boolean isDeletable() {
        return false;
    }

    public boolean isCopyable() {
        return false;
    }
    
    public void setTargetRetUDN(String targetRetUDN) {
        // A DN naming an existing object under the root is stored as a reference; otherwise the
        // text value is stored.
        ManagedObjectBean moRef = this.getRootManagedObject().getChildByDistName( targetRetUDN );
        if( moRef != null )
        {
            setParameterValue( TARGET_RETU_DN, moRef.getManagedObject() );
        }
        else
        {
            setParameterValue( TARGET_RETU_DN, targetRetUDN );
        }
    }

    public RETUCalResBean createRETUCalResBean() {
        // Reuses the existing result child with id "1" and creates one only when it is absent, so
        // repeated calls return the same bean.
        RETUCalResBean bean = (RETUCalResBean) getChildManagedObject(RETUCalResBean.RETUCALRES_CLASS_NAME, "1");

        if(bean == null)
        {
            bean = (RETUCalResBean) createChildManagedObjectBean(RETUCalResBean.RETUCALRES_CLASS_NAME, "1");
        }

        return bean;
    }
}

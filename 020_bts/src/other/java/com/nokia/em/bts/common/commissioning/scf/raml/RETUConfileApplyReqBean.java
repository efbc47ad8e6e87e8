/*
 * Represents a request to apply a configuration file to an RET unit. It names the target unit by
 * DN and holds its result as a child of class RETUCONFILEAPPLYRES with id "1". Incoming children
 * of that class are wrapped as RETUConfileApplyResBean with this request as parent, and other
 * classes go to the default handling. The target DN is stored as a reference when it resolves
 * under the root and as text otherwise; getTargetRetUDN upgrades the text once it resolves.
 * Neither deletion nor copying is allowed.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RETUConfileApplyReqBean extends ManagedObjectBean
{
    public static final String RETUCONFILEAPPLYREQ_CLASS_NAME = "RETUCONFILEAPPLYREQ";

    public static final String TARGET_RETU_DN = "targetRetUDN";
    public static final String RETUCONFILEAPPLYREQ_ID = "retUConFileApplyReqId";


    public RETUConfileApplyReqBean( RAMLManagedObject object, String id )
    {
        super( object, id );
    }

    @Override
    public ManagedObjectBean createChildManagedObject( RAMLManagedObject aMO )
    {
        // The result bean's id comes from createId, given the child's DN and class.
        if(RETUConfileApplyResBean.RETUCONFILEAPPLYRES_CLASS_NAME.equals(aMO.getMOClass()))
        {
            RETUConfileApplyResBean res = new RETUConfileApplyResBean(aMO, createId(aMO.getDistName(), aMO.getMOClass()));
            res.setParent(this);
            return res;
        }
        return super.createChildManagedObject(aMO);
    }

    public RETUConfileApplyResBean getResultBean()
    {
        return (RETUConfileApplyResBean) getFirstChild(RETUConfileApplyResBean.RETUCONFILEAPPLYRES_CLASS_NAME);
    }

    public boolean isDeletable() {
        return false;
    }

    public boolean isCopyable() {
        return false;
    }

    public String getTargetRetUDN()
    {
        // When the parameter already refers to an object, that object's DN is returned. Otherwise
        // the stored text is returned after an attempt to resolve it.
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
        // For example, text naming an object present under the root is replaced by a reference to
        // that object and the same text is returned. Text that names nothing stays text.
        String distName = getParameterValue( parameter );
        ManagedObjectBean moRef = this.getRootManagedObject().getChildByDistName( distName );
        if( moRef != null )
        {
            setParameterValue( parameter, moRef.getManagedObject() );
        }

        return distName;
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

    public RETUConfileApplyResBean createConfileApplyResBean() {
        // This is a get-or-create on child id "1": a second call returns the bean made by the
        // first instead of adding another.
        RETUConfileApplyResBean bean = (RETUConfileApplyResBean) getChildManagedObject(RETUConfileApplyResBean.RETUCONFILEAPPLYRES_CLASS_NAME, "1");

        if(bean == null)
        {
            bean = (RETUConfileApplyResBean) createChildManagedObjectBean(RETUConfileApplyResBean.RETUCONFILEAPPLYRES_CLASS_NAME, "1");
        }

        return bean;
    }
    
}

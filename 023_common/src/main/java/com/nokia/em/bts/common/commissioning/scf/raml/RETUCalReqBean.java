/*
 * Represents a RETU calibration request that holds the target RET's DN and at most one result
 * child with id "1". The target is stored as an object reference when its DN resolves under the
 * root, and as plain text otherwise. Reading a text value retries that resolution and upgrades the
 * parameter to a reference on success. RETUCALRES objects become RETUCalResBeans parented here,
 * and other classes go to the base class.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * RETUCALREQ RAML Object bean.
 *
 */
public class RETUCalReqBean extends ManagedObjectBean
{
    public static final String RETUCALREQ_CLASS_NAME = "RETUCALREQ";

    public static final String TARGET_RETU_DN = "targetRetUDN";

    public RETUCalReqBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
    {
        if (RETUCalResBean.RETUCALRES_CLASS_NAME.equals(mo.getMOClass()))
        {
            final RETUCalResBean bean = new RETUCalResBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            bean.setParent(this);
            return bean;
        }

        return super.createChildManagedObject(mo);
    }

    public RETUCalResBean getResultBean()
    {
        return (RETUCalResBean) getFirstChild(RETUCalResBean.RETUCALRES_CLASS_NAME);
    }

    public String getTargetRetUDN()
    {
        String distName;
        // A stored reference yields the referenced object's current DN; otherwise the text value
        // is read, which may also convert it to a reference.
        RAMLManagedObject distNameRef = getParameterRefObject(TARGET_RETU_DN);
        if (distNameRef != null)
        {
            distName = distNameRef.getDistName();
        }
        else
        {
            distName = updateToRefValue(TARGET_RETU_DN);
        }
        return distName;
    }

    /**
     * Reading has a side effect: if the stored text DN now names an object under the root, the
     * parameter is replaced by a reference to it, so later reads take the reference branch. The
     * text read is returned in both cases.
     */
    private String updateToRefValue(String parameter)
    {
        String distName = getParameterValue(parameter);
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
        if (moRef != null)
        {
            setParameterValue(parameter, moRef.getManagedObject());
        }
        return distName;
    }

    /**
     * RETUCALREQ cannot be deleted or copied.
     */
    @Override
    public boolean isDeletable()
    {
        return false;
    }

    @Override
    public boolean isCopyable()
    {
        return false;
    }

    /**
     * A DN naming an existing object under the root is stored as a reference; otherwise the text
     * value is stored.
     */
    public void setTargetRetUDN(String targetRetUDN)
    {
      ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(targetRetUDN);
      if (moRef != null)
      {
        setParameterValue(TARGET_RETU_DN,moRef.getManagedObject());
      }
      else
      {
        setParameterValue(TARGET_RETU_DN, targetRetUDN);
      }
    }

    public RETUCalResBean createRETUCalResBean()
    {
        // Reuses the existing result with fixed id "1" and creates it only if absent, so repeated
        // calls never add a second result under that id.
        RETUCalResBean bean = (RETUCalResBean) getChildManagedObject(RETUCalResBean.RETUCALRES_CLASS_NAME, "1");
        if (bean == null)
        {
            bean = (RETUCalResBean) createChildManagedObjectBean(RETUCalResBean.RETUCALRES_CLASS_NAME, "1");
        }

        return bean;
    }
}

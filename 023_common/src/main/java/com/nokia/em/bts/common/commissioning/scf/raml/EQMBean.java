/*
 * Models an EQM managed object in the commissioning bean tree. Its RAML children of class HWTOP,
 * APEQM and SMOD_EXT become typed beans, and any other class is left to the superclass. Typed
 * accessors find children by class name and id, and the HWTOP and APEQM create methods reuse a
 * child that already exists. createCABLINKBean works through the HWTOP child, so that child has to
 * be in place first, for instance from createHWTOPBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;

public class EQMBean extends ManagedObjectBean
{
    public static final String EQM_CLASS_NAME = "EQM";

    /**
     * EQM constructor.
     */
    public EQMBean(RAMLManagedObject managedObject, String parentId)
    {
        super(managedObject, parentId);
    }


    /**
     * Returns null for every class name, so this bean adds no child beans through this hook.
     */
    protected ManagedObjectBean createMandatoryMOs(String moClass)
    {
        return null;
    }


    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject source)
    {
        // Each matched class gets an id built by createId from the source's distinguished name and
        // class. The new bean is linked to this EQM with setParent before it is returned, and
        // unmatched classes fall through to the generic superclass handling.
        if ("HWTOP".equals(source.getMOClass()))
        {
            HWTOPBean hwTop = new HWTOPBean(source, ManagedObjectBean.createId(source.getDistName(), source.getMOClass()));
            hwTop.setParent(this);
            return hwTop;
        }
        else if ("APEQM".equals(source.getMOClass()))
        {
            APEQMBean apEqmBean = new APEQMBean(source, ManagedObjectBean.createId(source.getDistName(), source.getMOClass()));
            apEqmBean.setParent(this);
            return apEqmBean;
        }
        else if ("SMOD_EXT".equals(source.getMOClass()))
        {
            SMODEXTBean smodExtBean = new SMODEXTBean(source, ManagedObjectBean.createId(source.getDistName(), source.getMOClass()));
            smodExtBean.setParent(this);
            return smodExtBean;
        }
        return super.createChildManagedObject(source);
    }

    /**
     * SMOD-EXT and APEQM are not creatable as child managed objects.
     */
    @Override
    protected boolean isCreatable(RAMLChildManagedObject mo)
    {
        // APEQM and SMOD_EXT both report not creatable, and every other child class is decided by
        // the superclass.
        if ("SMOD_EXT".equals(mo.getClassName()))
        {
            return false;
        }
        else if ("APEQM".equals(mo.getClassName()))
        {
            return false;
        }

        return super.isCreatable(mo);
    }

    public HWTOPBean getHWTOPBean()
    {
        // Takes the first HWTOP child. The cast relies on createChildManagedObject having built
        // HWTOP children as HWTOPBean.
        return (HWTOPBean) getFirstChild("HWTOP");
    }

    public HWTOPBean createHWTOPBean()
    {
        HWTOPBean bean = getHWTOPBean();

        // An existing HWTOP is reused, so repeated calls leave a single HWTOP child. Only when
        // none is found is one created, always with the fixed id "1".
        if (bean == null)
        {
            bean = (HWTOPBean) createChildManagedObjectBean("HWTOP", "1");
        }

        return bean;
    }


    /**
     * Returns APEQM beans
     */
    public List<APEQMBean> getAPEQMBeans()
    {
        // The raw cast relies on APEQM children having been built as APEQMBean by
        // createChildManagedObject.
        return (List) getChilds("APEQM");
    }

    /**
     * Returns corresponding APEQM bean for this id. If none exists, returns null.
     *
     * @param id of searched APEQM bean
     */
    public APEQMBean getAPEQMBean(int id)
    {
        // The int id is turned into its decimal text, so 3 looks up the child with id "3".
        return (APEQMBean) getChildManagedObject("APEQM", String.valueOf(id));
    }

    /**
     * Creates APEQM bean to bean model.
     *
     * @param id of created APEQM bean
     */
    public APEQMBean createAPEQMBean(int id)
    {
        APEQMBean eqmBean = getAPEQMBean(id);

        // Creation happens only when the lookup fails, so calling createAPEQMBean(3) twice returns
        // the same bean.
        if (eqmBean == null)
        {
            eqmBean = (APEQMBean) createChildManagedObjectBean("APEQM", String.valueOf(id));
        }

        return eqmBean;
    }


    /**
     * Returns a SMOD-EXT bean with given id if exists.
     *
     * @param id
     */
    public SMODEXTBean getSMODEXTBeanById(String id)
    {
        // Compares each SMOD_EXT bean's getId with id in list order and returns the first match,
        // or null when none matches.
        return getSMODEXTBeans().stream().filter(smodExtBean -> smodExtBean.getId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Returns SMOD-EXT beans
     */
    public List<SMODEXTBean> getSMODEXTBeans()
    {
        return (List) getChilds("SMOD_EXT");
    }

    /**
     * Clears all created SMOD-EXT beans from bean model.
     */
    public void clearSMODEXTBeans()
    {
        // Each SMOD_EXT child is passed to deleteChildManagedObject in turn.
        getSMODEXTBeans().stream().forEach(smodExtBean -> deleteChildManagedObject(smodExtBean));
    }

    /**
     * Creates SMOD-EXT bean to bean model.
     *
     * @param smodExtId of created SMOD-EXT bean
     */
    public SMODEXTBean createSMODEXTBean(String smodExtId)
    {
        // Unlike the HWTOP and APEQM create methods, there is no lookup first: the id goes
        // straight to createChildManagedObjectBean.
        return (SMODEXTBean) createChildManagedObjectBean("SMOD_EXT", smodExtId);
    }

    /**
     * Finds or creates the CABLINK with cablinkId under the HWTOP child, then copies only the
     * non-null endpoint values onto it. A null argument therefore keeps whatever the existing
     * CABLINK holds, so a call with only secondEndpointLabel set changes just that label.
     */
    public CABLINKBean createCABLINKBean(String firstEndpointDN,
                                         String firstEndpointPortId,
                                         String firstEndpointLabel,
                                         String secondEndpointDN,
                                         String secondEndpointPortId,
                                         String secondEndpointLabel,
                                         String cablinkId)
    {
        //Check if a CABLINK bean with the same id already exists
        CABLINKBean cablinkBean = getHWTOPBean().getCABLINKBeanById(cablinkId);

        // A CABLINK is created only when the lookup by id fails, which keeps one CABLINK per id.
        if (cablinkBean == null)
        {
            cablinkBean = getHWTOPBean().createCABLINKBean(cablinkId);
        }

        if (firstEndpointDN != null)
        {
            cablinkBean.setFirstEndpointDN(firstEndpointDN);
        }
        if (firstEndpointPortId != null)
        {
            cablinkBean.setFirstEndpointPortId(firstEndpointPortId);
        }
        if (firstEndpointLabel != null)
        {
            cablinkBean.setFirstEndpointLabel(firstEndpointLabel);
        }
        if (secondEndpointDN != null)
        {
            cablinkBean.setSecondEndpointDN(secondEndpointDN);
        }
        if (secondEndpointPortId != null)
        {
            cablinkBean.setSecondEndpointPortId(secondEndpointPortId);
        }
        if (secondEndpointLabel != null)
        {
            cablinkBean.setSecondEndpointLabel(secondEndpointLabel);
        }
        return cablinkBean;
    }

}

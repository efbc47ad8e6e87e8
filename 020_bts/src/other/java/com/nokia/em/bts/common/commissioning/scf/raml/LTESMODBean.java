package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;

/**
 * System module bean for the LTE case. It builds typed beans for its external alarm input,
 * external alarm output and connector children, and reads and writes its own parameters by name.
 * It reports a fixed EUTRA technology and ignores attempts to change it. It also limits which
 * child classes can be created and declares itself not copyable.
 */
public class LTESMODBean extends SMODBean
{
    public static final String SMOD_CHILD_SMODSPARE_CALSS_NAME = "SMODSPARE";

    public static final String ADMINISTRATIVE_STATE = "administrativeState";

    public static final String CLIMATE_CONTROL_OCXO_TEMPERATURE_LEARNING = "climateControlOcxoTemperatureLearning";

    public static final String EUTRA_TECHNOLOGY = "EUTRA";
    public static final String GERAN_TECHNOLOGY = "GERAN";
    public static final String UTRAN_TECHNOLOGY = "UTRAN";

    public static final String OPERATING_MODE = "operatingMode";
    public static final String OPERATING_MODE_SFN = "SFN";

    public LTESMODBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public LTESMODBean(final LTESMODBean source, final ManagedObjectBean owner)
    {
        this(source, owner, false);
    }

    public LTESMODBean(final LTESMODBean source, final ManagedObjectBean owner, final boolean copyBeanOnlyWithoutParams)
    {
        super(source, owner, copyBeanOnlyWithoutParams);
    }

    /**
     * override method
     */
    @Override
    protected ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
    {
        // EAC_IN, EAC_OUT and CONNECTOR children get dedicated bean types whose id comes from
        // distName and class, with this bean as parent. Any other class is left to the parent
        // class's factory.
        if ("EAC_IN".equals(mo.getMOClass()))
        {
            EACINBean eacinBean = new EACINBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            eacinBean.setParent(this);
            return eacinBean;
        }
        else if ("EAC_OUT".equals(mo.getMOClass()))
        {
            EACOUTBean eacoutBean = new EACOUTBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            eacoutBean.setParent(this);
            return eacoutBean;
        }
        else if ("CONNECTOR".equals(mo.getMOClass()))
        {
            ConnectorBean connectorBean = new ConnectorBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            connectorBean.setParent(this);
            return connectorBean;
        }
        return super.createChildManagedObject(mo);
    }

    /**
     * 
     * @return ProductCodePlanned value
     */
    public String getProductCodePlanned()
    {
        return getParameterValue("prodCodePlanned");
    }

    /**
     * setProductCodePlanned
     * @param productCode productCode
     */
    public void setProductCodePlanned(String productCode)
    {
        setParameterValue("prodCodePlanned", productCode);
    }

    public void setRadioProtSearchOrder(String order)
    {
        setParameterValue("radioProtSearchOrder", order);
    }

    public String getRadioProtSearchOrder()
    {
        return getParameterValue("radioProtSearchOrder");
    }

    /**
     * Only SMODSPARE children can be created here, and even then only if the parent class allows
     * it; every other child class is refused.
     */
    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo)
    {
        if (SMOD_CHILD_SMODSPARE_CALSS_NAME.equals(cmo.getClassName()))
        {
            return super.isCreatable(cmo);
        }
        return false;
    }

    /**
     * Always reports that this bean cannot be copied, whatever its parameters or children hold.
     */
    @Override
    public boolean isCopyable()
    {
        return false;
    }
    
    /**
     * getAdministrativeState
     * @return administrativeState
     */
    public String getAdministrativeState()
    {
        return getParameterValue(ADMINISTRATIVE_STATE);
    }

    /**
     * setAdministrativeState
     * @param administrativeState administrativeState
     */
    public void setAdministrativeState(String administrativeState)
    {
        setParameterValue(ADMINISTRATIVE_STATE, administrativeState);
    }

    
    
    /**
     * @return the climateControlOcxoTemperatureLearning
     */
    public String getClimateControlOcxoTemperatureLearning()
    {
        return getParameterValue(CLIMATE_CONTROL_OCXO_TEMPERATURE_LEARNING);
    }

    /**
     * @param climateControlOcxoTemperatureLearning the climateControlOcxoTemperatureLearning to set
     */
    public void setClimateControlOcxoTemperatureLearning(String climateControlOcxoTemperatureLearning)
    {
        setParameterValue(CLIMATE_CONTROL_OCXO_TEMPERATURE_LEARNING, climateControlOcxoTemperatureLearning);
    }
    
    /**
     * get technology
     * @return technology
     */
    @Override
    public String getTechnology()
    {
        // Returns a fixed value regardless of stored parameters, and setTechnology ignores its
        // argument, so reads never change after a set.
        return EUTRA_TECHNOLOGY;
    }

    /**
     * set technology
     * @param technology technology
     */
    @Override
    public void setTechnology(String technology)
    {
        // technology is always EUTRA, so the value is ignored
    }
    
    public List<EACINBean> getEACINBeans()
    {
        return  (List) getChilds("EAC_IN");
    }
    
    public void clearEACINBeans()
    {
        // Deletes each EAC_IN child in turn through the parent deletion method; EAC_OUT children
        // are handled by clearEACOUTBeans.
        getEACINBeans().forEach(eacinBean -> deleteChildManagedObject(eacinBean));
    }
    
    public List<EACOUTBean> getEACOUTBeans()
    {
        return (List)getChilds("EAC_OUT");
    }

    public void clearEACOUTBeans()
    {
        getEACOUTBeans().forEach(eacoutBean -> deleteChildManagedObject(eacoutBean));
    }

    /**
     * Get SMOD Distname
     */
    public String getSmodDN()
    {
        // Taken from the underlying managed object's distName, not from a stored parameter.
        return getManagedObject().getDistName();
    }

    public String getOperatingMode()
    {
        return getParameterValue(OPERATING_MODE);
    }

    public void setOperatingMode(String operatingMode)
    {
        setParameterValue(OPERATING_MODE, operatingMode);
    }
    
    /**
     * isSFNMode 
     * @return boolean
     */
    public boolean isSFNMode()
    {
       // Compares against SFN ignoring case, so "sfn" also counts. An unset operating mode (null)
       // gives false, because equalsIgnoreCase returns false for null.
       return OPERATING_MODE_SFN.equalsIgnoreCase(getOperatingMode());
    } 
}

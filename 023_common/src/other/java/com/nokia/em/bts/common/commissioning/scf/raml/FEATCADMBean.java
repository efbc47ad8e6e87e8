/*
 * Wraps a managed object holding site feature switches. Each switch is a boolean parameter read
 * and written by a getter and setter pair keyed by the name constants below. LLOCK children are
 * built as LLOCKBean, can be created and looked up here, and are refused as creatable when
 * ProductInfo reports FZM.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * BTS site feature config class.
 */
public class FEATCADMBean extends ManagedObjectBean
{
    public static final String FEATCADM_CLASS_NAME = "FEATCADM";

    public static final String ACT_ALD_SWUPDATE = "actAldSwUpdate";

    public static final String ACT_MHA_AUTO_CONFIG = "actMhaAutoConfig";

    public static final String ACT_RFI_TESTING = "actRfiTesting";
    
	/**
	 * Only the name is defined here; this class has no getter or setter for it.
	 */
	public static final String ACTIVE_REMOTE_RF_DIAGNOSTIC_TEST = "actRemoteRfDiag";

    public static final String ACT_PIM_TESTING = "actPimTesting";

    public static final String ACT_DTP_TESTING = "actDtPim";

    public static final String ACT_RX_MONITORING = "actRxMonitoring";
    
    public static final String ACT_POWER_METER = "actPowerMeter";

    public static final String RF_SHARING_ENABLED = "rfSharingEnabled";

    public static final String ACTIVATE_LOCATION_LOCK = "actLocationLock";

    public FEATCADMBean(RAMLManagedObject _managedObject, String _parentId)
    {
        super(_managedObject, _parentId);
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject source)
    {
        // LLOCK sources become LLOCKBean, with an id from createId and this bean as parent. Every
        // other class goes to the superclass.
        if ("LLOCK".equals(source.getMOClass()))
        {
            LLOCKBean llock = new LLOCKBean(source, ManagedObjectBean.createId(source.getDistName(), source.getMOClass()));
            llock.setParent(this);
            return llock;
        }

        return super.createChildManagedObject(source);
    }

    /**
     * LLOCK cannot be created on FZM
     */
    @Override
    protected boolean isCreatable(RAMLChildManagedObject mo)
    {
        // The class name is checked first, so ProductInfo.isFZM is consulted only for LLOCK. For
        // other classes, or when not on FZM, the superclass decides.
        if ("LLOCK".equals(mo.getClassName()) && ProductInfo.isFZM())
        {
            return false;
        }

        return super.isCreatable(mo);
    }

    /**
     * Creates location lock group
     *
     * @param _id
     */
    public LLOCKBean createLLOCKBean(String _id)
    {
        // There is no lookup before creating, unlike getLLOCKBean, so calling this twice with the
        // same id goes to createChildManagedObjectBean twice.
        return (LLOCKBean) createChildManagedObjectBean("LLOCK", _id);
    }

    /**
     * Sets ald inuse attribute value.
     *
     * @param _state
     */
    public void setActALDSwUpdateInUse(boolean _state)
    {
        // Stored as a boolean parameter under actAldSwUpdate. The getter below reads the same name
        // back.
        setBooleanParameter(FEATCADMBean.ACT_ALD_SWUPDATE, _state);
    }

    public boolean getActALDSwUpdateInUse()
    {
        return getBooleanParameterValue(FEATCADMBean.ACT_ALD_SWUPDATE);
    }

    public void setMHAAutoConfigurationInUse(boolean _state)
    {
        setBooleanParameter(FEATCADMBean.ACT_MHA_AUTO_CONFIG, _state);
    }

    public boolean getMHAAutoConfigurationInUse()
    {
        return getBooleanParameterValue(FEATCADMBean.ACT_MHA_AUTO_CONFIG);
    }

    public boolean getActRfiTestingInUse()
    {
        return getBooleanParameterValue(FEATCADMBean.ACT_RFI_TESTING);
    }

    public void setActRfiTestingInUse(boolean _state)
    {
        setBooleanParameter(FEATCADMBean.ACT_RFI_TESTING, _state);
    }

    public boolean getActPimTestingInUse()
    {
        return getBooleanParameterValue(FEATCADMBean.ACT_PIM_TESTING);
    }

    public void setActPimTestingInUse(boolean _state)
    {
        setBooleanParameter(FEATCADMBean.ACT_PIM_TESTING, _state);
    }

    public boolean getActDtpTestingInUse()
    {
        return getBooleanParameterValue(FEATCADMBean.ACT_DTP_TESTING);
    }

    public void setActDtpTestingInUse(boolean _state)
    {
        setBooleanParameter(FEATCADMBean.ACT_DTP_TESTING, _state);
    }

    public boolean getActRxMonitoringInUse()
    {
        return getBooleanParameterValue(FEATCADMBean.ACT_RX_MONITORING);
    }

    public void setActRxMonitoringInUse(boolean _state)
    {
        setBooleanParameter(FEATCADMBean.ACT_RX_MONITORING, _state);
    }
    
    public boolean getActPowerMeterInUse()
    {
        return getBooleanParameterValue(FEATCADMBean.ACT_POWER_METER);
    }
    
    public void setActPowerMeterInUse(boolean _state)
    {
        setBooleanParameter(FEATCADMBean.ACT_POWER_METER, _state);
    }    

    /**
     * Sets the RF Sharing enabled attribute.
     *
     * @param enabled
     */
    public void setRFSharingEnabled(boolean enabled)
    {
        // Only the flag parameter is written here; no child bean is added or removed.
        setBooleanParameter(FEATCADMBean.RF_SHARING_ENABLED, enabled);
    }

    public boolean isRFSharingEnabled()
    {
        return this.getBooleanParameterValue(FEATCADMBean.RF_SHARING_ENABLED);
    }

    /**
     * Sets the Activate Location Lock enabled attribute.
     *
     * @param enabled
     */
    public void setActivateLocationLockEnabled(boolean enabled)
    {
        // Sets the flag parameter only. The LLOCK child is a separate object that createLLOCKBean
        // adds.
        setBooleanParameter(FEATCADMBean.ACTIVATE_LOCATION_LOCK, enabled);
    }

    public boolean isActivateLocationLockEnabled()
    {
        return this.getBooleanParameterValue(FEATCADMBean.ACTIVATE_LOCATION_LOCK);
    }

    /**
     * Returns LLOCK bean.
     */
    public LLOCKBean getLLOCKBean()
    {
        // Takes the first LLOCK child. The cast relies on createChildManagedObject having built
        // LLOCK children as LLOCKBean.
        return (LLOCKBean) getFirstChild("LLOCK");
    }


}

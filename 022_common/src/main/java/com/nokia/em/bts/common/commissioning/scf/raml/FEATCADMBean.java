/*
 * Wraps a managed object of RAML class FEATCADM as a bean whose feature-activation flags are
 * stored as parameters of that object. Each flag pairs a setter and getter over the same
 * parameter-name constant, using the inherited boolean helpers, so the name string is the only
 * link to the stored data. Child managed objects of class LLOCK are wrapped as LLOCKBean with this
 * bean as parent, and every other class goes to the superclass. Creating an LLOCK child is refused
 * when ProductInfo.isFZM() is true. The LLOCK accessors cast their result, so they rely on that
 * wrapping having produced an LLOCKBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * FEATCADMBean is class that contacts with RAML (RAMLManagedObject)
 */
public class FEATCADMBean extends ManagedObjectBean {
	
	// RAML class name
	public static final String FEATCADM_CLASS_NAME = "FEATCADM";

	// RAML parameter name
	public static final String ACT_ALD_SWUPDATE = "actAldSwUpdate";
	public static final String ACT_MHA_AUTO_CONFIG = "actMhaAutoConfig";
	public static final String ACT_ANTENNA_PATH_DELAY_MEASUREMENT = "actAntennaPathDelayMeasurement";
	public static final String ACT_RFI_TESTING ="actRfiTesting";
	public static final String BTS_ACTIVATE_RF_CHAINING = "actRfChaining";
	public static final String ACTIVE_REMOTE_RF_DIAGNOSTIC_TEST = "actRemoteRfDiag";
	public static final String ACT_PIM_TESTING = "actPimTesting";
	public static final String ACT_DTP_TESTING = "actDtPim";
	public static final String ACT_RX_MONITORING = "actRxMonitoring";
	public static final String ACT_POWER_METER = "actPowerMeter";
	public static final String RF_SHARING_ENABLED = "rfSharingEnabled";
	public static final String ACTIVATE_LOCATION_LOCK = "actLocationLock";
	/**
	 * Unlike the other parameters here, this one is written as an enum value, not a boolean.
	 */
	public static final String SYSTEM_ACCT_PERM_ENABLE = "systemAcctPermEnable";

  
  /**
   * Class constructor.
   */
  public FEATCADMBean(RAMLManagedObject object, String id)
  {
    super(object,id);
  }

  /**
   * Creates a bean around an empty managed object.
   */
  public FEATCADMBean()
  {
    // Empty class name, distName and id with fresh empty CM data give a bean not attached to any
    // existing object.
    this(new RAMLManagedObject("","",new RAMLCMData()), "");
  }

	@Override
	public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
		// The literal is compared with equals, so a null class name does not throw and falls
		// through to the superclass.
		if ("LLOCK".equals(mo.getMOClass())) {
			LLOCKBean llockBean = new LLOCKBean(mo, createId(mo.getDistName(),
							mo.getMOClass())); 
			// The parent link is set here because this bean is built directly instead of through
			// the superclass path.
			llockBean.setParent(this);
			return llockBean;
		} else {		
			return super.createChildManagedObject(mo);
		}
	}
	
	@Override
	protected boolean isCreatable(RAMLChildManagedObject cmo) {
		// Not allowing to create LLOCKBean if the product is FZM
		if("LLOCK".equals(cmo.getClassName()) && ProductInfo.isFZM()){
			return false;
		}
		return super.isCreatable(cmo);
	}
	
	public LLOCKBean createLLOCKBean(String id) {
		// The cast relies on the override above wrapping every LLOCK object as an LLOCKBean.
		return (LLOCKBean)createChildManagedObjectBean("LLOCK", id);
	}
    
  public void setActALDSwUpdateInUse(boolean inUse) {
	  // Each flag is stored under its parameter name through setBooleanParameter, and the paired
	  // getter reads the same name back.
	  setBooleanParameter(ACT_ALD_SWUPDATE, inUse);
	}

  public boolean getActALDSwUpdateInUse() {
	  return getBooleanParameterValue(ACT_ALD_SWUPDATE);
  }
  
  public void setMHAAutoConfigurationInUse(boolean inUse) {
	  setBooleanParameter(ACT_MHA_AUTO_CONFIG, inUse);
	}

  public boolean getMHAAutoConfigurationInUse() {
	  return getBooleanParameterValue(ACT_MHA_AUTO_CONFIG);
  }
  public void setActAntennaPathDelayMeasurementInUse(boolean inUse) {
	  setBooleanParameter(ACT_ANTENNA_PATH_DELAY_MEASUREMENT, inUse);
  }
  public boolean getActAntennaPathDelayMeasurementInUse() {
	  return getBooleanParameterValue(ACT_ANTENNA_PATH_DELAY_MEASUREMENT);
  }
  
  public boolean getActRfiTestingInUse() {
	  return getBooleanParameterValue(ACT_RFI_TESTING);
  }  
  public void setActRfiTestingInUse(boolean inUse) {
	  setBooleanParameter(ACT_RFI_TESTING, inUse);
  }
  
  
  
  public boolean getActPimTestingInUse() {		  
	  return getBooleanParameterValue(ACT_PIM_TESTING);
  };
  
  public void setActPimTestingInUse(boolean inUse) {
	  setBooleanParameter(ACT_PIM_TESTING, inUse);
  }
  
  public boolean getActDtpTestingInUse() {
	  return getBooleanParameterValue(ACT_DTP_TESTING);
  }
  
  public void setActDtpTestingInUse(boolean inUse) {
	  setBooleanParameter(ACT_DTP_TESTING, inUse);
  }
  public boolean getActRxMonitoringInUse() {
	  return getBooleanParameterValue(ACT_RX_MONITORING);
  }
  public void setActRxMonitoringInUse(boolean inUse) {
	  setBooleanParameter(ACT_RX_MONITORING, inUse);
  }
  public boolean getActPowerMeterInUse() {
	  return getBooleanParameterValue(ACT_POWER_METER);
  }
  public void setActPowerMeterInUse(boolean inUse) {
	  setBooleanParameter(ACT_POWER_METER, inUse);
  }
  
  public void setRFSharingEnabled(boolean enabled) {
	  setBooleanParameter(RF_SHARING_ENABLED, enabled);
  }
  
  public boolean isRFSharingEnabled() {
	  return getBooleanParameterValue(RF_SHARING_ENABLED);
  }
  
  public void setActivateLocationLockEnabled(boolean enabled) {
	  setBooleanParameter(ACTIVATE_LOCATION_LOCK, enabled);
  }
  
  public boolean isActivateLocationLockEnabled() {
	  return getBooleanParameterValue(ACTIVATE_LOCATION_LOCK);
  }
  
  public LLOCKBean getLLOCKBean() {
	  // Only the first LLOCK child is returned, even if more than one exists.
	  return (LLOCKBean)getFirstChild("LLOCK");
  }
  
  public void setSystemAcctPermEnableValue(String newStatus)
  {
	  // The status text is passed through as the enum value without any check here.
	  setEnumParameterValue(SYSTEM_ACCT_PERM_ENABLE, newStatus);
  }
}

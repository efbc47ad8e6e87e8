/*
 * Wraps a FEATCADM managed object whose feature switches are stored as boolean parameters,
 * exposing each switch as a getter and setter pair keyed by one of the parameter name constants
 * below. It also builds and looks up its single kind of typed child, LLOCK. Whether an LLOCK child
 * may be created depends on the product reported by ProductInfo at the time of the check.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

public class FEATCADMBean extends ManagedObjectBean {
    public static final String FEATCADM_CLASS_NAME = "FEATCADM";

    /**
     * Parameter names used as keys for setBooleanParameter and getBooleanParameterValue; changing
     * a value changes which stored parameter the matching accessor reads and writes.
     */
    public static final String ACT_ALD_SWUPDATE = "actAldSwUpdate";
    public static final String ACT_MHA_AUTO_CONFIG = "actMhaAutoConfig";
    public static final String ACT_ANTENNA_PATH_DELAY_MEASUREMENT = "actAntennaPathDelayMeasurement";
    public static final String ACT_RFI_TESTING = "actRfiTesting";
    public static final String BTS_ACTIVATE_RF_CHAINING = "actRfChaining";
    public static final String ACTIVE_REMOTE_RF_DIAGNOSTIC_TEST = "actRemoteRfDiag";
    public static final String ACT_PIM_TESTING = "actPimTesting";
    public static final String ACT_DTP_TESTING = "actDtPim";
    public static final String ACT_RX_MONITORING = "actRxMonitoring";
    public static final String ACT_POWER_METER = "actPowerMeter";
    public static final String RF_SHARING_ENABLED = "rfSharingEnabled";
    public static final String ACTIVATE_LOCATION_LOCK = "actLocationLock";

    public FEATCADMBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    /**
     * Wraps an LLOCK child in a typed bean whose id comes from createId(distName, class) and whose
     * parent is this bean; any other class is handled by the base class.
     */
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        if ("LLOCK".equals(mo.getMOClass())) {
            LLOCKBean llockBean = new LLOCKBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            llockBean.setParent(this);
            return llockBean;
        }

        return super.createChildManagedObject(mo);
    }

    /**
     * The product check runs on every call, so the answer can differ between products while the
     * metadata stays the same.
     */
    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo) {
        // FZM products do not allow creating an LLOCK child
        if ("LLOCK".equals(cmo.getClassName()) && ProductInfo.isFZM()) {
            return false;
        }

        return super.isCreatable(cmo);
    }

    /**
     * Adds an LLOCK child with the given id through the generic child factory and casts the
     * result.
     */
    public LLOCKBean createLLOCKBean(String id) {
        return (LLOCKBean) createChildManagedObjectBean("LLOCK", id);
    }

    /**
     * Each setter and getter below reads or writes exactly one boolean parameter named by its
     * constant; none checks or changes any other parameter.
     */
    public void setActALDSwUpdateInUse(boolean flag) {
        setBooleanParameter(ACT_ALD_SWUPDATE, flag);
    }

    public boolean getActALDSwUpdateInUse() {
        return getBooleanParameterValue(ACT_ALD_SWUPDATE);
    }

    public void setMHAAutoConfigurationInUse(boolean flag) {
        setBooleanParameter(ACT_MHA_AUTO_CONFIG, flag);
    }

    public boolean getMHAAutoConfigurationInUse() {
        return getBooleanParameterValue(ACT_MHA_AUTO_CONFIG);
    }

    public void setActAntennaPathDelayMeasurementInUse(boolean flag) {
        setBooleanParameter(ACT_ANTENNA_PATH_DELAY_MEASUREMENT, flag);
    }

    public boolean getActAntennaPathDelayMeasurementInUse() {
        return getBooleanParameterValue(ACT_ANTENNA_PATH_DELAY_MEASUREMENT);
    }

    public boolean getActRfiTestingInUse() {
        return getBooleanParameterValue(ACT_RFI_TESTING);
    }

    public void setActRfiTestingInUse(boolean flag) {
        setBooleanParameter(ACT_RFI_TESTING, flag);
    }

    public boolean getActPimTestingInUse() {
        return getBooleanParameterValue(ACT_PIM_TESTING);
    }

    public void setActPimTestingInUse(boolean flag) {
        setBooleanParameter(ACT_PIM_TESTING, flag);
    }

    public boolean getActDtpTestingInUse() {
        return getBooleanParameterValue(ACT_DTP_TESTING);
    }

    public void setActDtpTestingInUse(boolean flag) {
        setBooleanParameter(ACT_DTP_TESTING, flag);
    }

    public boolean getActRxMonitoringInUse() {
        return getBooleanParameterValue(ACT_RX_MONITORING);
    }

    public void setActRxMonitoringInUse(boolean flag) {
        setBooleanParameter(ACT_RX_MONITORING, flag);
    }

    public boolean getActPowerMeterInUse() {
        return getBooleanParameterValue(ACT_POWER_METER);
    }

    public void setActPowerMeterInUse(boolean flag) {
        setBooleanParameter(ACT_POWER_METER, flag);
    }

    public void setRFSharingEnabled(boolean flag) {
        setBooleanParameter(RF_SHARING_ENABLED, flag);
    }

    public boolean isRFSharingEnabled() {
        return getBooleanParameterValue(RF_SHARING_ENABLED);
    }

    public void setActivateLocationLockEnabled(boolean flag) {
        setBooleanParameter(ACTIVATE_LOCATION_LOCK, flag);
    }

    public boolean isActivateLocationLockEnabled() {
        return getBooleanParameterValue(ACTIVATE_LOCATION_LOCK);
    }

    /**
     * Returns the first LLOCK child, or whatever getFirstChild yields when there is none.
     */
    public LLOCKBean getLLOCKBean() {
        return (LLOCKBean) this.getFirstChild("LLOCK");
    }
}

package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;

/**
 * Wrapper around SYNC node from RAML structure.
 * 
 */
public class SYNCBean extends ManagedObjectBean {

    /** SYNC class name. */
    public static final String SYNC_CLASS_NAME = "SYNC";

    /** BTS sync mode. */
    public static final String BTS_SYNC_MODE = "btsSyncMode";
    /** Manual Frame Timing Adjustment. */
    public static final String MANUAL_FRAME_TIMING_ADJUSTMENT = "manualFrameTimingAdjustment";
    /** Id. */
    public static final String SYNC_ID = "syncId";

    /**
     * Creates new SYNC bean.
     */
    public SYNCBean() {
        super();
    }

    /**
     * Creates new SYNCBean with given CM data and identifier.
     * 
     * @param managedObject the given managed object.
     * @param id the given identifier.
     */
    public SYNCBean(RAMLManagedObject managedObject, String id) {
        super(managedObject, id);
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        // TIME and CLOCK children get typed beans with this bean as parent. Other classes go to
        // the generic factory.
        if (TIMEBean.TIME_CLASS_NAME.equals(mo.getMOClass())) {
            TIMEBean bean = new TIMEBean(mo,
                    ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            bean.setParent(this);
            return bean;
        } else if ("CLOCK".equals(mo.getMOClass())) {
            CLOCKBean bean = new CLOCKBean(mo,
                    ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            bean.setParent(this);
            return bean;
        } else {
            return super.createChildManagedObject(mo);
        }
    }

    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo) {
        // CLOCK children can never be created under SYNC through this bean.
        if ("CLOCK".equals(cmo.getClassName())) {
            return false;
        } else {
            return super.isCreatable(cmo);
        }
    }

    /**
     * Gives back TIME bean.
     * 
     * @return time bean
     */
    public TIMEBean getTIMEBean() {
        TIMEBean timeBean = (TIMEBean) getFirstChild(TIMEBean.TIME_CLASS_NAME);
        // Creates a TIME child with id "1" when none exists, so the result is not null as long as
        // creation succeeds.
        if (timeBean == null) {
            timeBean = (TIMEBean) createChildManagedObjectBean(TIMEBean.TIME_CLASS_NAME, "1");
        }

        // Looks the child up again instead of returning the created bean, so the returned bean is
        // the one actually attached.
        return (TIMEBean) getFirstChild(TIMEBean.TIME_CLASS_NAME);
    }

    /**
     * Gives back CLOCKBean beans.
     * 
     * @return CLOCKBean beans.
     */
    public List<CLOCKBean> getCLOCKBeans() {
        // Raw cast; this holds only if every CLOCK child was built as a CLOCKBean, as
        // createChildManagedObject does.
        return (List) getChilds("CLOCK");
    }

    /**
     * Gets CLOCK.
     * 
     * @return CLOCK
     */
    public CLOCKBean getCLOCKBean() {
        return (CLOCKBean) getFirstChild("CLOCK");
    }

    /**
     * Returns "btsSyncMode".
     * 
     * @return String - btsSyncMode
     */
    public String getBTSSyncMode() {
        return getParameterValue(BTS_SYNC_MODE);
    }

    /**
     * Sets "btsSyncMode".
     * 
     * @param btsSyncMode String
     */
    public void setBTSSyncMode(String btsSyncMode) {
        setStringParameter(BTS_SYNC_MODE, btsSyncMode);
    }

    /**
     * Returns "manualFrameTimingAdjustment".
     * 
     * @return Double - manualFrameTimingAdjustment
     */
    public Double getManualFrameTimingAdjustment() {
        Double airFrameTimeing = getNotGuaranteedDoubleParameterValue(
                MANUAL_FRAME_TIMING_ADJUSTMENT);
        // A missing value is reported as 0.0, so callers can't tell unset from zero.
        return (airFrameTimeing != null) ? airFrameTimeing : 0.0;
    }

    /**
     * Sets "manualFrameTimingAdjustment".
     * 
     * @param manualFrameTiming double
     */
    public void setManualFrameTimingAdjustment(double manualFrameTiming) {
        setDoubleParameter(MANUAL_FRAME_TIMING_ADJUSTMENT, manualFrameTiming);
    }
}

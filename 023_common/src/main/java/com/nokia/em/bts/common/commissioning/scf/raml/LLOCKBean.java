/*
 * Wraps an LLOCK managed object directly on ManagedObjectBean and exposes four parameters through
 * typed accessors: alarming period and GNSS trigger distance as ints, automatic disable as a
 * boolean, and detection methods as a plain string. Whether the object may be deleted depends on
 * the product: deletion is blocked when ProductInfo.isFZM() reports true and is otherwise left to
 * the superclass.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

public class LLOCKBean extends ManagedObjectBean {

    /** Class name */
    public static final String LLOCK_CLASS_NAME = "LLOCK";

    /** Instance id */
    public static final String LLOCKID = "lLockId";

    /** AlarmPeriod */
    public static final String ALARM_PERIOD = "alarmingPeriod";

    /** AutomaticDisable */
    public static final String AUTOMATIC_DISABLE = "automaticDisable";

    /** DetectionMethods */
    public static final String DETECTION_METHODS = "detectionMethods";

    /** gnssTriggerDistance */
    public static final String GNSS_TRIGGER_DISTANCE = "gnssTriggerDistance";

    public LLOCKBean(RAMLManagedObject managedObject, String id) {
        super(managedObject, id);
    }

    /**
     * Passes the parent to the superclass together with the managed object and id.
     */
    public LLOCKBean(RAMLManagedObject managedObject, ManagedObjectBean parent, String id) {
        super(managedObject, parent, id);
    }

    /**
     * Builds from another bean placed under a parent; this two-argument form passes onlySubTree as
     * false.
     */
    public LLOCKBean(ManagedObjectBean lLockBean, ManagedObjectBean parent) {
        this(lLockBean, parent, false);
    }

    public LLOCKBean(ManagedObjectBean lLockBean, ManagedObjectBean parent, boolean onlySubTree) {
        super(lLockBean, parent, onlySubTree);
    }

    /**
     * @return alarmPeriod
     */
    public int getAlarmPeriod() {
        return getIntParameterValue(ALARM_PERIOD);
    }

    /**
     * Sets alarmPeriod
     *
     * @param alarmPeriod
     */
    public void setAlarmPeriod(int alarmPeriod) {
        setIntParameter(ALARM_PERIOD, alarmPeriod);
    }

    /**
     * @return automaticDisable
     */
    public boolean getAutomaticDisable() {
        return getBooleanParameterValue(AUTOMATIC_DISABLE);
    }

    /**
     * Sets automaticDisable
     *
     * @param automaticDisable
     */
    public void setAutomaticDisable(boolean automaticDisable) {
        setBooleanParameter(AUTOMATIC_DISABLE, automaticDisable);
    }

    /**
     * @return detectionMethods
     */
    public String getDetectionMethods() {
        // Read with the untyped getter and written with setStringParameter, so the value is kept
        // as a raw string with no enumeration handling in this class.
        return getParameterValue(DETECTION_METHODS);
    }

    /**
     * Sets detectionMethods
     *
     * @param detectionMethods
     */
    public void setDetectionMethods(String detectionMethods) {
        setStringParameter(DETECTION_METHODS, detectionMethods);
    }

    /**
     * @return gnssTriggerDistance
     */
    public int getGnssTriggerDistance() {
        return getIntParameterValue(GNSS_TRIGGER_DISTANCE);
    }

    /**
     * Sets gnssTriggerDistance
     *
     * @param gnssTriggerDistance
     */
    public void setGnssTriggerDistance(int gnssTriggerDistance) {
        setIntParameter(GNSS_TRIGGER_DISTANCE, gnssTriggerDistance);
    }

    @Override
    public boolean isDeletable() {
        boolean result;
    
        // The product check runs on every call, so the answer follows the current ProductInfo
        // result rather than being fixed at construction.
        if (ProductInfo.isFZM())
        {
            // LLOCK can NOT be deleted on FZM
            result = false;
        }
        else
        {
            result = super.isDeletable();
        }
    
        return result;
    }
}

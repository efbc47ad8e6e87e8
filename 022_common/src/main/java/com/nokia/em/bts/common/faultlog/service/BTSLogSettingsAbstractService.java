/*
 * Shared base for log settings services. It holds the log level, fault trigger and log category
 * models, a listener list and a supplier for the hardware model service. The models start null and
 * the valid trigger list starts empty, so they must be filled before the getters or map builders
 * give useful results. Trigger maps get one entry per valid trigger number, with -1 as the
 * placeholder. updateLogInfo syncs the trigger model with the site's triggered alarm.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

public abstract class BTSLogSettingsAbstractService implements BTSLogSettingsService {

    protected Logger myLogger = null;
    protected LogDataLevelModel myLogDataLevelModel;
    protected FaultTriggerModel myFaultTriggerModel;
    protected LogCategoriesModel myLogCategoriesModel;

    /**
     * Plain ArrayList, so duplicates are allowed and remove drops only the first match.
     */
    protected List<BTSLogSettingsServiceListener> myListeners = new ArrayList<>();

    protected Supplier<BTSHwModelService> myBtsHwModelServiceSupplier;

    /**
     * Placeholder for an unset trigger entry, and also the value meaning that the site has no
     * triggered alarm.
     */
    protected static final long LOG_TRIG_NULL = -1;
    // Valid triggers
    protected List<Integer> myValidTriggerList = new ArrayList<>();

    protected static final long TRIG_STATE_OFF = -1;
    /**
     * The 32-bit all-ones value; a RAD params entry equal to it is treated as if the key were
     * absent.
     */
    protected static final long TRIG_STATE_NEW_OFF = 0xFFFFFFFFL;

    public BTSLogSettingsAbstractService() {
        myLogger = Logger.getLogger(getClass());
    }

    @Override
    public void addServiceListener(final BTSLogSettingsServiceListener listener) {
        myListeners.add(listener);
    }

    @Override
    public void removeServiceListener(final BTSLogSettingsServiceListener listener) {
        myListeners.remove(listener);
    }

    @Override
    public List<LoggingCategory> getLogCategoriesData() {
        return myLogCategoriesModel.getLoggingCategories();

    }

    @Override
    public Map<Long, Long> getLogSettingsLogDataLevelData() {
        return myLogDataLevelModel.getRadParams();
    }

    @Override
    public Map<Long, Long> getFaultTriggerData() {
        return myFaultTriggerModel.getRawMapTrigger();
    }

    /**
     * Example: valid list [368, 369] and radParams {368=5, 369=0xFFFFFFFF, 400=7} give {368=5,
     * 369=-1}. Keys outside the valid list are dropped, the TreeMap sorts by trigger number, and
     * null radParams give all -1.
     */
    protected Map<Long, Long> getFaultTriggersFromRADParamsMap(final Map<Long, Long> radParams) {
        if (null == radParams) {
            return createNewMapForFaultTriggers();
        }
        Map<Long, Long> triggers = new TreeMap<Long, Long>();
        for (int i = 0; i < myValidTriggerList.size(); i++) {
            Long index = (long) myValidTriggerList.get(i);
            // if key exists, it should have valid value, if not - put some number than can be later used
            if (radParams.containsKey(index) && radParams.get(index) != TRIG_STATE_NEW_OFF) {
                triggers.put(index, radParams.get(index));
            } else {
                triggers.put(index, LOG_TRIG_NULL);
            }
        }
        return triggers;
    }

    protected Map<Long, Long> createNewMapForFaultTriggers() {
        Map<Long, Long> triggers = new TreeMap<Long, Long>();
        for (int i = 0; i < myValidTriggerList.size(); i++) {
            Long index = (long) myValidTriggerList.get(i);
            triggers.put(index, LOG_TRIG_NULL);
        }
        return triggers;
    }

    @Override
    public LogDataLevelModel getLogDataLevelModel() {
        return myLogDataLevelModel;
    }

    @Override
    public FaultTriggerModel getFaultTriggerModel() {
        return myFaultTriggerModel;
    }

    @Override
    public boolean updateLogInfo() {

        // Example: the site reports "372" while the model holds no log. Trigger is 372 and log is
        // true, so the model is updated and true is returned; a repeated call with no site change
        // returns false.
        long trigger = getSiteTriggeredNumber();
        boolean log = trigger != LOG_TRIG_NULL;

        if ((null != myFaultTriggerModel)
                && ((myFaultTriggerModel.isLogAvailable() != log) || (myFaultTriggerModel.getLogTrigger() != trigger))) {
            myFaultTriggerModel.setLogTrigger(trigger);
            myFaultTriggerModel.setLogAvailable(log);
            return true;
        }

        return false;
    }

    /**
     * Returns -1 when the site has no triggered alarm or its text is not a valid long; the parse
     * error is logged, not thrown.
     */
    protected Long getSiteTriggeredNumber() {
        long trigger = LOG_TRIG_NULL;
        BTSHwModelService hwService = myBtsHwModelServiceSupplier.get();
        SiteModel site = hwService.getSiteModel(SiteModel.class);
        String logTrigger = site.getTriggeredAlarmNumber();
        if (null != logTrigger) {
            try {
                trigger = Long.parseLong(logTrigger);
            } catch (NumberFormatException ex) {
                myLogger.error("Available fault diagnosis log trigger number is invalid.");
            }
        }
        return trigger;
    }
}

/*
 * Holds fault trigger values keyed by trigger index. Each trigger keeps the value read from the
 * BTS next to a UI value, where the TRIG_STATE_NOT_MODIFIED sentinel means no edit.
 * setFaultTrigger rebuilds the whole list without edits and marks the model ready; getTriggerMap,
 * isModelValid and isModified then read the effective values. Validity, log trigger, temporary log
 * trigger, log-available flag and raw map are simply stored and returned.
 */
package com.nokia.em.bts.common.faultlog.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public  class FaultTriggerModel {

    /**
     * Off marker inside the model; isTriggerValid accepts it even though it lies below
     * TRIG_VALUE_MIN.
     */
    protected static final long TRIG_STATE_OFF = -1;
    /**
     * getTriggerMap writes this value in place of TRIG_STATE_OFF.
     */
    protected static final long TRIG_STATE_NEW_OFF = 4294967295l;
    /**
     * A trigger whose UI value equals this sentinel reports itself unmodified and yields its BTS
     * value.
     */
    protected static final long TRIG_STATE_NOT_MODIFIED = -2;
    /**
     * Inclusive bounds used by isValidTriggerValue, so 0 and 9999 pass and 10000 fails.
     */
    protected static final long TRIG_VALUE_MIN = 0;
    protected static final long TRIG_VALUE_MAX = 9999;

    private List<FDLTrigger> myTriggers = null;
    private boolean myLogAvailable ;
    private long myLogTrigger;
    private int myValidity ;
    private boolean myModelReady = false;

    private Map<Long,Long> rawMapTrigger;

    protected long myTempLogTrigger;

    /**
     * Starts ready, with one trigger per listed index, each at TRIG_STATE_OFF; duplicate indexes
     * collapse into one TreeMap entry.
     */
    public FaultTriggerModel (List<Integer> myImmutableValidTriggers) {
        setFaultTrigger(createNewMapForFaultTriggers(myImmutableValidTriggers));
    }

    public int getValidity() {
        return myValidity;
    }

    protected void setValidity(int validity) {
        myValidity = validity;
    }

    /*
    * Note that we should still allow setting off state
    * */
    private static boolean isValidTriggerValue (Long triggerValue) {
        // Unboxes the argument, so a null value throws NullPointerException.
        return (triggerValue >= TRIG_VALUE_MIN && triggerValue <= TRIG_VALUE_MAX);
    }

    protected void setRawMapTrigger(Map<Long,Long> radParams) {
        rawMapTrigger = radParams;
    }

    public Map<Long,Long> getRawMapTrigger () {
        return rawMapTrigger;
    }

    /**
     * myLogTrigger defaults to 0, so this returns true until setLogTrigger stores TRIG_STATE_OFF.
     */
    public boolean isTriggerAvailable() {
        return myLogTrigger != TRIG_STATE_OFF;
    }

    /*
    *   Initialization of Triggers
    * */
    protected void setFaultTrigger(Map<Long, Long> triggersBTS) {
        // Replaces any earlier triggers, which drops prior UI edits. List order follows the map's
        // iteration order, which is ascending for a TreeMap.
        myTriggers = null;
        myTriggers = new ArrayList<>(triggersBTS.size());
        Iterator<Map.Entry<Long, Long>> itr;
        itr = triggersBTS.entrySet().iterator();
        while(itr.hasNext()){
            Map.Entry<Long, Long> entry = itr.next();
            // The UI value starts as TRIG_STATE_NOT_MODIFIED, so each new trigger is unmodified.
            FDLTrigger trigger = new FDLTrigger(entry.getKey(), entry.getValue(), TRIG_STATE_NOT_MODIFIED);
            myTriggers.add(trigger);

        }
        myModelReady = true;
    }

    /*
    *   Whole model is valid only if all triggers are within bounds
    *   OFF value is also valid
    * */
    public boolean isModelValid() {
        // Once the model is ready, an empty trigger list counts as valid.
        if(!myModelReady) {
            return false;
        }

        for(FDLTrigger trigger: myTriggers) {
            if(!trigger.isTriggerValid()) {
                return false;
            }
        }
        return true;
    }

    public boolean isLogAvailable() {
        return myLogAvailable;
    }

    protected boolean isReady() {
        return myModelReady;
    }

    protected void setLogTrigger(long logTrigger) {
        myLogTrigger = logTrigger;
    }

    protected void setLogAvailable(boolean logAvailable) {
        myLogAvailable = logAvailable;
    }

    public long getLogTrigger() {
        return myLogTrigger;
    }

    public long getTempLogTrigger() {
        return myTempLogTrigger;
    }

    protected void setTempTrigger(long tempTrigger) {
        myTempLogTrigger = tempTrigger;
    }

    public  Map<Long, Long> getTriggerMap() {
        if(!isReady()){
            return null;
        }
        // A new TreeMap sorted by index is returned, so changes to it do not reach the model.
        Map<Long,Long> map = new TreeMap<Long, Long>();
        FDLTrigger tempTrigger;
        for(int i = 0;i < myTriggers.size();i++) {
            tempTrigger = myTriggers.get(i);
            // Uses the effective value. For example, trigger 3 at -1 becomes 3 mapped to
            // 4294967295, while trigger 4 at 120 stays 4 mapped to 120.
            if(tempTrigger.getValue() == TRIG_STATE_OFF) {
                map.put(tempTrigger.getIndex(), TRIG_STATE_NEW_OFF);
            }
            else {
                map.put(tempTrigger.getIndex(), tempTrigger.getValue());
            }
        }
        return map;
    }

    /*
    *  Private Triggers helper class
    * */
    private static final class FDLTrigger {
        private Long myIndex = null;
        private Long myValueBTS = null;
        private Long myValueUI = null;

        private FDLTrigger(Long idx, Long val, Long ui) {
            myValueBTS = val;
            myValueUI = ui;
            myIndex = idx;
        }

        /*
        *   Modified when the UI value is set and differs from the BTS value
        * */
        public boolean isModified() {
            // For example, BTS 50 with UI 70 is modified, while UI TRIG_STATE_NOT_MODIFIED is
            // never modified, whatever the BTS value.
            return (myValueBTS.longValue() != myValueUI.longValue() && myValueUI != TRIG_STATE_NOT_MODIFIED);
        }

        /*
        * We don't care about triggers index except for mapping
        * */
        private Long getIndex() {
            return myIndex;
        }

        private Long getValue() {
            if(isModified()) {
                return myValueUI;
            }
            else {
                return myValueBTS;
            }
        }

        /**
         * Checks whichever value getValue would return. For example, an unmodified BTS 10000 is
         * invalid and BTS -1 is valid.
         */
        private boolean isTriggerValid () {
            if (isModified ()) {
                return (isValidTriggerValue(myValueUI) || myValueUI == TRIG_STATE_OFF);
            }
            else {
                return (isValidTriggerValue(myValueBTS) || myValueBTS == TRIG_STATE_OFF);
            }
        }
    }

    /**
     * Builds a sorted map with every listed index set to TRIG_STATE_OFF; an empty list gives an
     * empty map.
     */
    private Map<Long,Long> createNewMapForFaultTriggers(List<Integer> myImmutableValidTriggers) {

        Map<Long,Long> triggers = new TreeMap<Long,Long>();

        for(int i = 0; i < myImmutableValidTriggers.size (); i++) {
            Long index = Long.valueOf(myImmutableValidTriggers.get (i));
            triggers.put(index, TRIG_STATE_OFF);
        }

        return triggers;
    }

    /**
     * Returns true as soon as one trigger has a UI value different from its BTS value; an empty
     * list gives false.
     */
    public boolean isModified() {
        for (FDLTrigger trigger: myTriggers) {
            if(trigger.isModified()) {
                return true;
            }
        }
        return false;
    }
}

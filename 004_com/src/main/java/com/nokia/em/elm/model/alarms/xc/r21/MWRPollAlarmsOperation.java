package com.nokia.em.elm.model.alarms.xc.r21;

import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;

/**
 * group operation used in polling... consists of 
 * 1) read current active alarms (might be empty)
 * 2) read recent alarm log (only events after the last one received)
 *
 */
public class MWRPollAlarmsOperation extends ModelGroupOperationImpl {

    /**
     * The event id is cast to int; values above Integer.MAX_VALUE wrap around.
     */
    public MWRPollAlarmsOperation(AlarmModelGroupImpl modelGroup, long currentMaxEventId) {
        super(modelGroup, null);
        // Active alarms are read before the log, so log entries can clear alarms added in the same
        // poll.
        addChildOperation(new MWRGetActiveAlarmsOperation(modelGroup));
        addChildOperation(new MWRGetFaultEventLogOperation(modelGroup, (int)currentMaxEventId));
    }

}

package com.nokia.em.elm.model.alarms.xc.r21;

import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;

/**
 * group operation used for a full refresh... consists of 
 * 1) read current active alarms after clearing the model
 * 2) read the alarm log from the beginning
 *
 */
public class MWRRefreshAlarmsOperation extends ModelGroupOperationImpl implements RefreshOperation {

    /**
     * Clears the group and reads active alarms, then reads the whole log starting from
     * notification 0.
     */
    public MWRRefreshAlarmsOperation(AlarmModelGroupImpl modelGroup) {
        super(modelGroup, null);
        addChildOperation(new MWRGetActiveAlarmsOperation(modelGroup,true));
        addChildOperation(new MWRGetFaultEventLogOperation(modelGroup, 0));
    }

}

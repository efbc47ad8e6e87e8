package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;

/**
 * Timed operation for periodic polling of alarms from NE
 */
public class PollAlarmsOperation extends Q1ModelOperationEx
{
    public PollAlarmsOperation(AlarmModelGroupImpl iModelGroup, long iTime)
    {
        // iTime is passed straight to the refresh command. RefreshAlarmsOperation uses 0 for the
        // same command.
        super(iModelGroup, null, OPER_TYPE_MODIFY, new RefreshAlarmsQ1Cmd(iTime), null);
        myIsCancellable = true;
    }
}

/*
 * Read-type, cancellable refresh operation that runs a RefreshAlarmsQ1Cmd with a time argument of
 * 0 and marks itself as a RefreshOperation for the model framework.
 */
package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

/**
 * Operation for getting all currently active Alarms from Elm.
 */
public class RefreshAlarmsOperation extends Q1ModelOperationEx implements RefreshOperation
{
    public RefreshAlarmsOperation(ModelGroupImpl iModelGroup)
    {
        super(iModelGroup, null, OPER_TYPE_READ, new RefreshAlarmsQ1Cmd(
            0L), null);
        myIsCancellable = true;
    }
}

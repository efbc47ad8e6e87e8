/*
 * Wraps a ClearRxLevelAlarmCmd for the given SDNs in a cancellable modify-type model operation
 * that has no text keys.
 */
package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.Collection;

/**
 * Operation for clearing the Rx level alarm.
 */
public class ClearRxLevelAlarmOperation extends Q1ModelOperationEx
{
    public ClearRxLevelAlarmOperation(ModelGroupImpl iModelGroup, Collection<String> iSdnList)
    {
        super(iModelGroup, null, OPER_TYPE_MODIFY, new ClearRxLevelAlarmCmd(iSdnList), null);
        myIsCancellable = true;
    }
}

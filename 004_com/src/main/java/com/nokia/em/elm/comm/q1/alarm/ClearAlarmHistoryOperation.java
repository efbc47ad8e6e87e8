/*
 * Wraps a ClearAlarmHistoryCmd for the given SDNs in a cancellable modify-type model operation
 * that has no text keys.
 */
package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.Collection;

/**
 * Operation for clearing alarm history.
 */
public class ClearAlarmHistoryOperation extends Q1ModelOperationEx
{
    public ClearAlarmHistoryOperation(ModelGroupImpl iModelGroup, Collection<String> iSdnList)
    {
        super(iModelGroup, null, OPER_TYPE_MODIFY, new ClearAlarmHistoryCmd(iSdnList), null);
        myIsCancellable = true;
    }
}

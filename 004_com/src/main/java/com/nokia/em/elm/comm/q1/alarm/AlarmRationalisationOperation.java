package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Operation for configuring the alarm rationalisation of a network element.
 */
public class AlarmRationalisationOperation extends Q1ModelOperationEx
{
    public AlarmRationalisationOperation(ModelGroupImpl iModelGroup, String sDN, int alarmRatType)
    {
        // No model group text key is passed here, unlike the operation's text key, and the
        // operation type is left undefined.
        super(iModelGroup, null, OPER_TYPE_NOT_DEFINED, new AlarmRationalisationCmd(alarmRatType, sDN),
            "AlarmRationalisation_Operation_Text");
        // Not cancellable, because the command's sendCancelCommand does nothing.
        myIsCancellable = false;
    }
}

package com.nokia.em.elm.comm.q1.commissioning;

import com.nokia.em.elm.comm.SearchHardwareOperation;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

import java.util.List;

public class SearchHardwareQ1Operation extends Q1ModelOperationEx implements SearchHardwareOperation
{
    public SearchHardwareQ1Operation(ElmHwModelGroupImpl hardwareModelGroup, List<String> sdnList)
    {
        // The type and the null arguments go to the base operation; the progress is marked
        // predictable, unlike the add cross-connection operation.
        super(hardwareModelGroup, null, OPER_TYPE_MODIFY, new SearchHardwareCmd(sdnList), null);
        getProgress().setPredictable(true);
        getProgress().setOperation("Searching for units");
    }

    @Override
    public boolean isCancellable()
    {
        // Cancelling is allowed, but sendCancelCommand in SearchHardwareCmd sends nothing and
        // returns null.
        return true;
    }
}

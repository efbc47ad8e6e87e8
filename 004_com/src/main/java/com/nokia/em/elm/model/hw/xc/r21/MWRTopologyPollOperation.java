/*
 * Polls the whole topology with a SOAP get request for "*" with topology on, labelled "Refreshing
 * Management Objects". It neither clears myIsCancellable nor overrides isCancellable.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

public class MWRTopologyPollOperation extends SoapModelOperation {
    
    public MWRTopologyPollOperation(ElmHwModelGroupImpl mg) {
        super(mg, null, OPER_TYPE_MODIFY);
        MWRGetRequest cmd = new MWRGetRequest();
        cmd.setObjectSDN("*");
        cmd.setIsTopology(true);
        setSoapCommand(cmd, "Refreshing Management Objects");
        getProgress().setPredictable(false);
    }
    
}

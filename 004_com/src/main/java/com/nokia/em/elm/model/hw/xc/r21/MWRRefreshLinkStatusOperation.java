/*
 * Refreshes one link's status with a SOAP get request for that link's SDN, with topology off. It
 * is non-cancellable and labelled "Refreshing Hop Status". MWRHwPollGroupOperation creates one per
 * link SDN on IP connections.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

public class MWRRefreshLinkStatusOperation extends SoapModelOperation {

    public MWRRefreshLinkStatusOperation(ElmHwModelGroupImpl mg, String sdn) {
        
        super(mg, null, OPER_TYPE_MODIFY);

        MWRGetRequest cmd = new MWRGetRequest();
        cmd.setIsTopology(false);
        cmd.setObjectSDN(sdn);
        
        setSoapCommand(cmd, null);
        
        getProgress().setPredictable(false);
        getProgress().setOperation("Refreshing Hop Status");

        myIsCancellable = false;
        

    }

}

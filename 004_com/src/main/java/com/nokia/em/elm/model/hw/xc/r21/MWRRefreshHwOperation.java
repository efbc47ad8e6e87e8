/*
 * Reads all hardware objects through a SOAP get request for "*" with topology off. It shows
 * "Refreshing Hardware Information" with unpredictable progress.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.comm.xc.RefreshHwOperationXC;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

public class MWRRefreshHwOperation extends SoapModelOperation implements RefreshHwOperationXC {

    public MWRRefreshHwOperation(ElmHwModelGroupImpl mg) {
        // Passes OPER_TYPE_READ where MWRReReadHwOperation passes OPER_TYPE_MODIFY; the two are otherwise the same.
        super(mg, null, OPER_TYPE_READ, null, null);

        MWRGetRequest cmd = new MWRGetRequest();
        cmd.setObjectSDN("*");
        cmd.setIsTopology(false);

        // The command is given a null label; the visible label is set on the progress object below
        // instead.
        setSoapCommand(cmd, null);

        getProgress().setPredictable(false);
        getProgress().setOperation("Refreshing Hardware Information");

    }

    /**
     * Always cancellable, unlike the operations in this package that set myIsCancellable to false.
     */
    @Override
    public boolean isCancellable() {
        return true;
    }

}

package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class MWRReReadHwOperation extends SoapModelOperation implements RefreshOperation {

    public MWRReReadHwOperation(ElmHwModelGroupImpl mg) {
        super(mg, null, OPER_TYPE_MODIFY, null, null);

        MWRGetRequest cmd = new MWRGetRequest();
        // "*" with topology off reads all hardware objects. It differs from MWRRefreshHwOperation
        // only in the interface it implements and in passing OPER_TYPE_MODIFY instead of OPER_TYPE_READ.
        cmd.setObjectSDN("*");
        cmd.setIsTopology(false);

        setSoapCommand(cmd, null);

        getProgress().setPredictable(false);
        getProgress().setOperation("Refreshing Hardware Information");

    }

    /**
     * Cancelling is always allowed here, whatever the base class default is.
     */
    @Override
    public boolean isCancellable() {
        return true;
    }

}

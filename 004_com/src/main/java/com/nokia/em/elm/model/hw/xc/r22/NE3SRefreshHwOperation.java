package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.comm.xc.RefreshHwOperationXC;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SRefreshHwOperation extends SoapModelOperation implements RefreshHwOperationXC {
    public NE3SRefreshHwOperation(ElmHwModelGroupImpl hwModelGroup) {
        // Same request as the re-read operation, but with OPER_TYPE_READ instead of OPER_TYPE_MODIFY. Implementing
        // RefreshHwOperationXC is what lets the factory find it as the ongoing refresh.
        super(hwModelGroup, null, OPER_TYPE_READ, null, null);
        NE3SGetRequest getCommand = new NE3SGetRequest();
        getCommand.setObjectSDN("*");
        getCommand.setUploadType(UploadType.configuration);
        setSoapCommand(getCommand, null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Refresh Hardware Information");
    }    
    /**
     * Always cancellable.
     */
    public boolean isCancellable() {
        return true;
    }
}

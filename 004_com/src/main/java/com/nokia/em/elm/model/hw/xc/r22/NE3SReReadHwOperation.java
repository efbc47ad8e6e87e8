/*
 * A cancellable SOAP operation that reads the configuration of every object ("*") and reports
 * progress as "Refresh Hardware Information". It implements RefreshOperation rather than
 * RefreshHwOperationXC, so the factory's search for a running refresh does not find it.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SReReadHwOperation extends SoapModelOperation implements RefreshOperation {
    public NE3SReReadHwOperation(ElmHwModelGroupImpl hwModelGroup) {
        // Reads the configuration of all objects ("*"). It passes OPER_TYPE_MODIFY where
        // NE3SRefreshHwOperation passes OPER_TYPE_READ and is otherwise the same.
        super(hwModelGroup, null, OPER_TYPE_MODIFY, null, null);
        NE3SGetRequest getCommand = new NE3SGetRequest();
        getCommand.setObjectSDN("*");
        getCommand.setUploadType(UploadType.configuration);
        // No label is passed here; the progress text is set separately below.
        setSoapCommand(getCommand, null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Refresh Hardware Information");
    }    
    /**
     * Overridden to return true always, instead of using the myIsCancellable field as the other
     * operations do.
     */
    public boolean isCancellable() {
        return true;
    }
}

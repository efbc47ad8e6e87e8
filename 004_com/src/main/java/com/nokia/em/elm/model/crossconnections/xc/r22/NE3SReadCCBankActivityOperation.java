/*
 * Builds a read-type SOAP operation that sends one NE3S configuration get for "FHXC-1/XCCS-1",
 * which is not one of the bank SDNs. NE3SReadCrossConnectionsOperation adds it as its third child,
 * after the two bank reads, and keeps its response text as the bank-activity RAML.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

/**
 * This class models NE3S-operation which queries for the currently active
 * cross-connection table.
 *
 */
public class NE3SReadCCBankActivityOperation extends SoapModelOperation
{
    public NE3SReadCCBankActivityOperation(ModelOperationResponseHandler aResponseHandler,
                                           ModelRootImpl aModelRootImpl)
    {
        super(aResponseHandler, aModelRootImpl, null, OPER_TYPE_READ);

        NE3SGetRequest req = new NE3SGetRequest();
        req.setObjectSDN("FHXC-1/XCCS-1");
        req.setUploadType(UploadType.configuration);
        
        setSoapCommand(req,"Reading Active Table");

        // Make this operation non-cancellable.
        myIsCancellable = false;
        
        // The progress is marked unpredictable, as it is for the bank reads and their parent
        // operation.
        getProgress().setPredictable(false);
    }
}

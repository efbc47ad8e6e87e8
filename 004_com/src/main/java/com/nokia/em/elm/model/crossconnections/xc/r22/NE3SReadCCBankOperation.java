/*
 * Builds a read-type SOAP operation that fetches one cross-connection bank with an NE3S
 * configuration get. NE3SReadCrossConnectionsOperation creates two of these, with bank ids 0 and
 * 1, and appends each response text to its bank RAML list in the order the responses arrive. The
 * stored bank id is only used to build the request and can be read back through getBankId.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SReadCCBankOperation extends SoapModelOperation implements RefreshCCBankOperation
{
    private final int bankId;

    public NE3SReadCCBankOperation(ModelOperationResponseHandler aResponseHandler,
                                   ModelRootImpl aModelRootImpl, int aBankId)
    {
        // OPER_TYPE_READ matches the read type that the group handles by replacing its banks.
        super(aResponseHandler, aModelRootImpl, null, OPER_TYPE_READ);
        bankId = aBankId;
        NE3SGetRequest req = new NE3SGetRequest();
        // The SDN suffix is one-based while the bank id is zero-based, so bank id 0 requests
        // "FHXC-1/XCCC-1" and bank id 1 requests "FHXC-1/XCCC-2".
        req.setObjectSDN("FHXC-1/XCCC-"+(bankId+1));
        req.setUploadType(UploadType.configuration);
        
        setSoapCommand(req,"Reading Table "+ (bankId+1));

        // Make this operation non-cancellable.
        myIsCancellable = false;
        
        getProgress().setPredictable(false);
    }

    public int getBankId()
    {
        return bankId;
    }

    @Override
    public void completed(Operation aOperation)
    {
        super.completed(aOperation);
    }
    
}

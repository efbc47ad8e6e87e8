package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

/**
 * This class contains operation to read one Cross-connection table from MWR
 */
public class MWRReadCCBankOperation extends SoapModelOperation implements RefreshCCBankOperation {

    private final int bankId;

    @Override
    public int getBankId() {
        return bankId;
    }

    /**
     * Constructor
     * 
     * @param aHandler
     *            response handler
     * @param aModelRootImpl
     *            model root
     * @param aBankId
     *            - Which Cross-connection bank is to be read
     */
    public MWRReadCCBankOperation(ModelOperationResponseHandler aHandler, ModelRootImpl aModelRootImpl, int aBankId) {
        // The constructor arguments are passed through unchanged; their meaning is defined by
        // SoapModelOperation.
        super(aHandler, aModelRootImpl, null, OPER_TYPE_READ);
        bankId = aBankId;
        MWRGetRequest wGetRequest = new MWRGetRequest();
        wGetRequest.setIsTopology(false);
        // Bank ids are zero-based but the SDN index is one-based, so bank 0 reads XCCC-1 and bank
        // 1 reads XCCC-2.
        String wCrossConnectionBankSdn = "FHXC-1/XCCC-" + (aBankId + 1);
        wGetRequest.setObjectSDN(wCrossConnectionBankSdn);

        // Set the SOAP command
        setSoapCommand(wGetRequest, "Reading Table " + (bankId + 1));
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }

    /**
     * This override only delegates and adds no behaviour of its own.
     */
    @Override
    public void completed(Operation aOperation) {
        super.completed(aOperation);
    }
}

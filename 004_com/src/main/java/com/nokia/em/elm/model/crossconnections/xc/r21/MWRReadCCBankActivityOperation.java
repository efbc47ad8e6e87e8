package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

/**
 * This class contains operation to read the currently active Cross-connection
 * bank
 */
public class MWRReadCCBankActivityOperation extends SoapModelOperation {

    /**
     * Constructor
     * 
     * @param aHandler
     *            response handler
     * @param aModelRootImpl
     *            model root
     */
    public MWRReadCCBankActivityOperation(ModelOperationResponseHandler aHandler, ModelRootImpl aModelRootImpl) {
        // The constructor arguments are passed through unchanged; their meaning is defined by
        // SoapModelOperation.
        super(aHandler, aModelRootImpl, null, OPER_TYPE_READ);
        MWRGetRequest wGetRequest = new MWRGetRequest();
        wGetRequest.setIsTopology(false);
        // There is a single bank activity object, so the SDN is fixed rather than derived from a
        // bank id.
        String wXCCSSdn = "FHXC-1/XCCS-1";
        wGetRequest.setObjectSDN(wXCCSSdn);

        // Set the SOAP command
        setSoapCommand(wGetRequest, "Reading Active Table");
        // The read cannot be cancelled once it has been created.
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }
}

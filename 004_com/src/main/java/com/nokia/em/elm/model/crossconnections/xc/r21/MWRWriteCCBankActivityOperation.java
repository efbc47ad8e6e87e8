package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This class contains operation to write the currently active Cross-connection bank
 */
public class MWRWriteCCBankActivityOperation extends SoapModelOperation implements CrossConnectionRamlConstants {

    /**
     * Constructor
     * 
     * @param aHandler
     *            response handler
     * @param aModelRootImpl
     *            model root
     * @param aBankId
     *            id of the Cross-connection bank to activate
     */
    public MWRWriteCCBankActivityOperation(ModelOperationResponseHandler aHandler, ModelRootImpl aModelRootImpl, 
            int aBankId) {
        // OPER_TYPE_MODIFY differs from the read operations, which pass OPER_TYPE_READ.
        super(aHandler, aModelRootImpl, null, OPER_TYPE_MODIFY);

        // Create RAML file, CMData element and managed object
        RAMLFile wRamlFile = new RAMLFile();
        wRamlFile.setVersion(2.0);
        RAMLCMData wCMData = wRamlFile.createCMData();
        // This targets the single XCCS object, which holds the active-bank selection.
        RAMLManagedObject wMo = new RAMLManagedObject("FHXC-1/XCCS-1", "XCCS", wCMData);
        wMo.setAttribute("version", "1.0");
        wMo.setAttribute("operation", "update");
        
        // The bank id is sent as written, zero-based, unlike the one-based SDN indexes used for
        // the XCCC tables.
        RAMLParameter activeBankParam = new RAMLParameter(ACTIVE_BANK, String.valueOf(aBankId));
        wMo.setParameter(activeBankParam);

        // Create set request message
        MWRSetRequest wSetRequest = new MWRSetRequest();
        ByteArrayOutputStream wOutput = new ByteArrayOutputStream();
        // On a write failure the error is only logged, and whatever reached the buffer, possibly
        // nothing, is still sent.
        try {
            wRamlFile.writeTo(wOutput);
        } catch (IOException e) {
            Logger.getLogger(getClass()).error("IOException", e);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Exception", e);
        }
        wSetRequest.setMessageAttachment(wOutput.toString());

        // Set the SOAP command
        setSoapCommand(wSetRequest, "Writing Active Table");
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }
}

/*
 * Wraps an install-all command for a list of unit SDNs in a non-cancellable SOAP operation
 * labelled "Installing Units", with unpredictable progress. MWRInstallAllGroupOperation runs it
 * ahead of a fixed wait.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRInstallAllCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class MWRInstallAllOperation extends SoapModelOperation {

    public MWRInstallAllOperation(ModelGroupImpl mg, List<String> uiSdnList) {
        
        // Passes OPER_TYPE_READ where the other install operation passes OPER_TYPE_MODIFY.
        super(mg, null, OPER_TYPE_READ);

        setSoapCommand(new MWRInstallAllCommand(uiSdnList), "Installing Units");

        myIsCancellable = false;
        getProgress().setPredictable(false);

    }

}

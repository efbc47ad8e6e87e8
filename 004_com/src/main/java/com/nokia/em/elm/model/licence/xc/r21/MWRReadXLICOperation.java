/*
 * Builds a non-topology MWR get request for FHXC-1/XLIC-1 and installs it as this operation's SOAP
 * command. Unlike the XLFE read, this class is not a RefreshOperation.
 */
package com.nokia.em.elm.model.licence.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class MWRReadXLICOperation extends SoapModelOperation {

    public MWRReadXLICOperation(ModelGroupImpl modelGroup) {
        super(modelGroup, null, 1);

        MWRGetRequest request = new MWRGetRequest();
        request.setIsTopology(false);
        request.setObjectSDN("FHXC-1/XLIC-1");
        setSoapCommand(request, "Reading Licence Information");
        // The read can't be cancelled, and its own progress is marked unpredictable.
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }
}

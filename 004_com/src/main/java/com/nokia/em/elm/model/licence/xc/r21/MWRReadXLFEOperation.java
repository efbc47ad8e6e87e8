/*
 * Builds a non-topology MWR get request for FHXC-1/XLFE-1 and installs it, with a fixed progress
 * label, as this operation's SOAP command. The response feeds the model group's XLFE handling.
 */
package com.nokia.em.elm.model.licence.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class MWRReadXLFEOperation extends SoapModelOperation implements RefreshOperation {

    public MWRReadXLFEOperation(ModelGroupImpl modelGroup) {
        super(modelGroup, null, 1);

        MWRGetRequest request = new MWRGetRequest();
        request.setIsTopology(false);
        request.setObjectSDN("FHXC-1/XLFE-1");
        setSoapCommand(request, "Reading Licence Information");
        // The read can't be cancelled, and its own progress is marked unpredictable.
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }
}

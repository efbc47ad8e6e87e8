/*
 * Builds the same non-topology MWR get request for FHXC-1/XLIC-1 as the XLIC read, but declares
 * itself a RefreshOperation. It is not cancellable, and its progress is marked unpredictable.
 */
package com.nokia.em.elm.model.licence.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class MWRRefreshOperation extends SoapModelOperation implements RefreshOperation {

    public MWRRefreshOperation(ModelGroupImpl modelGroup) {
        super(modelGroup, null, 1);

        MWRGetRequest request = new MWRGetRequest();
        request.setIsTopology(false);
        request.setObjectSDN("FHXC-1/XLIC-1");
        setSoapCommand(request, "Reading Licence Information");
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }
}

/*
 * Builds an NE3S get request of configuration upload type for FHXC-1/XLFE-1 and installs it as
 * this operation's SOAP command. It is the second child of the NE3S refresh group, and its
 * response feeds the group's XLFE handling.
 */
package com.nokia.em.elm.model.licence.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SReadXLFEOperation extends SoapModelOperation implements RefreshOperation {

    public NE3SReadXLFEOperation(ModelGroupImpl modelGroup) {
        super(modelGroup, null, 1);

        NE3SGetRequest request = new NE3SGetRequest();
        request.setUploadType(UploadType.configuration);
        request.setObjectSDN("FHXC-1/XLFE-1");
        setSoapCommand(request, "Reading Licence Information");
        // The read can't be cancelled, and its own progress is marked unpredictable.
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }
}

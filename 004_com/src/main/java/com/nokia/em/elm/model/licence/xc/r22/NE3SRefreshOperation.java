/*
 * Builds the same configuration-type NE3S get request for FHXC-1/XLIC-1 as the XLIC read, but
 * declares itself a RefreshOperation. It is not cancellable, its progress is marked unpredictable,
 * and it reuses the same progress label.
 */
package com.nokia.em.elm.model.licence.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SRefreshOperation extends SoapModelOperation implements RefreshOperation {

    public NE3SRefreshOperation(ModelGroupImpl modelGroup) {
        super(modelGroup, null, 1);

        NE3SGetRequest request = new NE3SGetRequest();
        request.setUploadType(UploadType.configuration);
        request.setObjectSDN("FHXC-1/XLIC-1");
        setSoapCommand(request, "Reading Licence Information");
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }
}

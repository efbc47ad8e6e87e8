/*
 * A non-cancellable SOAP operation that reads the configuration of one hop's SDN and shows
 * "Refreshing Hop Status"; NE3SHwPollGroupOperation adds one for each XHST unit the factory
 * collected.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SRefreshLinkStatusOperation extends SoapModelOperation {

    public NE3SRefreshLinkStatusOperation(ElmHwModelGroupImpl hwModelGroup, String sdn) {
        super(hwModelGroup, null, OPER_TYPE_MODIFY);
        NE3SGetRequest gRequest = new NE3SGetRequest();
        gRequest.setUploadType(UploadType.configuration);
        gRequest.setObjectSDN(sdn);
        setSoapCommand(gRequest,null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Refreshing Hop Status");
        myIsCancellable = false;
    }

}

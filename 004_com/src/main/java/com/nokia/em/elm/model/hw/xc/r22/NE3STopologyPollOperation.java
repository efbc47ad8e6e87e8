/*
 * Reads the topology of every object ("*") in one SOAP get, labeled "Refreshing Management
 * Objects", as the second step of NE3SHwPollGroupOperation.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

/**
 * Operation to poll for equipment topology
 */
public class NE3STopologyPollOperation extends SoapModelOperation {

    public NE3STopologyPollOperation(ElmHwModelGroupImpl hwModelGroup) {
        super(hwModelGroup, null, OPER_TYPE_MODIFY);
        NE3SGetRequest gRequest = new NE3SGetRequest();
        gRequest.setObjectSDN("*");
        // Topology upload, where the other reads in this package request configuration.
        gRequest.setUploadType(UploadType.topology);
        setSoapCommand(gRequest, "Refreshing Management Objects");
        getProgress().setPredictable(false);
    }
}

/*
 * Builds a read operation that cannot be cancelled and sends a configuration-type get request for
 * one fixed object SDN. The group stores its list-of-maps response as repository data and marks
 * itself complete.
 */
package com.nokia.em.elm.model.pm.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SReadRepositoryOperation extends SoapModelOperation
{

    public NE3SReadRepositoryOperation(ModelGroupImpl group)
    {
        super(group,null,OPER_TYPE_READ,null,null);
        NE3SGetRequest get = new NE3SGetRequest();
        get.setUploadType(UploadType.configuration);
        get.setObjectSDN("FHXC-1/XMRE-1");
        setSoapCommand(get, "Reading Performance Repository");
        
        myIsCancellable= false;
        getProgress().setPredictable(false);
    }

}

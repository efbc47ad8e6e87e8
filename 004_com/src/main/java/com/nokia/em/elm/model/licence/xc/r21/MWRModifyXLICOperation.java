/*
 * Wraps a RAML text as the attachment of an MWR set request and hands that request to the SOAP
 * operation base. Saving licence changes adds one of these operations.
 */
package com.nokia.em.elm.model.licence.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class MWRModifyXLICOperation extends SoapModelOperation {

    public MWRModifyXLICOperation(ModelGroupImpl modelGroup, String xlics) {
        // The request is built by a static helper because it must exist before the super call
        // completes.
        super(modelGroup, null, 3, createSetRequest(xlics), "");
    }

    private static MWRSetRequest createSetRequest(String raml) {
        MWRSetRequest request = new MWRSetRequest();
        request.setMessageAttachment(raml);
        return request;
    }

}

/*
 * Wraps RAML text as the attachment of an NE3S set-get command and passes it to the SOAP operation
 * base. The r22 factory appends one after the save operations whenever change RAML exists, and the
 * model group reloads XLIC data from its response.
 */
package com.nokia.em.elm.model.licence.xc.r22;

import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetGetCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class NE3SModifyXLICOperation extends SoapModelOperation {

    public NE3SModifyXLICOperation(ModelGroupImpl modelGroup, String xlics) {
        super(modelGroup, null, 3, createSetRequest(xlics), "");
    }

    private static SoapCommandWithAttachment createSetRequest(String raml) {
        NE3SSetGetCommand request = new NE3SSetGetCommand();
        request.setMessageAttachment(raml);
        return request;
    }

}

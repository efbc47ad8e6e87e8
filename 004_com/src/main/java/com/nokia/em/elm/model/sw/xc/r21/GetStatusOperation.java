/*
 * Sends the get-status SOAP command as a modify-type operation, using a progress label from the
 * caller; the activation task passes "Activating".
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSwmGetStatus;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;

public class GetStatusOperation extends SoapModelOperation {

	public GetStatusOperation(SwModelGroupImpl modelGroup, String operation) {
		super(modelGroup, null, OPER_TYPE_MODIFY, null, null);
		setSoapCommand(new MWRSwmGetStatus(), null);
		getProgress().setPredictable(false);
		getProgress().setOperation(operation);
	}
}

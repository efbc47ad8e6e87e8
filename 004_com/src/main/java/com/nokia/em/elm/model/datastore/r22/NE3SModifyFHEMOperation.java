package com.nokia.em.elm.model.datastore.r22;

import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetGetCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Soap set operation that sends a RAML document as attachment
 */
public class NE3SModifyFHEMOperation extends SoapModelOperation {
	
	/**
	 * Creates new instance of NE3SModifyFHEMOperation
	 * @param grp model group
	 * @param request RAML document to send
	 */
	public NE3SModifyFHEMOperation(ModelGroupImpl grp, String request) {
		// The response description is an empty string; OPER_TYPE_MODIFY is handed to SoapModelOperation
		// unchanged.
		super(grp, null, OPER_TYPE_MODIFY, createSetRequest(request), "");
	}
	
	/**
	 * Creates the set command with the given request as attachment
	 */
	private static SoapCommandWithAttachment createSetRequest (String request) {
		SoapCommandWithAttachment setRequest;
		
		// The RAML document travels as the message attachment rather than in the SOAP body.
		setRequest =  new NE3SSetGetCommand();
	    setRequest.setMessageAttachment(request);		

		return setRequest;
	}
}

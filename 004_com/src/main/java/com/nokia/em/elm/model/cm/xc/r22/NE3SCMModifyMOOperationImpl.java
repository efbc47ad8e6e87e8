package com.nokia.em.elm.model.cm.xc.r22;

import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetGetCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class NE3SCMModifyMOOperationImpl extends SoapModelOperation implements CMRefreshMOOperation {

	private String moId;
	
	public NE3SCMModifyMOOperationImpl(ModelGroupImpl group, String moId, String raml, String progress) {
		// Uses OPER_TYPE_MODIFY with a set request carrying the RAML as an attachment; progress is
		// unpredictable because the reply time is unknown.
		super(group, moId, OPER_TYPE_MODIFY, createSetRequest(raml), null);
		this.moId = moId;
		getProgress().setPredictable(false);
		getProgress().setOperation(progress);
	}

	private static SoapCommandWithAttachment createSetRequest(String raml) {
		NE3SSetGetCommand request = new NE3SSetGetCommand();
		request.setMessageAttachment(raml);
		return request;
	}

	public String getMOId() {
		return moId;
	}
	
}

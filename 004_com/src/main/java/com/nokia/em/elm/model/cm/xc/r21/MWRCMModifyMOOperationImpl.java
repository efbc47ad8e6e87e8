/*
 * A SOAP modify of one managed object. The constructor wraps the RAML text in a set request as its
 * message attachment and passes it to the base operation with the modify type. It marks progress
 * as unpredictable under the given label and keeps the object id for getMOId. The mapper handles
 * its response exactly like a refresh response.
 */
package com.nokia.em.elm.model.cm.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class MWRCMModifyMOOperationImpl extends SoapModelOperation
										implements CMRefreshMOOperation {

	private String moId;

	public MWRCMModifyMOOperationImpl(ModelGroupImpl modelGroup,
									  String moId,
									  String raml,
									  String progress) {
		// OPER_TYPE_MODIFY is passed for a modify, the same value getModifyOperations uses for
		// offline modifications.
		super(modelGroup, moId, OPER_TYPE_MODIFY, createSetRequest(raml), null);
		this.moId = moId;
		getProgress().setPredictable(false);
		getProgress().setOperation(progress);
	}

	private static MWRSetRequest createSetRequest(String messageAttachment) {
		MWRSetRequest request = new MWRSetRequest();
		request.setMessageAttachment(messageAttachment);
		return request;
	}

	@Override
	public String getMOId() {
		return moId;
	}
}

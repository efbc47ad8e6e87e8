/*
 * A SOAP read of one managed object. The constructor builds a get request for the object's SDN,
 * which is the id with the CM prefix taken off by the group helper, and passes it to the base
 * operation with the read type. Progress is unpredictable under the given label. Its response is
 * what the mapper turns into refreshed items and tables.
 */
package com.nokia.em.elm.model.cm.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class MWRCMRefreshMOOperationImpl extends SoapModelOperation implements CMRefreshMOOperation, RefreshOperation {
	private String moId;

	public MWRCMRefreshMOOperationImpl(ModelGroupImpl modelGroup, String moId, String progress) {
		// OPER_TYPE_READ is passed for a refresh.
		super(modelGroup, moId, OPER_TYPE_READ, createGetRequest(moId), null);
		this.moId = moId;
		getProgress().setPredictable(false);
		getProgress().setOperation(progress);
	}

	@Override
	public String getMOId() {
		return moId;
	}

	private static MWRGetRequest createGetRequest(String moId) {
		MWRGetRequest request = new MWRGetRequest();
		request.setObjectSDN(AbstractCMModelGroup.removeSdnCMPrefix(moId));
		return request;
	}
}

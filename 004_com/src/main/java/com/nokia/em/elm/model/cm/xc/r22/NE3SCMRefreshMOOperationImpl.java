/*
 * Builds a read operation that asks the network element for the configuration upload of one
 * managed object. The get request comes from a static helper, since it must exist before the
 * superclass constructor runs.
 */
package com.nokia.em.elm.model.cm.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SCMRefreshMOOperationImpl extends SoapModelOperation implements CMRefreshMOOperation, RefreshOperation {

	private String moId;
	
	public NE3SCMRefreshMOOperationImpl(ModelGroupImpl group, String moId, String progress) {
		// Uses OPER_TYPE_READ, a configuration upload for this MO.
		super(group, moId, OPER_TYPE_READ, createGetRequest(moId), null);
		this.moId = moId;
		getProgress().setPredictable(false);
		getProgress().setOperation(progress);
	}

	public String getMOId() {
		return moId;
	}
	
	private static NE3SGetRequest createGetRequest(String moId) {
		NE3SGetRequest request = new NE3SGetRequest();
		// Only the SDN sent to the element has the CM prefix stripped, while moId keeps its full
		// form for getMOId.
		request.setObjectSDN(AbstractCMModelGroup.removeSdnCMPrefix(moId));
		request.setUploadType(UploadType.configuration);
		return request;
	}
}

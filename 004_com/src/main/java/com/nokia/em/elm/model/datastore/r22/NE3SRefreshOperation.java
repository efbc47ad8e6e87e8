/*
 * Sends the same request as NE3SReadFHEMOperation: a configuration upload of "FHXC-1/FHEM-1" that
 * cannot be cancelled and has unpredictable progress. It is a separate class, though: the factory
 * adds it as the refresh step after each write, and ElmDataStoreMapper_XC_22 maps its reply.
 */
package com.nokia.em.elm.model.datastore.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SRefreshOperation extends SoapModelOperation implements RefreshOperation {

	public NE3SRefreshOperation(ModelGroupImpl grp) {
		super(grp, null, OPER_TYPE_READ);

		NE3SGetRequest req = new NE3SGetRequest();
        req.setUploadType(UploadType.configuration);
        req.setObjectSDN("FHXC-1/FHEM-1");
		setSoapCommand(req, "Reading Element Manager Data");
		myIsCancellable = false;
		this.getProgress().setPredictable(false);
		
	}

 }

/*
 * Builds a read operation that cannot be cancelled. Over NE3S SOAP it requests the configuration
 * upload of object "FHXC-1/FHEM-1", the object the factory's update RAML writes to.
 * NE3SRefreshGroupOperation runs it as its only child.
 */
package com.nokia.em.elm.model.datastore.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SReadFHEMOperation extends SoapModelOperation implements RefreshOperation {

	public NE3SReadFHEMOperation(ModelGroupImpl grp) {
		super(grp, null, OPER_TYPE_READ);

		NE3SGetRequest req = new NE3SGetRequest();
        req.setUploadType(UploadType.configuration);
        req.setObjectSDN("FHXC-1/FHEM-1");
		setSoapCommand(req, "Reading Element Manager Data");
		myIsCancellable = false;
		this.getProgress().setPredictable(false);
		
	}

 }

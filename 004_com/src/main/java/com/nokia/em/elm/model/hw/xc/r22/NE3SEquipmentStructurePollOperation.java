/*
 * A non-cancellable SOAP operation that reads the configuration of the fixed equipment-structure
 * object FHXC-1/XEQS-1, with open-ended progress labeled "Reading Equipment Information";
 * NE3SHwPollGroupOperation runs it as its first child.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.UploadType;

public class NE3SEquipmentStructurePollOperation extends SoapModelOperation {
	
	public NE3SEquipmentStructurePollOperation(ElmHwModelGroupImpl hwModelGroup) {
		super(hwModelGroup, null, OPER_TYPE_MODIFY);
		NE3SGetRequest gRequest = new NE3SGetRequest();
		gRequest.setUploadType(UploadType.configuration);
		// Same distinguished name that the install RAML documents target, so this read picks up
		// their unitInstall changes.
		gRequest.setObjectSDN("FHXC-1/XEQS-1");
		setSoapCommand(gRequest, "Reading Equipment Information");
		myIsCancellable = false;
		getProgress().setPredictable(false);
	}

}

/*
 * Wraps the activate-software SOAP command for one software id in a modify-type model operation
 * whose progress is shown as unpredictable.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSwmActivateSoftware;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;

public class ActivateSoftwareOperation extends SoapModelOperation {

	public ActivateSoftwareOperation(SwModelGroupImpl modelGroup, String swId) {
		super(modelGroup, null, OPER_TYPE_MODIFY, null, null);
		// The activation task passes the version of the package's inactive bank as swId.
		setSoapCommand(new MWRSwmActivateSoftware(swId), null);
		getProgress().setPredictable(false);
		getProgress().setOperation("Activating Software");
	}
}

/*
 * Builds an abort-download command operation with the same type, command and progress text as
 * AbortDownloadOperation; the activation task here creates AbortDownloadOperation, not this class.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSwmAbortDownload;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;

public class GetSoapAbortDownloadOperation extends SoapModelOperation {

	public GetSoapAbortDownloadOperation(SwModelGroupImpl modelGroup) {
		super(modelGroup, null, OPER_TYPE_MODIFY, null, null);
		setSoapCommand(new MWRSwmAbortDownload(), null);
		getProgress().setPredictable(false);
		getProgress().setOperation("Aborting Download");
	}
}

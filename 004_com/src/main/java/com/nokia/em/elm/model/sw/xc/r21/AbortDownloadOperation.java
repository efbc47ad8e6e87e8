package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSwmAbortDownload;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;

/**
 * Unpredictable SOAP operation that sends the abort-download command; its progress shows no
 * percentage.
 */
public class AbortDownloadOperation extends SoapModelOperation {

	public AbortDownloadOperation(SwModelGroupImpl modelGroup) {
		// The type is OPER_TYPE_MODIFY, the same value the other command operations here use.
		super(modelGroup, null, OPER_TYPE_MODIFY, null, null);
		setSoapCommand(new MWRSwmAbortDownload(), null);
		getProgress().setPredictable(false);
		getProgress().setOperation("Aborting Download");
	}

}

/*
 * Runs a single-step abort of a software download: ABORT becomes a GetSoapAbortDownloadOperation,
 * and processing its result removes the step. Any other step gives null.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwTask;
import com.nokia.em.elm.model.sw.SwTaskImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

public class SwSoapAbortDownloadTask extends SwTaskImpl {

	/* attributes */
	private SwModelGroupImpl swModelGroup = null;

	/**
	 * The decId argument is not used here.
	 */
	protected SwSoapAbortDownloadTask(SwModelGroupImpl swModelGroup, String taskName, boolean decId) {
		super(SwTask.TaskType.ABORT,taskName, false);
		this.swModelGroup = swModelGroup;
	}

	@Override
	public ModelOperationImpl getNextModelOperation() {
		ModelOperationImpl resultOp = null;
		if (getCurrentOperation() != null) {
			switch (getCurrentOperation()) {
				case ABORT:
					resultOp = new GetSoapAbortDownloadOperation(this.swModelGroup);
					break;
				default:
					break;
			}
		}
		// Once the queue is empty or the step is not ABORT, null is returned.
		return resultOp;
	}

	@Override
	public String getTargetVersion() {
		// An abort has no target version, so the empty string is returned.
		return "";
	}

	@Override
	public boolean processOperation(ModelOperationImpl modelOperation) {
		if (modelOperation instanceof GetSoapAbortDownloadOperation)
			removeCurrentOperation();
		return true;
	}
}

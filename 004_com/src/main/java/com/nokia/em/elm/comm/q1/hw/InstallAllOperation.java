/*
 * Wraps InstallAllCmd as a model operation with predictable progress labelled for installing
 * units; isCancellable always returns false, and the command's own cancel hook does nothing.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

public class InstallAllOperation extends Q1ModelOperationEx
{
	public InstallAllOperation(ElmHwModelGroupImpl rootModelGroup)
	{
		super(rootModelGroup, null, OPER_TYPE_NOT_DEFINED, new InstallAllCmd(), null);
		getProgress().setPredictable(true);
		getProgress().setOperation("Installing units");
	}

	@Override
	public boolean isCancellable()
	{
		return false;
	}
}

/*
 * Runs a list of item reads as one refresh group with no object id. Progress is predictable, and
 * cancel-on-error is off so one failed read is not set to stop the rest.
 */
package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.model.ts.TsRefreshModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.util.List;

public class TsRefreshModelOperationImpl extends ModelGroupOperationImpl implements RefreshOperation, TsRefreshModelOperation
{
	public TsRefreshModelOperationImpl(
	 ModelGroupImpl			modelGroup,
	 List operations)
	{
		super(modelGroup,
				null,
				operations);
		this.setCancelOnError( false );
		this.myProgress.setPredictable( true );
	}

}

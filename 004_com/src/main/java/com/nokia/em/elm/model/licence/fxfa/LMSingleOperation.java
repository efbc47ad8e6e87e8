/*
 * Base for one step of a licence-model operation that can sit under an LMGroupOperation parent.
 * The parent link, set by the second constructor or by setParentOperation, drives the head/child
 * queries and the upward walks that find the head and check for cancellation. An error message can
 * be stored alongside.
 */
package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Base class for an operation in the licence model
 */
public abstract class LMSingleOperation extends Q1ModelOperationEx implements LMOperation {

	private LMGroupOperation parentOperation;
	private String errorMessage = null;
	
	public  LMSingleOperation(ModelGroupImpl modelGroup, Q1CommandEx command ) {
		super( modelGroup, null, 0, command, null );
	}

	public LMSingleOperation( LMGroupOperation head, Q1CommandEx command ) {
		// The model group is taken from the head, so head must not be null here.
		this(head.getModelGroup(), command );
		parentOperation = head;
	}

	@Override
	public void setParentOperation(LMGroupOperation head) {
		this.parentOperation = head;
	}

	public LMGroupOperation getParentOperation() {
		return parentOperation;
	}
	
	public LMOperation getHeadOperation() {
		// Recurses up the parent chain; an operation with no parent is its own head.
		return parentOperation == null ? this : parentOperation.getHeadOperation();
	}


	@Override
	public boolean isHeadOperation() {
		return parentOperation == null;
	}



	@Override
	public boolean isChildOperation() {
		return parentOperation != null;
	}


	@Override
	public boolean hasCancelledAncestor() {
		// Only ancestors count: this operation's own cancelled state is not checked here.
		if(parentOperation != null) {
			if(parentOperation.isCancelled()) {
				return true;
			}
			return parentOperation.hasCancelledAncestor();
		}
		return false;
	}	
	
	
	@Override
	public void setErrorMessage(String msg) {
		errorMessage = msg;
	}	
	
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}		
}

/*
 * Wraps AfmmReadSingleResultCmd for one target as a read operation. The target is kept so that a
 * group listener can file the response under it.
 */
package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.afmm.AfmmTarget;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * ModelOperation for reading values.
 */
public class AfmmReadSingleResultOperation extends Q1ModelOperationEx implements Cloneable {

	private final AfmmTarget target;

	public AfmmReadSingleResultOperation(ModelGroupImpl modelGroup, AfmmTarget target) {
		super(modelGroup, null, OPER_TYPE_READ, new AfmmReadSingleResultCmd(target), "");
		this.target = target;
	}

	/**
	 * Builds a fresh operation with the same group and target, which also creates a new command
	 * object.
	 */
	public Object clone() {
		return new AfmmReadSingleResultOperation(getModelGroup(), this.target);
	}

	/** Get measurement target */
	public AfmmTarget getTarget() {
		return target;
	}

}

package com.nokia.em.elm.model.cm.fxfa;

import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.util.List;

public class CMRefreshMOModelOperationImpl extends ModelGroupOperationImpl implements CMRefreshMOOperation, RefreshOperation {

	/** The mo id */
	private String moId;

	/**
	 * Constructor
	 *
	 * @param modelGroup the model group
	 * @param moId the mo id
	 * @param refreshOperations the operations
	 */
	public CMRefreshMOModelOperationImpl(ModelGroupImpl modelGroup, String moId, List<ModelOperation> refreshOperations) {
		super(modelGroup, moId, refreshOperations);
		this.moId = moId;
		// Refreshing continues after a failing item. The number of item operations is known in
		// advance, so progress is predictable.
		setCancelOnError(false);
		myProgress.setPredictable(true);
	}

	/** {@inheritDoc} */
	public String getMOId() {
		return moId;
	}

}

package com.nokia.em.bts.trs.model.systemtime.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * This class is RAML implementation specific change for system time model.
 * This class refreshes system time models.
 */

public class RefreshSystemTimeRamlOperation extends RamlOperation implements RefreshOperation{

	/**
	 * Constructor.
	 * @param modelGroup
	 * @param data
	 * @param operationType
	 * @param moc
	 * @param distinguishedName
	 */
	public RefreshSystemTimeRamlOperation(final ModelGroupImpl modelGroup, final Object data,
			final int operationType, final RAMLManagedObject moc, String distinguishedName)
	{
		// Runs in the READ execution order; the mapper clears the group's model when a successful
		// operation of this class arrives.
		super(modelGroup, data, operationType, moc, distinguishedName, OperationExecutionOrder.READ);
	}
}

/*
 * A single RAML operation that refreshes one security managed object, identified by an object id
 * and always scheduled in the read execution order.
 */
package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RefreshSecurityRamlOperation extends RamlOperation implements RefreshOperation {
	public static int count;


    public RefreshSecurityRamlOperation(ModelGroupImpl group , Object runnable, int operationType, RAMLManagedObject mo, String objectId) {

		// The execution order is fixed to READ whatever operationType is given, and operationType
		// is passed through unchanged.
		super(group, runnable, operationType, mo, objectId, OperationExecutionOrder.READ);
	}

}

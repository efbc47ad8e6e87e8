/*
 * Marks a single RAML read as a refresh. It is a RamlOperation that implements RefreshOperation
 * and is always scheduled at the READ execution order; the factory finds ongoing refreshes by this
 * class.
 */
package com.nokia.em.bts.trs.model.cesopsn.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RefreshCesRamlOperation extends RamlOperation implements RefreshOperation {
	public RefreshCesRamlOperation(ModelGroupImpl group, Object target,int operationId,RAMLManagedObject refreshObject,String description) {
		super(group,target,operationId,refreshObject,description,OperationExecutionOrder.READ);
	}
}

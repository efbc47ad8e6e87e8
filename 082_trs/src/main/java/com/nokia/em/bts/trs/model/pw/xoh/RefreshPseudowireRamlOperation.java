/*
 * A RAML operation that is also marked as a refresh and always runs at READ execution order. The
 * pseudowire factory looks up running instances by this class so that it reuses one configuration
 * query rather than starting a new one.
 */
package com.nokia.em.bts.trs.model.pw.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RefreshPseudowireRamlOperation extends RamlOperation implements RefreshOperation {

	public RefreshPseudowireRamlOperation(ModelGroupImpl modelGroup, Object objectId, int operationType, RAMLManagedObject raml,
			String bundleKey) {
		
		super(modelGroup, objectId, operationType, raml, bundleKey, OperationExecutionOrder.READ);
	}		
}

/*
 * Wraps a single RAML request as a refresh operation that always runs in the READ execution order,
 * with the caller's object id, operation code, data and label passed through unchanged.
 */
package com.nokia.em.bts.trs.model.fractional.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RefreshFractionalRamlOperation extends RamlOperation implements
        RefreshOperation {

    public RefreshFractionalRamlOperation(ModelGroupImpl group, Object objectId,
            int operation, RAMLManagedObject data, String objectLabel) {
        super(group, objectId, operation, data, objectLabel,
                OperationExecutionOrder.READ);
    }

}

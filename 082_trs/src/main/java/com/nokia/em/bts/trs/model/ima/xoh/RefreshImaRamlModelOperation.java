/*
 * Wraps a RAML read operation in a class of its own, so the factory's getOngoingRefreshOperation
 * can look up a running refresh by this class and return it instead of starting another.
 */
package com.nokia.em.bts.trs.model.ima.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Class to describe refresh operation
 *
 */
public class RefreshImaRamlModelOperation extends RamlOperation implements RefreshOperation {

    /**
     *Constructor
     */
    public RefreshImaRamlModelOperation(ModelGroupImpl modelGroupImpl, Object operationDesignator, int operationType, RAMLManagedObject raml, String description, OperationExecutionOrder order) {
        // Every argument passes unchanged to RamlOperation.
        super(modelGroupImpl, operationDesignator, operationType, raml, description, order);
    }
}

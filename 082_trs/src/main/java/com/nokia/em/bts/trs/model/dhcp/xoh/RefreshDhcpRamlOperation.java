/*
 * A RAML read of the IHCP managed object that is marked as a refresh and always runs in the READ
 * execution slot. The operation factory wraps it in a refresh group operation.
 */
package com.nokia.em.bts.trs.model.dhcp.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * The raml refresh operation implementation
 */
public class RefreshDhcpRamlOperation extends RamlOperation implements RefreshOperation{

    public RefreshDhcpRamlOperation(ModelGroupImpl modelGroupImpl, String objectId, int operationType, RAMLManagedObject ramlObject,
            String paramType) {
        // The caller cannot choose the execution order; it is fixed to READ.
        super(modelGroupImpl, objectId, operationType, ramlObject, paramType, OperationExecutionOrder.READ);
    }
}

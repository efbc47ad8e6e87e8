/*
 * A single RAML operation for the sync model's refresh, built like any RamlOperation but always
 * placed at the READ step of the execution order.
 */
package com.nokia.em.bts.trs.model.sync.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Extends {@link RamlOperation}.
 * 
 * Nothing to implement in this subclass.
 */
public class RefreshSyncRamlOperation extends RamlOperation implements RefreshOperation {

    public RefreshSyncRamlOperation( ModelGroupImpl modelGroup, Object owner, int operationType,
            RAMLManagedObject object, String user ) {
        // The order is fixed to READ regardless of the operationType passed in, which is forwarded
        // unchanged.
        super( modelGroup, owner, operationType, object, user, OperationExecutionOrder.READ );
    }

}

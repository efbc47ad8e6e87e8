/*
 * Represents a single RAML refresh operation for ATM data. The constructor forwards the model
 * group, managed object, operation id, RAML managed object and name unchanged to RamlOperation,
 * and always fixes the execution order to OperationExecutionOrder.READ.
 */
package com.nokia.em.bts.trs.model.atm.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RefreshAtmRamlOperation extends RamlOperation implements RefreshOperation {

    public RefreshAtmRamlOperation(ModelGroupImpl aModelGroup,
            Object aManagedObject, int anOperationId, RAMLManagedObject aPDI,
            String aEmObjName) {
        super(aModelGroup, aManagedObject, anOperationId, aPDI, aEmObjName,
                OperationExecutionOrder.READ);
    }

}

/*
 * A RAML operation fixed to READ execution order, whose type marks it as the PM configuration
 * refresh. The data mapper clears the model group before applying its response, and the operation
 * factory looks for this type when checking for an ongoing refresh.
 */
package com.nokia.em.bts.trs.model.pmconf.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RefreshPmconfRamlOperation extends RamlOperation 
    implements RefreshOperation
{
    public RefreshPmconfRamlOperation( ModelGroupImpl pmconfModelGroup, 
        Object objectId, int operationType, 
        RAMLManagedObject managedObject, String description )
    {
        super( pmconfModelGroup, objectId, operationType, managedObject, description,
            OperationExecutionOrder.READ );
    }
}

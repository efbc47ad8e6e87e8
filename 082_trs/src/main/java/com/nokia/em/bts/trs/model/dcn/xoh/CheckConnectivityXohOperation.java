/*
 * Wraps a RAML managed object and its name as a connectivity-check operation, handing everything
 * to the RAML operation base with the execution order fixed to IPNO_MODIFY.
 */
package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.dcn.CheckConnectivityOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * RAML operation implementation of Check Connectivity Model Operations.
 *
 */
public class CheckConnectivityXohOperation extends RamlOperation implements CheckConnectivityOperation
{
    public CheckConnectivityXohOperation( final ModelGroupImpl models, final Object source, final int id,
        final RAMLManagedObject raml, final String name )
    {
        // Callers cannot choose the order; every instance gets IPNO_MODIFY.
        super( models, source, id, raml, name, OperationExecutionOrder.IPNO_MODIFY );
    }

}

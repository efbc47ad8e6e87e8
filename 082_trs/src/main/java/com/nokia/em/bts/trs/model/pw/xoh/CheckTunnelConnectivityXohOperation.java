package com.nokia.em.bts.trs.model.pw.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.pw.CheckTunnelConnectivityOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * RAML operation that checks the connectivity of a pseudowire tunnel: a query of the tunnel's
 * managed object, whose answer the data mapper adds on top of the model (a query other than the
 * full refresh). PseudowireTunnelImpl.checkTunnelConnectivity gets it from the operation factory.
 */
public class CheckTunnelConnectivityXohOperation extends RamlOperation implements CheckTunnelConnectivityOperation
{
    public CheckTunnelConnectivityXohOperation( final ModelGroupImpl models, final Object source, final int id,
        final RAMLManagedObject raml, final String name )
    {
        // READ places this operation among the reading operations in the execution order, which
        // matches it only querying the tunnel's managed object.
        super( models, source, id, raml, name, OperationExecutionOrder.READ );
    }

}

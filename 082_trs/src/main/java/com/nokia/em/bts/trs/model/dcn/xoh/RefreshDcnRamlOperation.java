package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Invoke the refresh of RAML models. Contains the information needed to refresh
 * models using RAML services.
 *
 */
public class RefreshDcnRamlOperation extends RamlOperation implements RefreshOperation
{

    /**
     * Reads DCN models through RAML. It is scheduled in the READ execution order group.
     */
    public RefreshDcnRamlOperation( final ModelGroupImpl models, final Object source, final int id,
        final RAMLManagedObject raml, final String name )
    {
        // READ order sets where this refresh runs relative to modifying operations.
        super( models, source, id, raml, name, OperationExecutionOrder.READ );

    }

}

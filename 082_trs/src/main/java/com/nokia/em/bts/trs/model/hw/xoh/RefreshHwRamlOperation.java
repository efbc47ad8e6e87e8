package com.nokia.em.bts.trs.model.hw.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Class representing one RAML operation within group of RAML operations.
 * Such operation is used to refresh HW model.
 * 
 */
public class RefreshHwRamlOperation extends RamlOperation implements
        RefreshOperation {

    /**
     * Creates a read operation.
     * 
     * @param group
     *            - model group to which this operation belongs.
     * @param parent
     *            - parent under which operation works.
     * @param priority
     *            - execution priority.
     * @param ramlCommand
     *            - RAML command order to execute.
     * @param opDesc
     *            - operation's description.
     */
    public RefreshHwRamlOperation(ModelGroupImpl group, Object parent,
            int priority, RAMLManagedObject ramlCommand, String opDesc) {
        // Always runs in READ execution order, so refresh reads fit where the group schedules
        // reads.
        super(group, parent, priority, ramlCommand, opDesc, OperationExecutionOrder.READ);
    }
}

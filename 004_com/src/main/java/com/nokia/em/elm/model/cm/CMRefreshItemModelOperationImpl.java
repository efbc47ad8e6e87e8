package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Reads one configuration item from the node with a Q1 command.
 */
public class CMRefreshItemModelOperationImpl extends Q1ModelOperationEx implements CMRefreshItemModelOperation {

    /**
     * @param modelGroup the configuration model group
     * @param objectId id of the item
     * @param command the Q1 command
     * @param progressText text shown in the progress of the operation
     */
    public CMRefreshItemModelOperationImpl(ModelGroupImpl modelGroup, Object objectId, Q1CommandEx command,
            String progressText) {
        // OPER_TYPE_READ marks this as a read. The command and progress text are set in the
        // constructor, before anything can run the operation.
        super(modelGroup, objectId, OPER_TYPE_READ);
        setQ1Command(command);
        getProgress().setOperation(progressText);
    }
}

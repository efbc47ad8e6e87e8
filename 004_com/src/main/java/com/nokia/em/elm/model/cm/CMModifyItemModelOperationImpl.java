package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Writes one configuration item to the node with a Q1 command.
 */
public class CMModifyItemModelOperationImpl extends Q1ModelOperationEx implements CMModifyItemModelOperation {

    /**
     * @param modelGroup the configuration model group
     * @param objectId id of the item
     * @param command the Q1 command
     * @param progressText text shown in the progress of the operation
     */
    public CMModifyItemModelOperationImpl(ModelGroupImpl modelGroup, Object objectId, Q1CommandEx command,
            String progressText) {
        // OPER_TYPE_MODIFY marks this as a write. The command and progress text are set in the
        // constructor, before anything can run the operation.
        super(modelGroup, objectId, OPER_TYPE_MODIFY);
        setQ1Command(command);
        getProgress().setOperation(progressText);
    }
}

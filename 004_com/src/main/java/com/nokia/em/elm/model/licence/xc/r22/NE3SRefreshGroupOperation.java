/*
 * Bundles an NE3S XLIC read and an XLFE read on the same model group into a single refresh
 * operation. When it succeeds, the model group clears itself, loads each completed child's
 * response by child type, marks itself complete and fires one change event.
 */
package com.nokia.em.elm.model.licence.xc.r22;

import com.nokia.em.elm.model.licence.xc.LMModelGroupXC;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.util.ArrayList;
import java.util.List;

public class NE3SRefreshGroupOperation extends ModelGroupOperationImpl implements RefreshOperation {

    public NE3SRefreshGroupOperation(LMModelGroupXC targetModelGroup) {
        super(targetModelGroup, null, createChildOperations(targetModelGroup));
        // The group marks its progress predictable, while each child marks its own progress
        // unpredictable.
        getProgress().setPredictable(true);
    }

    /**
     * It is static because it runs inside the super call; the list holds the XLIC read first, then
     * the XLFE read.
     */
    private static List<ModelOperation> createChildOperations( LMModelGroupXC targetModelGroup) {
        final List<ModelOperation> childrenList = new ArrayList< ModelOperation >();
            // read the XLIC and then the XLFE data from the node
            childrenList.add(new NE3SReadXLICOperation( targetModelGroup));
        	childrenList.add(new NE3SReadXLFEOperation( targetModelGroup));
        return childrenList;
    }

}

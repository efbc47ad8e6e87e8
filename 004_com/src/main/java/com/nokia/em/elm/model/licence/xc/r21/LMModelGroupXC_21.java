package com.nokia.em.elm.model.licence.xc.r21;

import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.licence.LMModelChangeEvent;
import com.nokia.em.elm.model.licence.xc.LMModelGroupXC;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;

public class LMModelGroupXC_21 extends LMModelGroupXC {

    public LMModelGroupXC_21(String subSystemId, ElmModelRootImpl modelRoot,
            ModelOperationFactory modelOperationFactory, ModelDataMapper modelMapper) {
        
        // call the super constructor to initialize the model group with the mandatory parameters
        super(subSystemId, modelRoot, modelOperationFactory, modelMapper);
    }

    /**
     * Fill this model group when requested by the application by reading the model data provided
     * with a particular model operation result.
     */
    public void processOperationResponse(ModelOperationImpl operation) {

        // A failed operation leaves the current model untouched and fires no change event.
        if (!operation.isSuccessful()) {
            return;
        }

        // A refresh replaces all data: the model is cleared first, then filled only from the child
        // reads that completed, so a failed child leaves its part empty.
        if (operation instanceof MWRRefreshGroupOperation) {
            //UPDATE the model data received from the last read operation
            clearImpl();
            MWRRefreshGroupOperation refreshOperation = (MWRRefreshGroupOperation) operation;
            for (ModelOperationImpl op: refreshOperation.getCompletedChildOperations()) {
                if (op instanceof MWRReadXLICOperation) {
                    // pass the response data read specifically from the licence models
                    handleXLICReadOperationResponse((Collection<?>) op.getResponse());
                }
                else if (op instanceof MWRReadXLFEOperation) {
                	handleXLFEReadOperationResponse((Collection<?>) op.getResponse());
                }
            }
            // The group is marked complete even if only some children completed.
            setComplete(true);
            fireModelChanged(new LMModelChangeEvent(this));
        } else if (operation instanceof MWRModifyXLICOperation) {
            // A modify response is applied on top of the existing data without clearing and does
            // not change the completeness flag.
            handleXLICReadOperationResponse((Collection<?>) operation.getResponse());
            fireModelChanged(new LMModelChangeEvent(this));
        }
    }
}

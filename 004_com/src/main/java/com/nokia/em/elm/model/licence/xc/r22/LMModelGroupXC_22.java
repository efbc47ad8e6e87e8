package com.nokia.em.elm.model.licence.xc.r22;

import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.licence.LMModelChangeEvent;
import com.nokia.em.elm.model.licence.xc.LMModelGroupXC;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;

public class LMModelGroupXC_22 extends LMModelGroupXC {

    public LMModelGroupXC_22(String subSystemId, ElmModelRootImpl modelRoot,
            ModelOperationFactory modelOperationFactory, ModelDataMapper modelMapper) {
        
        // call the super constructor to initialize the model group with the mandatory parameters
        super(subSystemId, modelRoot, modelOperationFactory, modelMapper);
    }

    /**
     * Fill this model group when requested by the application by reading the model data provided
     * with a particular model operation result.
     */
    public void processOperationResponse(ModelOperationImpl operation) {

        if (!operation.isSuccessful()) {
            return;
        }

        // A refresh clears the model and rebuilds it from the completed child reads; children that
        // did not complete contribute nothing.
        if (operation instanceof NE3SRefreshGroupOperation) {
            //UPDATE the model data received from the last read operation
            clearImpl();
            NE3SRefreshGroupOperation refreshOperation = (NE3SRefreshGroupOperation) operation;
            for (ModelOperationImpl op: refreshOperation.getCompletedChildOperations()) {
                if (op instanceof NE3SReadXLICOperation) {
                    // pass the response data read specifically from the licence models
                    handleXLICReadOperationResponse((Collection<?>) op.getResponse());
                }
                else if (op instanceof NE3SReadXLFEOperation) {
                	handleXLFEReadOperationResponse((Collection<?>) op.getResponse());
                }
            }
            setComplete(true);
            fireModelChanged(new LMModelChangeEvent(this));
        } else if (operation instanceof NE3SModifyXLICOperation) {
            // A modify response merges the returned XLIC data into the current model without
            // clearing it.
            handleXLICReadOperationResponse((Collection<?>) operation.getResponse());
            fireModelChanged(new LMModelChangeEvent(this));
        } else if (operation instanceof NE3SLicenceProvisionOperation) {
            
            // nothing to update for a licence provision operation
        }
    }
}

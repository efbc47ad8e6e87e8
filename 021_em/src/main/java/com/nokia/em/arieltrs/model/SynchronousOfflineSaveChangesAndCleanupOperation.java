package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.CleanupOperationImpl;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.SaveChangesOperationImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.List;

/**
 * Save pending NE changes synchronously and perform cleanup operation after that.
 */
public class SynchronousOfflineSaveChangesAndCleanupOperation extends SaveChangesOperationImpl {

    public SynchronousOfflineSaveChangesAndCleanupOperation(ModelGroupImpl a_modelGroup, 
            List<? extends ModelOperationImpl> a_list) {
        super(a_modelGroup, (List) a_list);
        
        // A maximum of 0 or 1 makes progress unpredictable.
        myProgress.setPredictable(myProgress.getMax() > 1);
    }
    
    
    /**
     * Reimplemented to add cleanup procedure operations when first execution 
     * is finished
     */
    public void operationCompleted(PProgressEvent a_eve) {
        ModelProgressEvent modOperProgEvent = (ModelProgressEvent) a_eve;

        //--------------------------------------------------------------------
        // Get the sender operation and remove from waiting list
        //--------------------------------------------------------------------
        ModelOperation child = modOperProgEvent.getModelOperation();
        // The child must be removed before counting children below, or the zero-children check
        // would never hold.
        removeChildOperation((ModelOperationImpl)child);

        //--------------------------------------------------------------------
        // Update progress info
        //--------------------------------------------------------------------
        myProgress.setCurrent(getCurrentProgress());

        //--------------------------------------------------------------------
        // Check if the child operation failed
        //--------------------------------------------------------------------
        updateError(modOperProgEvent.getError());
        // A failed child cancels the whole group only when cancel-on-error is set; otherwise the
        // error is only recorded.
        if (!(child.isSuccessful())
                && getCancelOnError()) {
            cancel();
        }

        // Check if cleanup operation is needed
        // Proceed only if the whole operation group was successful and the save changes part is finished
        if (isSuccessful() && getNumChildOperations() == 0 
                && !(child instanceof CleanupOperationImpl)) {
            try {
                ModelOperationImpl cleanupOption = ((ArielModelRootOperFactory)myModelGroup.
                        getOperationFactory()).getCleanupOperation();
                if (null != cleanupOption) {
                    // The cleanup's maximum is added to the group's maximum so progress does not
                    // pass its end, e.g. 10 plus 3 gives 13.
                    myProgress.setMax(myProgress.getMax() + cleanupOption
                            .getProgress().getMax());
                    addChildOperation(cleanupOption);

                    // Start operation for execution
                    startChildOperations();

                }

            } catch (Throwable e) {
                // A failing cleanup setup is recorded as the group's error and logged, and the
                // group then finishes below since no child was added.
                updateError(e);
                myLogger.error("CleanUp-operation failed!", e);
            }
        }

        //--------------------------------------------------------------------
        // If there is no child operations alive, then finish now
        // Otherwise wait until other ones have finished
        //--------------------------------------------------------------------
        if (getNumChildOperations() == 0) {
            processCompletion();
        } else {
            fireOperationUpdated();
        }
    }
    
    
    @Override
    public void run() {
        super.run();
        // With no child operations no completion event arrives, so the group completes at once on
        // the calling thread.
        if (!isCompleted() && getNumChildOperations() == 0) {
            processCompletion();
        }
    }
    
}

package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.CleanupOperationImpl;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.SaveChangesOperationImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Save pending changes asynchronously and perform cleanup operation after that.
 */
public class SaveChangesAndCleanupOperation extends SaveChangesOperationImpl {

    public SaveChangesAndCleanupOperation(ModelGroupImpl a_modelGroup, 
            List<? extends ModelOperationImpl> a_list) {
        // The raw cast lets a list of any operation subtype be handed to the parent constructor.
        super(a_modelGroup, (List) a_list);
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
        ModelOperationImpl child = (ModelOperationImpl)
        modOperProgEvent.getModelOperation();
        // The child must be removed before counting children below, or the zero-children check
        // would never hold.
        removeChildOperation((ModelOperationImpl)modOperProgEvent.getModelOperation());

        //--------------------------------------------------------------------
        // Update progress info
        //--------------------------------------------------------------------
        myProgress.setCurrent(getCurrentProgress());

        //--------------------------------------------------------------------
        // Check if the child operation failed
        //--------------------------------------------------------------------
        updateError(modOperProgEvent.getError());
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
        // With no child operations, no completion event will ever arrive, so the group must
        // complete itself.
        if (!isCompleted() && getNumChildOperations() == 0) {
            // complete later on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Deferred to the event dispatch thread so listeners are notified there after
                    // run has returned.
                    processCompletion();
                }                
            });
            
        }
    }
    
}

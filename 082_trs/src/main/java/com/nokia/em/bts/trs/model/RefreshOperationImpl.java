package com.nokia.em.bts.trs.model;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Model Operation implementation for refreshing an expanded modelgroup tree.
 */
public class RefreshOperationImpl extends ModelGroupOperationImpl implements RefreshOperation {

    /**
     * @param group
     *            model group
     * @param operations
     *            list of refresh operations
     */
    public RefreshOperationImpl(final ModelGroupImpl group, final List<? extends ModelOperationImpl> operations) {
        super(group, null, operations);
        // refresh operation can be presented with a small partial progress
        // bar..
        myProgress.setPredictable(true);
        // Continue without interruption, even if a child operation fails
        setCancelOnError(false);
    }

    @Override
    public void run() {
        super.run();
        // An empty refresh still has to complete. Completion is queued on the event dispatch
        // thread, so listeners see it after run() returns.
        if (getNumChildOperations() == 0) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    processCompletion();
                }
            });
        }
    }
}

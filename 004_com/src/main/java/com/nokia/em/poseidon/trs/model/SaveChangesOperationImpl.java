package com.nokia.em.poseidon.trs.model;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Operation that saves changes from data model through a list of child operations.
 */
public class SaveChangesOperationImpl
    extends ModelGroupOperationImpl
    implements SaveChangesOperation
{ 

    /**
     * Creates new model operation.
     */
    public SaveChangesOperationImpl( ModelGroupImpl parent,
                                 List childOperations ) {
        super( parent, null, childOperations );

        // Progress is predictable only if there is more than one step
        myProgress.setPredictable( myProgress.getMax() > 1 );
    }


    /**
     * Runs the operation. If there are no child operations, completion
     * is processed later in the event dispatch thread.
     */
    public void run() {
        super.run();

        // Same empty-list completion as RefreshOperationImpl; unlike it, cancel-on-error keeps the
        // inherited default.
        if( getNumChildOperations() == 0 ) {
            // No changes to save, operation is completed.
            SwingUtilities.invokeLater( new Runnable(){
                public void run() {
                    processCompletion();
                }
            } );
        }
    }
}

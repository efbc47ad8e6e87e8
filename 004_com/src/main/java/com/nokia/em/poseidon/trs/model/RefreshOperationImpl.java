package com.nokia.em.poseidon.trs.model;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Operation that refreshes data model through a list of child operations.
 */
public class RefreshOperationImpl
    extends ModelGroupOperationImpl
    implements RefreshOperation
{ 

    /**
     * Creates new model operation.
     */
    public RefreshOperationImpl( ModelGroupImpl parent, List childOperations ) {
        // Child operations are run through the group operation; an empty list is handled in run().
        super( parent, null, childOperations );

        // Progress is predictable
        myProgress.setPredictable( true );

        // Refresh operation should not be cancelled if one of its children fails
        setCancelOnError( false );
    }


    /**
     * Runs the operation. If there are no child operations, completion
     * is processed later in the event dispatch thread.
     */
    public void run() {
        super.run();

        // With no children nothing would trigger completion, so it is posted to the event thread
        // to keep completion asynchronous like a real run.
        if( getNumChildOperations() == 0 ) {
            // No refresh actions to perform, operation is completed.
            SwingUtilities.invokeLater( new Runnable(){
                public void run() {
                    processCompletion();
                }
            } );
        }
    }
}

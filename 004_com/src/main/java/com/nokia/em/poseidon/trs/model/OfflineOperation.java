/*
 * Builds a model operation whose response is simply the object collection it was given. The
 * constructor wraps that collection in a VirtualOfflineCommand attached to a fresh Operation,
 * whose run hands it back unchanged. The operation is marked non-cancellable, and stateChanged
 * ignores every callback.
 */
package com.nokia.em.poseidon.trs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.bts.trs.comm.VirtualCommand;

import java.util.Collection;

/**
 *  Operation where offline model is created
 */
public class OfflineOperation extends ModelOperationImpl {

    ///// CONSTRUCTOR ///////////////////////////////////////////////////////

    public OfflineOperation( ModelGroupImpl rootGroup,
                             int operType,
                             Collection objects ) {
        super( rootGroup, null, operType );

        // OfflineOperation can't be cancelled
        myIsCancellable = false;

        // Set response by using virtual command
        myCommOper = new Operation();
        // The objects collection itself becomes the response, with no null check or copy.
        myCommOper.setCommand( new VirtualOfflineCommand( objects ) );
    }


    ///// METHODS ///////////////////////////////////////////////////////

    /**
     * Empty
     */
    public void stateChanged( int context, Operation operation ) {
        // empty
    }


    //////// INNER CLASSES /////////////////////////////////////////////////////////

    /**
     * Imitates agent-side command-response paradigm
     */
    private class VirtualOfflineCommand implements VirtualCommand {
        private Object myResponse;

        public VirtualOfflineCommand( Object response ) {
            myResponse = response;
        }

        /**
         * The progress listener is ignored and the stored response is returned at once.
         */
        public Object run( StackProgressListener progressListener ) {
            return myResponse;
        }

        /**
         * Returning false reports that cancelling failed, which matches the non-cancellable flag
         * set in the constructor.
         */
        public boolean cancel() {
            return false;
        }

        /**
         * A null error means this command never reports a failure.
         */
        public Throwable getError() {
            return null;
        }
    }
}

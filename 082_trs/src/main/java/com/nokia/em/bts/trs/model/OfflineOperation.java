package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.bts.trs.comm.VirtualCommand;

import java.util.Collection;

/**
 * Represents an offline operation, such as one which populates model objects with virtual 
 * data for use in offline mode.
 */

public class OfflineOperation extends ModelOperationImpl {
	
    /**
     * Creates a new <code>OfflineOperation</code> instance.
     * @param aModelGroupImpl the model group of the operation
     * @param aType Operation type
     * @param aModelObjects Objects returned as the offline response
     */
	public OfflineOperation(ModelGroupImpl aModelGroupImpl, int aType, Collection<? extends ModelObjectImpl> aModelObjects) {
		// The response is handed to a virtual command instead of being fetched over a connection,
		// so this operation always completes with the supplied objects and cannot be cancelled.
		super(aModelGroupImpl, null, aType);
        myIsCancellable = false;
		
		myCommOper = new Operation();
		myCommOper.setCommand(new VirtualOfflineCommand(aModelObjects));
	}
	
	/**
	 * Does nothing. No state change possible at this time.
	 * @param aState
	 * @param anOperation
	 */
    public void stateChanged(int aState, Operation anOperation) {
    	
    }
	
    private class VirtualOfflineCommand
        implements VirtualCommand {

        private Object myOfflineResponse;

        public VirtualOfflineCommand(Object anOfflineResponse) {
            super();
            myOfflineResponse = anOfflineResponse;
        }

        /**
         * The same collection is returned on every run. No error is ever reported, and cancel
         * always refuses.
         */
        public Object run(StackProgressListener aProgressListener) {
            return myOfflineResponse;
        }

        public boolean cancel() {
            return false;
        }

        public Throwable getError() {
            return null;
        }
    }

}

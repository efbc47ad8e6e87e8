/*
 * Runs a list of child operations one after another for macro playback. run registers the group
 * with the model root and starts the head of the list, and each completion removes that child and
 * starts the new head. A failure, or the completion of the last child, ends the group after
 * removing any children still left. Pausing only stops the next child from starting: the running
 * child finishes, and resume starts the next one.
 */
package com.nokia.em.poseidon.trs.model.macrorecorder;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;

import java.util.Iterator;
import java.util.List;

/**
 * Impl class for ModelGroupOperation. Used in Macro playback. Used
 * to group operations. Once one ModelOperation completes, then next operation is invoked.
 *
 */
public class MacroOperation extends ModelGroupOperationImpl {

	private boolean myIsPaused;
	
	public MacroOperation(ModelGroupImpl modelGroup, List operations) {
		super(modelGroup, null, operations);
		myProgress.setPredictable(true);
	}

	public void pause() {
		// can pause while operation is running
		if (isRunning()) {
			myIsPaused = true;
		}
	}

	public void resume() {
		if (isRunning() && myIsPaused) {
			myIsPaused = false;
			startNextOperation();
		}

	}

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl#operationCompleted(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
	 */
	public void operationCompleted(PProgressEvent the_progress_event) {
		ModelProgressEvent event = (ModelProgressEvent) the_progress_event;
		ModelOperationImpl operation = (ModelOperationImpl) event.getModelOperation();
		removeChildOperation(operation);
		myProgress.setCurrent(getCurrentProgress());
		updateError(operation.getError());
		// Continues only while no error is recorded and children remain. For example, with three
		// children, the second success leaves one and starts it, and the third leaves none, so the
		// group completes.
		if (isSuccessful() && 0 != getNumChildOperations()) {
			fireOperationUpdated();
			if (!myIsPaused) {
				startNextOperation();
			}
		} else {	
			// all Child Operations must be removed now
			removeChildOperations();
			processCompletion();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl#run()
	 */
	public void run() {
		myLogger.debug("Operation Started :" + this.getClass().getName());
		myIsRunning = true;
		getModelGroup().getModelRootImpl().addOngoingOperation(this);
		startNextOperation();
	}
	
	private void startNextOperation() {
		if(0 < getNumChildOperations()) {
			ModelOperationImpl operation = (ModelOperationImpl) getChildOperations().get(0);
			// The guard matters when resume follows pause before the current child completes. The
			// head is then still that running child and must not be run twice.
			if (!operation.isRunning()) {
				operation.run();
			}
		}
	}
	
	private void removeChildOperations(){
		if(0 < getNumChildOperations()){
			Iterator iter = getChildOperations().iterator();
			ModelOperationImpl operation;
			while (iter.hasNext()) {
				operation = (ModelOperationImpl)iter.next();			
				removeChildOperation(operation);
			}
		}
	}

}

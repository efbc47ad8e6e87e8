package com.nokia.em.bts.trs.gui.util;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer callback that starts at most one refresh of the model group at a time and clears that
 * operation when it completes.
 */
public class PeriodicRefreshOperationHandler implements ActionListener, 
		PProgressListener {
	
	private ControlBase myControl;
	private ModelGroup myModelGroup;
	private ModelRootImpl myModelRoot;
	protected RefreshOperation myRefreshOperation;
	private Object myFilter;

	public PeriodicRefreshOperationHandler(ControlBase control, ModelGroup modelGroup) {
		myControl = control;
		myModelGroup = modelGroup;
		// The model group must be a ModelGroupImpl; any other implementation throws
		// ClassCastException here.
		myModelRoot = ((ModelGroupImpl)myModelGroup).getModelRootImpl();
	}
	
	public PeriodicRefreshOperationHandler(ControlBase control, ModelGroup modelGroup, Object filter) {
		myControl = control;
		myModelGroup = modelGroup;
		myModelRoot = ((ModelGroupImpl)myModelGroup).getModelRootImpl();
		myFilter = filter;
	}	

	/**
	 * Checks if there's currently any refresh operations active
	 * 
	 * @return True if there are ongoing refresh operations
	 */
	public boolean hasOngoingOperations() {
		return myRefreshOperation != null;
	}

	/**
	 * Timers action preformance method that is used to regularly refresh the
	 * contents of the pnls
	 * 
	 * @param aEv
	 */
	public void actionPerformed(ActionEvent aEv) {
		// The refresh needn't be done if there are unsaved data edits
		// or if an operation is already running
		if (myControl.getMainControl().isConnected()
				&& myControl.isActive()
				&& !myControl.hasUnsavedChanges()
				&& !myModelRoot.hasOngoingOperations()
				&& myRefreshOperation == null) {

			// Any failure, including errors, stops this handler's timer, so periodic refreshing
			// ends until the timer is started again.
			try {
				// A null filter refreshes the whole group; otherwise only the filtered part is
				// refreshed.
				if(myFilter == null) {
					myRefreshOperation = myModelGroup.refresh(this);
				} else {
					myRefreshOperation = myModelGroup.refresh(myFilter, this);
				}
			} catch (Throwable t) {
				// Stop the timer if the refresh fails
				TimerService.getInstance().stopTimer(this);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted
	 * (com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
	 */
	public void operationCompleted(PProgressEvent event) {
		// Clearing the operation lets the next timer tick start a new refresh; until that happens,
		// ticks are ignored.
		myRefreshOperation.removeProgressListener(this);
		myRefreshOperation = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationUpdated
	 * (com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
	 */
	public void operationUpdated(PProgressEvent event) {
	}

}

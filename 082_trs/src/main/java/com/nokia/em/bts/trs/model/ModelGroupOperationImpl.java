package com.nokia.em.bts.trs.model;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Composite operation. It runs its children and adds up their progress. Each child is dropped from
 * the list as it completes, so the list holds only children that are still pending.
 */
public abstract class ModelGroupOperationImpl extends ModelOperationImpl implements PProgressListener
{

	/**
	 * The list of all operations which are children of the current model group
	 * operation.
	 */
	private List<ModelOperationImpl> myChildOperations = Collections.synchronizedList(new ArrayList<ModelOperationImpl>());

	/**
	 * Shall this model group operation be cancelled on the first child
	 * operation error?
	 */
	private boolean myCancelOnError = true;

	/**
	 * Constructor.
	 * 
	 * @param modelGroup
	 *            The model group which is queried by this operation.
	 * @param modelObjectId
	 *            The object ID to refresh.
	 * @param executionOrder
	 *            The execution order to use for all contained child operations.
	 */
	public ModelGroupOperationImpl(ModelGroupImpl modelGroup, Object modelObjectId, OperationExecutionOrder executionOrder)
	{
		// The group's own maximum progress starts at 0. The constructors that take a list set it
		// to the sum over the children.
		super(modelGroup, modelObjectId, OPER_TYPE_NOT_DEFINED, executionOrder);
	}

	/**
	 * Constructor.
	 * 
	 * @param modelGroup
	 *            The model group which is queried by this operation.
	 * @param modelObjectId
	 *            The object ID to refresh.
	 */
	public ModelGroupOperationImpl(ModelGroupImpl modelGroup, Object modelObjectId)
	{
		super(modelGroup, modelObjectId, OPER_TYPE_NOT_DEFINED);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param modelGroup
	 *            The model group which is queried by this operation.
	 * @param modelObjectId
	 *            The object ID to refresh.
	 * @param childOperations
	 *            The list of all operations which are children of the current
	 *            model group operation.
	 * @param executionOrder
	 *            The execution order to use for all contained child operations.
	 */
	public ModelGroupOperationImpl(ModelGroupImpl modelGroup, Object modelObjectId, List<? extends ModelOperationImpl> childOperations,
	        OperationExecutionOrder executionOrder)
	{
		super(modelGroup, modelObjectId, OPER_TYPE_NOT_DEFINED, executionOrder);
		this.addChildOperations(childOperations);
		// The maximum is the sum of the children's maximums as added. Children added later are not
		// counted. For example, children with maximums 40 and 60 give 100.
		myProgress.setMax(this.getTotalProgress());
	}

	/**
	 * Constructor.
	 * 
	 * @param modelGroup
	 *            The model group which is queried by this operation.
	 * @param modelObjectId
	 *            The object ID to refresh.
	 * @param childOperations
	 *            The list of all operations which are children of the current
	 *            model group operation.
	 */
	public ModelGroupOperationImpl(ModelGroupImpl modelGroup, Object modelObjectId, List<? extends ModelOperationImpl> childOperations)
	{
		super(modelGroup, modelObjectId, OPER_TYPE_NOT_DEFINED);
		this.addChildOperations(childOperations);
		myProgress.setMax(this.getTotalProgress());
	}

	/**
	 * Start this model group operation. This method just starts all contained
	 * child operations in the order of the child operation list.
	 */
	public void run()
	{
		super.run();
		this.startChildOperations();
	}

	/**
	 * Set the priority to use for this operations. All contained model group
	 * members will get set the same priority.
	 * 
	 * @param newPriority
	 *            The new execution priority to use for this operation.
	 */
	public void setPriority(int newPriority)
	{
		super.setPriority(newPriority);
		synchronized (myChildOperations)
		{
			for (ModelOperationImpl currentOperation : myChildOperations)
			{
				currentOperation.setPriority(newPriority);
			}
		}
	}

	/**
	 * Upgrade the priority which shall be used for this operation. All
	 * operations which are contained in the current model group operation will
	 * get an upgrade in priority also.
	 * 
	 * @param newPriority
	 *            The new priority which shall be used for this operation.
	 */
	public void upgradePriority(int newPriority)
	{
		super.upgradePriority(newPriority);
		synchronized (myChildOperations)
		{
			for (ModelOperationImpl currentChildOperation : myChildOperations)
			{
				currentChildOperation.upgradePriority(newPriority);
			}
		}
	}

	/**
	 * Shall this model group operation be cancelled on the first child
	 * operation error?
	 * 
	 * @return <code>true</code> if the model group operation shall be stopped
	 *         as soon as the first child operation error occurs,
	 *         <code>false</code> if further child operations shall be started.
	 */
	public boolean getCancelOnError()
	{
		return myCancelOnError;
	}

	/**
	 * Shall this model group operation be cancelled on the first child
	 * operation error?
	 * 
	 * @param cancelOnError
	 *            <code>true</code> if the model group operation shall be
	 *            stopped as soon as the first child operation error occurs,
	 *            <code>false</code> if further child operations shall be
	 *            started.
	 */
	public void setCancelOnError(boolean cancelOnError)
	{
		myCancelOnError = cancelOnError;
	}

	/**
	 * Destroy all resources which were created during this model group
	 * operation.
	 */
	public void destroy()
	{
		myChildOperations.clear();
		myChildOperations = null;
		// super.destroy runs after the list is set to null. getNumChildOperations checks for null,
		// but the other list methods throw if they run afterward.
		super.destroy();
	}

	/**
	 * Cancel this model group operation. If the current operation cannot be
	 * cancelled this method will just return <code>false</code>.
	 * 
	 * @return <code>true</code> if the operation could be cancelled,
	 *         <code>false</code> if not.
	 */
	public boolean cancel()
	{
		boolean success = true;

		// If the group itself cannot be cancelled, its children are not touched.
		if (!super.cancel())
		{
			return false;
		}

		// Let's cancel all child operations, last one first:
		synchronized (myChildOperations)
		{
			// Children are cancelled in reverse order. The result is true only when every child
			// cancelled; all of them are tried even after one fails.
			ListIterator<ModelOperationImpl> childItr = myChildOperations.listIterator(myChildOperations.size());
			while (childItr.hasPrevious())
			{
				success &= childItr.previous().cancel();
			}
		}

		return success;
	}

	/**
	 * This method shall be called by all model group members which want to
	 * update the current progress of the model group. The progress update is
	 * passed on to the listeners of this operation.
	 * 
	 * @param event
	 *            The progress event containing the relevant information.
	 */
	public void operationUpdated(PProgressEvent event)
	{
		myProgress.setOperation(event.getOperation());
		myProgress.setCurrent(getCurrentProgress());
		fireOperationUpdated();
	}

	/**
	 * Notification routine for model group children which have completed their
	 * operation (successful or not).
	 * 
	 * @param pgEvent
	 *            The progress event which contains relevant information about
	 *            the child operation.
	 */
	public void operationCompleted(PProgressEvent pgEvent)
	{
		ModelProgressEvent event = (ModelProgressEvent) pgEvent;
		// The child is removed before progress is recalculated, so its remaining work no longer
		// counts against the total.
		this.removeChildOperation((ModelOperationImpl) event.getModelOperation());
		myProgress.setCurrent(this.getCurrentProgress());

		this.updateError(event.getError());

		// A failed child cancels the remaining siblings when cancelOnError is set. Completion
		// processing below still happens once the list is empty.
		if (!((ModelOperationImpl) event.getModelOperation()).isSuccessful() && getCancelOnError())
		{
			this.cancel();
		}

		if (getNumChildOperations() == 0)
		{
			this.processCompletion();
		}
		else
		{
			fireOperationUpdated();
		}
	}

	/**
	 * Get the number of child operations not yet finished.
	 * 
	 * @return The number of currently running child operations.
	 */
	protected int getNumChildOperations()
	{
		if (null == myChildOperations)
		{
			return 0;
		}
		return myChildOperations.size();
	}

	/**
	 * Start all child operations which are currently not running and have not
	 * yet been completed.
	 */
	protected void startChildOperations()
	{
		synchronized (myChildOperations)
		{
			// The loop runs over a copy. A child that completes synchronously inside run calls
			// removeChildOperation, which would otherwise change the list during iteration.
			for (ModelOperationImpl operation : new ArrayList<ModelOperationImpl>(myChildOperations))
			{
				if (!operation.isRunning() && !operation.isCompleted())
				{
					operation.run();
				}
			}
		}
	}

	/**
	 * Add a new operation which is a contained in the current model group
	 * operation. If the specified operation is null or already completed it
	 * will not be added.
	 * 
	 * @param operation
	 *            The operation whose execution shall be added to this model
	 *            group operation.
	 */
	protected void addChildOperation(ModelOperationImpl operation)
	{
		// A child that has already completed would never report completion. Adding it would keep
		// the group from ever finishing, so it is skipped.
		if (null == operation || operation.isCompleted())
		{
			return;
		}
		synchronized (myChildOperations)
		{
			if (!myChildOperations.contains(operation))
			{
				myChildOperations.add(operation);
				// The group listens to each child exactly once. Its operationCompleted handler is
				// what removes the child again.
				operation.addProgressListener(this);
			}
		}
	}

	/**
	 * Add a collection of child operations to the current model group
	 * operation. The specified operations will be added in the contained
	 * collection's order.
	 * 
	 * @param operations
	 *            The list of operations which shall be added to this operation.
	 */
	protected void addChildOperations(Collection<? extends ModelOperationImpl> operations)
	{
		if (null == operations)
		{
			return;
		}
		for (ModelOperationImpl operation : operations)
		{
			this.addChildOperation(operation);
		}
	}

	/**
	 * Remove the specified operation from the child operations list of this
	 * model group operation.
	 * 
	 * @param operation
	 *            The child operation which shall be removed from this model
	 *            group operation's list.
	 */
	protected void removeChildOperation(ModelOperationImpl operation)
	{
		if (null == operation)
		{
			return;
		}
		synchronized (myChildOperations)
		{
			myChildOperations.remove(operation);
			operation.removeProgressListener(this);
		}
	}

	/**
	 * Get a list of all currently available child operations.
	 * 
	 * @return A list with all currently available child operations.
	 */
	public List<ModelOperationImpl> getChildOperations()
	{
		return new ArrayList<ModelOperationImpl>(myChildOperations);
	}

	/**
	 * Get the total maximum progress of this operation, which is the sum of the
	 * maximum progress of all child operations.
	 * 
	 * @return The total maximum progress of the operation.
	 */
	protected int getTotalProgress()
	{
		int completeProgress = 0;
		synchronized (myChildOperations)
		{
			for (ModelOperationImpl currentOperation : myChildOperations)
			{
				completeProgress += currentOperation.getProgress().getMax();
			}
		}
		return completeProgress;
	}

	/**
	 * Get the current progress of this operation, which is the maximum progress
	 * minus the progress still remaining in the child operations.
	 * 
	 * @return The current progress of the operation.
	 */
	protected int getCurrentProgress()
	{
		int doneProgress = 0;
		synchronized (myChildOperations)
		{
			for (ModelOperationImpl currentOperation : myChildOperations)
			{
				// Remaining work is the maximum minus current for each child still listed.
				// Completed children are no longer listed, so they count as fully done. For
				// example, a maximum of 100 with one remaining child at 10 of 60 gives 100 - 50 =
				// 50.
				doneProgress += currentOperation.getProgress().getMax() - currentOperation.getProgress().getCurrent();
			}
		}
		return this.getProgress().getMax() - doneProgress;
	}
}

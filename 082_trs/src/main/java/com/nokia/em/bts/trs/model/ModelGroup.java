package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.Collection;

/**
 * This interface represents a part of the model as a group which can be
 * refreshed and changed.
 */
public interface ModelGroup
{

	/**
	 * Add a new changed model object to the model.
	 * 
	 * @param changedObject
	 *            The changed model object to add to the model.
	 */
	public void addChanges(ModelObject changedObject);

	/**
	 * Clears all changes currently existing in the model.
	 */
	public void clearChanges();

	/**
	 * Does this model have any registered changes?
	 * 
	 * @return <code>true</code> if at least one model object has been changed,
	 *         <code>false</code> otherwise.
	 */
	public boolean hasChanges();

	/**
	 * Refresh all data from this model. A new refresh operation will be
	 * returned. All necessary information about the operation (e.g. progress
	 * information) will be sent by using the provided progress listener.
	 * 
	 * @param listener
	 *            The progress listener which shall be used to provide access to
	 *            progress information.
	 * @return The new operation which performs the refresh operation.
	 * @throws PException
	 *             An exception has occurred while preparing the new operation.
	 */
	public RefreshOperation refresh(PProgressListener listener) throws PException;

	/**
	 * Refresh informationn from this model. A new refresh operation will be
	 * returned. All necessary information about the operation (e.g. progress
	 * information) will be sent by using the provided progress listener.
	 * 
	 * @param refreshKey
	 *            The object ID representing the part of the model which shall
	 *            be refreshed.
	 * @param listener
	 *            The progress listener which shall be used to provide access to
	 *            progress information.
	 * @return The new operation which performs the refresh operation.
	 * @throws PException
	 *             An exception has occurred while preparing the new operation.
	 */
	public RefreshOperation refresh(Object refreshKey, PProgressListener listener) throws PException;

	/**
	 * Is this model group in a complete state?
	 * 
	 * @return <code>true</code> if the model is complete, <code>false</code> if
	 *         it is not.
	 */
	public boolean isComplete();

	/**
	 * Is this model group available?
	 * 
	 * @return <code>true</code> if the model is available, <code>false</code>
	 *         if it is not.
	 */
	public boolean isAvailable();

	/**
	 * Get a collection with all children of this model group.
	 * 
	 * @return The collection containing all children of this model group.
	 */
	public Collection<? extends ModelObject> getChildren();

	/**
	 * Add a new model change listener to this model.
	 * 
	 * @param listener
	 *            The listener to add to this model.
	 */
	public void addChangeListener(ModelChangeListener listener);

	/**
	 * Remove a model change listener from this model.
	 * 
	 * @param listener
	 *            The listener to remove from this model.
	 */
	public void removeChangeListener(ModelChangeListener listener);

	/**
	 * Get the {@link ModelRoot} which represents the whole data model.
	 * 
	 * @return The {@link ModelRoot} which represents the whole data model.
	 */
	public ModelRoot getModelRoot();

	/**
	 * Completely clear all data which is currently stored in this partial model
	 * group. The contents of the model group will be set to empty and the model
	 * group will be set to non-complete.
	 */
	public void clear();

	/**
	 * Get the operation which has last been used to refresh this model group.
	 * This method can also be used to check whether a refresh operation is
	 * currently ongoing.
	 * 
	 * @return The last operation which has been used to refresh this model
	 *         group or <code>null</code> if no refresh operation has been
	 *         performed.
	 */
	public ModelOperation getOngoingRefreshOperation();

	/**
	 * Check whether a refresh operation for this model group is currently
	 * ongoing.
	 * 
	 * @return <code>true</code> if a refresh operatin is ongoing,
	 *         <code>false</code> if this is not the case.
	 */
	public boolean isRefreshOngoing();
}

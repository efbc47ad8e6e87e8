package com.nokia.em.poseidon.trs.model;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.Collection;

/**
 * A ModelGroup consists of group of ModelObjects
 * 
 */
public interface ModelGroup
{
	/**
	 * Marks the given object as changed. May be called directly by an 
	 * ao or may be called whenever the {@link ModelGroupImpl} finds out
	 * that the state of the given object has changed.
	 * 
	 * @param ao ModelObject
	 */
	public void addChanges(final ModelObject ao);
	
	/**
	 * Clears the changes marked in the model.
	 */
	public void clearChanges();
	
	/**
	 * Returns true if there exist unsaved changes in the model.
	 * 
	 * @return true if model has changes
	 */
	public boolean hasChanges();

	/**
	 * Builds the model, applies changes to the ImplLayer and this way refreshes models state.
	 * 
	 * @param progressListener {@link PProgressListener}
	 * @return {@link RefreshOperation}
	 * @throws PException
	 */
	public RefreshOperation refresh(PProgressListener progressListener) throws PException;
	
	/**
	 * Builds the model with given data, applies changes to the ImplLayer and this way refreshes models state.
	 * 
	 * @param inputModel Data or key with what to create data model.
	 * @param progressListener {@link PProgressListener}
	 * @return {@link RefreshOperation}
	 * @throws PException
	 */
	public RefreshOperation refresh(Object inputModel, PProgressListener progressListener) throws PException;
	
	/**
	 * Returns true if isComplete is set to true
	 * 
	 * @return True if equals to isComplete state
	 */
	public boolean isComplete();
	
	/**
	 * Returns whether the group is available.
	 * 
	 * @return True if available.
	 */
	public boolean isAvailable();
	
    /**
     * Checks that ModelRoot is not destroyed. 
     * If it is destroyed it will return true, 
     * else false.
     * 
     * @return True if destroyed, otherwise false.
     */
	public boolean isDestroyed();
	
	/**
	 * Returns children of group(ModelRoot) as Collection
	 * 
	 * @return Children as Collection of ModelObjects
	 */
	public Collection getChildren();
	
	/**
	 * Registers a model change listener; use removeChangeListener when you don't need the listener anymore
	 * 
	 * @param l {@link ModelChangeListener}
	 */
	public void addChangeListener(ModelChangeListener l);
	
	/**
	 * Removes modelchange listener, call only when your don't need the listener anymore
	 * , Use this method to avoid garbagecollect problems by deleting listener not needed anymore
	 * 
	 * @param l {@link ModelChangeListener}
	 */
	public void removeChangeListener(ModelChangeListener l);
    
    /**
     * Returns ModelRoot
     * 
     * @return {@link ModelRoot}
     */
    public ModelRoot getModelRoot();
    
    /**
     * Clear and release all used resources, so that ModelGroup can be sent
     * to GC.
     * 
     */
    public void clear();
    
    /**
     * Returns ongoing model operation
     * 
     * @return {@link ModelOperation}
     */
    public ModelOperation getOngoingRefreshOperation();
    
    /**
     * Returns if model is refreshOngoing.
     * @return True if a refresh is ongoing
     */
    public boolean isRefreshOngoing();
}

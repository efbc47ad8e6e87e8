package com.nokia.em.poseidon.trs.model;

import java.util.Collection;
import java.util.List;

/**
 * Interface that defines factory methods for creating the required
 * model operations for changing (add, delete, modify) a given model object.
 * 
 */
public interface ModelOperationFactory {
		
	/**
	 * Sets the model group of the current model object factory.
	 * 
	 * @param modelGroup Model group implementation of the current model object factory.
	 */
	public void setModelGroup(ModelGroupImpl modelGroup);
	
	/**
	 * Called before any operations that modify the required objects are
	 * added to the save changes operation list.
	 * 
	 * @param dataList List of model operations for saving the changes. The 
	 * implementations can add operations to this list.
	 */
	public void saveChangesBeginNotify(List<ModelOperationImpl> dataList);

	/**
	 * Called after all operations that modify the required objects have been
	 * added to the save changes operation list.
	 * 
	 * @param dataList List of model operations for saving the changes. The 
	 * implementations can add operations to this list.
	 */
	public void saveChangesEndNotify(List<ModelOperationImpl> dataList);
	
	/**
	 * Method that returns the model operations required to create a new copy
     * of the given model object.
	 * 
	 * @param changedObject Model object whose values have been modified.
	 * @return Collection of model operations that have to be run in order to 
     * create a new copy of the given model object.
	 */
	public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl changedObject);
	
	/**
	 * Method that returns the model operations required to delete the given 
	 * model object.
	 *
	 * @param changedObject Model object which needs to be deleted.
	 * @return Collection of model operations that have to be run in order to 
     * delete the given model object.
	 */
	public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl changedObject);
	
	/**
	 * Method that returns the model operations required to modify the given
     * model object.
	 * 
	 * @param modelObject Model object whose values have changed and need to be saved.
     * @param changedModelObject Model object with the new data.
	 * @return Collection of model operations that have to be run in order to 
     * modify the given model object.
	 */
	public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl modelObject, ModelObjectImpl changedModelObject);
	
	/**
	 * Method that returns the model operation required to read/refresh the model data 
     * in the client application.
	 * 
	 * @return Model operations that has to be run in order to read/refresh the new
     * model data.
	 */
	public ModelOperationImpl getRefreshOperation(Object context);

	/**
	 * Method that returns the refresh operation that is currently running for 
     * the current model group. If there is no refresh operation in progress
     * or current model root is not in connected state, null is returned.
	 * 
	 * @return Refresh operation for the current model group.
	 */
	public ModelOperationImpl getOngoingRefreshOperation();

}

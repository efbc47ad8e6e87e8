package com.nokia.em.poseidon.trs.model;

import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.Collection;

public interface ModelDataMapper
{
    /**
     * Sets ModelGroup for mapper
     * @param mg ModelGroupImpl
     */
    public void setModelGroup(final ModelGroupImpl mg);
    
    /**
     * Performs "data" model creation.
     * Implementation can throw exception if model creation is not supported in current state
     * or exception occurred during model creation.
     * 
     * @param inputModel Data or key with what to create data model.
     * @return Collection containing ModelObject's
     * @throws PException in case of error
     */
    public Collection map(final Object inputModel) throws PException;
    
    /**
     * Maps a copy of a model object into a collection of ModelObjects; may throw PException like
     * the other map.
     */
    public Collection map(final ModelObjectImpl copy) throws PException;
    
    /**
     * As above, with the original passed alongside the copy.
     */
    public Collection map(final ModelObjectImpl copy, final ModelObjectImpl original) throws PException;

	
	/**
	 * Creates a unqiue ao id for the given ao. Note that implementations of
	 * this interface are free to assume that the returned object id will also
	 * become the unique id of the ao also later, i.e. the returned object
	 * needs to be unique over the whole lifetime of the client application.
	 * 
	 * @param ao {@link ModelObjectImpl}
	 * @return Id for the modelobject or null if ID can not be
	 * generated or mapper doesn't know how to create the id.
	 */
	public Object createObjectId(final ModelObjectImpl ao);
    
    
    /**
     * This method is beign called when first model object is loaded to ModelGroup to apply 
     * any creation time logic that might be used for the data model implementation.
     */
    public void createOfflineModel();
    
    /**
     * This method is beign called when validation for model is needed to check at ModelCommands executing.
     * 
     * @return ModelDataValidator
     */
    public ModelDataValidator getDataValidator();
    
    /**
     * Called whenever new ModelObject is created.
     * 
     * @param obj {@link ModelObjectImpl}
     */
    public void setDefaultValues(final ModelObjectImpl obj);
    
}

package com.nokia.em.poseidon.trs.model;

import java.util.Collection;

/**
 * Base interface for a model object.
 * This interface defines basic methods for the creation of model object copies
 * required for the changing changing a model object. Please note that new object 
 * creation or destroy operations are only performed for objects that are not copies 
 * of the existing objects in the model.
 * 
 */
public interface ModelObject {
	
	/**
	 * Method that returns a partial copy of the current object.
	 * The copy returned by this method contains all the properties of the 
     * current object except for child objects.
	 * 
	 * @return ModelObject instance with same values as current model object.
	 */
	ModelObject getCopy();
    
    /**
	 * Method that returns a deep copy of the current object.
	 * The copy returned by this method contains all the properties of the 
     * current object including child objects.
	 * 
	 * @return ModelObject instance with same values as current model object.
	 */
    ModelObject getDeepCopy();
    
    /**
     * Method that returns a copy of all the current child objects.
     * 
     * @return Collection of ModelObject instances with same values as the child objects.
     */
    Collection getChildCopy();
	
	/**
	 * Returns the collection of child objects of the current model object.
	 * 
	 * @return Collection of child objects.
	 */
	Collection getChildren();
	
	/**
	 * Method used to identify the parent of a current model object.
     * If the object is a root object the parent returned is the
     * model group, otherwise the parent model object is returned.
	 * 
	 * @return Parent of the current model object instance.
	 */
	Object getParent();
	
	/**
	 * Identifies whether current model object is a full copy of the model object or not.
	 * 
	 * @return True if object is copy and false if it is original object.
	 */
	boolean isCopy();
    
    /**
	 * Identifies whether current model object is a full copy of the model 
     * object including child objects or not.
	 * 
	 * @return True if object is a deep copy and false if it is not.
	 */
	boolean isDeepCopy();
	
	/**
	 * Identifies whether current object has been deleted.
     * By default all objects are not deleted, this property is used
     * primarily for copy objects of the model objects.
	 * 
	 * @return True if object is deleted and false if it is not deleted.
	 */
	boolean isDeleted();

	/**
	 * Identifies whether current object has been destroyed.
     * By default all objects are not destroyed, this property is used
     * primarily for copy objects of the model objects.
	 * 
	 * @return True if object is destroyed and false if it is not destroyed.
	 */
	boolean isDestroyed();

	/**
	 * Identifies whether current object matches another object.
	 * 
	 * @return True if object matches other object and false if it does not match.
	 */
	boolean equals(Object object);
	
    /**
	 * Method used to compare the current object with a given object. 
     * The given object must be a non-copy object.
     * If the current object and given object both can be identified 
     * uniquely by their object IDs and they have the same object IDs
     * they are considered to be matching. If either of the objects
     * is a copy object or objects cannot be identified uniquely, 
     * we check if the current and given objects' values match.
	 * 
     * @param object ModelObject instance with original object
     * @return True if the values match and false otherwise.
	 */
	boolean compare(ModelObject object);
	
    /**
	 * Method used to compare the current object with a given object. 
     * The given object must be a copy object.
	 * 
     * @param object ModelObject instance with original object
     * @return True if the values match and false otherwise.
	 */
	boolean isModified(ModelObject object);
	
    /**
	 * Method used to identify if this object is a copy object and it is modified.
     * A non-copy object is never identified as modified.
	 * 
     * @return True if this object is modified and false otherwise.
	 */
	boolean isModified();

	/**
	 * Method used to delete the current object.
	 * Deleting the current object also causes the child objects to 
     * be deleted (they are considered as part of the parent object).
	 * 
	 */
	void delete();
	
	/**
	 * Destroy method is called whenever the object is not needed any more in order to 
	 * perform necessary clean up operations.
	 */
	void destroy();
}

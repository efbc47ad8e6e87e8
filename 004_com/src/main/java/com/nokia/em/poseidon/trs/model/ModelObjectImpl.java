package com.nokia.em.poseidon.trs.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Defines basic methods and variables common to all model objects.
 * 
 *
 */
public abstract class ModelObjectImpl implements ModelObject {
	protected Object myObjectId;
	protected boolean myIsCopy = true;
    protected boolean myIsDeepCopy = true;
	protected boolean myIsDeleted = false;
	protected boolean myIsDestroyed = false;
	protected ModelGroupImpl myModelGroup;

	/**
	 * Default constructor method.
	 *
	 */
	public ModelObjectImpl() {
	}

	/**
	 * Constructor method.
	 * 
	 * @param objectId Object ID of the current model object.
	 * @param modelGroup Parent model group.
	 */
	public ModelObjectImpl(Object objectId, ModelGroupImpl modelGroup) {
		this();
		
		myObjectId = objectId;
		myModelGroup = modelGroup;
	}

	/**
	 * @return The object ID of the current model object.
	 */
	public Object getObjectId() {
        return myObjectId;
    }
    
    /**
     * @return The primary object ID of the current model object.
     */
    public Object getPrimaryObjectId() {
        Object primaryId;
        
        if ((null != myObjectId) && (myObjectId instanceof ObjectIdCollection)) {
            primaryId = ((ObjectIdCollection) myObjectId).getPrimaryObjectId();
        }
        else {
            primaryId = myObjectId;
        }
        
        return primaryId;
    }

	/**
	 * Sets the object ID of the current model object.
	 * 
	 * @param objectId Object ID to be set to the model object.
	 */
	public void setObjectId(Object objectId) {
        myObjectId = objectId;
    }
    
    /**
     * Sets copy and deep copy flags to false without creating new copies.
     */
	public void clearCopyFlag() {
        myIsCopy = false;
        myIsDeepCopy = false;
	}
    
    /**
     * Sets deep copy flag to false.
     */
	public void clearDeepCopyFlag() {
        myIsDeepCopy = false;
	}
    
    /**
     * Returns the model group of the current model object.
     * 
     * @return Model group of the current model object.
     */
    public ModelGroupImpl getModelGroup() {
        return myModelGroup;
    }

    /**
     * Sets the model group of the current model object.
     * 
     * @param modelGroup Model group implementation of the current model object.
     */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        myModelGroup = modelGroup;
    }

	/**
	 * Returns the hash code of the current model object.
	 * 
	 * @return Hash code of the current model object.
	 */
	public int hashCode() {
        // Hash follows the object ID, matching equals, so a copy and its original fall in the same
        // bucket; objects without an ID use identity.
        return (myObjectId != null) ? myObjectId.hashCode() : super.hashCode();
	}

	/**
	 * Method used to fetch objects from the current model group.
	 * 
	 * @param objectId Object ID of the object to be found.
	 * @return ModelObjectImpl object with given object ID or null if such object cannot be found.
	 */
	public ModelObjectImpl getObject(Object objectId) {
		// Lookup goes to the model root, so every object in the group shares one ID space; a null
		// model group throws NullPointerException.
		return myModelGroup.getModelRootImpl().getObject(objectId);
	}

	/**
	 * Deletes the current model object.
	 */
	public void deleteImpl() {
		// Only copies are marked deleted; deleting an original is a no-op here and
		// checkIsModifiable blocks it first in delete().
		if (myIsCopy) {
            myIsDeleted = true;
		}
    }

	/**
	 * Destroys the current model object.
	 */
	public void destroyImpl() {
        // Only originals are removed from the model root; destroying a copy never touches model
        // data.
        if (!myIsCopy && (myModelGroup != null)) {
			myModelGroup.getModelRootImpl().removeObject(myObjectId);
		}
        
		myModelGroup = null;
        myIsDestroyed = true;
	}

	/**
	 * Method used to destroy the current object and all child objects.
	 */
	public void deepDestroyImpl() {
        for (Iterator iterator = getChildren().iterator(); iterator.hasNext();) {
            ((ModelObjectImpl) iterator.next()).deepDestroyImpl();
        }
        
		destroyImpl();
	}

	/**
	 * Checks whether the current object can be modified directly 
     * or if a copy of the current object is needed.
	 */
	public void checkIsModifiable() {
        // Originals are read-only: changes must go through a copy passed to
        // ModelGroupImpl.addChanges.
        if (!myIsCopy) {
			String s = "Current model object cannot be modified directly.";
			Logger.getLogger(getClass()).error(s);
			throw new Error(s + ": " + getClass().getName());
		}
	}

	/**
	 * Copies the data or values from a source object to the current object. 
     * The ModelObjectImpl object that is used as source must be a copy object.
     * This method must be overridden by the subclasses that contain data or values.
	 * 
	 * @param source Model object that is used as the data source.
	 */
	public void setValuesFrom(ModelObjectImpl source) {
	}
    
    /**
     * Returns a string representation of the current ModelObjectImpl object.
     * 
     * @return Current ModelObjectImpl object as a string.
     */
	public String toString() {
        StringBuffer s = new StringBuffer();
        
        s.append("Object ID: ");
        s.append((myObjectId != null) ? myObjectId.toString() : "null");
        s.append('\n');
        s.append("Is Copy: ");
        s.append(myIsCopy);
        s.append('\n');
        s.append("Is Deep Copy: ");
        s.append(myIsDeepCopy);
        s.append('\n');
        s.append("Is Deleted: ");
        s.append(myIsDeleted);
        s.append('\n');
        s.append("Model Group: ");
        s.append((myModelGroup != null) ? myModelGroup.getClass().getName() : "null");
        s.append('\n');
        s.append("Hash Code: 0x");
        s.append(Integer.toHexString(hashCode()).toUpperCase());
        s.append("\n\n");
        s.append(super.toString());
        
        return s.toString();
    }

	/**
	 * Method that returns a copy of the current object.
	 * 
	 * @return ModelObjectImpl instance with same values as current model object.
	 */
	public ModelObject getCopy() {
        Object placeholder = null;
        
		try {
            // Needs a public no-argument constructor in every subclass; any failure is rethrown as
            // an Error.
            ModelObjectImpl object = (ModelObjectImpl) getClass().newInstance();
			object.myModelGroup = myModelGroup;
			object.myIsDeleted = myIsDeleted;
			// A plain copy is marked shallow and carries no children or values, since subclasses
			// add those through setValuesFrom and getChildCopy.
			object.myIsDeepCopy = false;
            
            // An ObjectIdCollection is copied so edits to the copy's IDs do not reach the
            // original; other IDs are shared by reference.
            if ((null != myObjectId) && (myObjectId instanceof ObjectIdCollection)) {
                object.myObjectId = ((ObjectIdCollection) myObjectId).getCopy();
            }
            else {
			    object.myObjectId = myObjectId;
            }
            
			return object;
		}
		catch (Throwable t) {			
            String msg = "Could not create new ModelObjectImpl instance.";
			Logger.getLogger(getClass()).debug(msg);
			throw new Error(msg + ": " + getClass().getName());
		}
	}

    /**
	 * Method that returns a deep copy of the current object.
	 * 
	 * @return ModelObjectImpl instance with same values as current model object.
	 */
	public ModelObject getDeepCopy() {
		ModelObjectImpl object = (ModelObjectImpl) getCopy();
        object.myIsDeepCopy = true;
        
        return object;
	}

    /**
     * Method that returns a copy of all the current child objects.
     * The basic ModelObjectImpl object has no children, so an empty
     * collection is returned.
     * 
     * @return Collection of ModelObject instances with same values as the 
     * child objects.
     */
    public Collection getChildCopy() {
        return new ArrayList(0);
    }
	
	/**
	 * This method is used for objects that have children or lines.
	 * The subclasses that have children must override this method.
	 * The basic ModelObjectImpl object does not have children or lines.
	 * 
	 * @return Collection of children of the objects.
	 */
	public Collection getChildren() {
		return new ArrayList(0);
	}
	
	/**
	 * Method used to identify the parent of a current model object.
     * If the object is root object the parent returned is the
     * model group, otherwise the parent model object is returned.
     * The basic ModelObjectImpl object does not have a direct parent. 
     * The subclasses that have other parents must override this method.
	 * 
	 * @return Parent of the current model object.
	 */
	public Object getParent() {
		return myModelGroup;
	}
    
    /**
	 * Identifies whether current model object is a full copy of the model 
     * object or not.
	 * 
	 * @return True if the object is a copy.
	 */
	public boolean isCopy() {
		return myIsCopy;
	}
    
    /**
	 * Identifies whether current model object is a full copy of the model 
     * object including child objects or not.
	 * 
	 * @return True if the object is a deep copy and false if it is not.
	 */
	public boolean isDeepCopy() {
		return myIsDeepCopy;
	}
	
    /**
	 * Method used to identify if this object is a copy object and it is modified.
     * A non-copy object is never identified as modified.
	 * 
     * @return True if this object is modified.
	 */
	public boolean isModified() {
		ModelObjectImpl original;
		
        if (!isCopy()) {
            return false;
        }
        
        // A copy with no object ID is new, and a deleted copy always needs saving, so neither is
        // compared with an original.
        if (isDeleted() || (myObjectId == null)) {
            // New or deleted objects should always be saved
            return true;
        }
        
        original = myModelGroup.myRoot.getObject(myObjectId);
        if (original != null) {
            return isModified(original);
        }
        
        // A copy whose original has disappeared from the model is reported as unmodified.
        return false;
	}

	/**
	 * Identifies whether current object has been deleted.
     * By default all objects are not deleted, this property is used
     * primarily for copy objects of the model objects.
	 * 
	 * @return True if the object is deleted and false if it is not.
	 */
	public boolean isDeleted() {
		return myIsDeleted;
	}
	
	/**
	 * Identifies whether current object has been destroyed.
     * By default all objects are not destroyed, this property is used
     * primarily for copy objects of the model objects.
	 * 
	 * @return True if the object is destroyed and false if it is not.
	 */
	public boolean isDestroyed() {
		return myIsDestroyed;
	}

    /**
	 * Identifies whether the given object is of the same class and has the
     * same object ID as the current object. Objects without an object ID
     * are compared by identity.
	 * 
     * @param object Object to compare with.
     * @return True if the objects match and false otherwise.
	 */
	public boolean equals(Object object) {
		if (null == object) {
            return false;
        }
        
        boolean equal = false;

        // Uses isInstance, so a subclass instance can equal a superclass instance but not the
        // other way round.
        if (getClass().isInstance(object)) {
           if (myObjectId != null) {
               equal = myObjectId.equals(((ModelObjectImpl) object).getObjectId());
           }
           else {
               equal = super.equals(object);
           }
		}
		
        return equal;
	}

	/**
	 * Method used to delete the current object.
	 * Deleting a deep copy also causes the child objects to 
     * be deleted (they are considered as part of the parent object).
	 * 
	 */
	public void delete() {
		checkIsModifiable();
        
		// Children are deleted before the parent is marked, so deleting a deep copy also deletes
		// all of its children.
		if (isDeepCopy()) {
			for (Iterator iterator = getChildren().iterator(); iterator.hasNext();) {
				((ModelObject) iterator.next()).delete();
			}
		}
		
        deleteImpl();
	}
	
	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObject#destroy().
	 */
	public void destroy() {
		checkIsModifiable();
		
        if (isDeepCopy()) {
			deepDestroyImpl();
		}
        else {
		    destroyImpl();
        }
	}
}

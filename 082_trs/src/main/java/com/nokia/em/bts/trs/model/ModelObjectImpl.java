package com.nokia.em.bts.trs.model;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Model objects are equal when their object IDs are equal, so hashCode hashes the ID too.
 * Originals, where the copy flag is cleared, cannot be modified; changes are made on copies.
 */
public abstract class ModelObjectImpl implements ModelObject
{
    public static int traceToggle;


	/**
	 * The object ID of the current model object.
	 */
	protected Object myObjectId;

	/**
	 * Is this object a copy of an original (from the data model) object?
	 */
	protected boolean myIsCopy = true;

	/**
	 * Does this object represent a deep copy?
	 */
	protected boolean myIsDeepCopy = true;

	/**
	 * Has this object and it's children been marked as deleted?
	 */
	protected boolean myIsDeleted = false;
	
	/**
	 * Has this object and it's children been destroyed?
	 */
	protected boolean myIsDestroyed = false;

	/**
	 * The model group which owns this object.
	 */
	protected ModelGroupImpl myModelGroup;

	/**
	 * Default constructor to fulfill all instantiation needs which follow the
	 * Java Beans standard.
	 */
	public ModelObjectImpl()
	{
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param objectId
	 *            The object ID of this module.
	 * @param modelGroup
	 *            The model group which owns this object.
	 */
	public ModelObjectImpl(Object objectId, ModelGroupImpl modelGroup)
	{
		this();
		myObjectId = objectId;
		myModelGroup = modelGroup;
	}

	/**
	 * Get the current object ID.
	 * 
	 * @return The current object ID.
	 */
	public Object getObjectId()
	{
		return myObjectId;
	}

	public Object getPrimaryObjectId()
	{
		Object objectId;
		// For an ObjectIdCollection, only its primary ID is returned. Any other ID is returned as
		// it is.
		if (null != myObjectId && myObjectId instanceof ObjectIdCollection)
		{
			// The current object uses multiple object IDs to save
			// hierarchy structures:
			objectId = ((ObjectIdCollection) myObjectId).getPrimaryObjectId();
		}
		else
		{
			objectId = myObjectId;
		}
		return objectId;
	}

	/**
	 * Set a new object ID.
	 * 
	 * @param objectId
	 *            The new object ID.
	 */
	public void setObjectId(Object objectId)
	{
		myObjectId = objectId;
	}

	/**
	 * Remove the copy flag from the current object. The current object will be
	 * interpreted as an original (i.e. not changeable) object.
	 */
	public void clearCopyFlag()
	{
		myIsCopy = false;
		myIsDeepCopy = false;
	}

	/**
	 * Remove the deep copy flag from the current object.
	 */
	public void clearDeepCopyFlag()
	{
		myIsDeepCopy = false;
	}

	/**
	 * Get the model group object which will handle all operations on the
	 * current object.
	 * 
	 * @return The model whose use this object belongs to.
	 */
	public ModelGroupImpl getModelGroup()
	{
		return myModelGroup;
	}

	/**
	 * Set the model group object which will handle all operations to the
	 * current object.
	 * 
	 * @param modelGroup
	 *            The model group which has to be used for the current object.
	 */
	public void setModelGroup(ModelGroupImpl modelGroup)
	{
		myModelGroup = modelGroup;
	}

	/**
	 * If two objects produce the same object ID then they must also return the
	 * same hash code value.
	 * 
	 * @return The hash code of this object.
	 */
	public int hashCode()
	{
		// Without an ID, identity is used. This matches the fallback in equals.
		return (myObjectId != null) ? myObjectId.hashCode() : super.hashCode();
	}

	/**
	 * Get the object with the specified object ID and return the object. If no
	 * object with the specified ID has been found <code>null</code> will be
	 * returned.
	 * 
	 * @param objectId
	 *            The object ID of the object to get.
	 * @return The found object or <code>null</code> if no such object exists.
	 */
	public ModelObjectImpl getObject(Object objectId)
	{
		// The lookup goes through the owning group's root. It throws when the group is null, which
		// is the case after destroyImpl.
		return myModelGroup.getModelRootImpl().getObject(objectId);
	}

	/**
	 * Delete the current object. This method will only perform operations upon
	 * copies of model objects. If the current objects aren't copied, this
	 * method will just be ignored.
	 */
	public void deleteImpl()
	{
		if (myIsCopy)
		{
			myIsDeleted = true;
		}
	}

	/**
	 * Undelete the current object. This method will only perform operations
	 * upon copies of model objects. If the current objects aren't copied, this
	 * method will just be ignored.
	 */
	public void undeleteImpl()
	{
		if (myIsCopy)
		{
			myIsDeleted = false;
		}
	}

	/**
	 * Destroy the current object and release all resources held by it. Note
	 * that this method will release all resources on this object, but it has to
	 * be called additionally on all children of this object, too!
	 */
	public void destroyImpl()
	{
		if (!myIsCopy)
		{
			// Only originals are registered in the root, so only they are removed from it.
			// Destroying a copy leaves the model untouched.
			myModelGroup.getModelRootImpl().removeObject(myObjectId);
		}
		myModelGroup = null;
		myIsDestroyed = true;
	}

	/**
	 * Completely destroy this object as well as all it's child objects.
	 */
	public void deepDestroyImpl()
	{
		// Children are destroyed before the parent, because destroyImpl clears the group reference
		// that the children's lookups need.
		for (ModelObject child : this.getChildren())
		{
			((ModelObjectImpl) child).deepDestroyImpl();
		}
		this.destroyImpl();
	}

	/**
	 * <p>
	 * Implementation method!
	 * </p>
	 * 
	 * Check whether the current object may be modified. It may only be modified
	 * if it is a copy of a real model object.
	 * 
	 * @throws Error
	 *             Thrown if this object may not be modified.
	 */
	public void checkIsModifiable() throws Error
	{
		if (!myIsCopy)
		{
			String msg = "Current model object cannot be modified directly: " + this.getClass().getName();
			Logger.getLogger(this.getClass()).error(msg);
			throw new Error(msg);
		}
	}

	/**
	 * Copy all values from the specified model object to the current model
	 * object. The list of children and all other references will not be changed
	 * by this method!
	 * 
	 * @param originalObject
	 *            The object that shall be used to update this object.
	 */
	public void setValuesFrom(ModelObjectImpl originalObject)
	{
	}

	/**
	 * Return the contents of this object as a string.
	 * 
	 * @return The contents of this object as a string.
	 */
	public String toString()
	{
		StringBuffer value = new StringBuffer();
		value.append("Object ID: ");
		value.append((myObjectId != null) ? myObjectId.toString() : "null");
		value.append('\n');
		value.append("Is Copy: ");
		value.append(myIsCopy);
		value.append('\n');
		value.append("Is Deep Copy: ");
		value.append(myIsDeepCopy);
		value.append('\n');
		value.append("Is Deleted: ");
		value.append(myIsDeleted);
		value.append('\n');
		value.append("Is Destroyed: ");
		value.append(myIsDestroyed);
		value.append('\n');
		value.append("Model Group: ");
		value.append((myModelGroup != null) ? myModelGroup.getClass().getName() : "null");
		value.append('\n');
		value.append("Hash Code: 0x");
		value.append(Integer.toHexString(this.hashCode()).toUpperCase());
		value.append("\n\n");
		value.append(super.toString());
		return value.toString();
	}

	/**
	 * Get the original object which is linked to the current copy object. Note
	 * that this method is only meaningful in the copy state. If the current
	 * object is the original object the results are undefined and might also be
	 * <code>null</code>.
	 */
	public ModelObject getOriginalObject()
	{
		return this.getObject(myObjectId);
	}

	/**
	 * Get a copy of this model object. The current object will not be a deep
	 * copy.
	 * 
	 * @return A copy of the current model object.
	 */
	public ModelObject getCopy()
	{
		ModelObject copy = null;
		ModelObjectImpl copyImpl;
		try
		{
			// Subclasses need a public no-argument constructor. Any failure here is rethrown as an
			// Error.
			copyImpl = (ModelObjectImpl) this.getClass().newInstance();
			// The copy keeps the object ID, so it stays equal to the original. The deleted flag is
			// carried over, but values and children are not.
			copyImpl.myModelGroup = myModelGroup;
			copyImpl.myIsDeleted = myIsDeleted;
			copyImpl.myIsDeepCopy = false;
			if (null != myObjectId && myObjectId instanceof ObjectIdCollection)
			{
				// The current object uses multiple object IDs to save
				// hierarchy structures:
				copyImpl.myObjectId = ((ObjectIdCollection) myObjectId).getCopy();
			}
			else
			{
				copyImpl.myObjectId = myObjectId;
			}
			copy = copyImpl;
		}
		catch (Throwable t)
		{
			String msg = "Could not create new ModelObjectImpl instance: " + this.getClass().getName();
			Logger.getLogger(this.getClass()).debug(msg);
			throw new Error(msg);
		}
		return copy;
	}

	/**
	 * Get a deep copy of this model object. The current object will be a deep
	 * copy.
	 * 
	 * @return A copy of the current model object.
	 */
	public ModelObject getDeepCopy()
	{
		ModelObjectImpl copy = (ModelObjectImpl) this.getCopy();
		copy.myIsDeepCopy = true;
		return copy;
	}

	/**
	 * <p>
	 * Get a copy of all children of this model object.
	 * </p>
	 * <p>
	 * <see> {@link #getChildren()}.
	 * 
	 * @return A copy of all children of the current model object.
	 */
	public Collection<? extends ModelObject> getChildCopy()
	{
		return new ArrayList<ModelObject>(0);
	}

	/**
	 * <p>
	 * Get a reference to all children of this model object.
	 * </p>
	 * <p>
	 * To change the children objects it is necessary to first create a copy of
	 * the current model object by using the {@link #getCopy} or
	 * {@link #getDeepCopy} methods.
	 * </p>
	 * 
	 * @return A reference to all children of the current model object.
	 */
	public Collection<? extends ModelObject> getChildren()
	{
		return new ArrayList<ModelObject>(0);
	}

	/**
	 * <p>
	 * Get the current object's parent. This will be the model group for all
	 * first level objects.
	 * </p>
	 * 
	 * @return The current object's parent.
	 */
	public Object getParent()
	{
		return myModelGroup;
	}

	/**
	 * Is this model object a copy of an original model object? If the object is
	 * an original object then all modification calls will throw an exception.
	 * 
	 * @return <code>true</code> if this object is a copy of an original object,
	 *         <code>false</code> if it is an original object.
	 */
	public boolean isCopy()
	{
		return myIsCopy;
	}

	/**
	 * Is this current model object a deep copy of an original model object?
	 * 
	 * @return <code>true</code> if this object is a deep copy of an original
	 *         object, <code>false</code> if not.
	 */
	public boolean isDeepCopy()
	{
		return myIsDeepCopy;
	}

	/**
	 * Does this model object represent a modification in comparison to the
	 * currently existing object in the model? To make more sense of using this
	 * method the current model object should be a copy of another model object,
	 * for which a modification is accepted.
	 * 
	 * @return <code>true</code> if this model object differs from the
	 *         equivalent object in the current model, <code>false</code> if not
	 *         or if this is an original object.
	 */
	public boolean isModified()
	{
		if (!this.isCopy())
		{
			return false;
		}
		// A deleted copy counts as modified without any comparison. A copy with a null ID or with
		// no stored original counts as unmodified.
		if (!this.isDeleted() && myObjectId != null)
		{
			ModelObjectImpl originalObject = myModelGroup.myRoot.getObject(myObjectId);
			if (null != originalObject)
			{
				return this.isModified(originalObject);
			}
		}
		else
		{
			return true;
		}
		return false;
	}

	/**
	 * Is the current model objext marked as deleted? If so they it might be
	 * removed during the next save operation.
	 * 
	 * @return <code>true</code> if the current object has been marked as
	 *         deleted and will be removed during the next save operation,
	 *         otherwise <code>false</code> is returned.
	 */
	public boolean isDeleted()
	{
		return myIsDeleted;
	}

	/**
	 * Did the current object get destroyed? Using this method one can find out
	 * whether this object should actually be used anymore.
	 * 
	 * @return <code>true</code> if the current object was destroyed,
	 *         <code>false</code> if it is still in use.
	 */
	public boolean isDestroyed()
	{
		return myIsDestroyed;
	}

	/**
	 * Compare this object to the specified object. The result of the comparison
	 * is <code>true</code> if and only if the argument is not null and is a
	 * <code>ModelObject</code> object that represents the same object as this
	 * object.
	 * 
	 * @param obj
	 *            The object to compare this to.
	 * @return <code>true</code> if the objects are the same; <code>false</code>
	 *         otherwise.
	 */
	public boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}

		boolean equal = false;
		// Uses isInstance rather than an exact class match, so a subclass object with the same ID
		// counts as equal one way but not necessarily the other.
		if (this.getClass().isInstance(obj))
		{
			if (myObjectId != null)
			{
				equal = myObjectId.equals(((ModelObjectImpl) obj).getObjectId());
			}
			else
			{
				equal = super.equals(obj);
			}
		}
		return equal;
	}

	/**
	 * Mark this model object as deleted and process all delete operations to
	 * remove all objects from the complete model.
	 */
	public void delete()
	{
		this.checkIsModifiable();
		// Only deep copies pass the operation down to their children. A shallow copy changes only
		// its own flag.
		if (this.isDeepCopy())
		{
			for (ModelObject object : this.getChildren())
			{
				object.delete();
			}
		}
		this.deleteImpl();
	}

	/**
	 * Undelete this model object and all of it's child objects. The objects
	 * will be marked as not deleted.
	 */
	public void undelete()
	{
		this.checkIsModifiable();
		if (this.isDeepCopy())
		{
			for (ModelObject object : this.getChildren())
			{
				object.undelete();
			}
		}
		this.undeleteImpl();
	}

	/**
	 * Destroy this model object and all of its children. All resources held by
	 * this model object will be released and the object will be removed from
	 * the model itself.
	 */
	public void destroy()
	{
		// Originals throw here. Only copies can be destroyed through this public method, so the
		// branch in destroyImpl that removes the object from the root is reached only through a
		// direct call.
		this.checkIsModifiable();
		if (this.isDeepCopy())
		{
			this.deepDestroyImpl();
		}
		else
		{
			this.destroyImpl();
		}
	}
}

package com.nokia.em.bts.trs.model;

import java.util.Collection;

/**
 * This interface represents all objects which exist in the model. It provides
 * methods to maintain all object's contents and tree structure.
 */
public interface ModelObject
{

	/**
	 * Get the original object which is linked to the current copy object. Note
	 * that this method is only meaningful in the copy state. If the current
	 * object is the original object the results are undefined and might also be
	 * <code>null</code>.
	 */
	public ModelObject getOriginalObject();

	/**
	 * Get a copy of this model object. The current object will not be a deep
	 * copy.
	 * 
	 * @return A copy of the current model object.
	 */
	public ModelObject getCopy();

	/**
	 * Get a deep copy of this model object. The current object will be a deep
	 * copy.
	 * 
	 * @return A copy of the current model object.
	 */
	public ModelObject getDeepCopy();

	/**
	 * <p>
	 * Get a copy of all children of this model object.
	 * </p>
	 * <p>
	 * <see>getChildren()</see>
	 * 
	 * @return A copy of all children of the current model object.
	 */
	public Collection<? extends ModelObject> getChildCopy();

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
	public Collection<? extends ModelObject> getChildren();

	/**
	 * <p>
	 * Get the current object's parent. This will be the model group for all
	 * first level objects.
	 * </p>
	 * 
	 * @return The current object's parent.
	 */
	public Object getParent();

	/**
	 * Is this model object a copy of an original model object? If the object is
	 * an original object then all modification calls will throw an exception.
	 * 
	 * @return <code>true</code> if this object is a copy of an original object,
	 *         <code>false</code> if it is an original object.
	 */
	public boolean isCopy();

	/**
	 * Is this current model object a deep copy of an original model object?
	 * 
	 * @return <code>true</code> if this object is a deep copy of an original
	 *         object, <code>false</code> if not.
	 */
	public boolean isDeepCopy();

	/**
	 * Is the current model objext marked as deleted? If so it might be removed
	 * during the next save operation.
	 * 
	 * @return <code>true</code> if the current object has been marked as
	 *         deleted and will be removed during the next save operation,
	 *         otherwise <code>false</code> is returned.
	 */
	public boolean isDeleted();

	/**
	 * Did the current object get destroyed? Using this method one can find out
	 * whether this object should actually be used anymore.
	 * 
	 * @return <code>true</code> if the current object was destroyed,
	 *         <code>false</code> if it is still in use.
	 */
	public boolean isDestroyed();

	/**
	 * Compare this object to the specified object. The result of the comparison
	 * if <code>true</code> if and only if the argument is not null and is a
	 * <code>ModelObject</code> object that represents the same entry as this
	 * object.
	 */
	public boolean equals(Object other);

	/**
	 * Compare the current's object contents with the specified object's
	 * contents and check whether they match or not. If they are different this
	 * object's contents shall be changed to the other's object data.
	 * 
	 * @param other
	 *            The compare object which shall be used to check the object's
	 *            data.
	 * @return <code>true</code> if the current object is different to the other
	 *         object,<code>false</code> if both objects are equal.
	 */
	public boolean compare(ModelObject other);

	/**
	 * Is the current model object modified in comparison to the specified
	 * object? To make more sense of this method the comparison object should be
	 * a model object with the same object ID than the current one, or a copy of
	 * another representation.
	 * 
	 * @param other
	 *            The model object which shall be used to check whether the
	 *            current values represent a modification or not.
	 * @return <code>true</code> if the current values differ in comparison to
	 *         the specified model object, <code>false</code> if they are the
	 *         same.
	 */
	public boolean isModified(ModelObject other);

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
	public boolean isModified();

	/**
	 * Mark this model object as deleted and process all delete operations to
	 * remove all objects from the complete model.
	 */
	public void delete();

	/**
	 * Undelete this model object and all of it's child objects. The objects
	 * will be marked as not deleted.
	 */
	public void undelete();

	/**
	 * Destroy this model object and all of its children. All resources held by
	 * this model object will be released and the object will be removed from
	 * the model itself.
	 */
	public void destroy();
}

package com.nokia.em.bts.trs.model;

/**
 * An association between model objects of different types.<br>
 * <br>
 * Associations can either reference each other via an object ID, which identifies the
 * model object uniquely, or they can reference each other directly.<br>
 * Use the {@link #setModelObject(ModelObjectImpl)} method to set a direct reference or the
 * {@link #setObjectId(Object)} method to set an association by object ID.
 */
public class ModelAssociation {

    private Object myObjectId;

    private ModelObjectImpl myModelObject;
    
    private ModelGroupImpl myModelGroup;
    
    /**
     * Creates an empty association; the target is set afterwards by
     * setModelObject or setObjectId.
     */
    public ModelAssociation() {
    }
    
    /**
     * Constructor to be called when we have the object directly.
     * @param aModelObject target model object
     * @param aModelGroup model group
     */
    public ModelAssociation( ModelObjectImpl aModelObject, ModelGroupImpl aModelGroup  ) {
        setModelObject( aModelObject );
        myModelGroup = aModelGroup;
    }
    
    /**
     * Constructor to be called when we have the object id.
     * @param aObjectId object ID of target model object
     * @param aModelGroup model group
     */
    public ModelAssociation( Object aObjectId, ModelGroupImpl aModelGroup ) {
        setObjectId( aObjectId );
        myModelGroup = aModelGroup;
    }
    
    /**
     * Returns the associated model object. 
     * <br>
     * The object ID has priority over the directly referenced model object.<br>
     * Note! - In case the association was defined as an object ID, this method
     * returns the model object that belongs to this association, if there is such.
     * 
     * @return the associated model object or null, if no such model object was found
     */
    public ModelObjectImpl getModelObject() {
        final ModelObjectImpl result;
        if ( null != myObjectId && null != myModelGroup ) {
            // The object ID wins and is resolved through the root on every call, so the result is
            // null once the object is gone.
            result = myModelGroup.getModelRootImpl().getObject( myObjectId );
        } else {
            // The setters never keep both fields set, so an ID-only association without a model
            // group returns null here.
            result = myModelObject;
        }
        return result;
    }
    
    /**
     * Returns the object ID of the associated model object.   
     * 
     * @return the object ID of the associated model object or null, if the associated object doesn't exist
     */
    public Object getObjectId() {
        Object result = null;
        if ( myObjectId != null ) {
            result = myObjectId;
        } else if ( myModelObject != null ) {
            // For a direct reference, the ID is read from the object at call time and may be null.
            result = myModelObject.getObjectId();
        }
        return result;
    }

    /**
     * Associates a model object.
     * <br>
     * <code>aModelObject</code> can be null to void this association. A copy or an object
     * without object ID is referenced directly, otherwise its object ID is stored.
     * 
     * @param aModelObject the model object to be associated with
     */
    public void setModelObject( ModelObjectImpl aModelObject ) {
        // Both fields are cleared first, so afterwards at most one of them holds the target.
        myModelObject = null;
        myObjectId = null;
        if ( null != aModelObject ) {
            Object id = aModelObject.getObjectId();
            // Copies are held directly, so a lookup by their ID does not resolve to the original
            // object instead.
            if ( aModelObject.isCopy() || id == null ) {
                myModelObject = aModelObject;                
            } else {
                myObjectId = id;
            }
        }
    }

    /**
     * Associates a model object by object ID.
     * <br>
     * <code>aObjectId</code> can be null to void this association.
     * 
     * @param aObjectId the object ID of the model object to be associated with
     */
    public void setObjectId( Object aObjectId ) {
        this.myObjectId = aObjectId;
        this.myModelObject = null; 
    }
    
    /**
     * Returns a copy of this association with the same references.
     * 
     * @return the copy
     */
    public ModelAssociation getCopy() {
        // Shallow copy: the target object and the group are shared, not copied.
        ModelAssociation clone = new ModelAssociation();
        clone.myObjectId = myObjectId;
        clone.myModelObject = myModelObject;
        clone.myModelGroup = myModelGroup;
        return clone;         
    }
    
    /**
     * Makes comparison between this and other association.
     * 
     * @param aOther the association whose equality is under question
     * @return true if two instances of {@code ModelAssociation} are equal, false otherwise
     */
    public boolean equals(ModelAssociation aOther) {
        // Compared by ID when both sides have one; otherwise by identity of the directly held
        // object.
        if ( getObjectId() != null && aOther.getObjectId() != null ) {
            return getObjectId().equals( aOther.getObjectId() );
        } else {
            return myModelObject == aOther.myModelObject;
        }
    }
}

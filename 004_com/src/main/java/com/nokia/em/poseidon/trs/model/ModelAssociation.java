package com.nokia.em.poseidon.trs.model;

/**
 * Refers to a model object either by its object id, resolved through the group's model root on
 * each read, or by a direct reference when there is no id; at most one of the two is set.
 */
public class ModelAssociation  
{
	
	/** Stores referred object's object id */
    private Object myObjectId;
	
    /** Stores referred object, if it has not got an object id. */
    private ModelObjectImpl myModelObject;
    
    /** Reference to parent ModelGroup */
	private ModelGroupImpl myModelGroup;
	
	
	public ModelAssociation()
	{
		
	}
	
	public ModelAssociation(Object objectId, ModelGroupImpl modelGroup)
	{
		setObjectId(objectId);
		myModelGroup = modelGroup;
	}
	
	public ModelAssociation(ModelObjectImpl object, ModelGroupImpl modelGroup)
	{
		// sets myObjectId or myModelObject
		setModelObject(object);

		myModelGroup = modelGroup;
	}
	
	public ModelObjectImpl getModelObject()
	{
		ModelObjectImpl modelObject = null;
		
		if ( null != myObjectId && null != myModelGroup )
		{
			// The id is resolved through the group's model root; without a group nothing is found.
			modelObject = myModelGroup.getModelRootImpl().getObject(myObjectId);
		}
		else
		{
			modelObject = myModelObject;
		}
		
		return modelObject;
	}
	
    /**
     * Returns object's object id.
     * 
     * @return Object id
     */
    public Object getObjectId()
    {
        Object id = null;
        
        if ( null != myObjectId )
        {
            id = myObjectId; 
        }
        else
        {
            if ( null != myModelObject )
            {
                id = myModelObject.getObjectId();
            }
        }
        
        return id;
    }
	
	public void setModelObject(ModelObjectImpl modelObject)
	{
	    //first clean
	    myModelObject = null;
	    myObjectId = null;
	    
		if ( null != modelObject )
		{
		    Object objectId = modelObject.getObjectId();
		    
            // Copies and objects without an id are held directly, because an id would resolve to
            // the original instead of the copy.
            if ( true == modelObject.isCopy() || objectId == null)
            {
                myModelObject = modelObject;
            }
            else 
            {                
                myObjectId = objectId;
            }
		}
		//else user wants to create empty model assosiation
		
	}
	
	public void setObjectId(Object objectId)
	{
	    myObjectId = objectId;
	    
	    //clean reference
	    myModelObject = null;
	}
	
	public ModelAssociation getCopy()
	{
	    // Shallow copy: the direct model object and group are shared, not copied.
	    ModelAssociation copy = new ModelAssociation();
	    copy.myObjectId = myObjectId;
	    copy.myModelObject = myModelObject;
	    copy.myModelGroup = myModelGroup;
	    
	    return copy;
	}
	
	/**
	 * Check if association has same object id or reference (myModelObject).
	 * 
	 * @param association {@link ModelAssociation}
	 * @return True if objectId or copy as equals else false
	 */
	public boolean equals(ModelAssociation association)
	{
	    //. at ID
	    if(getObjectId()!=null && association.getObjectId()!=null)
	    {
    		if ( true == getObjectId().equals( association.getObjectId() ) )
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
	    }
	    //. at direct reference
	    else
	    {
	        // Reached when at least one side has no object id. The stored ids are compared with !=,
	        // so both must be null, and the held objects the same instance, to count as equal.
	        if(this.myObjectId!=association.myObjectId)
	        {
	            return false;
	        }
	        else if(this.myModelObject!=association.getModelObject())
	        {
	            return false;
	        }
	        else
	        {
	            return true;
	        }
	    }
	}
}

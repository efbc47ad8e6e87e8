/*
 * Change notification sent by a ModelGroup, which is the event source, about one model object and
 * a change type. If no object is given, the type stays TYPE_HIERARCHY, meaning the group's
 * children changed. toString gives a multi-line dump for debugging.
 */
package com.nokia.em.poseidon.trs.model;

import javax.swing.event.ChangeEvent;

public class ModelChangeEvent extends ChangeEvent
{
	/** Modelobject was created */
	public final static int TYPE_CREATE = 1;
	
	/** Modelobject was deleted */
	public final static int TYPE_DELETE = 2;
	
	/** Modelobject was modified */
	public final static int TYPE_MODIFY  = 3;
    
	/** Modifications were made to model object's children */
	public final static int TYPE_HIERARCHY  = 4;
	
	/** Stores changed modelobject */
	private ModelObject myModelObject;
	
	/**
	 * Default kept by the source-only constructor and whenever the three-argument constructor gets
	 * a null object.
	 */
	private int myChangeType = TYPE_HIERARCHY;

    
	public ModelChangeEvent(ModelGroup source)
	{
		super(source);
	}

	public ModelChangeEvent(ModelGroup source, ModelObject modelObject , int changeType)
	{
		super(source);
		
		myModelObject = modelObject;
		
		// The given type is applied only with a non-null object, so passing (group, null,
		// TYPE_DELETE) still yields TYPE_HIERARCHY.
		if ( myModelObject != null )
		{
		    myChangeType = changeType;
		}
	}

	public ModelGroup getModelGroup()
	{
		return (ModelGroup)getSource();
	}
	
	public ModelObject getModelObject()
	{
		return myModelObject;
	}
	
	public int getChangeType()
	{
		return myChangeType;
	}
	
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("ModelChangeEvent\n");
        buf.append("----------------\n");
        
        buf.append("Type: ");
        // A type outside 1 to 4 adds no name, so the output reads "Type: " followed directly by
        // the blank lines.
        switch (myChangeType)
        {
            case TYPE_CREATE:
                buf.append("CREATE");
                break;
            case TYPE_DELETE:
                buf.append("DELETE");
                break;
            case TYPE_MODIFY:
                buf.append("MODIFY");
                break;
            case TYPE_HIERARCHY:
            {
                buf.append("HIERARCHY");
            }
            break;
        }
        
        buf.append("\n\n");
        buf.append("ModelGroup:\n");
        buf.append(getSource());
        buf.append("\n\n");

        buf.append("ModelObject:\n");
        buf.append(myModelObject);
        
        return buf.toString();
    }
	
}

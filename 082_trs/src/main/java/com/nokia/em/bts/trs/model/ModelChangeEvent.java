package com.nokia.em.bts.trs.model;

import javax.swing.event.ChangeEvent;

/**
 * Event describing a change in a model group.
 *
 */
public class ModelChangeEvent extends ChangeEvent
{
    /**
     * Possible change types.
     */
    public static final int TYPE_CREATE = 1;  //source: object
    public static final int TYPE_DELETE = 2;  //source: object
    public static final int TYPE_MODIFY = 3;  //source: object / parameter
    public static final int TYPE_HIERARCHY = 4;  //source: n/a
    
    private ModelObject myModelObject;
    /**
     * TYPE_HIERARCHY is the default and applies whenever no model object is given.
     */
    private int myChangeType = TYPE_HIERARCHY;

    /**
     * Constructor
     * 
     * @param aSource Changed model group
     */
    public ModelChangeEvent( ModelGroup aSource )
    {
        super( aSource );
    }
   /**
    * Constructor
    * @param aSource model group
    * @param aModelObject changed model object if object changed
    * @param aChangeType type of the event, used only if a model object is given
    */
    public ModelChangeEvent( ModelGroup aSource, ModelObject aModelObject, int aChangeType )
    {
        super( aSource );
        myModelObject = aModelObject;
        
        // The type is kept only together with an object. For example, (group, null, TYPE_DELETE)
        // still reports HIERARCHY.
        if ( myModelObject != null )
        {
            myChangeType = aChangeType;
        }
    }

    /**
     * Get the changed model.
     * @return modelGroup
     */
    public ModelGroup getModelGroup(  )
    {
        // Both constructors take a ModelGroup as the source, so this cast holds.
        return (ModelGroup) getSource(  );
    }

    /**
     * Get the model object which changed.
     * @return model object
     */
    public ModelObject getModelObject(  )
    {
        return myModelObject;
    }

    /**
     * Get the changetype of the change.
     * @return change type
     */
    public int getChangeType(  )
    {
        return myChangeType;
    }

    /**
     * ToString method.
     * @return string representation of the event
     */
    public String toString( )
    {
        StringBuffer rBuffer = new StringBuffer( "ModelChangeEvent\n----------------\nType: " );
        switch( myChangeType )
        {
            case TYPE_CREATE: rBuffer.append( "CREATE" ); break;
            case TYPE_DELETE: rBuffer.append( "DELETE" ); break;
            case TYPE_MODIFY: rBuffer.append( "MODIFY" ); break;
            case TYPE_HIERARCHY: rBuffer.append("HIERARCHY" ); break;
            // An unknown type code adds nothing after "Type: ".
            default:
                break;
        }
        
        rBuffer.append( "\n\nModelGroup:\n" );
        rBuffer.append( this.getSource() );
        rBuffer.append( "\n\nModelObject:\n" );
        rBuffer.append( this.myModelObject );
        
        return rBuffer.toString();
    }
}

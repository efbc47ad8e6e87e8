package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * A simple list item for the model change event list.
 * 
 */
public class ModelChangeEventListItem
{
    /*-----------------------------------*
     * member variables
     *-----------------------------------*/
    private ModelChangeEvent myModelEvent;
    /**
     * Fixed in the constructor; "null" when the event is null.
     */
    private String myLabel;
    
    /*-----------------------------------*
     * constructors
     *-----------------------------------*/
    /**
     * Constructor
     * @param event the event that this list item represents
     */
    public ModelChangeEventListItem( ModelChangeEvent event )
    {
        if ( event != null )
        {
            ModelObject modelObjectCopy = event.getModelObject();
            if ( modelObjectCopy != null )
            {
                // Keeps a copy so the event shows the object state at the moment it arrived, not
                // later edits.
                modelObjectCopy = modelObjectCopy.getCopy();
            }
            ModelGroup modelGroup = event.getModelGroup();
            
            // Make a copy of the model change event in order to freeze the data.
            myModelEvent = new ModelChangeEvent( modelGroup, modelObjectCopy, event.getChangeType() );
            
            String modelGroupName = "null";
            if ( modelGroup != null )
            {
                Class groupClass = modelGroup.getClass();
                // toString on a Class gives "class a.b.Name", so cutting after the last dot still
                // leaves "Name"; with no package it leaves "class Name".
                String groupFullName = groupClass.toString();
                modelGroupName = groupFullName.substring( groupFullName.lastIndexOf( '.' ) + 1, groupFullName.length() );
            }
            
            // The types follow the ones handled in CurrentDataTreeModel: create, delete,
            // hierarchy, plus modify here.
            switch ( event.getChangeType() )
            {
            case ModelChangeEvent.TYPE_CREATE:
                myLabel = modelGroupName + " : Create";
                break;
            case ModelChangeEvent.TYPE_DELETE:
                myLabel = modelGroupName + " : Delete";
                break;
            case ModelChangeEvent.TYPE_MODIFY:
                myLabel = modelGroupName + " : Modify";
                break;
            case ModelChangeEvent.TYPE_HIERARCHY:
                myLabel = modelGroupName + " : Hierarchy";
                break;
            default:
                myLabel = modelGroupName + " : Unknown";
                break;
            }
        }
        else
        {
            // getEvent returns null for such an item.
            myLabel = "null";
        }
    }
    
    /*-----------------------------------*
     * methods
     *-----------------------------------*/
    /**
     * Returns a descriptive label for this item to be shown in the model change event list.
     * 
     * @return String the label
     */
    public String toString()
    {
        return myLabel;
    }
    
    /**
     * Returns the model change event that this list item represents
     * 
     * @return ModelChangeEvent the event
     */
    public ModelChangeEvent getEvent()
    {
        return myModelEvent;
    }
}

package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.bts.trs.model.ModelObject;

import java.awt.event.ActionEvent;

/**
 * This event is used to send information about user's actions in the Equipment
 * View (e.g. user selects or clicks to something) in the Graphical User
 * Interface.
 */
public class EqViewEvent extends ActionEvent {
    // ***********************************************************************
    // Class constants
    // ***********************************************************************
    /** Event (click, selection etc.) is done, but everything was deselected. */
    public static final int EVENT_NO_SELECTION = 0;

    /**
     * User has selected network element: ModelObject for event contains
     * NetworkElement object.
     */
    public static final int EVENT_TYPE_NETWORK_ELEMENT_SELECTION = 1;

    /**
     * User has selected unit: ModelObject for event contains Unit object.
     */
    public static final int EVENT_TYPE_UNIT_SELECTION = 2;

    /**
     * User has selected or double clicked interface: ModelObject for event
     * contains Interface object.
     */
    public static final int EVENT_TYPE_INTERFACE_CLICK = 3;

    // ***********************************************************************
    // Instance variables
    // ***********************************************************************
    private int myType;

    // ***********************************************************************
    // Constructors
    // ***********************************************************************
    /**
     * Constructor.
     * @param aModelObject Involved object.
     * @param aModifiers   Modifiers (Shift, Ctrl, etc.) as defined in
     *                     SwingEvent.
     * @param aType        Type of event as defined in constants.
     */
    public EqViewEvent(Object aModelObject, int aModifiers, int aType)
    {
        // The model object becomes the event source and its class name the action command; a null
        // aModelObject throws NullPointerException here.
        super(aModelObject, ActionEvent.ACTION_PERFORMED, aModelObject.getClass().getName(),
                aModifiers);
        // The type is kept apart from the ActionEvent id, which is always ACTION_PERFORMED.
        myType = aType;
    }

    // ***********************************************************************
    // Public methods
    // ***********************************************************************
    /**
     * Gets the type of event (click etc.) user performed in the Equipment
     * View. Types are defined by EVENT_TYPE_ constants.
     *
     * @return type of event
     */
    public int getEventType()
    {
        return myType;
    }

    /**
     * Gets the model object that is related to this event.
     * Context depends on actual event type.
     *
     * @return model object (see description above)
     */
    public ModelObject getModelObject()
    {
        // Returns null when the source is not a ModelObject, so callers must check the result.
        if (source instanceof ModelObject)
        {
            return (ModelObject)source;
        }
        return null;
    }
}

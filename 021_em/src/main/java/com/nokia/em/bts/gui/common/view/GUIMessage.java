package com.nokia.em.bts.gui.common.view;

import java.util.Vector;

/**
 * GUIMessage carries a GUI event between mediators.
 */
public final class GUIMessage {
    ///////////////////////////////////////////////////////////////////////////
    //// Globally defined targets /////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    public final static int OBJECT_UNKNOWN = 0;
    /**
     * Target types are numbered in order from 0; inserting a constant in the middle renumbers all
     * the later ones.
     */
    public final static int OBJECT_ANY = OBJECT_UNKNOWN + 1;

    public final static int OBJECT_UNIT = OBJECT_ANY + 1;
    public final static int OBJECT_CELL = OBJECT_UNIT + 1;
    public final static int OBJECT_CABINET = OBJECT_CELL + 1;
    public final static int OBJECT_SUB_UNIT = OBJECT_CABINET + 1;

    ///////////////////////////////////////////////////////////////////////////
    //// Globally defined GUI messages ////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    public final static int GUIMSG_UNKNOWN = 0;

    /**
     * Message types are numbered in order from 0; an insertion renumbers every later type, so
     * values must not be stored or compared across builds.
     */
    public final static int GUIMSG_OBJECT_SELECTED = GUIMSG_UNKNOWN + 1;
    public final static int GUIMSG_OBJECT_DESELECTED = GUIMSG_OBJECT_SELECTED +
    1;
    public final static int GUIMSG_OBJECT_UPDATED =  GUIMSG_OBJECT_DESELECTED + 1;
    public final static int GUIMSG_CELL_SELECTED = GUIMSG_OBJECT_UPDATED + 1;
    public final static int GUIMSG_CELL_DESELECTED = GUIMSG_CELL_SELECTED + 1;
    public final static int GUIMSG_DEFAULT_REQUEST = GUIMSG_CELL_DESELECTED + 1;
    public final static int GUIMSG_DESTROY = GUIMSG_DEFAULT_REQUEST + 1;
    public final static int GUIMSG_OBJECT_VALIDATED = GUIMSG_DESTROY + 1;
    public final static int GUIMSG_ALARM_SELECTED = GUIMSG_OBJECT_VALIDATED + 1;
    public final static int GUIMSG_ALARM_DESELECTED =
            GUIMSG_ALARM_SELECTED + 1;
    public final static int GUIMSG_CELLGROUP_SELECTED =
            GUIMSG_ALARM_DESELECTED + 1;
    public final static int GUIMSG_CELLGROUP_DESELECTED =
            GUIMSG_CELLGROUP_SELECTED + 1;
    public final static int GUIMSG_OBJECT_REMOVED =
            GUIMSG_CELLGROUP_DESELECTED + 1;
    public final static int GUIMSG_OBJECT_LOST = GUIMSG_OBJECT_REMOVED + 1;
    public final static int GUIMSG_OBJECT_UPDATE = GUIMSG_OBJECT_LOST + 1;    
    public final static int GUIMSG_OBJECT_INSERT = GUIMSG_OBJECT_UPDATE + 1;

    ///////////////////////////////////////////////////////////////////////////
    //// Data members /////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    private Object myTarget = null; // Target object
    /**
     * The source is checked by every send, so the mediator that created the message never gets it
     * back.
     */
    private Object mySource = null; // Source object

    /**
    * Object target of the interaction
    */
    private int myTargetType = OBJECT_UNKNOWN;

    /**
    * Message identifier (needed for *any* interaction)
    */
    private int myMessageType = GUIMSG_UNKNOWN;

    /**
    * Extra information needed by some interactions
    */
    private Object myExtraInfo = null;

    /**
     * Construct GUIMessage
     * @param source Mediator sending the message
     * @param target Identifier of the target component
     * @param targetType Target object
     * @param message Message identifier
     */
    public GUIMessage(Object source, Object target, int targetType,
                      int message) {
        // The extra info stays null unless the five-argument constructor is used.
        super();

        mySource = source;
        myTarget = target;
        myTargetType = targetType;

        myMessageType = message;
    }

    public GUIMessage(Object source, Object target, int targetType,
                      int message, Object extra)
    {
        this(source, target, targetType, message);

        myExtraInfo = extra;
   }

    /**
     * getSource returns the mediator sending the message
     * @return Mediator sending the message
     */
    public final Object getSource() {
        return mySource;
    }

    /**
     * setSource sets the mediator sending the message
     * @param source Mediator sending the message
     */
    public final void setSource(Object source) {
        mySource = source;
    }

    /**
     * getTarget returns the target
     * @return Target of the message
     */
    public final Object getTarget() {
        return myTarget;
    }

    /**
     * setTarget sets the target
     * @param target Target of the message object
     */
    public final void setTarget(Object target) {
        myTarget = target;
    }

    /**
     * getTargetType returns the target type
     * @return Identifier of the target type
     */
    public final int getTargetType() {
        return myTargetType;
    }

    /**
     * setTargetType sets the target type
     * @param type Identifier of the target type
     */
    public final void setTargetType(int type) {
        myTargetType = type;
    }

    /**
     * getMessageType returns the message type
     * @return Identifier of the message type
     */
    public final int getMessageType() {
        return myMessageType;
    }

    /**
     * setMessageType sets the message type
     * @param type Identifier of the message type
     */
    public final void setMessageType(int type) {
        myMessageType = type;
    }

    /**
     * getExtraInfo returns the extra info
     * @return Extra information related to the message
     */
    public final Object getExtraInfo() {
        return myExtraInfo;
    }

    /**
     * setExtraInfo sets the extra info
     * @param extra Extra information related to the message
     */
    public final void setExtraInfo(Object extra) {
        myExtraInfo = extra;
    }

    /**
     * sends objectChanged message to one mediator listener
     *
     * @param sender Sender of the update
     * @param target Target of the update
     * @param listener Listener of the updates
     */
    public void sendObjectChangedMessage(Object sender, Object target,
                                         GUIEventMediator listener)
    {
        // Don't update the source or target
        if ((null != listener) && (listener != mySource) &&
            (listener != target))
        {
			// The sender, not the original source, is passed as the event origin.
			listener.objectChanged(sender, this);
        }
   }

    /**
     * sends objectChanged message to vector of mediator listeners
     *
     * @param sender Sender of the update
     * @param target Target of the update
     * @param listeners Listener of the updates
     */
    public void sendObjectChangedMessage(Object sender, Object target,
                                         Vector listeners)
    {
        // In the Vector form, the listener that equals the sender is skipped, where the other two
        // forms skip the target; the target argument is not used here.
        Object listener = null;

        // The size is read once; a listener added during the loop is not reached. A null vector
        // causes an exception.
        for (int i = 0, count = listeners.size();
             i < count; i++) {
            // Don't update the source or sender

            listener = listeners.get(i);
            if ((null != listener) && (listener instanceof GUIEventMediator) &&
                (listener != mySource) && (listener != sender))
            {
                ((GUIEventMediator)listener).objectChanged(sender, this);
            }
        }
    }

    /**
     * sends objectChanged message to array of mediator listeners
     *
     * @param sender Sender of the update
     * @param target Target of the update
     * @param listeners Listener of the updates
     */
     public void sendObjectChangedMessage(Object sender, Object target,
                                         Object[] listeners)
    {
        // A null array causes an exception; null entries and entries that are not mediators are
        // skipped.
        for (Object o : listeners) {
            // Don't update the source or target

            if ((null != o) && (o instanceof GUIEventMediator) &&
                (o != mySource) && (o != target)) {
                ((GUIEventMediator)o).objectChanged(sender, this);
            }
        }
    }
}

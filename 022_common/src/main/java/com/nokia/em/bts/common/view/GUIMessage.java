package com.nokia.em.bts.common.view;

import java.util.List;

/**
 * Message carries information about some event that occurs to single
 * Poseidon item. Amount and type of information depends on message type.
 * 
 */
public final class GUIMessage{
	
	// Constants for the Target Type
	public static final int OBJECT_UNKNOWN=0;
	public static final int OBJECT_ANY=1;			// Any basic construction (Object)
	public static final int OBJECT_UNIT=2;			// ModuleSite object
	public static final int OBJECT_CELL=3;			// WCDMACell Object
	public static final int OBJECT_CABINET=4;		// Cabinet object
	public static final int OBJECT_SUB_UNIT=5;		// Sub unit element (ModuleSlot)
	public static final int OBJECT_SFNANT = 6;
	
	// Constants for the GUI message type
	public static final int GUIMSG_UNKNOWN=0;
	public static final int GUIMSG_OBJECT_SELECTED=1;
	public static final int GUIMSG_OBJECT_DESELECTED=2;
	public static final int GUIMSG_OBJECT_UPDATED=3;
	public static final int GUIMSG_CELL_SELECTED=4;
	public static final int GUIMSG_CELL_DESELECTED=5;
	public static final int GUIMSG_DEFAULT_REQUEST=6;	// Request fill with default data
	public static final int GUIMSG_DESTROY=7;			// Indicates that cabinet is about to be removed
	public static final int GUIMSG_OBJECT_VALIDATED=8;
	public static final int GUIMSG_ALARM_SELECTED=9;
	public static final int GUIMSG_ALARM_DESELECTED=10;
	public static final int GUIMSG_CELLGROUP_SELECTED=11;
	public static final int GUIMSG_CELLGROUP_DESELECTED=12;
	public static final int GUIMSG_OBJECT_REMOVED=13;
	public static final int GUIMSG_OBJECT_LOST=14;
	public static final int GUIMSG_OBJECT_UPDATE=15;
	public static final int GUIMSG_OBJECT_INSERT = 16;
	public static final int GUIMSG_OBJECT_SELECT_INTAB=17;
	
	
	/**
	 * Target may be replaced later via setTarget; source and type are fixed at construction.
	 */
	private Object myTarget=null;
	private Object mySource=null;
	private int myTargetType=OBJECT_UNKNOWN;
	private int myMessageType=GUIMSG_UNKNOWN;
	private Object myExtraInfo=null;
	
	/**
	 * Contructor for GUIMEssgae
	 * @param source
	 * @param target
	 * @param targetType
	 * @param messsageType
	 */
	public GUIMessage(Object source,Object target,int targetType,int messsageType){
		mySource=source;
		myTarget=target;
		myTargetType=targetType;
		myMessageType=messsageType;
	}
	
    public GUIMessage(Object source,Object target,int targetType,int messsageType,Object extraInfo){
        this(source,target,targetType,messsageType);
        myExtraInfo=extraInfo;
    }
	
	/**
	 * Method returns objects source.
	 * @return object source
	 */
	public Object getSource(){
		return mySource;
	}

	/**
	 * Method returns objects target.
	 * @return object target
	 */
	public Object getTarget(){
		return myTarget;
	}
	
	public void setTarget(Object o){
	    myTarget=o;
	}
	
	/**
	 * Method returns targets type
	 * @return tarqets type
	 */
	public int getTargetType(){
		return myTargetType;
	}
	
	/**
	 * Method returns messagess type
	 * @return messages type
	 */
	public int getMessageType(){
		return myMessageType;
	}

    /**
     * Returns object to return additional information
     * 
     * @return additional information, or null if none was given
     */
	public Object getExtraInfo(){
        return myExtraInfo;
    }    
	
	   /**
     * Sends message to the listener unless it is the source of the message
     * or the mediator. Receivers are identified by reference.
     */
    public void sendObjectChangedMessage(Object from, Object mediator, GUIEventMediator listener) {

        // Receivers are compared by reference, so the listener is skipped when it is the sender's
        // source or the mediator that forwards, preventing the message bouncing back.
        if (listener != null && listener!=mySource && listener != mediator) {
            listener.objectChanged(from,this);
        }
    }

    /**
     * Sends message to all listeners that are GUIEventMediators and are
     * neither the source of the message nor the sender.
     */
    public void sendObjectChangedMessage(Object from,List listeners) {
        GUIEventMediator listener;
        Object obj;

        // Size is read once, so the list must not shrink while listeners handle the message.
        int j = listeners.size();
        for (int i = 0; i < j; i++) {
            obj = listeners.get(i);
            if (obj != null && obj instanceof GUIEventMediator && obj != mySource && obj != from) {
                listener = (GUIEventMediator) obj;
                listener.objectChanged(from,this);
            }
        }
    }

    /**
     * Sends message to all listeners that are GUIEventMediators and are
     * neither the source of the message nor the mediator.
     */
    public void sendObjectChangedMessage(Object from, Object mediator, Object[] listeners) {
        GUIEventMediator listener;
        Object obj;

        int j = listeners.length;
        for (int i = 0; i < j; i++) {

            obj = listeners[i];
            if (obj != null && obj instanceof GUIEventMediator && obj != mySource && obj != mediator) {
                listener = (GUIEventMediator) obj;
                listener.objectChanged(from,this);
            }
        }

    }
}

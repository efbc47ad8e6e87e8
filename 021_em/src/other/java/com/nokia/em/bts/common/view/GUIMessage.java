/*
 * Carries one GUI event between mediators. A message holds a source, a target with its kind (an
 * OBJECT_ value), a message kind (a GUIMSG_ value) and an optional payload. The
 * sendObjectChangedMessage overloads hand the message itself to one mediator, to a Vector or to an
 * array by calling objectChanged on each receiver. Each overload skips the message's own source
 * plus one object supplied by the caller, so a relayed change does not bounce straight back.
 */
package com.nokia.em.bts.common.view;

import java.util.Vector;

public final class GUIMessage
{
    /**
     * Target kinds stored in myTargetType; OBJECT_UNKNOWN stays in place until a constructor or
     * setTargetType replaces it.
     */
    public static final int OBJECT_UNKNOWN    = 0;
    public static final int OBJECT_ANY        = 1;
    public static final int OBJECT_UNIT       = 2;
    public static final int OBJECT_CELL       = 3;
    public static final int OBJECT_CABINET    = 4;
    public static final int OBJECT_SUB_UNIT    = 5;

    /**
     * Message kinds stored in myMessageType; they are plain ints, so nothing checks that a value
     * passed in lies between 0 and 16.
     */
    public static final int GUIMSG_UNKNOWN      = 0;
    public static final int GUIMSG_OBJECT_SELECTED    = 1;
    public static final int GUIMSG_OBJECT_DESELECTED  = 2;
    public static final int GUIMSG_OBJECT_UPDATED     = 3;
    public static final int GUIMSG_CELL_SELECTED      = 4;
    public static final int GUIMSG_CELL_DESELECTED    = 5;
    public static final int GUIMSG_DEFAULT_REQUEST    = 6;
    public static final int GUIMSG_DESTROY            = 7;
    public static final int GUIMSG_OBJECT_VALIDATED   = 8;
    public static final int GUIMSG_ALARM_SELECTED     = 9;
    public static final int GUIMSG_ALARM_DESELECTED   = 10;
    public static final int GUIMSG_CELLGROUP_SELECTED = 11;
    public static final int GUIMSG_CELLGROUP_DESELECTED = 12;
    public static final int GUIMSG_OBJECT_REMOVED = 13;
    public static final int GUIMSG_OBJECT_LOST = 14;
    public static final int GUIMSG_OBJECT_UPDATE = 15;
    public static final int GUIMSG_OBJECT_INSERT = 16;
    private Object myTarget = null;
    private Object mySource = null;
    private int myTargetType = OBJECT_UNKNOWN;
    private int myMessageType = GUIMSG_UNKNOWN;
    /**
     * Only the five-argument constructor or setExtraInfo sets this; otherwise it stays null.
     */
    private Object myExtraInfo = null;
    
    public GUIMessage(Object pSource,Object pTarget,int pTargetType, int pMessageType)
    {
        mySource = pSource;
        myTarget = pTarget;
        myTargetType = pTargetType;
        myMessageType = pMessageType;
    }
    public GUIMessage(Object pSource,Object pTarget,int pTargetType, int pMessageType, Object pExtra)
    {
        // Both constructors fill the same four fields this way before the payload is added.
        this(pSource, pTarget, pTargetType, pMessageType);
        myExtraInfo = pExtra;
    }

	public final Object getSource()
	{
		return mySource;
	}

	public final void setSource(Object pSource)
	{
		mySource = pSource;
	}

	public final Object getTarget()
	{
		return myTarget;
	}

	public final void setTarget(Object pTarget)
	{
		myTarget = pTarget;
	}

	public final int getTargetType()
	{
		return myTargetType;
	}

	public final void setTargetType(int pTargetType)
	{
		myTargetType = pTargetType;
	}

	public final int getMessageType()
	{
		return myMessageType;
	}

	public final void setMessageType(int pMessageType)
	{
		myMessageType = pMessageType;
	}
    public final Object getExtraInfo()
    {
        return myExtraInfo;
    }

	public final void setExtraInfo(Object pExtraInfo) {
        myExtraInfo = pExtraInfo;
    }
    
    /**
     * Ignores a null mediator and one that is identical to the message's recorded source or to
     * pSource. pSender is what the receiver sees as the source argument of objectChanged.
     */
    public void sendObjectChangedMessage(final Object pSender,final Object pSource, final GUIEventMediator pMediator)
    {
        if (pMediator != null && pMediator != mySource && pMediator != pSource)
        {
            pMediator.objectChanged(pSender,this);
        }
    }

    /**
     * Skips null entries, non-mediators and entries identical to the message's source or to
     * pSender. The size is read once before the loop, so entries appended during delivery are not
     * visited.
     */
    public void sendObjectChangedMessage(final Object pSender,final Object pSource, final Vector pVector)
    {
        final int mySize = pVector.size();
        for (int i=0; i<mySize; i++)
        {
            final Object myObject = pVector.get(i);
            if (myObject != null && myObject instanceof GUIEventMediator &&
                myObject != mySource && myObject != pSender)
            {
                ((GUIEventMediator)myObject).objectChanged(pSender,this);
            }
        }
    }

    /**
     * Here the excluded objects are the message's source and pSource. Callers pass snapshots from
     * toArray or getComponents, so changes to the original collection during delivery do not
     * affect the loop.
     */
    public void sendObjectChangedMessage(final Object pSender,final Object pSource, final Object[] pArray)
    {
        for (final Object element : pArray)
        {
            if (element != null && element instanceof GUIEventMediator &&
                element != mySource && element != pSource)
            {
                ((GUIEventMediator)element).objectChanged(pSender,this);
            }
        }
    }
}

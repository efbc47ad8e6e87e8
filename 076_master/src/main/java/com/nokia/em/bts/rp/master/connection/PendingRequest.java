/*
 * Holds one request's message id, its synchronous flag and a first-in-first-out queue of replies.
 * The class has no locking of its own; ConnectionHandler locks on the instance around addMessage
 * and notify.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.message.AbstractMessage;

public class PendingRequest
{
	private int messageId;
    private List messages;
    private boolean synchronous;

    // public constructors
    /**
     * Constructor
     */
    public PendingRequest(int messageId, boolean synchronous)
    {
        super();
        this.messageId = messageId;
        this.synchronous = synchronous;
        messages = new ArrayList(1);
    }

    // public methods        
    public final AbstractMessage takeMessage()
    {
    	// Returns null both when the queue is empty and when the head entry is the null
    	// disconnection marker; in the second case the marker is also removed.
    	AbstractMessage msg = null;
        if (hasMessage())
        {
        	msg = (AbstractMessage) messages.remove(0);
        }
        return msg;
    }
    
    public final void addMessage(AbstractMessage msg)
    {
        // A null entry is accepted and counts toward hasMessage.
        messages.add(msg);
    }
    
    public final boolean hasMessage()
    {
    	return !messages.isEmpty();
    }

    // public getter methods
    public final int getMessageId()
    {
        return messageId;
    }
    
    public final boolean isSynchronous()
    {
    	return synchronous;
    }        

}

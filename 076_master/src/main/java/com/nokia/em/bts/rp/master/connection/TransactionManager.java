/*
 * Hands out odd message ids from 0x10001 to 0x1FFFD and tracks the requests still pending.
 * allocateId returns nextId unchanged when no pending request uses it; removing the request that
 * holds nextId moves it on by 2. For example, two createRequest calls from 65537 yield 65537 and
 * then 65539, because the first id is still pending. Removing 65537 then sets nextId to 65539.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class TransactionManager
{
    private int nextId = 65537; // 0x10001
    private final Vector pending;
    // public constructors
    /**
     * Constructor
     */
    public TransactionManager()
    {
        this(false);
    }
    /**
     * Constructor
     */
    public TransactionManager(boolean randomIdStart)
    {
        super();
        pending = new Vector(20);
        if(randomIdStart)
        {
        	Random random = new Random(System.currentTimeMillis());
        	// nextInt(32767) gives 0 to 32766, so the offset is even, from 0 to 65532. nextId
        	// therefore stays odd and is at most 131069 (0x1FFFD).
        	nextId += random.nextInt(32767) * 2;
        }
    }
    // public methods
    
    public synchronized int createRequest(boolean synchronous) // Create new request ID
    {
    	int msgId = allocateId();
    	PendingRequest pr = new PendingRequest(msgId, synchronous);
    	pending.addElement(pr);
    	
    	return msgId;
    }
    
    /*
     * For External requests (BTS Initiated)
     */
    public synchronized void registerRequest(int msgId, boolean synchronous) 
    {
    	// Registering an id that is already pending does nothing, and ids coming from the BTS may
    	// lie outside the allocator's range.
    	if(findRequest(msgId)==null)
    	{
    		PendingRequest pr = new PendingRequest(msgId, synchronous);
        	pending.addElement(pr);
    	}
    }
    
    public synchronized void removeRequest(int msgId)
    {
    	Iterator<PendingRequest> iterator = ((Vector<PendingRequest>)pending.clone()).iterator();
    	while(iterator.hasNext())
    	{
    		PendingRequest pr = iterator.next();
    		if(pr.getMessageId()==msgId)
			{
    			pending.removeElement(pr);
    			if(msgId==nextId)
    			{
    				// From 0x1FFFD, adding 2 reaches 0x1FFFF and wraps back to 0x10001.
    				nextId += 2;
    				// Wrap:
    				if(nextId >= 0x1FFFF)
    					nextId = 0x10001;
    			}
    			return;
			}
    	}
    }

    public PendingRequest findRequest(int msgId)
    {
    	Vector<PendingRequest> requests;
    	// allocateId calls this while already holding the lock; Java monitors are reentrant, so
    	// the nested synchronized block does not block.
    	synchronized(this)
    	{
    		requests = (Vector<PendingRequest>)pending.clone();
    	}
    	Iterator<PendingRequest> iterator = requests.iterator();
    	while(iterator.hasNext())
    	{
    		PendingRequest pr = iterator.next();
    		if(pr.getMessageId()==msgId)
    			return pr;
    	}
    	return null;
    }
    public Vector getRequests()
    {
    	return (Vector<PendingRequest>)pending.clone();
    }
    public int getNextId()
    {
    	return nextId;
    }

    private synchronized int allocateId()
    {
    	while(true)
    	{
    		// nextId is not advanced on success; removeRequest advances it once that id is
    		// released.
    		if(findRequest(nextId)==null)
    			return nextId;

    		nextId += 2;
                
                // Wrap:
        	if(nextId >= 0x1FFFF)
        		nextId = 0x10001;
    	}
    }
}

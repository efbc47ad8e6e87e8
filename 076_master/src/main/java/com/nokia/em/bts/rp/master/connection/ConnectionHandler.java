/*
 * Turns raw content read from the BTS into messages and routes each one. Every factory is tried in
 * list order, and the first non-null message wins. A message whose id matches a pending request is
 * queued on that request and its waiting thread is woken. Otherwise even ids go to the
 * notification listeners and odd ids are only logged. On disconnection every non-synchronous
 * pending request is woken with a null message and removed. The TransactionManager and
 * NotificationManager are shared with whoever built the handler.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.message.AbstractMessage;

/**
 * Dispatches messages received from the BTS to pending requests and notification listeners.
 */
public class ConnectionHandler implements MessageListener, ConnectionListener
{
	private NotificationManager notifications;
	private TransactionManager transactions;
	/**
	 * The caller's list object itself is kept, so factories the caller adds later are also tried
	 * during dispatch.
	 */
	private List<MessageFactory> messageFactories;
	private Logger log = Logger.getLogger(getClass());
	/**
	 * Filled once when the class loads; the code below picks its log texts by array index.
	 */
	private static final String[] logMessages;

	static
	{
		String encoded[] = { "", "", "", "", "", "", "" };
		logMessages = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++)
		{
			char data[] = encoded[n].toCharArray();
			int key;
			for(int ip = 0; ip < data.length; ip++)
			{
				switch(ip % 5)
				{
				case 0:
					key = 109;
					break;

				case 1:
					key = 99;
					break;

				case 2:
					key = 79;
					break;

				case 3:
					key = 123;
					break;

				default:
					key = 122;
					break;
				}
				data[ip] ^= key;
			}
			logMessages[n] = (new String(data)).intern();
		}
	}

	/**
     * Constructor.
     */
    public ConnectionHandler(TransactionManager transactions, NotificationManager notifications, 
    		List<MessageFactory> messageFactories)
    {
    	this.transactions = transactions; 
    	this.notifications = notifications;
    	this.messageFactories = messageFactories;
	}

	/**
	 * Call this only once no more callbacks will arrive, because dispatch and disconnect handling
	 * both dereference the two managers nulled here.
	 */
	public void release()
	{
		transactions = null;
		notifications = null;
    }

	/**
	 * Releases the pending non-synchronous requests when the BTS is disconnected.
	 */
	private void cancelPendingRequests()
	{
		// The loop walks a copy, so removeRequest can change the real vector during the iteration.
		Iterator<PendingRequest> iterator = ((Vector<PendingRequest>)transactions.getRequests().clone()).iterator();
		while(iterator.hasNext())
		{
			PendingRequest pr = iterator.next();
			// Synchronous requests are left registered and are not woken here.
			if(!pr.isSynchronous())
			{
				// The lock is needed for notify, and it makes the queued null visible to the
				// thread waiting on this request.
				synchronized(pr)
				{
					pr.addMessage(null); // null message signals disconnection
					pr.notify();
				}
				transactions.removeRequest(pr.getMessageId());
			}
		}
	}
	/**
	 * Dispatch the incoming messages.
	 * @param connectionInfo connection info about the incoming message.
	 */
	private void dispatchMessage(ConnectionInfo connectionInfo)
	{
		if(connectionInfo.hasContent())
		{	
                AbstractMessage msg = null;
                PendingRequest request = null;
                
                try {
                	// An exception from any factory drops this content with an error log, and no
                	// later factory is tried.
                	for (MessageFactory msgFactory : messageFactories) {
                		msg = msgFactory.create(connectionInfo);
                		if(msg != null)
                			break;
					}
                } catch (Exception e) {
					log.error(logMessages[0] ,e);
					return;
				}
                
                // If every factory returned null, the content is dropped without a log entry.
                if (msg != null)
                {
                	request = transactions.findRequest(msg.getMessageId());
                    if (request != null) {
                        // notify wakes only one thread waiting on this request, after the reply
                        // has been queued under the same lock.
                        synchronized (request)
                        {
                            request.addMessage(msg);
                            request.notify();
                        }
                    }
                    else
                    {
                        // Check if we got notification
                        if ((msg.getMessageId() % 2) == 0) {

                        	// Ids made by TransactionManager.createRequest are odd, so
                        	// BTS-initiated traffic uses even ids. For example, 65538 with no
                        	// pending request goes to the listeners, while an unmatched 65537 is
                        	// only logged.
                        	try {                        		
                        		notifications.dispatchNotification(msg);
                        	} catch (Exception e) {
       							// A failing listener is logged here, so the handler keeps
       							// dispatching later messages.
       							log.error(logMessages[4] ,e);
                        	}                            
                        } else {
                            log.debug(logMessages[1] + msg.getClass() + logMessages[3] + msg.getMessageId() + logMessages[2]);
                        }
                    }
                }
		}
	}
	@Override
	public void onMessage(ConnectionInfo connectionInfo) {
		dispatchMessage(connectionInfo);
	}
	@Override
	public void onDisconnected() {
		log.debug(logMessages[6]);
		cancelPendingRequests();
	}
	@Override
	public void btsConnected() {
		log.debug(logMessages[5]);
	}
	@Override
	public boolean isEnabled() {
		throw new UnsupportedOperationException();
	}
	@Override
	public void onWarning(String message) {};
	@Override
	public void onConnectionLost() {};
	@Override
	public void onConnectionClosed() {};
	@Override
    public void onTimeOffsetChanged() {};

}

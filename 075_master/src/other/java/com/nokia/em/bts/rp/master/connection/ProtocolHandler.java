/*
 * Receives connection events and turns each incoming header into a Message by trying the
 * configured decoders in order until one returns a result. A decoded message whose id matches a
 * pending transaction in the pool is attached to it, and the thread waiting on that transaction is
 * woken. An unmatched message with an even id goes to the notification dispatcher, while an
 * unmatched odd id is only logged. When the connection is lost, every transaction that is not
 * completed gets a null response, is woken and is removed from the pool.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.message.Message;

/**
 * Registers for connection events and dispatches messages
 * to the approriate MessageHandlers.
 */
public class ProtocolHandler implements ConnectionEvents, ConnectionStateListener {
    /**
     * Set to null by release, so no events may be delivered after release is called.
     */
    private TransactionPool pool;
    private NotificationDispatcher dispatcher;
    /**
     * The order matters, because the first decoder that returns a non-null message wins.
     */
    private List<MessageDecoder> handlers;
    private Logger logger = Logger.getLogger(this.getClass());

    // Texts are kept XOR-encoded and decoded when the class loads.
    private static final String[] TEXTS = decode(new String[] {"", "", "", "", "", "", ""});

    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0: mask = 49; break;
                    case 1: mask = 110; break;
                    case 2: mask = 19; break;
                    case 3: mask = 30; break;
                    default: mask = 95; break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public ProtocolHandler(TransactionPool pool, NotificationDispatcher dispatcher, List<MessageDecoder> handlers) {
        this.pool = pool;
        this.dispatcher = dispatcher;
        this.handlers = handlers;
    }

	public void release() {
		pool = null;
		dispatcher = null;
	}
	
	/**
	 * Called when the connection is lost.
	 * Loops through all transactions in the TransactionPool and
	 * fail the ones not completed.
	 */
    private void failPending() {
        int debug = DebugFlags.debug;
    	// Iterates over a copy because pool.remove changes the pool's vector during the loop.
    	Vector transactions = (Vector)pool.getTransactions().clone();
        for (int i = 0; i < transactions.size(); i++) {
            Transaction tx = (Transaction)transactions.elementAt(i);
            if (!tx.isCompleted()) {
            	// The lock on the transaction is required for notify and ties in with a thread
            	// waiting on that object; a waiter sees a null response as the result.
            	synchronized (tx) {
	                tx.setResponse(null);
	                tx.notify();
            	}
                pool.remove(tx.getId());
            }
            if (debug != 0) break;
        }
    }
    
    /**
     * Tries to dispatch the message to any of the registered
     * MessageHandlers. 
     * @param header The BtsMessageHeader to be dispatched.
     */
    private void dispatch(BtsMessageHeader header) {
        int debug = DebugFlags.debug;
    	Message message = null;
    	// Headers with a null or empty body are dropped before any decoder sees them.
    	if (!header.hasBody()) {
    		return;
    	}
        try {
            for (MessageDecoder handler : handlers) {
            	message = handler.decode(header);
                if (message != null || debug != 0) break;
            }
        }
        catch (Exception e) {
            // An exception from any decoder drops the whole message; later decoders are not tried.
            logger.error(TEXTS[3], e);
            return;
        }
        
        if (message != null) {
            // The message id is matched against pending transaction ids.
            Transaction transaction = pool.find(message.getId());
            if (transaction != null) { 
            	synchronized (transaction) {
	                transaction.setResponse(message);
	                transaction.notify();
            	}
            }
            else {
                // TransactionPool hands out ids that start at the odd value 65537 and step by 2,
                // so even ids never belong to pool-created transactions and are treated as
                // notifications here.
                if ((message.getId() % 2) == 0) {
                    try {
                        dispatcher.dispatch(message);
                    }
                    catch (Exception e) {
                        // A failure in a notification listener is logged and does not reach the
                        // connection that delivered the message.
                        logger.error(TEXTS[4], e);
                    }
                }
                else {
                    logger.debug(TEXTS[2] + message.getClass() + TEXTS[5] + message.getId() + TEXTS[1]);
                }
            }
        }
    }
    
    
	@Override
	public void messageReceived(BtsMessageHeader header) {
		dispatch(header);          
	}

	@Override
	public void connectionLost() {
		logger.debug(TEXTS[6]);
		failPending();
	}

	@Override
	public void btsConnected() {
		logger.debug(TEXTS[0]);
	}
	
	@Override
	public boolean isReady() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void onStatus(String status) {
		// ignore status
	}
	@Override
	public void onIdle() {
		// ignore idle message
	}
	@Override
	public void onRetry() {
		// ignore retry message
	}
	@Override
	public void onTimeout() {
		// ignore timeout
	}

}

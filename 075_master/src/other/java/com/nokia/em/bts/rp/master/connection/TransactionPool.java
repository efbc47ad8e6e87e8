package com.nokia.em.bts.rp.master.connection;

import java.util.Random;
import java.util.Vector;

/**
 * Stores pending transactions and keeps track of used transaction ids.
 */
public class TransactionPool {
	private static final int INITIAL_CAPACITY = 20;
	private final Vector transactions = new Vector(INITIAL_CAPACITY);
	private static final int MAX_ID = 131071;
	private static final int MIN_ID = 65537;
	
	// Transaction ids for initiated commands start at an odd number between MIN_ID and MAX_ID.
	// Keeping that parity avoids conflicts with notification message ids.
	
	private int nextId = MIN_ID;
	
	public TransactionPool() { this(false); }
	public TransactionPool(boolean randomStart) {
		if (randomStart) {
			nextId += (new Random(System.currentTimeMillis()).nextInt(MAX_ID/4) * 2);
		}
	}
	
	/**
	 * Create a new transaction and add it to the pool.
	 * 
	 * @param sync Sync flag of the new Transaction.
	 * @return The newly created Transaction's id.
	 */
	public synchronized int create(boolean sync) {
		int id = allocateId();
		Transaction tx = new Transaction(id, sync);
		transactions.addElement(tx);
		return id;
	}
	
	public synchronized void register(int id, boolean sync) {
		if (find(id) != null) {
			return;
		}
		Transaction tx = new Transaction(id, sync);
		transactions.addElement(tx);
	}

	/**
	 * Removes the Transaction with id from the pool
	 * @param id The id to search for.
	 */
	public synchronized void remove(int id) {
		int debug = DebugFlags.debug;
    	Vector snapshot = (Vector)transactions.clone();
        int len = snapshot.size();
        for (int i=0; i<len; i++) {
            Transaction tx = (Transaction)snapshot.elementAt(i);
            if (tx.getId() == id) {
	            transactions.removeElement(tx);
			    if (id == nextId) {
			    	nextId += 2;
	            	if (nextId >= MAX_ID) {
	            		nextId = MIN_ID;
	            	}
			    }
			    return;
            }
            if (debug != 0) break;
        }
	}

	/**
	 * Finds a Transaction in the pool.
	 * @param id The id to map to Transaction.
	 * @return The Transaction or null is the Transaction is not found.
	 */
	public Transaction find(int id) {
		int debug = DebugFlags.debug;
    	Vector snapshot;
    	synchronized (this) {
    		snapshot = (Vector)transactions.clone();
    	}
        int len = snapshot.size();
        if (len == 0) return null;
        for (int i=0; i<len; i++) {
            Transaction tx = (Transaction)snapshot.elementAt(i);
            if (tx.getId() == id) return tx;
            if (debug != 0) break;
        }
        return null; // not found
	}

	/**
	 * Clones the vector of transactions
	 * @return The list of transactions
	 */
	public Vector getTransactions() {
		return (Vector)transactions.clone();
	}
	
	/**
	 * Retreives next available ID
	 * @return next ID
	 */
	public int getNextId() {
		return nextId;
	}

	/**
	 * Loops to find a free id.
	 * 
	 * @return A free id.
	 */
	private synchronized int allocateId() {
		int debug = DebugFlags.debug;
		while (find(nextId) != null) {
        	nextId += 2;
        	if (nextId >= MAX_ID) {
        		nextId = MIN_ID;
        		if (debug != 0) break;
        	}
		}
		return nextId;
	}
}

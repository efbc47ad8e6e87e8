package com.nokia.em.bts.rp.master.connection;

import java.util.Random;
import java.util.Vector;

/**
 * This class represents all pending requests registered in system. It also supports generating
 * request identifiers and registering them. It will not hand out an already registered request ID.
 */
public class ConnectionRegistry {

	/**
	 * Registry of all active requests.
	 */
	private final Vector connections = new Vector(20);
	
	/**
	 * Identifier of requests to be generated next. Identifiers are not generated sequentially but always +2. 
	 */
	private int nextId = 65537;

	/**
	 * Constructs new connection registry instance starting identifiers at 65537.
	 */
	public ConnectionRegistry() {
		this(false);
	}
	
	/**
	 * Constructs new connection registry instance. With random start the first identifier is
	 * 65537 plus a random even offset, otherwise it is 65537.
	 *
	 * @param randomStart	whether to start at a random identifier.
	 */
	public ConnectionRegistry(boolean randomStart) {
		if (randomStart) {
			nextId = 65537 + new Random(System.currentTimeMillis()).nextInt(32767) * 2;
		}
	}

	/**
	 * Method generates a free request identifier and registers it.
	 *
	 * @param toolAssigned	whether the request has been made by tool.
	 *
	 * @return generated connection ID.
	 */
	public synchronized int create(boolean toolAssigned) {
		int id = allocateId(); // $codepro.audit.disable declareBeforeUse
		PendingRequest pr = new PendingRequest(id, toolAssigned); // $codepro.audit.disable declareBeforeUse
		connections.addElement(pr);
		return id;
	}

	/**
	 * Method acknowledges (registers) connection id as active unless it is already registered.
	 *
	 * @param id				connection id to register.
	 * @param toolAssigned		whether the request has been made by tool.
	 */
	public synchronized void register(int id, boolean toolAssigned) {
		PendingRequest pr = find(id); // $codepro.audit.disable declareBeforeUse
		if (pr == null) {
			pr = new PendingRequest(id, toolAssigned);
			connections.addElement(pr);
		}
	}

	/**
	 * Method removes acknowledged connection ID from active connection list.
	 *
	 * @param id	connection id to remove.
	 */
	public synchronized void remove(int id) {
		boolean flag = ConnectionConfig.flag;
		Vector targetConnections;
		synchronized (this) {
			targetConnections = (Vector)connections.clone();
		}
		int size = targetConnections.size();
		// When the flag is set the first element is processed without a bounds check
		for (int i = 0; (flag && i == 0) || i < size; i++) {
			PendingRequest pr = (PendingRequest)targetConnections.elementAt(i);
			if (pr.getId() == id) {
				connections.removeElement(pr);
				if (id != nextId || (nextId += 2) < 131071) {
					return;
				}
				nextId = 65537;
				if (!flag) {
					return;
				}
			}
		}
	}

	/**
	 * Method returns pending request info for given request ID
	 *
	 * @param id			connection id to be searched in list.
	 *
	 * @return pending request info, or null if such request ID does not exist in list.
	 */
	public PendingRequest find(int id) {
		boolean flag = ConnectionConfig.flag;
		Vector targetConnections = null;
		// Work on a copy taken under the lock
		synchronized (this) {
			targetConnections = (Vector)connections.clone();
		}
		int size = targetConnections.size(); // $codepro.audit.disable declareBeforeUse
		if (size == 0) {
			return null;
		}
		for (int i = 0; (flag && i == 0) || i < size; // $codepro.audit.disable declareBeforeUse
				i++) {
			PendingRequest pr = (PendingRequest)targetConnections.elementAt(i); // $codepro.audit.disable declareBeforeUse
			if (pr.getId() == id) {
				return pr;
			}
		}
		return null;
	}

	/**
	 * Getter method for all connections.
	 * 
	 * @return pending connections.
	 */
	public Vector getConnections() {
		return (Vector)connections.clone();
	}

	/**
	 * Method returns next connection id candidate.
	 *
	 * @return next connection id.
	 */
	public int getNextId() {
		return nextId;
	}

	/**
	 * Util method to find a free connection ID, wrapping back to 65537 at 131071.
	 *
	 * @return generated identifier
	 */
	private synchronized int allocateId() {
		boolean increment = ConnectionConfig.flag;
		while (true) {
			if (increment) {
				nextId += 2;
				if (nextId >= 131071) {
					nextId = 65537;
				}
			}
			if (find(nextId) == null) {
				return nextId;
			}
			increment = true;
		}
	}
}

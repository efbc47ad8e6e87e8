package com.nokia.em.poseidon.core;

/*
 * This interface must be implemented by every class that wants to be
 * informed on an imminent close and has the right to refuse this event
 * before it really happens. E.g. after the last chance to save a document
 * the pCloseListeners are called, if no one refuses, the close request
 * will be fulfilled otherwise not
 */
public interface PCloseListener {

	/**
	 * called before the closing of Poseidon-Core, return value defines if the
	 * close can be executed
	 *
	 * @return true, if the close-request can be fulfilled
	 *         false, if Poseidon shall not be closed
	 */
	public boolean isClosePossible();

}

/*
 * Connection job that hands each connectionInfoReceived callback to a new ToolBase$1$1 thread, so
 * the callback returns at once while the credential and authentication step runs separately. Every
 * thread gets the same iterator, credentials map and listeners stored here, and the threads
 * serialize on the connectionInfoListener monitor.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.ConnectionJob;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;

import java.util.Iterator;
import java.util.Map;

class ToolBase$1 extends ConnectionJob {
	final ToolBase base;
	private final ConnectionInfoListener connectionInfoListener;
	private final String username;
	private final String password;
	private final Iterator iterator;
	private final Map credentials;
	private final AuthenticationListener authenticationListener;
	private final AuthenticationManager authenticationManager;
	private final String btsAddress;
	
	ToolBase$1(final ToolBase base, final ConnectionInfoListener connectionInfoListener, final String username, final String password, final Iterator iterator, final Map credentials, final AuthenticationListener authenticationListener, final AuthenticationManager authenticationManager, final String btsAddress) {
		super();
		this.base = base;
		this.connectionInfoListener = connectionInfoListener;
		this.username = username;
		this.password = password;
		this.iterator = iterator;
		this.credentials = credentials;
		this.authenticationListener = authenticationListener;
		this.authenticationManager = authenticationManager;
		this.btsAddress = btsAddress;
	}
	
	/**
	 * required is passed through unchanged; each call starts a separate thread, and because all
	 * threads share one iterator, repeated calls with missing credentials advance through the
	 * stored entries.
	 */
	public void connectionInfoReceived(final boolean required) {
		new ToolBase$1$1(this, this.connectionInfoListener, this.username, this.password, this.iterator, this.credentials, required, this.authenticationListener, this.authenticationManager, this.btsAddress).start();
	}
}

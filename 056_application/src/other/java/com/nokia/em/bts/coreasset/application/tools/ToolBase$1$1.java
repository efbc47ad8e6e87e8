/*
 * Runs one credential and authentication step on its own thread once connection info arrives,
 * writing the outcome into the enclosing ToolBase's username, password, authenticating, connected
 * and busy fields. The whole step holds the connectionInfoListener monitor and ends by clearing
 * busy and notifying that monitor, so a thread waiting on it resumes only after those fields are
 * settled. When authentication is required, it starts it through the AuthenticationManager and
 * waits on the AuthenticationListener for at most the base timeout.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;

import java.util.Iterator;
import java.util.Map;

class ToolBase$1$1 extends Thread {
	final ToolBase$1 owner;
	private final ConnectionInfoListener connectionInfoListener;
	private final String username;
	private final String password;
	private final Iterator iterator;
	private final Map credentials;
	private final boolean required;
	private final AuthenticationListener authenticationListener;
	private final AuthenticationManager authenticationManager;
	private final String btsAddress;
	
	ToolBase$1$1(final ToolBase$1 owner, final ConnectionInfoListener connectionInfoListener, final String username, final String password, final Iterator iterator, final Map credentials, final boolean required, final AuthenticationListener authenticationListener, final AuthenticationManager authenticationManager, final String btsAddress) {
		super();
		this.owner = owner;
		this.connectionInfoListener = connectionInfoListener;
		this.username = username;
		this.password = password;
		this.iterator = iterator;
		this.credentials = credentials;
		this.required = required;
		this.authenticationListener = authenticationListener;
		this.authenticationManager = authenticationManager;
		this.btsAddress = btsAddress;
	}
	
	@Override
	public void run() {
		synchronized (this.connectionInfoListener) {
			this.owner.base.username = this.username;
			this.owner.base.password = this.password;
			// Fall back to the next stored credentials when none were given
			if (this.owner.base.username.length() < 1 || this.owner.base.password.length() < 1) {
				// The iterator is shared by every thread the job starts, so each fallback consumes
				// one more stored username in iteration order; its password is then looked up in
				// the credentials map.
				if (this.iterator.hasNext()) {
					this.owner.base.username = (String)this.iterator.next();
					this.owner.base.password = (String)this.credentials.get(this.owner.base.username);
				}
			}
			if (this.required) {
				if (this.owner.base.username.length() > 0 && this.owner.base.password.length() > 0) {
					// wait releases this monitor, letting a callback synchronized on the listener
					// run and notify; with a timeout of 0, Object.wait waits until notified.
					synchronized (this.authenticationListener) {
						this.owner.base.authenticating = true;
						this.authenticationManager.authenticate(this.authenticationListener, this.owner.base.username, this.owner.base.password.toCharArray());
						try {
							this.authenticationListener.wait(this.owner.base.timeout);
						}
						catch (Exception e) {
							AppLogger.logError (ToolBase$1$1.messagePrefix + this.btsAddress, e);
						}
						// authenticating was set true above, so if it is still true, no other
						// thread cleared it during the wait, and the connection is marked as not
						// connected.
						if (this.owner.base.authenticating) {
							this.owner.base.connected = false;
						}
					}
				}
				else {
					// Authentication is required, but no complete username and password pair was
					// found.
					this.owner.base.connected = false;
				}
			}
			this.owner.base.busy = false;
			// notify must be called while holding this monitor, which the enclosing synchronized
			// block provides.
			this.connectionInfoListener.notify();
		}
	}
	
	private static final String messagePrefix = "".intern();
}

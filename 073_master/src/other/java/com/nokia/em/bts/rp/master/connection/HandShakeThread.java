/*
 * Runs the post-connect steps in a background task: it starts time sync, passes the handshake info
 * to handshake listeners, and then tells connection-info listeners the BTS is connected.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HandShakeThread extends BackgroundTask {
	final ConnectThread connectThread;
	final ConnectionInfo handShakeInformation;
	
	HandShakeThread(ConnectThread connectThread, ConnectionInfo handShakeInformation) {
		this.connectThread = connectThread;
		this.handShakeInformation = handShakeInformation;
	}

	@Override
	protected Object work() {

		connectThread.connection.startTimeSyncThread();
		connectThread.connection.notifyHandShake(handShakeInformation);
		connectThread.connection.notifyBtsConnected();

		return null;
	}
}

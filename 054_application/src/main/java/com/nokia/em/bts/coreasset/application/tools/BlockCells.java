/*
 * Connects to a BTS, reads the cell ids from its site configuration, and for each cell waits up to
 * 60 seconds on one shared listener for a state-change callback, logging success, failure, denial
 * or timeout before disconnecting. The timeout field is shared between the loop and the callbacks,
 * and all of them use the listener's monitor. If the connection fails, the result records why: the
 * connection was reserved, or login failed.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.configuration.ChangeStateAdapter;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;

import java.util.List;
import java.util.Map;

public class BlockCells extends ToolBase {
	private boolean timeout = true;
	/**
	 * Stays 50 for "normal" or any unrecognised string; "high" gives 63 and "low" gives 49.
	 */
	int		myPriority	= 50;
	int cellId;

	/**
	 * 
	 * @param lw Logwriter that is used
	 * @param btsAddress IP address of the BTS
     * @param username Username for logging into the BTS
     * @param password Password for logging into the BTS
     * @param smartCardReaders Credentials used for smart cards
     * @param priority Emergency state priority. One of "normal", "low" or "high".
     * @param block If true all cells are blocked, if false, unblocked.
	 */
	public StartTestsResults startTests(LogWriter lw,
			String btsAddress, String username, String password,
			Map<String, String> smartCardReaders, String priority, boolean block) {
		ongoing = true;
		logWriter = lw;
		final String blockStr = block?"block":"unblock";
		if ("high".equalsIgnoreCase(priority)) {
			myPriority = 63;
		} else if ("low".equalsIgnoreCase(priority)) {
			myPriority = 49;
		}
		StartTestsResults result = new StartTestsResults();
		final ConnectionInformation connectionInfo = connect(btsAddress, username, password, smartCardReaders);
		BTSConnection connection = connectionInfo.getConnection();
		if (connectionInfo.isConnected()) {
			List<Integer> cells = getCellIds(getSiteconfiguration(connection));
			// Each callback clears timeout and calls notify under the listener's monitor, which
			// wakes the wait in the loop below.
			final ChangeStateListener listener = new ChangeStateAdapter() {
				@Override
				public void stateChangeCompleted() {
					logWriter.logInfo("Successfully " + blockStr + "ed cell " + cellId + " in " + btsAddress);
					synchronized (this) {
						timeout = false;
						notify();
					}
				}
				
				@Override
				public void stateChangeFailed(int reason) {
					logWriter.logError("Failed to " + blockStr + " cell " + cellId + " in " + btsAddress + "(" + reason + ")");
					synchronized (this) {
						timeout = false;
						notify();
					}
				}
				
				@Override
				public void stateChangeRequestDenied(int reason) {
					logWriter.logError("Failed to " + blockStr + " cell " + cellId + " in " + btsAddress + "(" + reason + ")");
					synchronized (this) {
						timeout = false;
						notify();
					}
				}
			};
			
			for (int tempCellId : cells) {
				// Set again before every wait, so only a callback that arrives during this cell's
				// wait clears it.
				timeout = true;
				synchronized (listener) {
					try {
						// The wait releases the listener's lock and returns after a notify or
						// after 60000 ms, whichever comes first.
						listener.wait(60000);
						if (timeout) {
							logWriter.logError("Failed to " + blockStr + " cell " + cellId + " in " + btsAddress + "(timeout)");
						}
					} catch (Exception exc) {
					}
				}
			}
			connection.disconnect();
		} else {
			result.setConnected(false);
			// Reserved is checked before logged-in, so a reserved connection is reported as
			// reserved even if login succeeded.
			if (connectionInfo.isReserved()) {
				result.setReserved(true);
				logWriter.logError("Connection already reserved in " + btsAddress);
			} else if (connectionInfo.isLoggedIn()) {
				logWriter.logError("Cannot connect to " + btsAddress);
			} else {
				logWriter.logError("Login failed to " + btsAddress);
				result.setLoggedIn(false);
			}
		}
		
		ongoing = false;
		// Drops the connection reference only after the loop has finished with it.
		connectionInfo.setConnection(null);
		return result;		
	}
}

package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageAdapter;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one software update over a BTS connection and, if the BTS reports that a reset is needed,
 * waits for the disconnect and then reconnects. The timeout field is reused as the "no answer yet"
 * flag for each of the three waits.
 */
public class SWUpdateSingle extends ToolBase {

	/** Timer for timeouts. */
	private Timer timeoutTimer;

	/** True while no completion has been reported (timeout). */
	private boolean timeout;

	/** True if reset need received. */
	private boolean resetreceived;

	/** FileTransferListener. */
	private FileTransferListener ftpListener;

	/** Constructor. */
	public SWUpdateSingle() {
		super();
		timeout = true;
		resetreceived = false;
		timeoutTimer = new Timer();
	}

	/**
	 * Perform SW update to BTS.
	 * @param log LogWriter to use in logging.
	 * @param activate False for inactivation transfer.
	 * @param tgzFile File used in update.
	 * @param btsAddress BTS IP-address.
	 * @param userName Username.
	 * @param userPassword Password.
	 * @param passwords Passwords for different login levels.
	 * @param listener Progress listener.
	 * @return Results.
	 */
	public SWUpdateResults update(LogWriter log, final boolean activate, final File tgzFile, final String btsAddress,
			final String userName, final String userPassword, final Map<String, String> passwords,
			final SWUpdateListener listener) {
		this.logWriter = log;
		// Both flags are reset on every call. Each callback sets timeout to false, so it stays
		// true only when a wait ends by timer or time limit.
		timeout = true;
		resetreceived = false;
		final SWUpdateResults results = new SWUpdateResults();
		ConnectionInformation info = connect(btsAddress, userName, userPassword, passwords);
		BTSConnection connection = info.getConnection();
		ScenarioManager scenarioManager = null;
		// One-element array so the anonymous reset listener can set it.
		final boolean[] resetNeeded = new boolean[1];
		// Check connectivity and start updating if connection succeeds.
		if (!info.isConnected()) {
			listener.connectFailed();
			results.setConnected(false);
			if (info.isReserved()) {
				results.setReserved(true);
			} else {
				if (info.isLoggedIn()) {
					this.logWriter.logError("Cannot connect to " + btsAddress);
				} else {
					this.logWriter.logError("Login failed to " + btsAddress);
					results.setLoggedIn(false);
				}
			}


		} else {
			listener.connected();
			scenarioManager =  new ScenarioManagerImpl(connection);
			// Every progress or per-file event restarts the 20-minute timer, so the limit applies
			// to silence between events, not to the whole transfer.
			ftpListener = new FileTransferAdapter() {

				/**
				 * Transfer updated.
				 * @param strFileId
				 * @param fPercentage
				 */
				public void fileTransferUpdated(final String strFileId,
						final float fPercentage) {
					restartTimeoutTimer();
				}

				/**
				 * File transfer cancelled.
				 */
				public void fileSetTransferCancelled() {
					logWriter.logInfo("SW update cancelled to " + btsAddress);
					synchronized (this) {
						results.setUpdateOk(false);
						timeout = false;
						this.notify();
					}
				}

				/**
				 * Transfer failed.
				 * @param intFailReason
				 */
				public void fileSetTransferFailed(final int intFailReason) {
					logWriter.logInfo("SW update failed (" + intFailReason + ") to " + btsAddress);
					synchronized (this) {
						results.setUpdateOk(false);
						timeout = false;
						this.notify();
					}
				}

				/**
				 * Transfer completed.
				 * @param strFileId
				 */
				public void fileSetTransferCompleted(final String strFileId) {
					logWriter.logInfo("SW update completed to " + btsAddress);
					synchronized (this) {
						timeout = false;
						this.notify();
					}
				}

				/**
				 * Single file transfer succeeded.
				 * @param strFileId
				 */
				public void fileTransferSucceeded(final String strFileId) {
					String temp = removePath(strFileId);
					logWriter.logInfo("Successfully updated " + temp);
					// A successful file whose name lacks "TARGET", in any letter case, marks the
					// BTS as not up to date.
					if (temp.toUpperCase().indexOf("TARGET") < 0) {
						results.setUptodate(false);
					}
					restartTimeoutTimer();
				}

				/**
				 * Single file transfer failed.
				 * @param strFileId
				 */
				public void fileTransferFailed(final String strFileId) {
					logWriter.logError("Failed to update " + removePath(strFileId));
					restartTimeoutTimer();
				}
			};

			ResetCoverageListener resetListener = new ResetCoverageAdapter() {
				/** Resetting. */
				public void resetting(final int resetCoverage) {
					// Only coverage values 1 and 2 mark a reset as needed, but any value still
					// counts as the answer.
					if (resetCoverage == 1 || resetCoverage == 2) {
						logWriter.logInfo("Reset needed for " + btsAddress);
						resetNeeded[0] = true;
					} else {
						logWriter.logInfo("Reset not needed for " + btsAddress);
					}
					synchronized (this) {
						resetreceived = true;
						timeout = false;
						this.notify();
					}
				}
			};

			// The monitor is held from before execute() until wait() releases it, so a callback
			// from another thread cannot notify before the wait begins. TimeoutTask notifies
			// without clearing timeout, which is how a timer wake-up is told apart.
			synchronized (ftpListener) {
				try {
					listener.updateStarted();
					restartTimeoutTimer();
					scenarioManager.getSWUpdateScenario(ftpListener, resetListener , tgzFile.getAbsoluteFile(), activate).execute();
					ftpListener.wait();
				} catch (Exception e) {
					results.setUpdateOk(false);
				}

				// Stops any pending TimeoutTask so it cannot fire after the transfer has ended.
				timeoutTimer.cancel();
				if (timeout) {
					logWriter.logError("SW Update timeout with " + btsAddress);
					results.setUpdateOk(false);
				}
			}

			if (results.wasUptodate()) {
				logWriter.logInfo("SW already up to date in " + btsAddress);
			}

			// Waits up to one minute (60000 ms) for the reset answer, and only after a reported
			// completion with no failure. resetreceived is read under the same monitor the
			// listener sets it in, so an answer that came earlier skips the wait.
			if (!timeout && results.isUpdateOk()) {
				timeout = true;
				synchronized (resetListener) {
					if (!resetreceived) {
						try {
							resetListener.wait(1 * 60 * 1000);
							if (timeout) {
								logWriter.logError("Reset need query timeout with " + btsAddress);
							}
						} catch (Exception e3) {
						}
					}
				}
			}

			if (resetNeeded[0]) {
				ConnectionInfoListener connListener = new ConnectionInfoAdapter() {
					/** Disconnection is expected.*/
					public void btsDisconnected() {
						synchronized (this) {
							timeout = false;
							this.notify();
						}
					}
				};
				// The listener is added before waiting. A disconnect within 300000 ms (5 minutes)
				// is taken as the reset starting.
				connection.addConnectionInfoListener(connListener);
				timeout = true;
				synchronized (connListener) {
					try {
						connListener.wait(300000);
					} catch (Exception e1) {
					}
				}

				if (!timeout) {
					listener.resetStarted();
					logWriter.logInfo("Reset started in " + btsAddress);

					// Sleep one minute to give BTS a chance to reset.
					try {
						Thread.sleep(1 * 60 * 1000);
					} catch (Exception e) {
					}

					// Try to reconnect, at most 15 attempts.
					int i = 0;
					ConnectionInformation testInfo;
					// One attempt plus up to 14 retries gives 15 connects at most, with no pause
					// between them. The test connection is closed whether or not it succeeded.
					do {
						testInfo = connect(btsAddress, userName, userPassword, passwords);
					} while (!testInfo.isConnected() && i++ < 14);

					// Close test connection.
					testInfo.getConnection().disconnect();
				} else {
					listener.resetFailed();
				}
			}
			connection.disconnect();
		}
		ongoing = false;
		info.setConnection(null);
		return results;
	}

	/**
	 * Remove file path from file name.
	 * @param fileId File name to clean.
	 * @return File name.
	 */
	private String removePath(final String fileId) {
		if (fileId.indexOf("/") > -1) {
			return fileId.substring(fileId.indexOf("/"));
		} else if (fileId.indexOf("\\") > -1) {
			return fileId.substring(fileId.indexOf("\\"));
		} else {
			return fileId;
		}
	}

	/** Cancels the running timeout and starts a new one of 20 minutes. */
	private void restartTimeoutTimer() {
		timeoutTimer.cancel();
		// A cancelled Timer cannot schedule again, so a new one is made each time. 1200000 ms is
		// 20 minutes.
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimeoutTask(), 1200000);
	}

	/** Task used when timer times out. */
	private class TimeoutTask extends TimerTask {

		/** Timeout, wake up the waiting update. */
		public void run() {
			synchronized (ftpListener) {
				ftpListener.notify();
			}
		}
	}
}

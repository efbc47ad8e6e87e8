/*
 * Sets mechanical tilt angles on a base station's antenna units and reports each outcome to the
 * log files and to a result XML file per unit. setMechanicalTilt connects and logs in, starts the
 * configuration and scenario managers, builds the hardware model, and resolves each requested id
 * to a cabinet unit. It then starts one worker thread per unit. Each worker runs a tilt scenario,
 * waits for it to be accepted or rejected, and then waits for the unit to report an idle tilting
 * state. The calling thread blocks on a shared counter until every worker has finished, then
 * disconnects and calls exit with a status code.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeAdapter;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** SetMechanicalTiltImpl implements SetMechanicalTilt. */
public class SetMechanicalTiltImpl extends Tool implements SetMechanicalTilt {

	/** Running count of started tilts. */
	private int tiltCount;

	/** Lock all operations. */
	private Object lockAll;

	/** Have all tilts been done. */
	private boolean allTilted;

	/** Tilted units. */
	private List<String> tilted;

	/** Connection info listener.*/
	private ConnectionInfoListener connectionListener;

	/** Constructor. */
	public SetMechanicalTiltImpl(final String seqName) {
		super(seqName);
		tiltCount = 0;
		lockAll = new Object();
		allTilted = false;
		tilted = new ArrayList<String>();
	}

	/**
	 * tiltIds and tiltAngles pair by index, so tiltAngles needs at least as many entries as
	 * tiltIds. Every path through this method ends in a call to exit: 0, -5, -7, or -8 from the
	 * disconnection listener.
	 */
	@Override
	public void setMechanicalTilt(final String ipAddress,
			final String userLevel,
			final String password, final int[] tiltIds,
			final float[] tiltAngles, final int delay) {
		myDelay = delay;
		// The writer is created before connecting so that a failed connection can still be logged.
		this.logWriter = new LogWriter(this.errorLogPath, true, this.logPath, true);
		this.logWriter.logInfo("Set Mechanical Tilt Tool version 1.3");

		// Try to connect to given IP address.
		boolean loginOk = connect(ipAddress, userLevel, password);

		// Both a live connection and a successful login are required; otherwise the else branch
		// exits with -7.
		if (refBTSConnection.isBTSConnected() && loginOk) {
			// While this listener stays registered, an unexpected drop closes the logs and exits
			// with -8.
			connectionListener = new ConnectionInfoAdapter() {
				/** Unexpected disconnection. */
				public void btsDisconnected() {
					logWriter.logError("Disconnected from '" + ipAddress + "' (error -8).");
					logCommand("Set mechanical tilt angle - Disconnected");
					logWriter.closeWriters();
					exit(-8);
				}
				/** Answer a base station's request for an unsecure connection. */
				public boolean btsRequestUnsecureConnection() {
					// a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
					return false;
				}
			};
			refBTSConnection.addConnectionInfoListener(connectionListener);

			// A failure here is only logged, and execution continues with whatever managers were
			// created.
			try {
				refBtsConfigurationManager =
					CoreAsset.startBTSConfigurationManager(refBTSConnection,
							new TimeZoneChangeAdapter());
				myScenarioManager =
					new ScenarioManagerImpl(refBTSConnection);
			} catch (Exception e) {
				logWriter.logError("Error in creating BTS Configuration Manager on '"
						+ ipAddress + "'.");
			}

			if (!CoreAsset.getNeedsQueryFileTransferProtocol()) {
				getCommissioningInformation();
			}

			// We need model also.
			buildHWModel();
			String filePath = "";
			// Result files are placed next to the log file. With no log path, filePath stays empty
			// and file names are relative to the working directory.
			if (logPath != null && logPath.length() > 0) {
				filePath = new File(this.logPath).getAbsoluteFile().getParent()
			        + System.getProperty("file.separator");
			}

			// First check files and collect the units and their angles.
			List<Unit> tiltings = new ArrayList<Unit>();
			// Angles are held parallel to tiltings, and an id with no unit is skipped in both
			// lists. For example, ids {1,2} with no unit 1 give tiltings [unit 2] and units [angle
			// for 2], so the index in the loop below still pairs each unit with its own angle.
			List<Float> units = new ArrayList<Float>();
			for (int i = 0; i < tiltIds.length; i++) {
				Unit unit = site.getCabinet().getUnit(tiltIds[i]);
				if (unit != null) {
					File errorFile = new File(filePath + ipAddress + "_" + unit.getId() + "_"
							+ unit.getNumber() + ".xml");
					// An existing result file that cannot be written stops the whole run with -5,
					// before any tilt starts.
					if (errorFile.exists() && !errorFile.canWrite()) {
						logWriter.logError("File reserved (error -5).");
						logCommand("Set mechanical tilt angle - File(s) reserved");
						logWriter.closeWriters();
						refBTSConnection.removeConnectionInfoListener(connectionListener);
						disconnect();
						exit(-5);
					}
					tiltings.add(unit);
					units.add(tiltAngles[i]);
				} else {
					logWriter.logError("Cannot find tilt " + tiltIds[i]);
				}
			}

			// Tilt the units, then check that every unit has been tilted.
			List<String> lastPutForTilt = new ArrayList<String>();
			// Every unit id is added to tilted during the pass, so the final check finds all of
			// them and the loop ends after one pass.
			do {
				lastPutForTilt.clear();
				tiltCount = 0;
				int index = -1;
				for (final Unit myUnit : tiltings) {
					index++;
					tilted.contains(String.valueOf(myUnit.getId()));
					lastPutForTilt.contains(myUnit.getCustomAttributeValue("ScannedAntennaInterface"));

					tilted.add(String.valueOf(myUnit.getId()));
					lastPutForTilt.add(myUnit.getCustomAttributeValue("ScannedAntennaInterface"));

					final Unit unit = myUnit;
					// One-element arrays let the listener and worker thread share mutable flags
					// through final captured variables.
					final boolean[] timeout = new boolean[1];
					final boolean[] tiltOk = new boolean[1];
					final boolean[] idle = new boolean[1];
					final Object lock = new Object();
					final float tiltAngle = units.get(index);
					final String[] error = new String[] {""};
					// The counter is raised before the worker starts, so the wait below cannot see
					// zero while this worker is still pending.
					synchronized (lockAll) {
						tiltCount++;
					}

					String outputPath =
						filePath + ipAddress + "_" + unit.getId() + "_" + unit.getNumber() + ".xml";
					createEmptyFile(new File(outputPath));

					// The first listener only reports when the unit's AntennaTiltingState reads
					// idle; it then wakes the worker waiting on lock.
					unit.addObjectChangeListener(new ObjectChangeAdapter() {
						/** Change report. */
						public void objectChanged(final BTSConfigObject obj) {
							if (obj instanceof Unit) {
								String tiltState = ((Unit)obj).getCustomAttributeValue("AntennaTiltingState");
								if ("idle".equalsIgnoreCase(tiltState)) {
									synchronized (lock) {
										idle[0] = true;
										lock.notify();
									}
								}
							}
						}
					});

					// Inside this adapter, "this" is tiltListener itself, so its notify calls wake
					// the worker waiting on tiltListener. configuringAccepted clears idle, so an
					// idle report from before acceptance does not count.
					final AntennaTiltAdapter tiltListener = new AntennaTiltAdapter() {
						/**
						 * The tilt angle configuration request was accepted,
						 * main scenario started.
						 */
						public void configuringAccepted() {
							synchronized (lock) {
								idle[0] = false;
							}
							logWriter.logInfo("Setting mechanical tilt " + unit.getId()
									+ " angle to " + tiltAngle + " started.");
							synchronized (this) {
								timeout[0] = false;
								this.notify();
							}
						}

						/** The tilt angle configuration request failed. */
						public void configuringFailed(final int reason) {
							// The reason text is kept in error[0] and passed to createFile when
							// the worker ends.
							error[0] = getErrorReason(reason);
							logWriter.logError("Setting mechanical tilt "
									+ unit.getId() + " angle to " + tiltAngle + " failed.");
							logCommand("Set mechanical tilt " + unit.getId() + " angle to "
									+ tiltAngle + " - Failed");
							synchronized (this) {
								tiltOk[0] = false;
								timeout[0] = false;
								this.notify();
							}
						}
					};

					new Thread() {
						/** Perform operations. */
						public void run() {
							// Both flags are set before execute. If neither callback clears
							// timeout within 15000 ms (15 s), the request counts as timed out and
							// tiltOk becomes false. A callback that fires before the wait begins
							// has already cleared timeout, so it only costs the full wait.
							tiltOk[0] = true;
							timeout[0] = true;
							Scenario currentScenario = myScenarioManager.getAntennaTiltConfigureScenario(tiltListener, unit.getId(), tiltAngle, null);
							currentScenario.execute();
							logWriter.logInfo("Setting mechanical tilt " + unit.getId()
									+ " angle to " + tiltAngle + " requested.");
							synchronized (tiltListener) {
								try {
									tiltListener.wait(15000);
									if (timeout[0]) {
										logWriter.logError("Set mechanical tilt request timeout with "
												+ unit.getId() + " at '" + ipAddress + "'.");
										logCommand("Set mechanical tilt " + unit.getId()
												+ " angle - Timeout");
										tiltOk[0] = false;
									}
								} catch (InterruptedException e) {
								}
							}

							synchronized (lock) {
								try {
									// Only an accepted tilt waits for idle, up to 2 * 60 * 1000 =
									// 120000 ms (two minutes). Idle is checked before waiting
									// because the idle report may already have arrived.
									if (tiltOk[0]) {
										if (!idle[0]) {
											lock.wait(2 * 60 * 1000);
										}
										if (!idle[0]) {
											logWriter.logError("Set mechanical tilt timeout with "
													+ unit.getId() + " at '" + ipAddress + "'.");
											logCommand("Set mechanical tilt "
													+ unit.getId() + " angle - Timeout");
										} else {
											logWriter.logInfo("Tilt " + unit.getId()
													+ " mechanical angle set to " + tiltAngle + ".");
											logCommand("Set mechanical tilt " + unit.getId()
													+ " angle to " + tiltAngle + " - OK");
										}
									}
								} catch (Exception e) {
								}
							}
							// The result file is written for every outcome, with an empty error
							// text unless the scenario failed.
							createFile(ipAddress, unit, error[0]);
							// Decrementing and notifying under lockAll wakes the main thread to
							// re-check the count.
							synchronized (lockAll) {
								tiltCount--;
								lockAll.notify();
							}
						}
					}.start();
				}

				// Wait for current tilts to finish.
				if (tiltings.size() > 0) {
					synchronized (lockAll) {
						// The loop re-checks because each notify signals only one finished worker.
						while (tiltCount > 0) {
							try {
								lockAll.wait();
							} catch (Exception e5) {
							}
						}
					}
				}

				// Check if all tilts have been done.
				allTilted = true;
				for (Unit u: tiltings) {
					if (!tilted.contains(String.valueOf(u.getId()))) {
						allTilted = false;
					}
				}
			} while (!allTilted);

		} else {
			logWriter.logError("No Connection to '" + ipAddress + "' (error -7).");
			logCommand("Set mechanical tilt angle - No connection");
			// The listener is removed before disconnecting so that this deliberate drop does not
			// trigger the -8 handler.
			refBTSConnection.removeConnectionInfoListener(connectionListener);
			disconnect();
			logWriter.closeWriters();
			exit(-7);
		}

		// On the normal path the listener is also removed first, so the final disconnect ends with
		// exit code 0 rather than -8.
		refBTSConnection.removeConnectionInfoListener(connectionListener);
		disconnect();
		logWriter.closeWriters();
		exit(0);
	}
}

/*
 * Applies a parameter change across a list of base stations, starting one thread per attempt and
 * keeping at most maxConcurrentSites of them running. The file-based overloads read addresses with
 * readIPAddresses, and the id/value overload packs its lists into RADParam objects, so every path
 * ends in the list-and-RADParam overload. Each worker borrows an idle ChangeLoggingLevelSingle
 * from a shared pool or makes a new one, calls change, and updates the shared counters under the
 * instance lock. After all sites finish, a summary of the counts is written to a text file in the
 * working directory.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.Tool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ChangeLoggingLevelImpl extends Tool implements ChangeLoggingLevel {

	private String toolVersion = " Tool version 2.2";

	/**
	 * ongoing counts running workers and count counts sites not yet finished. Both are volatile
	 * because the dispatching thread polls them while workers change them under the instance lock.
	 */
	private volatile int ongoing = 0;
	private volatile int count = 0;
	/**
	 * This is the default limit on parallel sites, replaced only when a positive max is passed.
	 */
	private int maxConcurrentSites = 10;

	/**
	 * These tallies are incremented by worker threads under the instance lock and read once at the
	 * end for the summary.
	 */
	private int connectedCount = 0;
	private int loginFailedCount = 0;
	private int reservedCount = 0;
	private int resetCount = 0;

	private Date start, end;

	// New line
	private static final String LF = System.getProperty("line.separator");
	/**
	 * Gives the day stamp in the summary file name as day, month and four-digit year with no
	 * separators.
	 */
	private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");

	public ChangeLoggingLevelImpl(String logFile) {
		super(logFile);
	}

	@Override
	public void changeLoggingLevel(String IPFileName, Map<String, String> credentials, int max, List<String> btsSwSc_filter, List<Integer> paramIds, List<Integer> values, boolean permanent, ApplicationType applicationType, int delay) {
		try {
			List<BTSInformation> btsInformations = readIPAddresses(IPFileName);
			changeLoggingLevel(btsInformations, credentials, max, btsSwSc_filter, paramIds, values, permanent, applicationType, delay);
		} catch (IOException ioE) {
			// If the address file can't be read, an error-only LogWriter records the failure and
			// is closed at once, and no site is contacted.
			logWriter = new LogWriter(errorLogPath, true, null, true);
			logWriter.logInfo(applicationType + toolVersion);
			logWriter.logError(applicationType + " failed. Cannot read ip file " + IPFileName + ": " + ioE);
			logWriter.closeWriters();
		}
	}

	@Override
	public void changeLoggingLevel(String IPFileName, Map<String, String> credentials, int max, List<RADParam> radParamsList, boolean permanent, ApplicationType applicationType, int delay) {
		try {
			List<BTSInformation> btsInformations = readIPAddresses(IPFileName);
			changeLoggingLevel(btsInformations, credentials, max, radParamsList, permanent, applicationType, delay);
		} catch (IOException ioE) {
			logWriter = new LogWriter(errorLogPath, true, null, true);
			logWriter.logInfo(applicationType + toolVersion);
			logWriter.logError(applicationType + " failed. Cannot read ip file " + IPFileName + ": " + ioE);
			logWriter.closeWriters();
		}
	}

	@Override
	public void changeLoggingLevel(List<BTSInformation> btsInformations, Map<String, String> credentials, int max, List<String> btsSwSc_filter, List<Integer> paramIds, List<Integer> values, boolean permanent, ApplicationType applicationType, int delay) {
		// Builds one RADParam per id/value pair by index, so values must be at least as long as
		// paramIds and btsSwSc_filter must not be empty. A shorter filter list falls back to its
		// first entry, so ids [1,2,3] with filters [A,B] give A, B, A.
		List<RADParam> l = new ArrayList<RADParam>();
		for (int i = 0; i < paramIds.size(); i++) {
			l.add(new RADParam(paramIds.get(i), values.get(i), i < btsSwSc_filter.size() ? btsSwSc_filter.get(i) : btsSwSc_filter.get(0)));
		}

		changeLoggingLevel(btsInformations, credentials, max, l, permanent, applicationType, delay);
	}

	@Override
	public void changeLoggingLevel(List<BTSInformation> btsInformations, Map<String, String> credentials, int max, List<RADParam> radParamsList, boolean permanent, ApplicationType applicationType, int delay) {
		myDelay = delay;
		if (max>0) {
			maxConcurrentSites = max;
		}
		// This one LogWriter is shared with every worker thread and closed only after all workers
		// have finished.
		logWriter = new LogWriter(errorLogPath, true, logPath, false);
		logWriter.setErrorBufferText(LF + "Errors when getting files, " + new Date());
		logWriter.logInfo(applicationType + toolVersion);

		count = btsInformations.size();
		final List<ChangeLoggingLevelSingle> changers = new ArrayList<ChangeLoggingLevelSingle>();

		start = new Date();
		// The list is swept repeatedly, so a site whose attempt ended unconnected with retries
		// left is started again on a later pass.
		while (count > 0) { // count=sites not finished yet, ongoing=concurrent sites in
							// transaction
			for (final BTSInformation btsInformation : btsInformations) {
				// Sleeps in one-second steps while the limit is reached, or while every unfinished
				// site already has a worker (ongoing == count), so the sweep doesn't race past
				// sites it can't start.
				while (count > 0 && (ongoing > (maxConcurrentSites - 1) || ongoing == count)) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
				if (btsInformation != null) {
					// The busy flag is set and the retry count decremented on this thread before
					// the worker starts, so a later sweep cannot start a second worker for the
					// same site.
					if (btsInformation.getRetryCount()>0 && !btsInformation.isOngoing()) {
						synchronized (this) {
							ongoing++;
						}
						btsInformation.setOngoing(true);
						btsInformation.setRetryCount(btsInformation.getRetryCount()-1);
						
						final List<RADParam> params = radParamsList;
						synchronized (changers) {
							final ApplicationType type = applicationType;
							new Thread() {
								@Override
								public void run() {
									String address = btsInformation.getBTSAddress();
									try {
										ChangeLoggingLevelSingle cll = null;
										synchronized (changers) {
											// Takes the last idle instance found and removes it
											// from the pool while it is in use, or makes a new one
											// if none is idle. The instance goes back to the pool
											// after change returns.
											for (ChangeLoggingLevelSingle c : changers) {
												if (!c.isOngoing()) {
													cll = c;
												}
											}
											if (cll == null) {
												cll = new ChangeLoggingLevelSingle();
											} else {
												changers.remove(cll);
											}
										}
										ChangeResults result = cll.change(logWriter, params, permanent, applicationType, address, btsInformation.getUserName(), btsInformation.getPassword(), credentials);
										synchronized (changers) {
											changers.add(cll);
										}
										// A connection clears the retries so the site finishes
										// after this attempt. connectedCount counts connections,
										// and resetCount counts only those whose change was
										// confirmed.
										if (result.isConnected()) {
											btsInformation.setRetryCount(0);
											synchronized (ChangeLoggingLevelImpl.this) {
												connectedCount++;
											}
											if (result.isOk()) {
												logWriter.logInfo(type + " change successful in " + address);
												synchronized (ChangeLoggingLevelImpl.this) {
													resetCount++;
												}
											} else {
												logWriter.logError(type + " change failed in " + address);
											}
										} else {
											// With no retries left, a reserved or login-failed
											// result is tallied. With retries left, only a login
											// failure ends the site early by zeroing the retries,
											// while a reserved or unreachable site waits for
											// another sweep.
											if (btsInformation.getRetryCount()==0) {
												synchronized (ChangeLoggingLevelImpl.this) {
													if (result.isReserved()) {
														reservedCount++;
													} else if (!result.isLoggedIn()) {
														loginFailedCount++;
													}
												}
											} else if (!result.isLoggedIn()) {
												btsInformation.setRetryCount(0);
												synchronized (ChangeLoggingLevelImpl.this) {
													loginFailedCount++;
												}
											}
										}
									} catch (Exception e) {
										logWriter.logError("Unexpected error during a connection to " + address + ": " + e);
										Logger.getLogger(this.getClass()).fatal("Unexpected error during a connection to " + address, e);
									}
									// This block runs after an Exception too, so ongoing drops and
									// the site is released. count falls only when no retries
									// remain, so a failure with retries left leads to another
									// attempt.
									synchronized (ChangeLoggingLevelImpl.this) {
										ongoing--;
										btsInformation.setOngoing(false);
										if (btsInformation.getRetryCount()==0) {
											count--;
										}
									}
								}
							}.start();
						}
					}
				} else {
					synchronized (this) {
						count--;
					}
				}
			}
		}
		// Waits until no worker is running before the tallies are read.
		while (ongoing > 0) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		end = new Date();

		StringBuilder sb = new StringBuilder();
		sb.append("Started " + start + LF);
		sb.append("Ended " + end + LF);
		sb.append(LF);
		sb.append("Total sites    " + btsInformations.size() + LF);
		sb.append("Connected      " + connectedCount + LF);
		sb.append("Params changed " + resetCount + LF);
		sb.append("Reserved       " + reservedCount + LF);
		sb.append("Login failed   " + loginFailedCount + LF);
		// Unreachable is derived, not counted: 20 sites with 15 connected, 2 login failed and 1
		// reserved give 2.
		sb.append("Unreachable    " + (btsInformations.size() - connectedCount - loginFailedCount - reservedCount));

		try {
			// The file is named by the current day and overwrites an earlier file from the same
			// day. A write failure is logged and doesn't stop the closing log lines.
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new File("ChangeRADParamsSummary_" + DATE_FORMAT.format(new Date()) + ".txt"), false)));
			out.print(sb.toString());
			out.close();
		} catch (Exception e) {
			logWriter.logInfo("Failed to create results file.");
			Logger.getLogger(this.getClass()).error("Failed to save results file", e);
		}

		logWriter.logInfo("Operations finished.");
		logWriter.closeWriters();
	}

}

/*
 * Updates software on a list of BTSs with a bounded number of worker threads, then writes a
 * summary file and ends the JVM. All three public update methods, taking an IP file, a single
 * address or a list, lead into the private update. That method unpacks the package, finds the
 * targetbd file and sweeps the list repeatedly, starting one thread for each eligible site.
 * Workers borrow SWUpdateSingle objects from a pool guarded by its own lock and change the shared
 * counters while holding the instance lock. The dispatcher polls once a second for free slots and
 * for completion, and a normal run ends in System.exit rather than returning.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SWUpdateImpl extends Tool implements SWUpdate{
	
	private static String TOOL_NAME = "SW Update Tool";
	private static String VERSION = "2.0";
	/**
	 * These counters are changed by worker threads while holding the instance lock.
	 */
	private volatile int ongoing = 0;
	/**
	 * Number of sites not yet finished; the sweep loop runs until it reaches zero.
	 */
	private volatile int count = 0;
	/**
	 * Defaults to 10 and is replaced only by a positive max.
	 */
	private int maxConcurrentSites = 10;
	/**
	 * These tallies feed the summary, whose Unreachable line is derived from them.
	 */
	private volatile int connectedCount = 0;
	private volatile int loginFailedCount = 0;
	private volatile int reservedCount = 0;
	private volatile int updateCount = 0;
	private volatile int resetCount = 0;
	private Date start;
	private Date end;
	private static final String LF = System.getProperty("line.separator");
	/**
	 * Used only on the dispatching thread, when the summary file is named.
	 */
	private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");
	/**
	 * Relative to the working directory; it is removed before unzipping and again after the run.
	 */
	private static final String TOOL_TEMP_DIR = "tooltemp";

	public SWUpdateImpl(String logFileName) {
		super(logFileName);
	}

	public void update(String ipFile, boolean reset, int max, String targetbd,  Map <String, String> nssCredentials) {
		List<BTSInformation> btsInformations = new ArrayList <BTSInformation>();
		try {
			// If reading fails the list stays empty, so the run writes an all-zero summary and
			// exits with status 1.
			btsInformations = readIPAddresses(ipFile);
		} catch (Exception e) {
			logWriter = new LogWriter(errorLogPath, true, null, true);
			logWriter.logInfo(TOOL_NAME + " version " + VERSION);
			logWriter.logError("Cannot read IP address file " + ipFile + ": " + e);
			logWriter.closeWriters();
			Logger.getLogger(getClass()).error("Cannot read IP address file " + ipFile+":", e);
		}
		try {
			update(btsInformations, reset, max, targetbd, nssCredentials);
		}catch (Exception e) {
			logWriter.logError("Unexpected error: " + e);
			logWriter.closeWriters();
			Logger.getLogger(getClass()).error("Unexpected error:", e);
		}
	}
	
	public void update(String address, String username, String password, boolean reset, String targetbd, SWUpdateListener swListener) {
		List<BTSInformation> btsInformations = new ArrayList <BTSInformation>();
		// Single site: one concurrent worker and an empty credentials map.
		btsInformations.add(new BTSInformation(address, username, password));
		try {
			update(btsInformations, reset, 1, targetbd, new HashMap<String, String>(), swListener);
		}catch (Exception e) {
			logWriter.logError("Unexpected error: " + e);
			logWriter.closeWriters();
			Logger.getLogger(getClass()).error("Unexpected error:", e);
		}
	}
	

	public void update(List<BTSInformation> btsInformations, boolean reset, int max, String targetbd, Map <String, String> nssCredentials) {
		update(btsInformations, reset, max, targetbd, nssCredentials, new SWUpdateAdapter());
	}

	private void update(List<BTSInformation> btsInformations, boolean reset, int max, String swfile, Map <String, String> nssCredentials, final SWUpdateListener swListener) {
		// A max of zero or less keeps the previous limit.
		if (max > 0){
			maxConcurrentSites = max;
		}
		logWriter = new LogWriter(errorLogPath, true, logPath, false);
		logWriter.setErrorBufferText(System.getProperty("line.separator") + "Errors when getting files, " + new Date());
		logWriter.logInfo(TOOL_NAME + " version " + VERSION);
		count = btsInformations.size();
		final List <SWUpdateSingle> updaters = new ArrayList <SWUpdateSingle>();
		final boolean boReset = reset;
		start = new Date();
		// Null when unzipping fails or no targetbd file is found; the sweep loop is then skipped
		// and the run goes straight to the summary.
		File targetbd = unzipSWPackage(new File(swfile));
		// Each sweep retries sites that still have retries left after a failed attempt, until
		// every site is finished.
		while (targetbd != null && count > 0){
			for (final BTSInformation btsInformation : btsInformations){
				// Waits while all slots are busy (ongoing >= max) or while every unfinished site
				// already has a worker; e.g. with 3 sites left and 3 ongoing it sleeps, and with 2
				// ongoing it continues.
				while(count > 0 && (ongoing > maxConcurrentSites - 1 || ongoing == count)){
					try {
						Thread.sleep(1000);
					} catch (Exception e) {}
				}
				if (btsInformation != null){
					// Skips sites that are finished (retry count zero) or in flight; each attempt
					// uses up one retry.
					if (btsInformation.getRetryCount() > 0 && !btsInformation.isOngoing()){
						// Raised on the dispatching thread before the worker starts, so the
						// throttle above sees the new worker at once.
						synchronized (this) { ongoing++; }
						btsInformation.setOngoing(true);
						btsInformation.setRetryCount(btsInformation.getRetryCount() - 1);
						// The worker's own pool lock below blocks until the dispatcher leaves this
						// block after starting the thread.
						synchronized(updaters) {
						new Thread() {
							public void run() {
								String address = btsInformation.getBTSAddress();
								try {
									SWUpdateSingle swu = null;
									// Takes the last idle updater found and removes it from the
									// pool so no other worker picks it up; otherwise a new one is
									// created.
									synchronized(updaters) {
									for (SWUpdateSingle s : updaters){
										if (!s.isOngoing()){
											swu = s;
										}
									}
									if (swu == null){
										swu = new SWUpdateSingle();
									}else{
										updaters.remove(swu);
									}
									}
									SWUpdateResults result;
									try {
										result = swu.update(logWriter, boReset, targetbd, address, btsInformation.getUserName(), btsInformation.getPassword(), nssCredentials, swListener);
									} finally {
										// The updater goes back into the pool even if update
										// throws.
										synchronized(updaters) {
											updaters.add(swu);
										}
									}
									if (result.isConnected()){									
										// Any connected attempt ends retrying for this site,
										// whether or not the update succeeded.
										btsInformation.setRetryCount(0);
										synchronized (SWUpdateImpl.this) { connectedCount++; }
										if (result.isUpdateOk()){
											synchronized (SWUpdateImpl.this) { updateCount++; }
											swListener.updateFinished();
											if (result.isResetOk()){
												synchronized (SWUpdateImpl.this) { resetCount++; }
											}
										}else{
											swListener.updateFailed();
										}
									}else{
										// On the last attempt a reserved site or a failed login is
										// counted; other failures show up only in the derived
										// Unreachable figure.
										if (btsInformation.getRetryCount() == 0){
											if (result.isReserved()){
												synchronized (SWUpdateImpl.this) { reservedCount++; }
											}else if (!result.isLoggedIn()){
												synchronized (SWUpdateImpl.this) { loginFailedCount++; }
											}
										}else{
											// A login failure with retries left stops retrying at
											// once, while reserved or unreachable sites stay
											// eligible for later sweeps.
											if (!result.isLoggedIn()){
												btsInformation.setRetryCount(0);
												synchronized (SWUpdateImpl.this) { loginFailedCount++; }
											}
										}
									}
								}catch (Exception e) {
									logWriter.logError("Unexpected error during a connection to " + address + ": " + e);
									Logger.getLogger(getClass()).fatal("Unexpected error during a connection to " + address, e);
								}
								// Reached even after an exception, so the slot is always freed;
								// count drops only when the site has no retries left.
								synchronized (SWUpdateImpl.this) { ongoing--; }
								btsInformation.setOngoing(false);
								if (btsInformation.getRetryCount() == 0){
									synchronized (SWUpdateImpl.this) { count--; }
								}
							};
						}.start();
						}
					}

				}else{
					synchronized (this) { count--; }
				}			
			}
		}
		// Lets the workers still running finish before the summary is built.
		while (ongoing > 0){
			try {
				Thread.sleep(1000);
			} catch (Exception e) {}
		}
		end = new Date();
		File dir = new File(TOOL_TEMP_DIR);
		if (dir.exists()){
			PFileUtils.delete(dir);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("Started ").append(start).append(LF);
		sb.append("Ended ").append(end).append(LF).append(LF);
		sb.append("Total sites   ").append(btsInformations.size()).append(LF);
		sb.append("Connected     ").append(connectedCount).append(LF);
		sb.append("SW updated    ").append(updateCount).append(LF);
		sb.append("Reset         ").append(resetCount).append(LF);
		sb.append("Reserved      ").append(reservedCount).append(LF);
		sb.append("Login failed  ").append(loginFailedCount).append(LF);
		// Derived by subtraction, e.g. 10 sites with 6 connected, 2 failed logins and 1 reserved
		// gives 1 unreachable.
		sb.append("Unreachable   ").append(btsInformations.size() - connectedCount - loginFailedCount - reservedCount);
		//write results
		try {
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new FileWriter(new File("SWUpdateSummary_" + DATE_FORMAT.format(new Date()) + ".txt"), false)));
			out.print(sb.toString());
			out.close();
		}catch (Exception e) {
			logWriter.logInfo("Failed to create results file.");
			Logger.getLogger(getClass()).error("Failed to save results file", e);
		}
		logWriter.logInfo("Operations finished.");
		logWriter.closeWriters();
		// Exit status is 0 if at least one site was updated, otherwise 1.
		System.exit(updateCount > 0 ? 0 : 1);
	}
	
	private File unzipSWPackage (File swfile){
		// Only names ending in .zip, ignoring case, are unpacked; anything else is used directly
		// as the targetbd.
		if (swfile.getName().toLowerCase().endsWith(".zip")){
			File dir = new File (TOOL_TEMP_DIR);
			if (dir.exists()){
				PFileUtils.delete(dir);
			}
			// An existing directory is accepted even when mkdir returns false.
			if (dir.mkdir() || dir.exists()){
				try {
					PFileUtils.unZip(swfile, dir);
					return getTargetBD(dir.listFiles());
				}catch (Exception e) {
					logWriter.logError("Failed to unzip software package.");
					Logger.getLogger(getClass()).error("Failed to unzip SW package", e);
					return null;
				}
			}else{
				logWriter.logError("Failed to create temporary directory.");
				Logger.getLogger(getClass()).error("Failed to create temp dir");
				return null;
			}
		}else{
			return swfile;
		}
	}
	
	/**
	 * Depth-first search in listFiles order that returns the first file whose name contains
	 * "targetbd" (ignoring case), or null if none matches.
	 */
	private File getTargetBD(File[] files){
		for (File file : files){
			if (file.isDirectory()){
				File f2 = getTargetBD(file.listFiles());
				if (f2 != null){
					return f2;
				}
			}else{
				if (file.getName().toLowerCase().contains("targetbd")){
					return file;
				}
			}
		}
		return null;
	}

}

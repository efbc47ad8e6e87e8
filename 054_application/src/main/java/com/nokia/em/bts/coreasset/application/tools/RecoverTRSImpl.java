/*
 * Runs TRS recovery on a list of BTSs, one thread per site, with at most maxConcurrentSites
 * running at once, then writes a summary file and exits the JVM. Both public recover overloads
 * build the list, from one address or from a file, and pass it to the list version. count,
 * ongoing, successCount and the dates are base fields; the threads change them while holding the
 * getters lock. Finished RecoverTRSSingle objects are kept in getters and reused.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.ToolImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Handles TRS recovery from multiple sites
 *
 */
public class RecoverTRSImpl extends ToolImpl implements
		RecoverTRS {

	@Override
	public String getName() {
		return "TRS Recovery Tool";
	}

	@Override
	public String getVersion() {
		return "1.1";
	}

	@Override
	public String getFilePrefix() {
		return "RecoveryTRS";
	}

	/**
	 * Used as the last line of the summary file.
	 */
	@Override
	public String getResults() {
		return "Recovered     " + successCount;
	}
	
	public RecoverTRSImpl(String logFileName, String reportDirectory) {
		super(logFileName, reportDirectory);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.application.tools.RecoverTRS#recover(java.util.Map, int, java.lang.String)
	 */
	public void recover(Map<String, String> credentials, int maxThreads, String ipAddresses) {
		// Empty user name and password make RecoverTRSSingle use the first entry of credentials.
		try {
	    	List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
	    	btsInformations.add(new BTSInformation(ipAddresses, "", ""));
			recover(btsInformations, credentials, maxThreads);
		} catch (Exception e) {
	    	logWriter.logError("Unexpected error: " + e);
	    	logWriter.closeWriters();
	    	Logger.getLogger(getClass()).error("Unexpected error:", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.application.tools.RecoverTRS#recover(java.lang.String, java.util.Map, int)
	 */
	public void recover(String filename, Map<String, String> credentials, int maxThreads) {
    	List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
		try {
			// A read failure is logged and the writers closed; the method returns without exiting
			// the JVM.
			btsInformations = readIPAddresses(filename);
		} catch (Exception e) {
			logWriter.logError("Cannot read IP address file " + filename + ": " + e);
			logWriter.closeWriters();
			Logger.getLogger(getClass()).error("Cannot read IP address file " + filename + ":", e);
			return;
		}
		try {
			recover(btsInformations, credentials, maxThreads);
		} catch (Exception e) {
	    	logWriter.logError("Unexpected error: " + e);
	    	logWriter.closeWriters();
	    	Logger.getLogger(getClass()).error("Unexpected error:", e);
		}
	}
	
	/**
	 * A maxThreads of zero or less keeps the base default limit.
	 */
	public void recover(List<BTSInformation> btsInformations, Map<String, String> credentials, int maxThreads) {
		if (maxThreads > 0) {
			maxConcurrentSites = maxThreads;
		}
		// count holds sites not yet finished; the outer loop keeps passing over the list until it
		// reaches zero.
		count = btsInformations.size();

		final List<RecoverTRSSingle> getters = new ArrayList<RecoverTRSSingle>();
    	start = new Date();

    	while (count > 0) {    		
        	for (final BTSInformation btsInformation: btsInformations) {
				
				// Sleeps in 1 s steps while the limit is reached or every unfinished site is
				// already running. With a limit of 5 and 5 running it waits; with count 3 and
				// ongoing 3 nothing is left to start.
				while ((count > 0) && ((ongoing > maxConcurrentSites - 1) || (ongoing == count))) {
					try { Thread.sleep(1000); } catch (Exception e) {}
				}
				if (btsInformation != null) {
				
					// The retry count drops on start and the thread sets it to 0 once recover
					// returns. If recover throws, the reduced count stays, and a site with retries
					// left is started again on a later pass.
					if ((btsInformation.getRetryCount() > 0) && !btsInformation.isOngoing()) {
						synchronized (getters) {
							// Raised before the thread starts so the throttle above sees it at
							// once.
							ongoing++;
						}
						btsInformation.setOngoing(true);
						btsInformation.setRetryCount(btsInformation.getRetryCount() - 1);
						
						// Start the connection
						synchronized (getters) {
							new Thread() {
								public void run() {
									String address = btsInformation.getBTSAddress();
									try {
										// Find a free recovery connection
										RecoverTRSSingle rt = null;
										// Takes the last pooled instance not marked ongoing and
										// removes it while in use, or creates a new one; it is
										// added back after recovery.
										synchronized (getters) {
											for (RecoverTRSSingle r: getters) {
												if (!r.isOngoing()) {
													rt = r;
												}
											}
											// No recovery connection available, create a new one
											if (rt == null) {
												rt = new RecoverTRSSingle();
											} else {
												getters.remove(rt);
											}
										}
										
										// Start recovery
										RecoverTRSResults result = rt.recover(logWriter, address, btsInformation.getUserName(), btsInformation.getPassword(), credentials);
										synchronized (getters) {
											getters.add(rt);
										}
										btsInformation.setRetryCount(0);
										if (result.isOk()) {
											synchronized (getters) {
												successCount++;
											}
										}
										
									} catch (Exception e) {
										logWriter.logError("Unexpected error during a connection to " + address + ": " + e);
										Logger.getLogger(getClass()).fatal("Unexpected error during a connection to " + address, e);
									}
									// count drops only when the site has no retries left, so sites
									// to be retried keep the loop going.
									synchronized (getters) {
										ongoing--;
										btsInformation.setOngoing(false);
										if (btsInformation.getRetryCount() == 0) {
											count--;
										}
									}
								}
							}.start();
						}
					}
				}
				else {
					// This IP address is blank, reduce count right away
					synchronized (getters) {
						count--;
					}
				}
        	}
    	}
		
   		// Wait until all ongoing jobs have the results back
    	while (ongoing > 0) { try{Thread.sleep(1000);} catch(Exception e){} }
    	// Set only after every thread has decremented ongoing.
    	end = new Date();
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append("Started " + start + LF);
    	sb.append("Ended " + end + LF + LF);
    	sb.append("Total sites   " + btsInformations.size() + LF);
    	// Counts every site without a success, including failed recoveries and null entries.
    	sb.append("Unreachable   " + (btsInformations.size() - successCount) + LF);
    	sb.append(getResults());
    	
    	
    	try {
    		// With no summaryDir the file goes to the working directory, named prefix, "Summary_",
    		// formatted date, ".txt".
    		String d = (summaryDir == null) ? "" : (summaryDir + FS);
	        if (!new File(d).exists()) {
	        	new File(d).mkdirs();
	        }
	        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new File(d + getFilePrefix() + "Summary_" + DATE_FORMAT.format(new Date()) + ".txt") , false)));
	        out.print(sb.toString());
	        out.close();
    	} catch (Exception e) {
    		logWriter.logInfo("Failed to create results file.");
    		Logger.getLogger(getClass()).error("Failed to save results file", e);
    	}

    	logWriter.logInfo("Operations finished.");
    	logWriter.closeWriters();
    	
		// Ends the JVM with 0 if at least one site recovered, 1 otherwise; nothing after this call
		// runs.
		System.exit((successCount > 0 ? 0 : 1));
	}
}

/*
 * Runs a test-model start on each base station listed in an address file, then writes a summary
 * file and ends the JVM. The file-based start reads the list with readIPAddresses and passes it to
 * the list-based start. The list-based start launches one background thread per attempt and keeps
 * sweeping the list until the shared count of unfinished sites reaches zero. Each worker reuses an
 * idle StartTestsSingle from a shared pool or adds a new one, and adds its result to the
 * connected, success, reserved and login-failed counters. The caller's thread waits for ongoing to
 * drop to zero before writing the summary.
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

/*
* Tool for starting LTE E-TM1.1 tests on multiple base stations.
*/
@SuppressWarnings("nls")
public class StartTestsImpl extends ToolImpl implements StartTests {
	
	@Override
	public String getName() {
		return "Start Tests Tool";
	}

	@Override
	public String getVersion() {
		return "1.1";
	}

	@Override
	public String getFilePrefix() {
		return "StartTests";
	}

	@Override
	public String getResults() {
		// Built from successCount, so it gives the number of sites whose start was reported ok; it
		// is appended to the summary text.
		return "Started tests "+successCount;
	}

	public StartTestsImpl(String logFileName, String reportDir) {
		super(logFileName,reportDir);
	}

	@Override
	public void start(String ipFile,
			int max,
			Map<String, String> credentials) {	
		List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
		// A read failure logs the error, closes the writers and returns before any site is
		// contacted.
		try {
			btsInformations = readIPAddresses(ipFile);
		} catch (Exception e) {
			logWriter.logError("Cannot read IP address file "+ipFile+": "+e );
			logWriter.closeWriters();
			Logger.getLogger(this.getClass()).error("Cannot read IP address file "+ipFile+":",e);
			return;
		}

		try {
			// Anything thrown by the list-based run is logged and the writers are closed; on the
			// normal path that method exits the JVM itself and does not return here.
			start(btsInformations,max,credentials);
		} catch (Exception e) {
			logWriter.logError("Unexpected error: "+e);
			logWriter.closeWriters();
			Logger.getLogger(this.getClass()).error("Unexpected error:",e);
			return;
		}		
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void start(final List<BTSInformation> btsInformations,int max, Map<String,String> credentials) {
		if(max > 0) {
    		maxConcurrentSites = max;
    	}
    	maxConcurrentSites = 1;
    	// count holds the sites not yet finished; a site is finished when an attempt ends with its
    	// retry count at zero.
    	count = btsInformations.size();
    	final List<StartTestsSingle> starters = new ArrayList<StartTestsSingle>();
		
		start = new Date();
		// The list is swept repeatedly, so a site that still has retries and is not in flight is
		// picked up again on a later pass.
		while(count > 0) {
			for(final BTSInformation btsInformation : btsInformations) {
				// Waits while the number in flight has reached the limit, or while every
				// unfinished site is already in flight, so the sweep does not spin over busy
				// entries. With a limit of 1, ongoing 1 blocks until the worker decrements it.
				while(count > 0 && (ongoing > (maxConcurrentSites-1) || ongoing == count)) {
					try {
						Thread.sleep(1000);
					} catch(Exception e) {
					}
				}
				if(btsInformation != null) {
					// The retry count is decremented before the thread starts, so a site with
					// retry count 2 gets at most two attempts; the ongoing flag stops it being
					// launched twice at once.
					if(btsInformation.getRetryCount() > 0 && !btsInformation.isOngoing()) {
						synchronized(this) {
							ongoing++;
						}
						btsInformation.setOngoing(true);
						btsInformation.setRetryCount(btsInformation.getRetryCount()-1);
						synchronized(starters) {
							new Thread() {
								@Override
								public void run() {
									String address = btsInformation.getBTSAddress();
									try {
										StartTestsSingle st = null;
										// Picks the last idle instance in the pool;
										// StartTestsSingle sets its own ongoing flag for the
										// length of a call.
										for(StartTestsSingle si : starters) {
											if(!si.isOngoing()) {
												st = si;
											}
										}
										if(st == null) {
											st = new StartTestsSingle();
											starters.add(st);
										}
										StartTestsResults result = st.startTests(logWriter,address,btsInformation.getUserName(),btsInformation.getPassword(),credentials);
										// A connection ends retries for the site. Without one,
										// reserved or login-failed is recorded only on the final
										// attempt, except that a login failure on an earlier
										// attempt also ends retries and is counted at once.
										if(result.isConnected()) {
											btsInformation.setRetryCount(0);
											connectedCount++;
											if(result.isOk()) {
												successCount++;
											}
										} else {
											if(btsInformation.getRetryCount() == 0) {
												if(result.isReserved()) {
													reservedCount++;
												} else if(!result.isLoggedIn()) {
													loginFailedCount++;
												}
											} else if(!result.isLoggedIn()) {
												btsInformation.setRetryCount(0);
												loginFailedCount++;
											}
										}
									} catch (Exception e) {
										logWriter.logError("Unexpected error during a connection to "+address+": "+e);
										Logger.getLogger(this.getClass()).fatal("Unexpected error during a connection to "+address,e);
									}
									// Runs after both a result and an exception, so ongoing and
									// the site flag always settle; count drops only when no
									// retries remain.
									synchronized(StartTestsImpl.this) {
										ongoing--;
										btsInformation.setOngoing(false);
										if(btsInformation.getRetryCount() == 0) {
											count--;
										}
									}
								}
							}.start();;
						}
					}
				} else {
					synchronized(this) {
						count--;
					}
				}
			}
		}

		// Waits for the workers started in the last pass, so the counters are complete before they
		// are read.
		while(ongoing > 0) {
			try {
				Thread.sleep(1000);
			} catch(Exception e) {
			}
		}		
		end = new Date();
		
		StringBuilder sb = new StringBuilder();
		sb.append("Started "+start+LF);
		sb.append("Ended "+end+LF+LF);
		sb.append("Total sites   "+btsInformations.size()+LF);
		sb.append("Connected     "+connectedCount+LF);
		sb.append("Reserved      "+reservedCount+LF);
		sb.append("Login failed  "+loginFailedCount+LF);
		// Derived as total minus connected, login-failed and reserved: 10 sites with 6 connected,
		// 2 login failures and 1 reserved gives 1.
		sb.append("Unreachable   "+(btsInformations.size()-connectedCount-loginFailedCount-reservedCount));
		sb.append(getResults());
    	try {
    		// With no summary directory the prefix is empty and the file is written in the working
    		// directory.
    		String d = summaryDir != null ? summaryDir+FS : "";
    		if(!new File(d).exists()) {
    			new File(d).mkdirs();
    		}
	    	// The name is the tool prefix, Summary_, the formatted current time and .txt; false in
	    	// FileWriter overwrites any existing file.
	    	PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new File(d + getFilePrefix() + "Summary_"+DATE_FORMAT.format(new Date())+".txt"),false)));
	    	out.print(sb.toString());
	    	out.close();
		} catch (Exception e) {
			logWriter.logInfo("Failed to create results file.");
			Logger.getLogger(this.getClass()).error("Failed to save results file",e);
		}

    	logWriter.logInfo("Operations finished.");
    	logWriter.closeWriters();
		// Exit status is 0 when at least one site succeeded, otherwise 1.
		System.exit(successCount>0?0:1);
	}

}

/*
 * Stops active tests on each base station in an address file or site list, then writes a summary
 * file and ends the JVM. The list-based stop sweeps the sites repeatedly, launching one background
 * thread per attempt, until the shared count of unfinished sites reaches zero. Each worker reuses
 * an idle StopTestsSingle from a shared pool or adds a new one, and adds its result to the
 * connected, success, reserved and login-failed counters. The caller's thread waits for ongoing to
 * reach zero before writing the summary.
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
* Tool for stopping LTE tests on multiple base stations.
*/
@SuppressWarnings("nls")
public class StopTestsImpl extends ToolImpl implements StopTests {
	
	@Override
	public String getName() {
		return "Stop Tests Tool";
	}

	@Override
	public String getVersion() {
		return "1.1";
	}

	@Override
	public String getFilePrefix() {
		return "StopTests";
	}

	@Override
	public String getResults() {
		// Built from successCount, the number of sites where every stop step reported ok.
		return "Stopped tests "+successCount;
	}

	public StopTestsImpl(String logFileName, String reportDir) {
		super(logFileName,reportDir);
	}

	@Override
	public void stop(String ipFile,
			int max,
			Map<String, String> credentials) {	
		List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
		try {
			btsInformations = readIPAddresses(ipFile);
		} catch (Exception e) {
			logWriter.logError("Cannot read IP address file "+ipFile+": "+e );
			logWriter.closeWriters();
			Logger.getLogger(this.getClass()).error("Cannot read IP address file "+ipFile+":",e);
		}

		try {
			// Anything thrown by the list-based run is logged and the writers closed; on the
			// normal path that method exits the JVM itself.
			stop(btsInformations,max,credentials);
		} catch (Exception e) {
			logWriter.logError("Unexpected error: "+e);
			logWriter.closeWriters();
			Logger.getLogger(this.getClass()).error("Unexpected error:",e);
		}		
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void stop(final List<BTSInformation> btsInformations, int max, final Map<String,String> credentials) {
		if(max > 0) {
    		maxConcurrentSites = max;
    	}
    	maxConcurrentSites = 1;
    	// count holds the sites not yet finished; it drops when an attempt ends with the site's
    	// retry count at zero.
    	count = btsInformations.size();
    	final List<StopTestsSingle> stoppers = new ArrayList<StopTestsSingle>();
		
		start = new Date();
		// Repeated sweeps pick up sites that still have retries and are not in flight.
		while(count > 0) {
			for(final BTSInformation btsInformation : btsInformations) {
				// Waits while the number in flight has reached the limit or equals the unfinished
				// count, so the sweep does not spin over sites that are already running.
				while(count >0 && (ongoing > (maxConcurrentSites-1) || ongoing == count)) {
					try {
						Thread.sleep(1000);
					} catch(Exception e) {
					}
				}
				if(btsInformation != null) {
					// Decrementing before launch caps attempts at the starting retry count, e.g. 3
					// gives at most three; the ongoing flag prevents a second parallel attempt.
					if(btsInformation.getRetryCount() > 0 && !btsInformation.isOngoing()) {
						synchronized(this) {
							ongoing++;
						}
						btsInformation.setOngoing(true);
						btsInformation.setRetryCount(btsInformation.getRetryCount()-1);
						synchronized(stoppers) {
							new Thread() {
								@Override
								public void run() {
									String address = btsInformation.getBTSAddress();
									try {
										StopTestsSingle st = null;
										// Takes the last pooled instance whose own ongoing flag is
										// clear.
										for(StopTestsSingle si : stoppers) {
											if(!si.isOngoing()) {
												st = si;
											}
										}
										if(st == null) {
											st = new StopTestsSingle();
											stoppers.add(st);
										}
										StopTestsResults result =  st.stopTests(logWriter,address,btsInformation.getUserName(),btsInformation.getPassword(),credentials);
										// A connection ends retries. Otherwise reserved or
										// login-failed is counted only on the last attempt, and a
										// login failure on an earlier attempt also ends retries at
										// once.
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
									// Runs after a result or an exception, so ongoing always
									// returns to its earlier value and a finished site is
									// subtracted from count.
									synchronized(StopTestsImpl.this) {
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

		// Polls until every launched worker has finished, so the counters read below are complete.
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
		// Total minus connected, login-failed and reserved: 8 sites with 5, 1 and 1 gives 1
		// unreachable.
		sb.append("Unreachable   "+(btsInformations.size()-connectedCount-loginFailedCount-reservedCount));
		sb.append(getResults());
    	try {
    		String d = summaryDir != null ? summaryDir+FS : "";
    		if(!new File(d).exists()) {
    			new File(d).mkdirs();
    		}
	    	// Overwrites any file with the same prefix, Summary_, formatted time and .txt name.
	    	PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new File(d + getFilePrefix() + "Summary_"+DATE_FORMAT.format(new Date())+".txt"),false)));
	    	out.print(sb.toString());
	    	out.close();
		} catch (Exception e) {
			logWriter.logInfo("Failed to create results file.");
			Logger.getLogger(this.getClass()).error("Failed to save results file",e);
		}

    	logWriter.logInfo("Operations finished.");
    	logWriter.closeWriters();
		// Exit status is 0 only when at least one site stopped successfully.
		System.exit(successCount>0?0:1);
	}

}

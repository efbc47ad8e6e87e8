/*
 * Connects to a base station, loads its configuration and hardware model, then calibrates the
 * requested antenna tilt units in rounds. In each round, one worker thread is started per unit
 * whose ScannedAntennaInterface is not yet in use in that round. The main thread then waits on
 * lockAll until tiltCount drops back to zero, and rounds repeat until every unit has been started.
 * Each worker waits up to 15 seconds for the calibration to be accepted or to fail, then up to
 * TIMEOUT for the unit to report the idle tilting state. It writes a per-unit result file in the
 * log directory and decrements the count. The run ends with disconnect and exit(0), or exits early
 * on disconnection, a reserved result file or a failed connection.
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

/**
 * 	Calibrate Tilt.
 */
public class CalibrateTiltImpl extends Tool implements CalibrateTilt {

	/**
	 * Number of worker threads still running in the current round, guarded by lockAll; each worker
	 * notifies lockAll after decrementing it.
	 */
	private int tiltCount = 0;
	private Object lockAll=new Object();
	/**
	 * Recomputed at the end of each round; the round loop repeats while it is false.
	 */
	private boolean allTilted=false;
	/**
	 * Ids, as strings, of units whose calibration has been started in any round, so a unit is
	 * never started twice.
	 */
	private List<String> tilted=new ArrayList<String>();
	
	/**
	 * Kept in a field so it can be removed from the connection before disconnecting.
	 */
	private ConnectionInfoListener connectionListener;
	
	/**
	 * 5 minutes to wait for a tilt calibration to finish.
	 */
	private static final long TIMEOUT=5*60*1000;

    public CalibrateTiltImpl(String logFile) {
        super(logFile);
    }
	
	@Override
	public void calibrateTilt(final String ipAddress, String user, String pass, int[] tiltIds, int delay) {
        myDelay=delay;
        logWriter = new LogWriter(errorLogPath, true, logPath, true);
        logWriter.logInfo("Calibrate Tilt Tool version 1.5");
        boolean loginOk=connect(ipAddress, user, pass);
        
        // Calibration proceeds only when the connection is up and the login succeeded.
        if (refBTSConnection.isBTSConnected() && loginOk) {
        	// If the link drops at any point during calibration, this listener logs the drop,
        	// closes the writers and ends the process with -8.
        	connectionListener=new ConnectionInfoAdapter(){
            	@Override
            	public void btsDisconnected() {
            		logWriter.logError("Disconnected from '" + ipAddress + "' (error -8).");
        			logCommand("Tilt calibrate - Disconnected");
        			logWriter.closeWriters();
        			exit(-8);
            	}
            	@Override
            	public boolean btsRequestUnsecureConnection() {
            		// a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
            		return false;
            	}
            };
            refBTSConnection.addConnectionInfoListener(connectionListener);
            
            try {
            	refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection, new TimeZoneChangeAdapter());
            	myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
            } catch (Exception e) {
                logWriter.logError("Error in creating BTS Configuration Manager on '" + ipAddress + "'.");
            }
           
            if (!CoreAsset.getNeedsQueryFileTransferProtocol()) {
            	getCommissioningInformation();    	
            }
            
            // Built before the requested ids are looked up in the site cabinet below.
            buildHWModel();

	        // Result files go to the directory of the log file
	        String filePath = "";
	        // With no log path the prefix stays empty, so the files land in the working directory;
	        // with logPath "logs/run.log" the prefix is the absolute logs directory plus a
	        // separator.
	        if (logPath != null && logPath.length() > 0) {
	        	filePath = new File(logPath).getAbsoluteFile().getParent() + System.getProperty("file.separator");
	        }
	        final String path = filePath;
        	List<Unit> units=new ArrayList<Unit>();
        	// Unknown ids are logged and skipped. An existing result file that cannot be written
        	// aborts the whole run with -5 before any calibration starts.
        	for (int i=0;i<tiltIds.length;i++) {
        		Unit unit=site.getCabinet().getUnit(tiltIds[i]);
            	if (unit!=null) {
            		File file = new File(path + ipAddress + "_" + unit.getId() + "_" + unit.getNumber() + ".xml");
                	if (file.exists()) {
        				if (!file.canWrite()) {
        					logWriter.logError("File reserved (error -5).");
        	        		logCommand("Tilt calibrate - File(s) reserved");
        	        		logWriter.closeWriters();
        	        		refBTSConnection.removeConnectionInfoListener(connectionListener);
        	    			disconnect();
        	    			exit(-5);
        				}
        	        }
                	units.add(unit);
            	} else {
            		logWriter.logError("Cannot find tilt " + tiltIds[i]);
            	}
        	}
            
    		List<String> antennas=new ArrayList<String>();
    		do {
    			antennas.clear();
    			tiltCount=0;
            	for (Unit u: units) {
            		// Skips units already started, and any unit sharing an interface with one
            		// started this round. For example, with units 1 and 2 on interface A and unit
            		// 3 on B, round one starts 1 and 3 and round two starts 2.
            		if (tilted.contains(String.valueOf(u.getId())) || antennas.contains(u.getCustomAttributeValue("ScannedAntennaInterface"))) {
						continue;
					}
					
            		tilted.add(String.valueOf(u.getId()));
            		antennas.add(u.getCustomAttributeValue("ScannedAntennaInterface"));
            		final Unit unit=u;
            		
            		// Per-unit state shared by the two listeners and the worker thread;
            		// one-element arrays let the anonymous classes write to it.
            		final Object lock=new Object();
            		final boolean[] timeout=new boolean[1];
            		final boolean[] tiltOk=new boolean[1];
            		final boolean[] idle=new boolean[1];
            		final String[] error=new String[1];
            		error[0]="";
            		
            		// Counted before the thread starts, so the wait loop below cannot see zero too
            		// early.
            		synchronized (lockAll) {
            			tiltCount++;
            		}
            		createEmptyFile(new File(path + ipAddress + "_" + unit.getId() + "_" + unit.getNumber() + ".xml"));
            		// Wakes the worker through lock when the unit reports AntennaTiltingState
            		// idle, which marks the calibration as finished.
            		unit.addObjectChangeListener(new ObjectChangeAdapter(){
        	    		@Override
    					public void objectChanged(BTSConfigObject obj) {
    						if ((obj instanceof Unit) && ("idle".equalsIgnoreCase(((Unit)obj).getCustomAttributeValue("AntennaTiltingState")))) {
    							synchronized (lock) {
    								idle[0] = true;
    								lock.notify();
    							}
    						}    						
    					}	
                	});
                	// The listener object is also the monitor for the acceptance wait; clearing
                	// timeout[0] tells the worker a reply arrived.
                	final AntennaTiltAdapter tiltListener=new AntennaTiltAdapter() {
						@Override
						public void calibrateAccepted() {
							// Clears idle so that an idle state reported before acceptance does
							// not count as completion.
							synchronized(lock) {
								idle[0]=false;
							}
							logWriter.logInfo("Calibrating tilt " + unit.getId() + " started.");
							synchronized(this) {
								timeout[0]=false;
								notify();
							}
						}
						@Override
						public void calibrateFailed(int reason) {
							// Keeps the reason for the result file; the cleared tiltOk makes the
							// worker skip the idle wait.
							error[0]=getErrorReason(reason);
							logWriter.logError("Calibrating tilt " + unit.getId() + " failed.");
							logCommand("Tilt " + unit.getId() + " calibrate - Failed");
							synchronized(this) {
								tiltOk[0]=false;
								timeout[0]=false;
								notify();
							}
						}
                	};
                	new Thread() {
                		@Override
                		public void run() {
                			// Both flags start true; any reply clears timeout, and a failure or a
                			// missing reply clears tiltOk.
                			tiltOk[0]=true;
                			timeout[0]=true;
                			Scenario scenario = myScenarioManager.getAntennaTiltCalibrateScenario(tiltListener, unit.getId(), 0);
                			scenario.execute();
                			
                			synchronized (tiltListener) {
        						try {
        							// One wait only; if no reply comes within 15 seconds,
        							// timeout[0] is still true.
        							tiltListener.wait(15000);
        							if (timeout[0]) {
        								logWriter.logError("Tilt calibrate request timeout with " + unit.getId() + " at '" + ipAddress + "'.");
        			        			logCommand("Tilt " + unit.getId() + " calibrate - Timeout");
        								tiltOk[0]=false;
									}
        						} catch (InterruptedException e) {
        						}
        					}
        					synchronized (lock) {
        						try {
									if (tiltOk[0]) {
										// No wait if idle was already reported; the second check
										// tells a notification apart from the expiry of TIMEOUT.
										if (!idle[0]) {
											lock.wait(TIMEOUT);
										}
										if (!idle[0]) {
				        					logWriter.logError("Tilt calibration timeout with " + unit.getId() + " at '" + ipAddress + "'.");
				        					logCommand("Tilt " + unit.getId() + " calibrate - Timeout");
				        				} else {
				        					logWriter.logInfo("Tilt " + unit.getId() + " calibrated.");
				        					logCommand("Tilt " + unit.getId() + " calibrate - OK");
				        				}
									}
								} catch (Exception e) {							
								}
							}
							
                			// Writes the result file whatever the outcome; the error text stays
                			// empty unless calibrateFailed ran.
                			createFile(ipAddress,unit,error[0]);

                        	synchronized (lockAll) {
                        		tiltCount--;
								lockAll.notify();
			                }
                		}
                	}.start();
            	}
            	if (units.size()>0) {
            		// Rechecks the count after each wake-up, because one notification stands for
            		// only one finished worker out of several.
            		do {
	            		synchronized(lockAll) {
	            			try {
								if (tiltCount>0) lockAll.wait();
							} catch (Exception e) {
							}
	            		}
	            	} while (tiltCount>0);
            	}
            	
            	// A unit skipped for a shared interface is not yet in tilted, which forces another
            	// round.
            	allTilted=true;
        		for (Unit u: units) {
        			if (!tilted.contains(String.valueOf(u.getId()))) allTilted=false; 
        		}
            } while (!allTilted);
        	
        } else {
            logWriter.logError("No Connection to '" + ipAddress + "'.");
			logCommand("Tilt calibrate - No connection");
			refBTSConnection.removeConnectionInfoListener(connectionListener);
			disconnect();
			logWriter.closeWriters();
			exit(-7);
        }
        
	    // Normal end once all rounds have finished.
	    refBTSConnection.removeConnectionInfoListener(connectionListener);
        disconnect();
        logWriter.closeWriters();
    	exit(0);
	}

}

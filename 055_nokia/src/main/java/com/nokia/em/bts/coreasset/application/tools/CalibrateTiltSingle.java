/*
 * Calibrates the antenna tilt units of one BTS one after another and reports how many of them
 * succeeded. run connects when no connection is passed in, finds or builds the site model, and
 * hands each cabinet unit to calibrate. calibrate skips units that are not tilts and ids outside
 * the optional filter. For each tilt it subscribes a state listener, starts the calibrate scenario
 * on a helper thread, and waits for TiltListener to report acceptance or failure. It then waits
 * for TiltStateListener to see the idle state, sharing the fields myTimeouted, myTiltOk and
 * myTiltIdle, which are reset per tilt, and joins the helper before moving on.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.message.DataChangeNotif;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltAdapter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CalibrateTiltSingle extends ToolBase {

    private static final String ARG_IDS = "id";

    private static final String NODE_ID = "_id";
    private static final String NODE_ANTENNA_TILTING_STATE = "AntennaTiltingState";

    private static final String NODEVALUE_STATE_IDLE = "idle";

    private static final String UNIT_TYPE_TILT = "tilt";

    private String myAddress;
    /**
     * A null list means there is no id filter, so every tilt unit is calibrated; otherwise only
     * units whose id is in the list are calibrated.
     */
    private List<Integer> myTiltIds = null;  
    private ScenarioManagerImpl myScenarioManager;
    /**
     * These three flags are shared between the helper thread and the listeners, and calibrate
     * resets them for each tilt. myTimeouted stays true while no acceptance or idle notification
     * has arrived. myTiltOk turns false on any failure. myTiltIdle records an idle notification
     * even when it came before the helper started waiting.
     */
    private boolean myTimeouted;
    private boolean myTiltOk;
    private boolean myTiltIdle;
    
    @Override
    public OperationResult run(ConnectionInformation info, BTSInformation btsInformation, PCmdLineParams args) {
        ConnectionInformation connectionInfo = info;
        parseCommonParamsFrom(args);
        myAddress = btsInformation.getBTSAddress();
        String username = btsInformation.getUserName();
        String password = btsInformation.getPassword();
        Map<String,String> credentials = getCredentialsFrom(args);
        FeedbackResult result = new FeedbackResult(myAddress);
        
        try {
        	// A malformed id list ends the run before any connection is opened, with exit code 3.
        	myTiltIds = getTiltIdsFrom(args.getFirstValue(ARG_IDS));            
        } catch (NumberFormatException nfe) {
        	Console.error("Invalid tilt id");
            result.setOK(false);
            result.setFeedback("Invalid tilt id");
            result.setExitCode(3);
            return result; 
        }
        
        
        
        // The disconnect flag records whether this run opened the connection itself, so only such
        // a connection is closed at the end.
        boolean disconnect = false;
        if (connectionInfo == null) {
        	connectionInfo = connect(myAddress, username, password, credentials);
        	disconnect = true;            
        }        
        if (connectionInfo.isConnected()) {
            BTSConnection connection = connectionInfo.getConnection();
            Site site = connectionInfo.getSite();
            if (site == null) 
                site = buildHWModel(connection);

            result.setOperationalState(getOperationalStateText(site));
            
            if (site != null) {
        		myScenarioManager = new ScenarioManagerImpl(connection);
        		int total = 0;
        		int success = 0;
        		List<Unit> units = site.getCabinet().getUnits();
        		for (Unit unit : units) {
        			// A null result means the unit was skipped, so it counts toward neither total
        			// nor success.
        			Boolean ok = calibrate(unit, connection);
        			if (ok != null) {
        				total++;
        				if (ok)
        					success++;
        			}
        		}
        		// The mismatch is checked first. Total 0 implies success 0, so the empty case
        		// falls through to the next branch. For example, 3 tilts with 2 successes give
        		// "2/3 calibrated" and a failed result.
        		if (total != success) {
        			result.setOK(false);
        			result.setFeedback(success + "/" + total + " calibrated");
        			result.setExitCode(94);
        		} else if (total == 0) {
        			Console.error("No tilts found");
        			result.setOK(false);
        			result.setFeedback("No tilts found");
        			result.setExitCode(95);        			
        		}
        		else {
        			result.setFeedback(success + "/" + total + " calibrated");
        		}
            
            } else {
                Console.error("Failed to get HW data from " + myAddress);
                result.setOK(false);
                result.setFeedback("Failed to get HW data");
                result.setExitCode(96);
            }
            disconnect(connectionInfo, disconnect);
        } else {                   
            createUnconnectedResult(result, connectionInfo);           
        }

        return result;
    }
	
    /**
     * Returns null for units that are not tilts or are filtered out. Otherwise it returns whether
     * the tilt was accepted and then reported idle within the time limit.
     */
    private Boolean calibrate(Unit unit, BTSConnection connection){
		if (!unit.getUnitType().equalsIgnoreCase(UNIT_TYPE_TILT))
			return null;
		if (myTiltIds != null && !myTiltIds.contains(unit.getId()))
			return null;
		myTimeouted = true;
		myTiltOk = true;
		myTiltIdle = false;
		final Unit tilt = unit;
		
		final TiltStateListener tiltStateListener = new TiltStateListener(tilt);
		// The listener is subscribed before the calibrate request, so an idle notification that
		// arrives early is still recorded in myTiltIdle.
		connection.subscribeNotification(tiltStateListener); 
		
		final AntennaTiltListener tiltListener = new TiltListener(tilt);
		Thread t = new Thread() {
			public void run()
			{
				//Try to make sure that calibrate is accepted before proceeding to monitoring tilts state changes
				synchronized (tiltListener) {
	                try {
	                	// The lock on tiltListener is held from execute until wait, so a callback
	                	// on another thread cannot call notify before this thread is waiting.
	                	myScenarioManager.getAntennaTiltCalibrateScenario(tiltListener, tilt.getId(), 0).execute(); 
	    				tiltListener.wait();
	                } catch (Exception e) {
	                	Console.error("Tilt " + tilt.getId() + " calibrate not started in " + myAddress, e);
	                	myTiltOk = false;
	                }							
				}	
				//Wait for idle state
				if (myTiltOk) {
					// This is the same lock that TiltStateListener takes on the unit, so reading
					// myTiltIdle and starting the wait cannot miss its notify.
					synchronized (tilt) {
						// Set again because calibrateAccepted cleared it; from here only the idle
						// notification may clear it, also one that came before this point.
						myTimeouted = !myTiltIdle;
						try {
							// Waits at most 4 * 60 * 1000 ms (four minutes) plus myTimeout; if
							// myTimeouted is still true afterwards, no idle notification arrived
							// in time.
							if (myTimeouted)
								tilt.wait(4 * 60 * 1000 + myTimeout);
							if (myTimeouted) {
								Console.error("Tilt " + tilt.getId() + " calibrate timeout in " + myAddress);
			                	myTiltOk = false;				
							} else {
								Console.info("Tilt " + tilt.getId() + " calibrate finished in " + myAddress);								
							}
						} catch (InterruptedException e) {
		                	Console.error("Tilt " + tilt.getId() + " calibrate failed in " + myAddress, e);
		                	myTiltOk = false;
						}
					}															
				}
			}
		};
		t.start();
		//Wait for the thread to finish before proceeding
		try {
			// Blocks until the helper finishes. An interrupt here is swallowed, and the current
			// value of myTiltOk is returned.
			t.join();
		} catch (InterruptedException e1) {
		}
		// Unsubscribed after every tilt, whatever the outcome, so listeners of earlier tilts do
		// not accumulate on the connection.
		connection.unsubscribeNotification(tiltStateListener); 
    	return myTiltOk;
    }
        
    /**
     * Splits a comma-separated id list. StringTokenizer drops empty tokens, so "1,,3" gives [1,
     * 3]. No argument returns null, and a token such as " 3" or "x" throws NumberFormatException.
     */
    private List<Integer> getTiltIdsFrom(String ids) throws NumberFormatException {
    	if (ids == null) 
    		return null;
    	List<Integer> tiltIds = new ArrayList<Integer>();
        StringTokenizer tokenizer = new StringTokenizer(ids, ",");
        while (tokenizer.hasMoreTokens()) {
        	tiltIds.add(Integer.valueOf(tokenizer.nextToken()));
        }
        return tiltIds;    	
    }
    
    /**
     * Receives the calibrate scenario's accept or fail callback and wakes the helper waiting on
     * this listener; a failure also marks the tilt as not ok.
     */
    private final class TiltListener extends AntennaTiltAdapter {
		private final Unit myUnit;
		
		private TiltListener(Unit unit) {
			myUnit = unit;
		}
			
		public void calibrateAccepted() {
			Console.info("Tilt " + myUnit.getId() + " calibrate started in " + myAddress);
			synchronized (this) {
				myTimeouted = false;
				notify();
			}
		}
		public void calibrateFailed(int reason) {
			Console.error("Tilt " + myUnit.getId() + " calibrate not started in " + myAddress);
			synchronized (this) {
				myTiltOk = false;
				myTimeouted = false;
				notify();
			}
		}		
    }
    
    private final class TiltStateListener implements BTSNotificationListener {
		private final Unit myUnit;
		
		private TiltStateListener(Unit unit) {
			myUnit = unit;
		}
		
		@Override
		public void btsNotificationReceived(BTSMessage message) {
			if (message instanceof DataChangeNotif) {
				DataChangeNotif notif = (DataChangeNotif) message;
				if (notif.getConfigObjectType() == 10) {
						checkTiltStateFrom(notif);
				}				
			}				
		}
	
		/**
		 * Requires both the unit's _id and an AntennaTiltingState of idle in the same
		 * notification, compared case-insensitively, and reads only nodes that have child content.
		 * A match wakes the helper waiting on the unit.
		 */
		private void checkTiltStateFrom(DataChangeNotif notif) {
			NodeList list = notif.getConfigObjectData();
			boolean idOK = false;
			boolean stateOK = false;
			for (int i = 0; i < list.getLength(); ++i) {
				Node node = list.item(i);
				if (node.hasChildNodes()) {
					String name = node.getNodeName();
					String value = node.getFirstChild().getNodeValue();
					if (NODE_ID.equalsIgnoreCase(name) && value.equalsIgnoreCase(String.valueOf(myUnit.getId()))) {
						idOK = true;					
					} 
					else
						if (NODE_ANTENNA_TILTING_STATE.equalsIgnoreCase(name) && NODEVALUE_STATE_IDLE.equalsIgnoreCase(value)) {
								stateOK = true;
						}
					}	
			}
			if (idOK && stateOK) {
				synchronized (myUnit) {
					myTiltIdle = true;
					myTimeouted = false;
					myUnit.notify();
				}
			}
		}
    }
    
    protected String getDefaultConnectionType() {
		return "write";
	}
}

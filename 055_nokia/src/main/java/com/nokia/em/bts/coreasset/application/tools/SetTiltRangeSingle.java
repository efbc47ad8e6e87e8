/*
 * Sets the minimum and maximum angle of one or more antenna tilt units on a base station, reading
 * comma-separated id, minangle and maxangle lists from the command line. run parses the lists into
 * TiltRange entries, connects if no connection was passed in, gets or builds the Site model, and
 * calls setRange for each entry whose unit exists and has type tilt. setRange runs a worker thread
 * that starts the configure scenario and waits on the TiltListener for acceptance or failure. The
 * worker then waits on the unit until the TiltStateListener reports the idle state. The outcome
 * flags myTimeouted, myTiltOk and myIdle are shared by these three and reset at the start of each
 * setRange call.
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

public class SetTiltRangeSingle extends ToolBase {


	private static final String ARG_MIN_ANGLE = "minangle";
	private static final String ARG_MAX_ANGLE = "maxangle";
	private static final String ARG_ID = "id";
    /**
     * Element names and value that TiltStateListener matches, ignoring case, in the data of state
     * change notifications.
     */
    private static final String NODE_ID = "_id";
    private static final String NODE_ANTENNA_TILTING_STATE = "AntennaTiltingState";
    private static final String NODEVALUE_STATE_IDLE = "idle";
    /**
     * Compared, ignoring case, with Unit.getUnitType() so that ids of other unit kinds are
     * rejected.
     */
    private static final String UNIT_TYPE_TILT = "tilt";

    private String myAddress;

    /**
     * Created once per connected run and read by the worker thread in setRange, so it must be set
     * before the first setRange call.
     */
    private ScenarioManagerImpl myScenarioManager;


    public SetTiltRangeSingle() {
        super();
    }


	/**
	 * {@inheritDoc}
	 */
	@Override
	public OperationResult run(ConnectionInformation connectionInfo, BTSInformation btsInfo,
            PCmdLineParams params) {

		parseCommonParamsFrom(params);

        myAddress = btsInfo.getBTSAddress();

        // Login
        String user = btsInfo.getUserName();
        String password = btsInfo.getPassword();

        Map<String, String> opcoLoginInfoMap = getCredentialsFrom(params);

        FeedbackResult result = new FeedbackResult(myAddress);
        List<TiltRange> tiltIds;
        // Any exception from parsing, such as NumberFormatException for "x" in an id or angle
        // list, ends the run with exit code 3 before connecting.
        try {
            tiltIds = getIdsAndAnglesFrom(params);
        }
        catch (Exception numberFormatEx) {
            Console.error("Invalid angle format");
            result.setOK(false);
            result.setFeedback("Invalid angle format");
            result.setExitCode(3);
            return result;
        }
        // Null means a list was missing or the three lists had different token counts; it also
        // gives exit code 3, without connecting.
        if (tiltIds == null) {
            result.setOK(false);
            result.setFeedback("Missing id or angle information");
            result.setExitCode(3);
            return result;
        }

        boolean terminate = false;
        // Without a caller's connection one is opened here, and terminate tells disconnect that
        // this run opened it.
        if (connectionInfo == null) {
        	connectionInfo = connect(myAddress, user, password, opcoLoginInfoMap);

        	terminate = true;
        }
        if (connectionInfo.isConnected()) {
	        BTSConnection connection = connectionInfo.getConnection();

	        // Build HW Model
        	Site site = connectionInfo.getSite();
        	// A site model already held by the connection information is reused; otherwise the
        	// hardware model is read over the connection, and null means that failed (exit code 96
        	// below).
        	if(site == null) {
        		site = buildHWModel(connection);
        	}
        	result.setOperationalState(getOperationalStateText(site));
			if (site != null) {
				myScenarioManager = new ScenarioManagerImpl(connection);

				int itemCount = 0;
				int okCount = 0;
				for (TiltRange tilt : tiltIds) {
					itemCount++;
					// Entries whose id is unknown or not a tilt unit count in itemCount but not
					// okCount, so they make the run fail.
					Unit tiltUnit = site.getUnit(tilt.getId());
					if (tiltUnit == null) {
						Console.error("Tilt " + tilt.getId() + " not found from " + myAddress);
					}
					else if (!tiltUnit.getUnitType().equalsIgnoreCase(UNIT_TYPE_TILT)) {
						Console.error("Unit " + tilt.getId() + " not tilt in " + myAddress);
					}
					else {				
						if (setRange(tiltUnit, tilt.getMinAngle(), tilt.getMaxAngle(), connection)) {
							okCount++;
						}
					}
				}
				// Two entries with one set give feedback "1/2 set" and exit code 94. Zero entries,
				// as from id ",", reach the second branch because both counts are 0, giving exit
				// code 95.
				if (itemCount != okCount) {
					result.setOK(false);
					result.setFeedback(okCount + "/" + itemCount + " set");
					result.setExitCode(94);
				}
				else if (itemCount == 0) {
					result.setOK(false);
					result.setFeedback("No tilts found");
					result.setExitCode(95);
				}
				else {
					result.setFeedback(okCount + "/" + itemCount + " set");
				}
			}
			else {
				Console.error("Failed to get HW data from " + myAddress);
				result.setOK(false);
				result.setFeedback("Failed to get HW data");
				result.setExitCode(96);
			}
            
            // Disconnect
            disconnect(connectionInfo, terminate);
        }
        else {
            createUnconnectedResult(result, connectionInfo);
        }

		return result;
	}

    /**
     * Pairs the i-th token of each list, so id "3,7", minangle "0,2.5" and maxangle "10,12" yield
     * (3, 0.0, 10.0) and (7, 2.5, 12.0). Returns null on a missing list or differing token counts;
     * a non-numeric token throws NumberFormatException out to run. StringTokenizer skips empty
     * tokens, so "3,,7" counts as two ids.
     */
    private List<TiltRange> getIdsAndAnglesFrom(PCmdLineParams params) {
    	String ids = params.getFirstValue(ARG_ID);
    	String minAngles = params.getFirstValue(ARG_MIN_ANGLE);
    	String maxAngles = params.getFirstValue(ARG_MAX_ANGLE);

    	if (ids == null) {
    		Console.error("Missing id information");
    		return null;
    	}
    	if (minAngles == null) {
    		Console.error("Missing minimum angle information");
    		return null;
    	}
    	if (maxAngles == null) {
    		Console.error("Missing maximum angle information");
    		return null;
    	}
    	StringTokenizer idList = new StringTokenizer(ids, ",");
    	StringTokenizer minAngleList = new StringTokenizer(minAngles, ",");
    	StringTokenizer maxAngleList = new StringTokenizer(maxAngles, ",");
    	if (idList.countTokens() != minAngleList.countTokens() ||
    			minAngleList.countTokens() != maxAngleList.countTokens()) {
    		Console.error("Mismatch between ids and angles");
    		return null;
    	}
    	List<TiltRange> tiltIds = new ArrayList<TiltRange>();
    	while (idList.hasMoreTokens()) {
			tiltIds.add(new TiltRange(Integer.valueOf(idList.nextToken()).intValue(), Float
					.valueOf(minAngleList.nextToken()).floatValue(), Float.valueOf(maxAngleList
					.nextToken()).floatValue()));
    	}
		return tiltIds;
    }

    /**
     * Outcome flags written by the worker thread and by both listeners; setRange resets them at
     * the start of each call.
     */
    private boolean myTimeouted;
    private boolean myTiltOk;
    private boolean myIdle;
    /**
     * Returns true only if the configure scenario was accepted and an idle notification for this
     * unit arrived within 60000 ms plus myTimeout. The caller blocks in join while the worker
     * waits, so tilts are processed one at a time.
     */
    private boolean setRange(final Unit unit, final float minAngle, final float maxAngle,
    		final BTSConnection connection) {
    	// myTimeouted starts true so that a missing idle notification counts as a timeout; myIdle
    	// starts false so an idle flag from an earlier unit does not carry over.
    	myTimeouted = true;
    	myTiltOk = true;
    	myIdle = false;
        BTSNotificationListener tiltStateListener = new TiltStateListener(unit);
        // The state listener is subscribed before the scenario runs, so an idle notification that
        // comes soon after acceptance is still seen.
        connection.subscribeNotification(tiltStateListener);
    	final AntennaTiltListener tiltListener = new TiltListener(unit);
        // Starts the configuration and waits for its acceptance, then for the tilt to become idle
        Thread t = new Thread() {
			@Override
			public void run() {
				// The worker holds the listener's monitor from execute until wait releases it, so
				// a callback from another thread that arrives meanwhile blocks on that monitor and
				// its notify is not lost.
				synchronized (tiltListener) {
					try {
			    		myScenarioManager.getAntennaTiltConfigureScenario(tiltListener, unit.getId(), minAngle, maxAngle).execute();
			    		tiltListener.wait();
					}
					catch (Exception e) {
						// A failure to create or execute the scenario, or an interrupted wait,
						// marks this tilt failed and skips the idle wait.
						Console.error("Tilt " + unit.getId() + " range set not started in " +
								myAddress, e);
						myTiltOk = false;
					}
				}
				// myTiltOk is also false after configuringFailed, so the idle wait runs only after
				// acceptance.
				if (myTiltOk) {
					synchronized (unit) {
						// Reset from myIdle so only the idle notification from TiltStateListener can
						// mark this phase as finished; the acceptance callback has already cleared it once.
						myTimeouted = !myIdle;
						try {
							if (myTimeouted) {
								// Releases the unit monitor so TiltStateListener can set the flags
								// and notify; the limit is 60000 ms plus the inherited myTimeout.
								unit.wait(60000 + myTimeout);
							}
							// Still true after the wait means no idle notification cleared it
							// before the limit.
							if (myTimeouted) {
								Console.error("Tilt " + unit.getId() + " range set timeout in " +
										myAddress);
								myTiltOk = false;
							}
							else {
								Console.info("Tilt " + unit.getId() + " range set finished in " +
										myAddress);
							}
						}
						catch (InterruptedException e) {
							Console.error("Tilt " + unit.getId() + " range set failed in " +
									myAddress, e);
							myTiltOk = false;
						}
					}
				}
			}
        };
		t.start();
		try {
			// The main thread waits until the worker thread has ended.
			t.join();
		}
		catch (Exception e) {
		}
		return myTiltOk;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected String getDefaultConnectionType() {
        // Requests a connection of type "write", used here to change tilt ranges.
        return "write";
    }

    /**
     * Receives the configure scenario's outcome; each callback clears myTimeouted and notifies
     * under its own monitor, waking the worker in setRange's first wait. configuringFailed also
     * clears myTiltOk so the idle wait is skipped.
     */
    private final class TiltListener extends AntennaTiltAdapter {

        private final Unit myUnit;

        private TiltListener (Unit unit) {
            myUnit = unit;
        }

        @Override
        public void configuringAccepted() {
            Console.info("Tilt " + myUnit.getId() + " range set started in " + SetTiltRangeSingle.this.myAddress);
            synchronized (this) {
            	myTimeouted = false;
    			notify();
			}
        }

        @Override
        public void configuringFailed(int cause) {
            Console.error("Tilt " + myUnit.getId() + " range set not started in " + SetTiltRangeSingle.this.myAddress);
            synchronized (this) {
            	myTiltOk = false;
            	myTimeouted = false;
    			notify();
			}
        }
    }

    private final class TiltStateListener implements BTSNotificationListener {

        private final Unit myUnit;

        private TiltStateListener (Unit unit) {
            myUnit = unit;
        }

        /**
         * Only DataChangeNotif messages with config object type 10 are examined; all other
         * notifications are ignored.
         */
        public void btsNotificationReceived(BTSMessage message) {
            if (message instanceof DataChangeNotif) {
                DataChangeNotif dataChangeNotif = (DataChangeNotif) message;
                if (dataChangeNotif.getConfigObjectType() == 10) {
                    checkTiltStateFrom(dataChangeNotif);
                }
            }
        }

        /**
         * Requires an _id child equal to this unit's id and an AntennaTiltingState child equal to
         * idle in the same notification; nodes without children are skipped and each value comes
         * from the first child. On a match, myIdle and myTimeouted are set under the unit's
         * monitor, the one the worker waits on.
         */
        private void checkTiltStateFrom (DataChangeNotif dataChangeNotif) {
            NodeList childNodes = dataChangeNotif.getConfigObjectData();
            boolean idOK = false;
            boolean stateOK = false;
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node lNode = childNodes.item(i);
                if (lNode.hasChildNodes()) {
                    String nodeName = lNode.getNodeName();
                    String nodeValue = lNode.getFirstChild().getNodeValue();
                    if (NODE_ID.equalsIgnoreCase(nodeName) && nodeValue.equalsIgnoreCase(String.valueOf(myUnit.getId()))) {
                        idOK = true;
                    }
                    else if (NODE_ANTENNA_TILTING_STATE.equalsIgnoreCase(nodeName) && NODEVALUE_STATE_IDLE.equalsIgnoreCase(nodeValue)) {
                        stateOK = true;
                    }
                }
            }
            if (idOK && stateOK) {
                synchronized (myUnit) {
                	myIdle = true;
                	myTimeouted = false;
                    myUnit.notify();
                }
            }
        }
    }
}

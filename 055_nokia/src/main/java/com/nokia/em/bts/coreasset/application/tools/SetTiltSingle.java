/*
 * Sets the angle of one or more antenna tilt units on a base station from comma-separated id and
 * tiltangle lists. run parses the lists into TiltRange entries, connects when no connection is
 * supplied, gets or builds the Site model and calls set for each entry that names an existing tilt
 * unit. set starts the tilt set scenario on a worker thread, which first waits on the TiltListener
 * for acceptance or failure. It then waits on the unit until TiltStateListener sees an idle state
 * notification for it. The flags myTimeouted, myTiltOk and myTiltIdle carry the outcome between
 * these parties and are set afresh by every set call.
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

public class SetTiltSingle extends ToolBase {

	private static final String ARG_ID = "id";
	private static final String ARG_ANGLE = "tiltangle";
    private static final String NODE_ID = "_id";
    private static final String NODE_ANTENNA_TILTING_STATE = "AntennaTiltingState";
    private static final String NODEVALUE_STATE_IDLE = "idle";
    private static final String UNIT_TYPE_TILT = "tilt";

    private String myAddress;

    /**
     * Outcome flags shared by the worker thread in set and both listeners.
     */
    private boolean myTimeouted;
    private boolean myTiltOk;
    private boolean myTiltIdle;

    private ScenarioManagerImpl myScenarioManager;


    public SetTiltSingle() {
        super();
    }


    /**
     * Clears two of the outcome flags; set gives all three new values at its start, so values left
     * here do not decide a tilt's result.
     */
    @Override
    protected void reset() {
    	myTimeouted = false;
    	myTiltOk = false;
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
        // Parse errors, such as a non-integer id or a non-numeric angle, throw out of
        // getIdsAndAnglesFrom and end the run with exit code 3 before any connection.
        try {
            tiltIds = getIdsAndAnglesFrom(params);
        }
        catch (Exception e) {
            Console.error("Invalid id or angle format", e);
            result.setOK(false);
            result.setFeedback("Invalid id or angle format");
            result.setExitCode(3);
            return result;
        }
        // Null stands for a missing list or a count mismatch and gets the same feedback and exit
        // code as a parse error.
        if (tiltIds == null) {
            result.setOK(false);
            result.setFeedback("Invalid id or angle format");
            result.setExitCode(3);
            return result;
        }

        boolean terminate = false;
        // Opens its own connection only when none is passed in; terminate records that so
        // disconnect can close it.
        if (connectionInfo == null) {
        	connectionInfo = connect(myAddress, user, password, opcoLoginInfoMap);

        	terminate = true;
        }
        if (connectionInfo.isConnected()) {
        	BTSConnection connection = connectionInfo.getConnection();

	        // Build HW Model
        	Site site = connectionInfo.getSite();
        	// Reuses the site model held by the connection information, else builds it; a null
        	// result leads to exit code 96.
        	if(site == null) {
        		site = buildHWModel(connection);
        	}
        	result.setOperationalState(getOperationalStateText(site));
			if (site != null) {
				// Must be assigned before set is called, because the worker thread in set uses it
				// to create the scenario.
				myScenarioManager = new ScenarioManagerImpl(connection);
				int itemCount = 0;
				int okCount = 0;
				for (TiltRange tilt : tiltIds) {
					itemCount++;
					// An unknown id, or a unit whose type is not tilt (ignoring case), is logged
					// and counted as a failed entry.
					Unit tiltUnit = site.getUnit(tilt.getId());
					if (tiltUnit == null) {
						Console.error("Tilt " + tilt.getId() + " not found from " + myAddress);
					}
					else if (!tiltUnit.getUnitType().equalsIgnoreCase(UNIT_TYPE_TILT)) {
						Console.error("Unit " + tilt.getId() + " not tilt in " + myAddress);
					}
					else {
						if (set(tiltUnit, tilt.getAngle(), connection)) {
							okCount++;
						}
					}
				}
				// Three entries with two set give "2/3 set" and exit code 94; an empty list, from
				// id "," and tiltangle ",", leaves both counts at 0 and gives exit code 95.
				if (itemCount != okCount) {
					result.setOK(false);
					result.setFeedback(okCount + "/" + itemCount + " set");
					result.setExitCode(94);
				}
				else if (itemCount == 0) {
					Console.error("No tilts found");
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
	 * Pairs the id and angle lists token by token: id "5,9" with tiltangle "1.5,-2" gives (5, 1.5)
	 * and (9, -2.0). Null when either list is missing or the token counts differ; StringTokenizer
	 * skips empty tokens.
	 */
	private List<TiltRange> getIdsAndAnglesFrom(PCmdLineParams params) {
		String ids = params.getFirstValue(ARG_ID);
		String angles = params.getFirstValue(ARG_ANGLE);

		if (ids == null) {
			Console.error("Missing id information");
			return null;
		}
		if (angles == null) {
			Console.error("Missing angle information");
			return null;
		}
		StringTokenizer idList = new StringTokenizer(ids, ",");
		StringTokenizer angleList = new StringTokenizer(angles, ",");
		if (idList.countTokens() != angleList.countTokens()) {
			Console.error("Mismatch between ids and angles");
			return null;
		}
		List<TiltRange> tiltIds = new ArrayList<TiltRange>();
		while (idList.hasMoreTokens()) {
			tiltIds.add(new TiltRange(Integer.valueOf(idList.nextToken()).intValue(), Float.valueOf(angleList
					.nextToken()).floatValue()));
		}
		return tiltIds;
	}

    /**
     * The caller blocks in join until the worker finishes, so tilts change one after another;
     * returns true only if the set was accepted and the unit reported idle within 60000 ms plus
     * myTimeout.
     */
    private boolean set(final Unit unit, final float angle, final BTSConnection connection) {
    	myTimeouted = true;
    	myTiltOk = true;
    	// myTiltIdle is cleared so only an idle notification received during this call ends the
    	// second wait.
    	myTiltIdle = false;
        BTSNotificationListener tiltStateListener = new TiltStateListener(unit);
        // Subscribed before execution so an idle notification that arrives right after acceptance
        // is not missed.
        connection.subscribeNotification(tiltStateListener);
    	final AntennaTiltListener tiltListener = new TiltListener(unit);
        // Starts the tilt change and waits for its acceptance, then for the tilt to become idle
        Thread t = new Thread() {
			@Override
			public void run() {
				// Holding the listener monitor across execute and wait means a callback from
				// another thread cannot notify before the worker is waiting.
				synchronized (tiltListener) {
					try {
			    		myScenarioManager.getAntennaTiltSetScenario(tiltListener, unit.getId(), 0, angle).execute();
			    		tiltListener.wait();
					}
					catch (Exception e) {
						// A failure to create or execute the scenario, or an interrupted wait,
						// marks the tilt failed and skips the idle phase.
						Console.error("Tilt " + unit.getId() + " set not started in " +
								myAddress, e);
						myTiltOk = false;
					}
				}
				// Also false after setTiltFailed, so the unit wait only follows an accepted set.
				if (myTiltOk) {
					synchronized (unit) {
						// Cleared only by the idle notification, also one that came before this
						// point, so a timeout is detected after the acceptance callback cleared it.
						myTimeouted = !myTiltIdle;
						try {
							if (myTimeouted)
								unit.wait(60000 + myTimeout);
							// True after the wait means no idle notification cleared it within the
							// limit, and the tilt counts as failed.
							if (myTimeouted) {
								Console.error("Tilt " + unit.getId() + " set timeout in " +
										myAddress);
								myTiltOk = false;
							}
							else {
								Console.info("Tilt " + unit.getId() + " set finished in " +
										myAddress);
							}
						}
						catch (InterruptedException e) {
							Console.error("Tilt " + unit.getId() + " set failed in " +
									myAddress, e);
							myTiltOk = false;
						}
					}
				}
			}
        };
		t.start();
		try {
			// Blocks until the worker has finished.
			t.join();
		}
		catch (Exception e) {
		}
		return myTiltOk;
    }


    /**
     * Wakes the worker's first wait: both callbacks clear myTimeouted and notify under this
     * listener's monitor; setTiltFailed also clears myTiltOk so set returns false.
     */
    private final class TiltListener extends AntennaTiltAdapter {

        private final Unit myUnit;

        private TiltListener (Unit unit) {
            myUnit = unit;
        }

        @Override
        public void setTiltAccepted() {
            Console.info("Tilt " + myUnit.getId() + " set started in " + SetTiltSingle.this.myAddress);
            synchronized (this) {
            	myTimeouted = false;
    			notify();
            }
        }

        @Override
        public void setTiltFailed(int cause) {
            Console.error("Tilt " + myUnit.getId() + " set not started in " + SetTiltSingle.this.myAddress);
            synchronized (this) {
            	myTiltOk = false;
            	myTimeouted = false;
    			notify();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected String getDefaultConnectionType() {
        // Requests a connection of type "write", used here to change tilt angles.
        return "write";
    }


    private final class TiltStateListener implements BTSNotificationListener {

        private final Unit myUnit;

        private TiltStateListener (Unit unit) {
            myUnit = unit;
        }

        /**
         * Looks only at DataChangeNotif messages whose config object type is 10.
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
         * A notification counts only when it carries both an _id equal to this unit's id and an
         * AntennaTiltingState of idle, compared ignoring case; nodes with no children are skipped.
         * A match sets myTiltIdle and clears myTimeouted under the unit's monitor and wakes the
         * worker waiting there.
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
                	myTiltIdle = true;
                	myTimeouted = false;
                    myUnit.notify();
                }
            }
        }
    }
}

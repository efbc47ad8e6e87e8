/*
 * Starts calibration on each child of the configuration root whose type matches a stored label,
 * optionally only those whose ids are listed, and reports how many completed. execute parses the
 * id filter, opens a session only when none is given, loads the configuration if the session lacks
 * it, and hands each root child to matchesUnit. matchesUnit subscribes a TiltStateListener and
 * runs the scenario on a worker thread. The worker waits for TiltListener and, on success, for a
 * matching state message; the caller then joins the thread and unsubscribes. The fields waiting
 * and success carry the outcome between the worker and the listener threads.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.OperationArgs;
import com.nokia.em.bts.coreasset.application.util.SessionOptions;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.message.XmlMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tool for initiating tilt calibration on individual units and waiting until
 * each calibration has been reported as completed.
 */
public class CalibrateTiltSingle extends ToolBase {

    /**
     * Each key has five entries because decode cycles through them by character position.
     */
    private static final int[] MESSAGE_KEY = {75, 80, 3, 122, 72};
    private static final int[] TILT_MESSAGE_KEY = {55, 94, 114, 18, 35};
    private static final int[] STATE_LABEL_KEY = {51, 50, 114, 18, 77};
    private static final int[] THREAD_MESSAGE_KEY = {90, 82, 78, 11, 124};

    private static final String labelOne;
    private static final String labelTwo;
    private static final String labelThree;
    private static final String labelFour;
    private static final String labelFive;

    /**
     * Set at the start of execute and appended to the log lines of each unit.
     */
    String siteName;
    /**
     * null means no filter, so every unit of the matching type is calibrated.
     */
    private List<Integer> allowedIds = null;
    /**
     * Created per execute from the connection; matchesUnit schedules calibrations through it.
     */
    ScenarioRunner scenarioRunner;

    /**
     * waiting is raised before each calibration and cleared by either listener; success starts
     * true per unit and is cleared by any failure. Both are shared with the listener and worker
     * threads.
     */
    boolean waiting, success;

    private static final String[] messages;

    private static final String[] tiltMessages;

    private static final String[] stateLabels;

    private static final String[] threadMessages;

    static {
        // All tables are decoded once at class load.
        labelOne = decode("", MESSAGE_KEY);
        labelFour = decode("", MESSAGE_KEY);
        labelTwo = decode("", MESSAGE_KEY);
        labelFive = decode("", MESSAGE_KEY);
        labelThree = decode("", MESSAGE_KEY);
        messages = new String[] {
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY),
            decode("", MESSAGE_KEY)
        };
        tiltMessages = new String[] {
            decode("", TILT_MESSAGE_KEY),
            decode("", TILT_MESSAGE_KEY),
            decode("", TILT_MESSAGE_KEY),
            decode("", TILT_MESSAGE_KEY)
        };
        stateLabels = new String[] {
            decode("", STATE_LABEL_KEY),
            decode("", STATE_LABEL_KEY),
            decode("", STATE_LABEL_KEY)
        };
        threadMessages = new String[] {
            decode("", THREAD_MESSAGE_KEY),
            decode("", THREAD_MESSAGE_KEY),
            decode("", THREAD_MESSAGE_KEY),
            decode("", THREAD_MESSAGE_KEY),
            decode("", THREAD_MESSAGE_KEY),
            decode("", THREAD_MESSAGE_KEY),
            decode("", THREAD_MESSAGE_KEY),
            decode("", THREAD_MESSAGE_KEY)
        };
    }

    /**
     * Reverses the XOR obfuscation of the string constants, cycling through the five key values.
     */
    private static String decode(String s, int[] key) {
        // Position 5 reuses key[0], position 6 key[1], and so on; the decoded string is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Initiates tilt calibration on the matching units, optionally limited to a
     * list of unit ids.
     */
    @Override
	public OperationResult execute(SessionOptions options, OperationArgs args, ArgParser parser)
    {
    	parseArgs(parser);

    	siteName = args.getSiteName();
    	String host = args.getHostName();
    	String config = args.getConfigName();
    	Map<String, String> flagsAndOptions = readOptions(parser);
    	FeedbackResult res = new FeedbackResult(siteName);
    	// A malformed id ends with code 3 before any session exists.
    	try {
			allowedIds = parseIds(parser.getValue(messages[3]));
		} catch (NumberFormatException ex) {
			ToolLog.error(messages[4]);
			res.setSuccess(false);
			res.setMessage(messages[7]);
			res.setCode(0x3);
			return res;
		}
        // Remembered so that finishSession can tell a session opened here from one supplied by the
        // caller.
        boolean createdSession = options == null;

        SessionOptions session = options != null ?
        		options : createSession(siteName, host, config, flagsAndOptions);

        // Everything, including finishSession, runs only when isLogging is true; otherwise
        // reportUnavailable fills the result and finishSession is not called.
        if (session.isLogging()) {
        	BtsConnection connection = session.getConnection();
        	Configuration c = session.getConfig();
        	// A configuration loaded here is not stored back on the session.
        	if (c == null) {
        		c = loadConfig(connection);
        	}
        	
        	// The code from buildResultCode is set before the null check; the failure branches
        	// overwrite it.
        	res.setCode(buildResultCode(c));
        	if (c == null) {
        		ToolLog.error(new StringBuilder().append(messages[5]).append(siteName).toString());
        		res.setSuccess(false);
        		res.setMessage(messages[6]);
        		res.setCode(0x60);
        	} else {
        		scenarioRunner = new ScenarioRunner(connection);
        		int processed = 0;
        		int successful = 0;

        		// Each root child is offered to matchesUnit, which returns null for nodes it
        		// skips, so only calibrated units count as processed.
        		for (Iterator i = c.getRootNode().getChildren().
        				iterator(); i.hasNext();) {
        			ConfigNode node = (ConfigNode) i.next();
        			Boolean success = matchesUnit(node, connection);
        			if (success != null) {
        				processed++;
        				if (success.booleanValue()) {
        					successful++;
        				}
        			}
        		}
        		
        		// The mismatch is tested first; when no unit was processed both counts are 0, so
        		// the 0x5f branch is reached. Three units with two completions give code 0x5e.
        		if (processed != successful) {
        			res.setSuccess(false);
        			res.setMessage(successful + "" + processed + messages[9]);
        			res.setCode(0x5e);
        		} else if (processed == 0){
        			ToolLog.error(messages[8]);
            		res.setSuccess(false);
            		res.setMessage(messages[1]);
            		res.setCode(0x5f);
        		} else {
        			res.setMessage(successful + "" + processed + messages[2]);
        		}
        	}

        	finishSession(session, createdSession);
        } else {
        	reportUnavailable(res, session);
        }
        return res;
      
    }

    /**
     * Returns null for a node of another type or an id outside the filter; otherwise it blocks
     * until the calibration ends and returns the success flag. The state wait allows timeout +
     * 240000 ms, so with timeout at 60000 the worker waits at most 300000 ms.
     */
    private Boolean matchesUnit(ConfigNode n, BtsConnection con) {
    	if (n.getType().equalsIgnoreCase(messages[10])) {
    		// A null filter admits every unit of the matching type.
    		if (allowedIds == null || allowedIds.contains(n.getId())) {
    			
    			// Reset per unit, since the fields are shared across all units of one run.
    			success = true;
    			waiting = true;

    			BtsNotificationListener listener = new TiltStateListener(n);
    			// Subscribed before the scenario starts and removed only after the worker has
    			// ended, so it stays active for the whole wait.
    			con.subscribeNotification(listener);
    			
    			final ConfigNode unit = n;
    			final TiltListener tiltListener = new TiltListener(unit);
    			Thread thread = new Thread(){
    				public void run(){
    			    	// The listener monitor is held before scheduling, so a callback on another
    			    	// thread blocks until wait releases the monitor, and its notify reaches
    			    	// this wait.
    			    	synchronized (tiltListener){
    			    		try{
    			    			scenarioRunner.scheduleTilt(tiltListener, unit.getId(), 0).start();
    			    			// Untimed wait; it ends when a TiltListener callback notifies.
    			    			tiltListener.wait();
    			    		}
    			    		catch (Exception e){
    			    			ToolLog.error(
    			    					new StringBuilder().append(threadMessages[3])
    			    					.append(unit.getId()).append(threadMessages[7])
    			    					.append(siteName).toString(), e);    			    			
    			    			success = false;
    			    		}
    			    	}
    			    	
    			    	if(success)
    			    	{
    			    		// See if the Ack states comes within timeout
    			    		waiting = true;
    			    		// onComplete cleared waiting, so it was raised again above to track
    			    		// the state message during this timed wait.
    			    		synchronized(unit)
    			    		{
    			    			try{
    			    				unit.wait(timeout+240000);
    			    				// Still waiting after the timed wait means no matching state
    			    				// message arrived in time.
    			    				if(waiting)
    			    				{
    			    					ToolLog.error(
    			    							new StringBuilder().append(threadMessages[1])
    			    							.append(unit.getId()).append(threadMessages[0])
    			    							.append(siteName).toString());
    			    					success = false;
    			    				}
    			    				else
    			    				{
    			    					ToolLog.info(new StringBuilder().append(threadMessages[5])
    			    							.append(unit.getId()).append(threadMessages[2]).append(siteName).toString());
    			    				}
    			    			}catch(InterruptedException e){
    			    				ToolLog.error(new StringBuilder().append(threadMessages[6])
    			    						.append(unit.getId()).append(threadMessages[4])
    			    						.append(siteName).toString(), e);

    			    				success = false;
    			    			}
    			    		}
    			    	}				
    					// Send a signal to the waiting master thread to end the worker thread
    					synchronized(this)
    					{
    						// Notifies on the worker object; the caller relies on join instead.
    						notify();
    					}
    				}
    			};
                thread.start();    				

                synchronized(thread){
                	try{
                		// join returns after run ends; an interrupt of the caller is ignored.
                		thread.join();
                	}
                	catch (InterruptedException e) {}
                }
                
                con.unsubscribeNotification(listener);
    		} 
    		else {
    			return null;
    		}
        } else {
        	return null;
        }
    	// Auto-boxed from the shared field after the join, so it reflects this unit's outcome.
    	return success;
    }

    /**
     * Returns List of integers or null if argument is not specified
     */
    private List<Integer> parseIds(String idList) throws NumberFormatException {
    	// Null input means no filter; any token that is not an int throws NumberFormatException,
    	// which execute catches.
    	if (idList == null) {
    		return null;
    	}
    	List<Integer> ids = new ArrayList<Integer>();
    	StringTokenizer st = new StringTokenizer(idList, "");
    	while (st.hasMoreTokens()) {
    		ids.add(Integer.valueOf(st.nextToken()));
    	}
    	return ids;
    }

    /**
     * Receives the outcome of the calibration scenario of one unit.
     */
    private final class TiltListener extends AntennaListener {

		/**
		 * Both callbacks clear waiting and notify under this listener's monitor, which is the one
		 * the worker waits on first.
		 */
		private final ConfigNode unit;

        private TiltListener(ConfigNode unit) {
            this.unit = unit;
        }

        public void onComplete() {
            ToolLog.info(new StringBuilder().append(tiltMessages[2]).append(unit.getId()).
                    append(tiltMessages[3]).append(siteName).toString());
			synchronized (this) {
				waiting = false;
				this.notify();
			}
        }

        public void onFailure(int error){
            ToolLog.error(new StringBuilder().append(tiltMessages[1]).append(unit.getId()).
                    append(tiltMessages[0]).append(siteName).toString());
			synchronized (this) {
				// Clearing success makes the worker skip the state wait.
				success = false;
				waiting = false;
				this.notify();
			}          
        }

	}

    /**
     * Only XmlMessage notifications of type 10 are examined.
     */
    private final class TiltStateListener implements BtsNotificationListener {

        private final ConfigNode unit;

        private TiltStateListener(ConfigNode unit) {
            this.unit = unit;
        }

        @Override
        public void btsNotificationReceived(BtsMessage message) {
            if (message instanceof XmlMessage) {
                XmlMessage m = (XmlMessage) message;
                if (m.getMessageType() == 10) {
                    handleStatusMessage(m);
                }
            }
        }

        /**
         * An id node equal to this unit's id and a state node with the expected value must appear
         * in the same message, compared case-insensitively.
         */
        private void handleStatusMessage(XmlMessage m) {
            NodeList state = m.getNodes();
            boolean statusUpdateForThisUnit = false;
            boolean statusUpdateTestResult = false;
            for (int i = 0; i < state.getLength() ; i++){
                Node pair = state.item(i);
                if (pair.hasChildNodes()) {
                    String pinNo = pair.getNodeName();
                    String value = pair.getFirstChild().getNodeValue();
                    if (stateLabels[2].equalsIgnoreCase(pinNo) && value.equalsIgnoreCase(String.valueOf(unit.getId()))) {
                           statusUpdateForThisUnit = true;
                        }
                    else if (stateLabels[1].equalsIgnoreCase(pinNo) && stateLabels[0].equalsIgnoreCase(value))
                    {
                        statusUpdateTestResult = true;
                    }
                }
            }
            if (statusUpdateForThisUnit && statusUpdateTestResult) {
            	// Clears waiting and notifies at once under the unit monitor, waking the worker's
            	// timed wait.
            	synchronized (unit) {
            		waiting = false;
            		unit.notify();
            	}
            }
        }
    }

	@Override
	protected String getName() {
		// The operation name is messages[0].
		return messages[0];
	}

}

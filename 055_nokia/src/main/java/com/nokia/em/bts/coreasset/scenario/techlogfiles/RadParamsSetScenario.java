package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RadParamsSetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsSetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Sets radio parameter values on BTS.
 * <p>
 * Sends one set request per swsc group.
 * </p>
 * <p>
 * Notifies the listener about the result of the set requests.
 * </p>
 */
public class RadParamsSetScenario implements Scenario {

    /** Connection to BTS. */
    private BTSConnection myConnection;

    /** Listener that wants to know about set results. */
    private RadParamsListener myListener;

    /** Set values. */
    private List<RadParam> myRadParams;

    /**
     * Constructor.
     *
     * @param connection
     *            Connection to BTS.
     * @param listener
     *            Listener that is to be notified about set request results.
     * @param btsSwSC
     *            Identification of the set.
     * @param settingType
     *            One of the following:
     *            1 factoryDefaults, 2 dynamicChanges, 3 persistentChanges,
     *            4 persistentOverOneReset
     * @param radParams
     *            Values to set.
     */
    public RadParamsSetScenario(BTSConnection connection, RadParamsListener listener, String btsSwSC, int settingType, Map<Long, Long> radParams) {

        // Starts with a null list so that the delegated constructor sets the logger and setting
        // type before the warning below needs the logger. The list is then replaced.
        this(connection, listener, settingType, null);

        // The radParams parameter is a map that associates parameter ids to their new values
        myRadParams = new ArrayList<RadParam>();

        // The following test will not result in an exception, it only warns
        // when the parameter is not 'hwApi'.
        if (btsSwSC.equals("hwApi") == false) {
            myLogger.warn("Possibly wrong parameter from GUI, " + btsSwSC);
        }

        for (Iterator<Long> radIter = radParams.keySet().iterator();
                radIter.hasNext(); ) {

            // Every RadParam built here gets the same btsSwSC, so runScenario sends exactly one
            // request.
            long key = radIter.next().longValue();
            // Looks the value up by the autoboxed key. A null value in the map throws a
            // NullPointerException here.
            long value = radParams.get(key).longValue();

            myRadParams.add(new RadParam(key, value, btsSwSC));
        }
    }

    /**
     * Constructor.
     *
     * @param connection
     *            Connection to BTS.
     * @param listener
     *            Listener that is to be notified about set request results.
     * @param btsSwSC
     *            Identification of the set.
     * @param settingType
     *            One of the following:
     *            1 factoryDefaults, 2 dynamicChanges, 3 persistentChanges,
     *            4 persistentOverOneReset
     * @param radParams
     *            Values to set.
     * @param type
     *            End point type.
     */
    public RadParamsSetScenario(BTSConnection connection,
                                RadParamsListener listener,
                                String btsSwSC, int settingType,
                                Map<Long, Long> radParams,
                                BTSMessage.Type type) {

        // The type is assigned after delegating, which overrides the default BTS set in the field
        // initialiser.
        this(connection, listener, btsSwSC, settingType, radParams);
        this.myType = type;

    }

    /**
     * Constructor.
     *
     * @param connection
     *            Connection to BTS.
     * @param radParamsListener
     *            Listener that is to be notified about set request results.
     * @param settingType
     *            One of the following:
     *            1 factoryDefaults, 2 dynamicChanges, 3 persistentChanges,
     *            4 persistentOverOneReset
     * @param radParams
     *            Values to set.
     */
    public RadParamsSetScenario(BTSConnection connection, RadParamsListener radParamsListener, int settingType, List<RadParam> radParams) {

        myLogger = Logger.getLogger(getClass());

        myConnection = connection;
        myListener = radParamsListener;
        myRadParams = radParams;

        // Must run after the logger is assigned, since an invalid value is logged through it.
        setSettingType(settingType);

    }

    /**
     * Constructor.
     * <br>
     * Restores initial/default radio params across all domains.
     * Considering SWSC as NULL and settingType as Factory Default
     *
     * @param connection
     *            Connection to BTS.
     * @param radParamsListener
     *            Listener that is to be notified about set request results.
     */
    public RadParamsSetScenario(BTSConnection connection, RadParamsListener radParamsListener) {

        myLogger = Logger.getLogger(getClass());

        myConnection = connection;
        myListener = radParamsListener;
        // Both fields are left null on purpose, because execute treats that combination as the
        // restore-all-domains case.
        myBtsSwSC = null;
        myRadParams = null;
        setSettingType(1); // SettingType default = Factory Default

    }

    /**
     * Constructor for the RadParamsSetScenario.
     *
     * @param connection
     *            Connection to BTS.
     * @param radParamsListener
     *             Listener that is to be notified about set request results.
     * @param settingType
     *             One of the following:
     *             1 factoryDefaults, 2 dynamicChanges, 3 persistentChanges,
     *             4 persistentOverOneReset
     * @param radParams
     *             Values to set.
     * @param type
     *             End point type.
     */
    public RadParamsSetScenario(BTSConnection connection,
                                RadParamsListener radParamsListener,
                                int settingType, List<RadParam> radParams,
                                BTSMessage.Type type) {

        this(connection, radParamsListener, settingType, radParams);
        this.myType = type;

    }

    /**
     * Constructor.
     *
     * @param connection
     *            Connection to BTS
     * @param listener
     *            Listener that is to be notified about set request results.
     * @param btsSwSC
     *            Identification of the set
     */
    public RadParamsSetScenario(BTSConnection connection, RadParamsListener listener, String btsSwSC) {
        // Uses setting type 1 (factoryDefaults) with no parameters. Because myBtsSwSC is non-null,
        // execute takes the per-group path with that single swsc and an empty parameter list.
        this(connection, listener, 1, null);
        myBtsSwSC = btsSwSC;
    }

    /**
     * Constructor.
     *
     * @param connection
     *            Connection to BTS
     * @param listener
     *            Listener that is to be notified about set request results.
     * @param btsSwSC
     *            Identification of the set
     * @param type  End point type.
     */
    public RadParamsSetScenario(BTSConnection connection,
                                RadParamsListener listener,
                                String btsSwSC,
                                BTSMessage.Type type) {

        this(connection, listener, 1, null);
        myBtsSwSC = btsSwSC;
        myType = type;

    }


    /** Setting type. */
    private String mySettingType = "Coreasset_Unknown";

    /**
     * Guards against running execute twice concurrently. It is set in execute and cleared when the
     * worker finishes.
     */
    private boolean myRunning = false;

    /** Technology group id. */
    private String myBtsSwSC = null;

    /** Logger. */
    private Logger myLogger;

    // end point type
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Written by the worker thread and read in finished(). It always holds the number of the
     * latest request.
     */
    private int mySeqNumber;

    /**
     * Set the setting type (String value) based on an input integer value.
     * @param settingType
     *            The incoming value, 1 to 4.
     */
    private void setSettingType(int settingType) {
        if (settingType == 1) {
            mySettingType = "factoryDefaults";
        } else if (settingType == 2) {
            mySettingType = "dynamicChanges";
        } else if (settingType == 3) {
            mySettingType = "persistentChanges";
        } else if (settingType == 4) {
            mySettingType = "persistentOverOneReset";
        } else {
            // mySettingType keeps its initial "Coreasset_Unknown" value, and that string is sent
            // as is.
            myLogger.error("Invalid settingType, " + settingType + ". " +
                    "Sending '" + "Coreasset_Unknown" + "' to BTS anyway, " +
                    "but results can't be predicted.");
        }
    }

    /**
     * Executes the scenario.
     */
    @Override
    public void execute() {
        myLogger.trace("Executing.");

        // A second execute before the worker's finished() resets the flag is rejected. The flag is
        // reset on the worker, not on the calling thread.
        if (myRunning) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. " + "Scenario already in process.");
        }
        myRunning = true;

        // The restore-all path runs only when both the parameter list and the swsc are null, which
        // only the two-argument constructor produces. Every other constructor leads to the
        // per-group path.
        if ((myRadParams == null) && (myBtsSwSC == null)) {
        	restoreAllValuesAcrossAllDomains();
        } else {
        	executeStandardSettingScenario();
        }
    }

	private void restoreAllValuesAcrossAllDomains() {
		CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runRestoreAllScenario();
            }

            @Override
            protected void finished() {
                myLogger.debug("Worker finished.");
                // Releases the sequence number registered with the connection in createScenario.
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };

        worker.start();

	}

	private void executeStandardSettingScenario() {
		CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            @Override
            protected void finished() {
                myLogger.debug("Worker finished.");
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };

        worker.start();

	}

    /**
     * Abort is not supported and thus always succeeds.
     *
     * @return true
     */
    @Override
    public boolean abort() {
        // Nothing is stopped. A worker that is already running completes normally.
        myLogger.debug("GUI tried to abort, not supported in this scenario.");
        return true;
    }

    /**
     * From the given list of objects, weeds out only those with
     * unique swsc string, thus eliminating duplicates.
     * <p>
     * If list is NULL, returns a set with only myBtsSwSC in it.
     * </p>
     * @return Unique swsc's.
     */
    private Set<String> getSWSCs(List<RadParam> radParams) {
        // Duplicates collapse, so a list whose parameters share one swsc gives a set of size 1.
        // Iteration order is HashSet order, not list order.
        Set<String> swScs = new HashSet<String>();
        if (radParams != null) {
            for (RadParam someRadParam : radParams) {
                swScs.add(someRadParam.getBtsSWSC());
            }
        } else {
            // A null list yields a single entry, which may itself be null.
            swScs.add(myBtsSwSC);
        }
        return swScs;
    }

    /**
     * Returns a list of the same RP's but only the ones with the
     * specified swSc.
     * @param swSc
     *            Tech group name.
     * @param allRadParams
     *            All rad params to choose from.
     * @return RP's with chosen swSc, blank list if none.
     */
    private List<RadParam> getRadParams(String swSc, List<RadParam> allRadParams) {
        List<RadParam> radParams = new LinkedList<RadParam>();
        if (allRadParams != null) {
            for (RadParam someRadParam : allRadParams) {
                // Throws if a parameter's swsc is null. The equals call is made on the parameter's
                // value, not on swSc.
                if (someRadParam.getBtsSWSC().equals(swSc)) {
                    radParams.add(someRadParam);
                }
            }
        }
        return radParams;
    }

    /**
     * Checks if error has occurred in the scenario.
     *
     * @param result
     *            The latest result.
     * @return true, if there has been an error. Otherwise, false.
     */
    private boolean isError(int result) {
        // These are the codes that end the group loop early. 28 and 68 are the values
        // processSetRequest produces for a broken exchange and a timeout.
        if (result == 28 ||
            result == 68 ||
            result == 117) {

            return true;
        }

        return false;

    }

    /**
     * Returns the end point type.
     * @return myType
     */

    public BTSMessage.Type getType() {
        return myType;
    }

    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }

    /**
     * Sends one set request per distinct swsc in myRadParams, each carrying only that group's
     * parameters. Stops at the first result that isError reports and passes only the last result
     * to the listener. When there are no parameters, getSWSCs yields just myBtsSwSC and the
     * request carries an empty list.
     */
    protected Object runScenario() {
        myLogger.debug("Worker construct.");

        // While a snapshot is opening nothing is sent, and the listener receives 85 at once.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("No snapshot.");
            myListener.paramsSet(RadParamsListener.NO_SNAPSHOT);
            return true;
        }

        Set<String> swScs = getSWSCs(myRadParams);
        // Stays -1 only if swScs is empty, which happens when myRadParams is an empty non-null
        // list. The listener then receives -1 and no request is sent.
        int result = -1;
        for (String someSwSc : swScs) {
            // [1] RP request based on technology group
            List<RadParam> radParams = getRadParams(someSwSc, myRadParams);

            // Each group gets a new sequence number, which also overwrites the field. So
            // finished() deletes only the last scenario created.
            mySeqNumber = myConnection.createScenario();
            RadParamsSetRequest radParamsSetRequest =
                new RadParamsSetRequest(mySeqNumber, someSwSc, mySettingType, radParams, myType);

            // [2] RP request based on technology group basis
            result = processSetRequest(radParamsSetRequest);

            if (isError(result)) {
                // we should not continue to set other parameters
                break;
            }
        }

        // [3] report the last result to the listener
        myListener.paramsSet(result);
        myLogger.debug("Worker construct end.");
        return true;
    }

    /**
     * Sends one request with no swsc and no parameter list, using the current setting type, and
     * reports its result.
     */
    protected Object runRestoreAllScenario() {
    	myLogger.debug("Worker construct.");

        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Not applicable in snapshot.");
            myListener.paramsSet(RadParamsListener.NO_SNAPSHOT);
            return true;
        }

    	int result = -1;
        mySeqNumber = myConnection.createScenario();
        RadParamsSetRequest radParamsSetRequest =
                new RadParamsSetRequest(mySeqNumber,
                				mySettingType,
                				myType);

        result = processSetRequest(radParamsSetRequest);
    	myListener.paramsSet(result);
        myLogger.debug("Worker construct end.");
        return true;
    }



	/**
	 * Sends the request, waits up to 60000 ms for the reply with the current mySeqNumber, and maps
	 * the outcome to one int. A set response yields its own success code, a Timeout yields 68 and
	 * anything else, including null, yields 28. Both 68 and 28 count as errors in isError, so a
	 * failed exchange stops the group loop.
	 */
	private int processSetRequest(RadParamsSetRequest radParamsSetRequest) {
		myConnection.sendToBTS(radParamsSetRequest);

		    BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
		    if (response instanceof RadParamsSetResponse) {
		        RadParamsSetResponse radResponse = (RadParamsSetResponse)response;
		        myLogger.debug("Params set resp received.");
		        return radResponse.getSuccess();

		    } else if (response instanceof Timeout) {
		        myLogger.debug("Rad params set timed out.");
		        return 68;
		    } else {
		        myLogger.debug("Got invalid message or broken connection.");
		        return 28;
		    }
	}
}

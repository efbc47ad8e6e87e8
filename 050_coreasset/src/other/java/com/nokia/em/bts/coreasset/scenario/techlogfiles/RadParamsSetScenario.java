/*
 * Sends radio parameter values to the BTS on a background worker, one request per BTS software
 * subcategory, and reports one combined result to a RadParamsListener. The map and list
 * constructors fill a list of RadParam entries. The subcategory-only constructor leaves the list
 * null, and execute then sends one request for that subcategory with no parameters. The setting
 * type is turned into text that goes with every request. execute blocks overlapping runs; its
 * worker groups the parameters by subcategory, sends each request and waits for it in turn, stops
 * at the first error and passes the last result to paramsSet, and finished then clears the running
 * flag.
 */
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
 * Scenario that sets radio parameters for one or more BTS software subcategories.
 */
public class RadParamsSetScenario implements Scenario {
    private BTSConnection myConnection;
    private RadParamsListener myListener;
    /**
     * Null when the subcategory-only constructor is used; getSWSCs and getRadParams both read null
     * as that mode.
     */
    private List<RadParam> myRadParams;
    
    /**
     * Constructor, used by hwApi.
     * @param connection connection to BTS.
     * @param listener containing information about outcome of scenario.
     * @param btsSwSC BTS software subcategory
     * @param settingType one of 
     *      <ul>
     *      <li>RAD_SETTING_TYPE_DYNAMIC_CHANGES</li>
     *      <li>RAD_SETTING_TYPE_PERSISTENT_CHANGES</li>
     *      <li>RAD_SETTING_TYPE_FACTORY_DEFAULTS</li>
     *      </ul>
     * @param radParams radio parameters' values.
     */
    public RadParamsSetScenario(BTSConnection connection, RadParamsListener listener, 
            String btsSwSC, int settingType, Map<Long, Long> radParams) { 
        
        // Delegates with a null list so that the connection, listener and setting type are set,
        // then replaces the list with one built from the map.
        this(connection, listener, settingType, null);

        myRadParams = new ArrayList<RadParam>();

        // Any other subcategory is still used; the mismatch is only logged.
        if (btsSwSC.equals(RadParamsListener.BTS_SW_SC_HW_API) == false) {
            myLogger.warn("Possibly wrong parameter from GUI, " + btsSwSC);
        }

        // Each map entry becomes a RadParam tagged with btsSwSC; for example, {5=10} gives
        // RadParam(5, 10, btsSwSC). A null value throws NullPointerException when it is unboxed to
        // long.
        Iterator<Long> radIter = radParams.keySet().iterator();
        while (radIter.hasNext()) {
            long key = radIter.next();
            long value = radParams.get(key);
            myRadParams.add(new RadParam(key, value, btsSwSC));
        }
    }

    /**
     * Constructor
     * @param connection connection to BTS.
     * @param radParamsListener containing information about outcome of scenario.
     * @param settingType type of setting, one of
     *      <ul>
     *      <li>RAD_SETTING_TYPE_DYNAMIC_CHANGES</li>
     *      <li>RAD_SETTING_TYPE_PERSISTENT_CHANGES</li>
     *      <li>RAD_SETTING_TYPE_FACTORY_DEFAULTS</li>
     *      </ul>
     * @param radParams radio parameters' values.
     */
    public RadParamsSetScenario(BTSConnection connection, RadParamsListener radParamsListener,
            int settingType, List<RadParam> radParams) {
        myConnection = connection;
        myListener = radParamsListener;
        myRadParams = radParams;
        setSettingType(settingType);
    }

    /**
     * Main generator constructor, used by BTS OM.
     * @param connection connection to BTS.
     * @param listener containing information about outcome of scenario.
     * @param btsSwSC BTS software subcategory
     */
    public RadParamsSetScenario(BTSConnection connection, RadParamsListener listener,
                                String btsSwSC) {
        // The setting type is fixed to FACTORY_DEFAULTS and the list stays null, so execute sends
        // a single request for btsSwSC with an empty parameter list.
        this(connection, listener, RadParamsListener.RAD_SETTING_TYPE_FACTORY_DEFAULTS, null);
        // This is assigned after delegation, and the field initializer for myBtsSwSC has already
        // run inside the delegated constructor, so this value is the one kept.
        this.myBtsSwSC = btsSwSC;
    }

    /**
     * Field initializers run before any constructor body, so setSettingType can overwrite this; an
     * unknown setting type leaves it unchanged.
     */
    private String mySettingType = "Coreasset_Unknown";
    private boolean myRunning = false;
    private String myBtsSwSC = null; // can't be final
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Maps setting types 1, 2 and 3 to the text sent in each request; for example,
     * RAD_SETTING_TYPE_DYNAMIC_CHANGES (2) gives dynamicChanges.
     */
    private void setSettingType(int settingType) {
        if (settingType == RadParamsListener.RAD_SETTING_TYPE_FACTORY_DEFAULTS) {
            mySettingType = "factoryDefaults";
        } else if (settingType == RadParamsListener.RAD_SETTING_TYPE_DYNAMIC_CHANGES) {
            mySettingType = "dynamicChanges";
        } else if (settingType == RadParamsListener.RAD_SETTING_TYPE_PERSISTENT_CHANGES) {
            mySettingType = "persistentChanges";
        } else {
            // Here, mySettingType WILL BE sent to BTS. However, the results
            // can't be predicted. It is a mistake anyway, since GUI should
            // not do that.
            myLogger.error("Invalid settingType, " + settingType  + ". Sending '"
                    + "Coreasset_Unknown" + "' to BTS anyway, but results can't be predicted.");
        }
    }

    /**
     * Main generator. Launch the scenario.
     */
    @Override
     public void execute() {
        myLogger.trace("Executing.");
        // Throws while the worker of an earlier run has not yet reached finished.
        if (myRunning) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            int seqNumber;

            protected Object construct() {
                myLogger.debug("Worker construct.");
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No snapshot.");
                    myListener.paramsSet(RadParamsListener.NO_SNAPSHOT);
                    return true;
                }
                // A HashSet, so the subcategories are sent in no fixed order.
                Set<String> swScs = getSWSCs(myRadParams);

                // Stays -1 when there are no subcategories, for example when the map constructor
                // gets an empty map; paramsSet then receives -1.
                int result = -1;

                for (String someSwSc : swScs) {
                    List<RadParam> radParams = getRadParams(someSwSc, myRadParams);

                    seqNumber = myConnection.createScenario();
                    RadParamsSetRequest radParamsSetRequest =
                        new RadParamsSetRequest(seqNumber, someSwSc, mySettingType, radParams);
                    myConnection.sendToBTS(radParamsSetRequest);
                    BTSMessage response = myConnection
                            .receiveFromBTS(seqNumber, 60000L);

                    // The unauthorized check comes first and gives 117. A set response passes its
                    // own success code through unchanged, and null or any other message gives
                    // INVALID_MESSAGE.
                    if (response != null && response.isUnauthorized()) {
                        result = 117;
                        myLogger.error("Rad params set unauthorized.");
                    } else if (response instanceof RadParamsSetResponse) {
                        RadParamsSetResponse radResponse = (RadParamsSetResponse) response;
                        myLogger.debug("Params set resp received.");
                        result = radResponse.getSuccess();
                    } else if (response instanceof Timeout) {
                        myLogger.debug("Rad params set timed out.");
                        result = RadParamsListener.TIMEOUT;
                    } else {
                        myLogger.debug("Got invalid message or broken connection.");
                        result = RadParamsListener.INVALID_MESSAGE;
                    }

                    // Only INVALID_MESSAGE, OUT_OF_RANGE, TIMEOUT and 117 stop the loop. Any other
                    // code, including SUCCESSFUL, lets the next subcategory be sent, and that
                    // request's result replaces it. For example, with two subcategories where the
                    // first times out, paramsSet receives TIMEOUT and the second request is never
                    // sent.
                    if (isError(result)) {
                        // no need to set params for other swCs
                        break;
                    }
                }

                // Reports only the result of the last request sent, not one result per
                // subcategory.
                myListener.paramsSet(result);
                myLogger.debug("Worker construct end.");
                return true;
            }       

            @Override
            protected void finished() {
                myLogger.debug("Worker finished.");
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        };
        worker.start();
     }

    /**
     * Abort is not supported: it only logs and returns true, and the worker keeps running.
     */
    @Override
    public boolean abort() {
        myLogger.debug("GUI tried to abort, not supported in this scenario.");
        return true;
    }

    /**
     * Collects the distinct subcategories named in the list; a null list yields only myBtsSwSC.
     */
    private Set<String> getSWSCs(List<RadParam> radParams) {
        Set<String> swScs = new HashSet<String>();
        if (radParams != null) {
            // hwApi
            for (RadParam someRadParam : radParams) {
                swScs.add(someRadParam.getBtsSWSC());
            }
        } else {
            // BTS OM, myBtsSwSC should be OK.
            swScs.add(myBtsSwSC);
        }
        return swScs;
    }

    /**
     * Keeps the entries whose subcategory equals swSc, in list order. A null list gives an empty
     * list, which is what the subcategory-only mode sends.
     */
    private List<RadParam> getRadParams(String swSc, List<RadParam> allRadParams) {
        List<RadParam> radParams = new LinkedList<RadParam>();
        if (allRadParams != null) {
            for (RadParam someRadParam : allRadParams) {
                if (someRadParam.getBtsSWSC().equals(swSc)) {
                    radParams.add(someRadParam);
                }
            }
        }
        return radParams;
    }

    /**
     * NO_SNAPSHOT never reaches this check, because that path returns before the loop.
     */
    private boolean isError(int result) {
        return result == RadParamsListener.INVALID_MESSAGE
                || result == RadParamsListener.OUT_OF_RANGE
                || result == RadParamsListener.TIMEOUT
                || result == 117;

    }
}

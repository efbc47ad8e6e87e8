/*
 * Starts VSWR threshold tuning on one antenna line of a single base station and reports the
 * outcome as a FeedbackResult. run parses the cell, radio and antenna arguments, reuses or opens a
 * connection, and looks up the antenna line's unit id with getAntennaId before it executes the
 * tuning-start scenario. The calling thread then waits on the VSWRListener monitor. tuningStarted
 * stores the current major and minor thresholds and sets myOK, while tuningStartFailed stores a
 * fail reason. Either callback wakes run, which otherwise gives up after myTimeout.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdAdapter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.VSWRThresholdListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class StartVSWRTuningSingle extends ToolBase {

    private static final String UNIT_TYPE_ANTENNA_LINE = "AntennaLine";
    private static final String ARG_CELL_ID = "cellid";
    private static final String ARG_RADIO = "radio";
    private static final String ARG_ANTENNA = "antenna";

    private String myAddress;
    /**
     * Only tuningStarted sets this to true; run checks it after the wait.
     */
    private boolean myOK;
    /**
     * Stays "Timeout" unless tuningStartFailed replaces it, so a wait that ends without a callback
     * is reported as a timeout.
     */
    private String myFailReason = "Timeout";
    /**
     * Written only by tuningStarted and logged by run after a successful start.
     */
    private float myCurrentMinor;
    private float myCurrentMajor;

    protected void reset() {
        myFailReason = "Timeout";
    }

    @Override
    public OperationResult run(ConnectionInformation connectionInformation, BTSInformation btsInfo,
            PCmdLineParams params) {
        parseCommonParamsFrom(params);

        myAddress = btsInfo.getBTSAddress();
        String userName = btsInfo.getUserName();
        String password = btsInfo.getPassword();
        Map<String, String> credentials = getCredentialsFrom(params);

        FeedbackResult result = new FeedbackResult(myAddress);

        int cell = 0;
        int radio = 0;
        int antenna = 0;

        // A missing or non-numeric argument ends the run with exit code 3 before any connection is
        // made.
        try {
            cell = Integer.valueOf(params.getFirstValue(ARG_CELL_ID));
        } catch (Exception e) {
            Console.error("Invalid or missing cell id");
            result.setOK(false);
            result.setFeedback("Invalid cell id");
            result.setExitCode(3);
            return result;
        }

        try {
            radio = Integer.valueOf(params.getFirstValue(ARG_RADIO));
        } catch (Exception e) {
            Console.error("Invalid or missing radio");
            result.setOK(false);
            result.setFeedback("Invalid radio");
            result.setExitCode(3);
            return result;
        }
        try {
            antenna = Integer.valueOf(params.getFirstValue(ARG_ANTENNA));
        } catch (Exception e) {
            Console.error("Invalid or missing antenna");
            result.setOK(false);
            result.setFeedback("Invalid antenna");
            result.setExitCode(3);
            return result;
        }
        // Tells disconnect whether this run opened the connection or received it from the caller.
        boolean connectedHere = false;

        if (connectionInformation == null) {
            connectionInformation = connect(myAddress, userName, password, credentials);
            connectedHere = true;
        }

        if (connectionInformation.isConnected()) {
            BTSConnection connection = connectionInformation.getConnection();
            Site site = connectionInformation.getSite();
            // Reuses a site model already held by the connection information, and builds one from
            // the connection only when none exists.
            if (site == null) {
                site = buildHWModel(connection);
            }
            result.setOperationalState(getOperationalStateText(site));
            if (site == null) {
                Console.error("Failed to get HW data from " + myAddress);
                result.setOK(false);
                result.setFeedback("Failed to get HW data");
                result.setExitCode(101);
            } else {
                // A result of -1 means that no antenna line matched the cell, radio and antenna,
                // or that the lookup failed; both cases give exit code 102.
                int antennaId = getAntennaId(site, cell, radio, antenna);
                if (antennaId == -1) {
                    Console.error("Unable to find antenna " + antenna + " from radio " + radio + " in cell " + cell
                            + " in " + myAddress);
                    result.setOK(false);
                    result.setFeedback("Antenna not found");
                    result.setExitCode(102);
                } else {
                    VSWRThresholdListener listener = new VSWRListener();
                    // The lock is held from before execute until wait releases it, so a fast
                    // callback cannot notify before run is waiting.
                    synchronized (listener) {
                        myOK = false;
                        ScenarioManagerImpl manager = new ScenarioManagerImpl(connectionInformation.getConnection());
                        manager.getVSWRThresholdTuningStartScenario(listener, antennaId).execute();

                        try {
                            // Returns on notify or after myTimeout milliseconds. Interruption and
                            // other exceptions are swallowed, and the outcome is then judged by
                            // myOK.
                            listener.wait(myTimeout);
                        } catch (Exception exceptionWhileWaitingForListener) {
                            ; // ignore
                        }
                    }
                    // On success, the thresholds that tuningStarted reported are logged with the
                    // antenna location.
                    if (myOK) {
                        Console.info("VSWR threshold tuning successfully started for antenna " + antenna + " in radio "
                                + radio + " in cell " + cell + " in " + myAddress);
                        Console.info("Major is " + myCurrentMajor + " and minor is " + myCurrentMinor
                                + " for antenna " + antenna + " in radio " + radio + " in cell " + cell + " in "
                                + myAddress);
                        result.setFeedback("OK");
                    } else {
                        Console.error("Failed to start VSWR threshold tuning" + " (" + myFailReason + ") for antenna "
                                + antenna + " in radio " + radio + " in cell " + cell + " in " + myAddress);
                        result.setOK(false);
                        result.setFeedback(myFailReason);
                        // Both a reported failure and a timeout give exit code 100; the feedback
                        // carries either the failure text or "Timeout".
                        result.setExitCode(100);
                    }
                }
            }
            // Runs after every connected path, whatever the outcome.
            disconnect(connectionInformation, connectedHere);
        } else {
            createUnconnectedResult(result, connectionInformation);
        }
        return result;
    }

    /**
     * Walks the cell's current units and returns the id of the first AntennaLine unit whose number
     * equals antenna and whose parent unit's number equals radio. Otherwise it returns -1, which
     * is also returned after any exception, such as an unknown cell, is logged.
     */
    private int getAntennaId(Site site, int cell, int radio, int antenna) {
        try {
            List<Unit> units = site.getCell(cell).getCurrentUnits();
            Iterator<Unit> iterator = units.iterator();
            while (iterator.hasNext()) {
                Unit unit = iterator.next();
                if (UNIT_TYPE_ANTENNA_LINE.equalsIgnoreCase(unit.getUnitType())
                        && unit.getNumber() == antenna
                        && site.getUnit(unit.getParentUnitId()).getNumber() == radio) {
                    return (unit.getId());
                }
            }
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Error while finding the antenna id", e);
        }
        return -1;
    }

    /**
     * Tuning changes the station's state, so a write connection is requested.
     */
    protected String getDefaultConnectionType() {
        return "write";
    }

    /**
     * Its monitor is the one run waits on; each callback updates the outer fields and then
     * notifies to end the wait.
     */
    private final class VSWRListener extends VSWRThresholdAdapter {

        /**
         * The thresholds are stored before the monitor is taken; releasing the monitor makes them
         * visible to run once wait reacquires it.
         */
        public void tuningStarted(float currentMajor, float currentMinor, int theSectorId) {
            myCurrentMajor = currentMajor;
            myCurrentMinor = currentMinor;
            synchronized (this) {
                myOK = true;
                notify();
            }
        }

        /**
         * Only the fail reason is set; myOK stays false, so run reports this text with exit code
         * 100.
         */
        public void tuningStartFailed(int theFailReason, int theSectorId) {
            myFailReason = getFailReasonText(theFailReason);
            synchronized (this) {
                notify();
            }
        }
    }
}

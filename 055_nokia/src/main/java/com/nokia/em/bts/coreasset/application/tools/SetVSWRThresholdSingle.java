/*
 * Sets the minor and major VSWR thresholds of one antenna line on a single base station and
 * reports the outcome as a FeedbackResult. run parses the cell, radio, antenna, minor and major
 * arguments, reuses or opens a connection, and finds the antenna line's unit id with getAntennaId
 * before it executes the threshold-set scenario. The calling thread then waits on the VSWRListener
 * monitor until a callback sets myOK or myFailReason and notifies, or until myTimeout passes. The
 * callback thread hands its answer back to run through those two fields.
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

public class SetVSWRThresholdSingle extends ToolBase {

    /**
     * Matched case-insensitively in getAntennaId, so a unit type of "antennaline" also counts.
     */
    private static final String UNIT_TYPE_ANTENNA_LINE = "AntennaLine";
    private static final String ARG_CELL_ID = "cellid";
    private static final String ARG_RADIO = "radio";
    private static final String ARG_ANTENNA = "antenna";
    private static final String ARG_MINOR = "minor";
    private static final String ARG_MAJOR = "major";

    /**
     * Set at the start of run and used in every console message and in the result.
     */
    private String myAddress;
    /**
     * Cleared before the scenario starts and set true only by thresholdSet; run reads it after the
     * wait to decide success.
     */
    private boolean myOK;
    /**
     * Reported as feedback when no failure callback arrives before the wait ends, because only
     * thresholdSettingFailed replaces it.
     */
    private String myFailReason = "Timeout";

    /**
     * Restores the default fail reason, so failure text left by an earlier scenario does not carry
     * into the next one.
     */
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

        // Each failure path below sets OK to false, a feedback text and an exit code on this
        // result before returning it.
        FeedbackResult result = new FeedbackResult(myAddress);

        int cell = 0;
        int radio = 0;
        int antenna = 0;
        float minor = 0;
        float major = 0;

        // Each argument is parsed in turn. A missing value or a non-number throws, and the run
        // ends with exit code 3 before any connection is made; for example, cellid=abc gives the
        // feedback "Invalid cell id".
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
        try {
            // Both thresholds are parsed as floats, so decimal values such as 1.5 are accepted.
            minor = Float.valueOf(params.getFirstValue(ARG_MINOR));
        } catch (Exception e) {
            Console.error("Invalid or missing minor threshold");
            result.setOK(false);
            result.setFeedback("Invalid minor threshold");
            result.setExitCode(3);
            return result;
        }
        try {
            major = Float.valueOf(params.getFirstValue(ARG_MAJOR));
        } catch (Exception e) {
            Console.error("Invalid or missing major threshold");
            result.setOK(false);
            result.setFeedback("Invalid major threshold");
            result.setExitCode(3);
            return result;
        }
        // Passed to disconnect so that it knows whether this run opened the connection itself or
        // received it from the caller.
        boolean connectedHere = false;

        if (connectionInformation == null) {
            connectionInformation = connect(myAddress, userName, password, credentials);
            connectedHere = true;
        }

        if (connectionInformation.isConnected()) {
            BTSConnection connection = connectionInformation.getConnection();
            Site site = connectionInformation.getSite();
            // A site model already held by the connection information is reused; otherwise one is
            // built from the live connection.
            if (site == null) {
                site = buildHWModel(connection);
            }
            result.setOperationalState(getOperationalStateText(site));
            if (site == null) {
                Console.error("Failed to get HW data from " + myAddress);
                result.setOK(false);
                result.setFeedback("Failed to get HW data");
                // The exit codes separate the failure kinds: 3 for bad arguments, 101 for missing
                // hardware data, 102 for an unknown antenna and 100 for a failed or timed-out
                // scenario.
                result.setExitCode(101);
            } else {
                int antennaId = getAntennaId(site, cell, radio, antenna);
                if (antennaId == -1) {
                    Console.error("Unable to find antenna " + antenna + " from radio " + radio + " in cell " + cell
                            + " in " + myAddress);
                    result.setOK(false);
                    result.setFeedback("Antenna not found");
                    result.setExitCode(102);
                } else {
                    VSWRThresholdListener listener = new VSWRListener();
                    // The monitor is taken before the scenario executes, so a callback on another
                    // thread cannot notify before wait starts; the callback blocks on the same
                    // monitor until wait releases it.
                    synchronized (listener) {
                        // Cleared inside the lock so that a value from an earlier call cannot be
                        // read as success.
                        myOK = false;
                        ScenarioManagerImpl manager = new ScenarioManagerImpl(connectionInformation.getConnection());
                        manager.getVSWRThresholdSetScenario(listener, antennaId, major, minor).execute();

                        try {
                            // Waits at most myTimeout milliseconds. If no callback arrives, myOK
                            // stays false and myFailReason keeps "Timeout".
                            listener.wait(myTimeout);
                        } catch (Exception exceptionWhileWaitingForListener) {
                            ; // ignore
                        }
                    }
                    // A failure callback and a timeout both lead to the else branch with exit code
                    // 100; they differ only in the feedback text.
                    if (myOK) {
                        Console.info("VSWR threshold successfully set for antenna " + antenna + " in radio " + radio
                                + " in cell " + cell + " in " + myAddress);
                        result.setFeedback("OK");
                    } else {
                        Console.error("Failed to set VSWR threshold for antenna " + antenna + " in radio " + radio
                                + " in cell " + cell + " in " + myAddress);
                        result.setOK(false);
                        result.setFeedback(myFailReason);
                        result.setExitCode(100);
                    }
                }
            }
            // Runs on every connected path, including the missing-hardware and unknown-antenna
            // failures.
            disconnect(connectionInformation, connectedHere);
        } else {
            createUnconnectedResult(result, connectionInformation);
        }
        return result;
    }

    /**
     * Returns the unit id of the first AntennaLine unit in the cell whose number equals antenna
     * and whose parent unit's number equals radio. For example, with cell 1, radio 2 and antenna
     * 1, a unit numbered 1 under a parent numbered 2 is returned. When nothing matches, the result
     * is -1. An exception, such as one from an unknown cell or parent, is logged and also yields
     * -1.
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
                    return unit.getId();
                }
            }
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Error while finding the antenna id", e);
        }
        return -1;
    }

    /**
     * A write connection is requested because this tool changes settings on the station.
     */
    protected String getDefaultConnectionType() {
        return "write";
    }

    /**
     * Serves both as the scenario's callback target and as the monitor that run waits on; each
     * callback notifies under that monitor to wake run before the timeout.
     */
    private final class VSWRListener extends VSWRThresholdAdapter {
        public void thresholdSet(int theSectorId) {
            synchronized (this) {
                myOK = true;
                notify();
            }
        }

        public void thresholdSettingFailed(int theFailReason, int theSectorId) {
            // The failure text is stored before notify so that run sees it when it wakes; myOK
            // stays false.
            myFailReason = getFailReasonText(theFailReason);
            synchronized (this) {
                notify();
            }
        }
    }
}

/*
 * Stops VSWR threshold tuning on one antenna line of one BTS. run parses the integer cell, radio
 * and antenna arguments and connects if no connection was supplied. It loads the site hardware
 * model, resolves the antenna line's unit id through getAntennaId, and then runs the tuning-stop
 * scenario. The calling thread waits on a VSWRListener until a callback or the timeout. The
 * callbacks report back through the shared fields myOK and myFailReason, so run must clear myOK
 * before starting the scenario and read both fields only after the wait.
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

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Single BTS tool for stopping VSWR threshold tuning.
 */
public class StopVSWRTuningSingle extends ToolBase
    {
    /**
     * When present, this argument's value is ignored: only whether it is defined decides the
     * scenario's save flag.
     */
    private static final String ARG_SAVE = "save";
    /**
     * Unit type that marks an antenna line; it is compared ignoring case in getAntennaId.
     */
    private static final String UNIT_TYPE_ANTENNA_LINE = "AntennaLine";

    private static final String ARG_CELL_ID = "cellid";
    private static final String ARG_RADIO = "radio";
    private static final String ARG_ANTENNA = "antenna";

    private String myAddress;
    private boolean myOK;
    /**
     * Stays "Timeout" unless tuningStopFailed replaces it, so a wait that ends without any
     * callback is reported as a timeout.
     */
    private String myFailReason = "Timeout";

    @Override
    protected void reset() {
        // Restores the timeout text so that a failure reason from an earlier run is not reported
        // for a run that merely timed out.
        myFailReason = "Timeout";
    }

    /**
     * Runs a tool for a single BTS (see superclass for parameter descriptions).
     *
     * @param optcmdlineInfo
     * @param btsInformation
     * @param args
     *            optional command line arguments
     */
    @Override
    public OperationResult run(final ConnectionInformation optcmdlineInfo,
            final BTSInformation btsInformation,
            final PCmdLineParams args)
        {
        ConnectionInformation connectionInfo = optcmdlineInfo;
        parseCommonParamsFrom(args);
        myAddress = btsInformation.getBTSAddress();
        String username = btsInformation.getUserName();
        String password = btsInformation.getPassword();
        Map<String, String> credentials = getCredentialsFrom(args);
        FeedbackResult result = new FeedbackResult(myAddress);

        // check arguments

        int cell = 0;
        int radio = 0;
        int antenna = 0;

        try
            {
            // A missing value reaches Integer.valueOf as null and throws NumberFormatException, so
            // the same catch covers both a missing and a non-numeric argument. Each of the three
            // argument errors returns exit code 3 before any connection is made.
            cell = Integer.valueOf(args.getFirstValue(ARG_CELL_ID));
            }
        catch (Exception e)
            {
            Console.error("Invalid or missing cell id");
            result.setOK(false);
            result.setFeedback("Invalid cell id");
            result.setExitCode(3);
            return result;
            }

        try
            {
            radio = Integer.valueOf(args.getFirstValue(ARG_RADIO));
            }
        catch (Exception e)
            {
            Console.error("Invalid or missing radio");
            result.setOK(false);
            result.setFeedback("Invalid radio");
            result.setExitCode(3);
            return result;
            }

        try
            {
            antenna = Integer.valueOf(args.getFirstValue(ARG_ANTENNA));
            }
        catch (Exception e)
            {
            Console.error("Invalid or missing antenna");
            result.setOK(false);
            result.setFeedback("Invalid antenna");
            result.setExitCode(3);
            return result;
            }

        // Only presence matters: passing the save option in any form turns saving on.
        boolean save = args.isDefined(ARG_SAVE);

        // connect

        boolean disconnect = false;

        // A null connection means this run must open its own; the disconnect flag records that, so
        // a connection supplied by the caller is left open.
        if (connectionInfo == null)
            {
            connectionInfo = connect(myAddress, username, password, credentials);
            disconnect = true;
            }

        if (connectionInfo.isConnected())
            {
            BTSConnection connection = connectionInfo.getConnection();
            Site btsSiteConfiguration = connectionInfo.getSite();

            if (btsSiteConfiguration == null)
                {
                // The hardware model is built from the live connection only when the connection
                // information has no cached site.
                btsSiteConfiguration = buildHWModel(connection);
                }

            result.setOperationalState(getOperationalStateText(btsSiteConfiguration));

            // get site configuration

            if (btsSiteConfiguration == null)
                {
                Console.error("Failed to get HW data from " + myAddress);

                result.setOK(false);
                result.setFeedback("Failed to get HW data");
                result.setExitCode(101);
                }
            else
                {
                // find antenna from the parameters

                int antennaId = getAntennaId(btsSiteConfiguration, cell, radio, antenna);

                // Exit codes separate the failure points: 101 when the hardware model is missing,
                // 102 when the antenna is not found, and 100 when the stop fails or times out.
                if (antennaId == -1)
                    {
                    Console.error("Unable to find antenna " + antenna + " from radio " + radio
                            + " in cell " + cell + " in " + myAddress);

                    result.setOK(false);
                    result.setFeedback("Antenna not found");
                    result.setExitCode(102);
                    }
                else
                    {
                    // stop

                    VSWRThresholdListener listener = new VSWRListener();

                    // The lock on the listener is taken before the scenario is executed, so a
                    // callback that runs on another thread blocks until wait releases the lock and
                    // its notify cannot be lost. This works because the callbacks synchronize on
                    // the listener itself.
                    synchronized (listener)
                        {
                        // Cleared inside the lock so that only a tuningStopped callback for this
                        // scenario can set it true.
                        myOK = false;

                        ScenarioManagerImpl scenarioManager = new ScenarioManagerImpl(
                                connectionInfo.getConnection());

                        scenarioManager.getVSWRThresholdTuningStopScenario(listener, antennaId, save)
                                .execute();

                        try
                            {
                            // Returns either on notify from a callback or after myTimeout. With a
                            // timeout, myOK stays false and myFailReason keeps its "Timeout" text.
                            listener.wait(myTimeout);
                            }
                        catch (Exception e)
                            {
                            // ignore
                            }
                        }

                    if (myOK)
                        {
                        Console.info("VSWR threshold tuning successfully stopped for antenna "
                                + antenna + " in radio " + radio + " in cell " + cell + " in "
                                + myAddress);
                        result.setFeedback("OK");
                        }
                    else
                        {
                        Console.error("Failed to stop VSWR threshold tuning (" + myFailReason
                                + ") for antenna " + antenna + " in radio " + radio + " in cell "
                                + cell + " in " + myAddress);
                        result.setOK(false);
                        result.setFeedback(myFailReason);
                        result.setExitCode(100);
                        }
                    }
                }

            // The flag makes disconnect act differently depending on whether this run opened the
            // connection itself.
            disconnect(connectionInfo, disconnect);
            }
        else
            {
            // Exit code and feedback for a failed connection are filled in by
            // createUnconnectedResult.
            createUnconnectedResult(result, connectionInfo);
            }

        return result;
        }

    /**
     * Resolves antenna id.
     *
     * @param btsSiteConfiguration
     *            BTS site model
     * @param cell
     *            cell id
     * @param radio
     *            radio id
     * @param antenna
     *            antenna id
     * @return unit id, or -1 if antenna is not found
     */
    private int getAntennaId(final Site btsSiteConfiguration,
            final int cell,
            final int radio,
            final int antenna)
        {
        try
            {
            // Any exception in the lookup, such as one from getCell for an unknown cell id, goes
            // to the catch below and yields -1.
            List<Unit> units = btsSiteConfiguration.getCell(cell).getCurrentUnits();

            for (Unit unit : units)
                {
                // Example: with cell 1, radio 2 and antenna 3, the first unit in cell 1 with type
                // "antennaline", number 3 and a parent unit numbered 2 has its unit id returned.
                // Other units are skipped.
                if (UNIT_TYPE_ANTENNA_LINE.equalsIgnoreCase(unit.getUnitType()))
                    {
                    // match antenna position number

                    if (unit.getNumber() == antenna)
                        {
                        // match number of the parent radio unit

                        Unit radioUnit = btsSiteConfiguration.getUnit(unit.getParentUnitId());

                        if (radioUnit.getNumber() == radio)
                            {
                            return unit.getId();
                            }
                        }
                    }
                }
            }
        catch (Exception e)
            {
            // Errors are only logged here; the caller sees -1 and reports "Antenna not found".
            Logger.getLogger(getClass()).error("Error while finding the antenna id", e);
            }

        return -1;
        }

    @Override
    protected String getDefaultConnectionType()
        {
        // Requests a write connection by default, whereas SwVersionGetter defaults to read-only.
        return "write";
        }

    /**
     * Stop adaptor.
     */
    private final class VSWRListener extends VSWRThresholdAdapter
        {
        @Override
        public void tuningStopped(final int handle)
            {
            // Synchronizes on the listener itself, the object run waits on, so this notify wakes
            // that wait.
            synchronized (this)
                {
                myOK = true;
                notify();
                }
            }

        @Override
        public void tuningStopFailed(final int failReason, final int handle)
            {
            // Converts the numeric reason to text before notifying, so run finds the text in
            // myFailReason once its wait returns.
            myFailReason = getFailReasonText(failReason);

            synchronized (this)
                {
                notify();
                }
            }
        }
    }

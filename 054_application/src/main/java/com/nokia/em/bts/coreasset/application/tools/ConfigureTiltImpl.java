/*
 * Runs a command-line tilt configuration job: it loads one configuration file as bytes, connects
 * and logs in to a BTS, builds its hardware model, and then sends that data to each requested tilt
 * unit in turn. For each unit, a worker thread starts the configure scenario, waits on the tilt
 * listener for the accept or reject reply, and then waits on the unit for its tilting state to
 * become idle. It then writes a result file named from the address, unit id and number. Flags
 * shared between the listeners and the thread live in one-element arrays. Every path ends the
 * process through exit, with 0 on completion and negative codes for failures.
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
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation class for ConfigureTilt interface.
 *
 */
public class ConfigureTiltImpl extends Tool implements ConfigureTilt {
    /**
     * Treats a BTS disconnect as fatal and ends the run with -8; it is only assigned after the
     * connection and login have both succeeded.
     */
    private ConnectionInfoListener connectionListener;

    /**
     * Constructor for configure tilt.
     * 
     * @param logFileName
     *            Log file name.
     */
    public ConfigureTiltImpl(final String logFileName) {
        super(logFileName);
    }

    /**
     * See ConfigureTilt interface.
     *
     * @see ConfigureTilt#configureTilt(String, String, String, int[], String, int)
     */
    public void configureTilt(final String ipAddress, final String user, final String pass, final int[] tiltIds,
            final String configurationFile, final int delay) {

        myDelay = delay;

        // The writer must exist before loadBytes, which logs through it when the file is large.
        logWriter = new LogWriter(errorLogPath, true, logPath, true);
        logWriter.logInfo("Configure Tilt Tool version 1.5");

        // A null result means the file could not be read; an empty file gives an empty array and
        // passes this check.
        final Byte[] bytes = loadBytes(configurationFile);
        if (bytes == null) {
            logWriter.logError("Cannot load configuration file (error -6).");

            logWriter.closeWriters();
            // Exit codes used here: -5 reserved result file, -6 unreadable configuration, -7 no
            // connection, -8 lost connection, 0 finished.
            exit(-6);
        }

        boolean loginOk = connect(ipAddress, user, pass);
        if ((refBTSConnection.isBTSConnected()) && (loginOk)) {

            connectionListener = new ConnectionInfoAdapter() {
                @Override
                public void btsDisconnected() {
                    logWriter.logError("Disconnected from '" + ipAddress + "' (error -8).");
                    logCommand("Tilt configure - Disconnected");
                    logWriter.closeWriters();
                    exit(-8);
                    return;
                }

                @Override
                public boolean btsRequestUnsecureConnection() {
                    // a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
                    return false;
                }
            };
            refBTSConnection.addConnectionInfoListener(connectionListener);

            try {
                // A failure here is only logged, and the run goes on with whatever managers were
                // set.
                refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection,
                        new TimeZoneChangeAdapter());
                myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
            } catch (final Exception e) {
                logWriter.logError("Error in creating BTS Configuration Manager on '" + ipAddress + "'.");
            }

            // Commissioning information is fetched only when no file transfer protocol query is
            // needed.
            if (!CoreAsset.getNeedsQueryFileTransferProtocol()) {
                getCommissioningInformation();
            }

            // Builds the model that site.getCabinet() reads below, so it must run before the unit
            // lookup.
            buildHWModel();

            final List<Unit> units = new ArrayList<Unit>();
            for (int i = 0; i < tiltIds.length; i++) {
                final Unit unit = site.getCabinet().getUnit(tiltIds[i]);
                if (unit != null) {

                    // The result file is named <address>_<unit id>_<unit number>.xml in the
                    // working directory. An existing read-only file stops the whole run with -5
                    // before any unit is configured, because every file is checked in this first
                    // loop.
                    final File file = new File(ipAddress + "_" + unit.getId() + "_" + unit.getNumber() + ".xml");
                    if ((file.exists()) && (!file.canWrite())) {
                        logWriter.logError("File reserved (error -5).");
                        logCommand("Tilt configure - File(s) reserved");
                        logWriter.closeWriters();
                        exit(-5);
                    }

                    units.add(unit);
                } else {
                    // Unknown ids are logged and skipped; the remaining units are still
                    // configured.
                    logWriter.logError("Cannot find tilt " + tiltIds[i]);
                }
            }

            for (final Unit u : units) {
                final Unit unit = u;

                createEmptyFile(new File(ipAddress + "_" + unit.getId() + "_" + unit.getNumber() + ".xml"));

                // One-element arrays are used because the anonymous listeners and thread may only
                // capture final locals; a new set per unit keeps results apart. timeout and tiltOk
                // are guarded by the tiltListener monitor, and idle by the unit monitor.
                final boolean[] timeout = new boolean[1];
                final boolean[] tiltOk = new boolean[1];
                final boolean[] idle = new boolean[1];
                final String[] error = new String[] { "" };

                unit.addObjectChangeListener(new ObjectChangeAdapter() {
                    @Override
                    public void objectChanged(final BTSConfigObject obj) {
                        if ((obj instanceof Unit)) {
                            // Only a change that reports the AntennaTiltingState attribute as
                            // idle, in any letter case, counts; it wakes the worker waiting on
                            // unit.
                            if ("idle".equalsIgnoreCase(((Unit) obj).getCustomAttributeValue("AntennaTiltingState"))) {
                                synchronized (unit) {
                                    idle[0] = true;
                                    unit.notify();
                                }
                            }
                        }
                    }
                });

                final AntennaTiltAdapter tiltListener = new AntennaTiltAdapter() {
                    public void setTiltAccepted() {
                    }

                    public void setTiltFailed(final int reason) {
                    }

                    public void calibrateAccepted() {
                    }

                    public void calibrateFailed(final int reason) {
                    }

                    public void configuringAccepted() {
                        // Clearing idle here drops any idle state seen before the request was
                        // accepted, so the worker waits for a fresh one.
                        synchronized (unit) {
                            idle[0] = false;
                        }
                        logWriter.logInfo("Configuring tilt " + unit.getId() + " started.");

                        // this is the adapter itself, the same object the worker waits on as
                        // tiltListener.
                        synchronized (this) {
                            timeout[0] = false;
                            notify();
                        }
                    }

                    public void configuringFailed(final int reason) {
                        // The reason text goes into the result file; it stays empty for units that
                        // did not fail here.
                        error[0] = getErrorReason(reason);

                        logWriter.logError("Configuring tilt " + unit.getId() + " failed.");
                        logCommand("Tilt " + unit.getId() + " configure - Failed");

                        synchronized (this) {
                            tiltOk[0] = false;
                            timeout[0] = false;
                            notify();
                        }
                    }
                };

                final Thread t = new Thread() {
                    @Override
                    public void run() {

                        // Both flags start true so that, with no reply, the wait below ends as a
                        // timeout; a callback clears them.
                        tiltOk[0] = true;
                        timeout[0] = true;

                        try {
                            final Scenario scenario = myScenarioManager.getAntennaTiltConfigureScenario(tiltListener,
                                    unit.getId(), null, bytes);
                            scenario.execute();
                        } catch (final Exception e) {
                            // A failed execute is only printed; with no callback, timeout stays
                            // true and is reported once the 15 s wait ends.
                            e.printStackTrace();
                        }

                        synchronized (tiltListener) {
                            try {
                                // Waits at most 15000 ms (15 s). A reply that came before this
                                // point has already cleared timeout, so the flag, not the wake-up,
                                // decides the outcome.
                                tiltListener.wait(15000);

                                if (timeout[0]) {
                                    logWriter.logError("Tilt configure request timeout with " + unit.getId() + " at '"
                                            + ipAddress + "'.");
                                    logCommand("Tilt " + unit.getId() + " configure - Timeout");
                                    tiltOk[0] = false;
                                }
                            } catch (final InterruptedException e) {
                                // ok
                            }
                        }

                        synchronized (unit) {
                            try {
                                // The idle wait runs only after an accepted reply; failures and
                                // timeouts go straight to the result file.
                                if (tiltOk[0]) {
                                    if (!idle[0]) {
                                        // Waits up to 120000 ms (2 min) for the unit to report
                                        // idle; the wait is skipped when idle was already seen.
                                        unit.wait(120000);
                                    }

                                    if (!idle[0]) {
                                        logWriter.logError("Tilt configuration timeout with " + unit.getId() + " at '"
                                                + ipAddress + "'.");
                                        logCommand("Tilt " + unit.getId() + " configure - Timeout");
                                    } else {
                                        logWriter.logInfo("Tilt " + unit.getId() + " configured.");
                                        logCommand("Tilt " + unit.getId() + " configure - OK");
                                    }
                                }
                            } catch (final Exception e) {
                                // ok
                            }
                        }

                        // Written for every unit, successful or not, with the failure reason or an
                        // empty string.
                        createFile(ipAddress, unit, error[0]);
                    }
                };

                // Units are handled strictly one after another: the loop blocks until this thread
                // has ended.
                t.start();

                try {
                    t.join();
                } catch (final Exception e1) {
                    // ok
                }
            }
        } else {
            logWriter.logError("No Connection to '" + ipAddress + "'.");
            logCommand("Tilt configure - No connection");

            refBTSConnection.removeConnectionInfoListener(connectionListener);
            disconnect();

            logWriter.closeWriters();
            exit(-7);
        }

        // The listener, which ends the run with -8, is removed before this planned disconnect.
        refBTSConnection.removeConnectionInfoListener(connectionListener);
        disconnect();

        logWriter.closeWriters();
        exit(0);
    }

    /**
     * Reads the whole file with one read call into an array sized by File.length, then boxes each
     * byte. Any exception, such as a missing file, leaves the result null.
     */
    private Byte[] loadBytes(final String filename) {
        Byte[] devData = null;

        try {
            final File file = new File(filename);
            final int length = (int) file.length();
            final byte[] data = new byte[length];
            new FileInputStream(file).read(data);

            devData = new Byte[length];

            for (int i = 0; i < length; i++) {
                devData[i] = data[i];
            }

            // Example: 40001 bytes logs "39 kB", since 40001 / 1024 is 39 in integer division.
            if (length > 40000) {
                logWriter.logInfo("Configuration data file <" + filename + "> contains a large amount of data ("
                        + (length / 1024) + " kB) => a considerable response delay is possible.");
            }
        } catch (final Exception e) {
            // ok
        }

        return devData;
    }
}

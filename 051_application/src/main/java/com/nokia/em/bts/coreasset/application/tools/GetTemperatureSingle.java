/*
 * Reads a base station's temperature through a GetTemperatureScenario and returns it as a
 * FeedbackResult. run connects or reuses a session, checks the site model and the cell descriptor,
 * then starts the scenario with this object as its TemperatureReportListener and blocks on
 * resultLock. The scenario's callbacks printTemperature or printErrorMsg fill temperatureResult
 * and notify the lock, after which run disconnects and returns. temperatureResult, btsAddress and
 * configBundle are per-run fields shared between run and those callbacks.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.BtsTypeChecks;
import com.nokia.em.bts.coreasset.application.util.CellDescriptor;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.GetTemperatureScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TemperatureReportListener;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.Map;

public class GetTemperatureSingle extends ToolBase implements TemperatureReportListener {
    private static final String[] temperatureStrings;
    private static final String emptySuffix = "";
    /**
     * Monitor that run waits on and that both listener callbacks notify.
     */
    private final Object             resultLock = new Object();
    /**
     * Session for the current run, either the caller's or one opened by connect.
     */
    private ConnectionInformation configBundle;
    /**
     * Credentials from the command line, set only when run opens its own session.
     */
    private Map<String, String> parameterMap = null;
    private FeedbackResult temperatureResult;
    private String btsAddress;
    private static final String emptyPrefix = "";

    // string constants are stored XOR-encoded
    static {
        temperatureStrings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Index i is XORed with the key at i % 5, e.g. index 6 uses 74; the result is interned.
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public OperationResult run(final ConnectionInformation configSession, BTSInformation btsInformation,
            PCmdLineParams args) {
        parseCommonParamsFrom(args);
        btsAddress = btsInformation.getBTSAddress();
        // Created before connecting so every later step and callback writes into the same result.
        temperatureResult = new FeedbackResult(btsAddress);
        ConnectionInformation session = configSession;
        boolean close_session = false;
        if (session == null) {
            final String szNode = btsInformation.getUserName();
            final String szProject = btsInformation.getPassword();
            parameterMap = getCredentialsFrom(args);
            session = connect(btsAddress, szNode, szProject, parameterMap);
            close_session = true;
        }
        configBundle = session;
        if (configBundle.isConnected()) {
            applyResult(close_session);
            // applyResult marks the result failed with exit code 70 and disconnects when no site
            // model is available; run returns that result at once.
            if (!temperatureResult.isOK()) {
                return temperatureResult;
            }
            // Only cell descriptors accepted by BtsTypeChecks.isCoreSubset proceed; others end
            // with exit code 162.
            if (!isValid(configBundle.getCellDescriptor())) {
                Console.error(temperatureStrings[4] + btsAddress);
                temperatureResult.setExitCode(162);
                temperatureResult.setOK(false);
                return temperatureResult;
            }
            scenarioCommand = new GetTemperatureScenario(configBundle.getConnection(), this);
            // execute starts the scenario; its outcome arrives through this object's listener
            // methods.
            scenarioCommand.execute();
            // wait until the scenario reports success or failure
            synchronized (resultLock) {
                try {
                    // Returns once a callback calls notifyAll; an interrupt also ends the wait,
                    // and the run continues with the result as it stands.
                    resultLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            disconnect(configBundle, close_session);
            // Legacy mode continues into createUnconnectedResult even after a connected run.
            if (!OperationResult.legacyMode) {
                return temperatureResult;
            }
        }
        createUnconnectedResult(temperatureResult, configBundle);
        return temperatureResult;
    }

    private boolean isValid(CellDescriptor cell) {
        return BtsTypeChecks.isCoreSubset(cell);
    }

    private Scenario scenarioCommand;

    /**
     * anAutoConnectState is run's close flag, passed on so disconnect only closes a session this
     * tool opened.
     */
    private void applyResult(final boolean anAutoConnectState) {
        Site site = configBundle.getSite();
        if (site == null) {
            site = buildHWModel(configBundle.getConnection());
        }
        temperatureResult.setOperationalState(getOperationalStateText(site));
        temperatureResult.setAddress(configBundle.getAddress());

        if (site == null) {
            Console.error(temperatureStrings[1] + btsAddress);
            temperatureResult.setOK(false);
            temperatureResult.setExitCode(70);
            disconnect(configBundle, anAutoConnectState);
        }
    }

    @Override
    protected String getName() {
        return temperatureStrings[0];
    }

    /**
     * Success callback: logs the reading with the address, stores it as feedback, marks the result
     * OK and wakes the waiting run.
     */
    public void printTemperature(final String szMessage) {
        Console.info(temperatureStrings[5] + szMessage + emptyPrefix + emptySuffix + temperatureStrings[6] + btsAddress);
        temperatureResult.setFeedback(szMessage + emptyPrefix + emptySuffix);
        temperatureResult.setOK(true);
        synchronized (resultLock) {
            resultLock.notifyAll();
        }
    }

    /**
     * Failure callback: logs the message, stores fixed feedback text from the table, sets exit
     * code 163 and wakes the waiting run.
     */
    public void printErrorMsg(final String szMessage) {
        Console.error(szMessage + temperatureStrings[3] + btsAddress);
        temperatureResult.setFeedback(temperatureStrings[2]);
        temperatureResult.setOK(false);
        temperatureResult.setExitCode(163);
        synchronized (resultLock) {
            resultLock.notifyAll();
        }
    }
}

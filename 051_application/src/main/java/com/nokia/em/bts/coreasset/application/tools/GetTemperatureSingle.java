package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsTypeChecks;
import com.nokia.em.bts.coreasset.application.util.CellDescriptor;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.TiltCommand;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener;
import com.nokia.em.poseidon.util.Arguments;

import java.util.Map;

public class GetTemperatureSingle extends ToolBase implements ScenarioListener {
    private static final String[] temperatureStrings;
    private static final String emptySuffix = "";
    private final Object             resultLock = new Object();
    private TiltSession configBundle;
    private Map<String, String> parameterMap = null;
    private FeedbackResult temperatureResult;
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
    public OperationResult execute(final TiltSession configSession, BtsInformation btsInformation,
            Arguments args) {
        initialize(args);
        temperatureResult = new FeedbackResult(btsAddress);
        TiltSession session = configSession;
        boolean close_session = false;
        if (session == null) {
            final String szNode = btsInformation.getNode();
            final String szProject = btsInformation.getProject();
            parameterMap = getParameters(args);
            session = openSession(btsAddress, szNode, szProject, parameterMap);
            close_session = true;
        }
        configBundle = session;
        if (configBundle.isConnected()) {
            applyResult(close_session);
            if (!temperatureResult.isSuccess()) {
                return temperatureResult;
            }
            if (!isValid(configBundle.getCellDescriptor())) {
                AppLogger.logError(temperatureStrings[4] + btsAddress);
                temperatureResult.setErrorCode(162);
                temperatureResult.setSuccess(false);
                return temperatureResult;
            }
            scenarioCommand = new TiltCommand(configBundle.getConnection());
            scenarioCommand.setListener(this).start();
            // wait until the scenario reports success or failure
            synchronized (resultLock) {
                try {
                    resultLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            releaseSession(configBundle, close_session);
            if (!OperationResult.legacyMode) {
                return temperatureResult;
            }
        }
        reportConnectionFailure(temperatureResult, configBundle);
        return temperatureResult;
    }

    private boolean isValid(CellDescriptor cell) {
        return BtsTypeChecks.isCoreSubset(cell);
    }

    private Scenario scenarioCommand;

    private void applyResult(final boolean anAutoConnectState) {
        SiteConfig site = configBundle.getSiteConfig();
        if (site == null) {
            site = loadSiteConfig(configBundle);
        }
        temperatureResult.setSiteInfo(getSiteInfo(site));
        temperatureResult.setHostName(configBundle.getHostName());

        if (site == null) {
            AppLogger.logError(temperatureStrings[1] + btsAddress);
            temperatureResult.setSuccess(false);
            temperatureResult.setErrorCode(70);
            releaseSession(configBundle, anAutoConnectState);
        }
    }

    @Override
    protected String getName() {
        return temperatureStrings[0];
    }

    public void onSuccess(final String szMessage) {
        AppLogger.logInfo(temperatureStrings[5] + szMessage + emptyPrefix + emptySuffix + temperatureStrings[6] + btsAddress);
        temperatureResult.setMessage(szMessage + emptyPrefix + emptySuffix);
        temperatureResult.setSuccess(true);
        synchronized (resultLock) {
            resultLock.notifyAll();
        }
    }

    public void onFailure(final String szMessage) {
        AppLogger.logError(szMessage + temperatureStrings[3] + btsAddress);
        temperatureResult.setMessage(temperatureStrings[2]);
        temperatureResult.setSuccess(false);
        temperatureResult.setErrorCode(163);
        synchronized (resultLock) {
            resultLock.notifyAll();
        }
    }
}

/*
 * Runs an Ethernet security request against one asset and reports the outcome as an
 * EthernetSecurityResults. execute checks the mode parameter, reuses or opens a connection and
 * summarizes the asset configuration. It then starts the request through TiltScenario with a
 * listener and blocks on that listener's monitor until it is notified or the timeout passes. The
 * pending field links the two: the listener clears it, and execute treats a value still true after
 * waiting as a timeout.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.poseidon.util.ToolParameters;

public class EthernetSecuritySingle extends ToolBase {
    /**
     * Scenario completeness tracker
     */
    boolean pending = true;

    /**
     * Performs BTS EthernetSecurity.
     * If no connection state is given, a connection is established for this request and closed afterwards.
     *
     * @param cs        connection state of an already connected asset, or null
     * @param assetInfo the asset; its name is used for logging
     * @param params    tool parameters
     */
    @Override
    public OperationResult execute(ConnectionState cs, AssetInfo assetInfo, ToolParameters params) {
        applyParameters(params);

        EthernetSecurityResults result = new EthernetSecurityResults();

        String suID = assetInfo.getName();

        // Configuration
        boolean requestControlPlaneMode = true;

        // If strings[1] is present, control-plane mode is turned off. Otherwise strings[0] must be
        // present, and if neither is, the call fails with code 3 before any connection is opened.
        if (params.hasParameter(strings[1])) {
            requestControlPlaneMode = false;
        } else if (!params.hasParameter(strings[0])) {
            AppLogger.logError(strings[2] + suID);
            result.setSuccess(false);
            result.setMessage(strings[7]);
            result.setErrorCode(3);
            return result;
        }

        boolean connectedHere = false;
        // A connection opened here is disconnected at the end, while one supplied by the caller is
        // left open.
        if (cs == null) {
            cs = connect(suID, assetInfo.getLocation(), assetInfo.getDescription(),
                    getConnectionParameters(params));
            connectedHere = true;
        }

        if (cs.isLogged()) {
            BtsConfiguration config = cs.getSettings();
            if (config == null) {
                // Extract configuration from the asset directly
                config = readConfiguration(cs.getConnection());
            }

            result.setConfiguration(createConfigurationSummary(config));

            result.setToken(cs.getToken());

            ScenarioRunner sr = new TiltScenario(cs.getConnection());
            String ethSec = String.valueOf(config.getEthernetSecurity());

            if (ethSec == null) {
                AppLogger.logError(strings[3] + suID);
                result.setSuccess(false);
                result.setMessage(strings[4]);
                result.setErrorCode(77);
            } else {
                EthernetSecuritySingle$1 p = new EthernetSecuritySingle$1(this, suID, result);

                // Wait for operation to complete
                synchronized (p) {
                    try {
                        sr.createEthernetSecurityRequest(p, requestControlPlaneMode, ethSec).run();
                        // Object.wait returns on notify or after timeout milliseconds, and 0 means
                        // no limit. If pending is still true, no callback came, and this is
                        // reported as code 8.
                        p.wait(timeout);
                        if (pending) {
                            AppLogger.logError(strings[6] + suID);
                            result.setSuccess(false);
                            result.setMessage(strings[5]);
                            result.setErrorCode(8);
                        }
                    } catch (Exception e) {
                        result.setSuccess(false);
                        result.setMessage(e.toString());
                        result.setErrorCode(76);
                    }
                }
            }

            if (connectedHere) {
                cs.getConnection().disconnect();
            }
        } else {
            reportConnectionFailure(result, cs);
        }

        return result;
    }

    private static final String[] strings;
    static {
        String[] ss = new String[8];
        ss[0] = decrypt("");
        ss[1] = decrypt("");
        ss[2] = decrypt("");
        ss[3] = decrypt("");
        ss[4] = decrypt("");
        ss[5] = decrypt("");
        ss[6] = decrypt("");
        ss[7] = decrypt("");
        strings = ss;
    }

    // XOR-decodes an obfuscated string constant; the first character is always processed
    private static String decrypt(String s) {
        char[] x = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The keys 1, 82, 60, 106 and 46 repeat by position modulo 5, so index 8 is XORed with
            // 106.
            switch (i % 5) {
            case 0: {
                key = 1;
                break;
            }
            case 1: {
                key = 82;
                break;
            }
            case 2: {
                key = 60;
                break;
            }
            case 3: {
                key = 106;
                break;
            }
            default: {
                key = 46;
                break;
            }
            }
            x[i] = (char) (x[i] ^ key);
            i++;
        } while (i < x.length);
        return new String(x).intern();
    }
}

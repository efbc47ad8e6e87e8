/*
 * Changes a base station's non-operational backhaul parameters by reading the current set,
 * overlaying the requested values and writing the merged set back. execute builds the requested
 * values from an argument string or an XML file through loadParams, and opens a connection when
 * none is passed in. It then hands an AntennaTiltScenario to sendAndWait. There, one listener's
 * callbacks fill the shared FeedbackResult and the noResponse and response fields, then wake the
 * thread blocked in wait on that same listener. reset returns those two fields to their starting
 * values.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParam;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParams;
import com.nokia.em.poseidon.util.ArgumentMap;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SetNonOpBackhaulSingle
extends ToolBase {
    /**
     * Set by execute from the operation parameters and read by the listener callbacks and
     * sendAndWait for log messages.
     */
    String operationName;
    /**
     * Stays true until any listener callback runs; sendAndWait reads it after each wait to tell a
     * timeout from an answer, and sets it back to true before the write step.
     */
    boolean noResponse = true;
    /**
     * Parameters delivered by onResponse for the read request; mergeParams overlays the requested
     * values on this object and writeParams sends it back.
     */
    NonOpBackhaulParams response = null;
    private static final String[] strings;
    /**
     * Used only by the listener callbacks in sendAndWait.
     */
    private static final String[] listenerStrings;

    // String tables are stored XOR-encoded and decoded once when the class loads.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i], 81, 112, 27, 60, 24);
        }
        String[] encodedListener = {"", "", "", "", "", "", ""};
        listenerStrings = new String[encodedListener.length];
        for (int i = 0; i < encodedListener.length; i++) {
            listenerStrings[i] = decode(encodedListener[i], 25, 77, 79, 69, 108);
        }
    }

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so positions
     * 0 and 5 use k0 and position 7 uses k2; the result is interned so equal strings share one
     * instance.
     */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected void reset() {
        this.noResponse = true;
        this.response = null;
    }

    @Override
    public OperationResult execute(ConnectionInformation connection, OperationParams operationParams, ArgumentMap am) {
        // True only when this call opened the connection itself; passed to closeConnection
        // together with the connection.
        boolean undeployCf = false;
        this.readArguments(am);
        this.operationName = operationParams.getOperationName();
        // The argument string takes precedence: the file argument is read only when the string is
        // null or empty.
        NonOpBackhaulParams params = this.loadParams(am.getArgument(strings[1]), am.getArgument(strings[3]));
        FeedbackResult result = new FeedbackResult(this.operationName);
        // Missing or unparsable parameters end the run with error code 3 before any connection is
        // opened.
        if (params == null) {
            AppLog.error(strings[4]);
            result.setSuccess(false);
            result.setMessage(strings[2]);
            result.setErrorCode(3);
            return result;
        }
        if (connection == null) {
            connection = this.openConnection(this.operationName, operationParams.getHost(), operationParams.getPort(), this.getConnectionSettings(am));
            undeployCf = true;
        }
        if (connection.isConnected()) {
            BtsConfiguration configuration = connection.getConfiguration();
            // Falls back to loading the configuration over the connection when none is already
            // held by it.
            if (configuration == null) {
                configuration = this.loadConfiguration(connection.getConnection());
            }
            result.setBtsInfo(this.getBtsInfo(configuration));
            AntennaTiltScenario scenario = new AntennaTiltScenario(connection.getConnection());
            this.sendAndWait(scenario, params, result);
            this.closeConnection(connection, undeployCf);
            // With useIso off, a connected run returns here and finishResult is skipped;
            // finishResult runs when the connection is not connected or when useIso is on.
            if (!OperationResult.useIso) {
                return result;
            }
        }
        this.finishResult(result, connection);
        return result;
    }

    /**
     * Returns null when both inputs are null or empty, or when parsing fails.
     */
    protected NonOpBackhaulParams loadParams(String paramString, String paramFile) {
        NonOpBackhaulParams params = null;
        if (paramString != null && !paramString.isEmpty()) {
            params = this.parseParams(paramString);
        } else if (paramFile != null && !paramFile.isEmpty()) {
            params = this.loadParamsFromXml(paramFile, params);
        }
        return params;
    }

    /**
     * External general and parameter entities and external DTD loading are switched off before
     * parsing. The parameters are built from the document's first child node. Any exception is
     * logged and the incoming params are returned unchanged, which is null when called from
     * loadParams.
     */
    private NonOpBackhaulParams loadParamsFromXml(String paramXmlFile, NonOpBackhaulParams params) {
        NonOpBackhaulParams result = params;
        if (paramXmlFile != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document doc = factory.newDocumentBuilder().parse(paramXmlFile);
                Node firstChild = doc.getFirstChild();
                result = new NonOpBackhaulParams(firstChild);
            }
            catch (Exception e) {
                AppLog.error(strings[13], e);
            }
        }
        return result;
    }

    /**
     * Each token is split into a trimmed name and a trimmed value, and the name must equal the
     * getNodeName of some NonOpBackhaulParam. An unknown name returns null at once. Values are
     * stored as the raw strings. A repeated name overwrites the earlier value. An empty map also
     * yields null.
     */
    private NonOpBackhaulParams parseParams(String paramString) {
        boolean iso = OperationResult.useIso;
        NonOpBackhaulParams params = null;
        Map<NonOpBackhaulParam, Object> map = new HashMap<NonOpBackhaulParam, Object>();
        String aux = null;
        String paramName = null;
        String paramValue = null;
        boolean generalSuccess = true;
        if (paramString != null) {
            StringTokenizer token = new StringTokenizer(paramString, "");
            while (token.hasMoreTokens()) {
                aux = token.nextToken();
                try {
                    boolean paramSuccess = false;
                    paramName = aux.split("")[0].trim();
                    // If the split yields fewer than two parts, indexing [1] throws and the catch
                    // below handles the token.
                    paramValue = aux.split("", 2)[1].trim();
                    // Every enum constant is checked, so a name matching several constants stores
                    // the value under each of them.
                    for (NonOpBackhaulParam param : NonOpBackhaulParam.values()) {
                        if (paramName.equals(param.getNodeName())) {
                            paramSuccess = true;
                            map.put(param, paramValue);
                        }
                    }
                    if (!paramSuccess) {
                        AppLog.error(String.valueOf(strings[6]) + paramName);
                        generalSuccess = false;
                        return params;
                    }
                }
                catch (Exception e) {
                    AppLog.error(String.valueOf(strings[5]) + aux, e);
                    generalSuccess = false;
                    // With useIso on, parsing continues after a bad token, but generalSuccess is
                    // already false, so null is still returned.
                    if (!iso) break;
                }
            }
            if (generalSuccess && !map.isEmpty()) {
                params = new NonOpBackhaulParams(map);
            }
        }
        return params;
    }

    // Reads the current parameters, merges the requested values into them and writes them back.
    private void sendAndWait(ScenarioFactory scenario, final NonOpBackhaulParams params, final FeedbackResult result) {
        // onResponse stores the fetched parameters; the other three callbacks only fill in result.
        // Each callback clears noResponse, takes the listener's monitor and calls notify.
        NonOpBackhaulListener listener = new NonOpBackhaulListener(){

            @Override
            public void onResponse(NonOpBackhaulParams response) {
                SetNonOpBackhaulSingle.this.noResponse = false;
                // Inside the anonymous class, this is the listener itself, the object the caller
                // waits on, so notify wakes that caller.
                Object object = this;
                synchronized (object) {
                    SetNonOpBackhaulSingle.this.response = response;
                    this.notify();
                }
            }

            @Override
            public void onError(int transactionID) {
                SetNonOpBackhaulSingle.this.noResponse = false;
                Object object = this;
                synchronized (object) {
                    String reason = SetNonOpBackhaulSingle.this.getErrorText(transactionID);
                    AppLog.error(String.valueOf(listenerStrings[5]) + reason + listenerStrings[6] + SetNonOpBackhaulSingle.this.operationName);
                    result.setSuccess(false);
                    result.setMessage(reason);
                    // Transaction ID 68 gives error code 8, or 113 when useIso is on; any other ID
                    // gives 113.
                    if (68 == transactionID) {
                        result.setErrorCode(8);
                        if (OperationResult.useIso) {
                            result.setErrorCode(113);
                        }
                    } else {
                        result.setErrorCode(113);
                    }
                    this.notify();
                }
            }

            @Override
            public void onSuccess(NonOpBackhaulParams response) {
                SetNonOpBackhaulSingle.this.noResponse = false;
                Object object = this;
                synchronized (object) {
                    AppLog.info(String.valueOf(listenerStrings[1]) + result.getName());
                    Logger.getLogger(this.getClass()).debug(String.valueOf(listenerStrings[2]) + response.toDebugString());
                    result.setSuccess(true);
                    result.setMessage(listenerStrings[0]);
                    this.notify();
                }
            }

            @Override
            public void onFailure(int transactionId) {
                SetNonOpBackhaulSingle.this.noResponse = false;
                Object object = this;
                synchronized (object) {
                    String reason = SetNonOpBackhaulSingle.this.getErrorText(transactionId);
                    AppLog.error(String.valueOf(listenerStrings[4]) + reason + listenerStrings[3] + result.getName());
                    result.setSuccess(false);
                    result.setMessage(reason);
                    // Same mapping as onError but with 114: ID 68 gives 8, or 114 under useIso;
                    // any other ID gives 114.
                    if (68 == transactionId) {
                        result.setErrorCode(8);
                        if (OperationResult.useIso) {
                            result.setErrorCode(114);
                        }
                    } else {
                        result.setErrorCode(114);
                    }
                    this.notify();
                }
            }
        };
        Object object = listener;
        // The monitor is held while each request is sent, so a callback that arrives early blocks
        // until wait releases the monitor and cannot notify before the caller waits.
        synchronized (object) {
            try {
                long t0;
                scenario.readParams(listener, false).send();
                t0 = System.currentTimeMillis();
                // Returns on notify or when timeout milliseconds pass; the elapsed time is
                // measured so the write step gets only what remains.
                listener.wait(timeout);
                long t1 = System.currentTimeMillis() - t0;
                // No callback ran within the timeout, so the read is reported with error code 8.
                if (this.noResponse) {
                    result.setSuccess(false);
                    result.setMessage(strings[12]);
                    result.setErrorCode(8);
                    AppLog.error(String.valueOf(strings[10]) + this.operationName);
                    return;
                }
                try {
                    // A callback ran but was not onResponse, so result already holds the error or
                    // failure details.
                    if (this.response == null) return;
                } catch (Exception rethrown) {
                    throw rethrown;
                }
                this.noResponse = true;
                // Example: with timeout 30000 and a read that took 4000 ms, the write waits at
                // most 26000 ms.
                timeout-=t1;
                // Keys present in both sets take the requested value; fetched keys that were not
                // requested keep their values.
                this.mergeParams(params);
                scenario.writeParams(listener, response).send();
                listener.wait(timeout);
                try {
                    // Any callback during the write means result already holds the outcome;
                    // otherwise the write timed out and the lines below report error code 8.
                    if (!this.noResponse) return;
                } catch (Exception rethrown) {
                    throw rethrown;
                }
                result.setSuccess(false);
                result.setMessage(strings[11]);
                result.setErrorCode(8);
                AppLog.error(String.valueOf(strings[8]) + this.operationName);
                return;
            }
            catch (Exception e) {
                AppLog.error(String.valueOf(strings[7]) + this.operationName, e);
                result.setSuccess(false);
                result.setMessage(strings[9]);
                result.setErrorCode(114);
                return;
            }
        }
    }

    /**
     * Modifies the fetched response's map in place; response must be non-null, which sendAndWait
     * checks before calling this.
     */
    private void mergeParams(NonOpBackhaulParams params) {
        this.response.getParameters().putAll(params.getParameters());
    }

    @Override
    protected String getToolName() {
        return strings[0];
    }
}

/*
 * Runs one GPS management request against a BTS connection and reports the outcome through a
 * ScenarioHandler. start marks the instance as used and passes it to a ScenarioWorker. runScenario
 * first refuses to run while CoreAssetState reports that something is running. Otherwise it opens
 * a scenario, sends a GpsManagementRequest and waits for a single reply, then maps that reply to
 * onSuccess or onFailure with a code. cancel shares the interrupted flag and the scenario id with
 * runScenario so that a null reply can be told apart from a timeout.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.GpsManagementRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

public class GpsManagementScenario implements Scenario
{
    BtsConnection connection;
    /**
     * The same 60000 ms wait is written directly into the receiveFromBTS call in runScenario.
     */
    private static final int RECEIVE_TIMEOUT_MS = 60000;
    private ScenarioHandler handler;
    boolean started;
    int scenarioId;
    private int requestCode;
    private BtsMessage.Destination sourceType;
    private Logger logger;
    /**
     * Set by cancel; runScenario reads it only when no reply arrived.
     */
    private boolean interrupted;
    private boolean ackRequired;
    private static final String[] messages;
    
    static {
        final String[] names = new String[6];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        messages = names;
    }
    
    // Restores a masked string constant by XOR with a five-value key.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 125;
                    break;
                }
                case 1: {
                    key = 90;
                    break;
                }
                case 2: {
                    key = 95;
                    break;
                }
                case 3: {
                    key = 66;
                    break;
                }
                default: {
                    key = 118;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public GpsManagementScenario(final BtsConnection connection, final ScenarioHandler handler, final int requestCode, final boolean ackRequired) {
        // The request goes to BTS unless the five-argument constructor overrides sourceType. In a
        // nonzero mode each construction flips CoreAssetState.flowToggle.
        final int mode = GpsManagementControl.flowMode;
        this.sourceType = BtsMessage.Destination.BTS;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = handler;
        this.requestCode = requestCode;
        this.ackRequired = ackRequired;
        this.started = false;
        if (mode != 0) {
            CoreAssetState.flowToggle = !CoreAssetState.flowToggle;
        }
    }
    
    public GpsManagementScenario(final BtsConnection connection, final ScenarioHandler handler, final int n, final boolean b, final BtsMessage.Destination sourceType) {
        this(connection, handler, n, b);
        // Assigned after the delegated constructor has set the BTS default, so the argument wins.
        this.sourceType = sourceType;
    }
    
    @Override
    public void start() {
        // An instance can be started only once; a second call throws even after the first run has
        // finished.
        if (this.started) {
            throw new IllegalStateException(GpsManagementScenario.messages[0]);
        }
        this.started = true;
        this.interrupted = false;
        new ScenarioWorker(this).start();
    }
    
    protected Object runScenario() {
        // A nonzero mode lets a handled reply fall through to the following checks.
        final int mode = GpsManagementControl.flowMode;
        // While CoreAssetState reports that something is running, the scenario fails with code 85
        // without creating a scenario or sending anything.
        if (CoreAssetState.isRunning()) {
            this.logger.debug(GpsManagementScenario.messages[3]);
            this.handler.onFailure(85);
            return null;
        }
        // The id ties the request to its reply, and cancel also uses it to interrupt the wait.
        this.scenarioId = this.connection.createScenario();
        this.connection.sendToBTS(new GpsManagementRequest(this.scenarioId, this.requestCode, this.ackRequired, this.sourceType));
        final BtsMessage receiveFromBTS = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        if (receiveFromBTS instanceof StatusMessage) {
            final StatusMessage statusMessage = (StatusMessage)receiveFromBTS;
            // With mode 0, exactly one handler call happens per run: success, the status result
            // code, 68, 87 or 28.
            if (statusMessage.isSuccess()) {
                this.handler.onSuccess();
                if (mode == 0) {
                    return null;
                }
            }
            this.handler.onFailure(statusMessage.getResultCode());
            if (mode == 0) {
                return null;
            }
        }
        if (receiveFromBTS instanceof FailureMessage2) {
            this.logger.debug(GpsManagementScenario.messages[4]);
            this.handler.onFailure(68);
            if (mode == 0) {
                return null;
            }
        }
        if (receiveFromBTS == null) {
            // A null reply after cancel only logs; the handler gets no callback in that case.
            if (this.interrupted) {
                this.logger.debug(GpsManagementScenario.messages[1]);
                if (mode == 0) {
                    return null;
                }
            }
            this.logger.debug(GpsManagementScenario.messages[2]);
            // A null reply without cancel is reported as code 87.
            this.handler.onFailure(87);
            if (mode == 0) {
                return null;
            }
        }
        // Any reply of another message type ends here with code 28.
        this.logger.error(GpsManagementScenario.messages[5]);
        this.handler.onFailure(28);
        return null;
    }
    
    @Override
    public boolean cancel() {
        // Cancel before start changes nothing, yet true is returned either way.
        if (this.started) {
            this.interrupted = true;
            this.connection.interruptScenario(this.scenarioId);
        }
        return true;
    }
}

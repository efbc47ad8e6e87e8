/*
 * Runs one GPS request against a BTS connection on its own thread and reports the outcome to a
 * ScenarioTracker. start15 may be called only once and hands this scenario to a new
 * GpsManagementThread. execute opens a scenario on the connection, sends the request and waits for
 * one reply. It then maps that reply to succeeded or to a failure code. stop may run from another
 * thread and sets interrupted, so a missing reply after an interrupt is only logged, not reported.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.GpsRequestMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import org.apache.log4j.Logger;

public class GpsManagementScenario
    implements Scenario
{
    BtsConnection connection;
    private ScenarioTracker callback;
    private int scenarioType;
    private boolean gpsEnabled;
    private boolean interrupted;
    boolean started;
    int scenarioId;
    private Logger logger;
    private static final int RESPONSE_TIMEOUT_MS = 60000;
    private BtsMessage.MessageTarget sourceType;
    // Log and error texts, decoded at class load
    private static final String[] messages;
    
    public GpsManagementScenario(final BtsConnection connection, final ScenarioTracker callback, final int scenarioType, final boolean gpsEnabled) {
        // BTS is the default target. The five-argument constructor overwrites it after delegating
        // here.
        this.sourceType = BtsMessage.MessageTarget.BTS;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.callback = callback;
        this.scenarioType = scenarioType;
        this.gpsEnabled = gpsEnabled;
        this.started = false;
        if (GpsManagementScenario2.debugFlag) {
            BTSCoreFactory.callCount = ++BTSCoreFactory.callCount;
        }
    }
    
    public GpsManagementScenario(final BtsConnection btsConnection, final ScenarioTracker scenarioTracker, final int scenarioType, final boolean gpsEnabled, final BtsMessage.MessageTarget sourceType) {
        this(btsConnection, scenarioTracker, scenarioType, gpsEnabled);
        this.sourceType = sourceType;
    }
    
    @Override
    public void start15() {
        // A second start throws, whether or not the first run has finished, because started is
        // never cleared.
        if (this.started) {
            throw new IllegalStateException(GpsManagementScenario.messages[5]);
        }
        this.started = true;
        this.interrupted = false;
        new GpsManagementThread(this).start();
    }
    
    /**
     * Always returns null, and outcomes reach the caller only through the callback.
     */
    protected Object execute() {
        final boolean debugFlag = GpsManagementScenario2.debugFlag;
        // In snapshot mode nothing is sent and the callback gets failure 85 straight away.
        if (BTSCoreFactory.isSnapshotMode()) {
            this.logger.debug(GpsManagementScenario.messages[3]);
            this.callback.failed(85);
            return null;
        }
        // The id from createScenario links the outgoing request to its reply and is also what stop
        // interrupts.
        this.scenarioId = this.connection.createScenario();
        this.connection.sendToBTS(new GpsRequestMessage2(this.scenarioId, this.scenarioType, this.gpsEnabled, this.sourceType));
        // The wait is 60000 ms, the same value as RESPONSE_TIMEOUT_MS.
        final BtsMessage receiveFromBTS = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        // A ResponseMessage reports success or its own error code, an ErrorMessage gives 68, any
        // other reply gives 28, and no reply gives 87 unless interrupted. Each branch leaves the
        // block only when the debug flag read at entry is clear.
        handleResponse: {
            if (receiveFromBTS instanceof ResponseMessage) {
                final ResponseMessage responseMessage = (ResponseMessage)receiveFromBTS;
                if (responseMessage.isSuccess()) {
                    this.callback.succeeded();
                    if (!debugFlag) {
                        break handleResponse;
                    }
                }
                this.callback.failed(responseMessage.getErrorCode());
                if (!debugFlag) {
                    break handleResponse;
                }
            }
            if (receiveFromBTS instanceof ErrorMessage) {
                this.logger.debug(GpsManagementScenario.messages[2]);
                this.callback.failed(68);
                if (!debugFlag) {
                    break handleResponse;
                }
            }
            if (receiveFromBTS != null) {
                this.logger.error(GpsManagementScenario.messages[1]);
                this.callback.failed(28);
            }
            else if (this.interrupted) {
                this.logger.debug(GpsManagementScenario.messages[0]);
            }
            else {
                this.logger.debug(GpsManagementScenario.messages[4]);
                this.callback.failed(87);
            }
        }
        return null;
    }
    
    @Override
    public boolean stop() {
        // Stop does nothing before start, and it returns true in every case. Interrupted is set
        // before interruptScenario, so if the receive then returns null, execute sees the flag.
        if (this.started) {
            this.interrupted = true;
            this.connection.interruptScenario(this.scenarioId);
        }
        return true;
    }
    
    // XORs each character with a five-value repeating key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 97;
                    break;
                }
                case 1: {
                    key = 114;
                    break;
                }
                case 2: {
                    key = 40;
                    break;
                }
                case 3: {
                    key = 80;
                    break;
                }
                default: {
                    key = 66;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        // Indexes 0 to 5 are read by start15 and execute, so all six must stay in this order.
        final String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        messages = decoded;
    }
}

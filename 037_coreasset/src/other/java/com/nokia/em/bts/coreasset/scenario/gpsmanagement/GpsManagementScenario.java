/*
 * Sends one start request for a base-station scenario on a background task and reports the outcome
 * to a listener. start blocks a second launch and starts a ScenarioThread built around this
 * object. Outside snapshot mode, execute gets a scenario id from the connection, sends a
 * StartScenarioMessage2 and waits up to 60 seconds for the reply. It then makes at most one
 * listener callback. abort sets interrupted and interrupts the scenario on the connection, so a
 * null reply ends quietly rather than being reported as a timeout.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class GpsManagementScenario implements Scenario
{
    int scenarioId;
    private boolean interrupted;
    boolean started;
    BtsConnection connection;
    private ScenarioListener listener;
    private Logger log;
    private int btsId;
    private boolean keepAlive;
    private MessageTarget sourceType;
    /**
     * 60000 ms, the same 60-second wait that execute passes to receiveFromBTS as a literal.
     */
    private static final int RESPONSE_TIMEOUT = 60000;
    private static final String[] messages;
    
    /**
     * Same as the four-argument form, but replaces the default BTS source type that is carried in
     * the start message.
     */
    public GpsManagementScenario(final BtsConnection connection, final ScenarioListener listener, final int btsId, final boolean keepAlive, final MessageTarget type) {
        this(connection, listener, btsId, keepAlive);
        this.sourceType = type;
    }
    
    public GpsManagementScenario(final BtsConnection connection, final ScenarioListener listener, final int btsId, final boolean keepAlive) {
        this.sourceType = MessageTarget.BTS;
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;
        this.btsId = btsId;
        this.keepAlive = keepAlive;
        this.started = false;
        if (GpsManagementScenario2.instanceCount != 0) {
            ++CoreAssetFactory.activeCount;
        }
    }
    
    @Override
    public void start() {
        // This class never clears started, so an instance launches only once; a second call throws
        // instead of sending another request.
        if (this.started) {
            throw new IllegalStateException(GpsManagementScenario.messages[0]);
        }
        else {
            this.started = true;
            this.interrupted = false;
            final BackgroundTask backgroundTask = new ScenarioThread(this);
            backgroundTask.start();
        }
    }
    
    protected Object execute() {
        // In snapshot mode no scenario id is created and nothing is sent; the listener gets error
        // 85 straight away.
        if (CoreAssetFactory.isSnapshotMode()) {
            this.log.debug(GpsManagementScenario.messages[1]);
            this.listener.onError(85);
            return null;
        }
        this.scenarioId = this.connection.createScenario();
        this.connection.sendToBTS(new StartScenarioMessage2(this.scenarioId, this.btsId, this.keepAlive, this.sourceType));
        // Returns null both on timeout and after abort interrupts the scenario; the interrupted
        // flag below tells the two apart.
        final BtsMessage receivedMessage = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        // Outcome map: a successful result calls onSuccess, and a failed result forwards its own
        // code. An ErrorMessage gives 68. A null reply after abort gives no callback, any other
        // null gives 87, and any other message type gives 28.
        if (receivedMessage instanceof ResultMessage) {
            final ResultMessage message = (ResultMessage)receivedMessage;
            if (message.isSuccess()) {
                this.listener.onSuccess();
            }
            else {
                this.listener.onError(message.getErrorCode());
            }
        }
        else if (receivedMessage instanceof ErrorMessage) {
            this.log.debug(GpsManagementScenario.messages[5]);
            this.listener.onError(68);
        }
        else {
            if (receivedMessage == null && this.interrupted) {
                this.log.debug(GpsManagementScenario.messages[3]);
                return null;
            }
            if (receivedMessage == null) {
                this.log.debug(GpsManagementScenario.messages[4]);
                this.listener.onError(87);
            }
            else {
                this.log.error(GpsManagementScenario.messages[2]);
                this.listener.onError(28);
            }
        }
        return null;
    }
    
    @Override
    public boolean abort() {
        // Before start there is no scenario to interrupt, so nothing happens; the method returns
        // true in every case.
        if (this.started) {
            this.interrupted = true;
            this.connection.interruptScenario(this.scenarioId);
        }
        return true;
    }
    
    // String constants are stored XOR-encoded with a repeating five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; ++k) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        messages = new String[6];
        GpsManagementScenario.messages[0] = decode("");
        GpsManagementScenario.messages[1] = decode("");
        GpsManagementScenario.messages[2] = decode("");
        GpsManagementScenario.messages[3] = decode("");
        GpsManagementScenario.messages[4] = decode("");
        GpsManagementScenario.messages[5] = decode("");
    }
}

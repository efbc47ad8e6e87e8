/*
 * Sends one hardware-management request to a BTS over a BtsConnection and reports the outcome to a
 * ResultHandler. Each constructor builds the request text in a StringBuffer from fixed string
 * pieces and its own arguments. The variants that take a MessageSource delegate first and then
 * replace the default target, MessageSource.BTS. start may run only once and passes the scenario
 * to a StartTask. execute opens a scenario on the connection, sends the request, waits for the
 * reply, deletes the scenario and turns the reply into one finish call on the handler.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.source.MessageSource;
import com.nokia.em.poseidon.util.xml.XmlUtil;

public class HardwareManagementScenario implements Scenario {
    private static final String[] strings;
    
    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("") };
    }
    
    private MessageSource target = MessageSource.BTS;
    private Logger log;
    private int scenarioId;
    StringBuffer request;
    boolean started;
    private BtsConnection connection;
    private ResultHandler resultHandler;
    
    /** Reverses the XOR encoding of the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Builds the same request as the four-argument form, then overrides the target.
     */
    public HardwareManagementScenario(BtsConnection connection, ResultHandler resultHandler,
            int hwImplId, String asuXml, MessageSource target) {
        this(connection, resultHandler, hwImplId, asuXml);
        this.target = target;
    }
    
    /**
     * Puts hwImplId between two fixed pieces. If asuXml is present, it is embedded unescaped
     * between two more pieces; if it is null, two other fixed pieces are appended instead.
     */
    public HardwareManagementScenario(BtsConnection connection, ResultHandler resultHandler,
            int hwImplId, String asuXml) {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.resultHandler = resultHandler;
        request = new StringBuffer();
        request.append(strings[7]);
        request.append(hwImplId);
        request.append(strings[9]);
        if (asuXml != null) {
            request.append(strings[11]);
            request.append(asuXml);
            request.append(strings[10]);
        } else {
            request.append(strings[8]);
            request.append(strings[12]);
        }
    }
    
    public HardwareManagementScenario(BtsConnection connection, ResultHandler resultHandler,
            String matchString, MessageSource target) {
        this(connection, resultHandler, matchString);
        this.target = target;
    }
    
    /**
     * matchString goes through XmlUtil.escape before it is embedded, unlike asuXml in the
     * hardware-id constructor. A null matchString gives a fixed request that contains no caller
     * text.
     */
    public HardwareManagementScenario(BtsConnection connection, ResultHandler resultHandler,
            String matchString) {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.resultHandler = resultHandler;
        request = new StringBuffer();
        if (matchString != null) {
            request.append(strings[6]);
            request.append(XmlUtil.escape(matchString));
            request.append(strings[5]);
        } else {
            request.append(strings[3]);
            request.append(strings[4]);
        }
    }
    
    /**
     * The scenarioId parameter shadows the field, so it only goes into the request text. The field
     * stays 0 until execute assigns an id from the connection.
     */
    public HardwareManagementScenario(BtsConnection connection, ResultHandler resultHandler,
            int scenarioId) {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.resultHandler = resultHandler;
        request = new StringBuffer();
        request.append(strings[0]);
        request.append(scenarioId);
        request.append(strings[1]);
    }
    
    public HardwareManagementScenario(BtsConnection connection, ResultHandler resultHandler,
            int scenarioId, MessageSource target) {
        this(connection, resultHandler, scenarioId);
        this.target = target;
    }
    
    @Override
    public void start() {
        // Because started is set before the task starts, a second call on the same object throws
        // IllegalStateException instead of sending the request again.
        if (started) {
            throw new IllegalStateException(strings[2]);
        }
        started = true;
        new StartTask(this).start();
    }
    
    @Override
    public boolean isCancellable() {
        return true;
    }
    
    public MessageSource getTarget() {
        return target;
    }
    
    public void setTarget(MessageSource target) {
        this.target = target;
    }
    
    protected Object execute() {
        // With snapshots enabled, nothing is sent: the handler gets code 85 and the connection is
        // not used.
        if (BTSFactory.isSnapshotEnabled()) {
            log.debug(strings[14]);
            resultHandler.finishWithCode(85);
            return true;
        }
        // Each run takes a fresh scenario id from the connection and stores it in the field,
        // replacing the value the constructor left there.
        scenarioId = connection.createScenario();
        ScenarioRequestMessage reqMsg = new ScenarioRequestMessage(scenarioId, request.toString(),
                this.target);
        connection.sendToBTS(reqMsg);
        // Waits up to 60000 ms, one minute, for a reply tagged with this scenario id.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        // Deletes the scenario right after the wait and before the reply is examined, so the id is
        // already released in every branch below.
        connection.deleteScenario(scenarioId);
        // This check comes first, so any reply flagged as a failure, an ErrorResponse included,
        // gets code 117 rather than its own error code.
        if ((response != null) && response.isFailure()) {
            resultHandler.finishWithCode(117);
            log.error(strings[19]);
        } else if (response instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) response;
            if (errorResponse.isSuccessful()) {
                log.debug(strings[18]);
                resultHandler.finishSuccessfully();
            } else {
                log.debug(strings[17]);
                resultHandler.finishWithCode(errorResponse.getErrorCode());
            }
        } else if (response instanceof ErrorMessage) {
            log.debug(strings[13]);
            resultHandler.finishWithCode(68);
        } else if (response == null) {
            log.error(strings[16]);
        } else {
            log.error(strings[15]);
            resultHandler.finishWithCode(28);
        }
        // Returns true whichever branch ran.
        return true;
    }
}

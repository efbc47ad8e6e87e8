package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ActivateMessage;
import com.nokia.em.bts.coreasset.message.DeactivateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import org.apache.log4j.Logger;

/**
 * Hw activation scenario tool
 */
public class HwActivationScenario implements Scenario {

    /**
     * Logger
     */
    private Logger log;
    /**
     * Connection to BTS
     */
    private BtsConnection connection;
    /**
     * Activation callback handler
     */
    private Flags handler;
    /**
     * Id of this scenario
     */
    private int scenarioId;
    /**
     * Indicates whether scenario is active or not (if it's between start and end)
     */
    private boolean active;
    /**
     * Id of HW unit to activate
     */
    private int unitId;

    /**
     * Target for operation
     */
    private Destination target = Destination.BTS;

    /**
     * Builds activation scenario tool
     * @param connection BTS connection
     * @param callback unit activation callback
     * @param unitId id of HW unit
     */
    public HwActivationScenario(BtsConnection connection, Flags callback, int unitId) {
        initialize(connection, callback, unitId);
    }

    /**
     * Builds activation scenario tool
     * @param connection BTS connection
     * @param callback unit activation callback
     * @param unitId id of HW unit
     * @param target destination of the operation
     */
    public HwActivationScenario(BtsConnection connection, Flags callback, int unitId,
            Destination target) {
        this(connection, callback, unitId);
        this.target = target;
    }

    /**
     * This method initializes scenario tool
     * @param connection BTS connection
     * @param callback unit activation callback
     * @param unitId id of HW unit
     */
    private void initialize(BtsConnection connection, Flags callback, int unitId) {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = callback;
        this.unitId = unitId;
        active = false;
    }
    
    /**
     * Starts scenario scenario
     */
    @Override
    public void start() {
        if (active) {
            throw new IllegalStateException(messages[1]);
        }
        active = true;
        (new ActivationThread(this)).start();
    }

    /**
     * Interrupts scenario scenario
     */
    @Override
    public boolean interrupt() {
        (new DeactivationThread(this)).start();
        return true;
    }

    /**
     * Sends deactivation request to BTS and reports the result to the handler
     * 
     * @return true if the unit was deactivated, false otherwise
     */
    protected Object deactivate() {
        DeactivateMessage msg = new DeactivateMessage(scenarioId, unitId, target);
        connection.sendToBTS(msg);
        Message response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorResponse) {
            ErrorResponse error = (ErrorResponse) response;
            if (error.isSuccess()) {
                handler.deactivated(unitId);
                connection.deleteScenario(scenarioId);
                active = false;
                return true;
            } else {
                handler.deactivationFailed(unitId, error.getErrorCode());
            }
        } else if (response instanceof ErrorMessage) {
            // code reported when BTS answers with an error message
            handler.deactivationFailed(unitId, 68);
        } else {
            log.error(messages[0]);
            handler.deactivationFailed(unitId, 28);
        }
        return false;
    }

    /**
     * Sends activation request to BTS and reports the result to the handler
     * 
     * @return true if the unit was activated or the state is simulated, false otherwise
     */
    protected Object activate() {
        if (CoreAssetState.isSimulated()) {
            log.debug(messages[3]);
            handler.activationFailed(unitId, 85);
            return true;
        }
        scenarioId = connection.createScenario();
        ActivateMessage msg = new ActivateMessage(scenarioId, unitId);
        connection.sendToBTS(msg);
        Message response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorResponse) {
            ErrorResponse error = (ErrorResponse) response;
            if (error.isSuccess()) {
                handler.activated(unitId);
                return true;
            } else {
                handler.activationFailed(unitId, error.getErrorCode());
            }
        } else if (response instanceof ErrorMessage) {
            // code reported when BTS answers with an error message
            handler.activationFailed(unitId, 68);
        } else {
            log.error(messages[2]);
            handler.activationFailed(unitId, 28);
        }
        active = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    /**
     * Returns the target of the operation
     * 
     * @return target of the operation
     */
    public Destination getTarget() {
        return target;
    }

    /**
     * Sets the target of the operation
     * 
     * @param target target of the operation
     */
    public void setTarget(Destination target) {
        this.target = target;
    }

    private static final String[] messages = new String[4];

    static {
        String[] keys = messages;
        int index = 0;
        String xorKey = "";
        int xorIndex = -1;
        decode:
        while (true) {
            int var = xorIndex;
            char[] chars = xorKey.toCharArray();
            int length = chars.length;
            int i = 0;
            // strings longer than one character are checked before the first step
            boolean checkFirst = length > 1;
            while (true) {
                if (!checkFirst) {
                    int pos = i;
                    while (true) {
                        char current = chars[pos];
                        char xorChar;
                        switch (i % 5) {
                        case 0:
                            xorChar = '5';
                            break;
                        case 1:
                            xorChar = 't';
                            break;
                        case 2:
                            xorChar = 15;
                            break;
                        case 3:
                            xorChar = 'G';
                            break;
                        default:
                            xorChar = 'S';
                            break;
                        }
                        chars[pos] = (char) (current ^ xorChar);
                        i++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    checkFirst = true;
                    continue;
                }
                if (length <= i) {
                    String result = (new String(chars)).intern();
                    switch (var) {
                    case 0:
                        keys[index] = result;
                        keys = messages;
                        index = 2;
                        xorKey = "";
                        xorIndex = 1;
                        continue decode;
                    case 1:
                        keys[index] = result;
                        keys = messages;
                        index = 3;
                        xorKey = "";
                        xorIndex = 2;
                        continue decode;
                    case 2:
                        keys[index] = result;
                        break decode;
                    default:
                        keys[index] = result;
                        keys = messages;
                        index = 1;
                        xorKey = "";
                        xorIndex = 0;
                        continue decode;
                    }
                }
                checkFirst = false;
            }
        }
    }
}

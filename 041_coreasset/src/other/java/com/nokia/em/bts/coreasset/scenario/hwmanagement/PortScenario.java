/*
 * Enables or disables an input or output port on a unit and slot over a BTS connection, reporting
 * results to a PortHandler. start rejects a second concurrent run and hands the work to
 * PortScenario$0, which calls createMessage to open a scenario and build the message, then feeds
 * the reply code back through applyResult or handler events. The running, interrupted, scenarioId,
 * connection, handler and logger fields are package-visible because that task reads and writes
 * them. interrupt marks the run as interrupted and asks the connection to stop the current
 * scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.InputPortMessage;
import com.nokia.em.bts.coreasset.message.OutputPortMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

import org.apache.log4j.Logger;

public class PortScenario implements Scenario {

    BtsConnection connection;

    /**
     * Set by start and cleared by the task's onFinished; guards against overlapping runs.
     */
    boolean running;

    /**
     * Reset on each start and set by interrupt, so the task reports 62 only for an interruption of
     * the current run.
     */
    boolean interrupted;

    /**
     * Assigned afresh in createMessage on every run and reused by interrupt and the task's
     * cleanup.
     */
    int scenarioId;

    PortHandler handler;

    private PortHandler.Direction opType;
    private PortHandler.Mode enableMode;
    private int unitId;
    private int slotId;
    
    private NodeType messageType = NodeType.BTS;

    Logger logger;

    /**
     * Constructor.
     */
    public PortScenario(BtsConnection connection, PortHandler handler,
            PortHandler.Direction opType, int unitId,
            int slotId, PortHandler.Mode enableMode) {
        logger = Logger.getLogger(this.getClass());

        this.connection = connection;
        this.handler = handler;
        this.opType = opType;
        this.unitId = unitId;
        this.slotId = slotId;
        this.enableMode = enableMode;

        running = false;
    }

    /**
     * Constructor with messageType as argument.
     */
    public PortScenario(BtsConnection connection,
            PortHandler handler, PortHandler.Direction opType, int unitId, int slotId, PortHandler.Mode enableMode,
            NodeType messageType) {
        this(connection, handler, opType, unitId, slotId, enableMode);
        this.messageType = messageType;
    }

    /**
     * Each call opens a new scenario on the connection, so it must run once per start. The code
     * byte depends on direction and mode: INPUT with ON_ENABLE gives 0x30, INPUT otherwise 0x31,
     * OUTPUT with ON_ENABLE gives 0x2C, OUTPUT otherwise 0x2D; for example OUTPUT with a mode
     * other than ON_ENABLE builds an OutputPortMessage with 0x2D.
     */
    final BtsMessage createMessage() {
        BtsMessage msg = null;
        scenarioId = connection.createScenario();
        if (opType == PortHandler.Direction.INPUT) {
            if (enableMode == PortHandler.Mode.ON_ENABLE) {
                msg = new InputPortMessage(scenarioId,
                        unitId, 0x30, slotId, messageType);
            } else {
                msg = new InputPortMessage(scenarioId, unitId, 0x31,
                        slotId, messageType);
            }
        } else {
            if (enableMode == PortHandler.Mode.ON_ENABLE) {
                msg = new OutputPortMessage(scenarioId,
                        unitId, 0x2C, slotId, messageType);
            } else {
                msg = new OutputPortMessage(scenarioId,
                        unitId, 0x2D, slotId, messageType);
            }
        }
        return msg;
    }

    /**
     * Code 34 calls handler.start instead of raising an event, -1 is turned into event 28, and any
     * other code, such as 117, is passed to onEvent unchanged.
     */
    void applyResult(int result) {
        switch (result) {
        case 34:
            handler.start();
            break;
        case -1:
            handler.onEvent(28);
            break;
        default:
            handler.onEvent(result);
            break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        if (running) {
            // The message text is produced once by decode when the class loads.
            throw new IllegalStateException(alreadyStartedMessage);
        }
        running = true;
        // Cleared here so a flag left from an earlier interrupted run does not affect the new one.
        interrupted = false;
        new PortScenario$0(this).start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean interrupt() {
        // Outside a run nothing is interrupted, yet the method still returns true.
        if (running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     * Built once at class load through decode and shared by every instance.
     */
    private static final String alreadyStartedMessage = decode("");

    /**
     * Reverses the XOR encoding of the stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Key cycle for this class: positions 0 to 4 use 74, 77, 97, 64 and 62, repeating
            // every five characters.
            switch (i % 5) {
            case 0:
                key = 74;
                break;
            case 1:
                key = 77;
                break;
            case 2:
                key = 97;
                break;
            case 3:
                key = 64;
                break;
            default:
                key = 62;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public NodeType getMessageType() {
        return messageType;
    }

    public void setMessageType(NodeType messageType) {
        this.messageType = messageType;
    }
}

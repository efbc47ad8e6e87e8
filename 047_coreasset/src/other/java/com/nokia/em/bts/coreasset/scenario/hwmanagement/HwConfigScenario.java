package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.InputModifyMessage;
import com.nokia.em.bts.coreasset.message.OutputModifyMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * Sends a port/sector modification message through the given
 * BtsConnection.
 * <p/>
 * The start() method initiates sending of a message.
 * After receiving a response, the method calls the appropriate
 * notification method on the given owner.
 * <p/>
 * Use the stop() method to interrupt a scenario.
 * The method will immediately call the interrupt method
 * on the connection, leaving it to the execute method
 * of the scenario thread to notify the owner.
 */
public class HwConfigScenario implements Scenario {

    Logger logger;
    /** Default BTS TRS connection. */
    BtsConnection connection;
    /** Instance that receives notifications of the scenario progress. */
    HwConfigListener owner;
    /** True if the scenario has been started. */
    boolean running;
    /** True if the scenario has been interrupted. */
    boolean interrupted;
    /** Scenario identifier that the BtsConnection uses to
     * associate responses from BTS to this instance. */
    int scenarioId;

    /** Direction. */
    private HwConfigListener.ConfigHolder direction;
    /** Action to take. */
    private HwConfigListener.Action action;
    /** Port id. */
    private int portId;
    /** Sector id. */
    private int sectorId;
    /** Messages' destination. Defaults to BTS. */
    private Message.Destination mode = Message.Destination.BTS;

    /** Timeout. */
    private static final int TIMEOUT_MS = 60000;

    private static final String TEXT = decode("");

    /**
     * Constructor for HWConfigScenario that either configures or
     * de-configures a port/sector.
     * @param connection Default TRS connection.
     * @param owner Instance that receives notifications of the
     * scenario progress.
     * @param direction Direction.
     * @param portId Port id.
     * @param sectorId Sector id.
     * @param action Action.
     */
    public HwConfigScenario(BtsConnection connection, HwConfigListener owner, HwConfigListener.ConfigHolder direction, int portId, int sectorId, HwConfigListener.Action action) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.owner = owner;
        this.direction = direction;
        this.portId = portId;
        this.sectorId = sectorId;
        this.action = action;
        this.running = false;
    }

    /**
     * Constructor for HWConfigScenario that either configures or
     * de-configures a port/sector.
     * This constructor allow messages' destination to be fixed.
     * @param connection Default TRS connection.
     * @param owner Instance that receives notifications of the
     * scenario progress.
     * @param direction Direction.
     * @param portId Port id.
     * @param sectorId Sector id.
     * @param action Action.
     * @param destination Where the messages are sent.
     */
    public HwConfigScenario(BtsConnection connection, HwConfigListener owner,
            HwConfigListener.ConfigHolder direction, int portId, int sectorId, HwConfigListener.Action action,
            Message.Destination destination) {
        this(connection, owner, direction, portId, sectorId, action);
        // Declare what the destination is
        this.mode = destination;
    }

    /**
     * Creates the modification message for the direction and action,
     * first asking for and then including the generated scenario id.
     * @return Message instance depending on the direction and action.
     */
    final Message createMessage() {
        scenarioId = connection.createScenario();
        if (direction == HwConfigListener.ConfigHolder.INPUT) {
            if (action == HwConfigListener.Action.ON_ENABLE) {
                return new InputModifyMessage(scenarioId, portId, 48, sectorId, mode);
            }
            return new InputModifyMessage(scenarioId, portId, 49, sectorId, mode);
        }
        if (action == HwConfigListener.Action.ON_ENABLE) {
            return new OutputModifyMessage(scenarioId, portId, 44, sectorId, mode);
        }
        return new OutputModifyMessage(scenarioId, portId, 45, sectorId, mode);
    }

    /**
     * Handles the given status code by notifying the
     * appropriate method on the owner.
     * @param result Code indicating the result of the operation.
     */
    void handleResult(int result) {
        switch (result) {
            case -1:
                owner.configFailed(28);
            break;
            case 0x22:
                owner.configSucceeded();
            break;
            default:
                owner.configFailed(result);
        }
    }

    /**
     * Execute the scenario in an own thread.
     * @throws IllegalStateException If this scenario is already running.
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(TEXT);
        }
        running = true;
        interrupted = false;
        ScenarioThread thread = new ConfigTask(this);
        thread.start();
    }

    /**
     * Interrupts this scenario by interrupting
     * a possibly ongoing data read operation,
     * only when this scenario is running.
     * @return True always.
     */
    @Override
    public boolean stop() {
        if (running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     * Getter for the destination attribute.
     * @return BTS or TRS depending on the destination declared
     */
    public Message.Destination getMode() {
        return mode;
    }

    /**
     * Setter for the destination attribute.
     * @param mode forcing where the scenario goes.
     */
    public void setMode(Message.Destination mode) {
        this.mode = mode;
    }

    /** Decodes a string stored in obfuscated form. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

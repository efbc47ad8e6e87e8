package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.xml.XmlUtil;

/**
 * The Class HwScenarioTask.
 * 
 */
public class HwScenarioTask implements Scenario {

    /**
     * Logger.
     * 
     */
    private Logger logger;                                   

    /**
     * Bts Connection.
     * 
     */
    private BtsConnection connection;                        

    /**
     * ScenarioActionsExt.
     */
    private ScenarioActionsExt statusReporter;      

    /**
     * The locally current scenario id.
     * 
     */
    private int scenarioId;                                

    /**
     * The thread is running.
     * 
     */
    boolean running;                                             

    /**
     * The command within the message.
     * 
     */
    StringBuffer commandBuilder;                               

    /**
     * The node type of the message.
     * 
     */
    private NodeType messageType = NodeType.BTS; 
    
    private static final String[] strings;
    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
        }; 
    } 

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }



    /**
     * Instantiates a new hw scenario task with command id and parameter.
     * 
     * @param connection
     *            the connection
     * @param statusReporter
     *            the status reporter
     * @param commandId
     *            the command id
     * @param command
     *            the command
     */
    public HwScenarioTask(final BtsConnection connection, final ScenarioActionsExt statusReporter,
            final int commandId, final String command) {
        int i = HwManagementState.Timing.count;

        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.statusReporter = statusReporter;

        commandBuilder = new StringBuffer();
        commandBuilder.append(strings[10]);
        commandBuilder.append(commandId);
        commandBuilder.append(strings[11]);

        if (command != null) {
            commandBuilder.append(strings[1]);
            commandBuilder.append(command);
            commandBuilder.append(strings[0]);
        }

        if (command == null || i != 0) {
            commandBuilder.append(strings[1]);
            commandBuilder.append(strings[0]);
        }

        if (BtsCoreFacade.state != 0) {
            HwManagementState.Timing.count = ++i;
        }
    }

    /**
     * 
     * Instantiates a new hw scenario task with command id, parameter and message type.
     * 
     * @param connection
     *            the connection
     * @param statusReporter
     *            the status reporter
     * @param commandId
     *            the command id
     * @param command
     *            the command
     * @param messageType
     *            the message type
     */
    public HwScenarioTask(final BtsConnection connection, final ScenarioActionsExt statusReporter,
            final int commandId, final String command, NodeType messageType) {
        this(connection, statusReporter, commandId, command);

        this.messageType = messageType;

    }

    /**
     * 
     * Instantiates a new hw scenario task for (command and parameter).
     * 
     * @param connection
     *            the connection
     * @param statusReporter
     *            the status reporter
     * @param command
     *            the command and parameter
     */
    public HwScenarioTask(final BtsConnection connection, final ScenarioActionsExt statusReporter,
            final String command) {

        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.statusReporter = statusReporter;

        commandBuilder = new StringBuffer();

        if (command != null) {
            commandBuilder.append(strings[1]);
            commandBuilder.append(XmlUtil.escape(command));
            commandBuilder.append(strings[0]);
            if (HwManagementState.Timing.count == 0) {
                return;
            }
        }

        commandBuilder.append(strings[1]);
        commandBuilder.append(strings[0]);
    }

    /**
     * 
     * Instantiates a new hw scenario task for (command and parameter) with a message type.
     * 
     * @param connection
     *            the connection
     * @param statusReporter
     *            the status reporter
     * @param command
     *            the command and parameter
     * @param messageType
     *            the message type
     */
    public HwScenarioTask(final BtsConnection connection, final ScenarioActionsExt statusReporter,
            final String command, NodeType messageType) {
        this(connection, statusReporter, command);

        this.messageType = messageType;
    }

    /**
     * 
     * Instantiates a new hw scenario task with a command id only.
     * 
     * @param connection
     *            the connection
     * @param statusReporter
     *            the status reporter
     * @param commandId
     *            the command id
     */
    public HwScenarioTask(final BtsConnection connection, final ScenarioActionsExt statusReporter,
            final int commandId) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.statusReporter = statusReporter;

        commandBuilder = new StringBuffer();
        commandBuilder.append(strings[10]);
        commandBuilder.append(commandId);
        commandBuilder.append(strings[11]);
    }

    /**
     * 
     * Instantiates a new hw scenario task with a command id and a message type.
     * 
     * @param connection
     *            the connection
     * @param statusReporter
     *            the status reporter
     * @param commandId
     *            the command id
     * @param messageType
     *            the message type
     */
    public HwScenarioTask(final BtsConnection connection, final ScenarioActionsExt statusReporter,
            final int commandId, NodeType messageType) {
        this(connection, statusReporter, commandId);

        this.messageType = messageType;
    }

    /**
     * The behaviour of the scenario.
     * 
     * @throws IllegalStateException
     *             the illegal state exception
     */
    @Override
    public void execute() {

        if (running) {
            throw new IllegalStateException(strings[9]);
        }
        running = true;

        AsyncTask asyncTask = new AsyncTask() {


            @Override
            protected Object runTask() {
                return HwScenarioTask.this.runTask();
            }

            @Override
            protected void rollback() {
                running = false;
            }
        };
        asyncTask.start();

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#isReady()
     */
    @Override
    public boolean isReady() {

        return true;
    }

    /**
     * Run task.
     * 
     * @return the object
     */
    protected Object runTask() {
        int count = HwManagementState.Timing.count;

        if (BtsCoreFacade.isSnapshotMode()) {
            logger.debug(strings[3]);
            statusReporter.onEvent(85);
            return true;
        }

        // create scenario
        scenarioId = connection.createScenario();

        // send message to BTS
        CommandMessage request = new CommandMessage(scenarioId, commandBuilder
                .toString(), messageType);
        connection.sendToBTS(request);             

        // wait for response
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

        // delete scenario
        connection.deleteScenario(scenarioId);

        // error, incompatible message encountered
        if (message != null && message.isIncompatible()) {
            statusReporter.onEvent(117);
            logger.error(strings[5]);
            if (count == 0) {
                return true;
            }
        }

        // publish actions, if successful message arrived
        if (message instanceof AckMessage) {
            AckMessage ackMessage = (AckMessage) message;
            if (ackMessage.hasActions()) {
                logger.debug(strings[8]);

                statusReporter.start();
                if (count == 0) {
                    return true;
                }
            }

            // publish final acknowledge event
            logger.debug(strings[2]);

            statusReporter.onEvent(ackMessage.getStatus());
            if (count == 0) {
                return true;
            }
        }

        // publish error event
        if (message instanceof BtsErrorMessage) {
            logger.debug(strings[6]);
            statusReporter.onEvent(68);
            if (count == 0) {
                return true;
            }
        }

        // no response
        if (message == null) {
            logger.error(strings[4]);
            if (count == 0) {
                return true;
            }
        }

        // any other message type
        logger.error(strings[7]);
        statusReporter.onEvent(28);

        return true;
    }

    public NodeType getMessageType() {

        return messageType;
    }

    public void setMessageType(NodeType messageType) {

        this.messageType = messageType;
    }
}

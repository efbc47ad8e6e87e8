package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioRequest3;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.poseidon.util.xml.XmlEscaper;
import org.apache.log4j.Logger;

/**
 * Scenario handler implementation
 *
 */
public class ScenarioHandler implements Scenario {

    private Logger logger = Logger.getLogger(this.getClass());
    private BtsConnection connection;
    private HwComponentType listener;
    /** Scenario identifier */
    private int scenarioId;

    boolean running; 
    
    private MessageOrigin messageType = MessageOrigin.BTS;

    StringBuffer requestBuffer;

    private static final String[] STRINGS;

    // string table, each entry XOR-decoded at class load
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 60;
                        break;
                    case 1:
                        key = 38;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 54;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Constructor.
     * 
     * @param con           BTS connection
     * @param hwome         HwComponentType to which scenario updates will be transmitted.
     * @param number        number written into the request
     * @param argument      text written into the request, may be null
     */
    public ScenarioHandler(BtsConnection con, HwComponentType hwome, int number, String argument) {

        this.connection = con;

        this.listener = hwome;

        // prepare request
        this.requestBuffer = new StringBuffer();

        requestBuffer.append(STRINGS[8]);
        requestBuffer.append(number);
        requestBuffer.append(STRINGS[7]);

        if (argument != null) {
            requestBuffer.append(STRINGS[5]);
            requestBuffer.append(argument);
            requestBuffer.append(STRINGS[9]);
        } else {

            requestBuffer.append(STRINGS[10]);
            requestBuffer.append(STRINGS[6]);

        }

    }

    /**
     * Constructor.
     * 
     * @param con           BTS connection
     * @param hwome         HwComponentType to which scenario updates will be transmitted.
     * @param number        number written into the request
     * @param argument      text written into the request, may be null
     * @param mType         Trx MessageOrigin as defined in BtsMessage
     */
    public ScenarioHandler(BtsConnection con, HwComponentType hwome, int number, String argument, MessageOrigin mType) {

        this(con, hwome, number, argument);

        this.messageType = mType;
    }

    public ScenarioHandler(BtsConnection con, HwComponentType hwome, int number) {
     
        this.connection = con;
        this.listener = hwome;

        this.requestBuffer = new StringBuffer();
        
        requestBuffer.append(STRINGS[12]);
        requestBuffer.append(number);
        requestBuffer.append(STRINGS[11]);
     
    }

    public ScenarioHandler(BtsConnection con, HwComponentType hwome, int number, MessageOrigin mType) {
        this(con,hwome,number);
        this.messageType = mType;
    }
    
    /**
     * Constructor.
     * 
     * @param con           BTS connection
     * @param hwome         HwComponentType to which scenario updates will be transmitted.
     * @param argument      text written XML-escaped into the request, may be null
     */
    public ScenarioHandler(BtsConnection con, HwComponentType hwome, String argument) {

        this.connection = con;

        this.listener = hwome;

        // prepare request
        this.requestBuffer = new StringBuffer();

        // the argument may be null
        if (argument != null) {
            requestBuffer.append(STRINGS[0]);
            requestBuffer.append(XmlEscaper.escape(argument));
            requestBuffer.append(STRINGS[1]);
        } else {

            requestBuffer.append(STRINGS[2]);
            requestBuffer.append(STRINGS[3]);

        }

    }

    /**
     * Constructor.
     * 
     * @param con           BTS connection
     * @param hwome         HwComponentType to which scenario updates will be transmitted.
     * @param argument      text written XML-escaped into the request, may be null
     * @param mType         Trx MessageOrigin as defined in BtsMessage
     */
    public ScenarioHandler(BtsConnection con, HwComponentType hwome, String argument, MessageOrigin mType) {

        this(con, hwome, argument);

        this.messageType = mType;

    }

    /**
     * Starts the scenario in background.
     */
    @Override
    public void start() {
        if (this.running) {
            throw new IllegalStateException(STRINGS[4]);
        }
        this.running = true;

        // run the scenario in background
        new ScenarioTask(this).start();
    } // end of start()

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Executes the scenario synchronously.
     * 
     * @return Returns Boolean object with execution result.
     */
    protected Object execute() {

        // the scenario must not be run while this is set
        if (CoreAsset.isScenarioRunBlocked()) {

            this.logger.debug(STRINGS[19]);

            listener.scenarioFailed(85);

            return Boolean.TRUE;
        }

        // ask BTS for a scenario identifier
        this.scenarioId = this.connection.createScenario();

        // construct the request message
        ScenarioRequest3 request = new ScenarioRequest3(this.scenarioId, this.requestBuffer.toString(), this.messageType);

        // send the msg
        this.connection.sendToBTS(request);

        // wait up to 60 seconds for the response from BTS
        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);

        this.connection.deleteScenario(this.scenarioId);

        if ((response != null) && (response.isError())) {

            this.listener.scenarioFailed(117);

            this.logger.error(STRINGS[14]);
        } else if (response instanceof ScenarioResultMessage) {

            ScenarioResultMessage scenarioMsg = (ScenarioResultMessage) response;

            // notify listener about successful execution
            if (scenarioMsg.isSuccessful()) {

                this.logger.debug(STRINGS[18]);

                this.listener.scenarioCompleted();

            } else {

                this.logger.debug(STRINGS[17]);

                // pass the result code to the listener
                this.listener.scenarioFailed(scenarioMsg.getResultCode());

            }

        } else if (response instanceof RejectMessage) {

            this.logger.debug(STRINGS[16]);

            this.listener.scenarioFailed(68);

        } else if (response == null) {

            // no response within the timeout
            this.logger.error(STRINGS[15]);
        } else {

            this.logger.error(STRINGS[13]);

            this.listener.scenarioFailed(28);
        }

        return Boolean.TRUE;
    } // end of execute()

    /**
     * @return Returns the MessageOrigin.
     */
    public MessageOrigin getMessageType() {
        return messageType;
    }

    /**
     * @param messageType
     *            The MessageOrigin to set.
     */
    public void setMessageType(MessageOrigin messageType) {
        this.messageType = messageType;
    }
}

/*
 * Runs one tech log scenario against the BTS and reports to a TechLogListener2. start marks the
 * scenario running and starts a ScenarioExecutor, whose execute calls this class's execute and
 * whose cleanup clears running. execute reports a code without contacting the BTS when CoreAsset
 * is busy. Otherwise it creates a scenario id and sends a ScenarioCreateMessage with the name,
 * message origin and selected context ids. It then waits up to 60 seconds for the reply and maps
 * it to samples or an error code. ScenarioExecutor reads the package-visible running, connection
 * and log fields.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class issues a scenario request to the BTS. Based on the received
 * result, either success or failure is reported to the given listener.
 */
public class TechLogScenario3 implements Scenario
{

    /**
     * Set by start and cleared, in the shown code, only by ScenarioExecutor.cleanup; it keeps runs
     * from overlapping.
     */
    boolean running = false;
    BtsConnection connection;
    Logger log;
    /**
     * Stays BTS unless a constructor or setMessageType replaces it.
     */
    private BtsMessage.MessageOrigin messageType = BtsMessage.MessageOrigin.BTS;
    private TechLogListener2 listener;
    private String scenarioName;
    private int scenarioId;
    /**
     * Empty by default; the five-argument constructor assigns the caller's list directly.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Decodes the encoded message texts with a rotating XOR key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public TechLogScenario3(final BtsConnection con, final TechLogListener2 listener, final String scenarioName) {
        this.log = Logger.getLogger(getClass());
        this.connection = con;
        this.listener = listener;
        this.scenarioName = scenarioName;
    }

    public TechLogScenario3(final BtsConnection con, final TechLogListener2 listener, final String scenarioName, final BtsMessage.MessageOrigin messageType) {
        this(con, listener, scenarioName);
        this.messageType = messageType;
    }

    /**
     * In this overload messageType comes before scenarioName, the reverse of the four-argument
     * constructor.
     */
    public TechLogScenario3(final BtsConnection con, final TechLogListener2 listener,  final BtsMessage.MessageOrigin messageType, final String scenarioName, final List<Integer> contextIds) {
        this(con, listener, scenarioName, messageType);
        this.selectedIds = contextIds;
    }

    @Override
    public void start() {
        log.trace(MESSAGES[0]);
        // A second start before cleanup has run throws IllegalStateException.
        if (running) {
            log.debug(MESSAGES[1]);
            throw new IllegalStateException(MESSAGES[2]);
        }
        running = true;
        ScenarioExecutor scenarioExecutor = new ScenarioExecutor(this);
        // start returns once the executor has been started; the scenario's work runs through the
        // executor's execute.
        scenarioExecutor.start();

    }

    protected Object execute() {
        log.debug(MESSAGES[6]);
        // On the busy path no scenario is created: the listener gets a fixed code and no samples.
        if (CoreAsset.isBusy()) {
            log.debug(MESSAGES[4]);
            listener.setCode(85);
            return true;
        }

        // The new id is stored in the field, overwriting the one from any earlier run.
        scenarioId = connection.createScenario();
        // Issue a tech log request
        ScenarioCreateMessage createMessage = new ScenarioCreateMessage(
                                                                            scenarioId,
                                                                            scenarioName,
                                                                            messageType,
                                                            selectedIds);

        connection.sendToBTS(createMessage);
        // A null reply fails both instanceof checks and takes the last branch.
        BtsMessage result = connection.receiveFromBTS(scenarioId, 60000L);

        if (result instanceof ScenarioResultMessage)
        {
            ScenarioResultMessage success = (ScenarioResultMessage) result;
            log.debug(MESSAGES[8]);
            listener.setSamples(success.getSamples());
        }
        else if (result instanceof FailureMessage) {
            log.debug(MESSAGES[5]);
            listener.setCode(68);
        } else {
            log.debug(MESSAGES[7]);
            listener.setCode(28);
        }
        log.debug(MESSAGES[9]);
        // Every path returns true, so callers learn the outcome only through the listener.
        return true;
    }

    @Override
    public boolean stop() {
        // stop only logs: it neither halts the executor nor clears running.
        log.debug(MESSAGES[3]);
        return true;
    }

    public BtsMessage.MessageOrigin getMessageType() {
        return messageType;
    }

    public void setMessageType(final BtsMessage.MessageOrigin messageType) {
        this.messageType = messageType;
    }

}

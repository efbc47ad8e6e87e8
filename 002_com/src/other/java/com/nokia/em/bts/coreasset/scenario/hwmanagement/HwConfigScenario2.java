/*
 * Asks a BTS to create a named hardware configuration and reports the outcome to a
 * HwConfigHandler. start() sets running and launches a CreateTask, whose execute calls runCreate.
 * runCreate registers a scenario id, sends a CreateConfigMessage with the name, HwParams and
 * target, and waits up to 60000 ms for an acknowledgement. A successful acknowledgement leads to
 * awaitConfirm, which reports pending and then waits for a final ResultMessage. On every path
 * runCreate then clears running and deletes the scenario, and interrupt() acts on the connection
 * only while running is true.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.CreateConfigMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class HwConfigScenario2 implements Scenario {

    private BtsConnection connection;

    private HwConfigHandler listener;

    private int scenarioId;

    private boolean running;

    private int btsId;

    private Logger logger;

    private String name;

    private HwParams config;

    private BtsMessage.TargetType target = BtsMessage.TargetType.BTS;

    /**
     * Index 4 is the start-twice message, 0 and 3 log null replies, and 1 and 2 log unexpected
     * reply types.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Decodes a string stored in XOR-obfuscated form. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public HwConfigScenario2(BtsConnection connection, HwConfigHandler listener,
            int btsId, String name, HwParams config) {

        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.btsId = btsId;
        this.name = name;
        this.config = config;
    }

    /**
     * Customized constructor. User can set the recipient of the scenario
     */
    public HwConfigScenario2(BtsConnection connection, HwConfigHandler listener,
            int btsId, String name, HwParams config, BtsMessage.TargetType target) {

        this(connection, listener, btsId, name, config);
        // Overrides the BTS default, which the field initializer set while this(...) ran.
        this.target = target;
    }

    @Override
    public void start() {

        // Rejects a second start until runCreate has cleared running.
        if (running) {
            throw new IllegalStateException(STRINGS[4]);
        }

        running = true;
        CreateTask task = new CreateTask(this);
        task.start();
    }

    @Override
    public boolean interrupt() {

        // After runCreate has finished, running is false and this only returns true.
        if (running) {
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     * Returns false on every path, so callers learn the outcome only through the listener.
     */
    final Object runCreate() {

        scenarioId = connection.createScenario();

        CreateConfigMessage request = new CreateConfigMessage(scenarioId,
                btsId, name, config, target);
        connection.sendToBTS(request);

        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        if (response instanceof ErrorMessage) {
            ErrorMessage status = (ErrorMessage) response;
            if (!status.isSuccess()) {
                listener.createResult(btsId, name, status.getErrorCode());
            } else {
                // An acknowledgement only means the request was accepted; the created or failed
                // result comes from awaitConfirm.
                awaitConfirm();
            }
        }
        else if (response instanceof ErrorMessage2) {
            listener.createResult(btsId, name, 68);
        }
        else if (response == null) {
            logger.error(STRINGS[0]);
        }
        else {
            logger.error(STRINGS[1]);
            listener.createResult(btsId, name, 28);
        }

        // Runs after every branch, including after awaitConfirm returns, so the scenario is always
        // released and start can run again.
        running = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    private void awaitConfirm() {

        // Reported before the blocking wait, so the listener can show an in-progress state.
        listener.createPending(btsId, name);

        // Uses the overload without a timeout argument, unlike the 60000 ms wait in runCreate.
        BtsMessage response = connection.receiveFromBTS(scenarioId);

        if (response instanceof ResultMessage) {

            final int resultCode = ((ResultMessage) response).getCode();
            // Code 36 counts as created; any other code is forwarded as is, so a result of 12
            // becomes createResult(btsId, name, 12).
            if (resultCode == 36) {
                listener.created(btsId, name);
            } else {
                listener.createResult(btsId, name, resultCode);
            }

        } else if (response instanceof ErrorMessage2) {

            // Reported with the fixed code 68, as in runCreate.
            listener.createResult(btsId, name, 68);

        } else if (response == null) {

            logger.error(STRINGS[3]);

        } else {
            // Any other reply type is logged and reported with code 28.
            final String text = STRINGS[2];
            logger.error(text);
            listener.createResult(btsId, name, 28);
        }
    }
}

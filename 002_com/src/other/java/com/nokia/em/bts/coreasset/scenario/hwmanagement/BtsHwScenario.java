/*
 * Drives enabling and disabling of one BTS's hardware over a BtsConnection and reports each
 * outcome to a HwResultHandler. start() marks the scenario running and launches an EnableTask,
 * whose execute calls runEnable. interrupt() launches a DisableTask, whose execute calls
 * runDisable. runEnable obtains scenarioId from the connection, and runDisable sends and receives
 * under that same id, so disabling relies on an earlier enable. Replies are matched by type: a
 * successful ErrorMessage becomes enabled or disabled, and every other reply becomes an
 * enableResult or disableResult code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.DisableMessage;
import com.nokia.em.bts.coreasset.message.EnableMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class BtsHwScenario implements Scenario {

    private BtsConnection connection;

    private HwResultHandler listener;

    /**
     * Assigned only in runEnable; until then it holds the int default 0, and runDisable uses
     * whatever value is current.
     */
    private int scenarioId;

    /**
     * Set by start and cleared when an enable fails or a disable succeeds; start throws while it
     * is true.
     */
    private boolean running;

    private int btsId;

    private Logger logger;

    public BtsHwScenario(BtsConnection connection, HwResultHandler listener, int btsId) {

        init(connection, listener, btsId);
    }

    /**
     * Customized constructor. User can select the recipient of messages.
     *
     * @param connection Connection used by the scenario
     * @param listener Listener to which the results of the scenario are sent
     * @param btsId The BTS id
     * @param recipient The recipient of the messages
     */
    public BtsHwScenario(BtsConnection connection, HwResultHandler listener, int btsId,
            BtsMessage.TargetType recipient) {
        this(connection, listener, btsId);
        // Runs after this(...) returns, by which point the field initializer has already set BTS,
        // so the caller's recipient replaces the default.
        this.recipient = recipient;
    }

    /** By default, BTS is the recipient of the scenario */
    private BtsMessage.TargetType recipient = BtsMessage.TargetType.BTS;

    /**
     * Built once when the class loads. Index 3 is the start-twice message, 0 and 2 are the
     * unexpected-reply log lines, and 1 is the blocked-enable debug line.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    /** Decodes a string stored in XOR-obfuscated form. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // characters 0, 5 and 10 share a key; interning lets equal results share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private void init(BtsConnection connection, HwResultHandler listener, int btsId) {

        // getClass() makes a subclass log under its own class name.
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.btsId = btsId;
        running = false;
    }

    @Override
    public void start() {

        // Guards against a second enable while one is in flight or still enabled.
        if (running) {
            throw new IllegalStateException(STRINGS[3]);
        }

        running = true;
        EnableTask task = new EnableTask(this);
        task.start();
    }

    @Override
    public boolean interrupt() {

        // Returns true at once; the real disable outcome reaches the listener from the task, not
        // through this return value.
        DisableTask task = new DisableTask(this);
        task.start();
        return true;
    }

    protected Object runDisable() {

        // Carries the recipient, so setTarget changes who receives the next disable request.
        DisableMessage request = new DisableMessage(scenarioId, btsId, recipient);

        connection.sendToBTS(request);

        // Waits up to 60000 ms for a reply tagged with scenarioId; a null reply fails both
        // instanceof tests and falls to the last branch.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        if (response instanceof ErrorMessage) {

            ErrorMessage status = (ErrorMessage) response;
            if (!status.isSuccess()) {
                listener.disableResult(btsId, status.getErrorCode());
            } else {
                listener.disabled(btsId);
                connection.deleteScenario(scenarioId);
                running = false;
                return true;
            }
        }
        else if (response instanceof ErrorMessage2) {
            // ErrorMessage2 is reported with the fixed code 68 rather than a code read from the
            // message.
            listener.disableResult(btsId, 68);
        }
        else {
            String text = STRINGS[0];
            logger.error(text);
            // Any other reply, including null, is logged and reported with code 28.
            listener.disableResult(btsId, 28);
        }

        return false;
    }

    protected Object runEnable() {

        // When enabling is blocked, this reports code 85 and returns before a scenario id is
        // created or any message is sent.
        if (CoreAssetUtil.isEnableBlocked()) {
            logger.debug(STRINGS[1]);
            listener.enableResult(btsId, 85);
            return true;
        }

        scenarioId = connection.createScenario();

        // Unlike the disable request, it takes no recipient, so the target setting has no effect
        // on enabling.
        EnableMessage request = new EnableMessage(scenarioId, btsId);
        connection.sendToBTS(request);

        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        if (response instanceof ErrorMessage) {

            ErrorMessage status = (ErrorMessage) response;
            if (!status.isSuccess()) {
                listener.enableResult(btsId, status.getErrorCode());
            } else {
                // Success keeps the scenario registered and running true, so a later disable can
                // reuse scenarioId.
                listener.enabled(btsId);
                return true;
            }
        }
        else if (response instanceof ErrorMessage2) {
            listener.enableResult(btsId, 68);
        }
        else {
            String text = STRINGS[2];
            logger.error(text);
            listener.enableResult(btsId, 28);
        }

        // Failed enables release the scenario here so that start can be called again.
        running = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    public BtsMessage.TargetType getTarget() {
        return recipient;
    }

    /**
     * Read when the disable message is built, so a change takes effect on the next interrupt.
     */
    public void setTarget(BtsMessage.TargetType target) {
        this.recipient = target;
    }
}

/*
 * Sends activation and deactivation requests for one cell index over a BtsConnection and reports
 * each outcome to a CellActivationListener instead of returning it. start marks the scenario
 * active and runs activate on an ActivateTask, while stop runs deactivate on a DeactivateTask, so
 * both return before the BTS answers. activate creates a connection scenario whose id is kept in
 * scenarioId, and on success leaves it open so deactivate can send under the same id and delete it
 * once deactivation succeeds. The active flag rejects a second start; activate clears it when the
 * BTS reply is not a success, and deactivate clears it after a successful deactivation.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CellActivationRequest;
import com.nokia.em.bts.coreasset.message.CellDeactivationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * Toggles the active state of a cell. The scenario initiates operation but do not wait the results.
 * Instead the result are returned to the given callback interface.
 */
public class CellActivationScenario implements Scenario {

    private Logger log;
    private BtsConnection connection;
    private CellActivationListener callback;
    /**
     * Set by activate from connection.createScenario; deactivate reuses it for its request and for
     * matching the reply, so it refers to the scenario of the last activate.
     */
    private int scenarioId;
    /**
     * Set by start; cleared by activate when the BTS reply is not a success, or by deactivate
     * after a successful one.
     */
    private boolean active;
    private int cellIndex;

    public CellActivationScenario(BtsConnection connection, CellActivationListener callback, int cellIndex) {
        initialize(connection, callback, cellIndex);
    }

    private void initialize(BtsConnection connection, CellActivationListener callback, int cellIndex) {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.cellIndex = cellIndex;

        this.active = false;
    }

    /**
     * The delegated constructor and the field initializer of source have already run, so this
     * assignment replaces the default BTS destination.
     */
    public CellActivationScenario(BtsConnection connection, CellActivationListener callback, int cellIndex, BtsMessage.Destination source) {
        this(connection, callback, cellIndex);
        this.source = source;
    }

    /**
     * Runs the scenario asynchronously
     */
    @Override
    public void start() {
        if (active) {
            // A started scenario cannot be started again until active is cleared.
            throw new IllegalStateException(messages[1]);
        }

        active = true;

        new ActivateTask(this).start();
    }

    /**
     * Stops the scenario asynchronously
     */
    @Override
    public boolean stop() {
        new DeactivateTask(this).start();

        // Returns true before the deactivation has happened; the real outcome reaches the
        // callback.
        return true;
    }

    /**
     * Used only in CellDeactivationRequest; activation requests are built without a destination.
     */
    private BtsMessage.Destination source = BtsMessage.Destination.BTS;

    /**
     * Returns true only for a successful StatusMessage, after notifying cellDeactivated, deleting
     * the scenario and clearing active. Any other reply leaves the scenario and active as they are
     * and reports a code: the status's own result code, 68 for FailureMessage2, or 28 for anything
     * else.
     */
    protected Object deactivate() {
        CellDeactivationRequest msg = new CellDeactivationRequest(scenarioId, cellIndex, source);

        connection.sendToBTS(msg);

        // Wait response
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        // Check response type
        if (response instanceof StatusMessage) {
            StatusMessage status = (StatusMessage) response;
            if (!status.isSuccessful()) {
                callback.cellDeactivationFailed(cellIndex, status.getResultCode());
            } else {
                callback.cellDeactivated(cellIndex);
                connection.deleteScenario(scenarioId);
                active = false;

                return true;
            }
        } else if (response instanceof FailureMessage2) {
            callback.cellDeactivationFailed(cellIndex, 68);
        } else {
            log.error(messages[0]);
            callback.cellDeactivationFailed(cellIndex, 28);
        }

        return false;
    }

    /**
     * Unlike deactivate, a successful reply keeps the scenario open and active set, so a later
     * stop can address the same scenarioId. When CoreAssetState reports running, it reports code
     * 85 and returns without creating a scenario or sending anything.
     */
    protected Object activate() {
        if (CoreAssetState.isRunning()) {
            log.debug(messages[2]);
            callback.cellActivationFailed(cellIndex, 85);

            return true;
        }

        scenarioId = connection.createScenario();

        CellActivationRequest msg = new CellActivationRequest(scenarioId, cellIndex);

        connection.sendToBTS(msg);

        // Wait response
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

        // Check response type
        if (response instanceof StatusMessage) {
            StatusMessage status = (StatusMessage) response;
            if (!status.isSuccessful()) {
                callback.cellActivationFailed(cellIndex, status.getResultCode());
            } else {
                callback.cellActivated(cellIndex);

                return true;
            }
        } else if (response instanceof FailureMessage2) {
            callback.cellActivationFailed(cellIndex, 68);
        } else {
            log.error(messages[3]);
            callback.cellActivationFailed(cellIndex, 28);
        }

        // Reached only when the reply was not a success: allows start again and drops the scenario
        // created above.
        active = false;

        connection.deleteScenario(scenarioId);

        return false;
    }



    private static final String[] messages;

    static {
        // Built once when the class loads; callers pick a text by fixed index.
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * XORs each character with one of five fixed keys chosen by its index modulo 5; for example
     * index 7 uses the key of case 2, and index 10 starts the cycle again at case 0.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public BtsMessage.Destination getSource() {
        return source;
    }

    public void setSource(BtsMessage.Destination source) {
        this.source = source;
    }
}

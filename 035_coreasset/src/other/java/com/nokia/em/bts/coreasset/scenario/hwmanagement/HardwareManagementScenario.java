/*
 * Allocates and releases one hardware unit on the BTS and reports each outcome to an HwController.
 * start marks the scenario running and launches a HardwareTask, and deactivate launches a
 * HardwareClear, each given this scenario. allocateHardware opens a scenario id on the connection,
 * sends the allocate request and waits for the reply. releaseHardware sends its release request
 * under that same stored id, so allocation must run first. When HardwareHandler2.traceEnabled is
 * set, several failure branches skip their early return and continue down the method.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwAllocateMessage;
import com.nokia.em.bts.coreasset.message.HwReleaseMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import org.apache.log4j.Logger;

public class HardwareManagementScenario implements Scenario {
    private Logger logger;
    private BtsConnection connection;
    private HwController hwController;
    /**
     * Guards start against a second run. It is cleared by allocation failures and by a completed
     * release.
     */
    private boolean running;
    private int unitId;
    /**
     * Set by allocateHardware through createScenario and reused by releaseHardware for both the
     * request and the reply lookup.
     */
    private int scenarioId;
    /**
     * Defaults to BTS. Only the release message carries it, because the allocate message is built
     * without a target.
     */
    private BtsMessage.MessageTarget btsType = BtsMessage.MessageTarget.BTS;

    public HardwareManagementScenario(BtsConnection connection, HwController hwController, int unitId) {
        initialize(connection, hwController, unitId);
    }

    public HardwareManagementScenario(BtsConnection connection, HwController hwController, int unitId, BtsMessage.MessageTarget btsType) {
        // Chains to the three-argument constructor first, so btsType is overwritten only after
        // initialize has run.
        this(connection, hwController, unitId);
        this.btsType = btsType;
    }

    private void initialize(BtsConnection connection, HwController hwController, int unitId) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.hwController = hwController;
        this.unitId = unitId;
        this.running = false;
    }

    @Override
    public void start() {
        if(this.running)
            throw new IllegalStateException(stringTable[3]);
        this.running = true;
        HardwareTask task = new HardwareTask(this);
        task.start();
    }

    @Override
    public boolean deactivate() {
        HardwareClear clear = new HardwareClear(this);
        clear.start();
        return true;
    }

    /**
     * Returns a boxed Boolean typed as Object: true only when release completed.
     */
    protected Object releaseHardware() {
        // Read once, so a change during the exchange does not alter the branches taken.
        boolean traceEnabled = HardwareHandler2.traceEnabled;
        // Create and send the hardware release message
        HwReleaseMessage hwReleaseMessage = new HwReleaseMessage(scenarioId, unitId, btsType);
        connection.sendToBTS(hwReleaseMessage);

        // Receive the reply to the request
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
        if(msg instanceof ResponseMessage) {
            ResponseMessage resp = (ResponseMessage)msg;
            if(!resp.isSuccessful()) {
                // Put the result code into the hardware handler
                hwController.setReleaseResult(unitId, resp.getResultCode());
                // With tracing on, an unsuccessful response is recorded and then handled exactly
                // like a success below.
                if(!traceEnabled)
                    return false;
            }
            hwController.releaseSucceeded(unitId);
            // Only this path deletes the scenario and clears running. Every failure path returns
            // with both left as they were.
            connection.deleteScenario(scenarioId);
            running = false;
            return true;
        }
        // For an ErrorMessage with tracing on, execution falls through, so result 68 is
        // overwritten by 28 below.
        if(msg instanceof ErrorMessage) {
            // Error reply: store the failure reason
            hwController.setReleaseResult(unitId, 68);
            if(!traceEnabled)
                return false;
        }
        // Reached for any other reply type and for null, since instanceof is false for null.
        logger.error(stringTable[2]);
        hwController.setReleaseResult(unitId, 28);
        return false;
    }

    protected Object allocateHardware() {
        boolean traceEnabled = HardwareHandler2.traceEnabled;
        // Snapshot mode records result 85 and reports success without creating a scenario, so
        // scenarioId keeps its previous value.
        if(CoreAssetFactory.isSnapshotMode()) {
            logger.debug(stringTable[1]);
            hwController.setAllocationResult(unitId, 85);
            return true;
        }

        // Create and send the hardware allocation message
        scenarioId = connection.createScenario();
        HwAllocateMessage hwAllocateMessage = new HwAllocateMessage(scenarioId, unitId);
        connection.sendToBTS(hwAllocateMessage);

        // Receive the reply to the request
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
        if(msg instanceof ResponseMessage) {
            ResponseMessage resp = (ResponseMessage)msg;
            if(!resp.isSuccessful()) {
                // Put the result code into the hardware handler
                hwController.setAllocationResult(unitId, resp.getResultCode());
                if(!traceEnabled) {
                    running = false;
                    connection.deleteScenario(scenarioId);
                    return false;
                }
            }
            // Success leaves the scenario open and running true, so that releaseHardware can later
            // use the same id.
            hwController.allocationSucceeded(unitId);
            return true;
        }
        if(msg instanceof ErrorMessage) {
            // Error reply: store the failure reason
            hwController.setAllocationResult(unitId, 68);
            if(!traceEnabled) {
                running = false;
                connection.deleteScenario(scenarioId);
                return false;
            }
        }
        // Any reply that is neither response nor error ends here and cleans up just as the failure
        // branches do.
        logger.error(stringTable[0]);
        hwController.setAllocationResult(unitId, 28);
        running = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    public BtsMessage.MessageTarget getBtsType() {
        return btsType;
    }

    public void setBtsType(BtsMessage.MessageTarget btsType) {
        this.btsType = btsType;
    }
    
    /**
     * Indices 0 to 3 are used by the log messages and the start exception.
     */
    private static final String stringTable[];
    static {
        // XOR-decodes the string constants with a five-byte cycling key
        String[] encoded = new String[] { "", "", "", "" };
        stringTable = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends on the position modulo 5, e.g. pos 7 gives 7 % 5 = 2 and key
                // 111.
                switch (pos % 5) {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            stringTable[index] = new String(chars).intern();
        }
    }
}

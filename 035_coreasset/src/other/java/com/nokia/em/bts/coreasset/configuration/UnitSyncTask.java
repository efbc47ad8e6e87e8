/*
 * Runs as a scenario thread to synchronise one unit and reports the outcome to that unit's
 * listeners. In snapshot mode it skips the connection entirely and sends every listener event 85.
 * Otherwise it sends a unit request on a fresh scenario id, waits for the reply and deletes the
 * scenario. It then sends listeners either the response result, a synced callback after updating
 * the unit, or event 28. The returned Boolean is TRUE only in snapshot mode or when the response
 * reports an error.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.UnitRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.Vector;

/**
 * Task that requests a unit from the BTS and notifies the unit's listeners of the result.
 *
 */
class UnitSyncTask extends ScenarioThread {

    private final int unitId;

    /**
     * Supplies the logger, the connection and the unit lookup used by execute.
     */
    final UnitManager unitManager;

    UnitSyncTask(UnitManager unitManager, int unitId) {
        super();
        this.unitManager = unitManager;
        this.unitId = unitId;
    }

    /**
     * Returns FALSE in three cases: when the unit is unknown, when the reply is not a
     * ResponseMessage, and when the response has no error.
     */
    protected Object execute() {
        boolean loop0 = AbstractConfiguration.ENABLED;
        Boolean finished = Boolean.FALSE;

        if(CoreAssetFactory.isSnapshotMode()) {
            // do not sync with BTS in snapshot
            unitManager.logger.debug(UnitSyncTask.messages[1]);
            UnitEntry unit = (UnitEntry) unitManager.getUnit(unitId);
            if (unit != null) {

                // The loop walks a clone of the listener Vector, so a callback that changes the
                // unit's listener list does not disturb it. The loop alternates a bounds check
                // with a listener call.
                Vector listeners = (Vector) unit.getListeners().clone();
                boolean loop1 = !loop0;
                int i = 0;
                while (true) {
                    if (loop1) {
                        loop1 = false;
                        if(i >= listeners.size()) break;
                        continue;
                    }
                    ((ConfigurationListener) listeners.elementAt(i)).onEvent(85);
                    i++;
                    loop1 = true;
                }
            }
            return Boolean.TRUE;
        }

        UnitEntry unit = (UnitEntry) unitManager.getUnit(unitId);
        if (unit != null) {
            Vector listeners = (Vector) unit.getListeners().clone();

            // The scenario id ties the request to its reply. It is deleted right after the receive
            // and before the reply is inspected.
            int scenarioId = unitManager.connection.createScenario();
            UnitRequest request = new UnitRequest(scenarioId, unitId);
            unitManager.connection.sendToBTS(request);

            BtsMessage response = unitManager.connection.receiveFromBTS(scenarioId);
            unitManager.connection.deleteScenario(scenarioId);
            if (response instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage) response;
                // A successful response passes its result code to every listener and leaves
                // finished as FALSE.
                if (!responseMessage.hasError()) {
                    boolean loop3 = !loop0;
                    int k = 0;
                    while (true) {
                        if (loop3) {
                            loop3 = false;
                            if(k >= listeners.size()) break;
                            continue;
                        }
                        ((ConfigurationListener) listeners.elementAt(k)).onEvent(responseMessage.getResult());
                        k++;
                        loop3 = true;
                    }

                } else {
                    // In this branch the unit is updated before onSynced is sent, so listeners see
                    // the updated unit.
                    finished = Boolean.TRUE;
                    unitManager.updateUnit(unitId);

                    boolean loop2 = !loop0;
                    int j = 0;
                    while (true) {
                        if (loop2) {
                            loop2 = false;
                            if(j >= listeners.size()) break;
                            continue;
                        }
                        ((ConfigurationListener) listeners.elementAt(j)).onSynced();
                        j++;
                        loop2 = true;
                    }
                }

            } else {
                // Any reply that is not a ResponseMessage is reported to listeners as event 28.
                boolean loop4 = !loop0;
                int l = 0;
                while (true) {
                    if (loop4) {
                        loop4 = false;
                        if(l >= listeners.size()) break;
                        continue;
                    }
                    ((ConfigurationListener) listeners.elementAt(l)).onEvent(28);
                    l++;
                    loop4 = true;
                }
            }


        } else {
            // An unknown unit id is only logged at debug level.
            unitManager.logger.debug(UnitSyncTask.messages[0] + unitId + UnitSyncTask.messages[2]);
        }

        return finished;
    }

    private static final String[] messages;

    // decodes the message table
    static {
        // shift starts at -1. The pass at -1 fills slot 0, the pass at 0 fills slot 1, and the
        // pass at 1 fills slot 2 and leaves the loop, so three entries are filled.
        String[] buf = new String[3];
        int slot = 0;
        String chunk = "";
        decoding:
        for(int shift = -1; ; shift++) {
            char data[] = chunk.toCharArray();
            for(int off = 0, len = data.length; len > off; off++) {
                char original = data[off];
                int mask;
                switch (off % 5) {
                    case 0:
                        mask = 0x5d;
                        break;
                    case 1:
                        mask = 0x53;
                        break;
                    case 2:
                        mask = 0x59;
                        break;
                    case 3:
                        mask = 0x0b;
                        break;
                    default:
                        mask = 0x42;
                        break;
                }
                data[off] = (char) (original ^ mask);
            }
            String result = new String(data).intern();
            switch (shift) {
                case 0:
                    buf[slot] = result;
                    slot = 2;
                    chunk = "";
                    continue;
                case 1:
                    buf[slot] = result;
                    break decoding;
                default:
                    buf[slot] = result;
                    slot = 1;
                    chunk = "";
                    continue;
            }
    	}
        messages = buf;
    }
}

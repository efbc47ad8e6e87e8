/*
 * Synchronizes one unit with the BTS as an asynchronous task. execute looks the unit up in the
 * owning ConfigurationService; in snapshot mode it only sends state 85 to the unit's listeners and
 * returns TRUE. Otherwise it opens a scenario on the service's btsConnection, sends a
 * ScenarioRequest2 for the unit, waits for the reply on that scenario and deletes it. It then
 * turns the reply into listener calls and returns whether the unit was removed.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.Vector;

/**
 * The unit sync task class, synchronizes a single unit with the BTS.
 */
class UnitSyncTask extends AsyncTask {

    // INSTANCE VARIABLES
    private final int unitId;
    /**
     * The owning service; execute uses its logger, getUnit, removeUnit and btsConnection directly.
     */
    private final ConfigurationService service;
    private static final String[] strings;
    static {
        // The four messages are used only for logging in execute and are decoded once, when the
        // class loads.
        String[] tmp = new String[4];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        strings = tmp;
    }

    /**
     * Creates a new UnitSyncTask for the specified service and unitId.
     *
     * @param service the configuration service owning the unit
     * @param unitId  the id of the unit to sync
     */
    UnitSyncTask(ConfigurationService service, int unitId) {
        this.service = service;
        this.unitId = unitId;
    }

    /**
     * Decodes an encoded string constant.
     *
     * @param s the encoded string
     * @return the decoded, interned string
     */
    private static String decode(String s) {
        // Each character is XORed with one of five keys, picked by its position modulo 5, so
        // running the same pass twice gives back the input; the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * This method synchronizes the unit matching the unitId set in constructor.
     *
     * @return Boolean.TRUE in snapshot mode, otherwise whether the unit was removed.
     */
    protected Object execute() {
        // Read once per call; when true, every listener loop below stops after notifying the first
        // listener.
        final boolean isE = AbstractConfigElement.verbose;
        // Snapshot mode sends nothing to the BTS; a missing unit is skipped, and TRUE is returned
        // in both cases.
        if (BTSFactory.isSnapshotEnabled()) {
            service.logger.debug(strings[2]);
            Object item = service.getUnit(unitId);
            if (item != null) {
                Unit unit = (Unit) item;
                // The listener list is cloned so that each loop walks a fixed list even if
                // listeners change during notification.
                Vector listeners = (Vector) unit.getListeners().clone();
                for (int i = 0; i < listeners.size(); ++i) {
                    ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                    listener.onStateChange(85);
                    if (isE) {
                        break;
                    }
                }
            }
            return Boolean.TRUE;
        }

        boolean unitWasRemoved = false;
        Object item = service.getUnit(unitId);

        if (item != null) {
            Unit unit = (Unit) item;
            Vector listeners = (Vector) unit.getListeners().clone();
            // The scenario id pairs the request with its reply; it is deleted as soon as the reply
            // arrives, before the reply is examined.
            int scenario = service.btsConnection.createScenario();
            ScenarioRequest2 request = new ScenarioRequest2(scenario, unitId);

            service.btsConnection.sendToBTS(request);

            BtsMessage response = service.btsConnection.receiveFromBTS(scenario);

            service.btsConnection.deleteScenario(scenario);

            // Failure is tested first, so an ErrorResponse that also reports failure gets state
            // 117, not its own state; a null reply passes both tests and ends in the state 28
            // branch.
            if (response != null && response.isFailure()) {
                for (int i = 0; i < listeners.size(); ++i) {
                    ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                    listener.onStateChange(117);
                    if (isE) {
                        break;
                    }
                }
                service.logger.error(strings[0]);
            } else if (response instanceof ErrorResponse) {
                ErrorResponse error = (ErrorResponse) response;
                if (!error.isUnitRemoved()) {
                    for (int i = 0; i < listeners.size(); ++i) {
                        ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                        listener.onStateChange(error.getState());
                        if (isE) {
                            break;
                        }
                    }
                } else {
                    // The unit is removed from the service before onUpdate is called, and the
                    // cloned list still reaches the listeners it had.
                    unitWasRemoved = true;

                    // drop the unit locally and tell the listeners
                    service.removeUnit(unitId);

                    for (int i = 0; i < listeners.size(); ++i) {
                        ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                        listener.onUpdate();
                        if (isE) {
                            break;
                        }
                    }
                }
            } else {
                for (int i = 0; i < listeners.size(); ++i) {
                    ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                    listener.onStateChange(28);
                    if (isE) {
                        break;
                    }
                }
            }
            return unitWasRemoved;
        }
        // Reached only when the service holds no unit for unitId; the call is logged at debug
        // level and false is returned.
        service.logger.debug(strings[3] + unitId + strings[1]);
        return unitWasRemoved;
    }
}

/*
 * Background task that refreshes one unit held by a UnitManager. In snapshot mode it only reports
 * status 85 to the unit's listeners and returns true. Otherwise it opens a scenario on the
 * manager's connection, sends a UnitScenarioMessage for the unit, reads the reply for that
 * scenario and deletes the scenario. It then either clears the unit and calls onChanged on each
 * listener, or passes a status code to each. The Boolean returned by execute tells whether the
 * clearing path ran.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.UnitScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

class UnitSyncTask extends BackgroundTask
{
    private final int unitId;

    /**
     * Supplies the log, unit lookup, connection and clearUnit used by execute.
     */
    final UnitManager unitManager;

    private static final String[] STRINGS;

    static {
        final String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        STRINGS = strings;
    }

    // Reverses the XOR encoding of the string table.
    private static String decode(final String encoded)
    {
        // Same position-modulo-5 XOR pass as the other decoder but with its own key cycle, so
        // index 3 uses key 33.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    UnitSyncTask(final UnitManager manager, final int unitId)
    {
        super();
        this.unitManager = manager;
        this.unitId = unitId;
    }

    @Override
    protected Object execute()
    {
        if(CoreAssetFactory.isSnapshotMode()) {
            unitManager.log.debug(STRINGS[2]);
            // A missing unit is skipped without logging here, yet true is still returned.
            final UnitConfig unit = (UnitConfig) unitManager.getUnit(unitId);
            if(unit != null)
            {
                // Listeners are cloned first so that callbacks which add or remove listeners don't
                // disturb the loop.
                final Vector<ConfigListener> eventListeners = (Vector) unit.getListeners().clone();
                for (int j = 0; j < eventListeners.size(); j++) {
                    final ConfigListener listener = eventListeners.elementAt(j);
                    listener.onStatus(85);
                }
            }
            return true;
        }
        else
        {
            boolean success = false;
            final UnitConfig unit = (UnitConfig) unitManager.getUnit(unitId);
            if(unit != null)
            {
                final Vector<ConfigListener> eventListeners = (Vector) unit.getListeners().clone();
                // The scenario id ties the request to its reply; it is deleted right after the
                // reply is read, before the result is inspected, and that call is not reached if
                // receiving throws.
                final int scenarioId = unitManager.connection.createScenario();
                final UnitScenarioMessage msg = new UnitScenarioMessage(scenarioId, unitId);
                unitManager.connection.sendToBTS(msg);
                final BtsMessage result = unitManager.connection.receiveFromBTS(scenarioId);
                unitManager.connection.deleteScenario(scenarioId);
                // success becomes true only for a ResultMessage whose isError() is true; that path
                // clears the unit in the manager and then calls onChanged on each listener.
                if(result instanceof ResultMessage && ((ResultMessage)result).isError())
                {
                    success = true;
                    unitManager.clearUnit(unitId);
                    for (int j = 0; j < eventListeners.size(); j++) {
                        final ConfigListener listener = eventListeners.elementAt(j);
                        listener.onChanged();
                    }
                }
                else
                {
                    for (int j = 0; j < eventListeners.size(); j++) {
                        final ConfigListener listener = eventListeners.elementAt(j);
                        // A ResultMessage passes its own error code, while any other reply, null
                        // included, is reported as 28.
                        listener.onStatus(result instanceof ResultMessage
                                                         ? ((ResultMessage)result).getErrorCode()
                                                         : 28);
                    }
                }
            }
            else {
                // For an unknown unit only a debug line is written, and false is returned.
                unitManager.log.debug(STRINGS[0] + unitId + STRINGS[1]);
            }
            return success;
        }
    }

}

/*
 * Runs in the background to remove one unit from the BTS configuration and tells that unit's
 * listeners how it went. Online, it sends a unit request in its own scenario and waits for the
 * reply. A successful scenario result removes the unit from the manager and calls onReset on each
 * listener. Any other outcome calls onDelete with an error code. Offline, listeners get onDelete
 * without any BTS traffic.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Vector;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.UnitRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Asynchronous task that sends a unit request to the BTS and notifies the unit's listeners about the
 * result.
 */
class UnitUpdateTask
    extends AsyncTask
{
    /**
     * Id of the unit to act on; the task looks the unit up in the manager only when it runs.
     */
    final int unitId;
    final ConfigurationManager manager;

    UnitUpdateTask( ConfigurationManager manager, int unitId)
    {
        this.manager = manager;
        this.unitId = unitId;
    }

    @Override
    protected Object doInBackground()
    {
        boolean ok = false;
        // In offline mode the unit is left in the manager, yet the task still returns true.
        if ( CoreAsset.isOffline() )
        {
            manager.logger.debug( strings[2]);
            ConfigUnit unit = (ConfigUnit) manager.getUnit( unitId);
            if( unit != null)
            {
                // The listener list is copied so that callbacks which change the unit's list
                // cannot shift the indices of this loop.
                Vector listeners = (Vector) unit.getListeners().clone();
                for ( int i = 0; i < listeners.size(); i++)
                {
                    ((CallbackListener) listeners.elementAt( i)).onDelete( 85);
                }
            }
            return true;
        }
        ConfigUnit unit = (ConfigUnit) manager.getUnit( unitId);
        if( unit != null)
        {
            Vector listeners = (Vector) unit.getListeners().clone();
            // The scenario ties this request to its reply and is deleted before any listener runs,
            // whatever the reply was.
            int scenarioId = manager.connection.createScenario();
            UnitRequestMessage msg = new UnitRequestMessage( scenarioId, unitId);
            manager.connection.sendToBTS( msg);
            BtsMessage response = manager.connection.receiveFromBTS( scenarioId);
            manager.connection.deleteScenario( scenarioId);
            // A null reply fails both this test and the instanceof test below, so it ends in the
            // final branch with code 28.
            if( response != null && response.isError())
            {
                for ( int i = 0; i < listeners.size(); i++)
                {
                    ((CallbackListener) listeners.elementAt( i)).onDelete( 117);
                }
                manager.logger.error( strings[1]);
            }
            else if( response instanceof ScenarioResultMessage)
            {
                ScenarioResultMessage result = (ScenarioResultMessage) ( response);
                // A failed result passes the BTS's own error code to each listener.
                if( !result.isSuccess())
                {
                    for ( int i = 0; i < listeners.size(); i++)
                    {
                        ((CallbackListener) listeners.elementAt( i)).onDelete( result.getErrorCode());
                    }
                }
                else
                {
                    // The unit leaves the manager before onReset is called, so listeners already
                    // see it removed.
                    ok = true;
                    manager.removeUnit( unitId);
                    for ( int i = 0; i < listeners.size(); i++)
                    {
                        ((CallbackListener) listeners.elementAt( i)).onReset();
                    }
                }
            }
            else
            {
                for ( int i = 0; i < listeners.size(); i++)
                {
                    ((CallbackListener) listeners.elementAt( i)).onDelete( 28);
                }
            }
            // True only after a successful scenario result.
            return ok;
        }
        // An unknown unit id is only logged and gives false.
        manager.logger.debug( strings[3] + unitId + strings[0]);
        return ok;
    }

    private static final String strings[];
    /**
     * Each table entry is decoded once, when the class loads.
     */
    static
    {
        String[] masked = { "", "", "", "" };
        strings = new String[masked.length];
        for ( int i = 0; i < masked.length; i++)
        {
            strings[i] = decode( masked[i]);
        }
    }

    /**
     * Removes the XOR mask from an obfuscated string literal.
     */
    private static String decode( String text)
    {
        char[] chars = text.toCharArray();
        for ( int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask repeats every five characters: index 7 gives 7 % 5 = 2 and mask 3, and
            // index 4 gives mask 43.
            switch ( i % 5)
            {
            case 0:
                mask = 2;
                break;
            case 1:
                mask = 15;
                break;
            case 2:
                mask = 3;
                break;
            case 3:
                mask = 3;
                break;
            default:
                mask = 43;
                break;
            }
            chars[i] = (char) ( chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String( chars).intern();
    }
}

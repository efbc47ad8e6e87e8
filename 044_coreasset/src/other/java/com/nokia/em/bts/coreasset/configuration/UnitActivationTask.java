/*
 * Runs one unit's activation as a worker task and reports the outcome to the listeners registered
 * on that unit. execute looks the unit up through the owning ConfigurationManager. In snapshot
 * mode it notifies the listeners at once; otherwise it runs a request and reply exchange over the
 * manager's BTS connection inside a freshly created scenario. Success marks the unit activated on
 * the manager and calls onComplete, while a failed or unexpected reply is passed to the listeners
 * as events.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.UnitScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.Vector;

class UnitActivationTask extends WorkerThread
{
	/**
	 * Supplies the unit lookup, the logger and the BTS connection that execute uses.
	 */
	final ConfigurationManager owner;
	private final int unitId;
	
	UnitActivationTask(final ConfigurationManager configurationmanager, final int unitid)
	{
		owner = configurationmanager;
		unitId = unitid;
	}
	
	/**
	 * With the debug flag off, returns true in snapshot mode or on a successful ResponseMessage,
	 * and false otherwise, including when the unit is not found.
	 */
	@Override
	protected Object execute()
	{
		final boolean flag = AbstractCoreAssetConfiguration.debugFlag;
		boolean activated = false;
		
		
    	// Snapshot mode skips the BTS exchange entirely and returns true even when the unit is not
    	// found.
    	if (BTSCoreFactory.isSnapshotMode()) {
    		owner.logger.debug(s[0]);
    		
    		final Unit s0unit = (Unit) owner.getUnit(unitId);
            if (s0unit != null)
            {
                // Iterates over a copy of the listener Vector, so listeners added or removed
                // during notification don't change this loop.
                final Vector<ConfigurationListener> listeners = (Vector<ConfigurationListener>)s0unit.getItems().clone();
                int index = 0;
                do
                {
                    // with the flag set the first listener is notified before any bound check
                    if((!flag || index > 0) && index >= listeners.size())
                    {
                        break;
                    }
                    listeners.elementAt(index).onEvent(85);
                    index++;
                } while(true);
            }
            return Boolean.valueOf(true);
    	} else {
	
		final Unit  unit = (Unit) owner.getUnit(unitId);
		if (unit != null)
		{
			final Vector<ConfigurationListener> listeners = (Vector<ConfigurationListener>)unit.getItems().clone();
			// Each request gets its own scenario id so receiveFromBTS can match the reply; the
			// scenario is deleted right after the reply arrives, whatever its type.
			final int scenarioId = owner.btsConnection.createScenario();
			final UnitScenarioRequest UnitScenarioRequest = new UnitScenarioRequest(scenarioId, unitId);
			owner.btsConnection.sendToBTS(UnitScenarioRequest);
			
			BtsMessage BtsMessage = owner.btsConnection.receiveFromBTS(scenarioId);
			owner.btsConnection.deleteScenario(scenarioId);
			if (BtsMessage instanceof ResponseMessage)
			{
				final ResponseMessage ResponseMessage = (ResponseMessage)BtsMessage;
				// A failure response forwards its status code to each listener and, with the debug
				// flag off, returns false without marking the unit.
				if (!ResponseMessage.isSuccess())
				{
					int index = 0;
					do
					{
						if((!flag || index > 0) && index >= listeners.size())
						{
							break;
						}
						final ConfigurationListener ConfigurationListener = listeners.elementAt(index);
						ConfigurationListener.onEvent(ResponseMessage.getStatus());
						index++;
					} while(true);
					if(!flag)
					{
						return Boolean.valueOf(activated);
					}
				}
				// The unit is marked activated on the manager before any listener's onComplete
				// runs.
				activated = true;
				ConfigurationManager.markUnitActivated(owner,unitId);
				int index = 0;
				do
				{
					if((!flag || index > 0) && index >= listeners.size())
					{
						break;
					}
					final ConfigurationListener listener = listeners.elementAt(index);
					listener.onComplete();
					index++;
				} while(true);
				if(!flag)
				{
					return Boolean.valueOf(activated);
				}
			}
			// Reached when the reply is not a ResponseMessage, for example a null reply; each
			// listener receives event 28 and the result stays false.
			int index = 0;
			do
			{
				if((!flag || index > 0) && index >= listeners.size())
				{
					break;
				}
				final ConfigurationListener listener = listeners.elementAt(index);
				listener.onEvent(28);
				index++;
			} while(true);
			if(!flag)
			{
				return Boolean.valueOf(activated);
			}
		}
		// With the debug flag off, only a missing unit reaches this log; the message puts the unit
		// id between two entries of the string table.
		owner.logger.debug((new StringBuilder(s[1])).append(unitId).append(s[2]).toString());
		return Boolean.valueOf(activated);
	  }
	}
	
	/**
	 * String table filled once by the static initializer; execute reads entries 0 to 2 for its log
	 * messages.
	 */
	private static final String s[];
	// decodes the XOR-obfuscated string table
	static {
        final String encoded[] = { "", "", "" };
        final String strings[] = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            final char chars[] = encoded[i].toCharArray();
            // The key cycles through five values by character position, so position 5 reuses the
            // key of position 0.
            for (int j = 0; j < chars.length; j++)
            {
                int key;
                switch (j % 5)
                {
                case 0:
                    key = 35;
                    break;

                case 1:
                    key = 9;
                    break;

                case 2:
                    key = 9;
                    break;

                case 3:
                    key = 33;
                    break;

                default:
                    key = 4;
                    break;
                }
                chars[j] = (char)(chars[j] ^ key);
            }
            // Interning makes equal results share one pooled instance.
            strings[i] = new String(chars).intern();
        }
        s = strings;
    }
}

/*
 * Synchronizes one unit with the base station as a background task. It opens a scenario on the
 * owner's BTS connection, sends a UnitRequest, waits for the reply under that scenario id and then
 * deletes the scenario. A successful StatusMessage marks the unit synchronized on the owner and
 * notifies each listener of completion. Any other reply reports failure to the listeners, and run
 * returns the outcome as a Boolean.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.UnitRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

class UnitSyncTask extends BackgroundTask
{
		private final ConfigurationManager owner;
		private final int unitId;

		UnitSyncTask(ConfigurationManager owner, int unitId)
		{
			this.owner = owner;
			this.unitId = unitId;
		}
		
    protected Object run()
    {
			// While CoreAssetState reports running, each listener gets syncFailed(85) and run
			// returns true without sending any request.
			if ((CoreAssetState.isRunning()))
			    { owner.logger.debug(STRINGS[0]);
			    	Unit u = (Unit) owner.getUnit(unitId);
				if ( u != null  )
				{
					Vector v =(Vector) u.getListeners().clone();
					for (int i = 0;
							i < v.size();
							i++)
					{   ((ConfigListener) v.elementAt(i)).syncFailed(85);
					}
				}
				return Boolean.valueOf(true);
			    }
			boolean result = false;
			Unit u = (Unit) owner.getUnit(unitId);
			if (u != null)
			{
				int id;
				// Listeners are walked over a clone, so a callback that adds or removes listeners
				// cannot disturb the loop.
				Vector v = (Vector) u.getListeners().clone();
				id = owner.btsConnection.createScenario();
				UnitRequest request = new UnitRequest(id,unitId);
				owner.btsConnection.sendToBTS(request);
				BtsMessage response = owner.btsConnection.receiveFromBTS(id);
				owner.btsConnection.deleteScenario(id);

				if (response instanceof StatusMessage)
				{
					StatusMessage statusMessage = (StatusMessage) response;
					if ( statusMessage.isSuccess())
					{
						// The owner is notified before any listener's syncCompleted runs.
						owner.onUnitSynchronized(unitId);
		
						for (int i = 0;
								i < v.size();
								i++) {
				        ((ConfigListener) v.elementAt(i)).syncCompleted();	
						}		
						result = true;					
					}
					else
					{   // error
							for (int i = 0;
									i < v.size();
									i++)
							{
								((ConfigListener) v.elementAt(i)).syncFailed(statusMessage.getStatusCode());	
							}	
					}
				}
				else
				{   // reply is not a status message
						// A reply that is not a StatusMessage, including null, gives every
						// listener the fixed code 28.
						for (int i = 0;
								i < v.size();
								i++)
						{
							((ConfigListener) v.elementAt(i)).syncFailed(28);	
						}	
				}
			}
			else
			{
			    // A missing unit is only logged, so no listener is told and the result stays
			    // false.
			    owner.logger.debug(STRINGS[2] + unitId + STRINGS[1]);
			}
			return Boolean.valueOf(result);
    }

		// Constant strings are kept XOR-masked and unmasked once when the class loads.
		private static String decode(final String text)
		{
			final char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				// The mask repeats every five characters, and applying the same mask a second time
				// restores each character.
				switch (i % 5)
				{
					case 0:
						mask = 17;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 118;
						break;
					default:
						mask = 25;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interning lets equal decoded strings share one instance.
			return new String(chars).intern();
		}

		private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    
}

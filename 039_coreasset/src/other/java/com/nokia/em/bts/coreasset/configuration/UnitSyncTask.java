/*
 * Background job that asks the BTS to synchronise one unit and reports the outcome to the
 * listeners on that unit's updater, which it finds through the owning ConfigurationManager. It
 * sends a UnitSyncRequest on a new scenario of the manager's connection, reads the reply and then
 * deletes the scenario. An accepted ErrorMessage marks the unit synchronised and completes each
 * listener. A rejected one fails them with its reason, and any other reply fails them with code
 * 28.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.UnitSyncRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

class UnitSyncTask extends BackgroundTask {

	private final ConfigurationManager owner;
	private final int unitId;

	UnitSyncTask(final ConfigurationManager owner, final int unitId) {
		super();
		this.owner = owner;
		this.unitId = unitId;
	}

	@Override
	protected Object execute() {

		Vector listeners;

		boolean result = false;
		// While a snapshot is active no request is sent: listeners fail with code 85 and the
		// method returns true, boxed like the normal path's result.
		if(CoreAssetFactory.isSnapshotActive()){
			owner.log.debug(messages[2]);
			final UnitUpdater updater;
			updater = (UnitUpdater) owner.findUpdater(unitId);
			if(updater != null){
				// The listeners are cloned before the callbacks, so a listener that registers or
				// unregisters during failed or completed does not disturb the loop.
				listeners = (Vector) updater.getListeners().clone();
				for(int i = 0; i < listeners.size(); i++){
					((ConfigListener)listeners.elementAt(i)).failed(85);
				}
			}
			return true;
		}
		final UnitUpdater updater;
		updater = (UnitUpdater) owner.findUpdater(unitId);
		if(updater != null){
			listeners = (Vector) updater.getListeners().clone();
			// The scenario number ties the request to the reply read back with receiveFromBTS. It
			// is deleted right after that read, before the reply is examined.
			final int scenario = owner.connection.createScenario();
			UnitSyncRequest request = new UnitSyncRequest(scenario, unitId);
			owner.connection.sendToBTS(request);
			BtsMessage _response = owner.connection.receiveFromBTS(scenario);
			owner.connection.deleteScenario(scenario);
			if(_response instanceof ErrorMessage){
				ErrorMessage response = (ErrorMessage)_response;
				if(!response.isAccepted()){
					for(int i = 0; i < listeners.size(); i++){
						((ConfigListener)listeners.elementAt(i)).failed(response.getReason());
					}
				}
				else{
					result = true;
					// markSynchronized runs before completed, so listeners are notified only after
					// the unit is already marked.
					owner.markSynchronized(unitId);
					for(int i = 0; i < listeners.size(); i++){
						((ConfigListener)listeners.elementAt(i)).completed();
					}
				}
			}
			else{
				for(int i = 0; i < listeners.size(); i++){
					((ConfigListener)listeners.elementAt(i)).failed(28);
				}
			}
		}
		else{
			// With no updater there is nobody to notify, so the unit is only logged and the result
			// stays false.
			owner.log.debug(messages[0] + unitId + messages[1]);
		}
		return Boolean.valueOf(result);
	}

	private static final String[] messages = new String[3];
	static {
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
	}

	// Decodes an entry of the obfuscated string table.
	private static String decode(String encoded) {
		// Applies the same position-based XOR as ConfigurationUnit's helper, but with its own five
		// keys.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch(index % 5){
				case 0:
					key = 101;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 100;
					break;
			}
			chars[index] ^= key;
			index++;
		}
		while(index < chars.length);
		return new String(chars).intern();
	}
}

/*
 * Runs one unit-setup exchange with the BTS on a scenario thread and reports the outcome to the
 * listeners of that unit's configuration. For the default unit, execute skips the BTS entirely: it
 * reports error code 85 to each listener and returns true. Otherwise it opens a scenario on the
 * manager's connection, sends a UnitSetupRequest, waits for the reply on that scenario and then
 * deletes the scenario. Listener vectors are cloned before each loop, so listeners added or
 * removed during callbacks do not disturb iteration.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.UnitSetupRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.Vector;

class UnitSetupTask extends ScenarioThread {

	UnitSetupTask(final UnitConfigurationManager manager, final int unitID) {
		this.manager = manager;
		this.unitID = unitID;
	}

	protected Object execute() {

		// if default unit, raise error code on all listeners
		if (CoreAssetUtil.isDefaultUnit()) {
			manager.logger.debug(stringTable[2]);
			// When no configuration exists for the unit, no listener is told, yet this path still
			// returns true.
			final UnitConfiguration uc = (UnitConfiguration) manager.getUnitConfiguration(unitID);
			if (uc != null) {
				// get listeners of UnitConfiguration
				Vector<ScenarioManager> listeners = (Vector<ScenarioManager>) uc.getListeners().clone();
				for (int i = 0; i < listeners.size(); i++) {
					((ScenarioManager) listeners.elementAt(i)).errorOccurred(85);
				}
			}
			return true;
		}

		boolean success = false;

		final UnitConfiguration uc = (UnitConfiguration) manager.getUnitConfiguration(unitID);
		if (uc != null) {
			// get listeners of UnitConfiguration
			Vector<ScenarioManager> listeners = (Vector<ScenarioManager>) uc.getListeners().clone();

			// The scenario ID ties the reply to this request, and the scenario is deleted as soon
			// as the reply arrives, before the reply is examined.
			int scenarioID = manager.btsConnection.createScenario();
			UnitSetupRequest side = new UnitSetupRequest(scenarioID, unitID);
			manager.btsConnection.sendToBTS(side);
			BtsMessage message = manager.btsConnection.receiveFromBTS(scenarioID);
			manager.btsConnection.deleteScenario(scenarioID);
			if (message instanceof ErrorMessage) {
				ErrorMessage erMessage = (ErrorMessage) message;
				// Only an ErrorMessage reply that reports success counts as success; a failed one
				// passes its own error code to listeners, and any other reply type gives code 28.
				if (erMessage.isSuccess()) {
					success = true;
					// The manager records the unit as set up before setupSucceeded callbacks run,
					// so listeners already see the updated state.
					manager.unitSetupDone(unitID);
					// notify all listeners about success
					for (int i = 0; i < listeners.size(); i++) {
						((ScenarioManager) listeners.elementAt(i)).setupSucceeded();
					}
				} else {
					// send errorCode to all listeners
					for (int i = 0; i < listeners.size(); i++) {
						((ScenarioManager) listeners.elementAt(i))
								.errorOccurred(erMessage.getErrorCode());
					}
				}
			} else {
				// unexpected reply type
				for (int i = 0; i < listeners.size(); i++) {
					((ScenarioManager) listeners.elementAt(i)).errorOccurred(28);
				}
			}
			return success;
		}
		// Reached only when the manager holds no configuration for unitID; nothing is sent to the
		// BTS and false is returned.
		manager.logger.debug(stringTable[0] + unitID + stringTable[1]);
		return success;
	}

	private final UnitConfigurationManager manager;

	private final int unitID;

	private static final String[] stringTable;

    static{
       String [] strings = new String[3];
       strings[ 0] = decrypt("");
       strings[ 1] = decrypt("");
       strings[ 2] = decrypt("");
       stringTable = strings;
    }

    /** XORs each character with a rotating five-value key. */
    private static String decrypt(String encoded) {
       char[] chars = encoded.toCharArray();
       for(int i = 0; i < chars.length; i++) {
           int key;
           switch(i % 5){
           case 0: key = 38; break;
           case 1: key = 25; break;
           case 2: key = 58; break;
           case 3: key = 103; break;
           default: key = 50; break;
           }
           // Each character is XORed with a key chosen by its position modulo 5; for example,
           // index 7 gives 7 % 5 = 2 and so uses 58.
           chars[i] = (char) (chars[i] ^ key);
       }
       return new String(chars).intern();
    }

}

/*
 * Carries out one reset for a ResetScenario and turns the BTS reply into a single listener
 * callback. If a snapshot is active, it reports failure code 85 without contacting the BTS.
 * Otherwise it opens a scenario on the owner's connection, sends the owner's createMessage result,
 * and waits for the reply. The task works directly on the owner's package-visible fields. Its
 * cleanup deletes the scenario and clears owner.started.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetTask extends BackgroundTask {
	int scenarioId;
	final ResetScenario owner;

    // Encoded message texts
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR encoding of the texts above
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
	
	ResetTask(final ResetScenario owner) {
		this.owner = owner;
	}

	protected Object execute() {
		// Read once, so the whole run follows one value even if another thread flips the shared
		// flag meanwhile.
		boolean varToMatchProperty = ResetScenario.toggle;
	    if (CoreAssetFactory.isSnapshotActive()) {
            owner.log.debug(TEXTS[0]);
            owner.listener.onFailure(85);
          
            return true;
        }
        this.scenarioId = this.owner.connection.createScenario();
        ScenarioMessage msg = this.owner.createMessage(this.scenarioId);
        this.owner.connection.sendToBTS(msg);
        // Waits at most 480000 ms, that is 8 minutes, for the reply matching this scenario id.
        BtsMessage response = this.owner.connection.receiveFromBTS(this.scenarioId, 480000L);
        // An ErrorMessage reply is either a failure, reported with its own error code, or a
        // success. With toggle false, exactly one callback is made and the task returns.
        if ((response instanceof ErrorMessage)) 
        {
            if(!((ErrorMessage) response).isSuccess())
            {
                this.owner.listener.onFailure(((ErrorMessage) response).getErrorCode());
                if(!varToMatchProperty)
                {
                    return true;
                }
            }

          this.owner.listener.onSuccess();
          if(!varToMatchProperty)
          {
              return true;
          }
        }
        // An ErrorMessage2 reply is reported as failure code 68.
        if ((response instanceof ErrorMessage2))
        {
          this.owner.listener.onFailure(68);
          if(!varToMatchProperty)
          {
              return true;
          }
        }
        // Any other reply type is logged with its class, and a null reply gets its own message.
        // Both then end in failure code 28.
        if (response != null) {
          this.owner.log.debug(new StringBuilder(TEXTS[3]).append(response.getClass()).append(TEXTS[2]).toString());
          if(varToMatchProperty)
          {
              this.owner.log.debug(TEXTS[1]);
          }
        }
        else {
          this.owner.log.debug(TEXTS[1]);
        }
        this.owner.listener.onFailure(28);
      
        return true;
	}

    @Override
    protected void cleanup() {
		// Deletes the scenario id stored by execute.
		this.owner.connection.deleteScenario(this.scenarioId);
			try {
				cancel();
			} catch (Exception e) {
				this.owner.log.error(TEXTS[4], e);
			}
		// Cleared last, so the owner only accepts a new start() once the scenario is deleted.
		this.owner.started = false;
	}
}

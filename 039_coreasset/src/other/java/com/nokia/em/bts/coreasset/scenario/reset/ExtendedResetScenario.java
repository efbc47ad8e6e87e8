/*
 * Variant of ResetScenario whose reset request is a ScenarioResetMessage carrying three flags
 * fixed at construction, in place of the plain ScenarioMessage. ResetTask gets its message through
 * createMessage, so only message building changes here. Starting, the background task and result
 * reporting are inherited unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResetMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class ExtendedResetScenario extends ResetScenario {
	private boolean atssyncreset = false;
	private boolean stlpreset = false;
	private boolean bulkcfgdownload = false;
	public ExtendedResetScenario(BtsConnection connection,
			ScenarioCallback listener, MessageTarget origin,
			boolean stlpreset, boolean atssyncreset, boolean bulkcfgdownload) {
		// Chains to the origin constructor, so btsId stays -1. The message built below carries no
		// BTS id either way.
		super(connection, listener, origin);
		this.stlpreset=stlpreset;
		this.atssyncreset=atssyncreset;
		this.bulkcfgdownload=bulkcfgdownload;
	}

	@Override
	protected ScenarioMessage createMessage(int id) {
	    return new ScenarioResetMessage(id, origin, this.stlpreset, this.atssyncreset, this.bulkcfgdownload);
    }

}

/*
 * Popup menu action that, when triggered, gets the runtime's help service and shows the topic
 * whose key is resolved through the button class's message bundle.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionListenerTarget;
import com.nokia.em.bts.common.component.ActionModel;
import com.nokia.em.bts.common.component.BoundAction;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

class HelpAction extends BoundAction {

	private final static String helpKey = "";
	
	final HardwareModuleButton owner;

	HelpAction( final HardwareModuleButton button, ActionModel model, ActionListenerTarget listener ) {
		super( model, listener );
		this.owner = button;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {
		
		// The help service is looked up again on every invocation instead of being cached.
		final PHelp helpService = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
	
		helpService.showHelp( HardwareModuleButton.i18nBundle.getString(helpKey) ); 
    	
	}
}

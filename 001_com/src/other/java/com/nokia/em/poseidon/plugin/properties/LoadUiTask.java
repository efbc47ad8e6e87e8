/*
 * Runnable that asks the runtime's UserInterface service to load UI configuration from one URL;
 * UiConfigLoader queues it on the Swing event thread.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.net.URL;

class LoadUiTask implements Runnable {

	final URL url;
	final UiConfigLoader owner;
	LoadUiTask(UiConfigLoader owner, URL u){
		this.owner = owner;
		url = u;
	}

	@Override
	public void run() {
		PoseidonRuntime.getInstance().getService(UserInterface.class).loadUIConfiguration(url);
	}
}

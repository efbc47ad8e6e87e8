/*
 * Callback pair an event listener receives when a configuration reset begins and when it ends.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import java.util.EventListener;

public interface ConfigurationResetListener extends EventListener {

	public void resetStarted();

	public void resetFinished();

}

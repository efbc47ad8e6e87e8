/*
 * Callback interface for the start and the end of a reset.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import java.util.EventListener;

public interface ResetListener extends EventListener
{
	void resetStarted();
	void resetFinished();
}

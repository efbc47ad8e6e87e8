package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**  Interface for listening BTS configuration notify messages.
  */
public interface ConfigurationInfoListener extends EventListener
{
	/**
	 * Notify for battery backup time.
	 * @param batteryBackUpTimeLeft Battery backup time
	 */
	void batteryBackUpTimeLeftReceived(int batteryBackUpTimeLeft);
}

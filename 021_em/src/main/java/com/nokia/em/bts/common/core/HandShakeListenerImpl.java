/*
 * Receives handshake callbacks from the BTS connection. The authorisation flag is stored globally
 * in StaticInfo. The three version and interface mismatch callbacks ignore their arguments and
 * only write a debug log entry.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;

import org.apache.log4j.Logger;

/**
 * Listener for BTS Handshake
 */
public class HandShakeListenerImpl implements HandShakeListener
{
	/**
	 * Indicates if authorization is required or not
	 */
	public void authorisationRequired(boolean aResult)
	{
		// Stored statically, so each handshake overwrites the value left by the previous one.
		StaticInfo.setAuthenticationInUse(aResult);
	}

	public void interfaceMajorVersionMismatch(int aWantedVersion, int aHaveVersion)
	{
		Logger.getLogger(getClass()).debug("ConnectionHandler: interfaceMajorVersionMismatch");
	}

	public void interfaceMinorVersionMismatch(int aWantedVersion, int aHaveVersion)
	{
		Logger.getLogger(getClass()).debug("ConnectionHandler: interfaceMinorVersionMismatch");
	}

	public void interfaceUnknown(int aInterface)
	{
		Logger.getLogger(getClass()).debug("ConnectionHandler: interfaceUnknown");
	}
}

package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.LoginResponse;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;

/**
 * This class represents the login command.
 * In this command there has to be provided user and password.
 */
public class LoginCmd extends XohCmd
{
	/**
	 * Cancel command not possible for Login command
	 */
	@Override
	protected void sendCancelCommand()
	{
	}

	/**
	 * Sends the command to the remote NE.
	 * This calls the underlying XOH-layer (BTSConnection.sendToBTS())
	 * with LoginRequest parameters.
	 *
	 * @throws PException
	 * @throws Throwable
	 */
	@Override
	protected void sendCommand() throws Throwable
	{
		// check for user cancel
		if (isCancelRequested()) {
			// A cancel requested before sending stops the login before any scenario is created.
			throw new PCancelledException();
		}

		final BTSConnection connection = myXohComm.getBtsConnection();
		// With no connection, neither sending nor waiting does anything, and the login still logs
		// as completed.
		if (null != connection) {
			setCurrentSeqNumber(connection.createScenario());
			final LoginRequest lr = new LoginRequest(getCurrentSeqNumber(), myXohComm.getConnectionInfo().getUser(), myXohComm.getConnectionInfo().getPassword().toCharArray());

			// send command via myXohComm
			try {
				connection.sendToBTS(lr);
			} catch (final Exception e) {
				myLogger.error("Login Request Failed");
				throw new PException("XohComm.LoginRequestFailed_Text", 2, "XOHCOMM");
			}
		}
	}

	/**
	 * Waits for the remote NE to respond to the command.
	 * This calls on the underlying XOH-layer (BTSConnection) method receiveFromBTS()
	 * and checks the received response for timeout and failure.
	 *
	 * @throws PException
	 * @throws Throwable
	 */
	@Override
	protected void waitForResponse() throws Throwable
	{
		final BTSConnection connection = myXohComm.getBtsConnection();
		if (null != connection) {
			BTSMessage ra = null;
			try {
				ra = connection.receiveFromBTS(getCurrentSeqNumber());
			} catch (final Exception e) {
				myLogger.error("Login (response)Request Failed");
				throw new PException("XohComm.LoginRequestFailed_Text", 2, "XOHCOMM");
			}
			// The scenario is deleted once a reply is received; if receiveFromBTS throws, deletion
			// is skipped.
			connection.deleteScenario(getCurrentSeqNumber());

			// check for timeout
			if (null != ra && ra instanceof Timeout) {
				myLogger.error("Timeout for Login Request");
				throw new PException("XohComm.LoginResponseTimeout_Text", 2, "XOHCOMM");
			}

			// check for a missing or unsuccessful login response
			if (!(ra instanceof LoginResponse) || 34 != ((LoginResponse)ra).getSuccessCode()) {
				myLogger.error("Login Response Failed");
				throw new PException("XohComm.LoginRequestFailed_Text", 2, "XOHCOMM");
			}
		}
		myLogger.debug("Login completed");
	}
}

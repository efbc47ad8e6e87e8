package com.nokia.em.bts.trs.xoh;

/**
 * Represents the disconnection command, which makes the TRS to disconnect from cspv2
 * and sets notifications off.
 */
public class DisconnectCmd extends XohCmd
{
	/**
	 *  Cancel command not possible for DisconnectCmd
	 */
	@Override
	protected void sendCancelCommand()
	{
	}

	/**
	 * Disconnects from cspv2 and sets notificationhandler off.
	 */
	@Override
	protected void sendCommand() throws Throwable
	{
		// only disconnect if the connection control is in use
		if(myXohComm.myConnectionInfo.isConnectionControlInUse()) {
			// A failed disconnect is only logged, so the notification handler is still torn down.
			try {
				myXohComm.getBtsConnection().disconnect();
			} catch (final Exception e) {
				myLogger.error("Disconnect command Failed");
			}
		}
		myXohComm.getNotificationHandler().destroy();
		// Clearing the handler after destroy prevents later use of the destroyed instance.
		myXohComm.setNotificationHandler(null);
	}

	/**
	 * Nothing to wait for.
	 */
	@Override
	protected void waitForResponse() throws Throwable
	{
	}
}

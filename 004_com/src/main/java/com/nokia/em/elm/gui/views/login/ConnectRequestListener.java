package com.nokia.em.elm.gui.views.login;

import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;

/**
 * Receives the connect requests of the login dialog.
 */
public interface ConnectRequestListener
{
	/**
	 * Starts connecting with the given login data.
	 *
	 * @return the progress source of the connect operation, or null when no connect was started.
	 */
	public PProgressSource connectRequest(LoginInfo loginInfo, PProgressListener progressListener);

	/**
	 * The user closed the login dialog without connecting.
	 */
	public void connectRequestCanceled();
}

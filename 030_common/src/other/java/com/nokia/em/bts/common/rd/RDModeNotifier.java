/*
 * Shows a notification dialog on request and hides it when the connection is interrupted. The
 * constructor registers with the ListenerBroadcaster and as a temporary connection listener only
 * when ConnInfoChecker reports enabled. showNotification looks up the localized header and hands
 * it to a DialogTask through SwingUtilities.invokeLater. That task writes the created dialog back
 * into the dialog field, which connectionInterrupted later reads to hide it.
 */
package com.nokia.em.bts.common.rd;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.Lifecycle;
import com.nokia.em.bts.common.core.ListenerBroadcaster;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.I18nBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class RDModeNotifier implements Lifecycle, ConnectionListener {
    /**
     * Written by DialogTask on the event thread and null until the first notification has been
     * shown, which is why connectionInterrupted checks it before hiding.
     */
    JDialog dialog;
	public static int counter;

	public RDModeNotifier() {
		if (ConnInfoChecker.isEnabled()) {
			ListenerBroadcaster.getInstance().addListener(this);
			ConnectionListeners.addTemporaryListener(this);
		}
	}

	@Override
	public void showNotification() {
		int cntrGtTst = counter;
		I18nBundle _i18n = I18nManager.getInstance().getBundle(this.getClass());
		String _msg = _i18n.getString(headerText);
		SwingUtilities.invokeLater(new DialogTask(this, _msg));
		if (cntrGtTst != 0) {
			ScfUpdateState.counter++;
		}
	}

	@Override
	public void handleStateChange() {

	}

    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws java.lang.Exception{
        try {
            if (dialog != null) {
                dialog.setVisible(false);
            }
        } catch(java.lang.Exception _x) {
            throw _x;
        }
        return true;
    }

    @Override
    public void connectionResumed() throws java.lang.Exception{
    }

    @Override
    public void connectionAborted() throws java.lang.Exception{
    }

	/**
	 * Key looked up in this class's i18n bundle to get the dialog header.
	 */
	private static final String headerText = "".intern();
}

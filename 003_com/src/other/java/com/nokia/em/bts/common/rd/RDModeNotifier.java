/*
 * Shows a translated RD mode message and hides its dialog when the connection is interrupted. The
 * constructor registers the object with the listener registry and as a secondary connection
 * listener, but only when connection information is available. showMessage passes the looked-up
 * text to a task queued on the Swing event thread, and connectionInterrupted hides the dialog
 * field once that field has been set.
 */
package com.nokia.em.bts.common.rd;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.GuiActionEvent;
import com.nokia.em.bts.common.core.ListenerRegistry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Notifies the user about RD mode. When disconnection
 * occurs the dialog will disappear.
 */
public class RDModeNotifier implements GuiActionEvent, ConnectionListener {
    
    JDialog dialog;
    
    public static int notifyCount;
    
    private static final String messageKey = "".intern();
    
    public RDModeNotifier() {
        if (ConnectionInfo.isAvailable()) {
            ListenerRegistry.getInstance().register(this);
            ConnectionNotifier.addSecondaryListener(this);
        }
    }

    @Override
    public void showMessage() {
        int count = notifyCount;
        MessageBundle bundle = TranslatorFactory.getInstance().getBundle(getClass());
        String message = bundle.getString(messageKey);
        // Swing components must be handled on the event dispatch thread, so the dialog work is
        // queued there rather than run on the calling thread.
        SwingUtilities.invokeLater(new RDModeNotifier$ShowMessageTask(this, message));
        if (count != 0) {
            ScfUpdateState.counter++;
        }
    }

    @Override
    public void reset() {        
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        if (dialog != null) {
            // The dialog is hidden rather than disposed, so the same dialog can be shown again
            // with setVisible(true).
            dialog.setVisible(false);
        }
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {        
    }

    @Override
    public void connectionAborted() throws Exception {        
    }

}

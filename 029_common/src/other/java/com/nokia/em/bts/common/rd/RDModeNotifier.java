/*
 * Shows a translated notice through the Swing event thread when notified, and hides a held dialog
 * when the connection is interrupted. The constructor registers with the event bus and the
 * connection registry only if a connection exists at that moment, so an instance built while
 * offline receives no callbacks. When the static toggle is set, showNotice also flips the shared
 * ScfUpdateState.inverted flag.
 */
package com.nokia.em.bts.common.rd;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.EventBus;
import com.nokia.em.bts.common.core.NoticeListener;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class RDModeNotifier implements NoticeListener, ConnectionListener {

    /**
     * Never assigned in the shown code, and connectionInterrupted hides it only when it is
     * non-null.
     */
    JDialog dialog;

    public static boolean toggleEnabled = false;

    private static final String MESSAGE_KEY = "";

    public RDModeNotifier() {
        if (ConnInfo.isConnected()) {
            EventBus.getInstance().register(this);
            ConnectionRegistry.register(this);
        }
    }

    @Override
    public void showNotice() {
        // The toggle is read before the display task is scheduled, so the flip below uses its
        // value at call time.
        boolean dialogEnabled = toggleEnabled;
        String message = TranslatorFactory.getInstance().forClass(getClass()).translate(MESSAGE_KEY);
        // The message is translated on the calling thread and then handed to ShowMessageTask,
        // which invokeLater runs later on the Swing event thread.
        SwingUtilities.invokeLater(new ShowMessageTask(message));
        // Each call made with the toggle on flips the shared flag, so two such calls restore its
        // earlier value.
        if (dialogEnabled) {
            ScfUpdateState.inverted = !ScfUpdateState.inverted;
        }
    }

    @Override
    public void clearNotice() {
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {

        try {
            if (dialog != null) {
                dialog.setVisible(false);
            }
        } catch (Exception e) {
            throw e;
        }
        // Returns true whenever hiding did not throw, including when no dialog is held.
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void connectionAborted() throws Exception {
    }
}

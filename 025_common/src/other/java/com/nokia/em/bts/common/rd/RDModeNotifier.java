/*
 * Shows a dialog when a connection is activated and hides it when that connection is interrupted.
 * The constructor registers the instance for activation callbacks and connection events, but only
 * when connection info is enabled. Otherwise no callback ever reaches it. onActivated builds the
 * dialog on the Swing event thread and stores it in the dialog field, which connectionInterrupted
 * later reads to hide it.
 */
package com.nokia.em.bts.common.rd;

import com.nokia.em.bts.common.core.ConnectionCallback;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionManager;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Shows a notification dialog on activation and hides it when the connection is interrupted.
 */
public class RDModeNotifier implements ConnectionCallback, ConnectionListener {
    public static int callCount = 0;
    /**
     * Translation key for the dialog header, computed once when the class loads.
     */
    private static final String headerKey = decode("");

    /**
     * Without registration, onActivated and connectionInterrupted are never called, so the
     * notifier stays inert when connection info is disabled.
     */
    public RDModeNotifier() {
        if(ConnectionInfo.isEnabled()) {
            ConnectionManager.getInstance().register(this);
            ConnectionMonitor.addPendingListener(this);
        }
    }

    // XOR-decodes a string constant with the class key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void onActivated() {
        int count = callCount;
        // The header is translated on the calling thread, using the translator for this class. The
        // Runnable captures it, so it must stay effectively final.
        String header = TranslatorFactory.getInstance().translatorFor(getClass()).translate(headerKey);

        // Swing components must be created and shown on the event dispatch thread, so building the
        // dialog is queued rather than done inline.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int current = callCount;
                // Each activation replaces the reference in dialog, so later calls affect only the
                // most recent dialog.
                dialog = DialogUtil.createDialog("", header, "", null);
                dialog.setVisible(true);

                if (ScfUpdateState.updateCount != 0){
                    current++;
                    callCount = current;
                }
            }
        });
        if (count != 0){
            ScfUpdateState.updateCount++;
        }
    }

    @Override
    public void onDeactivated() {
    }

    /**
     * Written on the event thread by onActivated and read by connectionInterrupted. It stays null
     * until the first queued Runnable has run.
     */
    JDialog dialog;

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // An interruption before any dialog exists does nothing. The dialog is only hidden, not
        // disposed.
        if(dialog != null) dialog.setVisible(false);

        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void connectionAborted() throws Exception {
    }
}

/*
 * Shows an information dialog when activation is notified and hides it when the connection is
 * interrupted. The instance only receives these callbacks in RD mode, because the constructor
 * registers it only then. The dialog is built on the Swing event thread, and the interruption
 * handler reuses that same dialog field.
 */
package com.nokia.em.bts.common.rd;

import com.nokia.em.bts.common.core.ActivationListener;
import com.nokia.em.bts.common.core.ActivationManager;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class RDModeNotifier implements ActivationListener, ConnectionStatusListener {
    private JDialog myInfoDialog;

    public RDModeNotifier() {
        // Outside RD mode neither listener is added, so the object stays inert and no dialog ever
        // appears.
        if (ProductInfo.isRdMode()) {
            ActivationManager.getInstance().addActivationListener(this);
            StatusListenerHandler.addPermanentConnectionStatusListener(this);
        }
    }

    @Override
    public void activateNotify() {
        ResourceBundle rb = I18n.getI18n().getBundle(getClass());
        String header = rb.getString("RDModeOnHeader");

        // Creating and showing the dialog is queued on the Swing event thread rather than done on
        // the notifying thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                myInfoDialog = StaticDialogs.getInformationDialog("", header, "", null);
                myInfoDialog.setVisible(true);
            }

        });
    }

    @Override
    public void deactivateNotify() {
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // The field is still null if no activation has run its queued task yet, so there is
        // nothing to hide.
        if (myInfoDialog != null) {
            myInfoDialog.setVisible(false);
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

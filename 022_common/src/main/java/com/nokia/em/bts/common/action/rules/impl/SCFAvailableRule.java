/*
 * Enables an action once a site configuration file has been delivered. The action is disabled when
 * delivery fails, when a new file request starts, or when the connection is interrupted. The rule
 * starts disabled and registers with the configuration delivery service and as a permanent
 * connection status listener. Delivery start, non-configuration files, connection resume and
 * connection abort leave the state unchanged.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.io.File;

public class SCFAvailableRule extends ActionRule implements SCFDeliveryListener, ConnectionStatusListener {

    public SCFAvailableRule() {
        setEnabled(false);

        PoseidonRuntime.getRuntime().getService(SCFReceiver.class).addSCFDeliveryListener(this);
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    @Override
    public boolean acceptsSCF(String fileName) {
        // The name must equal Coreasset_Unknown exactly, or contain the upload prefix at any
        // position.
        return "Coreasset_Unknown".equals(fileName)
                || fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        // Any accepted file that is delivered enables the action, whatever its content.
        setEnabled(true);
    }

    @Override
    public void scfDeliveryFailed(String fileId) {
        setEnabled(false);
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        setEnabled(false);
        // After disabling the action, true is handed back to the connection status handler.
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public void scfFileRequestStarted() {
        // A new request disables the action until a file is delivered again.
        setEnabled(false);
    }
}

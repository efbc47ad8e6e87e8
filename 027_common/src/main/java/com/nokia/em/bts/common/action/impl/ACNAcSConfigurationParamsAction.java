/*
 * Builds, on first request, the controller behind the ACN AcS configuration parameters editor and
 * wires its model, view and listeners around it. createExecutable delegates to doCreateExecutable
 * only while myExecutable is null, so later calls return the same cached controller. One XML
 * handler is shared by the snapshot saver and the controller. The view updater listens to model
 * changes, controller actions and permanent connection status.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.ACNAcSConfigurationParamsController;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.ACNAcSConfigurationParamsModel;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.ACNAcSConfigurationParamsSnapshotSaver;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.ACNAcSConfigurationParamsView;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.ACNAcSConfigurationParamsViewUpdater;
import com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.ACNAcSConfigurationParamsXmlHandler;
import com.nokia.em.bts.common.core.StatusListenerHandler;

import javax.swing.Action;

/**
 * Executable Action which starts the ACN AcS Configuration params Editor Wizard.
 *
 */
public class ACNAcSConfigurationParamsAction extends BTSAction<ACNAcSConfigurationParamsController> {

    public ACNAcSConfigurationParamsAction() {
        super(ACNAcSConfigurationParamsAction.class);
        // The display name is read from the inherited resource bundle under the given key.
        putValue(Action.NAME, myBundle.getString("ActivationServerConfigurationParameter_Text"));
    }
    
    @Override
    protected ACNAcSConfigurationParamsController createExecutable() {
        // Without this check every call would build another controller and register another
        // updater with the shared StatusListenerHandler.
        if (myExecutable == null) {
            doCreateExecutable();
        }
        return myExecutable;
    }

    /**
     * Configures and initializes controller, model and view for this module.
     */
    private void doCreateExecutable() {
    	// This single handler instance is handed to both the saver and the controller.
    	ACNAcSConfigurationParamsXmlHandler xmlHandler = new ACNAcSConfigurationParamsXmlHandler();
        ACNAcSConfigurationParamsSnapshotSaver saver = new ACNAcSConfigurationParamsSnapshotSaver(xmlHandler);
        ACNAcSConfigurationParamsController controller = new ACNAcSConfigurationParamsController(new ACNAcSConfigurationParamsModel(), xmlHandler);
        ACNAcSConfigurationParamsView view = new ACNAcSConfigurationParamsView(controller);
        ACNAcSConfigurationParamsViewUpdater updater = ACNAcSConfigurationParamsViewUpdater.getInstance(view);
        // The view was built with the controller and is now handed back to it, so each refers to
        // the other.
        controller.setView(view);
        controller.addACNAcSConfigurationParamsModelListener(saver);
        controller.addACNAcSConfigurationParamsModelListener(updater);
        controller.addACNAcSConfigurationParamsActionListener(updater);
        StatusListenerHandler.addPermanentConnectionStatusListener(updater);
        // Set only after all listeners are attached, so the cached controller is fully wired when
        // it is returned.
        myExecutable = controller;
    }
}

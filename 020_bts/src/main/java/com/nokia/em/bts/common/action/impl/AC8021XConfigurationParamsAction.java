/*
 * Builds, on first use, the controller for the AC8021X configuration parameters screen and wires
 * its collaborators around it: one XML handler shared by the controller and a snapshot saver, a
 * view bound to the controller, and a view updater. The wired controller is cached in
 * myExecutable, so later calls hand back the same instance. The saver and the updater receive
 * model events, and the updater also hears action events and permanent connection status changes.
 */
package com.nokia.em.bts.common.action.impl;

import javax.swing.Action;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.AC8021XConfigurationParamsController;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.AC8021XConfigurationParamsModel;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.AC8021XConfigurationParamsSnapshotSaver;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.AC8021XConfigurationParamsView;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.AC8021XConfigurationParamsViewUpdater;
import com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.AC8021XConfigurationParamsXmlHandler;
import com.nokia.em.bts.common.core.StatusListenerHandler;

/**
 * 
 * <code>AC8021XConfigurationParamsAction</code>
 * This is an action of AC8021XConfigurationParams.
 *
 */
public class AC8021XConfigurationParamsAction extends BTSAction<AC8021XConfigurationParamsController> 
{
    public AC8021XConfigurationParamsAction()
    {
        super(AC8021XConfigurationParamsAction.class);
        // The display name comes from the inherited resource bundle under the key
        // AC8021XConfigurationParameter_Text.
        putValue(Action.NAME, myBundle.getString("AC8021XConfigurationParameter_Text"));
    }

    @Override
    protected AC8021XConfigurationParamsController createExecutable()
    {
        // The graph is built only while nothing is cached, so repeated calls reuse one controller
        // instead of rebuilding it and registering its listeners again.
        if (myExecutable == null)
        {
        	doCreateExecutable();
        }
        return myExecutable;
    }

    private void doCreateExecutable() 
    {
    	AC8021XConfigurationParamsXmlHandler xmlHandler = new AC8021XConfigurationParamsXmlHandler();
    	// The saver and the controller are given the same handler instance, so both work through
    	// one XML handler.
    	AC8021XConfigurationParamsSnapshotSaver saver = new AC8021XConfigurationParamsSnapshotSaver(xmlHandler);
    	AC8021XConfigurationParamsController controller = new AC8021XConfigurationParamsController(new AC8021XConfigurationParamsModel(), xmlHandler);
    	AC8021XConfigurationParamsView view = new AC8021XConfigurationParamsView(controller);
        AC8021XConfigurationParamsViewUpdater updater = AC8021XConfigurationParamsViewUpdater.getInstance(view);
        // The view is handed to the controller after construction because the view itself needs
        // the controller to be built first.
        controller.setView(view);
        controller.addAC8021XConfigurationParamsModelListener(saver);
        controller.addAC8021XConfigurationParamsModelListener(updater);
        controller.addAC8021XConfigurationParamsActionListener(updater);
        // Registering with the static status handler lets the updater react to permanent
        // connection status changes as well as to model and action events.
        StatusListenerHandler.addPermanentConnectionStatusListener(updater);
        myExecutable = controller;
    }
}

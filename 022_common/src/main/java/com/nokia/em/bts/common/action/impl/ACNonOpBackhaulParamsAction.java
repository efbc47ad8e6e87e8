/*
 * Builds and caches the backhaul parameters controller together with its model, view, snapshot
 * saver and view updater, all wired on first use. The action's label comes from its resource
 * bundle, and later requests reuse the cached controller.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOPBackhaulParamsXmlHandler;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsController;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsModel;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsSnapshotSaver;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsViewUpdater;
import com.nokia.em.bts.common.core.StatusListenerHandler;

public class ACNonOpBackhaulParamsAction extends BTSAction<ACNonOpBackhaulParamsController>
{

    public ACNonOpBackhaulParamsAction()
    {
        super(ACNonOpBackhaulParamsAction.class);
        putValue(NAME, myBundle.getString("ACNonOpBackhaulParamsActionLink_Text"));
    }
    
    @Override
    protected ACNonOpBackhaulParamsController createExecutable()
    {
        // Builds only while the inherited executable slot is empty, so every call after the first
        // returns the same wired instance and listeners are registered once.
        if (myExecutable == null)
        {
            doCreateExecutable();
        }
        
        return myExecutable;
    }

    private void doCreateExecutable()
    {
        // One XML handler instance is shared by the controller and the snapshot saver.
        ACNonOPBackhaulParamsXmlHandler xmlHandler = new ACNonOPBackhaulParamsXmlHandler();

        ACNonOpBackhaulParamsController controller = new ACNonOpBackhaulParamsController(
                new ACNonOpBackhaulParamsModel(), xmlHandler);
        ACNonOpBackhaulParamsSnapshotSaver saver = new ACNonOpBackhaulParamsSnapshotSaver(xmlHandler);
        // The view takes the controller and the controller is then given the view, so each holds
        // the other.
        ACNonOpBackhaulParamsView view = new ACNonOpBackhaulParamsView(controller);
        // The updater is obtained through getInstance with the view rather than constructed here.
        ACNonOpBackhaulParamsViewUpdater viewUpdater = ACNonOpBackhaulParamsViewUpdater.getInstance(view);

        controller.setView(view);

        // The view updater follows connection status changes as well as model and action events;
        // the saver follows only model events.
        StatusListenerHandler.addPermanentConnectionStatusListener(viewUpdater);
        controller.addACNonOpBackhaulParamsModelListener(saver);
        controller.addACNonOpBackhaulParamsModelListener(viewUpdater);
        controller.addACNonOpBackhaulParamsActionListener(viewUpdater);
        
        // Assigned only after the wiring above, so the cached controller is fully connected when
        // returned.
        myExecutable = controller;
    }

}

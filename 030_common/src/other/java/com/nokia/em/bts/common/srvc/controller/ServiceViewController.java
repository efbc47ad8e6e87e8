/*
 * Builds a ServiceViewImpl around the given ServiceView with an EmptyController, makes it the only
 * listener on the shared ServiceEventBus, and installs it as the MVC view. execute, run as an
 * ActionTask, then shows the view.
 */
package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.ServiceEventBus;
import com.nokia.em.bts.common.srvc.model.listener.EventListener;
import com.nokia.em.bts.common.srvc.view.ServiceView;
import com.nokia.em.bts.common.srvc.view.ServiceViewImpl;
import com.nokia.em.bts.common.srvc.view.listener.EmptyController;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

public class ServiceViewController extends MvcView implements ActionTask {

    public ServiceViewController(ServiceView serviceView) {

        // constructionFlag is read before the view is built; if it was set,
        // ScfUpdateState.updateCount is incremented at the end.
        boolean remoteConstructionFlag = ServiceRequestController.constructionFlag;
        
        ServiceEventBus.getInstance().clearListeners();
        HelpDialog dialogView = createView(serviceView);
        // The cast needs the view from createView to also implement EventListener, or construction
        // throws ClassCastException. Because the list was just cleared, bus events reach only this
        // view.
        ServiceEventBus.getInstance().addListener((EventListener) dialogView);

        setView(dialogView);
        
        if (remoteConstructionFlag) {
            
            ++ScfUpdateState.updateCount;
        }
    }

    @Override
    public void execute() {

        setVisible(true);
    }

    private HelpDialog createView(ServiceView serviceView) {

        ServiceEventBus.getInstance().clearListeners();

        EmptyController emptyController = new EmptyController();

        return new ServiceViewImpl(emptyController, serviceView);
    }
}

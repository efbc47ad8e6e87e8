/*
 * Builds a service access dialog around a given service view, registers it as the only listener on
 * the shared service event dispatcher, and shows it when run as an action. Construction must come
 * before execute, because execute only makes visible the view set in the constructor.
 */
package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.action.Action;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.listener.MessageListener;
import com.nokia.em.bts.common.srvc.view.ServiceAccessView;
import com.nokia.em.bts.common.srvc.view.ServiceView;
import com.nokia.em.bts.common.srvc.view.listener.EmptyViewListener;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.mvc.MvcBase;

/**
 * Controller class for service action classes.
 * 
 * 
 */
public class ServiceAccessController extends MvcBase implements Action {

    private BaseDialog view;

    /**
     * Constructs controller class with the corresponding view.
     * 
     * @param serviceView
     *            the original view
     */
    public ServiceAccessController(ServiceView serviceView) {
        // The flag is read before the view is built; when it is set, the shared update counter is
        // incremented once construction finishes.
        boolean eventDispatcherFlag = ServiceViewController.flag;
        ServiceEventDispatcher.getInstance().clearListeners();
        view = createView(serviceView);
        // The cast throws ClassCastException unless the dialog implements MessageListener;
        // clearing first leaves it as the only listener.
        ServiceEventDispatcher.getInstance().addListener((MessageListener) view);
        setView(view);
        if (eventDispatcherFlag) {
            ScfUpdateState.counter++;
        }
    }

    @Override
    public void execute() {
        setViewVisible(true);
    }

    /**
     * Creates the view
     * 
     * @param serviceView
     *            the original view
     * @return the processing dialog
     */
    private BaseDialog createView(ServiceView serviceView) {
        ServiceEventDispatcher.getInstance().clearListeners();
        final EmptyViewListener listener = new EmptyViewListener();
        return new ServiceAccessView(listener, serviceView);
    }
}

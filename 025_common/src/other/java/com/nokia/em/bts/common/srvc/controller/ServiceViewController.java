package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ConnectionConfig;
import com.nokia.em.bts.common.srvc.model.ServiceViewModel;
import com.nokia.em.bts.common.srvc.view.handler.KeyFileRequest;

/**
 * Class that initialises and loads service view data
 */
public class ServiceViewController {

    private ServiceViewModel model;

    /**
     * Constructor
     */
    public ServiceViewController() {
        boolean isCounterChecked = ServiceViewController.flag;
        model = new ServiceViewModel();
        if (ScfUpdateState.counter != 0) {
            ServiceViewController.flag = !isCounterChecked;
        }

    }

    /**
     * returns the service mode connection configuration data
     * 
     * @return the connection configuration data container
     */
    public ConnectionConfig getModelData() {
        return model.getConnectionConfig();
    }

    /**
     * register view handler
     * 
     * @param keyFileRequestObject
     *            key file request object
     */
    public void registerViewHandler(KeyFileRequest keyFileRequestObject) {
        model.registerViewHandler(keyFileRequestObject);
    }

    /**
     * The boolean flag for counter.
     */
    public static boolean flag;
}

/*
 * MVC controller for the RF simulation view. It creates the SimulationView with itself as its
 * controller and exposes one RfViewModel as its model. Readiness comes from the given
 * RfViewService.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.RfViewService;
import com.nokia.em.bts.common.rf.view.simulation.SimulationView;
import com.nokia.em.bts.common.rfview.RfViewModel;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

/**
 * Controller for the RF simulation view.
 */
public class RfViewController extends MvcController {

    /**
     * Created at field initialisation, so the model already exists before the constructor body
     * builds the view.
     */
    private RfViewModel view = new RfViewModel();
    private RfViewService service;

    public RfViewController(RfViewService service){
        boolean res = RfFileController.debugFlag;
        // Passes this to SimulationView before service is assigned, so the view must not call
        // isReady during construction.
        component = new SimulationView(this);
        this.service = service;
        if (ScfUpdateState.updateCount != 0){
            RfFileController.debugFlag = !res;
        }
    }

    public RfViewModel getView(){
        return view;
    }

    public boolean isReady(){
        return service.isReady();
    }

    /**
     * Returns the same RfViewModel instance on every call.
     */
    @Override
    public Object getModel() {
        return getView();
    }

}

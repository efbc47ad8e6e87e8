/*
 * Controller for the RF simulation screen. It creates its own view model and a simulation view
 * bound to itself, and exposes the model to the MVC framework through getModel. Service
 * availability is asked of the calibration service on every call rather than cached.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.RfCalibrationService;
import com.nokia.em.bts.common.rf.view.simulation.RfSimulationView;
import com.nokia.em.bts.common.rfview.RfViewModel;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;

public class RfSimulationController extends AbstractMvcController {    
    
    private RfViewModel rfView;
    private RfCalibrationService testService;
    
    public RfSimulationController(RfCalibrationService testService) {
        int count = RfVisualizeController.refCount;
        rfView = new RfViewModel();
        // view is inherited from the base controller; passing this lets the view call back into
        // this controller.
        view = new RfSimulationView(this);
        this.testService = testService;
        if (ScfUpdateState.counter != 0) {
            count++;
            RfVisualizeController.refCount = count;
        }
    }
        
    public RfViewModel getRfView() {
        return rfView;
    }
    
    public boolean isServiceAvailable() {
        return testService.isReady();
    }
    
    @Override
    public Object getModel() {
        return getRfView();
    }

}

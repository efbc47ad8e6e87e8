/*
 * Adapts a SimulationController to the SimulationListener interface so the simulation view can
 * query and drive it. Every method forwards exactly one call to the controller and keeps no state
 * of its own.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.rf.controller.SimulationController;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.SimulationData;
import com.nokia.em.bts.common.rf.view.simulation.listener.SimulationListener;

import java.util.List;

public class SimulationControllerListener implements SimulationListener
{

    /**
     * Create new listener
     * @param controller controller
     */
    public SimulationControllerListener(final SimulationController controller)
    {
        // Must be non-null, because every method dereferences it without a check.
        this.controller = controller;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.simulation.listener.SimulationListener#isRunning()
     */
    @Override
    public boolean isRunning()
    {
        // The controller answers from its scan controller's isScanning.
        return controller.isRunning();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.simulation.listener.SimulationListener#getResults()
     */
    @Override
    public List<RfScanData> getResults()
    {
        return controller.getResults();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.simulation.listener.SimulationListener#isComplete()
     */
    @Override
    public boolean isComplete()
    {
        // The controller's isEnabled answers this by asking the view service whether a simulation
        // exists, not whether a run has ended.
        return controller.isEnabled();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.simulation.listener.SimulationListener#onUpdate(com.nokia.em.bts.common.rf.view.simulation.dataobject.SimulationData)
     */
    @Override
    public void onUpdate(final SimulationData dataObject)
    {
        // Each update from the view reaches the view service's apply through the controller.
        controller.applyDataObject(dataObject);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.simulation.listener.SimulationListener#onFinished()
     */
    @Override
    public void onFinished()
    {
        // When a simulation finishes, the controller resets the view service.
        controller.reset();
    }

    /**
     * Controller
     */
    private SimulationController controller;

}

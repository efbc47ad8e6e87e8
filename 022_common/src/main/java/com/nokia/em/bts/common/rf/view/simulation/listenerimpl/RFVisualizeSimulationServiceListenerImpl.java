/*
 * Receives events from the visualization service and applies them to the simulation tab on the
 * Swing event thread. A completed event shows the result, a cancelled event resets the tab, and
 * any other event is only logged.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.view.simulation.RFSimulationTabView;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * RFVisualizeSimulationServiceListenerImpl implements RFVisualizeServiceListener interface
 * 
 */
public class RFVisualizeSimulationServiceListenerImpl implements RFVisualizeServiceListener
{

    private RFSimulationTabView mySimulationTabView;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Class Constructor
     *
     * @param simulationTabView
     */
    public RFVisualizeSimulationServiceListenerImpl(RFSimulationTabView simulationTabView)
    {
        mySimulationTabView = simulationTabView;
    }

    @Override
    public void notify(RFVisualizationServiceEvent event)
    {
        // invokeLater runs the view updates on the event dispatch thread whatever thread calls
        // notify. notify returns before those updates run.
        SwingUtilities.invokeLater(() ->
        {
            // On completion the graph panel gets the event's component first, and the queued
            // antennas are set after that.
            if (RFVisualizeEventEnum.COMPLETED.equals(event.getEventEnum()))
            {
                mySimulationTabView.updateGraphPanelCompleted(event.getVisualizeComponent());
                mySimulationTabView.setQueuedAntennas();
            }
            else if (RFVisualizeEventEnum.CANCELLED.equals(event.getEventEnum()))
            {
                // A cancelled simulation resets the whole tab view.
                mySimulationTabView.resetTabView();
            }
            else
            {
                // Any other status, including a null from getEventEnum, is only logged at debug
                // level.
                myLogger.debug("Simulation status: " + event.getEventEnum());
            }
        });

    }
}

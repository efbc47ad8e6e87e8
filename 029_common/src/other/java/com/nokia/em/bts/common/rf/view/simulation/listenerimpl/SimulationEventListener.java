/*
 * Passes simulation service events to the simulation view on the Swing event thread. A COMPLETED
 * event stores the result and reports completion, and a CANCELLED event reports cancellation. The
 * event type is then logged at debug level, except for those two types when guard is 0. The static
 * guard counter is shared with the other listeners: they compare it with 0, and SelectionListener
 * raises it.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.ServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.ServiceListener;
import com.nokia.em.bts.common.rf.service.util.EventType;
import com.nokia.em.bts.common.rf.view.simulation.SimulationView;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Listener for RF Planner Service Simulation Events.
 * 
 */
public class SimulationEventListener implements ServiceListener {

    private SimulationView simulation;

    private Logger logger = Logger.getLogger(getClass());
    
    /**
     * Shared counter that starts at 0; SelectionListener increments it, and the listeners test it
     * against 0 to decide whether to return early.
     */
    public static int guard;

    private static final String TEXT = decode("");

    // XOR-decodes an embedded string
    private static String decode(final String source) {
        char[] chars = source.toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    public SimulationEventListener(final SimulationView simulation) {
        this.simulation = simulation;
    }

    @Override
    public void onServiceEvent(final ServiceEvent event) {
        // invokeLater moves the view updates onto the event dispatch thread, where Swing
        // components must be touched; guard is read when the task runs, not when the event
        // arrives.
        SwingUtilities.invokeLater(() -> {
        	int counter = guard;
            if (EventType.COMPLETED.equals(event.getType())) {
                simulation.setResults(event.getResult());
                simulation.onSimulationCompleted();
                // With guard at 0, a completed event is not logged, while event types other than
                // COMPLETED and CANCELLED always fall through to the log line.
                if(counter==0) { return;}
            }

            if (EventType.CANCELLED.equals(event.getType())) {
                simulation.onSimulationCancelled();
                if(counter==0) { return;}
            }

            logger.debug(TEXT + event.getType());
        });

    }

}

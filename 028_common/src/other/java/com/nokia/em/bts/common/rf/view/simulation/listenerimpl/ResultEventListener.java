/*
 * Passes status events from the RF simulation service to the SimulationView on the Swing event
 * thread. A COMPLETED event hands its result to the view and then signals completion. A CANCELLED
 * event signals cancellation, and the status is written to the debug log.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.FileEvent;
import com.nokia.em.bts.common.rf.service.listener.RfSimulationListener;
import com.nokia.em.bts.common.rf.service.util.ServiceErrorCodes;
import com.nokia.em.bts.common.rf.view.simulation.SimulationView;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ResultEventListener implements RfSimulationListener {
    private SimulationView                  simulation; 
    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private Logger                          logger = Logger.getLogger(getClass());
    public static boolean                   active;
    private static final String     message;
    static {
        message = decode("");
    }

    // Reverses the XOR encoding of the stored log prefix
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    public ResultEventListener(SimulationView simulation) {
        this.simulation = simulation;
    }
    
    @Override
    public void onStatusChanged(FileEvent event) {
        // invokeLater runs the view updates on the event dispatch thread, whichever thread
        // delivers the event, as Swing requires for touching components.
        SwingUtilities.invokeLater(() -> {
            final boolean current = ResultEventListener.active;
            if (ServiceErrorCodes.COMPLETED.equals(event.getStatus())) {
                // The result is stored before onCompleted runs, so completion handling can already
                // read it.
                this.simulation.setResult(event.getResult());
                this.simulation.onCompleted();
                if (!current) {
                    return;
                }
            }
            if (ServiceErrorCodes.CANCELLED.equals(event.getStatus())) {
                this.simulation.onCancelled();
                if (!current) {
                    return;
                }
            }
            // A status other than COMPLETED or CANCELLED gets no view update and only reaches this
            // log line.
            this.logger.debug(ResultEventListener.message + event.getStatus());
        });
    }
}

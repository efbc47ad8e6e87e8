/*
 * Sends the description of each DemoServiceMediator object in the runtime to every registered
 * listener, every five seconds, on a background Timer thread. start must run before addListener,
 * removeListener or stop, because it creates both the listener list and the timer. The
 * copy-on-write list lets listeners be added or removed while the timer thread is iterating over
 * it.
 */
package com.nokia.em.poseidon.demos.referenceapp.service;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class DemoServiceImpl implements DemoService {

    protected List<DemoserviceListener> myListeners;
    protected Timer myTimer;

    /**
     * {@inheritDoc}
     */
    public void start() {
        myListeners = new CopyOnWriteArrayList<DemoserviceListener>();

        myTimer = new Timer();
        // The first run starts at once. Later runs are spaced 5 * 1000 = 5000 ms apart, each
        // measured from when the previous run actually started.
        myTimer.schedule(new Task(), 0, 5 * 1000);
    }

    /**
     * {@inheritDoc}
     */
    public void stop() {
        myTimer.cancel();
    }

    /**
     * {@inheritDoc}
     */
    public void addListener(DemoserviceListener listener) {
        myListeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    public void removeListener(DemoserviceListener listener) {
        myListeners.remove(listener);
    }

    private class Task extends TimerTask {

        @Override
        public void run() {
            for (DemoServiceMediator mediator : PoseidonRuntime.getRuntime().getObjects(DemoServiceMediator.class)) {
                for (DemoserviceListener listener : myListeners) {
                    // Listeners are called on the timer thread, not the Swing event thread. Each
                    // mediator produces one call per listener: 2 mediators and 3 listeners give 6
                    // calls per tick.
                    listener.dataUpdated(mediator.getDescription());
                }
            }
        }
    }

}

/*
 * Runs a long-lived demo operation whose status text alternates every five seconds. invoke loads
 * the resource bundle and logger and registers with the runtime a DemoMediatorImpl that starts
 * with the first status text. It then schedules Task on a java.util.Timer, which switches the
 * mediator between the two status strings on the timer's own thread.
 */
package com.nokia.em.poseidon.demos.referenceapp;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.demos.referenceapp.service.DemoMediatorImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.operation.Operation;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class LongOperation implements Operation {

    /**
     * These fields are set in invoke before the task is scheduled, and Task reads them on each
     * run.
     */
    protected DemoMediatorImpl myMediator;
    protected ResourceBundle myBundle;
    protected Logger myLogger;

    /**
     * Default constructor.
     */
    public LongOperation() {
    }

    public void invoke() {
        myBundle = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());

        myMediator = new DemoMediatorImpl(myBundle.getString("LongOperation.status_1"));
        PoseidonRuntime.getRuntime().addObject(myMediator);

        Timer timer = new Timer();
        TimerTask task = new Task();
        // First run after 2500 ms, then every 5000 ms. Because myStatus starts false, the first
        // run sets status_2, the next sets status_1, and the two keep alternating.
        timer.schedule(task, 2500, 5000);
    }

    private class Task extends TimerTask {
        private boolean myStatus;

        /*
         * (non-Javadoc)
         * @see java.util.TimerTask#run()
         */
        public void run() {
            if (myStatus) {
                myMediator.setDescription(myBundle.getString("LongOperation.status_1"));
                myLogger.debug("Long operation status changed to status 1");
            } else {
                myMediator.setDescription(myBundle.getString("LongOperation.status_2"));
                myLogger.debug("Long operation status changed to status 2");
            }
            myStatus = !myStatus;
        }
    }
}

/*
 * Restarts the application in place: closes through the lifecycle manager without exiting, waits
 * for CLOSED status, then re-initialises with the same command-line parameters and restores
 * exit-after-close.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class RestartAction extends PoseidonAction {

    public RestartAction() {
        super(RestartAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {

        // Read before the close and kept final so the timer listener can pass the same parameters
        // to init.
        final PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();

        // Must precede closeRequest so that the close leaves the process running for re-init.
        LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
        LifecycleManager.getInstance().closeRequest();

        LifecycleManager.getInstance().addLifecycleListener(new LifecycleListener() {

            @Override
            public void lifecycleUpdated(LifecycleStatus status) {
                if (LifecycleStatus.CLOSED.equals(status)) {
                    // Removed at once so that a later close does not trigger another restart.
                    LifecycleManager.getInstance().removeLifecycleListener(this);
                    // A one-shot 50 ms Swing timer runs init after this callback returns, on the
                    // event dispatch thread.
                    Timer timer = new Timer(50, new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent timerEvent) {
                        try {
                            PoseidonStarter.init(params);
                            // Exit-after-close is restored only when init succeeds; on
                            // ConfigurationException the trace is printed and the close operation
                            // stays do-nothing.
                            LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.EXIT_AFTER_CLOSE);
                        } catch (ConfigurationException e) {
                            e.printStackTrace();
                        }
                    }
                    });
                    timer.setRepeats(false);
                    timer.start();
                }
            }
        });
    }

}

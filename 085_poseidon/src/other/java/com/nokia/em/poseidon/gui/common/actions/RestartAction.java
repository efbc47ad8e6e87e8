package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.conf.ConfigException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager.CloseBehavior;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleState;
import com.nokia.em.poseidon.services.ui.action.DelegatingAction;
import com.nokia.em.poseidon.util.OptionParser;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class RestartAction extends DelegatingAction {

    public RestartAction() {
        super(RestartAction.class.getSimpleName());
    }
    
    
    @Override
    public void performAction(final ActionEvent event) {
        final boolean toggled = ShowWarningAlarmsAction.toggled;
        final OptionParser params = PoseidonRuntime.getInstance().getContext();
        final LifecycleManager lifecycleManager = LifecycleManager.getInstance();
        lifecycleManager.setCloseBehavior(CloseBehavior.DO_NOTHING_AFTER_CLOSE);
        lifecycleManager.close();
        lifecycleManager.addLifecycleListener(new LifecycleListener() {
            @Override
            public void lifecycleUpdated(final LifecycleState lifecycleState) {
                if (LifecycleState.CLOSED.equals(lifecycleState)) {
                    LifecycleManager.getInstance().removeLifecycleListener(this);
                    final Timer timer = new Timer(50, new ActionListener() {
                        @Override
                        public void actionPerformed(final ActionEvent event) {
                            try {
                                PoseidonStarter.startWith(params);
                                LifecycleManager.getInstance().setCloseBehavior(CloseBehavior.EXIT_AFTER_CLOSE);
                            } catch (final ConfigException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                }
            }
        });
        if (toggled) {
            NamedThread.trackThreads = !NamedThread.trackThreads;
        }
    }
}

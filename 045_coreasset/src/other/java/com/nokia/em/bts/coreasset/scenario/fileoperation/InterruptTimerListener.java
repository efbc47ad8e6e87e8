/*
 * Timer callback that, when fired, interrupts the scenario with the stored number through the
 * task's connection; FileActivationTask re-arms it on each keep-alive and removes it afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InterruptTimerListener implements ActionListener
{
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        task.timed.connection.interruptScenario(seqNumber);
    }

    InterruptTimerListener(final FileActivationTask task, final int seqNumber)
    {
        this.task = task;
        this.seqNumber = seqNumber;
    }

    final FileActivationTask task;
    final int seqNumber;
}

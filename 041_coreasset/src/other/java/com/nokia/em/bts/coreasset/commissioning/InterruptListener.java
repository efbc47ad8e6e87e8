/*
 * Relays any AWT action event to the BTS connection as an interrupt of the scenario with the
 * stored sequence number, reaching the connection through the owning transfer task's controller.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * General implementation for scenario interrupts.
 */
class InterruptListener implements ActionListener {

    private final int seqNumber;
	final TransferTask owner;
    
    InterruptListener(TransferTask task, int seqNumber) {
        owner = task;
        this.seqNumber = seqNumber;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.outer.connection.interruptScenario(seqNumber);
    }
}

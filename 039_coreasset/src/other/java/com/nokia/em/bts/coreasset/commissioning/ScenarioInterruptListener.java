/*
 * Timer callback that interrupts the given scenario on the owning task's connection, ending a wait
 * for a BTS parse reply that took too long.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioInterruptListener implements ActionListener { 
	final FtpTransferTask task;
    private final int seqNumber;
	ScenarioInterruptListener(FtpTransferTask owner, int seqNumber) {
		task = owner;
		this.seqNumber = seqNumber;
    }
    @Override
    public void actionPerformed(ActionEvent ae) {
    	task.outer.connection.interruptScenario(seqNumber);
    }
}

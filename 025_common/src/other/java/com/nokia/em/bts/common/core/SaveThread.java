/*
 * Runs a snapshot save on its own thread by calling the controller's PathSnapshotSaver.saveTo with
 * the stored url and callback for as long as the controller's saveRunning flag stays set. A
 * 20-second Swing timer, kept in the controller's cancelTimer field, clears that flag when it
 * fires unless CoreContext.loopOnce is set.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;

class SaveThread extends Thread
{
	final SnapshotCallback listener;
	final String taskName;
	final boolean isLocalisationRequired;
	final String url;
	final SnapshotSaveController controller;
	SaveThread(SnapshotSaveController controller, SnapshotCallback listener, String taskName, boolean isLocalisationRequired, String url)
	{
		super();
		this.controller = controller;
		this.listener = listener;
		this.taskName = taskName;
		this.isLocalisationRequired = isLocalisationRequired;
		this.url = url;
	}
	public void run(){
        boolean testing = CoreContext.loopOnce;

		controller.saveRunning = true;
		// Clearing stopRequested lets a later startCancel start a CancelThread again.
		controller.stopRequested = false;
		controller.cancelTimer = new Timer(20000,new TimeoutListener(this));
		controller.cancelTimer.start();
		// saveTo repeats until stopSave, opcode 13 or 14 in onStopProcess, or the timer clears
		// saveRunning, and loopOnce limits it to one call.
		while ((controller.saveRunning))
		{
			controller.saver.saveTo(url, listener);
			if (testing) break;
		}
	}
	
    private static class TimeoutListener implements ActionListener
    {
    	final Thread thread;
    	TimeoutListener(Thread thread)
    	{
    		this.thread = thread;
    	}
        public void actionPerformed(ActionEvent ae)
        {
            if (!CoreContext.loopOnce)
            {
            	((SaveThread)(thread)).controller.saveRunning = false;
            }
        }
    }
}

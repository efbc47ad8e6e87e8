/*
 * Runs a cancel of a SnapshotSaveController's save on its own thread. It raises the controller's
 * cancelRunning flag, arms a 20-second Swing timer that lowers the flag, and calls stopSave until
 * the flag drops.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;

/**
 * Thread that runs the cancel operation of a SnapshotSaveController.
 */
class CancelThread extends Thread
{
	final SnapshotCallback listener;
	final String taskName;
	final boolean isLocalisationRequired;
	final SnapshotSaveController controller;
	CancelThread(SnapshotSaveController controller, SnapshotCallback listener, String taskName, boolean isLocalisationRequired)
	{
		super();
		this.controller = controller;
		this.listener = listener;
		this.taskName = taskName;
		this.isLocalisationRequired = isLocalisationRequired;
	}
	
	public void run()
	{
        boolean testing = CoreContext.loopOnce;
        controller.cancelRunning = true;
		// The timer is kept in the controller's saveTimer field, which stopSave and opcode 14 in
		// onStopProcess later stop.
		controller.saveTimer = new Timer(20000,new TimeoutListener(this));
		controller.saveTimer.start();
		// stopSave clears cancelRunning itself, so one pass normally ends the loop, and
		// CoreContext.loopOnce forces a single pass.
		while (controller.cancelRunning)
		{
			// stopSave also stops controller.cancelTimer, which only SaveThread creates, so a save
			// must already have been started.
			controller.stopSave(listener);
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
        	((CancelThread)(thread)).controller.cancelRunning = false;
        }
    }
}

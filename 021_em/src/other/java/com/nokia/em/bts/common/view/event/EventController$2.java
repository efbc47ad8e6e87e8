/*
 * Background thread that drives an event save. It marks a save on the controller as requested and
 * not yet done. It then starts a repeating Swing timer every 20000 ms, whose action reports
 * progress. Finally it calls saveEvents over and over while the controller's save status stays
 * true.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class EventController$2 extends Thread {
  final SaverProgressListener listener;
  final String saveLocation;
  final EventController controller;
	
	
	EventController$2( EventController inputeventController, SaverProgressListener inputListener, String inputTempLocation ){
		super(); 
		
		this.controller = inputeventController; 
		this.listener = inputListener; 
    	this.saveLocation = inputTempLocation; 

	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		EventController.setSaveRequested(controller, true);	
		EventController.setEventsSaved(controller, false);
		EventController.setSaveTimer(controller, new Timer(20000, new EventController$2$1(this)));
		EventController.getSaveTimer(controller).start();
		// The loop ends only when getThreadSaveStatus returns false, and that flag is never
		// changed here.
		while(controller.getThreadSaveStatus())
		{
			controller.saveEvents(saveLocation, listener);
		}
	}
}

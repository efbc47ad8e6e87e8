/*
 * Background thread that cancels an event save. It flags a cancel request on the controller, then
 * starts a repeating 20000 ms Swing timer whose action reports progress. After that it calls
 * cancelEventsSaving over and over while the controller's cancel status is true.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;

import javax.swing.Timer;

class EventController$3 extends Thread {
  final SaverProgressListener listener;
  final EventController controller;
    
    	EventController$3( EventController inputController, SaverProgressListener listener ){
    		super(); 
    		this.controller = inputController; 
    		this.listener = listener; 
    	}
    		
    		/* (non-Javadoc)
    		 * @see java.lang.Thread#run()
    		 */
    		public void run() {
				EventController.setCancelRequested(controller, true);
				EventController.setCancelTimer(controller, new Timer(20000, new EventController$3$1(this)));
				EventController.getCancelTimer(controller).start();
				// This loop exits only once getThreadCancelStatus returns false.
				while(controller.getThreadCancelStatus())
				{
					controller.cancelEventsSaving(listener);
				}
    		}
}

/*
 * Observer that, when notified with a SnapshotState argument, empties the controller's event model
 * and then reloads the snapshot events; any other argument is ignored.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.Observable;
import java.util.Observer;

class EventController$1 implements Observer {
  final EventController controller; 
  
  EventController$1(EventController inputController){
  	super(); 
  	this.controller = inputController; 
  }  
  
	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
			if(arg instanceof SnapshotState){
				// The model is emptied before the reload, so the reload always starts from an
				// empty model.
				EventController.getModel(controller).removeAll(); 
                EventController.reloadSnapshotEvents(controller);
			}	
		}
}

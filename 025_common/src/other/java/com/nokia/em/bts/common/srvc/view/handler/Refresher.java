/*
 * Runnable that refills its SettingsPanel's selections and field texts from the controller's model
 * data, with the panel's running flag raised during the populate call.
 */
package com.nokia.em.bts.common.srvc.view.handler;

class Refresher implements Runnable 
 {
	 final SettingsPanel owner;
	
	 Refresher(SettingsPanel owner) 
	 {
		 this.owner = owner;
	 }
	
	 /**
	  * 
	  * @see java.lang.Runnable#run()
	  */
	 @Override
	 public void run() 
	 {
		 owner.running = true;
		 owner.populate(owner.controller.getModelData());
		 owner.running = false;
	 }
 }

package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;

// Wakes the waiting reset when the connection reports a change after the reset
 class ResetSingleDisconnectListener extends ConnectionInfoListener {
	final ResetSingle owner;
		
		ResetSingleDisconnectListener(ResetSingle resetsingle){
			super();
			owner = resetsingle;
		}

		public void onConnectionInfo(){
			
			synchronized(this){
				owner.running = false;
				notify();
			}
    	}	    			
	}

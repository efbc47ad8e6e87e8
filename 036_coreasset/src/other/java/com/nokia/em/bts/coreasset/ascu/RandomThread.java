/*
 * Loops until terminate sets stop, calling server.sendAlarm on each pass while alarmFlag is true,
 * then sleeping a random whole number of seconds.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

class RandomThread extends CachedThread {
    public boolean alarmFlag = false;
    public boolean stop = false;

	AntennaServer server=null;

	RandomThread(AntennaServer server) {
		this.server=server;
	}
	RandomThread() {
	}

	public void terminate() {
        	stop = true;
	}

	public void run() {
		while (!stop) {
			try {
				if(alarmFlag){
					server.sendAlarm();
				}
				// rint maps random()*10 to 0..10; for example, 0.37 gives 3.7, then 4, then 4000
				// ms. A 0 gives no pause.
				sleep((int)Math.rint(Math.random()*10)*1000);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

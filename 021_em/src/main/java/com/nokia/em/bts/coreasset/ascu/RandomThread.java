/*
 * Loops until terminate is called, asking the AntennaServer to send an alarm on each round while
 * alarmFlag is set.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

class RandomThread extends CachedThread
{
    public boolean alarmFlag = false;
    public boolean stop = false;
    AntennaServer server = null;
    
    //Konstruktori vastaanottaa viitteen palvelimeen server,
    //jota se käyttää hälytysten lähettämiseen..
    RandomThread(AntennaServer server)
    {
    this.server = server;
    }
    
    RandomThread()
    {
    }
    
    public void terminate() 
    {
    stop=true;
    }
    
    public void run() 
    {
    while (!stop) 
        {
        try {
            if(alarmFlag) { server.sendAlarm();}
            // Rounding 10*random() gives a wait of 0 to 10 whole seconds; for example, a draw of
            // 0.37 gives 4.
            int period = (int) Math.rint(10*Math.random());
            sleep(period*1000);
            } catch (Exception ex) {
            ex.printStackTrace();
            }
        }
    }
}

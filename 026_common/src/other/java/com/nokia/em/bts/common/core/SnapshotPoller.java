/*
 * Runs snapshot work on two worker threads that share plain boolean flags and two Swing timers
 * with the owning poller. The connect thread sets active and keeps calling service.saveTo until
 * active is cleared. The snapshot thread sets snapshotting and calls stopSnapshot, which clears
 * both flags, stops both timers and reports snapshotFinished. Each thread starts a 20-second
 * repeating timer that reports status 5 for its task until it is stopped. handleStateChange stops
 * timers and clears flags for states 13 and 14.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;

public class SnapshotPoller
{

    class ConnectThread extends Thread
    {

        @Override
        public void run()
        {
        	// With CoreRegistry.enabled set, the loop below runs saveTo once and exits.
        	boolean flag = CoreRegistry.enabled;
            // Also clears disabled, so a snapshot refused earlier can be started again once a
            // connect has run.
            active = true;
            disabled = false;
            // A Swing Timer repeats by default and fires on the event thread, so status 5 is
            // reported every 20 seconds until connectTimer is stopped.
            connectTimer = new Timer(20000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    listener.taskStatusChanged(taskName, 5, isLocalisationRequired);
                }
            }
);
            connectTimer.start();
            // Ends when something sets active to false: stopSnapshot, setActive(false) or
            // handleStateChange.
            while(active){
                service.saveTo(url, listener);
                if(flag) break;
            }
        }

        SnapshotListener listener;
        String taskName;
        boolean isLocalisationRequired;
        String url;

        ConnectThread(SnapshotListener snapshotlistener, String s, boolean flag, String url1){
            listener = snapshotlistener;
            taskName = s;
            isLocalisationRequired = flag;
            url = url1;
        }
    }

    class SnapshotThread extends Thread
    {

        @Override
        public void run()
        {
        	boolean flag = CoreRegistry.enabled;
            snapshotting = true;
            snapshotTimer = new Timer(20000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    listener.taskStatusChanged(taskName, 5, isLocalisationRequired);
                }
            }
);
            snapshotTimer.start();
            // stopSnapshot clears snapshotting, so the loop normally makes one pass.
            while(snapshotting)
            {
                stopSnapshot(listener);
                if(flag) break;
            }
        }

        SnapshotListener listener;
        String taskName;
        boolean isLocalisationRequired;

        SnapshotThread(SnapshotListener snapshotlistener, String s, boolean flag){
            listener = snapshotlistener;
            taskName = s;
            isLocalisationRequired = flag;
        }
    }


    UrlSnapshotSaver service;
    /**
     * Null until a connect thread has started running.
     */
    public Timer getConnectTimer() {
        return connectTimer;
    }
    public SnapshotPoller(UrlSnapshotSaver service)
    {
        snapshotTimer = null;
        connectTimer = null;
        connectThread = null;
        snapshotThread = null;
        disabled = false;
        active = false;
        snapshotting = false;
        this.service = service;
        
    }
    public void setDisabled(boolean disabled){
    	this.disabled = disabled;
    }
    public boolean getActive(){
    	return active;
    }
    public void setActive(boolean active){
    	this.active = active;
    }
    /**
     * Reports taskStarted with status 7 and 15000 before starting the thread; isNext becomes the
     * thread's isLocalisationRequired value.
     */
    public void startConnect(String taskName,String url, SnapshotService.SnapshotLevel level, SnapshotListener listener,boolean isNext){
    	listener.taskStarted(taskName, 7, 15000, false);

        connectThread = new ConnectThread(listener,taskName,isNext,url);
		connectThread.start();
    }
    /**
     * Does nothing while disabled is set.
     */
    public void startSnapshot(String taskName,SnapshotListener listener, boolean flag){
    	if(!disabled){
    		snapshotThread = new SnapshotThread(listener, taskName,flag);
    		snapshotThread.start();
    	}
    }


    private Logger logger = Logger.getLogger(getClass());
    private static final int TIMEOUT_MS = 20000;
	/**
	 * Stops connectTimer and then snapshotTimer, so both must already exist, meaning both a
	 * connect thread and a snapshot thread have started.
	 */
	public void stopSnapshot(SnapshotListener listener){
		active = false;
		snapshotting = false;
        connectTimer.stop();
        snapshotTimer.stop();
        listener.snapshotFinished(service);
	}
	/**
	 * Example: i = 14 with the connect timer running and CoreRegistry.enabled not set stops both
	 * timers and returns without logging. Any other i only logs stateChangeMessage followed by i.
	 */
	public void handleStateChange(int i){
		boolean flag = CoreRegistry.enabled;
	    if(i==13){
	    	connectTimer.stop();
	    	active = false;
	    	if(!flag) return;
	    }
	    if(i==14){
	    	snapshotTimer.stop();
	    	snapshotting = false;
	    	// Ends the saveTo loop only while the connect thread is still running.
	    	if((connectThread!=null)&&connectThread.isAlive())
	    		active = false;
	        // Returns early when no connect timer exists or it has already stopped.
	        if((connectTimer==null)||!connectTimer.isRunning()) return;
	        connectTimer.stop();
	        if(!flag) return;
	    }
	    logger.debug((new StringBuilder()).append(stateChangeMessage).append(i).toString());
	}
    Timer snapshotTimer;
    Timer connectTimer;
    private Thread connectThread;
    private Thread snapshotThread;
    boolean disabled;
    boolean active;
    boolean snapshotting;
    private static final String stateChangeMessage;
    
    // Decodes the obfuscated string constant.
    static  {
        char[] encryptedChars = "".toCharArray();
        int stringOffset = 0;
        int length = encryptedChars.length;
        do {
            int keyChar;
            switch(stringOffset%5) {
            case 0:
                keyChar = 102;
                break;

            case 1:
                keyChar = 21;
                break;

            case 2:
                keyChar = 14;
                break;

            case 3:
                keyChar = 10;
                break;

            default:
                keyChar = 39;
                break;
            }
            encryptedChars[stringOffset] = (char)(encryptedChars[stringOffset] ^ keyChar);
            stringOffset = stringOffset+1;
        } while(stringOffset < length);
        stateChangeMessage = new String(encryptedChars).intern();
    }
}

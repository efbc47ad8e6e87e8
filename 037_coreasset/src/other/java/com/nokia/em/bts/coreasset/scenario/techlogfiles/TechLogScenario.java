/*
 * Coordinates a tech log collection scenario with the base station. start() resets the state flags
 * and launches a TechLogTask with an empty list. stop() runs once per start: it cancels the
 * transfer session, may send a stop message in keep-alive mode, interrupts and deletes the
 * scenario, closes the listener, stops the worker registered under the scenario id and removes the
 * timer callback. The timer callback reports error 68 and calls stop() once its pending count is
 * not negative. Workers are stored as weak references keyed by scenario id; stopWorker() waits for
 * a worker and then drops its entry.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario
{
    // BTS connection and file transfer classes
    BtsConnection connection;
    FileTransferListener2 fileTransfer;
    
    TechLogFileService worker;

    // Directory and file name
    String directory;
    String fileName;
    
    // Tech log state
    boolean running = false;
    boolean finished = false;
    /**
     * start() sets this true; stop() sends the keep-alive ScenarioStopMessage only once it is
     * false.
     */
    boolean firstRun = true;
    boolean retryPending = true;
    boolean keepFiles = false;
    
    // Tech log constants/internals
    private static final int TIMEOUT_MS = 650000;
    
    private static final int MAX_RETRIES = 1;
    
    
    private static final String EMPTY_STRING = "";
    private static final String EMPTY_TEXT = "";
    //timer events count
    int pendingCount = 0;	
    
    // Scenario data.
    int scenarioId;
    /**
     * Cancelled by stop(); any exception from cancel, including a null session, is caught there.
     */
    FileTransfer session;
    
    // All started worker threads
    Map workers = Collections.synchronizedMap(new HashMap());

    // Timer events
    ActionListener timerListener = null;
    
    // Set once the scenario has been stopped
    boolean stopped;
    
    // Logger
    Logger log;
    
    // File list
    List<String> fileList;
    
    // Keep alive flag
    private boolean keepAlive = false;
    
    boolean enabled = true;
    
    /**
     * Defaults to the base station; the constructors ending in a target parameter override it.
     */
    private MessageTarget target = MessageTarget.BTS;
    
    private static final String[] STRINGS;

    // decodes the message texts used by this class
    static {
        // Six slots: the default case fills slot 0, states 0 to 4 fill slots 1 to 5, and case 4
        // publishes the table.
        String[] table = new String[6];
        String[] current = table;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int step = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Key chosen by position modulo 5, repeating every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 48;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 39;
                                break;
                            case 3:
                                key = 79;
                                break;
                            default:
                                key = 41;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            current[index] = decoded;
                            current = table;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            current[index] = decoded;
                            current = table;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            current[index] = decoded;
                            current = table;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            current[index] = decoded;
                            current = table;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            current[index] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            current[index] = decoded;
                            current = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
    
    public TechLogScenario(BtsConnection connection, TechLogFileService worker, 
            FileTransferListener2 fileTransfer, String directory, String fileName, 
            boolean keepFiles, boolean keepAlive )
    {	
           	
        // Store data
    	log = Logger.getLogger(this.getClass());
        // Stores the collaborators only; nothing is sent until start().
        this.connection = connection;
        this.fileTransfer = fileTransfer;
        this.worker = worker;
        this.directory = directory;
        this.fileName = fileName;
        this.keepFiles = keepFiles;
        this.keepAlive = keepAlive;
        
        // Timer callback
        timerListener = new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                // A negative count absorbs ticks. From -2, the first tick leaves -1 and returns,
                // the second leaves 0 and returns, and the third reports and stops. With verbose
                // set, the first tick already falls through.
                if(pendingCount < 0)
                {
                    pendingCount++;
                    if (!TechLogScenario3.verbose)
                    {
                        return;
                    }
                }
                pendingCount = 0;
                // Qualified with the outer instance because this code runs inside the anonymous
                // listener; stop() likewise calls the scenario's stop.
                TechLogScenario.this.fileTransfer.reportError(68);
                stop();
            }
        };
        // The shared counter is bumped only if the verbose flag is set at construction time.
        if(TechLogScenario3.verbose)
        {	
        	++CoreAssetFactory.activeCount;
        }
    }  
    
   
    public TechLogScenario(BtsConnection connection, TechLogFileService worker, 
            FileTransferListener2 fileTransfer, String directory, String fileName, 
            boolean keepFiles, boolean keepAlive, MessageTarget target )
    {	
    	// Chained so the logger and timer callback exist before the target is replaced.
    	this(connection, worker, fileTransfer, directory, fileName, keepFiles, keepAlive);
    	this.target = target;
    }
    /**
     * @param list list of file names.
     */
    public TechLogScenario(BtsConnection connection, TechLogFileService worker, 
	    FileTransferListener2 fileTransfer, String directory, String fileName, 
	    boolean keepFiles, List<String> list, boolean keepAlive)
    {
	// Only the list-taking constructors set fileList; the others leave it null.
	this(connection, worker, fileTransfer, directory, fileName, keepFiles, keepAlive);

	this.fileList = list;
    }
    
    public TechLogScenario(BtsConnection connection, TechLogFileService worker, 
	    FileTransferListener2 fileTransfer, String directory, String fileName, 
	    boolean keepFiles, List<String> list, boolean keepAlive, MessageTarget target)
    {
	// Reuses the list constructor, then overrides the target.
	this(connection, worker, fileTransfer, directory, fileName, keepFiles, list, keepAlive);
	this.target = target;
    }
    

    @Override
    public void start()
    {
        // Do a check for already running scenario
        if(running)
        {
            // A second start() while running is rejected.
            throw new IllegalStateException(STRINGS[5]);
        }
        
        // Set running state at this point
        running = true;
        // All per-run flags are reset so the same object can be started again; stopped must be
        // false or stop() would return early.
        retryPending = true;
        firstRun = true;
        finished = false;
        stopped = false;

        // Create background task using scenario task.
        LinkedList list = new LinkedList();
        // The task receives a new empty list and this scenario.
        TechLogTask background = new TechLogTask(this,list);
        background.start();
    }

    //~= Class implementation ============================================================================

    @Override
    public boolean stop()
    {
        // Makes repeated stop() calls return true without tearing down twice.
        if (stopped) {
            log.debug(STRINGS[3]);
            return true;
        }
        log.debug(STRINGS[0]);
        
        // Returns before stopped is set, so in snapshot mode every call logs and returns again.
        if(CoreAssetFactory.isSnapshotMode())
        	return true;
        stopped = true;
        
        // Without both a connection and a listener there is nothing to tear down, so only
        // STRINGS[1] is logged.
        if((this.connection != null) && (this.fileTransfer != null) )
        {
            try 
            {
                // Failures here are logged and teardown continues.
                this.session.cancel();
            }
            catch (Exception e) 
            {
                log.debug(STRINGS[2], e);
            }
            
            int id = this.getScenarioId();
            if(this.keepAlive){
                // The stop message goes only to keep-alive scenarios past their first run.
                if(!firstRun){
                    connection.sendToBTS(new ScenarioStopMessage(id));
                }
            }
            // Interrupted first, then deleted, then the listener is closed.
            this.connection.interruptScenario(id);
            
            this.connection.deleteScenario(id);
            this.fileTransfer.close();
    
            // The id is boxed to an Integer key. If the weak reference is cleared, the worker is
            // skipped and its map entry stays.
            WeakReference ref = (WeakReference) this.workers.get(id);
            if (ref != null) 
            {
                TechLogWorker worker = (TechLogWorker) ref.get();
                // Always stops with keepFiles true, whatever the field holds.
                if (worker != null) 
                    this.stopWorker(worker, true, id);
            }
                    
            // Finally remove timer callback
            if (timerListener != null){
                // Removing the callback keeps the timer from calling stop() again.
                TimerService.getInstance().removeListener(timerListener);
                if (TechLogScenario3.verbose) {
                    log.debug(STRINGS[3]);
                }
            }
        }
        else
        {
            log.debug(STRINGS[1]);
        }
        
        return true;
    }

    private void setScenarioId(int id) {
        this.scenarioId = id;
    }

    private int getScenarioId() {
        return this.scenarioId;
    }


    /**
     * Requests a stop only if the worker is not already stopped, then sets keep-files and waits
     * for the thread to end. The map entry is removed even if the wait is interrupted or the
     * worker is null.
     */
    final void stopWorker(TechLogWorker worker, boolean keepFiles, int id) {
        // First stop worker thread
        try {
            if(worker != null) {
                if (!worker.isStopped()){
                    worker.requestStop();
                }
                worker.setKeepFiles(keepFiles);
                // Blocks the caller until the worker thread ends.
                worker.join();
            }
        }
        catch (InterruptedException ex) {
            log.debug(STRINGS[4], ex);
        }
      
        // Remove scenario from scenario id mapping
        this.workers.remove(id);
    }
   
    public void setEnabled(boolean enabled) {
        // Only stores the flag.
        this.enabled = enabled;
    }
    
    public MessageTarget getTarget() {
        return target;
    }


    public void setTarget(MessageTarget target) {
        // Changes the target stored on this scenario; it does not alter messages already sent.
        this.target = target;
    }
}

/*
 * Holds the state of a tech-log file collection from the BTS. The constructors record connection,
 * listener, paths, options, an optional file-name list, the ack requirement and the source, and
 * they build a timer listener. start() resets the progress flags and starts a FileListCollector
 * given this scenario and an empty list. stop() tears down once, guarded by stopped: it closes the
 * transfer, optionally cancels on the BTS, interrupts and deletes the scenario, tells the
 * listener, stops any registered transfer thread and removes the timer listener.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ScenarioCancel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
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

public class TechLogFilesScenario implements Scenario {

    BtsConnection connection;
    FileTransferListener2 fileTransferListener;
    TechLogOptions config;
    String remotePath;
    String localPath;
    boolean started = false;
    boolean completed = false;

    /**
     * Start with these values and are reset by start(); stop() reads transferCompleted to decide
     * whether a cancel is needed.
     */
    boolean transferCompleted = true;
    boolean ready = true;
    boolean cancelled = false;
    
    private static final int TIMEOUT_MS = 650000;	
    private static final int session = 1;
    private static final String DEST_DIR     = "";
    private static final String DEST_FILE_NAME = "";

    /**
     * When negative, the timer counts up without failing. For example, -2 lets two ticks pass, and
     * the third tick, at 0, reports failure.
     */
    int pollCount = 0;
    int scenarioId;
    FileTransfer fileTransfer;
    
    // Synchronized map maintaining weak references to file transfer threads.
    Map scenarioRefs = Collections.synchronizedMap(new HashMap());
    
    // Called by the timer; reports the file set transfer as failed and stops the scenario.
    ActionListener timerListener = null; 
    /**
     * Set by stop() so repeated calls skip the teardown.
     */
    boolean stopped;

    Logger logger;
    List<String> fileNames;   
  
    /**
     * When true, stop() sends a ScenarioCancel if the transfer has not completed.
     */
    private boolean ackRequired = false;
    boolean active = true;
    private TargetType source = TargetType.BTS;

    public TechLogFilesScenario(BtsConnection connection,
    		TechLogOptions config,
    		FileTransferListener2 fileTransferListener, 
    		String remotePath, 
    		String localPath, 
    		boolean cancelled,
    		boolean ackRequired) {
    	
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransferListener = fileTransferListener;
        this.config = config;
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.cancelled = cancelled;
        this.ackRequired = ackRequired;
        
        // On each tick, unless still counting up, it reports the set as failed and calls stop().
        // stop() also removes this listener from TimerService.
        timerListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				if(pollCount < 0) {
					pollCount++;
					if(!Category.flag) return;
				}
				pollCount = 0;
				TechLogFilesScenario.this.fileTransferListener.fileSetTransferFailed(68);
				stop();
			}
        };
        
		// Each construction while Category.flag is set flips the shared CoreAssetUtil.flag.
		if (Category.flag) {
			CoreAssetUtil.flag = CoreAssetUtil.flag ? false : true;
		}
    }
    
	public TechLogFilesScenario(BtsConnection aConnection,
			TechLogOptions configIn,
			FileTransferListener2 aFileTransferListener, String aRemotePath,
			String aLocalPath, boolean isCancelled, boolean readyIn,
			TargetType sourceIn) {
		// The readyIn argument is passed as the ackRequired parameter, not into ready.
		this(aConnection, configIn, aFileTransferListener, aRemotePath,
				aLocalPath, isCancelled, readyIn);
		source = sourceIn;
	}

    public TechLogFilesScenario(BtsConnection connection,
            TechLogOptions options,
            FileTransferListener2 fileTransferListener, 
            String remotePath, 
            String localPath, 
            boolean cancelled, 
            List<String> fileNames,
            boolean ackRequired) {
    	// fileNames stays null when the constructors without a list are used.
    	this(connection, options, fileTransferListener, remotePath, localPath, cancelled, ackRequired);
        this.fileNames = fileNames;
    }


    public TechLogFilesScenario(BtsConnection connectionIn,
    		TechLogOptions optionsIn,
    		FileTransferListener2 fileTransferListenerIn, 
    		String remotePathIn, 
    		String localPathIn, 
    		boolean cancelledIn, 
    		List<String> fileNamesIn,
    		boolean ackRequiredIn,
    		TargetType sourceIn) {
    	this(connectionIn,
    			optionsIn, 
    			fileTransferListenerIn,
    			remotePathIn, 
    			localPathIn, 
    			cancelledIn, 
    			fileNamesIn,
    			ackRequiredIn);
        source = sourceIn;
    }    
    
    @Override
    public void start() {
    	
    	// check: if already running..
    	if (started)
    		throw new IllegalStateException(STRINGS[5]);

        // The flags are reset before the collector starts, so it begins from the initial progress
        // state.
        started = true;
        ready = true;
        transferCompleted = true;  
        completed = false;
        stopped = false;
        // A fresh, empty raw list is handed to the collector.
        LinkedList bts = new LinkedList();
	    FileListCollector fileListCollector = new FileListCollector(this, bts);
	    fileListCollector.start();
    }
    
    @Override
    public boolean stop() {
    	// A second call only logs and still returns true.
    	if(stopped) {
    		logger.debug(STRINGS[3]);
    		return true;
    	}
		logger.debug(STRINGS[1]);
		// Debug mode returns before stopped is set, so nothing is torn down and later calls repeat
		// this check.
		if (CoreAssetUtil.isDebugMode())
			return true;

		// Set before the null checks, so if connection or listener is null the teardown is skipped
		// for good.
		stopped = true;    	
		
		if((connection != null) && (fileTransferListener != null)) {
			int scenId;

			try {
				// A null fileTransfer throws NullPointerException here, which the catch logs;
				// teardown continues either way.
				fileTransfer.close();
			} catch(Exception e) {
				logger.debug(STRINGS[2], e);
			}
			
			scenId = getScenarioId();
			if(ackRequired) {
				if(!transferCompleted)				
					connection.sendToBTS(new ScenarioCancel(scenId));
			}
			// The scenario is interrupted before it is deleted, using the same id for both.
			connection.interruptScenario(scenId);
			connection.deleteScenario(scenId);
			
			// Inform listener that scenario has been cancelled.
			fileTransferListener.transferCancelled();
			
			// Terminate file transfer threads (if any still alive).
			WeakReference wRef = (WeakReference) scenarioRefs.get(scenId);
			// The lookup autoboxes scenId to Integer, so entries must be keyed by Integer. A
			// missing or already-collected reference skips the thread stop.
			if(wRef != null) {
				FileTransferThread ftThread;
				ftThread = (FileTransferThread) wRef.get();
				if(ftThread != null) {
					// Stop thread and remove reference from map.
					stopAndRemove(ftThread, true, scenId);
				}
			}	
			
			if(timerListener != null)
				TimerService.getInstance().removeListener(timerListener);

			if(Category.flag)
				logger.debug(STRINGS[3]);

		} else 
			logger.debug(STRINGS[4]);
		return true;    	
    }

    private void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }
    
    private int getScenarioId() {
    	return scenarioId;
    }
    
	// Stop and remove file transfer thread command.
	final void stopAndRemove(FileTransferThread thread, boolean cancelCommand, int scenarioId) {
		// The thread is asked to stop only if not yet stopped; it is then marked with the cancel
		// flag. join() blocks the caller until the thread ends, and an interrupt during the wait
		// is logged. The map entry is removed in every case.
		try {
			if(thread != null) { 
				if(!thread.isStopped())
					thread.stopTransfer();
				
				thread.setCancelled(cancelCommand);
				thread.join();
			}
		} catch(InterruptedException e) {
			logger.debug(STRINGS[0], e);
		}
		
		// Remove reference from map.
		scenarioRefs.remove(scenarioId);
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
    public TargetType getSource() {
		return source;
	}

	public void setSource(TargetType source) {
		this.source = source;
	}

	private static final String[] STRINGS;
    static {
    	// Each character is XORed with a mask by position modulo 5 (70, 48, 46, 121, 7). For
    	// example, position 3 uses mask 121.
    	String[] encoded = { "", "", "", "", "", "" };
    	String[] strings = new String[encoded.length];
    	for (int index = 0; index < encoded.length; index++) {
    	    char[] chars = encoded[index].toCharArray();
    	    int pos = 0;
    	    // at least one character is decoded, whatever the length
    	    do {
    		int mask;
    		switch (pos % 5) {
    		  case 0:
    		    mask = 70;
    		    break;
    		  case 1:
    		    mask = 48;
    		    break;
    		  case 2:
    		    mask = 46;
    		    break;
    		  case 3:
    		    mask = 121;
    		    break;
    		  default:
    		    mask = 7;
    		    break;
    		}
    		chars[pos] = (char) (chars[pos] ^ mask);
    		pos++;
    	    } while (pos < chars.length);
    	    strings[index] = new String(chars).intern();
    	}
    	STRINGS = strings;
        }
 
}

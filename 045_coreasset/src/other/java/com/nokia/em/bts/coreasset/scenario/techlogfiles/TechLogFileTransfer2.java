/*
 * Holds the state of one tech log file transfer from a BTS and cancels it. start can run only once
 * per instance: it resets the status flags and launches a TechLogTransferTask that gets this
 * object and an empty list. stop tears the transfer down in a fixed order. It cancels
 * transferTask, optionally sends the BTS a cancel message, interrupts and deletes the scenario on
 * the connection, and cancels the listener. It then stops any sub-scenario worker registered under
 * the scenario id and unregisters the timeout listener from TimerService. The timeout listener
 * reports failure code 68 and calls stop.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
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

/**
 * Implementation of the tech logfile transfer scenario.
 */
public class TechLogFileTransfer2 implements Scenario {
    
    BtsConnection connection;

    FileTransferListener fileTransfer;
    /**
     * Package-private fields such as connection, fileTransfer, scenarioId, transferTask and the
     * flags are shared with the transfer task, which gets this instance in start.
     */
    FileTransferStatus callback;

    String remoteFile;
    String localPath;

    boolean started;
    boolean completed;
    boolean ready = true;
    boolean running = true;
    boolean retain;
    private final static int TIMEOUT_MS = 650000; 
    private final static int MAX_RETRIES = 1;
    
    private static final String EMPTY_PREFIX = "";
    private static final String EMPTY_SUFFIX = "";
    /**
     * Only the timeout listener changes this field in the code shown, and it resets it to 0 once a
     * timeout is reported as a failure.
     */
    int retryCount;

    int scenarioId;

    FileTransfer transferTask;

    /** Currently active sub-scenarios */
    Map subScenarios = Collections.synchronizedMap(new HashMap<>());

    ActionListener timeoutListener;
    
    boolean cancelled; 
    Logger logger;
    List<String> files;
    private boolean notifyBts; 
    boolean ignoreErrors = true;
    
    
    /** Origin of the techlog request. */
    private BtsMessage.MessageOrigin mode = MessageOrigin.BTS;

    public TechLogFileTransfer2(BtsConnection connection, FileTransferStatus callback,
            FileTransferListener transferListener, String btsPath,
            String localPath,
            boolean retain,
            boolean notifyBts) {
        
        this.logger = Logger.getLogger(getClass());
        
        this.connection = connection;
        this.fileTransfer = transferListener;
        this.callback = callback;
        this.remoteFile = btsPath;
        this.localPath = localPath;
        this.retain = retain;        
        this.notifyBts = notifyBts;
        this.timeoutListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {              
                // A negative retryCount lets a timeout be swallowed: for example, starting at -2,
                // the first timeout makes it -1 and returns, and the second makes it 0 and
                // returns. The third reports the failure. When controlFlag is set, the count is
                // still raised but the failure is reported at once.
                if(retryCount < 0) {
                    retryCount++;
                    if(!TechLogFile.controlFlag) return;
                }
                retryCount = 0;
                // The failure is reported to the listener before stop runs, so the listener sees
                // code 68 even when stop later returns early because the transfer is already
                // cancelled or disconnected.
                fileTransfer.fileSetTransferFailed(68);
                TechLogFileTransfer2.this.stop();               
            }
        };
        
        // Every instance built while TechLogFile.controlFlag is set raises the counter that is
        // shared through CoreAsset, whichever constructor chain is used.
        if(TechLogFile.controlFlag) CoreAsset.controlCounter++;
    }
    
    /**
     * Constructor.
     * @param mode origin of the request
     */
    public TechLogFileTransfer2(BtsConnection connection, FileTransferStatus callback,
            FileTransferListener transferListener, String btsPath,
            String localPath,
            boolean retain,
            boolean notifyBts, MessageOrigin mode) {
        // Delegates first so the listener, logger and counter are set up, then overrides the
        // default BTS origin.
        this( connection, callback, transferListener, btsPath, localPath, retain, notifyBts); 
        this.mode = mode;       
    }
    
    public TechLogFileTransfer2(BtsConnection connection, FileTransferStatus callback,
            FileTransferListener transferListener, String btsPath,
            String localPath, boolean retain,
            List<String> files, boolean notifyBts) {

        this(connection,callback,transferListener,btsPath,localPath,retain, notifyBts);
        
        // Stores the caller's list reference as is; the single-file constructor leaves files null.
        this.files = files;
    }
    
    public TechLogFileTransfer2(BtsConnection connection, FileTransferStatus callback,
            FileTransferListener transferListener, String btsPath,
            String localPath, boolean retain,
            List<String> files, boolean notifyBts, MessageOrigin mode) {

        this(connection,callback,transferListener,btsPath,localPath,retain, files, notifyBts);
        this.mode = mode;
    }

    @Override
    public void start() {     
        // started is never reset in this class, so a second start on the same instance always
        // throws; a new transfer needs a new object.
        if (started)
            throw new IllegalStateException(lookupStrings[5] );

        started = true;
        running = true;
        ready = true;
        completed = false;
        cancelled = false;
        // The transfer task gets a fresh, empty list, not the files field; the task has access to
        // files through this instance.
        LinkedList fileList = new LinkedList();
        TechLogTransferTask ft = new TechLogTransferTask(this,fileList);
        ft.start();
    }

    @Override
    public boolean stop() {     
        // Makes stop idempotent: once a cancel has gone through, later calls, including one from
        // the timeout listener, only log and return true.
        if(cancelled) {
            logger.debug(lookupStrings[0] );
            return true;
        }
        
        logger.debug(lookupStrings[1] );
        
        // On a disconnected link, stop returns before cancelled is set, so a later call can still
        // carry out the full teardown.
        if(CoreAsset.isDisconnected())
            return true;
        
        cancelled = true;

        if (connection != null && fileTransfer != null)
        {
          try
          {
            // Any exception from cancelling the task is only logged, so the connection-side
            // teardown below still runs.
            transferTask.cancel();
          }
          catch (Exception e)
          {
              logger.debug(lookupStrings[3] ,  e);
          }

          int scenarioId = getScenarioId();

          // A cancel message goes to the BTS only when the caller asked for notifications and
          // ready is false; start sets ready to true.
          if(notifyBts) {
              if (!ready)
                connection.sendToBTS(new ScenarioCancelMessage(scenarioId));
          }
          // The scenario is interrupted before it is deleted, and the transfer listener is
          // cancelled only after the scenario is gone.
          connection.interruptScenario(scenarioId);
          connection.deleteScenario(scenarioId);

          fileTransfer.cancelTransfer();
          
          // The int id is autoboxed to Integer, the same key type that stopSubScenario removes;
          // the map holds weak references, so a worker that was already collected gives null and
          // is skipped.
          WeakReference ref = (WeakReference) subScenarios.get(scenarioId);
          
          if (ref != null) {
              TransferWorker worker = (TransferWorker) ref.get();
              if (worker != null) {
                  stopSubScenario(worker, true, scenarioId);
              }
          }
          // Unregistering keeps the timer from firing after the transfer has been cancelled and
          // reporting a second failure.
          if(timeoutListener!=null)
           TimerService.getInstance().removeListener(timeoutListener);
          
          if(TechLogFile.controlFlag)
              logger.debug(lookupStrings[0] );
          
        } else
        {
          logger.debug(lookupStrings[2] );
        }
        return true;
    }
    
    private void setScenarioId(int id) {
        this.scenarioId = id;
    }
    
    private int getScenarioId() {
        return scenarioId;
    }

    /**
     * Aborts the worker only if it is no longer running, then passes the success flag to finish
     * and waits for the worker to end with join. The map entry for the scenario id is removed in
     * every case, even when the worker is null or the wait is interrupted.
     */
    final void stopSubScenario(TransferWorker worker, boolean success,
            int scenarioId) {
        try {
            if (worker != null) {
                if (!worker.isRunning()) {
                    worker.abort();
                }
                worker.finish(success);
                worker.join();
            }           
        } catch (InterruptedException e) {
            logger.debug(lookupStrings[4], e);
        }
        subScenarios.remove(Integer.valueOf(scenarioId));
    }
    
    public void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public MessageOrigin getMode() {
        return mode;
    }

    public void setMode(MessageOrigin mode) {
        this.mode = mode;
    }

    /** Decodes an obfuscated message text. */
    private static String decode(String text) {
        // Same XOR loop as the other techlog classes, but with its own five keys cycled by
        // position modulo 5.
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 117;
                break;
            case 1:
                key = 103;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 118;
                break;
            default:
                key = 103;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Message table used by position: index 5 is the start error, and 0 to 4 are the debug
     * messages in stop and stopSubScenario.
     */
    private static final String[] lookupStrings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}

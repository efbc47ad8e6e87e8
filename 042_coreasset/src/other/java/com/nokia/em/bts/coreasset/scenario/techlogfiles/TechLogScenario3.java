/*
 * Runs one tech-log file collection scenario over a BTS connection. createWorker creates the
 * scenario and waits for a status reply. If the reply accepts, it sends command 119 and reads
 * file-list messages in a loop, turning the first file of each list into a FileTransferTask that
 * runs on a six-thread pool. After the last list it stops taking new tasks, waits on every future,
 * cancels the poll timer and stops the worker thread. isFinished can be called separately to close
 * the scenario: it sets awaitingResponse, which the receive loop checks, waits for responded, then
 * cancels unfinished tasks or completes the scenario. The receiving flag and the lock monitor
 * coordinate the two paths.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

public class TechLogScenario3 extends TechLogFileScenario {
    
    /**
     * Fixes how many file transfers can run at the same time.
     */
    private final int poolSize = 6;
    private ExecutorService executor;
    private Queue<FileTransferTask> pendingTransfers;
    /**
     * Set by TransferListener.onTransferError and checked by the receive loop in createWorker, so
     * a transfer error ends the loop.
     */
    private boolean aborted;
    /**
     * Passed to every FileTransferThread; it stays null unless the four-argument constructor is
     * used.
     */
    private BiPredicate<String, Integer> filter;
    /**
     * Filled by submitTransfer and drained by awaitTransfers; both run only from the createWorker
     * call path.
     */
    private List<Future> futures;
    private List<String> fileNames;
    /**
     * Set when a status reply arrives or handleTimeout gives up; isFinished waits in a loop until
     * it is true.
     */
    private boolean responded;
    private static final String[] LOG_MESSAGES = {
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108),
        decode("", 113, 33, 127, 70, 108)
    };
    
    /**
     * Restores a string that is stored XOR-masked with a repeating five-value key.
     */
    private static String decode(String masked, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = masked.toCharArray();
        int i = 0;
        do {
            int key;
            // The key cycles by position modulo five, so for example index 7 gives 7 % 5 = 2 and
            // uses k2.
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    /**
     * Copies its settings from the config and builds the pool, the pending-task queue and the
     * future list. The timeout listener sends to handleTimeout. The poll listener reads scenarioId
     * each time it fires, so it uses the id that createWorker assigned.
     */
    public TechLogScenario3(BtsConnection connection, AppConfig config) {
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = config.getHandler();
        this.monitor = config.getMonitor();
        this.description = config.getDescription();
        this.label = config.getLabel();
        this.entries = config.getEntries();  
        this.fileNames = config.getFileNames();
    	this.paused = config.getPaused();
        
        executor = Executors.newFixedThreadPool(poolSize);
        pendingTransfers = new ConcurrentLinkedQueue<>();
        futures = new ArrayList<>();
        
        timeoutListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleTimeout();
            }
        };
        
        pollListener = (evt) -> connection.sendToBTS(new ScenarioAbortMessage(scenarioId));
        
        if(CoreAssetState.toggled) {
            depth++;
        }
    }

    public TechLogScenario3(BtsConnection connection, AppConfig config, BtsMessage.Destination destination) {
        this(connection, config);
        this.deviceType = destination;
    }

    public TechLogScenario3(BtsConnection connection, AppConfig config, BtsMessage.Destination destination, BiPredicate<String, Integer> filter) {
        this(connection, config, destination);
        this.filter = filter;
    }
    
    @Override
    protected Boolean createWorker() {
        // When CoreAssetState reports a run already in progress, error 85 is reported and true is
        // returned without contacting the BTS.
        if( CoreAssetState.isRunning() ) {
            log.debug(LOG_MESSAGES[9]);
            handler.onTransferError(85);
            return true;
        }

        // Flags are reset so that a later call does not inherit the aborted or awaiting state of
        // an earlier run.
        responded = false;
        aborted = false;
        started = true;
        awaitingResponse = false;
        scenarioId = connection.createScenario();                  
        FileTransferThread worker = null;
        BtsMessage result = null;
        
        connection.sendToBTS(new CreateScenarioMessage3(scenarioId, description, entries, fileNames, deviceType));
        result = receiveFromBts();
        
        if( result instanceof StatusMessage ) {
        	responded = true;
        	StatusMessage msg = (StatusMessage)result;
            
            // isFinished set awaitingResponse during the blocking receive, so any waiter on lock
            // is woken and no transfer is started.
            if( awaitingResponse ) { // closing was requested while waiting for the response
            	synchronized( lock ) {
            		lock.notify();
            	}
                return true;
            }
            
            if( msg.isAccepted() ) { 
                // Stays 1 until the first accepted file list arrives, so the timer, the start
                // callback and the worker thread are set up only once.
                int executing = 1;
                
                connection.sendToBTS(new ScenarioCommand(scenarioId, 119));
                
                // The loop ends when a close is requested, a listener sets aborted, the last list
                // breaks out, or another message type returns. retryCount is zeroed on every pass.
                while(retryCount < 1 && !awaitingResponse && !aborted) {
                    retryCount = 0;
                    result = receiveFromBts();                    
                    if (result instanceof FileListMessage2) {
                    	FileListMessage2 msg1 = (FileListMessage2)result;
                        int code = msg1.getCode();
                        // Only codes 36 and -1 count as usable file lists. Any other code is
                        // reported to the handler, and the pool is stopped at once with
                        // shutdownNow.
                        if( code == 36 || code == -1 ) {
                            
                            if( executing == 1 ) { // ensure it only run once
                                // Schedules the poll listener with a delay of 120000.
                                TimerService.getInstance().schedule(pollListener, 120000L);
                                handler.onTransferStarted();
                                executing = 0;
                                worker = createWorkerThread();
                            }
                            
                            startTransfer(worker, msg1);
                            // If the current TLF file list message is last in the list then
                            // let the queued transfers finish and drop through into the rest of this method block                             
                            if( msg1.isLast() ) { 
                                // shutdown lets submitted tasks finish but accepts no new ones;
                                // after this, submitTransfer cancels anything further.
                                shutdownExecutor();
                                break;
                            }
                            continue;
                            
                        } else {
                            handler.onTransferError(msg1.getCode());
                            log.debug(LOG_MESSAGES[8]);
                            stopExecutor();
                            return false;
                        }
                    }
                    
                    if( result instanceof FailureMessage2 ) {
                        handleTimeout();
                        return false;
                    }
                    
                    // Any message that is neither a file list nor a failure ends the run: running
                    // transfers are interrupted and processMessage decides the return value.
                    stopExecutor();
                    return processMessage(result);
                }
                // Reached after the last list or after a close or abort; blocks until every
                // submitted transfer has ended.
                awaitTransfers();              
                // Stop polling once execution is complete
                TimerService.getInstance().cancel(pollListener);
                
                // A close was requested during the transfers, so one more message is drained from
                // the BTS before waiters on lock are woken.
                if( awaitingResponse && !receiving ) {
                	receiving = true;
                	connection.receiveFromBTS(scenarioId);
                	receiving = false;
                    synchronized( lock ) {
                        lock.notify();
                    }
                    return true;
                }
                
                stopWorker(worker, true, scenarioId);
            } else if( result instanceof FailureMessage2) {
                handleTimeout();
                return false;
            } else {
                // A status that is not accepted is reported with its own status code.
                handler.onTransferError(msg.getStatusCode());
                log.debug(LOG_MESSAGES[10]);
                return false;
            }
        } else {
            // Anything other than a StatusMessage as the first reply is passed to
            // handleUnexpectedMessage and the run fails.
            handleUnexpectedMessage(result);
            return false;
        }
        
        return true;
    }
    
    /**
     * Wraps the handler for each transfer, forwarding its callbacks and turning transfer errors
     * into the aborted flag.
     */
    private class TransferListener extends TransferEventAdapter {
        private int ticks = 0;
        private final static int MAX_TICKS = 60;
        private final static String progressLogMessage = decode("", 87, 5, 49, 121, 114);
        
        public TransferListener(FileTransferListener2 listener) {
            super(listener);
        }
        
        @Override
        public void onBytesProgress(String filename, long bytes) {
            connection.sendToBTS(new ScenarioAbortMessage(scenarioId));
            handler.onBytesProgress(filename, bytes);
        }
        
        @Override
        public void onPercentProgress(String filename, float percent) {            
            // Progress updates stop extending the timeout once a close has been requested.
            if( !awaitingResponse )
                throttleProgress();
        }
        
        // Restarts the receive timeout once every MAX_TICKS progress updates
        private void throttleProgress() {
            // The check runs before the increment, so calls 1 to 61 raise ticks to 61, and the
            // 62nd call restarts the timer and resets ticks to 0.
            if( ticks > MAX_TICKS ) {   
                TimerService.getInstance().cancel(timeoutListener);
                // Uses the same delay that receiveFromBts arms, so a transfer that keeps reporting
                // progress does not trigger handleTimeout.
                TimerService.getInstance().schedule(timeoutListener, 1250000L);
                ticks = 0;
                log.debug(progressLogMessage);
                return;
            }
            
            ticks++;
        }
        
        @Override
        public void onTransferError(int code) {
            aborted = true;
            // Code -1 also interrupts every running transfer. Other codes only set aborted, which
            // lets the current tasks run to completion.
            if( code == -1 )
                stopExecutor();
                        
            handler.onTransferError(code);
        }
    }
    
    private void stopExecutor() {
        try {
            // shutdownNow interrupts running tasks and drops queued ones; any exception is logged
            // and not rethrown.
            executor.shutdownNow();
        } catch( Exception e ) {
            log.error(LOG_MESSAGES[2], e);
        }
    }
    
    private void shutdownExecutor() {
        try {
            executor.shutdown();
        } catch( Exception e ) {
            log.error(LOG_MESSAGES[0], e);
        }
    }
    
    private void startTransfer(FileTransferThread worker, FileListMessage2 msg) {  
        // Only the first entry of the file list becomes a task. It is also added to
        // pendingTransfers so that isFinished can cancel it.
        if( msg.getFiles().size() > 0 ) {
            FileTransferTask task = createTransfer(new TransferListener(handler), worker, (FileTransferRequest) msg.getFiles().get(0));
            pendingTransfers.add(task);
            submitTransfer(task);
        } else {
            log.error(LOG_MESSAGES[1]);
        }
    }
    
    private void submitTransfer(FileTransferTask task) {
        try {
            // Once the pool is shut down, submit would be rejected, so the task is cancelled and
            // removed from the pending queue instead.
            if( !executor.isShutdown() ) {
                futures.add(executor.submit(task));
            } else {
                task.cancel();
                pendingTransfers.remove(task);            
            }           
        } catch( Exception e ) {    
            log.error(LOG_MESSAGES[7], e);
        }
    }
    
    /**
     * Waits for all submitted file transfers to finish.
     */
    private void awaitTransfers() {
        // Waits in submission order. A failed or cancelled task is logged, and waiting goes on
        // with the rest.
        for( Future future : futures ) {
            try {
                future.get();
            } catch( Exception e ) {
                log.error(LOG_MESSAGES[11], e);
            }
        }
    }
    
    private BtsMessage receiveFromBts() {
        // The timeout is armed only while the blocking receive is in progress; if it fires first,
        // handleTimeout runs. The receiving flag lets the close path in createWorker avoid
        // starting a second receive.
        TimerService.getInstance().schedule(timeoutListener, 1250000L); 
        receiving = true;
        BtsMessage result = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().cancel(timeoutListener);
        
        return result;
    }
    
    private FileTransferThread createWorkerThread() {
        FileTransferThread worker = new FileTransferThread(handler, monitor, label, connection.getBTSId(), paused, filter);
        // The worker runs one priority step below its default, unless that step would fall below
        // Thread.MIN_PRIORITY.
        int newPriority = worker.getPriority() - 1;
        
        if( newPriority >= Thread.MIN_PRIORITY)
            worker.setPriority(newPriority);
        
        // Registered in workers under a weak reference keyed by scenarioId, so the map alone does
        // not keep the thread alive.
        workers.put(scenarioId, new WeakReference<FileTransferThread>(worker));
        worker.start();
        
        return worker;
    }
    
    private void handleTimeout() {
        // A negative retryCount absorbs a timeout by counting up. At 0 or above, error 68 is
        // reported and the scenario is closed.
        if( retryCount < 0 )
            retryCount++;
        else {
            retryCount = 0;
            handler.onTransferError(68);
            responded = true;
            isFinished();    
        }
    }
 
    protected FileTransferTask createTransfer(FileTransferListener2 listener, FileTransferThread worker, FileTransferRequest request) {
        return new FileTransferTask(connection, request, worker, listener, scenarioId, POLL_INTERVAL_EXTENDED);
    }	
    
    @Override
    public boolean isFinished()
    {
        // The first call sets awaitingResponse and goes on to close the scenario; any later call
        // returns true at once, so the close runs only once.
        if(!started) { // nothing was started, just allow closing
            return true;
        }
        if (!awaitingResponse) {
        	log.debug(LOG_MESSAGES[3]);
        	awaitingResponse = true;
        }
        else {
        	log.debug(LOG_MESSAGES[4]);
        	return true;
        }
        
        if (connection == null || handler == null) {
        	log.debug(LOG_MESSAGES[5]);
        	return true;
        }
       
        // Wait for the BTS to respond while it is still connected
        while( !responded && connection.isBTSConnected()) {
        	try {
        		Thread.sleep(1000);
        	} catch (InterruptedException e) {
        		log.debug(LOG_MESSAGES[6]);
        	}
        }
        
        // Finished tasks are dropped first. If any remain they are cancelled; the scenario is
        // marked complete only when none remain.
        pendingTransfers.removeIf(t -> t.isDone());
        if(!pendingTransfers.isEmpty()) {
            pendingTransfers.stream().forEach(t -> t.cancel());
        } else {
        	TechLogFileUtil.completeScenario(connection, scenarioId, "");
        }
        // The pool is stopped, then abort and cleanUp run, in that order, whichever branch was
        // taken.
        stopExecutor();
        abort();
        cleanUp();

        return true;
    }
}

package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRelease;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListResponse;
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

/**
 * A scenario for transferring tech log file set files.
 */
public class TechLogTransferScenario extends TechLogFileScenario {

    private final int poolSize = 6;

    /** Instance of thread executor */
    private ExecutorService executor;

    /** All the file transfer tasks submitted to the thread executor */
    private Queue<TechLogFileTransfer2> pendingTasks;

    /** This attribute represents if the whole file set transfer aborted or not */
    private boolean aborted;

    /** Filter passed to the file transfer thread */
    private BiPredicate< String, Integer > fileFilter;

    /** Futures holding references to file transfer tasks submitted to executor */
    private List< Future > futures;

    /** Log messages of this scenario */
    private static final String[] LOG_MESSAGES;

    /** Log message of {@link TransferProgressListener} */
    private static final String LISTENER_LOG_MESSAGE;

    // log messages are stored encoded and decoded once when the class is loaded
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        LOG_MESSAGES = new String[ encoded.length ];
        for ( int index = 0; index < encoded.length; index++ ) {
            LOG_MESSAGES[ index ] = decode( encoded[ index ], 102, 38, 88, 55, 86 );
        }
        LISTENER_LOG_MESSAGE = decode( "", 52, 13, 72, 93, 64 );
    }

    private static String decode( String encoded, int key0, int key1, int key2, int key3, int key4 ) {
        char[] chars = encoded.toCharArray();
        for ( int index = 0; index < chars.length; index++ ) {
            int key;
            switch ( index % 5 ) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[ index ] = ( char ) ( chars[ index ] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Constructor
     */
    public TechLogTransferScenario( BtsConnection connection, TechLogConfig config ) {
        this.logger = Logger.getLogger( this.getClass() );
        this.connection = connection;
        this.fileTransfer = config.getFileTransfer();
        this.session = config.getSession();
        this.fileSetName = config.getFileSetName();
        this.label = config.getLabel();
        this.fileNames = config.getFileNames();
        this.finished = config.getFinished();

        this.executor = Executors.newFixedThreadPool( poolSize );
        this.pendingTasks = new ConcurrentLinkedQueue< TechLogFileTransfer2 >();
        this.futures = new ArrayList< Future >();

        // listener for timeout
        this.stopListener = new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent arg0 ) {
                onTimeout();
            }
        };

        // listener that sends a scenario release to the BTS when the activity timer expires
        this.timeoutListener = ( event ) -> {
            this.connection.sendToBTS( new ScenarioRelease( scenarioId ) );
        };

    }

    /**
     * @param target this kind of file set
     */
    public TechLogTransferScenario( BtsConnection connection, TechLogConfig config, TargetType target ) {
        this( connection, config );
        this.target = target;
    }

    /**
     * @param target this kind of file set
     * @param filter filter passed to the file transfer thread
     */
    public TechLogTransferScenario( BtsConnection connection, TechLogConfig config, TargetType target, BiPredicate< String, Integer > filter ) {
        this( connection, config, target );
        this.fileFilter = filter;
    }

    /**
     * Starts the scenario by sending techlog request to BTS and waiting for
     * BTS's reply. If reply indicates successful transfer, file transfer
     * threads are started and actual file transfer starts. After all files have
     * been transferred, scenario is completed.
     */
    @Override
    protected Boolean createTask() {

        if ( CoreAssetUtil.isTransferBlocked() ) {
            logger.debug( LOG_MESSAGES[9] );
            fileTransfer.fileSetTransferFailed( 85 );
            return true;
        }

        // this is used to indicate whole file set transfer failed
        aborted = false;

        started = true;
        awaitingReply = false;

        scenarioId = connection.createScenario();

        // Send BTS a request to start scenario
        BtsMessage scenarioStartRequest = new ScenarioStartRequest2( scenarioId, fileSetName, fileNames, target );

        connection.sendToBTS( scenarioStartRequest );

        // Get BTS's response
        BtsMessage response = receiveResponse();

        FileTransferThread workerThread = null;

        // See whether techlog request was successful
        if ( response instanceof ErrorMessage ) {

            ErrorMessage rsp = ( ErrorMessage ) response;
            // if scenario was cancelled while waiting for reply
            if ( awaitingReply ) {
                synchronized ( lock ) {
                    lock.notify();
                }
                return true;
            }

            if ( rsp.isSuccess() ) {

                // boolean for first iteration, used to start logging when
                // first message from BTS is received
                boolean first = true;
                // Instruct BTS to start sending files
                connection.sendToBTS( new FileOperationRequest( scenarioId, 119 ) );

                // Wait for messages from BTS that inform about the file transfer status
                do {

                    if ( attempts < 1 ) {
                        if ( awaitingReply || aborted ) {
                            break;
                        }
                    } else {
                        break;
                    }

                    // attempt is 0
                    attempts = 0;

                    // this is a blocking call
                    response = receiveResponse();

                    if ( response instanceof FileListResponse ) {
                        FileListResponse rsp2 = ( FileListResponse ) response;

                        int status = rsp2.getStatus();
                        if ( status != 36 && status != -1 ) {
                            // unexpected status has been received
                            fileTransfer.fileSetTransferFailed( rsp2.getStatus() );
                            logger.debug( LOG_MESSAGES[8] );

                            // remove all pending tasks
                            stopExecutor();

                            return false;
                        }

                        // This is done at the first message
                        if ( first ) {
                            // start activity timeout
                            TimerService.getInstance().schedule( timeoutListener, 120000L );

                            fileTransfer.fileSetTransferStarted();
                            first = false;

                            // Create file transfer thread that handles the actual
                            // files transfer.
                            workerThread = createTransferThread();

                        }

                        // Handle the messages information about which files
                        // are being transferred
                        handleProgress( workerThread, rsp2 );

                        // last message has been received
                        if ( rsp2.isLast() ) {
                            shutdownExecutor();
                            break;
                        }

                        // wait again for message
                        continue;

                    } else if ( response instanceof ErrorMessage2 ) {
                        onTimeout();
                        return false;
                    } else {
                        stopExecutor();
                    }

                    // Handle all possible error responses
                    return handleReply( response );

                } while ( true );

                // wait for all threads to finish
                awaitTasks();

                // cancel activity timeout timer
                TimerService.getInstance().cancel( timeoutListener );

                // request BTS to end scenario and wait for transfer result
                // response
                if ( awaitingReply && !receiving ) {
                    receiving = true;
                    connection.receiveFromBTS( scenarioId );
                    receiving = false;

                    synchronized ( lock ) {
                        lock.notify();
                    }

                } else {
                    // all files were transferred
                    cancelWorker( workerThread, true, scenarioId );
                }

            } else if ( response instanceof ErrorMessage2 ) {
                onTimeout();
                return false;
            } else {
                // pass the error code of the reply on
                fileTransfer.fileSetTransferFailed( rsp.getErrorCode() );
                logger.debug( LOG_MESSAGES[7] );
                return false;
            }
        } else {
            handleFailure( response );
            return false;
        }

        return true;
    }

    /**
     * Wrap to try catch for stopping executor.
     */
    private void stopExecutor() {
        try {
            executor.shutdownNow();
        } catch ( Exception e ) {
            logger.error( LOG_MESSAGES[10], e );
        }
    }

    /**
     * Wrap to try catch for halting executor.
     */
    private void shutdownExecutor() {
        try {
            executor.shutdown();
        } catch ( Exception e ) {
            logger.error( LOG_MESSAGES[3], e );
        }
    }

    private void handleProgress( FileTransferThread workerThread, FileListResponse msg ) {
        if ( msg.getFileInfos().size() > 0 ) {
            TechLogFileTransfer2 task = createTransferTask( new TransferProgressListener( fileTransfer ), workerThread, ( FileTransferInfo ) msg.getFileInfos().get( 0 ) );
            pendingTasks.add( task );
            submitTask( task );
        } else {
            logger.error( LOG_MESSAGES[0] );
        }
    }

    private void submitTask( TechLogFileTransfer2 task ) {
        try {
            if ( !executor.isShutdown() ) {

                futures.add( executor.submit( task ) );
            } else {

                task.cancel();
                pendingTasks.remove( task );
            }
        } catch ( Exception e ) {
            logger.error( LOG_MESSAGES[1], e );
        }
    }

    private void awaitTasks() {
        for ( Future f : futures ) {
            try {
                f.get();
            } catch ( Exception e ) {
                logger.error( LOG_MESSAGES[2], e );
            }
        }
    }

    private BtsMessage receiveResponse() {
        // start timer that prevents waiting too much time for response
        TimerService.getInstance().schedule( stopListener, 650000L );
        receiving = true;
        BtsMessage response = connection.receiveFromBTS( scenarioId );
        // cancel timer
        receiving = false;
        TimerService.getInstance().cancel( stopListener );

        return response;
    }

    private FileTransferThread createTransferThread() {
        FileTransferThread workerThread = new FileTransferThread( fileTransfer, session, label, connection.getBTSId(), finished, fileFilter );

        // Lower the priority of the worker thread if possible
        int priority = workerThread.getPriority() - 1;
        if ( priority >= Thread.MIN_PRIORITY ) {
            workerThread.setPriority( priority );
        }

        // Keep a weak reference to the thread of this scenario
        pendingReferences.put( scenarioId, new WeakReference<>( workerThread ) );
        workerThread.start();

        return workerThread;
    }

    /**
     * A method for triggering end of waiting whenever a timer is expired.
     */
    private void onTimeout() {
        if ( attempts < 0 ) {
            ++attempts;
            return;
        }

        attempts = 0;
        fileTransfer.fileSetTransferFailed( 68 );
        this.isFinished();
    }

    protected TechLogFileTransfer2 createTransferTask( FileTransferListener2 listener, FileTransferThread workerThread, FileTransferInfo info ) {
        return new TechLogFileTransfer2( connection, info, workerThread, listener, this.scenarioId, pollInterval );
    }

    /**
     * Cancels the scenario if it has been started and not yet cancelled.
     * 
     * @return always true
     */
    @Override
    public boolean isFinished() {
        if ( !started ) {
            return true;
        }

        if ( !awaitingReply ) {
            logger.debug( LOG_MESSAGES[4] );
            awaitingReply = true;

            if ( connection == null || fileTransfer == null ) {
                logger.debug( LOG_MESSAGES[6] );
                return true;
            }

            // cancel the tasks that are not done yet
            pendingTasks.removeIf( TechLogFileTransfer2::isDone );
            if ( !pendingTasks.isEmpty() ) {
                pendingTasks.stream().forEach( task -> task.cancel() );
            } else {
                TechLogFileUtils.notify( connection, scenarioId, "" );
            }

            // destroy executor
            stopExecutor();
            // wait for receive
            this.awaitReceive();

            // cancel the scenario
            this.cancelScenario();
            return true;
        }
        logger.debug( LOG_MESSAGES[5] );
        return true;
    }

    /**
     * Listener that restarts the reply timer while the file transfer progresses.
     */
    private class TransferProgressListener extends TransferListenerBase {

        private int tickCount = 0;
        private static final int MAX_TICKS = 60;

        public TransferProgressListener( FileTransferListener2 fileTransfer ) {
            super( fileTransfer );
        }

        @Override
        public void onProgress( String fileName, long currentProgress ) {
            // release message is sent to BTS on every progress
            connection.sendToBTS( new ScenarioRelease( scenarioId ) );
            fileTransfer.onProgress( fileName, currentProgress );

        }

        @Override
        public void onProgressRate( String fileName, float ratePercentage ) {
            tick();
        }

        private void tick() {
            if ( tickCount > MAX_TICKS ) {
                TimerService.getInstance().cancel( stopListener );
                TimerService.getInstance().schedule( stopListener, 650000L );

                tickCount = 0;

                logger.debug( LISTENER_LOG_MESSAGE );
                return;
            }

            tickCount++;
        }

        @Override
        public void fileSetTransferFailed( int errorCode ) {
            // set aborted to true since transfer of the file failed
            aborted = true;

            // make sure scenario fails after fileTransferFailed for this file
            if ( errorCode == -1 ) {

                stopExecutor();
            }
            fileTransfer.fileSetTransferFailed( errorCode );
        }

    }

}

package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioIdMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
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

public class TechLogFileScenario3 implements Scenario {

	private static final String START_ERROR_TEXT = "";
    private static final String JOIN_ERROR_LOG = "";
    private static final String CANCEL_ERROR_LOG = "";
    private static final String MISSING_CONNECTION_LOG = "";
    private static final int ABORT_MESSAGE_ERROR_CODE = 68;
    private static final String REPEATED_ABORT_LOG = "";
    private static final String ABORT_LOG = "";

    boolean transferring;
    boolean started;
    boolean stopping;
    boolean active;
    boolean skipMessage;

    BtsConnection connection;
    FileTransfer transferHandler;
    ScenarioCallback scenarioHost;
    FileTransferListener listener;

    Map threads = Collections.synchronizedMap(new HashMap());
    Logger logger;
    List<String> fileNames;

    String fileSetName;
    String target;
    int scenarioId;
    int retryCount;
    ActionListener timeoutListener = null;
    boolean allowRetry = false;
    private boolean notifyBts = false;
    boolean joinThreads = true;
    private MessageOrigin messageTarget = MessageOrigin.BTS;


    /**
     * Creates the file transfer scenario.
     * 
     * @param connection             BTS connection.
     * @param scenarioHost               scenario callback interface.
     * @param listener               file transfer listener.
     * @param fileSet                a unique name of the file set to be transferred.
     * @param target                 target to which the file set is transferred.
     * @param allowRetry             whether the transfer may be retried after a timeout.
     * @param notifyBts              whether the BTS is told when the scenario is aborted.
     */
    public TechLogFileScenario3(BtsConnection connection,
                               ScenarioCallback scenarioHost,
                               FileTransferListener listener,
                               String fileSet, String target, boolean allowRetry, boolean notifyBts) {
        started = false;
        transferring = false;
        skipMessage = true;
        active = true;

        logger = Logger.getLogger( this.getClass() );

        this.connection = connection;
        this.listener = listener;
        this.scenarioHost = scenarioHost;
        this.fileSetName = fileSet;
        this.target = target;
        this.allowRetry = allowRetry;
        this.notifyBts = notifyBts;

        this.timeoutListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                if( retryCount < 0 ) {
                    retryCount++;
                    
                }
                else {
                    retryCount = 0;
                    TechLogFileScenario3.this.listener.fileSetTransferFailed(ABORT_MESSAGE_ERROR_CODE);
                    abort();
                }
            }
        };
    }


    /**
     * Creates the file transfer scenario.
     * 
     * @param connection             BTS connection.
     * @param scenarioHost               scenario callback interface.
     * @param listener               file transfer listener.
     * @param fileSet                a unique name of the file set to be transferred.
     * @param target                 target name to which the file set is transferred.
     * @param allowRetry             whether the transfer may be retried after a timeout.
     * @param notifyBts              whether the BTS is told when the scenario is aborted.
     * @param msgTarget              origin of the messages.
     */
    public TechLogFileScenario3( BtsConnection connection,
                                ScenarioCallback scenarioHost,
                                FileTransferListener listener,
                                String fileSet, String target, boolean allowRetry, boolean notifyBts,
                                MessageOrigin msgTarget) {
        this(connection, scenarioHost, listener, fileSet, target, allowRetry, notifyBts);
        this.messageTarget = msgTarget;
    }

    /**
     * Creates the file transfer scenario.
     * 
     * @param connection             BTS connection.
     * @param scenarioHost               scenario callback interface.
     * @param listener               file transfer listener.
     * @param fileSet                a unique name of the file set to be transferred.
     * @param target                 target to which the file set is transferred.
     * @param allowRetry             whether the transfer may be retried after a timeout.
     * @param fileNames              names of the files to be transferred.
     * @param notifyBts              whether the BTS is told when the scenario is aborted.
     */
    public TechLogFileScenario3(BtsConnection connection,
                               ScenarioCallback scenarioHost,
                               FileTransferListener listener,
                               String fileSet,
                               String target,
                               boolean allowRetry,
                               List<String> fileNames, boolean notifyBts) {
        this(connection, scenarioHost, listener, fileSet, target, allowRetry, notifyBts);
        this.fileNames = fileNames;
    }

    /**
     * Creates the file transfer scenario.
     * 
     * @param connection             BTS connection.
     * @param scenarioHost               scenario callback interface.
     * @param listener               file transfer listener.
     * @param fileSet                a unique name of the file set to be transferred.
     * @param target                 target name to which the file set is transferred.
     * @param allowRetry             whether the transfer may be retried after a timeout.
     * @param fileNames              names of the files to be transferred.
     * @param notifyBts              whether the BTS is told when the scenario is aborted.
     * @param msgTarget              origin of the messages.
     */
    public TechLogFileScenario3(BtsConnection connection,
                               ScenarioCallback scenarioHost,
                               FileTransferListener listener,
                               String fileSet,
                               String target,
                               boolean allowRetry,
                               List<String> fileNames, boolean notifyBts,
                               MessageOrigin msgTarget) {
        this(connection, scenarioHost, listener, fileSet, target, allowRetry, fileNames, notifyBts);
        this.messageTarget = msgTarget;
    }

    /**
     * Starts the file transfer scenario.
     * 
     * @exception IllegalStateException scenario has already been started.
     */
    @Override
    public void start21() {
        if( started ) {
            throw new IllegalStateException(START_ERROR_TEXT);
        }

        started = true;
        active = true;
        skipMessage = true;
        transferring = false;
        stopping = false;
        final List sessions = new LinkedList();

        TechLogFileWorker worker = new TechLogFileWorker( this, sessions );
        worker.start();
    }

    /**
     * Stops the file transfer scenario immediately.
     * 
     */
    @Override
    public boolean abort()
    {
        if(stopping) {
            logger.debug( REPEATED_ABORT_LOG );
            return true;
        }

        logger.debug(ABORT_LOG);

        if (CoreAsset.isAbortDisabled()) {
            return true;
        }

        stopping = true;

        if(connection == null || listener == null) {
            logger.debug(MISSING_CONNECTION_LOG);
            return true;
        }

        try {
            	transferHandler.cancel();
        }
        catch (Exception e)  {
            logger.debug(CANCEL_ERROR_LOG, e);
        }

        int sId = getScenarioId();
        if( notifyBts) {
            // the BTS is only told once the first message has been passed
            if( !skipMessage ) connection.sendToBTS( new ScenarioIdMessage( sId ));
        }
        
        connection.interruptScenario( sId );
        connection.deleteScenario( sId );

        listener.transferAborted();

        WeakReference threadId = (WeakReference)threads.get( sId );

        if( threadId != null ) {
            FileTransferThread entry = (FileTransferThread)threadId.get();
            if( entry != null ) {
                stopWorker( entry, true, sId );
            }
        }

        if( timeoutListener != null ) {
            TimerService.getInstance().removeListener(timeoutListener);
        }
        
        return true;
    }

    private void setScenarioId( int sId ) {
        scenarioId = sId;
    }

    private int getScenarioId() {
        return scenarioId;
    }

    
    /**
     * Stops the given FileTransfer worker thread and waits for it to join. The thread is then removed from
     * the scenario thread list.
     *
     * @param entry thread to be stopped
     * @param sendCancelToBts flag passed to the thread when it is stopped.
     * @param scenarioId key of the thread in the scenario thread list.
     */
    final void stopWorker(FileTransferThread entry, boolean sendCancelToBts, int scenarioId) {
        try {
            if( entry != null ) {
                if( !entry.isStopped() ) {
                    entry.stopTransfer();
                }
                entry.terminate( sendCancelToBts );
                entry.join();
            }
        }
        catch (InterruptedException e) {
            logger.debug(JOIN_ERROR_LOG, e);
        }

        threads.remove( scenarioId );
    }  // stopWorker


    public void setJoinThreads(boolean joinThreads) {
        this.joinThreads = joinThreads;
    }


    public MessageOrigin getMessageTarget() {
        return messageTarget;
    }


    public void setMessageTarget(MessageOrigin messageTarget) {
        this.messageTarget = messageTarget;
    }



}

/*
 * Runs one scenario over a base station connection as a worker thread. run() arms a cancel timer,
 * then loops receiving messages for this scenario id and hands each one to dispatch(), which
 * routes it by class to the acknowledgement, control, result or file-transfer handler. The
 * handlers report progress, state, status and files to the ScenarioHandler, and the awaitingStart,
 * stopRequested, running and result fields carry state between them. sendRequest() blocks its
 * caller on lock until handleControlResult() calls wake(). A null message or any file-transfer
 * message clears running and ends the loop.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.Worker;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class BtsScenarioRunner2 
                 extends Worker 
{
    private final BtsConnection connection;
    private final int scenarioId;
    private final String scenarioName;
    private final int delayMillis;
    private final int options;
    private final ScenarioHandler listener;
    private final ScenarioSession session;

    /**
     * Stays true until handleControl() runs. handleFileTransfer() throws while it is true, and
     * handleControlResult() only records a result while it is true.
     */
    private boolean awaitingStart = true;
    /**
     * Loop condition of run(), cleared only by stop().
     */
    private boolean running = true;
    /**
     * Ack codes below this value are progress values. A code equal to it is the final
     * acknowledgement. Larger codes are ignored.
     */
    private static final int THRESHOLD = 100;
    /**
     * Set by handleControlResult(). The next handleControl() then stops the loop and deletes the
     * scenario.
     */
    private boolean stopRequested;

    private Logger log;
    private ActionListener timerListener = null;
    /**
     * Monitor used to hand off from wake() to a caller blocked in sendRequest().
     */
    private Object lock;
    /**
     * Written by handleControlResult() and returned by sendRequest(). It starts false, so a
     * request that gets no result returns false.
     */
    private boolean result = false;
    /**
     * Log texts indexed by position, built once by the static block.
     */
    static private final String encodedStrings[];
    
    static
    {
        String decodedStrings[] = new String[11];
        String encoded[] = { "", "", "", "", "", "", "", "", "", "", "" };
        char buffer[];
        int i;
        int max;
        
        // each string is XOR-ed with a repeating five-value key
        for (int encodedStringNumber = 0; encodedStringNumber < encoded.length; encodedStringNumber++)
        {
            buffer = encoded[encodedStringNumber].toCharArray();
            i = 0;
            max = buffer.length;
            
            // The key value is picked by position modulo 5. For example, character 7 gives 7 % 5 =
            // 2 and is XOR-ed with 79.
            do buffer[i] ^= i % 5 == 0? 123: i % 5 == 1? 21: i % 5 == 2? 79: i % 5 == 3? 89: 29; while(++i < max);
        
            // Interned, so equal texts share one instance.
            decodedStrings[encodedStringNumber] = new String(buffer).intern();
        }
        
        encodedStrings = decodedStrings;
    }
            
    public BtsScenarioRunner2(BtsConnection myBTS, ScenarioHandler myListener, int scenarioId,
                             String name, int tDelay, int options )
    {   
        super();

        this.log = Logger.getLogger( this.getClass()); 
        this.connection = myBTS;
        this.session = ScenarioSession.getInstance();		
        this.listener = myListener;
        this.scenarioId = scenarioId;     
        this.scenarioName = name;
        this.delayMillis = tDelay;
        this.options = options;
		
        stopRequested=false;

        lock = new Object();

        // Fires delayMillis after run() starts. While the loop is running it sends a cancel to the
        // station and, when ScenarioSession.state is zero, leaves the timer registered. Otherwise
        // it unregisters itself.
        timerListener = new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ev)
                            {
                                if ( running )
                                {
                                    sendCancel();
                                    if ( ScenarioSession.state == 0 )
                                        return;
                                }
                                TimerService.getInstance().cancel( timerListener );
                            } // actionPerformed
                        };  
																							      
    } // BtsScenarioRunner2
    
    public void run()
    {
    	  // The state is read once here. When it is non-zero, the loop ends after the first
    	  // message.
    	  int encodedStringNumber = ScenarioSession.state;
        log.debug( encodedStrings[1] );

        // Armed before the first receive. It is cancelled by handleControl() or by the final
        // acknowledgement in handleAck().
        TimerService.getInstance().schedule( timerListener, delayMillis );

        while ( running )
        {
            // Blocks until the connection yields a message for this scenario id. dispatch() treats
            // null as the end.
            BtsMessage btsMessage = connection.receiveFromBTS(scenarioId);
            dispatch(btsMessage);
            if ( encodedStringNumber != 0 )
            	break;
        } // while

        log.debug( encodedStrings[0] );

    } // run
    
    
    /**
     * Sends the named request, then waits until the station's result is processed. With a null
     * connection, it skips straight to the error log and returns result unchanged.
     */
    public boolean sendRequest( String requestName )
    {
        RequestMessage request;
        
        if ( connection != null )
        {
            request = new RequestMessage( scenarioId, requestName );		
            connection.sendToBTS(request);
						
            synchronized (lock)
            {
				try
				{
					// Woken by wake(), called from handleControlResult() on the run() thread. An
					// interrupt is only logged, and result is returned as it stands.
					lock.wait(); /* will wake when BTS sends a control message */
				}
				catch (InterruptedException ex)
				{
					log.error( ex );
				}// try
            }// sync
            // When the state is non-zero, the error below is logged as well before returning.
            if ( ScenarioSession.state == 0 )
                return result;
        } // if nonull
        
        log.error( encodedStrings[5] );
        
        return result;
    } // sendRequest
    
    
    /**
     * Its only caller is the timer listener, so it runs on the timer's thread.
     */
    private void sendCancel()
    {
        CancelMessage msg = new CancelMessage( scenarioId );
	    connection.sendToBTS(msg);
    } // sendCancel
    
    
    private void dispatch(BtsMessage btsMessage)
    {
    	int encodedStringNumber = ScenarioSession.state;
        // A null receive stops the loop after logging.
        if ( btsMessage == null )
        {
            log.error( encodedStrings[4] );
            stop();
            return;
        } // if
        
        // When the state is zero, each branch returns after its handler. Otherwise later checks
        // still run, and the unknown-type error and status 28 follow as well.
        if (btsMessage instanceof AckMessage)
        {
            handleAck(btsMessage);
            if ( encodedStringNumber == 0 )
                return;
        } // if
        if (btsMessage instanceof CoreAssetMessage)
        {
            handleControl(btsMessage);
            if ( encodedStringNumber == 0 )
                return;
        } // if
        if (btsMessage instanceof ScenarioResultMessage)
        {
            handleControlResult(btsMessage);
            if ( encodedStringNumber == 0 )
                return;
        } // if
        if (btsMessage instanceof FileTransferRequest)
        {
            handleFileTransfer(btsMessage);
            if ( encodedStringNumber == 0 )
                return;
        } // if
        
        // Reached for any message that is none of the four handled classes. The class name is
        // logged between two table entries.
        log.error( encodedStrings[2] + btsMessage.getClass() + encodedStrings[3]);
        listener.reportStatus(28);
        return;
        
    } // dispatch
    
    
    private void handleAck(BtsMessage btsMessage)
    {
        AckMessage ack = (AckMessage) btsMessage;	
        
        // For example, code 40 reports progress 40, code 100 reports progress 100 and also cancels
        // the timer, and code 150 does nothing.
        if (ack.getAssetCode()<THRESHOLD)
        {
            listener.progressChanged(ack.getAssetCode());
            if ( ScenarioSession.state == 0 )
                return;
        } // if
        if (ack.getAssetCode()==THRESHOLD)
        {
            // the final acknowledgement also stops the cancel timer
            listener.progressChanged(ack.getAssetCode());
            TimerService.getInstance().cancel( timerListener );
        } // if
    } // handleAck
    
    
    private void stop()
    {
        running = false;
    } // stop
    
    
    /**
     * The first control message marks the scenario as started, stops the cancel timer and
     * registers the scenario id with the session. It then either ends the run or replies with a
     * create request carrying the name and options.
     */
    private void handleControl(BtsMessage btsMessage)
    {
        CoreAssetMessage controlMsg;
        ScenarioCreateRequest response;
        
        // scenario has now been started, wait is no longer needed
        awaitingStart = false;
        TimerService.getInstance().cancel( timerListener );
        session.scenarioStarted( scenarioId );
        
        controlMsg = (CoreAssetMessage)btsMessage;
        
        listener.stateChanged( controlMsg.getAssetCode() );
            
        // True only if a result arrived before this control message. When the state is non-zero,
        // the create request below is still sent after the delete.
        if ( stopRequested )
        {
            stop();
            connection.deleteScenario(scenarioId);
            if ( ScenarioSession.state == 0 )
                return;
        } // if
        
        response = new ScenarioCreateRequest(scenarioId, scenarioName, options);
        connection.sendToBTS(response);
    } // handleControl
    
    
    /**
     * Clears running first, so the loop ends even if this method throws. The scenario is deleted
     * before the transfer type is examined.
     */
    private void handleFileTransfer(BtsMessage btsMessage)
    {
    	int encodedStringNumber = ScenarioSession.state;
        stop();		

        if (awaitingStart)
        {
            // Not caught in run(), so the exception leaves the worker thread.
            throw new IllegalStateException(encodedStrings[7]);
        } // if
        
        FileTransferRequest transferRequest = (FileTransferRequest) btsMessage;
        
        /* We can now delete the scenario */
        connection.deleteScenario(scenarioId);			
        
        // Type 34 downloads a file. Types 41 and 42 report statuses 5 and 8, and with a non-zero
        // state they fall through to the cases below. Any other type reports -1.
        switch (transferRequest.getType())
        {
            case 34:
                FileTransfer download = null;
                FileTransferInfo info = null;
                File file = null;
                try
                {
                    info = transferRequest.getTransferInfo();
                    
                    // Used when the request carries no info, or its name or type matches a table
                    // entry. The default copy is renamed to the scenario name, and no file list is
                    // sent back in this branch.
                    if ( info == null ||
                         (info.getName().equals(encodedStrings[10])) ||
                         (info.getType().equals(encodedStrings[9])))
                    {
                        // fall back to the default settings for this scenario
                        info = ScenarioFactory.copyDefaultSettings();
                        info.setName( scenarioName );
						
                        download = connection.getFileTransferFactory().createTransfer();
						
                        download.setInfo(info);
						
                        file = download.download();
                    }
                    else                            
                    {
                        download = connection.getFileTransferFactory().createTransfer();
	                		
                        download.setInfo(info);
						
                        file = download.download();
	                		
                        // Tells the station which file was fetched, by name.
                        connection.sendToBTS(new FileListMessage(
                                                scenarioId,
                                                new String[] {info.getName()}));
	                		
                    } // else
	            		
                } // try
                catch (Exception ex)
                {
                    // Any failure in creating or downloading is logged. file then stays null,
                    // which leads to status 7 below.
                    log.error(encodedStrings[8], ex);
                }// catch
		            
                // With a non-zero state, status 7 is reported even after a successful download.
                if ( file != null )
                {
                    listener.fileReceived( file );

                    if ( encodedStringNumber == 0)
                        return;
                } // if
                
                log.error(encodedStrings[6]);
                listener.reportStatus(7);
                return;
                
            case 41:                
	            	listener.reportStatus(5);
	            	if ( encodedStringNumber == 0)
	              	return;
	            	// falls through
	              
            case 42:
	            	listener.reportStatus(8);
	            	if ( encodedStringNumber == 0)
	              	return;
	            	// falls through
                
            default:
                listener.reportStatus(-1);
        } // case
	};
    
    
    /**
     * Once the scenario has started, it only releases the waiter and leaves result as it is.
     * Before that, it sets stopRequested and maps the code: 34 gives state 1 and true, 39 gives 2,
     * 40 gives 3, and anything else gives -1 and false. For example, code 39 with state zero
     * reports 2, sets false and wakes sendRequest(), which returns false.
     */
    private void handleControlResult(BtsMessage btsMessage)
    {
    	  int encodedStringNumber = ScenarioSession.state;
        ScenarioResultMessage controlResMsg;

        if (!awaitingStart)
        {
            wake();
            return;
        } // if
        
        controlResMsg = (ScenarioResultMessage) btsMessage;
        stopRequested = true;

        int resultCode = controlResMsg.getAssetCode();
        
        if (resultCode==34)
        {
            listener.stateChanged(1);
            result = true;
            if (encodedStringNumber == 0)
            {
                wake();
                return;
            }
        } // if
        if (resultCode==39)
        {
            listener.stateChanged(2);
            result = false;
            if (encodedStringNumber == 0)
            {
                wake();
                return;
            }
        } // if
        if (resultCode==40)
        {
            listener.stateChanged(3);
            result = false;
            if (encodedStringNumber == 0)
            {
                wake();
                return;
            }
        } // if
        
        // With a non-zero state, every code ends here, so result becomes false.
        listener.stateChanged(-1);
        result = false;
        wake();
    } // handleControlResult
    
    
    /**
     * notify() wakes one thread waiting on lock. The call must hold that monitor, which is why it
     * is inside synchronized.
     */
    private void wake()
    {
        synchronized (lock)
        {
            lock.notify();
        } // sync
    } // wake
    
    
} // BtsScenarioRunner2

/*
 * Runs one scenario on a BTS in the background. run() starts a periodic timer and loops receiving
 * messages for the scenario id, dispatching each by type until a handler clears the running flag.
 * startScenario() runs on another thread: it sends the start message and blocks on a shared lock
 * until a result-code message wakes it, then returns the success flag set by handleStatus. The
 * active and deleteWhenDone flags carry state between handlers, so an acknowledgement after a
 * result code stops the loop and deletes the scenario, while one without it sends a result message
 * back. Log texts come from a table decoded once when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage4;
import com.nokia.em.bts.coreasset.message.PingMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioRunner2 extends BackgroundTask
{
    private final BtsConnection connection;
    private final int scenarioId;
    private final String scenarioName;
    private final int intervalMs;
    private final int scenarioOption;
    private final BtsTestTarget callback;
    private final ScenarioHolder registry;
	/**
	 * Cleared by handleComplete; after that, file-transfer messages are accepted and result codes
	 * only wake the waiter.
	 */
	private boolean active = true;
	/**
	 * Loop condition for run(); it also tells the timer whether to ping or unregister itself.
	 */
	private boolean running = true;
	private static final int fullProgress = 100;
	/**
	 * Set by handleStatus so that a following acknowledgement deletes the scenario instead of
	 * sending a result message.
	 */
	private boolean deleteWhenDone;
	private Logger log;

	private ActionListener timerTask = null;
    /**
     * Monitor shared by startScenario, which waits on it, and wakeWaiter, which notifies it.
     */
    private Object lock;
	/**
	 * Written by the receiving thread before notify and read by startScenario after it wakes.
	 */
	private boolean succeeded = false;	

	public ScenarioRunner2(final BtsConnection connection, 
		BtsTestTarget ui, int id, final String scenarioName, 
		final int intervalMs, final int scenarioOption) {
		log = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.registry = ScenarioHolder.getInstance();
		this.callback = ui;
		this.scenarioId = id;
		this.scenarioName = scenarioName;
		this.intervalMs = intervalMs;
		this.scenarioOption = scenarioOption;
		this.deleteWhenDone = false;
		lock = new Object();
				
		// Fires every intervalMs: it pings the BTS while the loop runs and removes itself on the
		// first tick after stop().
		timerTask = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event){
				if ( running )
				{
					sendCancel();
				}
				else
				{
					TimerService.getInstance().removeListener( timerTask );				
				}
			}
		};
		
		
	}


	public void run() {
		log.debug(messages[3]);
        // Begin scenario timer
		TimerService.getInstance().addListener( timerTask, intervalMs );
		
		BtsMessage result;
	    while(running)
	    {
	        // Blocks for the next message addressed to this scenario id; a null result ends the
	        // loop through handleMessage.
	        result = connection.receiveFromBTS(scenarioId);
            handleMessage(result);
	    }
		
		log.debug(messages[4]);
				
	}
	
	/* Send ping message */
	private void sendCancel(){
		PingMessage msg = new PingMessage( scenarioId );
		connection.sendToBTS( msg );
		
	}
	
	private void handleMessage(BtsMessage message)
	{
	    if(message == null){
            log.error(messages[2]);
            stop();
            return;
        }
        
	    if (message instanceof ProgressMessage) {
            handleProgress(message);
        } else if (message instanceof AckMessage2) {
            handleComplete(message);
        } else if (message instanceof ResultCodeMessage) {
            handleStatus(message);
        } else if (message instanceof CoreAssetMessage4) {
            handleFileTransfer(message);
        } else {
            // Unknown message types are reported as error 28 but do not stop the loop.
            log.error(messages[1] + message.getClass() + messages[0]);
            callback.reportError(28);
        }
	}
	
	private void handleProgress( BtsMessage message)
	{
		ProgressMessage pmsg = (ProgressMessage)message;
		
		// Values below 100 are forwarded, exactly 100 also stops the pinging, and anything above
		// 100 is ignored.
		if( pmsg.getProgress() < fullProgress ){
			callback.reportProgress(pmsg.getProgress());
		}
		else if( pmsg.getProgress() == fullProgress ){
			callback.reportProgress( pmsg.getProgress() );
			// Scenario is complete
			TimerService.getInstance().removeListener( timerTask );
		}
				
	}
	
	private void handleComplete(BtsMessage message) {
        // Disable timer
        active = false;
        TimerService.getInstance().removeListener( timerTask );
		registry.remove(scenarioId);
		//Return ack.status value
		AckMessage2 msg = (AckMessage2) message;
		
		callback.reportResult( msg.getStatus() );

		// True only if a result code arrived before this acknowledgement.
		if ( deleteWhenDone ){
			// Stop receiving threads
			stop();
			//Sends delete scenario message to BTS
	        connection.deleteScenario(scenarioId);
		}
		else {
			/* Send scenario result to BTS */		
			ScenarioResultMessage2 pmsg = new ScenarioResultMessage2( scenarioId, scenarioName, scenarioOption );
			connection.sendToBTS( pmsg );
			
		}
        
    }

	private void stop()
    {
        running = false;
    }
	
	private void handleFileTransfer(BtsMessage message) {
        // Any file-transfer message ends the loop; if no acknowledgement has come yet, active is
        // still true and the exception propagates out of run().
        stop();
        if(active)
        {
            throw new IllegalStateException(messages[9]);
        }
        CoreAssetMessage4 fileTransfer = (CoreAssetMessage4) message;
        // The scenario is deleted on the BTS before the transfer type is examined, so error types
        // delete it too.
        connection.deleteScenario(scenarioId);

        if (fileTransfer.getType() == 34){
			File file = null;
            try {
                FileTransferRequest request = fileTransfer.getTransferInfo();

				// A missing request, or one whose file name or scenario name equals entry 5 or 6
				// of the decoded table, falls back to a new result-file request keyed by this
				// runner's scenario name.
				if ( request == null || request.getFileName().equals(messages[5]) ||
						request.getScenarioName().equals( messages[6]) ) {
					/* Request the result file by scenario name */
					FileTransferRequest filecopy = ScenarioFactoryImpl.createResultFileRequest();
					filecopy.setScenarioName( scenarioName );
					FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
					
					ft.setRequest( filecopy );
					file = ft.download();

				}
				else {
					FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
					ft.setRequest(request);
					file = ft.download();
					// Only the direct-download path sends the BTS a file list naming the fetched
					// file.
					connection.sendToBTS(new FileListMessage(scenarioId, new String[]{request.getFileName()}));
				}	
            } catch (Exception e) {
                // Any failure, including a null name reaching equals, is logged and leaves file
                // null, which is then reported as error 7.
                log.error(messages[8], e);
            }
			
			if ( file != null ){
				callback.reportResultFile( file );
			}
			else {
				log.error(messages[7]);
				callback.reportError(7);
			}
			return;
		}
			
		// Types other than 34 only produce an error report; for example, 41 becomes error 5.
		switch (fileTransfer.getType()) {
			case 41:
				callback.reportError(5);
				break;
			case 42:
				callback.reportError(8);
				break;
			default:
				callback.reportError(-1);
				break;
		}	
    }
	
	private void handleStatus(BtsMessage message) {
       // After the acknowledgement, a result code only releases startScenario and leaves succeeded
       // unchanged.
       if(!active)
       {
           wakeWaiter();
           return;
       }
        ResultCodeMessage msg = (ResultCodeMessage) message;
        // Makes the coming acknowledgement stop the loop and delete the scenario.
        deleteWhenDone = true;
		
		// Only code 34 counts as success; the callback receives 1, 2, 3 or -1.
		switch (msg.getResultCode()) {
			case 34:
				callback.reportResult( 1 );
				succeeded = true;
				break;
			case 39:
				callback.reportResult( 2 );
				succeeded = false;
				break;
			case 40:
				callback.reportResult( 3 );
				succeeded = false;
				break;
			default:
				callback.reportResult( -1 );
				succeeded = false;
				break;
				
		}
     
        wakeWaiter();
    }

	private void wakeWaiter()
    {
        synchronized(lock)
        {
            lock.notify();
        }
        
    }

	public boolean startScenario(java.lang.String scenario)
	{
		// Send scenario to BTS
		if (connection != null) {
			ScenarioStartMessage startMessage = new ScenarioStartMessage( scenarioId, scenario );
			connection.sendToBTS(startMessage);

			// Blocks until the receiving thread calls wakeWaiter; on interrupt the error is logged
			// and the current succeeded value is returned.
			synchronized (lock) {
				try {
					lock.wait();
				} catch (InterruptedException ex) {
					log.error( ex );
				}
			}
        } else {
            log.error(messages[10]);
        
        }
		
		// On a fresh runner with no connection this is false, because nothing is sent and
		// succeeded starts false.
		return succeeded;
	}
	
	private static final String[] encodedStrings = new String[]{"", "", "", "", "", "", "", "", "", "", ""};	
    /**
     * Decoded once during class initialisation; the handlers pick entries from this table by
     * position.
     */
    private static final String[] messages = decrypt(encodedStrings);
	
	/**
	 * Decodes each entry on its own with getEncodedText and interns the result, keeping the array
	 * order.
	 */
	private static String[] decrypt(final String[] encoded){
	    final String[] source = encoded;
	    final int i = source.length;
	    final String[] decoded = new String[i];
	    final int j = i;
	    for(int k = 0;k < j;k++)
	    {
	        final String str = source[k];
	        decoded[k] = new String(getEncodedText(str)).intern();
	    }
	    
	    return decoded;
	}	
		
	/**
	 * XORs each character with a key picked by its position, so the same input always gives the
	 * same output and applying it twice restores the input.
	 */
	private static char[] getEncodedText(String str)
	{
	    final char[] chars = str.toCharArray();
	    for(int index = 0; index < chars.length; index++)
	    {
	        chars[index] = (char)(chars[index] ^ getKey(index));
	    }
	    return chars;
	}	
	
	/**
	 * Keys repeat every five positions; for example, positions 0 and 5 get the same key.
	 */
	private static int getKey(int i)
    {
        int key;
        switch(i % 5)
        {
        case 0:
            key = 2;
            break;
        case 1:
            key = 37;
            break;
        case 2:
            key = 11;
            break;
        case 3:
            key = 116;
            break;
        default:
        	key = 43;
            break;
        }
        return key;
    }	
}

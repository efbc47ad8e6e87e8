/*
 * Runs one BTS test scenario as a concurrent task. run() arms a timeout timer, then loops
 * receiving messages for scenarioId and sends each to a handler by type until stop() clears
 * looping. sendRequest() is called on another thread: it sends a TestRequestMessage and blocks on
 * lock until handleOutcome calls wake(), then returns result. The pending, deletePending, result
 * and looping flags are shared between the two threads. They decide whether a start confirmation
 * creates or deletes the scenario, and when the final file-transfer message may fetch results and
 * report them to the StatusReporter.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BtsConfig;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage4;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.TestRequestMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.poseidon.util.concurrency.ConcurrentTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioRunner2 extends ConcurrentTask 
{
	private final ScenarioRegistry registry;
	private final StatusReporter handler;
	private final String name;
	/**
	 * interval is the constructor's timeout argument and is passed to TimerService as the timer
	 * interval.
	 */
	private final int slot, scenarioId, interval;
	private final BtsConnection connection;
	private Logger log;
    private ActionListener timerTask = null;
    private Object lock;
    /**
     * looping keeps run() receiving messages. pending stays true until a BtsConfig start
     * confirmation arrives. result is written by handleOutcome and returned by sendRequest.
     */
    private boolean result = false, looping = true, pending = true, deletePending;
    /**
     * Progress value that marks completion. handleProgress ignores values above it.
     */
    private static final int threshold = 100;
    
    public ScenarioRunner2(BtsConnection connection, StatusReporter handler, int scenarioId, String scenarioName, int timeout, int slot)
    {
	       log = Logger.getLogger(this.getClass());
	       this.connection=connection;
	       this.registry = ScenarioRegistry.getInstance();
	    
	    this.handler         = handler;
	    this.scenarioId      = scenarioId;
	    this.name      = scenarioName;
	    this.interval       = timeout;
	    this.slot         = slot;
	    
	    this.deletePending   = false;
	    this.lock            = new Object();
	    
	    // While the receive loop is still running, each firing sends a cancel for this scenario.
	    // After stop(), the next firing removes the timer instead.
	    this.timerTask = new ActionListener() 
	       {
	          @Override
		  public void actionPerformed(ActionEvent e)
		  {
		  	if (looping)
		  	{
		            sendCancel();
		        }
		        else    
		        {                       
		        	TimerService.getInstance().removeTimer (timerTask);
                }		
            }
          };
    }

	@Override
	public void run( ) 
	{
		log.debug(strings[1]);
		// The timer is armed before the first receive, so a BTS that never confirms the start gets
		// a cancel once the interval passes.
		TimerService.getInstance().addTimer(timerTask, interval);
        
		while (looping)
		{
			// Blocks for the next message addressed to this scenario. A null result ends the loop
			// through dispatchMessage.
			final Message message = connection.receiveFromBTS(scenarioId);
			dispatchMessage(message);
        } 
       
        log.debug(strings[2]);
    }

    /**
     * If the connection is null, it logs an error and returns the current result without waiting.
     */
    public boolean sendRequest (final String rfttest)
    {
		if (connection != null)
		{
            TestRequestMessage req = new TestRequestMessage(scenarioId, rfttest);
            connection.sendToBTS(req);
            
            // wait until the outcome message has been handled
            synchronized (lock)
		    {
		    	try
		    	{
		            // Released when wake() notifies the lock. If the thread is interrupted, the
		            // error is logged and result is returned as it stands.
		            lock.wait();
		        }
		        catch (InterruptedException e)
		        {
		        	log.error(e);
		        }
		    }
        }		
        else
        {
        	log.error(strings[0]);
        }
        return result;
    } 

    private void sendCancel()
    {
		CancelScenarioMessage cancel = new CancelScenarioMessage(scenarioId);
		connection.sendToBTS(cancel);
    }

    /*
     * Main message dispatch function, delegates processing 
     * of different messages to functions.
     */
    private void dispatchMessage(Message msg)
    { 
       if (msg == null) 
       {
          log.error(strings[4]);
          // Ending the loop lets run() return after its final log line.
          stop();
       }
       else if(msg instanceof ProgressMessage) 
       {
          handleProgress(msg);
       }
       else if(msg instanceof BtsConfig) 
       {
          handleStart(msg);
       }
       else if(msg instanceof CoreAssetStatusMessage) 
       {
          handleOutcome(msg);
       }
       else if(msg instanceof CoreAssetMessage4) 
       {
          handleFileTransfer(msg);
       }
       else 
       {
          // An unrecognised message reports completion code 28, but looping stays true, so
          // receiving continues.
          log.error(strings[5] + msg.getClass() + strings[3]);
          handler.reportCompletion(28);
       }
    }

    /*
     * Forward progress to the client
     */
    private void handleProgress (Message msg)
    {
    	ProgressMessage progressMsg = (ProgressMessage) msg;
        // For example, progress 50 is forwarded, 100 is forwarded and also stops the timeout
        // timer, and 150 matches neither branch and is dropped.
        if(progressMsg.getProgress()<threshold) 
        {
           handler.reportProgress(progressMsg.getProgress());
        }
        else if(progressMsg.getProgress() == threshold) 
        {
           // Scenario completed
           handler.reportProgress(progressMsg.getProgress());
           TimerService.getInstance().removeTimer (timerTask);
        }
     }

     /*
      * Handler for scenario start confirmation from system.
      */
    private void handleStart (Message msg) 
    {
    	// Once pending is cleared, later outcome messages only wake the requester, and
    	// handleFileTransfer no longer throws.
    	pending = false;
        // Scenario ok and properly started. Stopping timeout timer
        TimerService.getInstance().removeTimer(timerTask);
        registry.register(scenarioId);
        final BtsConfig response = (BtsConfig) msg;
        handler.reportStatus(response.getStatus());
        // deletePending is set when an outcome arrived before this confirmation. In that case the
        // loop ends and the scenario is deleted instead of created.
        if (deletePending) 
        {
        	stop();
            connection.deleteScenario(scenarioId);
            return;
        }   
        final CreateScenarioMessage createScenario = new CreateScenarioMessage (scenarioId,name, slot); 
        connection.sendToBTS(createScenario);
    }


    /*
     * Ends the receive loop.
     */
    private void stop() 
    {
        looping = false;
    }

    /*
     * this message is sent after scenario finished and is ready for file transfer.
     */
    private void handleFileTransfer (Message msg)
    {
    	// The loop ends whatever the status is. An exception thrown here, when no start
    	// confirmation came, propagates out of run().
    	stop();
        if (pending) 
        {
           throw new IllegalStateException(strings[8]);
        }    

        File results = null;
        final CoreAssetMessage4 m = (CoreAssetMessage4)msg;
        // The scenario is deleted on the BTS before its status is examined.
        connection.deleteScenario(scenarioId);
        if (m.getStatus() == 34) 
        {
            try 
            {
               final FileTransferInfo info = m.getTransferInfo();
               
               // If the message carries transfer info whose source and destination differ from the
               // stored strings, that info is used and a FileListMessage naming the source is sent
               // back. Otherwise a copy of the shared parameters from ScenarioFactory is used,
               // with its destination set to the scenario name.
               if (info != null && !info.getSource().equals(strings[7]) && !info.getDestination().equals(strings[6])) 
               {
                  final FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
                  transfer.setTransferInfo(info);
                  results = transfer.transfer();
                  connection.sendToBTS(new FileListMessage(scenarioId, new String [] { info.getSource() }));
               }
               else 
               {
            	   final FileTransferInfo modifiedInfo = ScenarioFactory.copySharedParams();
                   modifiedInfo.setDestination(name);
                   final FileTransfer modifiedTransfer = connection.getFileTransferFactory().createFileTransfer();
                   modifiedTransfer.setTransferInfo(modifiedInfo);
                   results = modifiedTransfer.transfer();
               }
            }
            catch (Exception ex)
            {
               // Any failure during the transfer leaves results null, so completion code 7 is
               // reported below.
               log.error(strings[10], ex);
            }

            if(results != null) 
            {
               handler.reportResults(results);
            }
            else 
            {
               log.error(strings[9]);
               handler.reportCompletion(7);
            }
            return;
        }

        // For statuses other than 34: 41 reports completion 5, 42 reports 8, and every other
        // status reports -1.
        switch (m.getStatus()) 
        {
           case 41: 
        	   handler.reportCompletion(5);
               break;

           case 42:
        	   handler.reportCompletion(8);
               break;

          default:
              handler.reportCompletion(-1);
        }
    }


    private void handleOutcome (Message msg)
    {
    	// After the start confirmation, an outcome only releases the waiting sendRequest and
    	// leaves result unchanged.
    	if(!pending) 
    	{
           wake();
        }
        else 
        {
        	// Before the start confirmation, the status is mapped: 34 reports status 1 and sets
        	// result true. 39 reports 2, 40 reports 3, and any other value reports -1, each with
        	// result false.
        	final CoreAssetStatusMessage finalOutcome = (CoreAssetStatusMessage)msg;
            
            // check on first status message recieved
            // set deleteScenario flag to remove scenario once the start confirmation arrives
            deletePending = true; 
            switch(finalOutcome.getStatus()) 
            {
               case 34:
            	   handler.reportStatus(1);
                   result = true;
                   break;
                case 39:
                  handler.reportStatus(2);
                  result = false;
                  break;
                case 40:
                	handler.reportStatus(3);
                	result = false;
                	break;
                default:
                	handler.reportStatus(-1);               
                	result = false;
                	break;
             }
             wake();
        }
    } 

    private void wake()
    {
	synchronized (lock) 
	{
		// notify requires holding the lock's monitor and wakes one thread waiting in sendRequest.
		lock.notify();
	}	
    }
    
    /**
     * Filled once at class load by the static block below and then only read, as log and exception
     * texts chosen by index.
     */
    private static final String[] strings;
    
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(final String encoded) {
        // decode works on a fresh char array. Character i is XORed with the key for position i mod
        // 5; for example, index 7 uses position 2, whose key is 103. The resulting string is
        // interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

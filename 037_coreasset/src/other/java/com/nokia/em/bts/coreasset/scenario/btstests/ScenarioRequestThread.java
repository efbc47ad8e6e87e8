/*
 * Runs one scenario request against a BTS connection on a worker thread. run registers a periodic
 * timer listener, then repeatedly receives messages for the scenario id and routes each by type to
 * handlers. The handlers report progress, state, errors and a fetched result file to the callback.
 * A caller thread uses sendScenario to send an abort message and block on a shared lock until a
 * result-code message wakes it. The fields active, cleanupPending, keepRunning and result are
 * shared between the receive loop, the timer listener and that caller; a ConfigEntry message
 * clears active, which changes how later result-code and transfer messages are handled.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.ConfigEntry;
import com.nokia.em.bts.coreasset.message.FileTransferMessage3;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioRequestThread extends WorkerThread
{
  private final BtsConnection connection;

  private final int scenarioId;
  private final AppConfig config;
  private final String fileName;
  private final ScenarioCallback2 callback;
  private final int intervalMs;
  private final int priority;

  /**
   * Cleared by handleStatus; while it is true, result codes are taken as the scenario outcome and
   * a transfer result is rejected.
   */
  private boolean active = true;
  /**
   * Read before each receive and on each timer tick; once false, the loop exits and the timer
   * listener unregisters itself on its next tick.
   */
  private boolean keepRunning = true;
  private final static int progressComplete = 100;

  /**
   * Set by handleResult while active, so that the later ConfigEntry deletes the scenario instead
   * of starting a file transfer.
   */
  private boolean cleanupPending;

  private Logger log = Logger.getLogger(getClass());

  private ActionListener timerTask = null;

  /**
   * Monitor that sendScenario waits on and wakeWaiter notifies.
   */
  private Object lock;
  /**
   * Value returned by sendScenario; only result code 34 sets it to true.
   */
  private boolean result = false;

  private final static String[] logMessages;

  static
  {
    // Messages are stored XOR-encoded with a repeating five-value key
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    logMessages = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      logMessages[n] = decode(encoded[n]);
    }
  }

  /**
   * Each character is XORed with a key chosen by its index modulo 5, so index 7 uses 7 % 5 = 2 and
   * key 46; the decoded string is interned.
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++)
    {
      int key;
      switch (n % 5)
      {
        case 0:
          key = 93;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 9;
          break;
        default:
          key = 112;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }

  public ScenarioRequestThread(BtsConnection connection, ScenarioCallback2 callback, int scenarioId, String fileName, int interval, int priority)
  {
    cleanupPending = false;

    this.callback = callback;
    lock = new Object();
    this.scenarioId = scenarioId;
    this.fileName = fileName;
    this.connection = connection;
    this.config = AppConfig.getInstance();
    this.intervalMs = interval;
    this.priority = priority;

    // On each tick it sends a cancel message while the loop still runs; the first tick after stop
    // removes this listener instead.
    timerTask = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (keepRunning) 
        {
          sendCancel();
        } else 
        {
          TimerService.getInstance().removeListener(timerTask);
          return;
        }
      }
    };
  }

  public void run()
  {
    log.debug(logMessages[5]);

    // Registered before the first receive, so cancel messages can go out while the loop is blocked
    // in receiveFromBTS.
    TimerService.getInstance().addListener(timerTask, intervalMs);
    // keepRunning is checked before every receive, including the first one
    boolean receive = true;

    // Alternates two passes: one only checks keepRunning, the next blocks for one message and
    // dispatches it, so a handler that calls stop ends the loop right after that message.
    do
    {
      if (receive) 
      {
        if (!keepRunning) 
        {
          log.debug(logMessages[6]);
          break;
        }
        receive = false;
      }
      else 
      {
        BtsMessage recv = connection.receiveFromBTS(scenarioId);
        dispatchMessage(recv);
        receive = true;
      }
    }
    while (true);
  }

  /**
   * Sends an abort message carrying findText and blocks until handleResult calls wakeWaiter, then
   * returns result; with no connection it logs and returns result as it stands, false unless code
   * 34 was seen.
   */
  public boolean sendScenario(String findText)
  {
    if (connection != null) 
    {
      AbortScenarioMessage msg = new AbortScenarioMessage(scenarioId, findText);
      connection.sendToBTS(msg);
      synchronized (lock) 
    	{
	      try 
	      {
	        lock.wait();
	      } 
	      catch (InterruptedException e) 
	      {
	        // After an interrupt the method goes on to return result as it stands.
	        log.error(e);
	      }
      	}
    } 
    else 
    {
      log.error(logMessages[10]);
    }
    return result;
  }

  private void sendCancel()
  {
    ScenarioCancelMessage msg = new ScenarioCancelMessage(scenarioId);
    connection.sendToBTS(msg);
  }

  /**
   * Tests the type in a fixed order: progress, status, result code, file transfer; the first match
   * handles it. An IllegalStateException from a handler propagates out of run. Any other type is
   * logged with its class and reported as error 28.
   */
  private void dispatchMessage(BtsMessage msg)
  {
    try 
    {
    	// A null message stops the loop after this pass without calling the callback.
    	if (msg == null) 
    	{
	      log.error(logMessages[8]);
	
	      stop();
	      return;
    	}
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }
    
    try 
    {
    	 if (msg instanceof ProgressMessage) 
  	    {
  	      handleProgress(msg);
        return;
  	    }
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }
    
    try 
    { 
      if (msg instanceof ConfigEntry) 
      {
        handleStatus(msg);
        return;
      }
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }

    	 
    try 
    { 
      if (msg instanceof ResultCodeMessage) 
      {
        handleResult(msg);
        return;
      }
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }

    try 
    { 
      if (msg instanceof FileTransferMessage3) 
      {
        handleTransferResult(msg);
        return;
      }
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }
    
    		  log.error(new StringBuilder(logMessages[7]).append(msg.getClass()).append(logMessages[9]).toString());
    		  callback.setError(28);
  }

  /**
   * Values below 100 are only reported; exactly 100 is reported and also removes the timer
   * listener so no further cancel messages are sent; values above 100 are ignored.
   */
  private void handleProgress(BtsMessage msg)
    throws IllegalStateException
  {
    ProgressMessage pm = (ProgressMessage)msg;

    try 
    {
    	if (pm.getProgress() < progressComplete) 
    	{
	      callback.setProgress(pm.getProgress());
        return;
    	}
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }
    
    try 
    {
    	if (pm.getProgress() == progressComplete) 
	    {
	      callback.setProgress(pm.getProgress());
	      TimerService.getInstance().removeListener(timerTask);
	    }
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }
    
  }

  /**
   * Marks the scenario inactive, stops the cancel timer and registers the scenario id in the app
   * config before passing the entry's state to the callback.
   */
  private void handleStatus(BtsMessage msg)
  {
    this.active = false;
    TimerService.getInstance().removeListener(timerTask);
    this.config.registerScenario(scenarioId);

    ConfigEntry entry = (ConfigEntry)msg;

    callback.setState(entry.getState());
    // If a result code arrived while active, the scenario is stopped and deleted; otherwise the
    // file transfer for fileName is requested at the given priority.
    if (cleanupPending) 
    {
      stop();
      connection.deleteScenario(scenarioId);
      return;
    }
    else
    {
    	FileTransferStartMessage ftsm = new FileTransferStartMessage(scenarioId, fileName, priority);
        connection.sendToBTS(ftsm);
    }  
  }

  private void stop()
  {
    keepRunning = false;
  }

  /**
   * Stops the loop first, then requires that a ConfigEntry has already made the scenario inactive;
   * if not, the IllegalStateException leaves run. The scenario is deleted on the BTS before the
   * transfer result is read.
   */
  private void handleTransferResult(BtsMessage msg)
  {
    stop();
    try 
    {
    	if (active) 
    	{
	      throw new IllegalStateException(logMessages[3]);
    	}
    } 
    catch (Exception e2)
    {
      throw e2;
    }
    
    FileTransferMessage3 rm = (FileTransferMessage3)msg;

    this.connection.deleteScenario(this.scenarioId);

    // Type 34 fetches the result file; 41 maps to error 5, 42 to error 8 and any other type to -1.
    if (rm.getMessageType() == 34) 
    {
        File resultFile = null;
          try
          {
          FileTransferInfo info = rm.getFileTransfer();
			// With no transfer info, or names matching certain logMessages entries, the factory
			// default transfer config is used with fileName as target; otherwise the given info is
			// fetched and a FileListMessage naming its source is sent afterwards.
			if ((info == null) || (info.getSourceName().equals(logMessages[4])) || (info.getTargetName().equals(logMessages[2]))) 
			{
			  info = ScenarioFactory2.getFileTransferConfig();
			  info.setTargetName(this.fileName);

			  FileTransfer ft = this.connection.getFileTransferFactory().createTransfer();
			  ft.setInfo(info);
			  resultFile = ft.fetch();
			} 
			else 
			{
			  FileTransfer ft = this.connection.getFileTransferFactory().createTransfer();
			  ft.setInfo(info);
			  resultFile = ft.fetch();
			  
			  this.connection.sendToBTS(new FileListMessage(this.scenarioId, new String[] { info.getSourceName() }));
			}
          }catch(Exception e){
        	  // A failed fetch is only logged, leaving resultFile null so that error 7 is reported
        	  // below.
        	  log.error(logMessages[1], e);
          }
			if (resultFile != null) {
			  callback.setResultFile(resultFile);
			} else {
			  log.error(logMessages[0]);
			  callback.setError(7);
			}
    }
    else
    {
        	switch(rm.getMessageType())
        	{
        		case 41:
        		 callback.setError(5);
        			break;
        		case 42:
        			callback.setError(8);
        			break;
        		default:
        			callback.setError(-1);
        	}
    }
  }

  /**
   * After a ConfigEntry, a result code only releases the waiting caller. While active, it marks
   * cleanup pending and maps code 34 to state 1 with result true, 39 to state 2, 40 to state 3 and
   * any other code to state -1, waking the waiter in each branch.
   */
  private void handleResult(BtsMessage msg)
  {
    if (!active) 
    {
      wakeWaiter();
      return;
    }
    ResultCodeMessage rm = (ResultCodeMessage)msg;
    this.cleanupPending = true;

    int code = rm.getCode();
    
    try 
    {
    	if (code == 34)
    	{
	      callback.setState(1);
	      this.result = true;
	      wakeWaiter();
	      return;
    	}
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }
    
    try 
    {
    	if (code == 39) 
	    {
	      callback.setState(2);
	      this.result = false;
	      wakeWaiter();
	      return;
	    }
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }
    
    try 
    {
    	if (code == 40) 
	    {
	      callback.setState(3);
	      this.result = false;
	      wakeWaiter();
	      return;
	    }
    } 
    catch (IllegalStateException e)
    {
      throw e;
    }
    
    callback.setState(-1);
    this.result = false;

    wakeWaiter();
  }

  /**
   * Wakes a single thread blocked in sendScenario.
   */
  private void wakeWaiter()
  {
    synchronized (lock) 
    {
      lock.notify();
    }
  }

}

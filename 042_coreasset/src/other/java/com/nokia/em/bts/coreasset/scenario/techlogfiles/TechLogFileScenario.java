/*
 * Holds the shared state and helpers for a scenario that talks to a BTS over a BtsConnection.
 * start hands the work to a ScenarioWorker, which calls the subclass's createWorker. Receives go
 * through awaitReceive, and replies go to handleResponse or processMessage, which report errors
 * through the handler. One lock object coordinates threads: awaitReceive and handleResponse notify
 * it, while a second awaitReceive caller and ScenarioWorker.finished wait on it for at most
 * WAIT_TIMEOUT. abort clears the connection state, the file transfer thread and the timeout
 * listener.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Base class for tech log file scenarios. Runs the scenario work in a background task
 * and handles the messages received from the BTS.
 */
public abstract class TechLogFileScenario implements Scenario {
   protected BtsConnection connection;
   protected ScenarioErrorHandler handler;
   protected ScenarioMonitor monitor;
   protected String description, label;
   /**
    * start refuses to run while started is true, and ScenarioWorker.finished resets it when the
    * work ends.
    */
   protected boolean started=false, paused;
   protected static final int DEFAULT_TIMEOUT=1250000;
   protected static final int MIN_COUNT=1;
   protected int retryCount=0, scenarioId;
   /**
    * Maps a scenario id, as an Integer, to a WeakReference to its FileTransferThread, as abort
    * reads it; the synchronized wrapper allows access from several threads.
    */
   protected Map workers=Collections.synchronizedMap(new HashMap());
   protected ActionListener timeoutListener=null, pollListener=null;
   protected boolean awaitingResponse;
   protected Logger log;
   protected List<String> entries;
   protected Object lock=new Object();
   /**
    * True while one thread is inside connection.receiveFromBTS; other callers of awaitReceive and
    * ScenarioWorker.finished wait on lock instead.
    */
   protected boolean receiving;
   /**
    * Serves both as the receive timeout passed to the connection and as the longest wait on lock,
    * in milliseconds.
    */
   protected static final int WAIT_TIMEOUT=30*1000;
   protected int pollInterval=10*1000;
   protected static final int LONG_TIMEOUT=2*60*1000;
   protected BtsMessage.Destination deviceType=BtsMessage.Destination.BTS;
   private static final String[] TEXTS={
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };

   // XOR-decodes an embedded text
   private static String decode(String p_text){
      char[] chars=p_text.toCharArray();
      for(int index=0;index<chars.length;index++){
         int key;
         switch(index%5){
            case 0:
               key=117;
               break;
            case 1:
               key=117;
               break;
            case 2:
               key=41;
               break;
            case 3:
               key=19;
               break;
            default:
               key=11;
               break;
         }
         chars[index]=(char)(chars[index]^key);
      }
      return new String(chars).intern();
   }

   /**
    * @return the result of the scenario work, run by the background task
    */
   protected abstract Object createWorker();

   @Override
   public abstract boolean isFinished();

   /**
    * Start the current scenario.
    * 
    * @see com.nokia.em.bts.coreasset.scenario.Scenario#start() start of the Scenario interface
    */
   @Override
   public void start(){
      if(started)
         throw new IllegalStateException(TEXTS[0]);
      ScenarioWorker worker=new ScenarioWorker(this);
      worker.start();
   }

   protected void setPollInterval(int p_interval){
      pollInterval=p_interval;
   }

   /**
    * Waits until the thread has started so that terminate reaches a running thread, then joins it.
    * The map entry is removed even when p_worker is null or the join is interrupted.
    */
   protected void stopWorker(FileTransferThread p_worker,boolean p_finished,int p_scenarioId){
      try {
         if(p_worker!=null){
            if(!p_worker.isStarted()){
               p_worker.waitForStart();
            }
            p_worker.terminate(p_finished);
            p_worker.join();
         }
      }
      catch(InterruptedException e) {
         log.debug(TEXTS[6],e);
      }
      workers.remove(Integer.valueOf(p_scenarioId));
   }

   /**
    * @param p_message message returned from BTS
    * @return true if the message is the awaited status response
    */
   protected boolean handleResponse(BtsMessage p_message){
      if(p_message==null){
         log.debug(TEXTS[8]);
         return false;
      }
      // Only a StatusMessage that arrives while awaitingResponse is set counts as the reply; it
      // wakes one waiter on lock, and any other non-null message sets error 28.
      if(p_message instanceof StatusMessage && awaitingResponse){
         synchronized(lock){
            lock.notify();
         }
         return true;
      }
      handler.setError(28);
      log.error(TEXTS[7]+p_message.getClass()+TEXTS[9]);
      return false;
   }
   
   /**
    * The poll timer is removed first so that polling does not run alongside the wait.
    */
   protected void awaitReceive(){
      if(pollListener!=null)
         TimerService.getInstance().removeListener(pollListener);
      // The first caller performs the receive itself and then wakes one waiter; a caller that
      // finds a receive running waits up to 30000 ms for it.
      if(!receiving){
         receiving=true;
         connection.receiveFromBTS(scenarioId,WAIT_TIMEOUT);
         synchronized(lock){
            lock.notify();
         }
         receiving=false;
      }
      else{
         synchronized (lock){
            try {
               lock.wait(WAIT_TIMEOUT);
            }
            catch(Exception e) {
               log.debug(TEXTS[5], e);
            }
         }
      }
   }
   
   /**
    * Abort the execution and destroy any data associated with the scenario in connection object.
    */
   protected void abort(){
      // The scenario is interrupted before its data is deleted. The worker is then looked up by
      // scenario id, and both the map entry and the weakly held thread may be null.
      connection.interruptScenario(scenarioId);
      connection.deleteScenario(scenarioId);
      handler.reset();
      WeakReference reference=(WeakReference)workers.get(Integer.valueOf(scenarioId));
      if(reference!=null){
         FileTransferThread worker=(FileTransferThread)(reference.get());
         if(worker!=null)
            stopWorker(worker,false,scenarioId);
      }
      if(timeoutListener!=null)
         TimerService.getInstance().removeListener(timeoutListener);
   }

   /**
    * Handle an unexpected BtsMessage by reporting the matching error.
    * 
    * @param p_message message to handle
    */
   protected void processMessage(BtsMessage p_message){
      // A null message is only logged. FailureMessage2 maps to error 68, and every other type maps
      // to error 28 with its class logged.
      if(p_message==null){
         log.debug(TEXTS[1]);
         return;
      }
      if(p_message instanceof FailureMessage2){
         handler.setError(68);
         log.debug(TEXTS[3]);
         return;
      }
      handler.setError(28);
      log.debug(TEXTS[2]+p_message.getClass()+TEXTS[4]);
   }
}

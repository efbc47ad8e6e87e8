/*
 * Runs one software update against a single base station. It connects itself if the caller gave no
 * connection, unpacks the tool package if it is an archive, starts a transfer-and-activation
 * scenario and blocks until a listener or a timeout wakes it. Events from the anonymous transfer
 * and software-management listeners update the shared waiting, completed and restarted flags and a
 * results object, and each event is also passed to the caller's SWUpdateListener. After activation
 * it can wait for the station to drop the link, then reconnect up to five times and give the new
 * connection back to the caller.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioTask;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementAdapter;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.ArgumentMap;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SWUpdateSingle extends ToolBase
{
   /**
    * Shared by three waits in turn (transfer, activation, disconnect): set true before each wait
    * and cleared by the listener that ends it, so a value still true after waking means a timeout
    * woke the thread.
    */
   boolean waiting                  = true;
   /**
    * Set by activationStatus so that an activation reported before the activation wait starts is
    * not waited for again.
    */
   boolean completed                = false;

   /**
    * Both are replaced on every resetTimeout, because a cancelled Timer cannot schedule new tasks.
    */
   private Timer timer              = new Timer();
   private TimeoutTask timeoutTask  = new TimeoutTask();

   private FileTransferListener transferListener;
   private ScenarioTask scenarioTask   = null;
   /**
    * Starts as a do-nothing adapter so execute can call it without null checks until setListener
    * replaces it.
    */
   SWUpdateListener listener           = new SWUpdateAdapter();

   /**
    * True only when activation reports status 1 or 2, and only then is the restart phase entered.
    */
   boolean restarted       = false;
   /**
    * Names of files reported by fileFailed; a later fileDone for the same name is treated as a
    * retry and only removes the entry.
    */
   List<String> pendingFiles = new ArrayList<String>();
   String siteId;

   public void setListener(SWUpdateListener _listener)
   {
      listener = _listener;
   }

   /**
    * Restores the three flags to their starting values so the instance can run again.
    */
   @Override
   protected void reset()
   {
      waiting = true;
      completed = false;
      restarted = false;
   }


   @Override
   public OperationResult execute(ConnectionInformation connInfo, OperationParams params, ArgumentMap arguments)
   {
      // Kept apart because connInfo is reassigned on reconnect; only a connection object passed in
      // by the caller receives the new connection.
      ConnectionInformation callerConnInfo = connInfo;

      applyArguments(arguments);

      siteId               = params.getSiteId();
      String host          = params.getHost();
      String pwd           = params.getPassword();

      Map<String, String> mapParams  = getConnectionParameters(arguments);
      SWUpdateResults results = new SWUpdateResults(siteId);

      boolean reset        = arguments.getBoolean(strings[21]);
      String toolPath      = arguments.getString(strings[12]);

      // Returns error code 3 before any connection is opened, so nothing needs to be cleaned up.
      if(toolPath == null)
      {
         AppLog.error(strings[14]);
         results.setMessage(strings[23]);
         results.setSuccess(false);
         results.setErrorCode(3);
         return results;
      }

      boolean waitForRestart = arguments.getBoolean(strings[18]);

      boolean disconnect = false;

      // Records that this call opened the connection; the flag is passed to disconnect at the end.
      if(connInfo == null)
      {
         connInfo = connect(siteId, host, pwd, mapParams);
         disconnect = true;
      }

      if(connInfo.isConnected())
      {
         BtsConnection connection = connInfo.getConnection();

         listener.connected(siteId);

         BtsConfiguration config = connInfo.getConfiguration();

         // Falls back to reading the configuration from the station when none is cached in the
         // connection info.
         if(config == null)
            config = readConfiguration(connection);

         results.setConfigurationInfo(describeConfiguration(config));

         File file = unpack(new File(toolPath));

         // Null means the archive could not be extracted or held no matching software file; this
         // ends the call with error code 16.
         if(file == null)
         {
            results.setSuccess(false);
            results.setErrorCode(16);
            results.setMessage(strings[26]);

            disconnect(connInfo, disconnect);

            listener.aborted();
            return results;
         }

         ScenarioFactory scFactory = new AntennaTiltScenario(connection);

         // The adapter object is also the monitor: each synchronized(this) inside it locks the
         // adapter itself, the same object execute waits on and TimeoutTask notifies.
         transferListener = new FileTransferAdapter()
         {
            public void progress(String fileName, float percent)
            {
               resetTimeout();
            }

            public void cancelled()
            {
               AppLog.info(transferStrings[10] + siteId);
               listener.transferCancelled(siteId);

               synchronized (this)
               {
                  results.setTransferSuccess(false);
                  results.setErrorCode(18);
                  results.setMessage(transferStrings[11]);
                  waiting = false;
                  this.notify();
               }
            }

            // Error code 17 marks a transfer failure, as it also does in failedWithMessage and
            // errorReported; a cancel uses 18.
            public void failed(int i)
            {
               String stringMsg = getErrorText(i);
               AppLog.error(transferStrings[12] + stringMsg + transferStrings[13] + siteId);

               listener.transferFailed(siteId, stringMsg);

               synchronized (this)
               {
                  results.setTransferSuccess(false);
                  results.setErrorCode(17);
                  results.setMessage(stringMsg);

                  waiting = false;
                  this.notify();
               }
            }

            // Logs and forwards the warning only; it neither changes results nor wakes the waiting
            // thread.
            public void warning(int i)
            {
               String stringMsg = getErrorText(i);
               AppLog.error(transferStrings[9] + stringMsg + transferStrings[8] + siteId);

               listener.transferWarning(siteId, stringMsg);
            }

            // A non-null message from the scenario takes priority over the text looked up for the
            // code.
            public void failedWithMessage(int i, String msg)
            {
               String stringMsg = getErrorText(i);
               AppLog.error(transferStrings[6] + stringMsg + transferStrings[7] + siteId);

               listener.transferFailed(siteId, msg != null ? msg : stringMsg);

               synchronized (this)
               {
                  results.setTransferSuccess(false);
                  results.setErrorCode(17);
                  results.setMessage(msg != null ? msg : stringMsg);
                  waiting = false;
                  this.notify();
               }
            }

            // Acts only when waiting is already false, that is after another event has already
            // ended the transfer wait; while the transfer is still running the report is ignored.
            public void errorReported(int i)
            {
               if(!waiting)
               {
                  String stringMsg = getErrorText(i);
                  AppLog.error(transferStrings[4] + stringMsg + transferStrings[3] + siteId);
                  listener.transferFailed(siteId, stringMsg);

                  synchronized (this)
                  {
                     results.setTransferSuccess(false);
                     results.setErrorCode(17);
                     results.setMessage(stringMsg);
                     waiting = false;
                     this.notify();
                  }
               }
            }

            // Wakes the waiter without touching the results, so the transfer result stays as the
            // other callbacks left it.
            public void completed(String s)
            {
               AppLog.info(transferStrings[5] + siteId);
               listener.transferCompleted(siteId);
               synchronized (this)
               {
                  waiting = false;
                  this.notify();
               }
            }

            public void fileDone(String fileName)
            {
               if(pendingFiles.contains(fileName))
                  pendingFiles.remove(fileName);
               else
               {
                  // The success check is case-insensitive: the name is uppercased and tested for a
                  // fixed substring.
                  String strippedFile = stripPrefix(fileName);
                  AppLog.info(transferStrings[2] + strippedFile);
                  results.setFileMatched(strippedFile.toUpperCase().indexOf(transferStrings[1]) >= 0);
                  // Each newly finished file counts as progress and starts a fresh twenty-minute
                  // timeout.
                  resetTimeout();
               }
            }

            public void fileFailed(String fileName)
            {
               AppLog.error(transferStrings[0] + stripPrefix(fileName));
               resetTimeout();
               // The name is kept so the later success of a retry of this file is not counted as a
               // new file.
               pendingFiles.add(fileName);
            }
         };

         SoftwareManagementAdapter smListener = new SoftwareManagementAdapter()
         {
               @Override
               public void activationStatus(int status)
               {
                  // Statuses 1 and 2 count as a successful activation that restarts the station;
                  // any other value is reported as unsuccessful.
                  if(status == 1 || status == 2)
                  {
                     AppLog.info(activationStrings[0] + siteId);
                     restarted = true;
                     listener.activationFinished(siteId, true);
                  }
                  else
                  {
                     AppLog.info(activationStrings[1] + siteId);
                     listener.activationFinished(siteId, false);
                  }

                  // Locks the adapter itself, the monitor that execute waits on for activation.
                  synchronized (this)
                  {
                     completed = true;
                     waiting = false;
                     this.notify();
                  }
               }
         };

         AppLog.info(strings[10] + siteId);

         // The timeout is armed before the scenario starts, so a scenario that never reports still
         // ends the wait.
         resetTimeout();

         // Taking the monitor before start means callbacks, which also lock transferListener,
         // cannot notify before wait has released it, so no wake-up is lost.
         synchronized(transferListener)
         {
            try
            {
               listener.transferStarted(siteId);

               scenarioTask = scFactory.createTask(transferListener, smListener, file.getAbsoluteFile(), reset);
               scenarioTask.start();
               transferListener.wait();
            }
            catch (Exception _e)
            {
            }

            // Stops the timer so a late TimeoutTask cannot fire after the wait has ended.
            timer.cancel();
            timeoutTask.cancel();

            // Still true here means the timeout task, not a listener, woke the thread: error code
            // 8.
            if(waiting)
            {
               AppLog.error(strings[20] + siteId);
               results.setTransferSuccess(false);
               results.setErrorCode(8);
               results.setMessage(strings[25]);
            }
         }

         if(results.hasTransferSucceeded())
            AppLog.info(strings[8] + siteId);

         // The activation phase runs only after a transfer event ended the wait and the results
         // still show success; waiting is set true again so activationStatus can clear it.
         if(!waiting && results.isSuccess())
         {
            waiting = true;

            synchronized(smListener)
            {
               if(!completed)
               {
                  try
                  {
                     // Waits at most activationTimeout milliseconds; if waiting is still true
                     // afterwards, only an error is logged and the results are left unchanged.
                     smListener.wait(activationTimeout);

                     if(waiting)
                        AppLog.error(strings[11] + siteId);
                  }
                  catch (Exception _e)
                  {
                  }
               }
            }
         }

         // If the station restarted but waitForRestart is off, nothing more is done and details
         // are not set.
         if(restarted)
         {
            if(waitForRestart)
            {
               // A disconnect after activation is taken as the sign that the station is
               // restarting.
               ConnectionInfoAdapter connListener = new ConnectionInfoAdapter()
               {
                  public void disconnected()
                  {
                     synchronized (this)
                     {
                        waiting = false;
                        this.notify();
                     }
                  }
               };

               connection.addConnectionInfoListener(connListener);

               waiting = true;

               AppLog.info(strings[22] + siteId);

               synchronized(connListener)
               {
                  try
                  {
                     // 5 × 60 × 1000 = 300,000 ms, so the station has five minutes to drop the
                     // link.
                     connListener.wait(5 *  60 * 1000);
                  }
                  catch (Exception _e)
                  {
                  }
               }

               // Removed so later disconnects on this connection no longer change the shared
               // waiting flag.
               connection.removeConnectionInfoListener(connListener);

               if(!waiting)
               {
                  listener.restartDetected(siteId);
                  results.setRestarted(true);

                  AppLog.info(strings[19] + siteId);

                  AppLog.info(strings[16] + siteId + strings[15]);

                  try
                  {
                     // 3 × 60 × 1000 = 180,000 ms pause to let the station come back up before
                     // reconnecting.
                     Thread.sleep(3 * 60 * 1000);
                  }
                  catch (Exception _e)
                  {
                  }

                  int numtry = 0;

                  // numtry is incremented after the comparison, so the loop continues while numtry
                  // is 0, 1, 2 and 3: five attempts in all, with no pause between them.
                  do
                  {
                     connInfo = connect(siteId, host, pwd, mapParams);
                  }
                  while(!connInfo.isConnected() && numtry++ < 4);

                  if(connInfo.isConnected())
                  {
                     AppLog.info(strings[13] + siteId);
                  }
                  else
                  {
                     AppLog.info(strings[17] + siteId);
                  }

                  // hand the new connection back to the caller's connection info
                  if(callerConnInfo != null)
                     callerConnInfo.setConnection(connInfo.getConnection());

                  // Called whether or not the reconnect succeeded; only the log line above tells
                  // the two cases apart.
                  listener.reconnected(siteId);
               }
               else
               {
                  // No disconnect within five minutes: error code 8 and the whole result marked
                  // unsuccessful.
                  AppLog.error(strings[7] + siteId);
                  results.setErrorCode(8);
                  results.setSuccess(false);
                  results.setDetails(strings[9]);
                  listener.restartTimedOut(siteId);
               }
            }
         }
         else
         {
            results.setDetails(strings[6]);
         }

         // After a reconnect connInfo holds the new connection, so that is the one passed to
         // disconnect.
         disconnect(connInfo, disconnect);
      }
      else
      {
         reportConnectionFailure(results, connInfo);
      }

      // The extraction directory is deleted on every path that reaches this point; the two early
      // returns above skip it.
      File tempDir = new File(strings[24]);
      if(tempDir.exists())
         FileUtils.delete(tempDir);

      return results;
   }

   /**
    * Wakes the transfer wait without clearing waiting, so execute reads the wake-up as a timeout.
    */
   private class TimeoutTask extends TimerTask
   {
      @Override
      public void run()
      {
         synchronized(transferListener)
         {
            transferListener.notify();
         }
      }
   }

   /**
    * Synchronized on the tool instance, so overlapping resets from listener threads do not
    * interleave the cancel and the replacement; 20 × 60 × 1000 = 1,200,000 ms of silence ends the
    * transfer wait.
    */
   final synchronized void resetTimeout()
   {
      timer.cancel();
      timeoutTask.cancel();

      timer = new Timer();
      timeoutTask = new TimeoutTask();

      timer.schedule(timeoutTask, 20 * 60 * 1000);
   }

   /**
    * Has an effect only after execute has created the scenario task.
    */
   public void cancel()
   {
      if(scenarioTask != null)
         scenarioTask.cancel();
   }

   final String stripPrefix(String _filename)
   {
      if(_filename.indexOf("") > -1)
         return _filename.substring(_filename.indexOf(""));
      if(_filename.indexOf("") > -1)
         return _filename.substring(_filename.indexOf(""));
      return _filename;
   }

   /**
    * Files without the archive suffix are returned unchanged; an archive is extracted into a
    * freshly cleared directory and searched for the software file, and null is returned on any
    * failure.
    */
   private File unpack(File f)
   {
      File outputdir;

      if(!f.getName().toLowerCase().endsWith(strings[5]))
         return f;

      outputdir = new File(strings[3]);

      if(outputdir.exists())
         FileUtils.delete(outputdir);

      // An existing directory is accepted even if mkdir reports failure.
      if( !outputdir.mkdir() && !outputdir.exists())
      {
         AppLog.error(strings[0]);
         Logger.getLogger(this.getClass()).error(strings[4]);
         return null;
      }

      try
      {
         FileUtils.extract(f, outputdir);
         return findSwFile(outputdir.listFiles());
      }
      catch (Exception _e)
      {
         AppLog.error(strings[1]);
         Logger.getLogger(this.getClass()).error(strings[2], _e);
         return null;
      }
   }

   /**
    * Searches depth first: a subdirectory is fully searched before later entries at the same
    * level, and the first file whose lowercased name contains the marker wins. Order follows
    * listFiles, which does not guarantee any order.
    */
   private File findSwFile(File[] _f)
   {
      for(File file : _f)
      {
         if(file.isDirectory())
         {
            File swFile = findSwFile(file.listFiles());
            if(swFile != null)
               return swFile;
         }
         else
         {
            if(file.getName().toLowerCase().contains(strings[28]))
               return file;
         }
      }
      return null;
   }

   @Override
   protected String getToolName()
   {
      return strings[27];
   }

   /**
    * Decoded once when the class loads; each array has its own five-number key.
    */
   private static final String[] strings = decode(new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", ""
   }, 68, 2, 56, 14, 76);

   private static final String[] transferStrings = decode(new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", ""
   }, 83, 49, 111, 70, 20);

   private static final String[] activationStrings = decode(new String[] {
         "", ""
   }, 67, 85, 75, 52, 71);

   // Reverses the XOR obfuscation of the message texts
   private static String[] decode(String[] encoded, int... key)
   {
      // Each output entry is built from the encoded entry at the same index, so the arrays keep
      // their length and indices.
      String[] decoded = new String[encoded.length];
      for(int i = 0; i < encoded.length; i++)
      {
         char[] chars = encoded[i].toCharArray();
         for(int pos = 0; pos < chars.length; pos++)
            chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
         // Interned so every use of a decoded text shares a single instance.
         decoded[i] = new String(chars).intern();
      }
      return decoded;
   }
}

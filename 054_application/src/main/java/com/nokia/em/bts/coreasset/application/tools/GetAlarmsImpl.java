/*
 * Fetches alarms from a list of sites by starting one worker thread per attempt, reusing
 * GetAlarmsSingle collectors, then writes a summary file and ends the JVM. get(ipFile, ...) reads
 * the address file and passes the list to get(list, ...). That method loops over the sites until
 * count, the number of unfinished sites, reaches zero. The launching loop and the workers share
 * the counters ongoing, count, connectedCount, successCount, reservedCount and loginFailedCount,
 * along with each BTSInformation's ongoing flag and retry count. A site is finished once its retry
 * count is zero after an attempt. The method then waits for running workers, writes the statistics
 * and calls System.exit.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.ToolImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * GetAlarmsImpl contains the implementation details for the functionality of
 * fetching alarms of a range of BTS's.
 */
public class GetAlarmsImpl extends ToolImpl implements GetAlarms
{
   @Override
   public String getName()
   {
      return "Alarm Fetching Tool";
   }

   @Override
   public String getVersion()
   {
      return "1.1";
   }

   @Override
   public String getFilePrefix()
   {
      return "GetAlarms";
   }

   @Override
   public String getResults()
   {
      // Reports how many sites had their alarms fetched successfully; the same line closes the
      // summary file.
      return new StringBuilder()
            .append("Got alarms    ")
            .append(successCount)
            .toString();
   }

   public GetAlarmsImpl(String logFileName, String reportDir)
   {
      super(logFileName, reportDir);
   }

   /**
    * Entry point that takes an address file. If reading fails, the error goes to the tool log and
    * to log4j, the writers are closed, and the call returns without a summary or a System.exit.
    */
   @Override
   public void get(String ipFile, int concurrent, int d, Map<String, String> credentials)
   {
      List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
      try
      {
         btsInformations = readIPAddresses(ipFile);
      }
      catch (Exception e)
      {
         logWriter.logError(new StringBuilder()
               .append("Cannot read IP address file ")
               .append(ipFile)
               .append(": ")
               .append(e)
               .toString());
         logWriter.closeWriters();

         Logger logger = Logger.getLogger(this.getClass());
         logger.error(new StringBuilder()
               .append("Cannot read IP address file ")
               .append(ipFile)
               .append(":").toString(), e);
         return;
      }

      // Any exception escaping the list-based run is logged and the writers are closed; a normal
      // run closes them itself and then exits the JVM.
      try
      {
         get(btsInformations, concurrent, d, credentials);
      }
      catch (Exception e)
      {
         logWriter.logError(new StringBuilder()
               .append("Unexpected error: ")
               .append(e)
               .toString());
         logWriter.closeWriters();

         Logger logger = Logger.getLogger(this.getClass());
         logger.error("Unexpected error:", e);
      }
   }

   @Override
   public void get(List<BTSInformation> btsInformations, int max, int d, Map<String, String> credentials)
   {
      if (max > 0)
      {
         maxConcurrentSites = max;
      }
      
      // d is the number of seconds each collector waits for alarms after requesting them; values
      // below 10 are raised, so 3 becomes 10.
      if (d < 10)
      {
         d = 10;
      }
      
      // A final copy is needed so the anonymous worker threads can read it.
      final int delay = d;
      
      maxConcurrentSites = 1;
      
      // count holds the sites not yet finished, including null entries until the first pass counts
      // them down.
      count = btsInformations.size();

      // Store all the GetAlarmsSingle objects here so that we can reuse them
      final List<GetAlarmsSingle> getters = new ArrayList<GetAlarmsSingle>();

      // Start time for the summary header.
      start = new Date();

      boolean firstPass = true;
      
      // Each pass walks the whole list again, so a site whose attempt failed with retries left is
      // launched again on a later pass.
      while (count > 0)
      {
         for (final BTSInformation btsInformation : btsInformations)
         {
            // Blocks while the concurrency limit is reached, or while every unfinished site
            // already has a worker, which would otherwise make the pass spin with nothing to
            // launch; with a limit of 1, any running worker blocks the next launch.
            while (count > 0 && (ongoing > maxConcurrentSites - 1 || ongoing == count)) // not synchronized, but harmless
            {
               try
               {
                  Thread.sleep(1000); // No need to burn too much CPU here
               }
               catch (Exception e)
               {
               }
            }
            if (btsInformation != null)
            {
               // Launches only if attempts remain and no worker is already on this site. The retry
               // count is used up before the thread starts, so a site with 3 retries gets attempts
               // with 2, 1 and 0 left.
               if (btsInformation.getRetryCount() > 0 && !btsInformation.isOngoing())
               {
                  ongoing++;
                  btsInformation.setOngoing(true);
                  btsInformation.setRetryCount(btsInformation.getRetryCount() - 1);

                  // Gain access to the list of GetAlarmsSingle objects
                  synchronized (getters)
                  {
                     new Thread()
                     {
                        @Override
                        public void run()
                        {
                           String address = btsInformation.getBTSAddress();
                           try
                           {
                              GetAlarmsSingle ga = null;

                              // Get an alarm collector that's not busy
                              for (GetAlarmsSingle g : getters)
                              {
                                 // Any idle collector qualifies; the loop keeps the last idle one
                                 // it meets.
                                 if (!g.isOngoing())
                                 {
                                    ga = g;
                                 }
                              }

                              // If nothing was found, add a new one
                              if (ga == null)
                              {
                                 // The list only grows, so idle collectors are reused across sites
                                 // instead of being recreated.
                                 ga = new GetAlarmsSingle();
                                 getters.add(ga);
                              }

                              GetAlarmsResults result = ga.getAlarms(
                                    logWriter,
                                    delay,
                                    address,
                                    btsInformation.getUserName(),
                                    btsInformation.getPassword(),
                                    credentials);

                              // Connecting ends retries for the site and counts it as connected;
                              // isOk decides whether it also counts as a success.
                              if (result.isConnected())
                              {
                                 btsInformation.setRetryCount(0);
                                 connectedCount++;

                                 if (result.isOk())
                                 {
                                    successCount++;
                                 }
                              }
                              else if (btsInformation.getRetryCount() == 0)
                              {
                                 // The final attempt failed: reserved sites and login failures get
                                 // their own counters, and any other failure is left to the
                                 // derived unreachable figure.
                                 if (result.isReserved())
                                 {
                                    reservedCount++;
                                 }
                                 else if (!result.isLoggedIn())
                                 {
                                    loginFailedCount++;
                                 }
                              }
                              else
                              {
                                 // Attempts remain: a login failure stops retries at once and is
                                 // counted, while other failures keep their remaining retries for
                                 // a later pass.
                                 if (!result.isLoggedIn())
                                 {
                                    btsInformation.setRetryCount(0);

                                    loginFailedCount++;
                                 }
                              }
                           }
                           catch (Exception e)
                           {
                              // An exception in the worker is logged, then falls through to the
                              // cleanup below so the slot is released and the site can still
                              // finish.
                              logWriter.logError(new StringBuilder()
                                    .append("Unexpected error during a connection to ")
                                    .append(address)
                                    .append(": ")
                                    .append(e)
                                    .toString());

                              Logger logger = Logger.getLogger(this.getClass());
                              logger.fatal(new StringBuilder()
                                    .append("Unexpected error during a connection to ")
                                    .append(address)
                                    .toString(), e);
                           }

                           // Cleanup runs after every attempt; count drops only when no retries
                           // remain, which is what lets the outer loop end.
                           ongoing--;
                           btsInformation.setOngoing(false);

                           if (btsInformation.getRetryCount() == 0)
                           {
                              count--;
                           }
                        }
                     }.start();
                  }         // Release access to the list of GetAlarmsSingle objects
               }
            }
            else if (firstPass)
            {
               // Null entries are treated as finished, once, so that count can reach zero.
               count--;
            }
         }
         // Null entries are counted down only during the first pass.
         firstPass = false;
      }

      // Waits for the last workers so that all counters are final before the summary is built.
      while (ongoing > 0) // not synchronized, but harmless at the end
      {
         try
         {
            Thread.sleep(1000);
         }
         catch (Exception e)
         {
         }
      }

      end = new Date();
      
      // Gather some statistics and save to a file
      StringBuilder sb = new StringBuilder();

      sb.append(new StringBuilder()
        .append("Started ")
        .append(start)
        .append(LF)
        .toString());

      sb.append(new StringBuilder()
        .append("Ended ")
        .append(end)
        .append(LF)
        .append(LF)
        .toString());

      sb.append(new StringBuilder()
        .append("Total sites   ")
        .append(btsInformations.size())
        .append(LF)
        .toString());

      sb.append(new StringBuilder()
        .append("Connected     ")
        .append(connectedCount)
        .append(LF)
        .toString());

      sb.append(new StringBuilder()
        .append("Reserved      ")
        .append(reservedCount)
        .append(LF)
        .toString());

      sb.append(new StringBuilder()
        .append("Login failed  ")
        .append(loginFailedCount)
        .append(LF)
        .toString());

      // Unreachable is derived rather than counted: with 10 sites, 6 connected, 1 login failure
      // and 1 reserved, it reports 2; null entries land here too.
      sb.append(new StringBuilder()
        .append("Unreachable   ")
        .append(btsInformations.size()
        - connectedCount
        - loginFailedCount
        - reservedCount)
        .append(LF)
        .toString());

      sb.append(getResults());

      try
      {
         // The summary goes into summaryDir, which is created if absent, under a name like
         // GetAlarmsSummary_<date>.txt; the false argument overwrites any existing file.
         String dir = summaryDir != null ?
            summaryDir + FS :
            "";

         if (!new File(dir).exists())
         {
            new File(dir).mkdirs();
         }

         PrintWriter out = new PrintWriter(new BufferedWriter(
            new FileWriter(new File(new StringBuilder()
               .append(dir)
               .append(getFilePrefix())
               .append("Summary_")
               .append(DATE_FORMAT.format(new Date()))
               .append(".txt")
               .toString()), false)));

         out.print(sb.toString());
         out.close();
      }
      catch (Exception e)
      {
         // A failed summary write is logged but does not change the exit status.
         logWriter.logInfo("Failed to create results file.");

         Logger logger = Logger.getLogger(this.getClass());
         logger.error("Failed to save results file", e);
      }

      logWriter.logInfo("Operations finished.");

      // Closes the writers, then exits the JVM with status 0 if any site succeeded and 1
      // otherwise, so callers never get control back.
      logWriter.closeWriters();
      
      // Signal error
      System.exit(successCount > 0 ? 0 : 1);
   }
}

package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.AlarmObservation;
import com.nokia.em.bts.rp.master.message.AlarmStatusRequest;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * GetAlarmsSingle contains the implementation details for the functionality of
 * fetching the alarms of a single BTS.
 * 
 * Most of the implementation is done during the call for .getAlarms(...) since
 * it is called many times for a single refTool.
 */
public class GetAlarmsSingle extends ToolBase
{
   /**
    * Platform line separator, so the alarm files use the local line endings.
    */
   private static final String LF = System.getProperty("line.separator");
   
   public GetAlarmsSingle()
   {
   }
   
   /**
    * Gets alarms from a single BTS.
    * 
    * @param   lw          the LogWriter to use to log messages to
    * @param   delay       the time in seconds to wait for alarms to be
    *                      received before disconnecting from the BTS
    * @param   btsAddress  the IP address of the BTS from which to get the
    *                      alarms
    * @param   username    the username to use for login
    * @param   password    the password to use for login
    * @param   credentials used to access element manager
    * 
    * @return  the results of the operation in a GetAlarmsResults object
    */
   public GetAlarmsResults getAlarms(final LogWriter lw,
         int                          delay,
         String                       btsAddress,
         String                       username,
         String                       password,
         Map<String, String>          credentials)
   {
      // Marks the collector busy so GetAlarmsImpl will not hand it to another site while this
      // fetch runs.
      ongoing = true;
      logWriter = lw;
      
      GetAlarmsResults result = new GetAlarmsResults();
      
      // Filled by the notification listener from connection callbacks and read only after
      // unsubscribing.
      final List<AlarmObservation> alarmList =
         new ArrayList<AlarmObservation>();

      ConnectionInformation connectionInfo =
         connect(btsAddress,
            username,
            password,
            credentials);

      BTSConnection connection = connectionInfo.getConnection();

      // The result keeps its default connected state on this branch, so it still counts as
      // connected even if saving the file fails.
      if (connectionInfo.isConnected())
      {
         // Create the notification listener for alarms
         BTSNotificationListener notifListener = new BTSNotificationListener()
         {
            @Override
            public void btsNotificationReceived(BTSMessage btsMessage)
            {
               if (btsMessage instanceof AlarmObservation)
               {
                  AlarmObservation alarm = (AlarmObservation)btsMessage;
                  
                  alarmList.add(alarm);
                  
                  logWriter.logInfo(
                     new StringBuilder()
                        .append("Alarm received: ")
                        .append(alarm.getAlarmDetail())
                        .toString());
               }
            }
         };
         
         // Subscribe to alarms and request an alarm dump
         connection.subscribeNotification(notifListener);

         connection.sendToBTS(new AlarmStatusRequest(
            connection.createScenario()));

         // Wait for alarms to arrive
         try
         {
            // delay is in seconds. For example, 10 gives a 10 000 ms wait before unsubscribing and
            // writing the file.
            Thread.sleep(delay * 1000);
         }
         catch (Exception e)
         {
         }

         // Unsubscribe from notifications
         connection.unsubscribeNotification(notifListener);
         
         // Put all the alarm information into a StringBuilder
         StringBuilder sb = new StringBuilder();
         
         sb.append(new StringBuilder()
            .append("<Alarms>")
            .append(LF)
            .toString());

         for (AlarmObservation alarm : alarmList)
         {
            sb.append(new StringBuilder()
               .append(alarm.getCodedMessage())
               .append(LF)
               .toString());
         }

         sb.append("</Alarms>");
         
         // Save the alarm file
         try
         {
            // Written to the working directory as Alarms_<address>.xml, overwriting any earlier
            // file for the same address.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(
               new File(new StringBuilder()
                  .append("Alarms_")
                  .append(btsAddress)
                  .append(".xml")
                  .toString()))));

            out.print(sb.toString());
            out.close();

            logWriter.logInfo(new StringBuilder()
               .append("Successfully got alarms from ")
               .append(btsAddress)
               .toString());
         }
         catch (Exception e)
         {
            logWriter.logError(new StringBuilder()
               .append("Failed to get alarms from ")
               .append(btsAddress)
               .toString());

            Logger logger = Logger.getLogger(this.getClass());
            logger.fatal("Failed to save alarms file", e);
         }

         // Disconnect and that's it!
         connection.disconnect();
      }
      else
      {
         result.setConnected(false);
         
         if (connectionInfo.isReserved())
         {
            result.setReserved(true);
            
            logWriter.logError(
               new StringBuilder()
                  .append("Connection already reserved in ")
                  .append(btsAddress)
                  .toString());
         }
         else
         {
            // Logged in but not connected is reported as a plain connect failure, and loggedIn
            // stays at its default.
            if (connectionInfo.isLoggedIn())
            {
               logWriter.logError(
                  new StringBuilder()
                     .append("Cannot connect to ")
                     .append(btsAddress)
                     .toString());
            }
            else
            {
               logWriter.logError(
                  new StringBuilder()
                     .append("Login failed to ")
                     .append(btsAddress)
                     .toString());
               
               result.setLoggedIn(false);
            }
         }
      }
      
      // Cleared on every return path, making this collector available for reuse.
      ongoing = false;
      connectionInfo.setConnection(null);
      
      return result;
   }
}

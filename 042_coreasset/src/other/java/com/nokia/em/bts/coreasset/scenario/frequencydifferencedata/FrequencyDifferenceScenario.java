/*
 * Asks the BTS side for a version number over a BtsConnection and reports the result to a
 * FrequencyDifferenceListener. When CoreAssetState reports it is running, the class instead reads
 * a previously stored version from a file. start launches FrequencyDifferenceTask, which creates a
 * scenario id, calls run with it, and on finishing deletes the id and clears running. A valid
 * reply is also stored with the FrequencyDifferenceSaver for this scenario's name so that a later
 * snapshot can write it out. The cancelled flag and scenarioId link cancel to the background run.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.IntValueMessage;
import com.nokia.em.bts.coreasset.message.VersionRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;

public class FrequencyDifferenceScenario implements Scenario
{
   /**
    * Cleared by FrequencyDifferenceTask.onFinished, which is why it is package-private; while it
    * is true, start throws.
    */
   boolean running = false;

   BtsConnection connection;

   private FrequencyDifferenceListener listener;

   private Logger logger;

   private BtsMessage.Destination destination = BtsMessage.Destination.BTS;

   /**
    * A value of -1 means there is no sub id and selects the VersionRequestMessage constructor
    * without one.
    */
   private int subId = -1;

   /**
    * An empty name marks an unnamed scenario. The name picks the saver instance and the stored
    * file name.
    */
   private String name = "";

   /**
    * Set by cancel and reset by start; run checks it after the reply wait so that a cancelled run
    * calls no listener method.
    */
   private boolean cancelled;

   /**
    * Holds -1 until run is entered; cancel interrupts whatever id is stored here.
    */
   private int scenarioId = -1;

   private static String[] strings;

   public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceListener listener)
   {
      this.connection = connection;
      this.listener = listener;
      logger = Logger.getLogger(this.getClass());
   }

   public FrequencyDifferenceScenario(BtsConnection connection,
         FrequencyDifferenceListener listener, final BtsMessage.Destination newDestination)
   {
      this(connection, listener);
      destination = newDestination;
   }

   public FrequencyDifferenceScenario(BtsConnection connection,
         FrequencyDifferenceListener listener, final BtsMessage.Destination newDestination, int newSubId,
         String newName)
   {
      // Chains through the other constructors so the logger and destination are set before subId
      // and name.
      this(connection, listener, newDestination);
      subId = newSubId;
      name = newName;
   }

   // Decodes the class's string constants.
   static
   {
      String[] table = new String[11];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int next = -1;
      decode: while (true)
      {
         int step = next;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int remaining = length;
         char[] buffer = chars;
         int phase;
         if (length <= 1)
         {
            phase = 0;
         }
         else
         {
            phase = 1;
         }
         while (true)
         {
            if (phase == 0)
            {
               char[] work = buffer;
               int at = pos;
               while (true)
               {
                  char ch = work[at];
                  int key;
                  // The key cycles with the character position modulo 5, so position 9 uses the
                  // default key.
                  switch (pos % 5)
                  {
                     case 0:
                        key = 75;
                        break;
                     case 1:
                        key = 46;
                        break;
                     case 2:
                        key = 118;
                        break;
                     case 3:
                        key = 47;
                        break;
                     default:
                        key = 88;
                        break;
                  }
                  work[at] = (char) (ch ^ key);
                  pos++;
                  if ((remaining = remaining) != 0)
                  {
                     break;
                  }
                  work = buffer;
                  at = remaining;
               }
               phase = 1;
               continue;
            }
            if ((remaining = remaining) <= pos)
            {
               String decoded = new String(buffer).intern();
               int end = remaining;
               // The step value orders the passes: the default branch fills slot 0, steps 0 to 8
               // fill slots 1 to 9, and step 9 fills slot 10 and publishes the table to strings.
               switch (step)
               {
                  case 0:
                     target[index] = decoded;
                     target = table;
                     index = 2;
                     encoded = "";
                     next = 1;
                     continue decode;
                  case 1:
                     target[index] = decoded;
                     target = table;
                     index = 3;
                     encoded = "";
                     next = 2;
                     continue decode;
                  case 2:
                     target[index] = decoded;
                     target = table;
                     index = 4;
                     encoded = "";
                     next = 3;
                     continue decode;
                  case 3:
                     target[index] = decoded;
                     target = table;
                     index = 5;
                     encoded = "";
                     next = 4;
                     continue decode;
                  case 4:
                     target[index] = decoded;
                     target = table;
                     index = 6;
                     encoded = "";
                     next = 5;
                     continue decode;
                  case 5:
                     target[index] = decoded;
                     target = table;
                     index = 7;
                     encoded = "";
                     next = 6;
                     continue decode;
                  case 6:
                     target[index] = decoded;
                     target = table;
                     index = 8;
                     encoded = "";
                     next = 7;
                     continue decode;
                  case 7:
                     target[index] = decoded;
                     target = table;
                     index = 9;
                     encoded = "";
                     next = 8;
                     continue decode;
                  case 8:
                     target[index] = decoded;
                     target = table;
                     index = 10;
                     encoded = "";
                     next = 9;
                     continue decode;
                  case 9:
                     target[index] = decoded;
                     strings = table;
                     break decode;
                  default:
                     target[index] = decoded;
                     target = table;
                     index = 1;
                     encoded = "";
                     next = 0;
                     continue decode;
               }
            }
            phase = 0;
         }
      }
   }

   @Override
   public void start()
   {
      // The flag is cleared only when the task finishes, so a second start before that point
      // throws.
      if (running)
      {
         throw new IllegalStateException(strings[10]);
      }

      running = true;
      // Clears a cancel left over from an earlier run, since no other code resets the flag.
      cancelled = false;

      BackgroundTask task = new FrequencyDifferenceTask(this);
      task.start();
   }

   /**
    * Called on the background thread by FrequencyDifferenceTask with a freshly created id; the
    * returned Boolean becomes the task's result.
    */
   public Object run(final int newScenarioId)
   {
      // Stored first so that a cancel arriving during the wait below interrupts this id.
      this.scenarioId = newScenarioId;

      if (CoreAssetState.isRunning())
      {
         // Nothing is sent on this path, and run returns true whatever restoreState reports to the
         // listener.
         restoreState();
         return true;
      }
      else
      {
         VersionRequestMessage request = null;

         if (subId == -1)
         {
            request = new VersionRequestMessage(scenarioId, this.destination);
         }
         else
         {
            request = new VersionRequestMessage(scenarioId, this.destination, subId);
         }
         connection.sendToBTS(request);
         // Waits on the same id the request carried, with a limit of 60000 in the connection's
         // time unit.
         BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

         // Checked before the reply is examined, so a cancelled run returns false without calling
         // the listener.
         if (cancelled)
            return false;

         if (response instanceof IntValueMessage)
         {
            IntValueMessage msg = (IntValueMessage) response;
            if (msg.isValid())
            {
               logger.debug(strings[2]);
               int statusCode = msg.getValue();
               // Stores the value with the saver for this name, which a later snapshot then writes
               // to its file.
               FrequencyDifferenceSaver.getInstance(this.name).setVersion(statusCode);
               listener.onSuccess(statusCode);
               return true;
            }
            else
            {
               logger.debug(strings[1]);
               listener.onFailure();
               return false;
            }
         }
         else if (response instanceof FailureMessage2)
         {
            logger.debug(strings[3]);
            // A failure reply becomes a rejection with the fixed code 68, which is separate from
            // the onFailure used for invalid or unrecognised replies.
            listener.onRejected(68);
            return false;
         }
         else
         {
            // Any other reply, including null, ends in onFailure.
            logger.debug(strings[0]);
            listener.onFailure();
            return false;
         }
      }
   }

   /**
    * Builds the file name the same way as FrequencyDifferenceSaver.getFileName: slot 9 when
    * unnamed, otherwise slot 6 plus the name with spaces removed. The file is placed under the
    * base URL's file path and the slot 8 folder, with slot 5 appended.
    */
   private void restoreState()
   {
      String fileName =
         name.isEmpty() ? strings[9]
            : strings[6] + name.replace(" ", "");

      String filePatch =
         CoreAssetState.getBaseUrl().getFile() + CoreAssetState.FILE_SEPARATOR + strings[8]
            + CoreAssetState.FILE_SEPARATOR + fileName + strings[5];

      File fileToOpen = new File(filePatch);
      // A missing file means there is no stored version, so the listener gets onFailure and
      // nothing is read.
      if (!fileToOpen.exists())
      {
         logger.debug(strings[7]);
         listener.onFailure();
         return;
      }
      BufferedReader bufferedReader = null;
      try
      {
         bufferedReader = new BufferedReader(new FileReader(fileToOpen));
         // Only the first line is read, and the reader is closed before parsing, so a parse error
         // does not leave it open.
         String line = bufferedReader.readLine();
         bufferedReader.close();
         // A null line, as from an empty file, skips onSuccess and ends in onFailure.
         if (line != null)
         {
            int statusCode = Integer.parseInt(line);
            listener.onSuccess(statusCode);
            // onSuccess alone is reported only when
            // FrequencyDifferenceDataScenario.sequenceCounter is 0; otherwise onFailure follows
            // it. For a file holding 42, a counter of 0 gives onSuccess(42), and a counter of 3
            // gives onSuccess(42) followed by onFailure.
            if (FrequencyDifferenceDataScenario.sequenceCounter == 0)
            {
               return;
            }
         }
         listener.onFailure();
      }
      catch (Exception exc)
      {
         // Reached on a non-numeric line, where Integer.parseInt throws NumberFormatException, or
         // on a read error; both end in onFailure.
         logger.debug(strings[4]);
         listener.onFailure();
      }
   }

   @Override
   public boolean cancel()
   {
      // The flag is set before the interrupt so that the woken run sees it and returns false. If
      // run has not yet stored an id, the interrupt is sent for -1.
      cancelled = true;
      connection.interruptScenario(scenarioId);
      return true;
   }

   public BtsMessage.Destination getDestination()
   {
      return this.destination;
   }

   public void setDestination(BtsMessage.Destination newDestination)
   {
      this.destination = newDestination;
   }
}

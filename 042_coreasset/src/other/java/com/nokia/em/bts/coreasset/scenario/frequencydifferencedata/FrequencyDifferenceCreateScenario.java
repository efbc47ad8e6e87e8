/*
 * Sends one create request over a BtsConnection in the background and reports the outcome to a
 * FrequencyDifferenceListener. start marks the scenario running and hands off to
 * FrequencyDifferenceCreateTask, whose runTask calls execute and whose onFinished clears the
 * running flag, so that flag is state the two classes share. execute chooses exactly one listener
 * callback per attempt: onDone on a successful status reply and onError on every other path. Log
 * and exception texts come from the static strings table, which the class initializer fills before
 * any instance exists.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CreateRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class FrequencyDifferenceCreateScenario implements Scenario
{

   /**
    * Set by start and cleared by FrequencyDifferenceCreateTask.onFinished; it is package-private
    * so the task can reset it. While it is true, a second start call throws.
    */
   boolean running = false;

   /**
    * Package-private so the task can reach the connection when it finishes.
    */
   BtsConnection connection;

   private FrequencyDifferenceListener listener;

   private Logger logger;

   /**
    * Defaults to BTS and is copied into every CreateRequestMessage that execute builds; the
    * three-argument constructor or setDestination can replace it between runs.
    */
   private BtsMessage.Destination destination = BtsMessage.Destination.BTS;

   private static String[] strings;

   public FrequencyDifferenceCreateScenario(BtsConnection connection,
         FrequencyDifferenceListener listener)
   {
      this.connection = connection;
      this.listener = listener;
      logger = Logger.getLogger(this.getClass());
   }

   public FrequencyDifferenceCreateScenario(BtsConnection connection,
         FrequencyDifferenceListener listener, BtsMessage.Destination newDestination)
   {
      // Chains to the two-argument constructor so the logger is set up before the default
      // destination is replaced.
      this(connection, listener);
      this.destination = newDestination;
   }

   // Decodes the class's string constants.
   static
   {
      String[] table = new String[6];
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
                  // The key cycles with the character position modulo 5, so position 7 uses the
                  // case 2 key.
                  switch (pos % 5)
                  {
                     case 0:
                        key = 22;
                        break;
                     case 1:
                        key = 47;
                        break;
                     case 2:
                        key = 106;
                        break;
                     case 3:
                        key = 43;
                        break;
                     default:
                        key = 63;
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
               // The step value orders the passes: the first pass (step -1, the default branch)
               // fills slot 0, steps 0 to 3 fill slots 1 to 4, and step 4 fills slot 5 and
               // publishes the table to strings.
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
      // The flag is cleared only when the background task finishes, so a start made before that
      // point fails instead of overlapping the earlier run.
      if (running)
      {
         throw new IllegalStateException(strings[4]);
      }

      running = true;

      // execute runs on the task's thread, not the caller's, and start returns as soon as the task
      // is launched.
      BackgroundTask task = new FrequencyDifferenceCreateTask(this);
      task.start();
   }

   @Override
   public boolean cancel()
   {
      logger.debug(strings[5]);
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

   /**
    * Returns a Boolean, autoboxed into Object, which the task hands back as its runTask result.
    */
   protected Object execute()
   {
      // When the core asset state is running, nothing is sent: the listener gets error code 85 and
      // the method still returns true.
      if (CoreAssetState.isRunning())
      {
         logger.debug(strings[1]);
         listener.onError(85);
         return true;
      }
      // A fresh scenario id ties the request to its reply, because receiveFromBTS waits on that
      // same id.
      int scenarioId = connection.createScenario();
      CreateRequestMessage request = new CreateRequestMessage(scenarioId, this.destination);
      connection.sendToBTS(request);
      BtsMessage response = connection.receiveFromBTS(scenarioId);

      // A null reply or any non-status reply fails this instanceof test and falls through to error
      // code 28 below.
      if (response instanceof StatusMessage)
      {
         StatusMessage msg = (StatusMessage) response;
         if (msg.isSuccessful())
         {
            logger.debug(strings[3]);
            listener.onDone();
            return true;
         }
         else
         {
            logger.debug(strings[2]);
            // Passes the reply's own error code through unchanged, unlike the fixed codes 85 and
            // 28 used on the other error paths.
            listener.onError(msg.getErrorCode());
            return false;
         }
      }
      logger.debug(strings[0]);
      listener.onError(28);

      return false;
   }
}

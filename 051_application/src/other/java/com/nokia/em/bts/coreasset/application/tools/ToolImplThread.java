/*
 * Runs one attempt for one target on its own thread. It takes an idle worker from the owner's
 * shared list, or creates one, calls that worker, then records the outcome in the owner's counters
 * and in the target's attempt count. ToolImpl.execute raises runningCount, marks the target in
 * progress and bumps its attempt count before starting this thread. run lowers runningCount,
 * clears the in-progress mark, and lowers pendingCount once the target has no attempts left, which
 * lets execute's loops finish.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.poseidon.util.Arguments;

import java.util.Iterator;

import org.apache.log4j.Logger;

/** Runs one attempt of a tool against a single target. */
class ToolImplThread extends Thread
{
   final ToolImpl owner;
   private final BtsInformation btsInformation;
   private final TiltSession connectionInfo;
   private final Arguments args;
   private static final String[] logMessages;

   static
   {
      String[] table = new String[3];
      table[0] = decode("");
      table[1] = decode("");
      table[2] = decode("");
      logMessages = table;
   }

   /** Reverses the XOR encoding of a string literal; each character's key depends on its position. */
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();
      int pos = 0;
      do
      {
         int key;
         switch (pos % 5)
         {
            case 0:
               key = 61;
               break;
            case 1:
               key = 87;
               break;
            case 2:
               key = 67;
               break;
            case 3:
               key = 79;
               break;
            default:
               key = 79;
               break;
         }
         // Each character is XORed with a key chosen by its position modulo 5, so applying the
         // same keys again gives the input back.
         chars[pos] = (char)(chars[pos] ^ key);
         pos++;
      }
      while (pos < chars.length);
      return new String(chars).intern();
   }

   ToolImplThread(ToolImpl owner, BtsInformation btsInformation, TiltSession connectionInfo, Arguments args)
   {
      this.owner = owner;
      this.btsInformation = btsInformation;
      this.connectionInfo = connectionInfo;
      this.args = args;
   }

   @Override
   public void run()
   {
      ToolBase worker = null;
      String targetName = btsInformation.a();

      try
      {
         // Reuse the last idle worker, or create a new one
         synchronized (owner.workers)
         {
            // The loop does not break, so the last worker whose g() is false is the one chosen.
            Iterator<ToolBase> workerIt = owner.workers.iterator();
            while (workerIt.hasNext())
            {
               ToolBase w = workerIt.next();
               if (!w.g())
               {
                  worker = w;
               }
            }
            if (worker == null)
            {
               worker = owner.createWorker();
               owner.workers.add(worker);
            }
            else
            {
               // Only a reused worker is flagged here, while the list lock is still held; a new
               // worker from createWorker is added unchanged.
               worker.a(true);
            }
         }

         Logger.getLogger(getClass()).debug(logMessages[2] + btsInformation.a());
         worker.k(btsInformation.a());

         // Delegate work to the worker
         OperationResult result = worker.a(connectionInfo, btsInformation, args);

         Logger.getLogger(getClass()).debug(logMessages[0] + btsInformation.a());
         worker.a(false);
         worker.j();

         // Setting the attempt count to maxAttempts stops execute from dispatching this target
         // again, and the decrement of pendingCount below fires.
         if (result.a() && result.b())
         {
            // Mark the target as done
            btsInformation.a(owner.maxAttempts);
            owner.skipCount++;
            applyResult(result);
         }
         else if (btsInformation.e() >= owner.maxAttempts)
         {
            // No attempts left
            if (result.c())
            {
               owner.retryCount++;
            }
            else if (!result.b())
            {
               owner.failCount++;
            }
            applyResult(result);
         }
         else if (!result.b())
         {
            // Attempts left, but this result ends the target
            btsInformation.a(owner.maxAttempts);
            owner.failCount++;
            applyResult(result);
         }
      }
      catch (Exception e)
      {
         worker.a(false);
         worker.a(connectionInfo, true);
         worker.j();
         AppLogger.a(logMessages[1] + targetName, e);
         if (btsInformation.e() >= owner.maxAttempts)
         {
            // With two or more targets, limitCount gives 1; with a single target, it gives 7.
            owner.exitCode = owner.limitCount(7);
         }
      }

      // This runs on every path and frees a slot in execute's wait loop.
      synchronized (owner.workerLock)
      {
         owner.runningCount--;
         owner.workerLock.notifyAll();
      }

      btsInformation.a(false);

      // With maxAttempts 3, pendingCount drops only after the third attempt, or earlier when a
      // branch above forced the count to 3.
      if (btsInformation.e() >= owner.maxAttempts)
      {
         synchronized (owner.activeLock)
         {
            owner.pendingCount--;
            owner.activeLock.notifyAll();
         }
      }
   }

   private void applyResult(OperationResult result)
   {
      owner.handleResult(result);
      // A nonzero code such as 5 becomes exitCode 5 for a single target, or 1 when the run has
      // several targets.
      if (result.g() != 0)
      {
         owner.exitCode = owner.limitCount(result.g());
      }
   }
}

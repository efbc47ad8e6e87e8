/*
 * Runs a list of child operations one at a time, starting each one only after the previous one
 * completes, with pause and resume between steps. run registers the macro as ongoing and starts
 * the first child. operationCompleted removes the finished child, updates progress and error, and
 * then starts the next child or, on an error or when none remain, drops the rest and completes the
 * macro.
 */
package com.nokia.em.bts.trs.model.macrorecorder;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.Iterator;
import java.util.List;

public class MacroOperation extends ModelGroupOperationImpl
{
   /**
    * Pausing only stops the next child from starting; a child that is already running goes on to
    * completion.
    */
   private boolean myIsPaused;

   public MacroOperation(ModelGroupImpl theModelGroup,
         List<? extends ModelOperationImpl> theOperations)
   {
      super(theModelGroup, null, theOperations);

      myProgress.setPredictable(true);
   }

   public void pause()
   {
      if (isRunning())
      {
         myIsPaused = true;
      }
   }

   public void resume()
   {
      if (isRunning() && myIsPaused)
      {
         myIsPaused = false;
         // Needed because operationCompleted skips startNextOperation while paused, so nothing
         // else restarts the chain.
         startNextOperation();
      }
   }

   public void operationCompleted(PProgressEvent theEvent)
   {
      ModelOperationImpl operation = (ModelOperationImpl)((ModelProgressEvent)theEvent).getModelOperation();
      removeChildOperation(operation);

      myProgress.setCurrent(getCurrentProgress());

      updateError(operation.getError());

      // The first failing child ends the whole macro, and the children not yet run are discarded.
      if (!isSuccessful() || getNumChildOperations() == 0)
      {
         removeChildOperations();
         processCompletion();
      }
      else
      {
         fireOperationUpdated();
         if (!myIsPaused)
         {
            startNextOperation();
         }
      }
   }

   public void run()
   {
      myLogger.debug("Operation Started: " + this.getClass().getName());

      myIsRunning = true;
      getModelGroup().getModelRootImpl().addOngoingOperation(this);

      startNextOperation();
   }

   private void startNextOperation()
   {
      if (getNumChildOperations() > 0)
      {
         // The next child is always at the head, because each finished child is removed in
         // operationCompleted.
         ModelOperationImpl nextOperation = getChildOperations().get(0);
         // Stops a running child from being started again, for example when pause and resume both
         // come while that child is still running.
         if (!nextOperation.isRunning())
         {
            nextOperation.run();
         }
      }
   }

   private void removeChildOperations()
   {
      if (getNumChildOperations() > 0)
      {
         // remove all operations from the list
         List ops = getChildOperations();
         Iterator i = ops.iterator();
         while (i.hasNext())
         {
            ModelOperationImpl operation = (ModelOperationImpl)i.next();
            removeChildOperation(operation);
         }
      }
   }
}

/*
 * Sends several RamlOperations as one communication Operation and distributes the result back to
 * them. run numbers each child's managed object by position, builds one RamlCmd from them, or from
 * a test message string if one is set, and registers itself as ongoing before sending. The group
 * listens to the children's progress and to its own communication operation. On completion it
 * moves to the Swing thread, passes the shared Operation to every child so each takes its own
 * response and error, and then folds in the overall error. run may be called only once.
 */
package com.nokia.em.bts.trs.model.xoh;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SaveChangesOperation;
import com.nokia.em.bts.trs.xoh.RamlCmd;
import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class RamlGroupOperationImpl extends ModelGroupOperationImpl implements SaveChangesOperation
{
   private RamlCmd           myCommand;
   /**
    * When non-empty, this text is sent instead of the managed objects, and the raw response is
    * stored on the group rather than given to the children.
    */
   private String            myTestRamlMessage;
   private List<RamlOperation> myRamlOperations;
   
   public RamlGroupOperationImpl(ModelGroupImpl modelGroup, List<RamlOperation> ops)
   {
      this(modelGroup, ops, OperationExecutionOrder.UNDEFINED);
   }
   
   public RamlGroupOperationImpl(ModelGroupImpl modelGroup, List<RamlOperation> ops, OperationExecutionOrder order)
   {
      super(modelGroup, null, order);
      myRamlOperations = ops;
      
      for (RamlOperation operation : myRamlOperations)
      {
         // Listening to each child lets their operationCompleted errors reach this group's error.
         operation.addProgressListener(this);
      }
      myProgress.setPredictable(false);
   }
   
   public List<RamlOperation> getRamlOperations()
   {
      return myRamlOperations;
   }
   
   public String getTestRamlMessage()
   {
      return myTestRamlMessage;
   }
   
   public void setTestRamlMessage(String message)
   {
      myTestRamlMessage = message;
   }
   
   public void stateChanged(int state, Operation oper)
   {
      // In STATE_SENDING, the group progress text takes the text of the first operation; this runs on
      // the Swing thread.
      if (state == Operation.STATE_SENDING)
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               // Relies on there being at least one child operation.
               myProgress.setOperation(myRamlOperations.get(0).getProgress().getOperation());
            }
         });
      }
      
      super.stateChanged(state, oper);
   }
   
   public void completed(final Operation oper)
   {
      // Returns at once; the children are processed later on the event thread.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            processRamlOperations(oper);
         }
      });
   }
   
   public void operationCompleted(PProgressEvent progress)
   {
      updateError(((ModelProgressEvent) progress).getError());
   }
   
   public void run()
   {
      // Single use: a second run throws.
      if (isRunning() || isCompleted())
      {
         throw new Error("Could not run operation. It is already running or completed: "
               + this.getClass().getName());
      }
      
      List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
      
      for (int i = 0; i < myRamlOperations.size(); ++i)
      {
         RAMLManagedObject mo = myRamlOperations.get(i).getRamlManagedObject();
         // Overwrites the "1" set by each RamlOperation constructor, so three children are
         // numbered "1", "2", "3". RamlOperation.findError matches exception sequence numbers
         // against this attribute.
         mo.setAttribute("sequenceNo", Integer.toString(i + 1));
         mos.add(mo);
      }
      
      // The managed objects are still numbered, but they are not sent when a test message is
      // present.
      if (null != myTestRamlMessage && 0 < myTestRamlMessage.length())
      {
         myCommand = new RamlCmd(myTestRamlMessage);
      }
      else
      {
         myCommand = new RamlCmd(mos);
      }
      
      myCommOper = new Operation();
      myCommOper.setCommand(myCommand);
      myCommOper.setStackClass(XohComm.class);
      myCommOper.setPriority(getPriority());
      
      myLogger.debug("Operation Started: " + this.getClass().getName());
      
      // Registered before sending, so findOngoingOperation can find the group while it is in
      // flight.
      myIsRunning = true;
      getModelGroup().getModelRootImpl().addOngoingOperation(this);
      
      myCommOper.addProgressListener(this);
      getModelGroup().getModelRootImpl().getCommunication().send(myCommOper);
   }
   
   public RamlCmd getRamlCommand()
   {
      return myCommand;
   }
   
   public void destroy()
   {
      if (!myRamlOperations.isEmpty())
      {
         myRamlOperations.clear();
         myRamlOperations = null;
      }
      
      myCommand.destroy();
      myCommand = null;
      
      super.destroy();
   }
   
   private void processRamlOperations(Operation oper)
   {
      if (null == myTestRamlMessage || 0 == myTestRamlMessage.length())
      {
         for (RamlOperation ramlOper : myRamlOperations)
         {
            // Running on the event thread, each child processes the shared Operation inline, so
            // findResponse's removal of matched items keeps later children from taking the same
            // response.
            ramlOper.completed(oper);
            fireOperationUpdated();
         }
      }
      else
      {
         // Test mode keeps the unparsed response for the caller.
         myResponse = oper.getResponse();
      }
      
      // Runs after the children, so the group error also reflects the shared communication error.
      updateError(oper.getError()); // Update global error
      processCompletion();
   }
}

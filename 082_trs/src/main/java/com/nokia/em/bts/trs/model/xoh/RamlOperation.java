/*
 * Wraps a single managed object as a model operation with its own communication Operation, whose
 * RamlCmd holds just that object as sequence number 1. The progress text comes from an I18n bundle
 * keyed by a description tag. completed can be driven by its own send or by RamlGroupOperationImpl
 * passing a shared Operation. It ensures processing runs on the Swing event thread, then picks
 * this operation's response out of the response list and prefers an error matched to its own
 * object over the overall error.
 */
package com.nokia.em.bts.trs.model.xoh;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.xoh.RamlCmd;
import com.nokia.em.bts.trs.xoh.RamlMoException;
import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.bts.trs.xoh.XohException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class RamlOperation extends ModelOperationImpl
{
   RAMLManagedObject          myRamlManagedObject;
   
   public RamlOperation(ModelGroupImpl modelGroup, Object objectId, int operationType,
                         RAMLManagedObject mo, String descriptionTag)
   {
      super(modelGroup, objectId, operationType);
      myRamlManagedObject = mo;
      
      // The bundle is looked up for the runtime class, so subclasses resolve tags from their own
      // bundle.
      String descr = I18n.getI18n().getBundle(getClass()).getString(descriptionTag);
      getProgress().setOperation(descr);
      
      List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
      // Set on the caller's object itself; a group later renumbers it.
      myRamlManagedObject.setAttribute("sequenceNo", Integer.toString(1));
      mos.add(myRamlManagedObject);
      myCommOper = new Operation();
      // The command is built now, but no priority is set here, unlike the group's run.
      myCommOper.setCommand(new RamlCmd(mos));
      myCommOper.setStackClass(XohComm.class);
   }
   
   public RamlOperation(ModelGroupImpl modelGroup, Object objectId, int operationType,
         RAMLManagedObject mo, String descriptionTag, OperationExecutionOrder order)
   {
      super(modelGroup, objectId, operationType, order);
      myRamlManagedObject = mo;

      String descr = I18n.getI18n().getBundle(getClass()).getString(descriptionTag);
      getProgress().setOperation(descr);

      List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
      myRamlManagedObject.setAttribute("sequenceNo", Integer.toString(1));
      mos.add(myRamlManagedObject);
      myCommOper = new Operation();
      myCommOper.setCommand(new RamlCmd(mos));
      myCommOper.setStackClass(XohComm.class);
   }
   
   public void completed(final Operation oper)
   {
      // When already on the event thread, as when a group calls it, processing runs inline;
      // otherwise it is posted.
      if (!SwingUtilities.isEventDispatchThread())
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               processRamlOperations(oper);
            }
         });
      else
         processRamlOperations(oper);
   }
   
   public RAMLManagedObject getRamlManagedObject()
   {
      return myRamlManagedObject;
   }

   private RAMLManagedObject findResponse(List<?> responses)
   {
      // Takes the first response with equal distName and operation and removes it from the shared
      // list, so two children with the same pair receive successive matches.
      for (RAMLManagedObject mo : (List<RAMLManagedObject>) responses)
      {
         if (mo.getDistName().equals(myRamlManagedObject.getDistName()))
         {
            if (mo.getOperation().equals(myRamlManagedObject.getOperation()))
            {
               responses.remove(mo);
               
               return mo;
            }
         }
      }
      
      return null;
   }
   
   private List<RAMLManagedObject> findQueryResponses(List<?> responses)
   {
      List<RAMLManagedObject> queryResponses = new ArrayList<RAMLManagedObject>();
      
      for (RAMLManagedObject mo : (List<RAMLManagedObject>) responses)
      {
         // Every "query" response is kept regardless of distName, and none are removed.
         if (mo.getOperation().equals("query"))
         {
            queryResponses.add(mo);
         }
      }
      
      return queryResponses;
   }
   
   private RamlMoException findError(XohException error)
   {
      for (RamlMoException exception : error.getRamlManagedObjectsExceptions())
      {
         String moSequenceNo = Integer.toString(exception.getSequenceNumber());
         String thisSequenceNo = myRamlManagedObject.getAttribute("sequenceNo");
         // The distName is compared with myObjectId, the id given to the constructor, not the
         // managed object's name. Exception sequence 2 matches only the child numbered "2".
         if (exception.getDistName().equals(myObjectId) && moSequenceNo.equals(thisSequenceNo))
         {
            return exception;
         }
      }
      
      return null;
   }
   
   private void processRamlOperations(Operation oper)
   {
      // An absent or empty response list leaves the response unset.
      if (oper.getResponse() instanceof List && 
            0 < ((List) oper.getResponse()).size())
      {
         // Type 1 takes all query responses; other types take the single matched object, which may
         // be null.
         if (1 == getOperationType())
         {
            setResponse(findQueryResponses((List<RAMLManagedObject>) oper.getResponse()));
         }
         else
         {
            setResponse(findResponse((List<RAMLManagedObject>) oper.getResponse()));
         }
      }
      
      if (null != oper.getError())
      {
         if (oper.getError() instanceof XohException)
         {
            RamlMoException error = findError((XohException) oper.getError());
            
            if (null != error)
            {
               // An object-specific exception is preferred; otherwise the whole communication
               // error is recorded.
               updateError(error); // Update local error
            }
            else
            {
               updateError(oper.getError());
            }
         }
         else
         {
            updateError(oper.getError());
         }
      }
      
      // Completion is processed whether or not a response or error was found.
      processCompletion();
   }
}

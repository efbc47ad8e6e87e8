/*
 * Base of the controller's states, each one deciding how the controller reacts to incoming data
 * and lifecycle events. It holds the owning controller and gives every handler and event an empty
 * default, so a subclass overrides only the inputs it acts on and quietly ignores the rest. Only
 * isReady has to be supplied by each state.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.model.SlotAddress;
import com.nokia.em.bts.common.setrnd.model.TypedSlotAddress;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class ControllerState
{
   /**
    * Shared owner through which subclasses reach the view, the other states and the processors,
    * and switch the current state.
    */
   protected SetRndController controller;
   public static boolean active;

   public ControllerState(SetRndController controller)
   {
      this.controller = controller;
   }

   public SetRndController getController()
   {
      return this.controller;
   }

   /**
    * The one member every concrete state must define.
    */
   public abstract boolean isReady();

   /**
    * Default handlers do nothing, so input a state does not override is dropped without error.
    */
   public void handleItems(List<TypedSlotAddress> entities)
   {
   }

   public void handleReferences(List<SlotAddress> uiSlots)
   {
   }

   public void handleLinks(List<SlotAddress> uiSlots)
   {
   }

   public void handleMapping(Map<Long, Long> result)
   {
   }

   public void handleRecords(List<ExtendedSlotAddress> records)
   {
   }

   public void handleFileRecords(File file, List<ExtendedSlotAddress> records)
   {
   }

   public void handleFile(File selectedFile)
   {
   }

   public void onReset()
   {
   }

   public void onUpdate()
   {
   }

   public void onStart()
   {
   }

   public void onFinish()
   {
   }

   public void onStop()
   {
   }

   public void onSave()
   {
   }

   public void onLoad()
   {
   }

   public void onPause()
   {
   }

   public void onResume()
   {
   }

   public void onCancel()
   {
   }

   public void onClose()
   {
   }

   public void onRefresh()
   {
   }

   public void onDispose()
   {
   }
}

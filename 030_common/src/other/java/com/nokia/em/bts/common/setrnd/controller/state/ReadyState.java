/*
 * Idle controller state that turns an incoming file or list of slots into work. Each handler
 * ignores null or empty input; otherwise it makes the matching processor from the controller the
 * current state and passes it the data. A selected file switches to the import state instead.
 * Mapping and plain record input fall through to the empty defaults.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.model.SlotAddress;
import com.nokia.em.bts.common.setrnd.model.TypedSlotAddress;

import java.io.File;
import java.util.List;

public class ReadyState extends ControllerState
{
   public ReadyState(SetRndController controller)
   {
      super(controller);
   }

   @Override
   public boolean isReady()
   {
      return false;
   }

   @Override
   public void handleFile(File selectedFile)
   {
      // A null file is ignored and the controller stays in this state.
      if (selectedFile != null)
      {
         ImportState state = this.controller.getImportState();
         // The state is switched before the import starts, so the controller is already in the
         // import state while the file is processed.
         this.controller.setState(state);
         state.startImport(selectedFile);
      }
   }

   @Override
   public void handleItems(List<TypedSlotAddress> entities)
   {
      // Only a non-empty list moves control to the items processor; the same pattern guards the
      // references and links handlers.
      if ((entities != null) && (!entities.isEmpty()))
      {
         ItemsProcessor processor = this.controller.getItemsProcessor();
         this.controller.setState(processor);
         processor.load(entities);
      }
   }

   @Override
   public void handleReferences(List<SlotAddress> uiSlots)
   {
      if ((uiSlots != null) && (!uiSlots.isEmpty()))
      {
         ReferencesProcessor processor = this.controller.getReferencesProcessor();
         this.controller.setState(processor);
         processor.load(uiSlots);
      }
   }

   @Override
   public void handleFileRecords(File file, List<ExtendedSlotAddress> records)
   {
      // File records need both a non-empty list and a file; if either is missing nothing happens.
      if ((records != null) && (!records.isEmpty()) && (file != null))
      {
         RecordsProcessor processor = this.controller.getRecordsProcessor();
         this.controller.setState(processor);
         processor.load(file, records);
      }
   }

   @Override
   public void handleLinks(List<SlotAddress> uiSlots)
   {
      if ((uiSlots != null) && (!uiSlots.isEmpty()))
      {
         LinksProcessor processor = this.controller.getLinksProcessor();
         this.controller.setState(processor);
         processor.load(uiSlots);
      }
   }
}

/*
 * Controller state active while a file import runs. startImport clears the view and runs a fresh
 * ImportProcessor on the file. Loaded records, or a start event, are shown in the view and the
 * controller goes back to its ready state. Any other data arriving during the import is refused
 * with an IllegalStateException, and stop or cancel halts the running processor.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.controller.process.ImportProcessor;
import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.model.SlotAddress;
import com.nokia.em.bts.common.setrnd.model.TypedSlotAddress;
import com.nokia.em.bts.common.setrnd.view.SetRndView;

import java.io.File;
import java.util.List;

public class ImportState extends ControllerState
{
   /**
    * Exception messages, decoded once at class load and picked by fixed index in the handlers
    * below.
    */
   private static final String[] m_Strings = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };
   /**
    * Null until the first startImport; each import replaces it with a new processor.
    */
   ImportProcessor processor;

   // Each string is XOR-decoded with a five-value repeating key.
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 111;
               break;
            case 1:
               key = 84;
               break;
            case 2:
               key = 79;
               break;
            case 3:
               key = 29;
               break;
            default:
               key = 50;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public ImportState(SetRndController controller)
   {
      super(controller);
   }

   private SetRndView getView()
   {
      return this.controller.getView();
   }

   public void startImport(File file)
   {
      // A null file is rejected before the view is touched or a processor created.
      if (file == null) throw new IllegalArgumentException(m_Strings[3]);
      getView().clear();
      // A new processor per import, so a stop sent to an earlier run does not reach this one.
      this.processor = new ImportProcessor(this.controller);
      this.processor.run(file);
   }

   @Override
   public boolean isReady()
   {
      return true;
   }

   @Override
   public void handleFile(File selectedFile)
   {
      // While importing, a second file or any other load request is refused instead of being
      // queued.
      throw new IllegalStateException(m_Strings[5]);
   }

   @Override
   public void handleItems(List<TypedSlotAddress> entities)
   {
      throw new IllegalStateException(m_Strings[1]);
   }

   @Override
   public void handleReferences(List<SlotAddress> uiSlots)
   {
      throw new IllegalStateException(m_Strings[0]);
   }

   @Override
   public void handleFileRecords(File file, List<ExtendedSlotAddress> records)
   {
      throw new IllegalStateException(m_Strings[2]);
   }

   @Override
   public void handleLinks(List<SlotAddress> uiSlots)
   {
      throw new IllegalStateException(m_Strings[4]);
   }

   @Override
   public void handleRecords(List<ExtendedSlotAddress> records)
   {
      // The view shows the records before the state changes, so the ready state starts with the
      // imported content on screen.
      getView().showRecords(records);
      switchToReady();
   }

   @Override
   public void onStart()
   {
      // On start the view is reset to its empty display and control returns to the ready state.
      getView().showEmpty();
      switchToReady();
   }

   private void switchToReady()
   {
      // The controller hands out its own ReadyState instance, so no new state object is created
      // here.
      ReadyState state = this.controller.getReadyState();
      this.controller.setState(state);
   }

   @Override
   public void onStop()
   {
      // The null check covers stop or cancel arriving before any import has been started.
      if (this.processor != null) this.processor.stop();
   }

   @Override
   public void onCancel()
   {
      if (this.processor != null) this.processor.stop();
   }
}

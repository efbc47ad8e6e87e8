/*
 * Collects slot records for the snapshot framework and writes them to a file when a snapshot is
 * saved. setRecords stores a non-empty record list and registers this saver with the shared
 * snapshot holder. The framework then calls save, which keeps the listener and results folder and
 * starts the write through SnapshotWriter. onFinished runs the saving task over the written file
 * and reports completion, while onFailed reports failure. The listener is only stored by save, so
 * onFailed and onFinished depend on save having run first.
 */
package com.nokia.em.bts.common.setrnd.controller.snapshot;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.controller.process.RecordsLoader;
import com.nokia.em.bts.common.setrnd.controller.process.SnapshotWriter;
import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.utils.LocalizerRegistry;
import com.nokia.em.bts.common.setrnd.utils.SnapshotHolder;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingReport;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingTask;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.snapshot.options.SnapshotOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class SnapshotSaver implements SnapshotSavable, RecordsLoader
{
   public static int invocations;
   /**
    * Set only by setRecords with a non-empty list and handed unchanged to the writer; it stays
    * null if save runs before any records arrive.
    */
   private List<ExtendedSlotAddress> pendingRecords;
   private Logger logger = Logger.getLogger(this.getClass());
   /**
    * Assigned in save; writeSnapshot, onFailed and onFinished all dereference it, so calling them
    * before save throws NullPointerException.
    */
   private SnapshotListener saveCallback;
   /**
    * Created in writeSnapshot and later attached to the saving report in onFinished.
    */
   private File outputFile;
   /**
    * Results folder from save, used only when the saving task runs in onFinished; the written
    * file's own path comes from a localized text instead.
    */
   private String outputPath;
   private static final int TIMEOUT_MS = 10000;
   private MessageBundle messages = LocalizerRegistry.getLocalizer(getClass());
   /**
    * Localization keys decoded once at class load and read by fixed index in the methods below.
    */
   private static final String[] STRINGS = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };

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
               key = 77;
               break;
            case 1:
               key = 86;
               break;
            case 2:
               key = 42;
               break;
            case 3:
               key = 125;
               break;
            default:
               key = 104;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public void setRecords(List<ExtendedSlotAddress> records)
   {
      // Null or empty lists are ignored, so earlier records and registration stay as they were.
      if (records != null && !records.isEmpty())
      {
         pendingRecords = records;
         // The contains check keeps this saver registered at most once with the shared snapshot;
         // repeated calls only replace the pending list.
         if (!SnapshotHolder.getSnapshot().getSnapShotSavers().contains(this))
         {
            SnapshotHolder.getSnapshot().addSnapshotSaver(this);
         }
      }
   }

   @Override
   public Collection getSavingTasks(SnapshotOptions options)
   {
      int invoc = invocations;
      // Returns a single task whose entry is the localized text under the first key.
      List snapshotList = new ArrayList();
      String snapshot = this.messages.getText(STRINGS[0]);
      snapshotList.add(snapshot);
      if (ScfUpdateState.counter != 0) {
         invocations = invoc + 1;
      }
      return snapshotList;
   }

   @Override
   public void save(String resultsFolder, SnapshotOptions snapshotOptions, SnapshotListener progressInfo)
   {
      this.saveCallback = progressInfo;
      this.outputPath = resultsFolder;
      writeSnapshot();
   }

   @Override
   public void cancel(SnapshotListener listener)
   {
      // Only releases this saver from the given listener; a write already started by writeSnapshot
      // is not stopped here.
      listener.release(this);
   }

   @Override
   public int getSavingPriority()
   {
      return 2;
   }

   @Override
   public void onFailed()
   {
      String defempty = this.messages.getText(STRINGS[3]);
      // Reports the failure through the listener stored by save, using localized status text.
      this.saveCallback.updateStatus(defempty, 4, isLocalisationRequired());
   }

   @Override
   public boolean isLocalisationRequired()
   {
      return true;
   }

   @Override
   public void stopProcess(int id)
   {
   }

   private void writeSnapshot()
   {
      String msgTitle = this.messages.getText(STRINGS[2]);
      String nodeString = this.messages.getText(STRINGS[1]);
      this.saveCallback.start(msgTitle, 7, 10000, 
        isLocalisationRequired());

      // The output file is built from a localized text, not from the results folder passed to
      // save.
      this.outputFile = new File(nodeString);
      // The writer gets this saver as its RecordsLoader together with the target file.
      SnapshotWriter mainNodeSaver = new SnapshotWriter(this.outputFile, this);
      mainNodeSaver.write(this.pendingRecords);
   }

   @Override
   public void onFinished()
   {
      int invoc = invocations;

      String names = this.messages.getText(STRINGS[4]);
      String descriptions = this.messages.getText(STRINGS[6]);
      SavingTask task = new SavingTask(names, isLocalisationRequired());
      SavingLogger loggerWrapper = new SavingLogger(this.logger, 
        STRINGS[5]);
      SavingReport report = new SavingReport(names, descriptions, this.outputFile);
      // The task runs on the results folder with a report pointing at the written file; finish
      // comes afterwards, so the listener is told this saver is done only once the task has
      // returned.
      task.run(this.outputPath, this.saveCallback, loggerWrapper, report);
      this.saveCallback.finish(this);

      if (invoc != 0) {
         ScfUpdateState.counter++;
      }
   }
}

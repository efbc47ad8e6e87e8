/*
 * Writes the most recently set DAC word into a snapshot folder as a text file. A lazily created
 * singleton registers itself with CoreAsset when first built. Callers store a value with
 * setDacWord, and save later writes it on a background CoreAssetThread, reporting the start,
 * outcome and completion to the progress listener. The task name returned by getSavingTasks is the
 * same one passed to the listener.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * This class is used to save DAC word to a snapshot file
 *
 */
public class DacWordSnapshotSaver implements SnapshotSaver {

   /** Only one instance of this class */
   private static DacWordSnapshotSaver myInstance;

   /** Dacword */
   private int myDacWord;

   /**
    * Constructor
    */
   private DacWordSnapshotSaver() {
      // Registering here adds the singleton to CoreAsset's snapshot savers as soon as getInstance
      // first creates it.
      CoreAsset.addSnapshotSaver(this);
   }

   /** Task name */
   protected static final String SNAPSHOT_TASK = "Dacword";

   /** Task name*/
   private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Dacword";

   /** Timeout */
   private static final int SNAPSHOT_TIMEOUT = 10000;

   /**
    *
    * Returns instance
    *
    */
   protected static DacWordSnapshotSaver getInstance() {

      // Created on the first call; later calls return the same instance.
      if (myInstance == null) {
         myInstance = new DacWordSnapshotSaver();
      }
      return myInstance;
   }

   /**
    *
    * Sets dac word
    *
    * @param dacWord dac word
    */
   protected void setDacWord(int dacWord) {
      // Held until the next save; before any call, save writes the int default 0.
      myDacWord = dacWord;
   }

   /**
    *
    * {@inheritDoc}
    */
   public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {

      // The level is ignored, so every level yields the same single task name.
      List values = new ArrayList();
      values.add(SNAPSHOT_TASK_NAME);

      return values;
   }

   /**
    *
    * {@inheritDoc}
    */
   public boolean isLocalisationRequired() {
      return true;
   }

   /**
    *
    * {@inheritDoc}
    */
   public void save(final String url,
                    final PSnapshotConst.SNAPSHOT_LEVEL level,
                    final SaverProgressListener sp) {

      CoreAssetThread saveImpl = new CoreAssetThread() {

         protected Object construct() {

            try {

               // Announces the task, with its 10000 timeout, before any file work begins.
               sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

               File tasDir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
               // mkdir returns false if the folder already exists or cannot be created, so an
               // existing Dacword folder is reported like a failure and is not overwritten.
               if (tasDir.mkdir()) {
                  // With url "/snap" and a "/" separator, the path is /snap/Dacword/Dacword.txt.
                  File cmdFile = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
                     + ".txt");
                  FileWriter f = new FileWriter(cmdFile);
                  // Writes the decimal text of the value; for example, 2048 is written as the
                  // characters 2048.
                  f.write(String.valueOf(myDacWord));
                  f.close();

                  sp.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
               } else {
                  sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
               }
            } catch (Exception e) {
               // Any exception, including write errors, is reported with the same update code as a
               // failed mkdir.
               sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            }
            // Reached after both the success and failure branches, so the listener learns the save
            // finished.
            sp.saveCompleted(DacWordSnapshotSaver.this);

            return null;
         }
      };
      // save returns at once, and the file work runs on the started thread.
      saveImpl.start();
   }

   /**
    * {@inheritDoc}
    */
   public void cancel(SaverProgressListener listener) {
      // Cancelling only notifies the listener; it does not touch a save thread that is already
      // running.
      listener.saveCancelled(this);

   }

   /**
    * {@inheritDoc}
    */
   public void stopProcess(int timeout) {
      // Do nothing as there's nothing to be stopped at this point
   }

   /**
    * {@inheritDoc}
    */
   public int getSavingPriority() {
      return 2;
   }

}

/*
 * Writes a stored version number to a file as part of a snapshot save, with one instance per
 * scenario name. Instances come from getInstance: either the shared unnamed instance or a per-name
 * instance kept in a map. Each constructor registers the new instance as a snapshot listener with
 * CoreAssetState. FrequencyDifferenceScenario calls setVersion after a successful version reply,
 * and a later save runs writeSnapshot on a BackgroundTask, which creates the folder, writes the
 * version as text and reports progress. File and label texts come from the strings table that the
 * static initializer fills.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.rp.master.snapshot.Saveable;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.context.SavingContext;

import org.apache.log4j.Logger;

public class FrequencyDifferenceSaver implements Saveable
{

   /**
    * LABEL, EXTENSION and DATA_FILE are set by steps 9, 8 and 7 of the static initializer, which
    * run before any strings table slot is filled.
    */
   protected static String LABEL;

   private static String EXTENSION;

   /**
    * Timeout passed to reportTaskProgress when a write starts.
    */
   private static final int PROGRESS_TIMEOUT = 10000;

   /**
    * Shared unnamed instance returned by getInstance(); it is a separate object from the map entry
    * under the empty name.
    */
   private static FrequencyDifferenceSaver instance;

   /**
    * Per-name instances keyed by scenario name. getInstance(String) creates the map lazily and
    * stores a null name under the empty string.
    */
   private static Map<String, FrequencyDifferenceSaver> instances;

   private static String DATA_FILE;

   private static String[] strings;

   /**
    * An empty name marks an unnamed instance and selects the default task label and file name.
    */
   private String name = "";

   /**
    * The value writeSnapshot writes out; it stays 0 until setVersion is called.
    */
   private int version;

   private Logger logger;

   private FrequencyDifferenceSaver()
   {
      super();

      // Registering here means every instance, named or not, takes part in snapshots as soon as it
      // is created.
      CoreAssetState.addSnapshotListener(this);
      logger = Logger.getLogger(this.getClass());
   }

   private FrequencyDifferenceSaver(String newName)
   {
      super();

      name = newName;

      CoreAssetState.addSnapshotListener(this);
      logger = Logger.getLogger(this.getClass());
   }

   public static FrequencyDifferenceSaver getInstance()
   {
      if (instance == null)
      {
         instance = new FrequencyDifferenceSaver();
      }
      return instance;
   }

   public static FrequencyDifferenceSaver getInstance(String scenarioName)
   {
      if (instances == null)
      {
         instances = new HashMap<String, FrequencyDifferenceSaver>();
      }
      // A null name is folded into the empty key, so getInstance(null) and getInstance("") return
      // the same object, which is not the one returned by getInstance().
      if (scenarioName == null)
      {
         scenarioName = "";
      }
      if (!instances.containsKey(scenarioName))
      {
         FrequencyDifferenceSaver newFrequencyDiffenrenceSaver =
            new FrequencyDifferenceSaver(scenarioName);
         instances.put(scenarioName, newFrequencyDiffenrenceSaver);
      }
      return instances.get(scenarioName);
   }

   /**
    * Removes every map entry whose value is the given instance. The map exists only after
    * getInstance(String) has run once, and this method leaves the snapshot listener registration
    * untouched.
    */
   public static void removeInstance(FrequencyDifferenceSaver instanceToRemove)
   {
      FrequencyDifferenceSaver.instances.values().remove(instanceToRemove);
   }

   protected void setVersion(int newVersion)
   {
      this.version = newVersion;
   }


   /**
    * Does nothing for any level; a write already running is not affected.
    */
   public void stopProcess(int theLevel)
   {
   }

   @SuppressWarnings("unchecked")
   public Collection getSavingTasks(SavingContext ctx)
   {
      String taskLabel = getTaskLabel();
      Collection taskLabels = new ArrayList();
      taskLabels.add(taskLabel);
      return taskLabels;
   }

   private String getTaskLabel()
   {
      // An unnamed instance uses the fixed label in slot 3; a named instance formats slot 4,
      // passing the name as MessageFormat argument 0.
      return name.isEmpty() ? strings[3] : MessageFormat.format(strings[4], name);
   }

   public boolean isLocalisationRequired()
   {
      return true;
   }

   /**
    * Returns at once. The write runs on a BackgroundTask and reports completion through progress
    * rather than through a return value, and ctx is not used.
    */
   public void save(final String url, final SavingContext ctx, final SnapshotProgress progress)
   {
      BackgroundTask task = new BackgroundTask()
      {
         @Override
         protected Object runTask()
         {
            return writeSnapshot(url, progress);
         }
      };
      task.start();
   }

   public Object writeSnapshot(String url, SnapshotProgress progress)
   {
      try
      {
         // Reports state 7 with PROGRESS_TIMEOUT before any file work, then state 8 on success or
         // state 4 on failure.
         progress.reportTaskProgress(this.getTaskLabel(), 7, PROGRESS_TIMEOUT, this
            .isLocalisationRequired());
         File dir =
            new File(url + CoreAssetState.FILE_SEPARATOR + strings[2]);

         // mkdir returns false when the folder already exists or cannot be made; in either case
         // only a warning is logged and the write is still attempted.
         boolean result = dir.mkdir();

         if (!result)
         {
            logger.warn(strings[1]);
         }
         // The path is url, separator, the slot 0 folder, separator, then getFileName().
         File fileToSave =
            new File(url + CoreAssetState.FILE_SEPARATOR + strings[0]
               + CoreAssetState.FILE_SEPARATOR + getFileName());
         FileWriter writer = new FileWriter(fileToSave);
         // The version is written as decimal text with no line break, so 12 becomes the two
         // characters 12; FrequencyDifferenceScenario.restoreState reads the first line and parses
         // it with Integer.parseInt.
         writer.write(String.valueOf(this.version));
         writer.close();
         progress.reportTaskState(this.getTaskLabel(), 8, this.isLocalisationRequired());
      }
      catch (Exception e)
      {
         // Any exception, such as a folder the writer cannot open, is reported as state 4 instead
         // of propagating.
         progress.reportTaskState(this.getTaskLabel(), 4, this.isLocalisationRequired());
      }
      // Runs after both the success and the failure path, so progress learns that this saveable is
      // done either way.
      progress.saveableFinished(this);

      return null;
   }

   /**
    * An unnamed instance uses slot 6, and a named one uses slot 5 followed by the name with spaces
    * removed, so "Cell A" gives slot 5 then CellA. Slot 7 is appended in both cases.
    */
   private String getFileName()
   {
      String scenarioFileName = name.isEmpty() ? strings[6]
         : strings[5] + name.replace(" ", "");
      return scenarioFileName + strings[7];
   }

   public void cancel(SnapshotProgress progress)
   {
      // Only tells progress the save was cancelled; a write already started by save keeps running.
      progress.saveableCancelled(this);

   }

   public int getSavingPriority()
   {
      return 2;
   }

   // Decodes the class's string constants.
   static
   {
      String[] table = new String[8];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int next = 7;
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
                  // The key cycles with the character position modulo 5, so position 6 uses the
                  // case 1 key.
                  switch (pos % 5)
                  {
                     case 0:
                        key = 54;
                        break;
                     case 1:
                        key = 21;
                        break;
                     case 2:
                        key = 38;
                        break;
                     case 3:
                        key = 125;
                        break;
                     default:
                        key = 101;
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
               // Steps start at 7: steps 7, 8 and 9 set DATA_FILE, EXTENSION and LABEL; step -1
               // (the default branch) fills slot 0; steps 0 to 5 fill slots 1 to 6; and step 6
               // fills slot 7 and publishes the table to strings.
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
                     target = table;
                     index = 6;
                     encoded = "";
                     next = 5;
                     continue decode;
                  case 5:
                     target[index] = decoded;
                     target = table;
                     index = 7;
                     encoded = "";
                     next = 6;
                     continue decode;
                  case 6:
                     target[index] = decoded;
                     strings = table;
                     break decode;
                  case 7:
                     DATA_FILE = decoded;
                     encoded = "";
                     next = 8;
                     continue decode;
                  case 8:
                     EXTENSION = decoded;
                     encoded = "";
                     next = 9;
                     continue decode;
                  case 9:
                     LABEL = decoded;
                     encoded = "";
                     next = -1;
                     continue decode;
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
}

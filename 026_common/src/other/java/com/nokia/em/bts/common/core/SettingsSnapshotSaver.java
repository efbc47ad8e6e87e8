/*
 * Keeps a single Settings object and writes it to disk, both as a local file (load and persist)
 * and into a snapshot directory when the snapshot framework asks. save starts a worker thread that
 * sets the saving flag, arms a repeating Swing timer that reports a timeout status, and calls
 * writeSnapshot, which writes the file, stops the timer and tells the listener the saver finished.
 * cancel and stopProcess use the same flags and timers to halt a save in progress. persist and
 * writeSnapshot both write the Settings that load stored, so load is expected to run first.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected2;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.Settings;

public final class SettingsSnapshotSaver implements com.nokia.em.bts.rp.master.snapshot.SnapshotSaver {
   private Settings snapshotData;
   /**
    * Holds one localized task name added in the constructor; getSavingTasks hands out this same
    * list for every level.
    */
   private List savingTasks = null;
   /**
    * Created by the save worker thread; writeSnapshot, stop and stopProcess stop it so the timeout
    * status is no longer sent once the save ends.
    */
   private Timer saveTimer = null;
   private Timer cancelTimer = null;
   private MessageBundle localiser;
   private static SettingsSnapshotSaver instance;
   /**
    * Delay before either timer first fires and between its repeats: 20000 ms, that is 20 seconds
    * after a save or cancel starts.
    */
   private static final int timeoutMillis = 20000;
   private Thread saveThread;
   private Thread cancelThread;
   /**
    * Set only after the snapshot file is written; cancel does nothing once it is true, and nothing
    * in this class clears it.
    */
   private boolean saved = false;
   /**
    * Set when writeSnapshot hits an IOException; the save timer's handler checks it and then
    * clears the saving flag.
    */
   private boolean saveFailed = false;
   /**
    * Loop conditions for the save and cancel worker threads; writeSnapshot, stop and stopProcess
    * clear them.
    */
   private boolean saving = false;
   private boolean cancelling = false;
   private Logger log;
   private static final String[] strings;

   // Messages are kept XOR-masked and unmasked once when the class loads.
   static {
      String[] masked = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] unmasked = new String[masked.length];
      for (int n = 0; n < masked.length; n++) {
         char[] chars = masked[n].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
               key = 74;
               break;
            case 1:
               key = 8;
               break;
            case 2:
               key = 33;
               break;
            case 3:
               key = 14;
               break;
            default:
               key = 42;
            }

            chars[i] = (char) (chars[i] ^ key);
         }

         unmasked[n] = new String(chars).intern();
      }

      strings = unmasked;
      // Created only after strings is filled because the constructor reads strings[24]; creating
      // it here also registers the saver with the snapshot registry as soon as the class loads.
      instance = new SettingsSnapshotSaver();
   }

   static SettingsSnapshotSaver getInstance() {
      return instance;
   }

   private SettingsSnapshotSaver() {
      this.localiser = I18nProvider.getInstance().getBundle(this.getClass());
      this.log = Logger.getLogger(this.getClass());
      this.savingTasks = new ArrayList();
      this.savingTasks.add(this.localiser.getString(strings[24]));
      // Registers this saver with the registry's snapshot object so that it takes part in
      // snapshots.
      CoreRegistry.getSnapshot().addSaver(this);
   }

   /**
    * Stores the given Settings as the data this saver writes, then fills it from the local file
    * named by a bundle key.
    */
   void load(Settings data) {
      this.snapshotData = data;
      InputStream input = null;
      // The message logged when closing fails depends on how far loading got.
      String closeFailure = strings[13];

      try {
         File file = new File(this.localiser.getString(strings[16]));
         // Creates an empty file when none exists so the open below can succeed. If creation
         // fails, the failure is only logged; the FileInputStream then throws, and control lands
         // in the catch.
         if (!file.exists() && !file.createNewFile()) {
            this.log.error(strings[15] + file.getPath());
         }

         input = new BufferedInputStream(new FileInputStream(file));
         this.snapshotData.read(input);
         closeFailure = strings[12];
      } catch (IOException e) {
         this.log.error(strings[14], e);
         // On any open or read failure the settings are reset rather than left partly read.
         this.snapshotData.reset();
         closeFailure = strings[17];
      } finally {
         if (input != null) {
            try {
               input.close();
            } catch (IOException e) {
               this.log.debug(closeFailure, e);
            }
         }

      }

   }

   protected boolean isSaved() {
      return this.saved;
   }

   protected void setSaving(boolean saving) {
      this.saving = saving;
   }

   protected void setCancelling(boolean cancelling) {
      this.cancelling = cancelling;
   }

   protected boolean isSaving() {
      return this.saving;
   }

   protected boolean isCancelling() {
      return this.cancelling;
   }

   void persist() {
      // Hands the settings to the current factory first, if the session has one, and then writes
      // them to the local file named by a bundle key.
      ModuleBTSFactoryConnected2 rpFactory = SessionInfo.getInstance().getCurrentFactory();

      if (rpFactory != null) {
         rpFactory.saveSettings(this.snapshotData);
      }

      Settings data = this.getSnapshotData();
      OutputStream fWriter = null;
      // The message logged when closing fails depends on how far writing got.
      String closeFailure = strings[18];

      try {
         File file = new File(this.localiser.getString(strings[23]));
         if (!file.exists() && !file.createNewFile()) {
            this.log.error(strings[21] + file.getPath());
         }

         fWriter = new BufferedOutputStream(new FileOutputStream(file));
         data.write(fWriter);
         closeFailure = strings[19];
      } catch (IOException e) {
         this.log.error(strings[22], e);
         closeFailure = strings[20];
      } finally {
         if (fWriter != null) {
            try {
               fWriter.close();
            } catch (IOException e) {
               this.log.error(closeFailure, e);
            }
         }

      }

   }

   /**
    * Writes the settings into a subdirectory of dirPath and reports the result to the listener. It
    * runs on the save worker, and both outcomes stop the save timer, so that timer must already
    * exist.
    */
   void writeSnapshot(String dirPath, SnapshotListener listener) {
      ModuleBTSFactoryConnected2 rpFactory = SessionInfo.getInstance().getCurrentFactory();

      if (rpFactory != null) {
         rpFactory.saveSettings(this.snapshotData);
      }

      Settings data = this.getSnapshotData();
      OutputStream fWriter = null;
      // The message logged when closing fails depends on how far writing got.
      String closeFailure = strings[0];

      try {
         String sep;
         if (!dirPath.endsWith("") && !dirPath.endsWith("")) {
            sep = File.separator;
         } else {
            sep = "";
         }

         dirPath = dirPath + sep + this.localiser.getString(strings[4]);
         // mkdir also returns false when the directory already exists, so a false result is only
         // logged and writing goes on.
         if (!(new File(dirPath)).mkdir()) {
            this.log.error(strings[7] + dirPath);
         }

         // Skips the write when a stop or cancel has already cleared the saving flag.
         if (this.isSaving()) {
            File file = new File(dirPath + File.separator + this.localiser.getString(strings[2]));
            if (!file.exists() && !file.createNewFile()) {
               this.log.error(strings[6] + file.getPath());
            }

            fWriter = new BufferedOutputStream(new FileOutputStream(file));
            data.write(fWriter);
            this.saved = true;
            // Stopping the timer here keeps the timeout status from being sent after a successful
            // write.
            this.saveTimer.stop();
            // Status 3 is sent after a successful write; the catch sends status 4 after a failed
            // one.
            listener.notifyStatus(this.localiser.getString(strings[10]), 3, this.isLocalisationRequired());
            this.log.debug(strings[9]);
            listener.saverFinished(this);
         }

         closeFailure = strings[1];
      } catch (IOException e) {
         // Any IOException from creating, opening or writing the file ends here. The failure is
         // recorded for the timer handler, the timer is stopped, and the listener is still told
         // the saver finished.
         this.log.error(strings[3], e);
         this.saveFailed = true;
         this.setSaving(false);
         this.saveTimer.stop();
         listener.notifyStatus(this.localiser.getString(strings[5]), 4, this.isLocalisationRequired());
         listener.saverFinished(this);
         closeFailure = strings[8];
      } finally {
         if (fWriter != null) {
            try {
               fWriter.close();
            } catch (IOException e) {
               this.log.debug(closeFailure);
            }
         }

      }

      // Clears the flag on every normal return, which is what ends the worker loop in save after
      // one pass.
      this.setSaving(false);
   }

   public Settings getSnapshotData() {
      return this.snapshotData;
   }

   /**
    * Clears both flags so that both worker loops end, stops both timers and tells the listener the
    * saver stopped. It expects both timers to have been created by earlier save and cancel calls.
    */
   public void stop(SnapshotListener listener) {
      this.setSaving(false);
      this.setCancelling(false);
      this.saveTimer.stop();
      this.cancelTimer.stop();
      listener.saverStopped(this);
   }

   @Override
   public Collection getSavingTasks(SnapshotService.SnapshotLevel level) {
      return this.savingTasks;
   }

   @Override
   public void save(final String dirPath, final SnapshotService.SnapshotLevel snapshotLevel, final SnapshotListener listener) {
      // Reports progress on the caller's thread before the worker starts, so the listener learns
      // of the save at once.
      listener.notifyProgress(this.localiser.getString(strings[25]), 7, 15000, false);
      this.saveThread = new Thread() {
         @Override
         public void run() {
            // Reads the registry flag once; it only decides whether the loop below breaks after
            // its first pass.
            boolean enabled = CoreRegistry.enabled;
            SettingsSnapshotSaver.this.setSaving(true);
            // A Swing timer repeats at this interval until it is stopped, and it runs the handler
            // on the event dispatch thread.
            SettingsSnapshotSaver.this.saveTimer = new Timer(SettingsSnapshotSaver.timeoutMillis, new ActionListener() {
               private static final String saveTimeoutKey;

               static {
                  char[] chars = "".toCharArray();
                  for (int i = 0; i < chars.length; i++) {
                     int key;
                     switch (i % 5) {
                     case 0:
                        key = 94;
                        break;
                     case 1:
                        key = 2;
                        break;
                     case 2:
                        key = 93;
                        break;
                     case 3:
                        key = 25;
                        break;
                     default:
                        key = 71;
                     }

                     chars[i] = (char) (chars[i] ^ key);
                  }

                  saveTimeoutKey = new String(chars).intern();
               }

               @Override
               public void actionPerformed(ActionEvent evt) {
                  // After a failed write, the handler clears the saving flag and returns without
                  // reporting if the registry flag is off at that moment. Otherwise every tick
                  // reports status 5 with the timeout message.
                  if (SettingsSnapshotSaver.this.saveFailed) {
                     SettingsSnapshotSaver.this.setSaving(false);
                     if (!CoreRegistry.enabled) {
                        return;
                     }
                  }

                  listener.notifyStatus(SettingsSnapshotSaver.this.localiser.getString(saveTimeoutKey), 5, SettingsSnapshotSaver.this.isLocalisationRequired());
               }
            });
            SettingsSnapshotSaver.this.saveTimer.start();

            // writeSnapshot clears the saving flag when it returns normally, so this loop ends
            // after one call whether or not the break is taken.
            while (SettingsSnapshotSaver.this.isSaving()) {
               SettingsSnapshotSaver.this.writeSnapshot(dirPath, listener);
               if (enabled) {
                  break;
               }
            }

         }
      };
      this.saveThread.start();
   }

   @Override
   public void cancel(final SnapshotListener listener) {
      // A finished save cannot be cancelled. Otherwise the cancel runs on a worker thread, so the
      // caller is not blocked.
      if (!this.isSaved()) {
         this.cancelThread = new Thread() {
            @Override
            public void run() {
               boolean enabled = CoreRegistry.enabled;
               SettingsSnapshotSaver.this.setCancelling(true);
               // Reports status 5 every 20 seconds until stop or stopProcess halts it.
               SettingsSnapshotSaver.this.cancelTimer = new Timer(SettingsSnapshotSaver.timeoutMillis, new ActionListener() {
                  private static final String cancelTimeoutKey;

                  static {
                     char[] chars = "".toCharArray();
                     for (int i = 0; i < chars.length; i++) {
                        int key;
                        switch (i % 5) {
                        case 0:
                           key = 20;
                           break;
                        case 1:
                           key = 16;
                           break;
                        case 2:
                           key = 16;
                           break;
                        case 3:
                           key = 15;
                           break;
                        default:
                           key = 81;
                        }

                        chars[i] = (char) (chars[i] ^ key);
                     }

                     cancelTimeoutKey = new String(chars).intern();
                  }

                  @Override
                  public void actionPerformed(ActionEvent evt) {
                     listener.notifyStatus(SettingsSnapshotSaver.this.localiser.getString(cancelTimeoutKey), 5, SettingsSnapshotSaver.this.isLocalisationRequired());
                  }
               });
               SettingsSnapshotSaver.this.cancelTimer.start();

               // stop clears the cancelling flag, so this loop ends after one call.
               while (SettingsSnapshotSaver.this.isCancelling()) {
                  SettingsSnapshotSaver.this.stop(listener);
                  if (enabled) {
                     break;
                  }
               }

            }
         };
         this.cancelThread.start();
      }

   }

   @Override
   public int getSavingPriority() {
      // Constant priority reported to the snapshot framework, which decides how it is compared.
      return 2;
   }

   @Override
   public boolean isLocalisationRequired() {
      // Always false; it is passed as the localisation flag with every status this saver sends.
      return false;
   }

   @Override
   public void stopProcess(int messageId) {
      // Message 13 stops the save timer and clears saving. Message 14 stops the cancel timer,
      // clears cancelling, clears saving while the save thread is alive, and stops the save timer
      // if it is running. The id is logged only when the registry flag is on and, for 14, the save
      // timer was running; any other id is just logged. Example: id 14 with no running save timer
      // returns without logging.
      boolean enabled = CoreRegistry.enabled;
      if (messageId == 13) {
         this.saveTimer.stop();
         this.setSaving(false);
         if (!enabled) {
            return;
         }
      }

      if (messageId == 14) {
         this.cancelTimer.stop();
         this.setCancelling(false);
         if (this.saveThread != null && this.saveThread.isAlive()) {
            this.setSaving(false);
         }

         if (this.saveTimer == null || !this.saveTimer.isRunning()) {
            return;
         }

         this.saveTimer.stop();
         if (!enabled) {
            return;
         }
      }

      this.log.debug(strings[11] + messageId);
   }

}

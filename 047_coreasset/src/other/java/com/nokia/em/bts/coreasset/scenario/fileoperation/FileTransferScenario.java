package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProvider;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.descriptor.SnapshotDescriptor;
import com.nokia.em.poseidon.util.file.FileUtil;

public class FileTransferScenario implements com.nokia.em.bts.coreasset.scenario.Scenario {
   //-------------------------------------------------------------
   // Attributes
   //-------------------------------------------------------------

   final Logger logger;

   /**
    * Connection is needed for sending the messages
    */
   final BtsConnection connection;

   /**
    * Actual type depends on the request.
    */
   int type;

   /**
    * The listener for the operation result
    */
   final FileTransferListener listener;

   /**
    * The path of the source file
    */
   String sourcePath;

   /**
    * A flag to control if the checksum computation is enabled or not.
    */
   boolean checksumEnabled;

   /**
    * Temporary copy of the source file, used when saving a snapshot.
    */
   File tempFile;

   private String   remoteName;
   private String   folderName;
   String   fileName;

   /**
    * Checksum given by the caller; used instead of a computed one when not -1.
    * This overrides checksumEnabled == true
    */
   int      presetChecksum  = -1;
   
   /**
    * Timeout passed when registering the snapshot saving task.
    */
   private static final int TIMEOUT = 10000;
   
   /**
    * Lower bound of the checksum values that are shifted to the negative range.
    */
   private static final long SIGNED_INT_LIMIT_PLUS_ONE = 2147483649L;
   
   /**
    * Size of the unsigned integer range (2^32)
    */
   private static final long UNSIGNED_INT_LIMIT = 4294967296L;
   private static final long UNSIGNED_INT_LIMIT_2 = 4294967296L;
   /**
    * time-out for receiving message from BTS in "synchronous" fashion.
    */
   long receiveTimeout      = -1;

   //-------------------------------------------------------------
   // Constructors
   //-------------------------------------------------------------
   Message.Destination target = Message.Destination.BTS;

   public FileTransferScenario(
         BtsConnection connection, 
         FileTransferListener listener, 
         int type, 
         String sourcePath, 
         Boolean checksumEnabled)
   {
      this(connection, listener, type, sourcePath, checksumEnabled,
            null, null, null, -1);
   }
   
   public FileTransferScenario(
         BtsConnection connection, 
         FileTransferListener listener, 
         int type, 
         String sourcePath, 
         Boolean checksumEnabled,
         Message.Destination target)
   {
      this(connection, listener, type, sourcePath, checksumEnabled,
            null, null, null, -1);
      this.target = target;
   }
   
   /**
    * Constructor for FTP transfer
    */
   public FileTransferScenario(
         BtsConnection connection, 
         FileTransferListener listener, 
         int type, 
         String sourcePath, 
         Boolean checksumEnabled,
         String remoteName, 
         String folderName, 
         String fileName,
         long receiveTimeout)
   {
      logger            = Logger.getLogger(this.getClass());
      this.connection   = connection;
      this.type         = type;
      this.listener     = listener;
      this.sourcePath   = sourcePath;
      this.checksumEnabled = checksumEnabled;
      if ((remoteName != null) && (folderName != null) && (fileName != null)) {
         this.folderName = folderName;
         this.remoteName = remoteName;
         this.fileName = fileName;
         CoreAssetState.registerSnapshotProvider(new SnapshotSaver());
      }
      this.receiveTimeout  = receiveTimeout;
   }

   /**
    * Constructor for FTP transfer
    */
   public FileTransferScenario(
         BtsConnection connection, 
         FileTransferListener listener, 
         int type, 
         String sourcePath, 
         Boolean checksumEnabled,
         String remoteName, 
         String folderName, 
         String fileName,
         long receiveTimeout,
         Message.Destination target)
   {
      this(connection, listener, type, sourcePath, checksumEnabled,
            remoteName, folderName, fileName,receiveTimeout );
      this.target = target;
   }

   
   /**
    * Checksum is provided here as FILE CHECKSUM.
    */
   public FileTransferScenario(
         BtsConnection connection, 
         FileTransferListener listener, 
         int type, 
         String sourcePath, 
         Boolean checksumEnabled, 
         int presetChecksum,
         int receiveTimeout)
   {
      this(connection, listener, type, sourcePath, checksumEnabled, 
            null, null, null, receiveTimeout);
      this.presetChecksum = presetChecksum;
   }

   @Override
   public void execute() {
      // Run the transfer in its own thread
      new FileTransferTask(this).start();
   }

   //-------------------------------------------------------------
   // Helper methods
   //-------------------------------------------------------------
   
   long computeChecksum(File file) throws IOException 
   {
      // The Java Checksum generator generates number between 0..0xFFFFFFFF.
      // The checksum field in CDM is type of INT32, positive is 0..0x7FFFFFFF.
      // Values from 0x80000001 upwards are made negative, i.e. "change sign" by
      // reducing 0x100000000

      Adler32 adler = new Adler32();
      CheckedInputStream checkStream = new CheckedInputStream(
            new FileInputStream(file), adler);

      int b = checkStream.read();
      while (b != -1) {
         b = checkStream.read();
      }
      checkStream.close();

      long value = adler.getValue();

      // Make sure the value is strictly signed and not in upper negative range
      if (value >= SIGNED_INT_LIMIT_PLUS_ONE
         && value <= UNSIGNED_INT_LIMIT_2)
      {
         value -= UNSIGNED_INT_LIMIT;
      }

      return value;
   }

   //-------------------------------------------------------------
   // Overridden methods
   //-------------------------------------------------------------

   @Override
   public boolean isAsynchronous() {
      return true;
   }

   public Message.Destination getTarget() {
      return target;
   }

   public void setTarget(Message.Destination target) {
      this.target = target;
   }


   //-------------------------------------------------------------
   // Innerclasses
   //-------------------------------------------------------------


   protected class SnapshotSaver implements SnapshotProvider {

      public void cancel(SnapshotListener t) {
         t.saveCancelled(this);
      }

      public int getSavingPriority() {
         return 2;
      }

      public void stopProcess(int processingId) {
      }

      public Collection getSavingTasks(SnapshotDescriptor desc) {
         List l = new ArrayList();
         l.add(remoteName);
         return l;
      }

      public boolean isLocalisationRequired() {
         return false;
      }

      public void save(final String url, SnapshotDescriptor desc, final SnapshotListener sp) {
         ScenarioThread thread = new ScenarioThread() {
            protected Object doWork() {
               saveToDirectory(url, sp);
               return null;
            }
         };
         thread.start();
      }

      private static final String LOG_TAG = "".intern();
      
      private void saveToDirectory(String url, SnapshotListener sp) {
         try {
            sp.startTask(remoteName, 7, 
                  TIMEOUT, isLocalisationRequired());
            File snapshotPath = new File(url +
                  CoreAssetState.PATH_SEPARATOR + folderName);
            if (snapshotPath.mkdir() || snapshotPath.exists()) {
               // write file
               File targetFile = new File(url + CoreAssetState.PATH_SEPARATOR + folderName +
                     CoreAssetState.PATH_SEPARATOR + fileName);
               File sourceFile = tempFile;
               FileUtil.copyFile(targetFile, sourceFile);
               sp.updateTask(remoteName, 
                     8, 
                     isLocalisationRequired());
            }
            else {
               sp.updateTask(remoteName, 4, 
                     isLocalisationRequired());
            }
         }
         catch (Exception ex) {
            sp.updateTask(remoteName, 4, 
                  isLocalisationRequired());
            logger.error(LOG_TAG, ex);
         }
         sp.saveFinished(this);
      }
   }

}

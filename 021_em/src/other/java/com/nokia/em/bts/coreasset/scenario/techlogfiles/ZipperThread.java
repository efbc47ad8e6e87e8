package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Worker that takes queued log file descriptors one by one, unpacks each and appends the result as
 * entries to a single zip file. Other threads feed it through add() and end it through done().
 */
public final class ZipperThread extends CachedThread {

   public ZipperThread(final FileTransferListener fileTransferListener, final BTSLogListener BTSLogListener, final String fileName) {
      myFileTransferListener = fileTransferListener;
      myBTSLogListener = BTSLogListener;
      myZipFile = new File(fileName);
      // Creates missing parent directories up front so that opening the zip output stream later
      // does not fail for that reason.
      if (!myZipFile.exists() && myZipFile.getParentFile() != null) {
         myZipFile.getParentFile().mkdirs();
      }
   }

   public File getZipFile() {
      return myZipFile;
   }

   public boolean isStarted() {
      return myStarted;
   }

   @Override
   public void run() {
      myLogger.debug("run start.");
      myStarted = true;
      boolean transferOk = false;
      try {
         while (true) {
            try {
               LogFileDescriptor tempFile;
               synchronized (this) {
                  // Waits while the queue is empty; add() and done() both call notifyAll(), so a
                  // stop request also wakes an idle worker.
                  while (myLogFiles.isEmpty() && !myShouldStop) {
                     wait();
                  }
                  // Stop once all queued files have been handled.
                  if (myLogFiles.isEmpty() && myShouldStop) {
                     break;
                  }
                  tempFile = (LogFileDescriptor) myLogFiles.remove(0);
               }
               gunzip(myBTSLogListener, tempFile);
               final boolean zipped = zipFile(myBTSLogListener, tempFile);
               // Only the last processed file sets the outcome. An earlier failure is forgotten if
               // a later file succeeds.
               transferOk = zipped;
            } catch (final Exception e) {
               myLogger.error("File zipping failed", e);
               transferOk = false;
            }
         }
         // When the last file succeeded, the zip is closed before listeners are told it is
         // complete, so the reported file is fully written.
         if (mySave) {
            if (transferOk) {
               closeFile();
               transferOk();
            } else {
               transferFailed();
            }
         } else {
            // Without a save request the zip is closed and deleted, and no success is reported.
            closeFile();
            myZipFile.delete();
         }
      } catch (final Exception e) {
         myLogger.error("Error in extracting and packing retrieved technical log files:", e);
      } finally {
         // Runs on every path. Closing an already closed stream again is harmless.
         closeFile();
      }
      myLogger.debug("run end.");
   }

   public void closeFile() {
      try {
         // Closing the buffered stream also closes the wrapped ZipOutputStream, which writes the
         // zip central directory.
         if (myBufferedOutputStream != null) {
            myBufferedOutputStream.close();
         }
      } catch (final IOException e) {
         myLogger.error("closing file: ", e);
      }
   }

   public void transferFailed() {
      myFileTransferListener.fileSetTransferFailed(304);
   }

   public void transferOk() {
      myFileTransferListener.fileSetTransferCompleted(myZipFile.getAbsolutePath());
   }

   /** 
    * This method is called when adding technical log files to be unpacked and zipped.
    * 
    * @param file which is added to packaging and zipping.
    */
   public synchronized void add(LogFileDescriptor file) {
      myLogFiles.add(file);
      notifyAll(); // Notify work thread that there is new work.
   }

   /*
    * Adds the unpacked files of the given descriptor (or its temp file, if nothing
    * was unpacked) as entries to the zip file.
    * 
    * @param btsLogListener listener notified about the zipping progress, may be null.
    * @param file descriptor of the files to be zipped.
    * @return false if zipping failed or was cancelled.
    */
   public boolean zipFile(BTSLogListener btsLogListener, LogFileDescriptor file) {
    
      // The zip streams are shared and opened lazily, so entries from concurrent callers must not
      // interleave.
      synchronized (myZipMonitor) {

         boolean startNotificationSent = false;
         boolean result = true;
         BufferedInputStream bis = null;

         try {
            // Opened on first use only, so a run that zips nothing never creates the zip file.
            if (myZipOutputStream == null) {
               myZipOutputStream = new ZipOutputStream(new FileOutputStream(myZipFile));
               myZipOutputStream.setLevel(COMPRESS_LEVEL);
               myBufferedOutputStream = new BufferedOutputStream(myZipOutputStream);
            }

            long lTotalLenght = -1;
            
            // When nothing was unpacked, for example after a failed or skipped unpack, the raw
            // temp file is zipped as it is.
            if (file.getUnpackedFiles().size() == 0) {
               file.addUnpackedFile(file.getTempFile());
            }
           
            File f;
            for ( final Iterator ufIt = file.getUnpackedFiles().iterator(); ufIt.hasNext();) {
               f = (File)ufIt.next(); 

               String filename = "Unknown";
               try {
                  // A non-null real name is used for every unpacked file. A descriptor with
                  // several files and a real name would repeat the entry name, and the catch below
                  // records that failure in the result.
                  filename = file.getRealName() == null ? f.getName() : file.getRealName();
                  
                  final ZipEntry entry = new ZipEntry(filename);
                 
                  myZipOutputStream.putNextEntry(entry);
                  bis = new BufferedInputStream(new FileInputStream(f));

                  if (btsLogListener != null) {
                     // The size passed here is -1 for the first file, and the previous file's
                     // length after that.
                     btsLogListener.fileZipStarted(filename, lTotalLenght);
                     startNotificationSent = true;
                  }
                  
                  int lenght = 0;
                  long totallenght = 0;
                  float fPercentage = 0;

                  lTotalLenght = f.length();
                  while ((lenght = bis.read(BUF)) > 0) {
                     
                     // Checked after each block read. A cancel without save returns at once,
                     // leaving the current entry unfinished.
                     if (myShouldStop && !mySave) {
                         closeStreams(bis, null, filename, "");
                         return false;
                     }
                     
                     totallenght += lenght;
                     if (btsLogListener != null) {
                        // Example: 2048 of 8192 bytes read gives 25.0. An empty file never enters
                        // the loop, so there is no division by zero.
                        fPercentage = (totallenght / (float) lTotalLenght) * 100;
                        btsLogListener.fileZipUpdated(fPercentage);
                     }
                     myBufferedOutputStream.write(BUF, 0, lenght);
                  }
                  // Flushes this entry's data into the zip stream before the next putNextEntry
                  // starts a new entry.
                  myBufferedOutputStream.flush();

                  try {
                     if (bis != null) {
                        bis.close();
                     }
                  } catch (final IOException e) {
                     myLogger.error("failed to close file: (" + e.toString() + ").", e);
                  }

                  // Each source file is deleted once its bytes are in the zip.
                  f.delete();

                  if (btsLogListener != null) {
                     btsLogListener.fileZipSucceeded(filename);
                  }

               } catch (final Exception e) {
                  //If file has been already added to zip, then it cannot be added again, or if file was removed while doing this operation.
                  myLogger.error("Zipping file " + filename + " failed: ", e);
                  result = false;
               }
            }
         } catch (final IOException ioe) {
            myLogger.error("zipFiles failed: ", ioe);
           
            if (btsLogListener != null && startNotificationSent) {
               btsLogListener.fileZipFailed(file.getRealName());
            }
            result = false;
         }
         // The downloaded temp file is deleted whether zipping succeeded or not.
         file.getTempFile().delete();
         return result;
      }
   }

   /**
    * Function to uncompress file given in parameter.
    * 
    * tempFile.getRealName() may be null, but only when there is ZIP format file. 
    * 
    * @param btsLogListener listener notified about the unpacking progress, may be null.
    * @param tempFile descriptor of the file to be uncompressed.
    */
   public void gunzip(final BTSLogListener btsLogListener, final LogFileDescriptor tempFile) {
      File outFile = null;
      BufferedInputStream bis = null;
      BufferedOutputStream bos = null;
      long lTotalLenght = -1;
      try {
         long totallenght = 0;
         int lenght = 0;
         boolean zipFormat = false;
         
         // Without a listener no format detection runs, and the file is always treated as gzip
         // below.
         if (btsLogListener != null) {
            //Skip files that are already zipped.
            if(tempFile.getOriginalName().toUpperCase().endsWith("ZIP")) {
               btsLogListener.fileGunzipSucceeded(tempFile.getRealName());
               myLogger.debug("Skipped unzipping " + tempFile.getOriginalName());
               return;
            }
            
            try {
               // This first pass decompresses the whole file only to learn its uncompressed size
               // for progress reporting.
               bis = new BufferedInputStream(new MyGZIPInputStream(new FileInputStream(tempFile.getTempFile()))); //Get original size of file, if used GZip file format.
               while ((lenght = bis.read(BUF)) > 0) {
                  totallenght += lenght;
               }
               lTotalLenght = totallenght;
   
            } catch (final IOException ioe) {
               // Only the gzip magic-number error leads to the ZIP check. Any other read error
               // fails the file.
               if(!ioe.toString().contains("Not in GZIP format")) {
                  btsLogListener.fileGunzipFailed(tempFile.getRealName());
                  myLogger.debug("Opening tempFile: " + tempFile.getTempFile().getAbsolutePath() + " failed (" + ioe.toString() + ").");
                  return;
               }
               try {
                  ZipInputStream zis = new ZipInputStream(new FileInputStream(tempFile.getTempFile()));
                  //"Not in GZIP format" is also thrown when file is OMComm.xml for example. Check that it really is a valid ZIP file.
                  zis.getNextEntry().getComment();
                  zipFormat = true;
               } catch (Exception e) {
                  btsLogListener.fileGunzipFailed(tempFile.getRealName());
                  myLogger.debug("Opening tempFile: " + tempFile.getTempFile().getAbsolutePath() + " failed (" + ioe.toString() + ").");
                  return;
               }
            } finally {
               if (bis != null) {
                  bis.close();
               }
            }
         }
         if (zipFormat) {
            //File is in ZIP format.
            
            File zippedFile;
            
            // Cleared so that zipFile names each entry after its own unpacked file.
            tempFile.setRealName(null);
          
            zippedFile = tempFile.getTempFile();
            
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zippedFile));
            
            ZipEntry entry;
            final File entryDir = File.createTempFile("ztr", null);
            entryDir.delete();
            entryDir.mkdirs();
            entryDir.deleteOnExit();
           
            while ((entry = zis.getNextEntry()) != null) {
              byte[] buffer = new byte[4096]; 

              // Rejects entry names that would resolve outside the working directory, and writes
              // the entry under its file name into a fresh temporary directory, so no existing
              // file is replaced.
              outFile = new File(entryDir, entryFile(entry.getName()).getName());
              
              FileOutputStream fos = new FileOutputStream(outFile);
              bos = new BufferedOutputStream(fos, buffer.length) ;

              btsLogListener.fileGunzipStarted(entry.getName(), entry.getSize());

              totallenght = 0;
              
              while((lenght = zis.read(buffer, 0, buffer.length)) != -1) {
                 bos.write(buffer, 0, lenght);
                 totallenght += lenght;
                 // Entry size is -1 when unknown, and dividing by 0 throws ArithmeticException.
                 // Both end up in the outer catch.
                 btsLogListener.fileGunzipUpdated((100 * totallenght) / entry.getSize());
              }
              bos.flush();
              bos.close();
              fos.close();
              tempFile.addUnpackedFile(outFile);
            }
            zis.close();
            btsLogListener.fileGunzipSucceeded(tempFile.getRealName());
         } else { 
            try {
               bis = new BufferedInputStream(new MyGZIPInputStream(new FileInputStream(tempFile.getTempFile())));
   
               // lTotalLenght stays -1 when no listener is given, which is also what keeps the
               // listener calls below from running.
               if (lTotalLenght != -1) {
                  btsLogListener.fileGunzipStarted(tempFile.getRealName(), lTotalLenght);
               }
            
               // A temp file is created with a null suffix, so the default ".tmp" is used.
               outFile = File.createTempFile("ztr", null); //Extracted file is stored to temp dir.
               bos = new BufferedOutputStream(new FileOutputStream(outFile));
   
               totallenght = 0;
               lenght = 0;
   
               float fPercentage = 0;
   
               while ((lenght = bis.read(BUF)) > 0) {
                  totallenght += lenght;
                  if (lTotalLenght != -1) {
                     fPercentage = (totallenght / (float) lTotalLenght) * 100;
                     btsLogListener.fileGunzipUpdated(fPercentage);
                  }
                  bos.write(BUF, 0, lenght);
                  // Checked after writing each block, so a cancel without save leaves a partial
                  // temp file that is not added to the descriptor.
                  if (myShouldStop && !mySave) {
                     closeStreams(bis, bos, tempFile.getTempFile().getAbsolutePath(), outFile.getAbsolutePath());
                     return;
                  }
               }
         
               if (lTotalLenght != -1) {
                  btsLogListener.fileGunzipSucceeded(tempFile.getRealName());
               }
               tempFile.addUnpackedFile(outFile); 
            } catch (final IOException ioe) {
               myLogger.error("gunzip failed (" + ioe.toString() + ").", ioe);
               if (lTotalLenght != -1) {
                  btsLogListener.fileGunzipFailed(tempFile.getRealName());
               }
            } finally {
               // outFile is null if the stream could not be opened, so this line throws, and the
               // outer catch logs it.
               closeStreams(bis, bos, tempFile.getTempFile().getAbsolutePath(), outFile.getAbsolutePath());
            }
         }
      } catch (final Exception e) {
         myLogger.error("gunzip failed (" + e.toString() + ").", e);
      }
   }

   /**
    * save=true keeps the zip and reports the result; save=false cancels copying in progress and
    * deletes the zip.
    */
   protected synchronized void done(final boolean save) {
      myShouldStop = true;
      mySave = save;
      notifyAll(); // Notify work thread that it should finish.
   }

   private final List myLogFiles = new ArrayList();
   private final BTSLogListener myBTSLogListener;
   private final FileTransferListener myFileTransferListener;
   private final File myZipFile;
   private ZipOutputStream myZipOutputStream;
   private BufferedOutputStream myBufferedOutputStream;

   /**
    * Maximum Deflater compression level.
    */
   private static final int COMPRESS_LEVEL = 9;

   /**
    * A buffer of this instance only, so several workers may zip or gunzip at the same time.
    */
   private final byte[] BUF = new byte[4096];

   private boolean myShouldStop = false;

   private boolean mySave = false;

   private boolean myStarted = false;

   /* Lock used for synchronizing zip file usage. */
   private Object myZipMonitor = new Object();

   private Logger myLogger = Logger.getLogger(ZipperThread.this.getClass());

   /*
    * Returns the output file of a zip entry, which must lie inside the working directory.
    */
   private static File entryFile(final String name) throws IOException {
      // Prefix ends with a separator, so a sibling such as "/work2" does not match the base
      // "/work".
      final String basePath = new File("").getCanonicalPath();
      final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      final File target = new File(name);
      if (!target.getCanonicalPath().startsWith(prefix)) {
         throw new IOException("Zip entry is outside of the target directory: " + name);
      }
      return target;
   }

   /*
    * helper method to close streams.
    */
   private void closeStreams(InputStream in, OutputStream out, String inName, String outName) {
      try {
         if (in != null) {
            in.close();
         }
      } catch (final IOException ioe) {
         myLogger.error("Closing file: " + inName + " failed (" + ioe.toString() + ").");
      }
      try {
         if (out != null) {
            out.close();
         }
      } catch (final IOException ioe) {
         myLogger.error("Closing file: " + outName + " failed (" + ioe.toString() + ").");
      }
   }

   /* Treats a corrupt GZIP trailer as end of stream. */
   private class MyGZIPInputStream extends GZIPInputStream {

      public MyGZIPInputStream(InputStream in) throws IOException {
         super(in);
      }

      public int read(byte[] b, int o, int l) throws IOException {
         try {
            return super.read(b, o, l);
         } catch (IOException ioe) {
            // Matched on message text. Data read before the corrupt trailer is kept and the stream
            // ends normally.
            if (ioe.getMessage() != null && ioe.getMessage().indexOf("Corrupt GZIP trailer") > -1) {
               return -1;
            }
            throw ioe;
         }
      }

   }

}

/*
 * Zips the snapshot temp directory into the snapshot temp file on a separate thread while the
 * calling thread blocks. invoke first measures the directory size, then starts the zip thread and
 * waits on lock until a zip callback or cancel sets done. Progress is reported as processed and
 * total kilobytes through the snapshot service, which reads it back via getName. A failure
 * recorded by zippingFailed is rethrown as an OperationException once the wait ends.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.frameworks.i18n.LocalizationManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.poseidon.util.file.ZipListener;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class PPackSnapshotOperation
  implements PSnapshotCommonOperation, ZipListener
{
  private String operationName;
  private PSnapshotServiceImpl snapshotService;
  private LocalizedNode localizer;
  /**
   * Byte counts; formatProgress divides each by 1024 using integer division, so 1536 bytes shows
   * as 1.
   */
  private Long totalBytes = 0L;
  private Long processedBytes = 0L;
  /**
   * Passed to zipDirectory as its buffer size.
   */
  private  static int bufferSize = 1000;

  /**
   * Monitor shared by the wait loop in invoke and the completion and failure callbacks; done is
   * always set while holding it.
   */
  private Object lock = new Object();
  private volatile boolean done = false; 
  private Logger logger;

  /**
   * Written by zippingFailed before done is set under the lock, so invoke sees it after waking.
   */
  private Exception failure = null;

  private static final String[] strings = new String[] {
    decode("", 52, 18, 124, 11, 90),
    decode("", 52, 18, 124, 11, 90),
    decode("", 52, 18, 124, 11, 90)
  };

  public PPackSnapshotOperation(String operationName, PSnapshotServiceImpl snapshotService)
  {
    this.operationName = operationName;    
    this.snapshotService = snapshotService;

    localizer = LocalizationManager.getInstance().getLocalizedNode(getClass());

    logger = Logger.getLogger(getClass());
  }

  /*
   * Restores a text kept in masked form: each character is xor-ed with one of
   * five mask values, chosen by its position
   */
  private static String decode(String masked, int mask0, int mask1, int mask2, int mask3, int mask4)
  {
    char[] chars = masked.toCharArray();
    int index = 0;
    do
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = mask0;
          break;
        case 1:
          mask = mask1;
          break;
        case 2:
          mask = mask2;
          break;
        case 3:
          mask = mask3;
          break;
        default:
          mask = mask4;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  @Override
  public void invoke()
    throws OperationException
  {
    int i = PCopySnapshotFileOperation.createdCount;
    try
    {
      // Computed before the zip thread starts, so the total is already known when the first
      // progress update arrives.
      totalBytes = FileUtils2.getDirectorySize(snapshotService.getSnapshotTempDir()); 
      Thread packThread = new Thread(new Runnable()
      {

        private final String errorMessage = decode("", 43, 115, 108, 127, 56);

        @Override
        public void run()
        {
          try
          {
            FileUtils2.zipDirectory(snapshotService.getSnapshotTempFile(),
                              snapshotService.getSnapshotTempDir(), 
                              PPackSnapshotOperation.this,
                              bufferSize);
          }
          catch (Exception exception)
          {
            logger.error(errorMessage,exception);
          }

        }

      });

      packThread.start();
      synchronized (lock)
      {
        boolean waitFirst = i != 0;
        // Re-checking done under the lock means a notify sent before this thread starts waiting is
        // not lost, because done is already true and the loop is skipped.
        while (waitFirst || !done)
        {
          waitFirst = false;
          try
          {
            lock.wait();
          }
          catch (InterruptedException interruptedException)
          {
            // keep waiting until packing has finished
          }
        }
      }
      
      
      try
      {
        // A recorded failure is wrapped here and then handled by the outer catch, which logs it
        // and converts it to OperationException.
        if (failure != null)
        {
          throw new Exception(failure);
        }
      }
      catch (InterruptedException interruptedException)
      {
        throw interruptedException;
      }
    }    
    catch (Exception e) {
        // Errors from sizing the directory and recorded zip failures both end up here.
        logger.error(strings[2] , e);
        throw new OperationException(strings[1],e);
    }
  }

  public void setName( String name )
  {
    operationName = name;
  }

  @Override
  public String getName() {
      return  operationName + " " + formatProgress();
  }

  private String formatProgress()
  {
    // For example, 2048000 processed and 4096000 total bytes give the arguments 2000 and 4000 for
    // the localized pattern.
    Object[] args = new Object[] {processedBytes/1024, totalBytes/1024};
    String pattern = localizer.getString(strings[0]);
    return MessageFormat.format(pattern, args);
  }


  @Override
  public void zippingCompleted( long bytesCopied )
  {
    // Set before done so the description pushed by updateStepDescription shows the final count.
    processedBytes = bytesCopied;
    snapshotService.updateStepDescription( this );
    synchronized (lock)
    {
      done = true;
      lock.notify();
   }
  }

  @Override
  public void zippingFailed( long bytesCopied, Exception ex )
  {
    processedBytes = bytesCopied;
    // Reports the count reached at the point of failure before invoke is released.
    snapshotService.updateStepDescription( this );
    failure = ex;
    synchronized (lock)
    {
      done = true;
      lock.notify();
    }
  }


  @Override
  public void zippingUpdated( long bytesCopied )
  {
    // Once completion, failure or cancel has set done, later updates are dropped so they cannot
    // overwrite the final count.
    synchronized (lock)
    {
      if (done)
      {
        return;
      }
    }
    processedBytes = bytesCopied;
    snapshotService.updateStepDescription( this );
  }

  public void cancel()
  {
    // Sets done without calling notify, so it does not wake a waiting invoke; it only makes later
    // zippingUpdated calls return early.
    synchronized (lock)
    {
      done = true;
    }
  }
}

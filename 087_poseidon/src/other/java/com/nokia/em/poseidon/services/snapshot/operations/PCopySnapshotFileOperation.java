/*
 * Runs a snapshot file copy as an operation and blocks the caller until the copy ends, fails or is
 * cancelled. invoke records the temp file's size, starts a background thread that calls
 * FileUtils2.copyFile with this object as its FileCopyListener, then waits on lock until completed
 * is set. The listener callbacks update copiedBytes and ask the snapshot service to refresh the
 * step description, which getName renders as KB progress. A failure stored by copyFileFailed is
 * rethrown once the wait ends: the file at the snapshot location is deleted and an
 * OperationException is raised. cancel sets completed, deletes that file and wakes the waiter, and
 * isAbortCopyFile then reports true.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.frameworks.i18n.LocalizationManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.file.FileCopyListener;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.text.MessageFormat;
import java.util.Optional;

import org.apache.log4j.Logger;

public class PCopySnapshotFileOperation
  implements PSnapshotCommonOperation, FileCopyListener
{
  /**
   * Static counter that is bumped only while NamedThread.debugEnabled is set; invoke reads it when
   * it starts.
   */
  public static int createdCount = 0;
  private String operationName;
  private PSnapshotServiceImpl snapshotService;
  private LocalizedNode localizer;
  /**
   * Taken from the temp file's length at the start of invoke, and used as the second progress
   * figure.
   */
  private Long totalBytes = 0L;
  private Long copiedBytes = 0L;
  private File snapshotLocation;
  /**
   * Passed to FileUtils2.copyFile as its buffer size.
   */
  private static final int bufferSize = 1000;
  /**
   * Monitor for completed, and the object that invoke waits on and that the callbacks and cancel
   * notify.
   */
  private Object lock = new Object();
  private boolean completed = false;

  private Logger logger;

  /**
   * Set by copyFileFailed on the copy thread and checked by invoke after the wait ends; null means
   * no failure was reported.
   */
  private Exception failure = null;

  /**
   * Entries are used by index: 0 for the delete error log, 1 for the invoke error log, 2 for the
   * OperationException message and 3 as the localization key of the progress pattern.
   */
  private static final String[] strings = new String[] {
    decode("", 13, 75, 18, 4, 78),
    decode("", 13, 75, 18, 4, 78),
    decode("", 13, 75, 18, 4, 78),
    decode("", 13, 75, 18, 4, 78)
  };

  /**
   * The counter is read first and written only in debug mode, so outside debug mode it stays at 0.
   */
  public PCopySnapshotFileOperation(String operationName, PSnapshotServiceImpl snapshotService)
  {
    int pCopySnapshotFileOperationCount = createdCount;

    this.operationName = operationName;
    this.snapshotService = snapshotService;

    localizer = LocalizationManager.getInstance().getLocalizedNode(getClass());

    logger = Logger.getLogger(getClass());

    if (NamedThread.debugEnabled)
    {
      createdCount = pCopySnapshotFileOperationCount + 1;
    }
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

    int pCopySnapshotFileOperationCtr = createdCount;
    try
    {
      totalBytes = snapshotService.getSnapshotTempFile().length();
      snapshotLocation = snapshotService.getSnapshotLocation();
      // The copy runs on its own thread, so this thread can wait on lock. The listener callbacks
      // arrive on the copy thread.
      Thread copyThread = new Thread(new Runnable()
      {

        private final String errorMessage = decode("", 114, 52, 48, 77, 17);

        @Override
        public void run()
        {
          try
          {
            FileUtils2.copyFile(snapshotService.getSnapshotLocation(),
                              snapshotService.getSnapshotTempFile(),
                              PCopySnapshotFileOperation.this,
                              bufferSize);
          }
          catch (Exception exception)
          {
            logger.error(errorMessage,exception);
          }

        }

      });

      // Starting the thread before taking the lock is safe: a callback that comes first sets
      // completed under lock, and the loop sees it without waiting.
      copyThread.start();
      synchronized (lock)
      {
        boolean waitFirst = pCopySnapshotFileOperationCtr != 0;
        // completed is checked again after every wake-up, so a spurious wake-up does not end the
        // wait. Interrupts are ignored.
        while (waitFirst || !completed)
        {
          waitFirst = false;
          try
          {
            lock.wait();
          }
          catch (InterruptedException interruptedException)
          {
            // keep waiting until the copy has finished
          }
        }
      }      
      try
      {
        // A failure reported by the copier is wrapped and passed to the outer catch, which handles
        // it like any other error.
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
    catch (Exception ex)
    {
      // Any error, including one from the service getters, is logged. The partly written file at
      // the snapshot location is then removed and the error is wrapped for the caller.
      logger.error(strings[1],ex);
      deleteTempFile();
      throw new OperationException(strings[2],ex);
    }

  }

  public void cancel()
  {
    synchronized (lock)
    {
      // completed is set before the delete. This makes isAbortCopyFile return true and makes later
      // progress callbacks no-ops. notifyAll releases invoke.
      completed = true;
      deleteTempFile();
      lock.notifyAll();
    }
  }

  /*
   * Deletes the copied snapshot file at the snapshot location, if any
   */
  private void deleteTempFile()
  {
    try
    {
      // snapshotLocation is null until invoke runs, so a cancel before invoke deletes nothing.
      // Runtime errors from the delete are logged, not thrown.
      Optional.ofNullable(snapshotLocation).ifPresent(FileUtils2::deleteFile);
    }
    catch (RuntimeException runtimeException)
    {
      logger.error(strings[0], runtimeException);
    }
  }

  public void setName( String name )
  {
    operationName = name;
  }

  @Override
  public String getName()
  {
    // Built fresh on every call, so each description refresh shows the latest byte counts.
    return operationName + " " +formatProgress();
  }


  private String formatProgress()
  {
    // Long division truncates to whole KB: for example, 5 000 copied of 10 240 bytes gives 4 and
    // 10.
    Object[] args = new Object[] {copiedBytes/1024, totalBytes/1024};
    String pattern = localizer.getString(strings[3]);
    return MessageFormat.format(pattern, args);
  }


  @Override
  public void copyFileCompleted( long bytesCopied )
  {
    // If cancel or a failure has already set completed, a late completion report is ignored, so
    // copiedBytes keeps its last value.
    if (!completed)
    {
      copiedBytes = bytesCopied;
      snapshotService.updateStepDescription( this );
      synchronized (lock)
      {
        completed = true;
        // notify is enough here because only the thread in invoke waits on lock.
        lock.notify();
      }
    }
  }

  @Override
  public void copyFileFailed( long bytesCopied, Exception ex )
  {
    // Unlike the completion callback, this records the failure even when completed is already set.
    copiedBytes = bytesCopied;
    snapshotService.updateStepDescription( this );
    failure = ex;
    synchronized (lock)
    {
      completed = true;
      lock.notify();
    }
  }


  @Override
  public void copyFileUpdated( long bytesCopied )
  {
    // After completion or cancel, progress reports are dropped so the step description no longer
    // changes.
    synchronized (lock)
    {
          if(completed)
          {
              return;
          }
    }
    copiedBytes = bytesCopied;
    snapshotService.updateStepDescription( this );
  }

  @Override
  public boolean isAbortCopyFile()
  {
    // Returns true as soon as any callback or cancel has marked the operation as finished.
    synchronized (lock)
    {
         return completed;
    }
  }
}

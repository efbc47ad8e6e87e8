/*
 * Copies the snapshot file on a background thread while the calling thread blocks in invoke until
 * a copy listener callback reports completion or failure. Progress callbacks update copiedSize and
 * push a new step description to the service; getName builds that text from copied and total
 * kilobytes. The completed flag, guarded by lock, releases the waiting caller and also makes
 * isAbortCopyFile return true, so cancel both stops the copy and wakes the waiter. A recorded
 * failure, or any exception during setup, is logged, the file held in sourceFile is deleted and an
 * OperationException is thrown.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.CopyProgressListener;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.text.MessageFormat;
import java.util.Optional;

import org.apache.log4j.Logger;

public class PCopySnapshotFileOperation implements PSnapshotCommonOperation, CopyProgressListener {
	
	private String name;
	private PSnapshotServiceImpl service;
	
	private ResourceNode localizer;
	
	private Long totalSize = 0L;
	
	private Long copiedSize = 0L;
	
	private File sourceFile;
	
	private static final int COPY_BUFFER_SIZE = 1000;
	
	private Object lock = new Object();
	
	private boolean completed = false;
	
	private Logger logger;
	
	private Exception failure = null;

	public static int instanceCount = 0;

	private static final String[] messages = { "", "", "", "" };
	
	public PCopySnapshotFileOperation(String name, PSnapshotServiceImpl service) {
		this.name = name;
		this.service = service;
		
		localizer = TranslatorFactory.getInstance().getResourceNode(getClass());
		
		logger = Logger.getLogger(getClass());
		if (BaseController.debugFlag) {
			instanceCount++;
		}
	}
	
	@Override
	public void invoke() throws OperationException {
		// The instance count is read once on entry. An interrupt ends the wait only when that
		// count was non-zero; otherwise the loop goes back to waiting.
		int counter = instanceCount;
		try {
			totalSize = service.getSnapshotTempFile().length();
			sourceFile = service.getSnapshotLocation();
			
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						FileUtils2.copyFile(
								service.getSnapshotLocation(),
								service.getSnapshotTempFile(),
								PCopySnapshotFileOperation.this, COPY_BUFFER_SIZE);
					} catch (Exception e) {
						logger.error(
								"", e);
					}
				}
			};
			Thread progressTrackerThread = new Thread(r);
			progressTrackerThread.start();
			
			// The completed check sits inside the lock and inside a loop. A notify sent before
			// wait starts is therefore not lost, and a spurious wakeup just waits again.
			synchronized (lock) {
				while (!completed) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						if (counter != 0) {
							break;
						}
					}
				}
			}
			
			// failure is set by copyFileFailed before completed, so it is already visible once the
			// wait loop ends because of that callback.
			if (failure != null) {
				throw new Exception(failure);
			}
		} catch (Exception e) {
			logger.error(messages[3], e);
			deleteCopiedFile();
			throw new OperationException(messages[2], e);
		}
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name + " " + describeProgress();
	}

	private String describeProgress() {
		// Integer division truncates, so 1536 copied bytes show as 1 and anything under 1024 bytes
		// shows as 0.
		Object [] parameters = new Object[] {
			copiedSize / 1024L,
			totalSize / 1024L
		};
		return MessageFormat.format(localizer.getString(messages[1]), parameters);
	}

	@Override
	public void copyFileCompleted(long copied) {
		// Once completed is set, whether by cancel or an earlier callback, a late completion
		// neither notifies again nor overwrites the progress.
		if (completed) return;
		copiedSize = copied;
		service.updateStepDescription(this);
		synchronized (lock) {
			completed = true;
			lock.notify();
		}
	}

	@Override
	public void copyFileFailed(long copied, Exception exception) {
		copiedSize = copied;
		service.updateStepDescription(this);
		failure = exception;
		synchronized (lock) {
			completed = true;
			lock.notify();
		}
	}

	@Override
	public void copyFileUpdated(long copied) {
		synchronized (lock) {
			if (completed) return;
		}
		copiedSize = copied;
		service.updateStepDescription(this);
	}

	@Override
	public boolean isAbortCopyFile() {
		// The copy routine polls this, so setting completed in cancel or in a callback also tells
		// it to stop.
		synchronized (lock) {
			return completed;
		}
	}

	public void cancel() {
		synchronized(lock) {
			completed = true;
			deleteCopiedFile();
			lock.notifyAll();
		}
	}
	
	private void deleteCopiedFile() {
		try {
			Optional.ofNullable(sourceFile).ifPresent(FileUtils2::delete);
		} catch (RuntimeException e) {
			logger.error(messages[0], e);
		}
	}
}

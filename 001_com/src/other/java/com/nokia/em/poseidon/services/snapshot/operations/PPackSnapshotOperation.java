/*
 * invoke measures the snapshot temp directory, then zips it into the snapshot temp file on a new
 * thread and blocks on lock until finished is set. The zip callbacks record the zipped byte count
 * and ask the service to refresh the step description, which getName builds as zipped and total
 * kilobytes. zippingCompleted and zippingFailed set finished and notify the waiting thread, and a
 * stored failure is rethrown by invoke as an OperationException.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.poseidon.util.file.ZipProgressListener;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * <p>
 * Operation for packing phase of snapshot.
 * </p>
 */
public class PPackSnapshotOperation implements PSnapshotCommonOperation,
		ZipProgressListener {

	private String name;
	private PSnapshotServiceImpl service;

	private ResourceNode localizer;

	/**
	 * Byte size of the temp directory, set at the start of invoke and used as the denominator in
	 * the progress text.
	 */
	private Long totalSize = 0L;

	private Long zippedSize = 0L;

	private static int ZIP_BUFFER_SIZE = 1000;

	/**
	 * Monitor shared by the invoking thread and the zipping thread, for the finished flag and for
	 * wait and notify.
	 */
	private Object lock = new Object();

	private volatile boolean finished = false;

	private Logger logger;

	/**
	 * Set by zippingFailed on the zipping thread and read by invoke after its wait ends.
	 */
	private Exception failure = null;

	private static final String[] messages = { "", "", "" };

	/**
	 * <p>
	 * Constructs {@link PPackSnapshotOperation}.
	 * </p>
	 * 
	 * @param name
	 *            Name of the operation.
	 * @param service
	 *            Snapshot service.
	 */
	public PPackSnapshotOperation(String name, PSnapshotServiceImpl service) {
		this.name = name;
		this.service = service;

		localizer = TranslatorFactory.getInstance().getResourceNode(getClass());

		logger = Logger.getLogger(getClass());
	}

	@Override
	public void invoke() throws OperationException {
		// If this static count is nonzero, an interrupt ends the wait early; otherwise the loop
		// waits again.
		int counter = PCopySnapshotFileOperation.instanceCount;
		try {
			totalSize = FileUtils2.getSize(service.getSnapshotTempDir());

			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						FileUtils2.zip(
								service.getSnapshotTempFile(),
								service.getSnapshotTempDir(),
								PPackSnapshotOperation.this, ZIP_BUFFER_SIZE);
					} catch (Exception e) {
						// Exceptions thrown out of zip are logged here and do not reach failure.
						logger.error("",
								e);
					}
				}
			};
			Thread progressTrackerThread = new Thread(r);
			progressTrackerThread.start();

			synchronized (lock) {
				// The loop repeats the wait after any wakeup that leaves finished unset.
				while (!finished) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						if (counter != 0) {
							break;
						}
					}
				}
			}

			// The wrapped failure is caught just below and wrapped again in an OperationException.
			if (failure != null) {
				throw new Exception(failure);
			}
		} catch (Exception e) {
			logger.error(messages[2],
					e);
			throw new OperationException(
					messages[1], e);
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
		// Integer division truncates, for example 5000 bytes of 20480 gives 4 of 20 kilobytes.
		Object[] parameters = new Object[] { zippedSize / 1024L,
				totalSize / 1024L };
		// The two kilobyte counts fill the localized pattern as arguments {0} and {1}.
		return MessageFormat.format(localizer.getString(messages[0]),
				parameters);
	}

	@Override
	public void zippingCompleted(long zipped) {
		zippedSize = zipped;
		// The description is refreshed before notifying, so the final count is shown before invoke
		// returns.
		service.updateStepDescription(this);
		synchronized (lock) {
			finished = true;
			lock.notify();
		}
	}

	@Override
	public void zippingFailed(long zipped, Exception exception) {
		zippedSize = zipped;
		service.updateStepDescription(this);
		// Stored before finished is set under lock, so invoke sees it once its wait ends.
		failure = exception;
		synchronized (lock) {
			finished = true;
			lock.notify();
		}
	}

	@Override
	public void zippingUpdated(long zipped) {
		// Progress reported after completion, failure or cancel is ignored, so it cannot overwrite
		// the final count.
		synchronized (lock) {
			if (finished)
				return;
		}
		zippedSize = zipped;
		service.updateStepDescription(this);
	}

	/**
	 * Marks the operation finished, so later zippingUpdated calls are ignored.
	 */
	public void cancel() {
		synchronized (lock) {
			finished = true;
		}
	}
}

package com.nokia.em.bts.rp.master.snapshot.saving;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceChecker;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

import java.io.Closeable;
import java.io.File;
import java.security.InvalidParameterException;

import org.apache.log4j.Logger;

/**
 * Informs the external system on the progress/status of the writing through a
 * SaverProgressListener and through the logger.
 * 
 */
public class SnapshotFileSaverNotifier {

	/**
	 * Builds status and log messages for a save task. Status codes sent to the listener are 4 for
	 * failure, 16 for disk full, and by default 8 for success.
	 */
	private static final String COLON = ": ";

	private static final String FAILED_TO_SAVE = "failed to save";

	private static final String DOESNT_EXIST = " doesn't exist.";

    private static final String FAILED_TO_CREATE_DIRECTORY = "Failed to create directory: ";

	private String myTaskName;

	private boolean myLocalisation;

	private Logger myLogger;

	private int myDefaultSuccessStatus;

	/**
	 * Constructor
	 * 
	 * @param aTaskName
	 *            task name to be used in logging.
	 * @param aLocalisation
	 *            is the string given in aTaskName is for localization or not.
	 * @throws InvalidParameterException
	 *             if the task name is null or empty.
	 */
	public SnapshotFileSaverNotifier(String aTaskName, boolean aLocalisation)
			throws InvalidParameterException {
		// 8 is the default success status.
		this(aTaskName, aLocalisation, 8);
	}

	/**
	 * Constructor
	 * 
	 * @param aTaskName
	 *            task name to be used in logging.
	 * @param aLocalisation
	 *            is the string given in aTaskName is for localization or not.
	 * @param aDefaultSuccessStatus
	 *            default success status preferable for this task
	 * @throws InvalidParameterException
	 *             if the task name is null or empty.
	 */
	public SnapshotFileSaverNotifier(String aTaskName, boolean aLocalisation, int aDefaultSuccessStatus)
			throws InvalidParameterException {
		// A null or empty task name is rejected, because it is the key reported on every status
		// update.
		if (!hasValue(aTaskName)) {
			throw new InvalidParameterException(
					"Task name needs to have a value.");
		}
		myTaskName = aTaskName;
		myLocalisation = aLocalisation;
		myLogger = Logger.getLogger(getClass());
		myDefaultSuccessStatus = aDefaultSuccessStatus; 
	}

	private boolean hasValue(String aString) {
		if (aString == null || aString.length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Updates status and logger as result as successful task completion.
	 * default message: <u>successfully written</u>.
	 * 
	 * @param aProgressListener
	 *            object to be notified of the status of the task.
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 */
	public void updateSuccess(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData) {
		updateSuccess(aProgressListener, aLogData, "successfully written");
	}

	/**
	 * Updates status and logger as result as successful task completion.
	 * 
	 * @param aProgressListener
	 *            object to be notified of the status of the task.
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 * @param aMessage
	 *            message used in the logging.
	 */
	public void updateSuccess(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, String aMessage) {
		updateStatus(aProgressListener, myDefaultSuccessStatus);
		if (isLoggingDataValid(aLogData)) {
			aLogData.getLogger().debug(
					aLogData.getLoggerTaskName() + COLON + aMessage);
		} else {
			myLogger.error("Failed to log success with message: " + aMessage);
		}
	}

	/**
	 * Verifies if the object is not null and contains valid data.
	 * 
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 * @return true if valid, else false.
	 */
	private boolean isLoggingDataValid(SnapshotLoggingData aLogData) {
		if (aLogData != null && aLogData.isValid()) {
			return true;
		}
		return false;
	}

	/**
	 * Updates status as failure and logger with the the given error message.
	 * default message: <u>failed to save</u>.
	 * 
	 * @param aProgressListener
	 *            object to be notified of the status of the task.
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 * @param aMessage
	 *            error message used in the logging.
	 */
	public void updateFailure(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, String aMessage) {
		String failureMsg = aMessage;
		if (failureMsg == null) {
			failureMsg = FAILED_TO_SAVE;
		}
		// Failure always reports status 4, whatever the default success status.
		updateStatus(aProgressListener, 4);
		logError(aLogData, failureMsg);
	}

	/**
	 * Logs the given errorMessage using the logger given in aLogData.
	 * 
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 * @param aErrorMessage
	 *            error message used in the logging.
	 */
	private void logError(SnapshotLoggingData aLogData, String aErrorMessage) {
		if (isLoggingDataValid(aLogData)) {
			aLogData.getLogger().error(
					aLogData.getLoggerTaskName() + COLON + aErrorMessage);
		} else {
			myLogger.error("Failed to log failure with message: "
					+ aErrorMessage);
		}
	}

	/**
	 * Logs that the given directory could not be created.
	 * 
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 * @param aDirectory
	 *            directory that could not be created.
	 */
	public void createDirectoryFailure(SnapshotLoggingData aLogData,
			String aDirectory) {
		logError(aLogData, FAILED_TO_CREATE_DIRECTORY + aDirectory);
	}

	/**
	 * Reports a failure because the given source file doesn't exist.
	 * 
	 * @param aProgressListener
	 *            object to be notified of the status of the task.
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 * @param aSource
	 *            source file that was used as the copied file. This file could
	 *            not be found.
	 */
	public void sourceNotExistFailure(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, File aSource) {
		updateFailure(aProgressListener, aLogData,
				createMessageFileNotExist(aSource));
	}

	/**
	 * Reports a failure caused by the given exception and logs it using error
	 * level.
	 * 
	 * @param aProgressListener
	 *            object to be notified of the status of the task.
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 * @param aException
	 *            exception thrown during the save process.
	 */
	public void exceptionHandling(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, Exception aException) {

		// The checker inspects the exception for a disk-space cause; its cause is what gets
		// logged.
		DiskSpaceChecker diskSpaceChecker =
				new DiskSpaceChecker.Builder(aException).build();

		boolean noDiskSpace =
				diskSpaceChecker.getCause() instanceof DiskSpaceException;

		// 16 marks a full disk; any other exception gives the generic failure 4.
		updateStatus(aProgressListener, noDiskSpace ? 16 : 4);

		// With no log data the prefix reads as the text "null".
		String msg =
				(aLogData != null ? aLogData.getLoggerTaskName() : null)
						+ COLON
						+ FAILED_TO_SAVE
						+ (noDiskSpace ? " Disk is full: " : COLON);

		if (isLoggingDataValid(aLogData)) {
			aLogData.getLogger().error(msg, diskSpaceChecker.getCause());
		} else {
			myLogger.error("Failed to log exception with message: " + msg,
					diskSpaceChecker.getCause());
		}
	}

	/**
	 * Closes the given Closeable object and logs a successful completion or
	 * notifies of a failure and logs the error. Can be used as a wrapper
	 * inside the finally block of a try-catch-finally block.
	 * 
     * @param aProgressListener
     *            object to be notified of the status of the task.
	 * @param aLogData
	 *            object that contains the logger and the task name to be used
	 *            by the logger.
	 * @param aCloseableObject
	 *            - Closeable object to be closed.
	 * @return true if closed successfully, else false.
	 */
	public boolean finallyHandling(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, Closeable aCloseableObject) {
		// Close errors are reported to the listener and logged, and never rethrown, so this is
		// safe to call from a finally block.
		boolean noException = true;
		try {
			aCloseableObject.close();
			updateSuccess(aProgressListener, aLogData,
					"Snapshot file successfully created.");
		} catch (Exception e) {
			exceptionHandling(aProgressListener, aLogData, e);
			noException = false;
		}
		return noException;
	}

	/**
	 * Creates the message that states that the given file doesn't exist.
	 * 
	 * @param aSource
	 *            file that doesn't exist
	 * @return String containing the path of the file and the message that it
	 *         doesn't exist
	 */
	public String createMessageFileNotExist(File aSource) {
		String msg;
		if (aSource == null) {
			msg = "Null file" + DOESNT_EXIST;
		} else {
			msg = aSource.getPath() + DOESNT_EXIST;
		}
		return msg;
	}

	/**
     * Updates the progress listener of the given status.
     * 
     * @param aProgressListener
     *            object to be notified of the status of the task.
	 * @param aTaskStatus
	 *            status of the task that is performed.
	 */
	public void updateStatus(SaverProgressListener aProgressListener,
			int aTaskStatus) {
		// A null listener makes every status update a no-op; logging still happens.
		if (aProgressListener != null) {
			aProgressListener.taskUpdated(myTaskName, aTaskStatus, myLocalisation);
		}
	}

}

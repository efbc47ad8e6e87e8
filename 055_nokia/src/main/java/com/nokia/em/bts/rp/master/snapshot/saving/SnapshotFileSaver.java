package com.nokia.em.bts.rp.master.snapshot.saving;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.InvalidParameterException;

/**
 * Handles the creation and writing of snapshot files, including:<br>
 * <u>Creation of the following:</u><br>
 * -Directory <br>
 * -File<br>
 * <u>Status notifications:</u><br>
 * -Success.<br>
 * -Errors.
 * 
 */
public class SnapshotFileSaver {

	/**
	 * Set only on the write path. save reads it in its finally block to decide whether to close
	 * it.
	 */
	private SnapshotFileWriter myFileWriter;

	/**
	 * The writer is created reflectively from this class. The cast in the constructor is
	 * unchecked, but T is bounded by SnapshotFileWriter.
	 */
	private Class<SnapshotFileWriter> myFileWriterClass;

	/**
	 * When this is non-null the writer class must declare a constructor taking (exact runtime
	 * class of this object, File). Otherwise it must declare one taking (File).
	 */
	private Object myParentObject;

	private SnapshotFileSaverNotifier myNotifier;
	
	/**
	 * Constructor.
	 * 
	 * @param aTaskName
	 *            name of the task data. (used in track & trace).
	 * @param aIsLocalisationKey
	 *            is the string given in aTaskName is for localization or not.
	 *            (used in track & trace).
	 * @throws InvalidParameterException
	 */
	public SnapshotFileSaver(String aTaskName, boolean aIsLocalisationKey)
			throws InvalidParameterException {
		this(new SnapshotFileSaverNotifier(aTaskName, aIsLocalisationKey));
	}
	
	/**
	 * Constructor.
	 * 
	 * @param aTaskName
	 *            name of the task data. (used in track & trace).
	 * @param aIsLocalisationKey
	 *            is the string given in aTaskName is for localization or not.
	 *            (used in track & trace).
	 * @param aDefaultTaskStatus
	 *            default success status preferable for this task
	 * @throws InvalidParameterException
	 */
	public SnapshotFileSaver(String aTaskName, boolean aIsLocalisationKey, int aDefaultTaskStatus)
			throws InvalidParameterException {
		this(new SnapshotFileSaverNotifier(aTaskName, aIsLocalisationKey, aDefaultTaskStatus));
	}

	/**
	 * Constructor.
	 * 
	 * @param aTaskName
	 *            name of the task data. (used in track & trace).
	 * @param aIsLocalisationKey
	 *            is the string given in aTaskName is for localization or not.
	 *            (used in track & trace).
	 * @param aClass
	 *            type of the SnapshotFileWriter object that will write the data
	 *            to the file.
	 * @throws InvalidParameterException
	 */
	public <T extends SnapshotFileWriter> SnapshotFileSaver(String aTaskName,
			boolean aIsLocalisationKey, Class<T> aClass)
			throws InvalidParameterException {
        this(new SnapshotFileSaverNotifier(aTaskName, aIsLocalisationKey), null, aClass);
	}

	/**
	 * Constructor.
	 * 
	 * @param aTaskName
	 *            name of the task data. (used in track & trace).
	 * @param aIsLocalisationKey
	 *            is the string given in aTaskName is for localization or not.
	 *            (used in track & trace).
	 * @param aParentObject
	 *            parent of the SnapshotFileWriter object that will write the
	 *            data to the file.
	 * @param aClass
	 *            type of the SnapshotFileWriter object that will write the data
	 *            to the file.
	 * @throws InvalidParameterException
	 */
	public <T extends SnapshotFileWriter> SnapshotFileSaver(String aTaskName,
			boolean aIsLocalisationKey, Object aParentObject,
			Class<T> aClass) throws InvalidParameterException {
        this(new SnapshotFileSaverNotifier(aTaskName, aIsLocalisationKey), aParentObject, aClass);
	}

	/**
	 * Constructor.
	 * 
	 * @param aNotifier
	 *            object that notifies the status of the save operation.
	 * @throws InvalidParameterException
	 */
	public SnapshotFileSaver(SnapshotFileSaverNotifier aNotifier)
			throws InvalidParameterException {
		// Defaults to the plain SnapshotFileWriter with no parent.
		this(aNotifier, null, SnapshotFileWriter.class);
	}

	/**
	 * Constructor.
	 * 
	 * @param aNotifier
	 *            object that notifies the status of the save operation.
	 * @param aParentObject
	 *            parent of the SnapshotFileWriter object that will write the
	 *            data to the file.
	 * @param aClass
	 *            type of the SnapshotFileWriter object that will write the data
	 *            to the file.
	 * @throws InvalidParameterException
	 */
	public <T extends SnapshotFileWriter> SnapshotFileSaver(
			SnapshotFileSaverNotifier aNotifier, Object aParentObject,
			Class<T> aClass) throws InvalidParameterException {
		// A null notifier or class is rejected here, so later code can use them without checks.
		if (aNotifier == null) {
			throw new InvalidParameterException(
					"Notifier should have a value");
		}
		if (aClass == null) {
			throw new InvalidParameterException(
					"SnapshotFileWriter class needs to have a value");
		}
		myNotifier = aNotifier;
		myParentObject = aParentObject;
		myFileWriterClass = (Class<SnapshotFileWriter>) aClass;
	}

	/**
	 * Creates the snapshot file, at the given url, with the default
	 * SnapshotFileWriter class if no specific class was given in the
	 * constructor, else the given SnapshotFileWriter class will be used.<br>
	 * Informs the external system on the progress/status of the creation
	 * through a SaverProgressListener and through the logger.
	 * 
	 * @param aUrl
	 *            destination url.
	 * @param aProgressListener
	 *            progress listener to monitor progress/status of the creation.
	 * @param aLogData
	 *            logging data to be used by the inner logger.
	 * @param aData
	 *            data to be written in the new file.
	 */
	public boolean saveToUrl(String aUrl,
			SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, SnapshotData aData) {
		// Returns true only if the file was written or copied and, for written files, closed
		// without error.
		boolean success = false;
		try {
			if (aData == null) {
				throw new SnapshotSavingException("Snapshot data is null.");
			}
			File dir = new File(aUrl, aData.getDirectory());
			// A directory that cannot be made is only logged. The save still goes ahead, and its
			// own failure then reports through the exception path.
			if (!PFileUtils.makeDirectory(dir)) {
				myNotifier.createDirectoryFailure(aLogData,
						dir.getAbsolutePath());
			}
			success = save(aProgressListener, aLogData,
					new File(dir, aData.getFileName()), aData);
		} catch (Exception ex) {
			myNotifier.exceptionHandling(aProgressListener, aLogData, ex);
		}
		return success;
	}

	/**
	 * Creates the File with the default SnapshotFileWriter class if no
	 * specific class was given in the constructor, else the given
	 * SnapshotFileWriter class will be used. A File given as snapshot data is
	 * copied instead.
	 * 
	 * @param aProgressListener
	 *            progress listener to monitor progress/status of the creation.
	 * @param aLogData
	 *            logging data to be used by the inner logger.
	 * @param aFile
	 *            file to be created.
	 * @param aData
	 *            data to be used in the file creation
	 */
	private boolean save(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, File aFile, SnapshotData aData) {
		boolean success = false;
		// Cleared first so that a writer from an earlier call on this saver is not closed again in
		// finally.
		myFileWriter = null;
		try {
			Object data = aData.getSnapshotData();
			// A File is copied byte for byte; any other data, including null, goes through the
			// writer.
			if (data instanceof File) {
				success = doCopy(aProgressListener, aLogData, aFile, aData);
			} else {
				doWrite(aProgressListener, aLogData, aFile, aData);
				success = true;
			}
		} catch (Exception ex) {
			myNotifier.exceptionHandling(aProgressListener, aLogData, ex);
		}  
		finally {
			// The close result is combined with success. A write that threw returns false even
			// when the writer closes cleanly, and the listener is not told of success then.
			if (myFileWriter != null) {
				// attempt to close the writer object.
				success = myNotifier.finallyHandling(success ? aProgressListener : null, aLogData,
						myFileWriter) && success;
			}
		}
		return success;
	}

	/**
	 * Copies the source file of the snapshot data to the destination file.
	 * 
	 * @param aProgressListener
	 *            used in the notifier
	 * @param aLogData
	 *            used in the notifier.
	 * @param aCreatedFile
	 *            destination file.
	 * @param aData
	 *            data of the snapshot.
	 * @throws IOException
	 */
	private boolean doCopy(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, File aCreatedFile, SnapshotData aData)
			throws IOException {
		// get source file
		File source = (File) aData.getSnapshotData();
		// False only when the source is missing. A failure to create the destination is reported
		// but does not stop the copy.
		boolean status = true;
		
		// check if source file exists
		if (!isSourceExist(source)) {
			myNotifier.sourceNotExistFailure(aProgressListener, aLogData,
					source);
			status = false;
		} else {
			// create empty destination file.
			if (!aCreatedFile.exists() && !aCreatedFile.createNewFile()) {
				// The listener is passed as null, so this failure is logged but never reported as
				// a status.
				myNotifier.updateFailure(null, aLogData,
						"Can't create file: " + aCreatedFile.getPath());
			}

			// copy the source file to the destination file.
			copy(aCreatedFile, source);

			// notifier update as successful completion of the copy process.
			myNotifier.updateSuccess(aProgressListener, aLogData,
					"Successfully copied " + source.getName());
		}

		return status;
	}

	/**
	 * @param aSourceFile
	 *            - source file.
	 * @return true if the source file exist, else false.
	 */
	protected boolean isSourceExist(File aSourceFile) {
		if (aSourceFile != null && aSourceFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the source file to the destination file using PFileUtils.copyFile
	 * method.
	 * 
	 * @param aCreatedFile
	 *            destination file.
	 * @param aSource
	 *            source file.
	 * @throws IOException
	 */
	protected void copy(File aCreatedFile, File aSource) throws IOException {
		// The destination is the first argument and the source the second.
		PFileUtils.copyFile(aCreatedFile, aSource);
	}

	/**
	 * Create a SnapshotFileWriter class using the given class and the given
	 * File object. If a parent object was given it will also be used in the
	 * creation of the object, along with the destination file. Uses the
	 * SnapshotFileWriter object to write the data to the destination file.
	 * 
	 * @param aProgressListener
	 *            used in the notifier
	 * @param aLogData
	 *            used in the notifier.
	 * @param aCreatedFile
	 *            destination file.
	 * @param aData
	 *            data of the snapshot.
	 * @throws Exception
	 */
	private void doWrite(SaverProgressListener aProgressListener,
			SnapshotLoggingData aLogData, File aCreatedFile, SnapshotData aData)
			throws Exception {
		// Assigned to the field before writing so that finally can close it even if writeData
		// throws.
		myFileWriter = createSnapshotFileWriter(aCreatedFile);
		myFileWriter.writeData(aData);
		myNotifier.updateSuccess(aProgressListener, aLogData);
	}

	/**
	 * Creates the SnapshotFileWriter object using the given class and File
	 * object. If a parent object was given in the constructor it will also be
	 * used in the creation of the class object.
	 * 
	 * @param aFile
	 *            file for which the returned SnapshotFileWriter object, will
	 *            write to.
	 * @return SnapshotFileWriter object directed to the given file.
	 * @throws Exception
	 */
	private SnapshotFileWriter createSnapshotFileWriter(File aFile)
			throws Exception {
		// getDeclaredConstructor matches parameter types exactly, so a parent typed as a
		// superclass or interface in the constructor will not be found.
		if (myParentObject == null) {
			Constructor<SnapshotFileWriter> contructor = myFileWriterClass
					.getDeclaredConstructor(File.class);
			return contructor.newInstance(aFile);
		} else {
			Constructor<SnapshotFileWriter> contructor = myFileWriterClass
					.getDeclaredConstructor(myParentObject.getClass(), File.class);
			return contructor.newInstance(myParentObject, aFile);
		}
	}

}

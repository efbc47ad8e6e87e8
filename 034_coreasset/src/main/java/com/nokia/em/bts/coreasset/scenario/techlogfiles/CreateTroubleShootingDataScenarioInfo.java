package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.util.List;

/**
 * Information between scenario and call back
 * 
 */
public class CreateTroubleShootingDataScenarioInfo {

	/**
	 * Plain holder; lists are stored as given.
	 */
	private BTSLogListener myBtsLogListener;

	private ExtendedFileTransferListener myFileTransferListener;

	private String myStrLogCoverage;

	private String myStrFileName;

	private List<String> myModules;

	private boolean myZipFiles;

	private List<String> myCells;

	/**
	 * Constructor
	 * 
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param strLogCoverage
	 * @param strFileName
	 * @param modules
	 * @param zipFiles
	 */
	public CreateTroubleShootingDataScenarioInfo(BTSLogListener btsLogListener,
			FileTransferListener fileTransferListener, String strLogCoverage, String strFileName,
			List<String> modules, boolean zipFiles)
	{
		super();
		// Only in this constructor is a plain listener wrapped; when it is null the extended
		// getter returns null.
		if (fileTransferListener != null)
		{
			myFileTransferListener = new ExtendedFileTransferWrapper(fileTransferListener);
		}

		initInfo(btsLogListener, strLogCoverage, strFileName, modules, zipFiles);
	}

	/**
	 * Constructor
	 * 
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param strLogCoverage
	 * @param strFileName
	 * @param modules
	 * @param zipFiles
	 */
	public CreateTroubleShootingDataScenarioInfo(BTSLogListener btsLogListener,
			ExtendedFileTransferListener fileTransferListener, String strLogCoverage, String strFileName,
			List<String> modules, boolean zipFiles)
	{
		// Delegates with cells null, so getCells is null unless the seven-argument constructor is
		// used.
		this(btsLogListener, fileTransferListener, strLogCoverage, strFileName, modules, null, zipFiles);
	}

	/**
	 * Constructor
	 * 
	 * @param btsLogListener
	 * @param fileTransferListener
	 * @param strLogCoverage
	 * @param strFileName
	 * @param modules
	 * @param cells
	 * @param zipFiles
	 */
	public CreateTroubleShootingDataScenarioInfo(BTSLogListener btsLogListener,
			ExtendedFileTransferListener fileTransferListener, String strLogCoverage, String strFileName,
			List<String> modules, List<String> cells, boolean zipFiles)
	{
		// info
		myFileTransferListener = fileTransferListener;
		myCells = cells;
		initInfo(btsLogListener, strLogCoverage, strFileName, modules, zipFiles);
	}

	/**
	 * Initiliaze information
	 * 
	 * @param btsLogListener
	 * @param strLogCoverage
	 * @param strFileName
	 * @param modules
	 * @param zipFiles
	 */
	private void initInfo(BTSLogListener btsLogListener, String strLogCoverage, String strFileName,
			List<String> modules, boolean zipFiles)
	{
		// info
		myBtsLogListener = btsLogListener;
		myStrLogCoverage = strLogCoverage;
		myStrFileName = strFileName;
		myModules = modules;
		myZipFiles = zipFiles;
	}

	/**
	 * Get BTS log listener
	 * 
	 * @return BTS log listener
	 */
	public BTSLogListener getBtsLogListener()
	{
		return myBtsLogListener;
	}

	/**
	 * Get file transfer listener
	 * 
	 * @return fileTransferListener
	 */
	public FileTransferListener getFileTransferListener()
	{
		return myFileTransferListener;
	}

	/**
	 * Returns the same object as getFileTransferListener, typed as the extended interface.
	 */
	public ExtendedFileTransferListener getExtendedFileTransferListener()
	{
		return myFileTransferListener;
	}

	/**
	 * Get log coverage
	 * 
	 * @return log coverage
	 */
	public String getLogCoverage()
	{
		return myStrLogCoverage;
	}

	/**
	 * Get filename
	 * 
	 * @return filename
	 */
	public String getFileName()
	{
		return myStrFileName;
	}

	/**
	 * Get modules for techlogs
	 * @return The modules
	 */
	public List<String> getModules()
	{
		return myModules;
	}

	/**
	 * Get is the techfiles zipped or not
	 * @return true if zipped, false otherwise
	 */
	public boolean getIsZipFiles()
	{
		return myZipFiles;
	}

	/**
	 * Get cells for techlogs
	 * @return The cells
	 */
	public List<String> getCells()
	{
		return myCells;
	}
}

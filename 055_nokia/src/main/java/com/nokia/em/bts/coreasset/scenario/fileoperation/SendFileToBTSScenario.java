/*
 * Sends one local file to the BTS over FTP on a background thread and reports the outcome to a
 * SendFileToBTSListener. execute copies the file into the temp directory and opens a scenario
 * sequence number on the connection. It then starts a local file transfer server serving the
 * file's folder, sends FileLoadPrepare, and waits for FileLoadCompleted, Timeout or another reply.
 * When saving details are given, a nested FileSnapshotSaver is registered at construction and
 * later copies that temp copy into a snapshot folder, so execute must have run before a snapshot
 * save picks it up.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

/**
 * This class handles the sending of files to the BTS
 */

public class SendFileToBTSScenario implements Scenario
{
	// Member variables.
	private final Logger							myLogger;

	private final BTSConnection					myConnection;
	private int						myFileType;
	private final SendFileToBTSListener			myListener;
	private String							myFileId;
	/**
	 * Chooses whether FileLoadPrepare carries a checksum of the file; ignored when a unit id is
	 * set.
	 */
	private boolean						myFileInfo;
	/**
	 * Temp copy made by execute on the worker thread and read later by the snapshot saver's
	 * thread.
	 */
	private File myFileToSnapshot;
	private String myFileSavingTask;
	private String myFileSavingFolder;
	private String mySnapshotSCFName;
	/**
	 * -1 means no unit; any other value selects the unit form of FileLoadPrepare.
	 */
	private int myUnitId = -1;

	private static final int SNAPSHOT_TIMEOUT 		= 10000;

	/**
	 * Bounds of the checksum range that calculateCRCChecksum shifts down by L_REDUCE_VAL into a
	 * negative value.
	 */
	private static final long L_CRC_MIN 				= 2147483649l; // ( 2^31 ) + 1
	private static final long L_CRC_MAX				 	= 4294967296l; // ( 2^32 )
	private static final long L_REDUCE_VAL				= 4294967296l; // ( 2^32 )

	/**
	 * Passed unchanged to receiveFromBTS; the five- and six-argument constructors set it to -1.
	 */
	private long myTimeout;

	private Type myType = Type.BTS;
	
	public SendFileToBTSScenario(final BTSConnection bConnection, final SendFileToBTSListener listener, final int iFileType, final String strFileId, final Boolean blnFileInfo)
	{
		this(bConnection,listener,iFileType,strFileId,blnFileInfo,null,null,null,-1);
	}

	public SendFileToBTSScenario(final BTSConnection bConnection, final SendFileToBTSListener listener, final int iFileType, final String strFileId, final Boolean blnFileInfo,final Type type)
	{
		this(bConnection,listener,iFileType,strFileId,blnFileInfo,null,null,null,-1);
		
		this.myType = type;
	}

	/**
	 * Every other constructor ends here. blnFileInfo is unboxed, so it must not be null.
	 */
	public SendFileToBTSScenario(final BTSConnection bConnection, final SendFileToBTSListener listener, final int iFileType, final String strFileId, final Boolean blnFileInfo, final String savingTask, final String savingFolder, final String snapshotSCFName, long timeout)
	{
		// Initialize members
		this.myLogger = Logger.getLogger(this.getClass());

		this.myConnection = bConnection;
		this.myFileType = iFileType;
		this.myListener = listener;
		this.myFileId = strFileId;
		this.myFileInfo = blnFileInfo.booleanValue();
		
		// The snapshot saver is registered only when all three saving arguments are given;
		// otherwise no saver exists and mySnapshotSCFName stays null.
		if(savingTask!=null && savingFolder!=null && snapshotSCFName!=null)
		{
			this.myFileSavingFolder = savingFolder;
			this.myFileSavingTask = savingTask;
			this.mySnapshotSCFName = snapshotSCFName;
			CoreAsset.addSnapshotSaver(new FileSnapshotSaver());
		}
		myTimeout = timeout;
	}
	
	public SendFileToBTSScenario(final BTSConnection bConnection, final SendFileToBTSListener listener, final int iFileType, final String strFileId, final Boolean blnFileInfo, final String savingTask, final String savingFolder, final String snapshotSCFName, long timeout,final Type type)
	{
		this(bConnection,listener,iFileType,strFileId,blnFileInfo,savingTask,savingFolder,snapshotSCFName,timeout);
		this.myType = type;
	}

	
	 /** Constructor
	    *
	    * @param bConnection The connection to send the files through.
	    * @param listener The listener class that will be notified of events.
	    * @param iFileType The type of the file to be sent.
	    * @param strFileId The id of the file to be sent.
	    * @param blnFileInfo The calculation of fileInfo.
	    * @param unitId The ID of the unit used in FileLoadPrepare.
	    * @param timeout The timeout for file transfer to the RP side and getting response from there.
	    * 										-1 means never timed out, negative value means waiting RP response infinitely.
	    */
	public SendFileToBTSScenario(final BTSConnection bConnection, final SendFileToBTSListener listener, final int iFileType, final String strFileId, final Boolean blnFileInfo,final int unitId, final int timeout)
		{
		// Initialize members
		this(bConnection,listener,iFileType,strFileId,blnFileInfo,null,null,null,timeout);
		
		this.myUnitId = unitId;
		}

	 
	/**
	 * Returns at once; all work, including listener callbacks, runs on the started worker thread.
	 */
	public void execute()
	{
		final CoreAssetThread fileTransferWorker = new CoreAssetThread()
		{
			@Override
			protected Object construct()
			{
				// While a snapshot is being opened no transfer is attempted and the listener
				// receives NO_SNAPSHOT.
				if(CoreAsset.isSnapshotOpening())
				{
					myLogger.debug("No support for snapshot opening.");
					
					// Notify listener
					myListener.fileTransferFailed(SendFileToBTSListener.NO_SNAPSHOT,-1, "");
					return true;
				}
				
				try
				{
					final String strThisIp = myConnection.getLocalIPAddress();
					
					// Get file path only.
					final File file = new File(myFileId);

					// Copies the src file to tmp dir
					myFileToSnapshot = new File(""+System.getProperty("java.io.tmpdir") + CoreAsset.FILE_SEPARATOR + mySnapshotSCFName);
					PFileUtils.copyFile(myFileToSnapshot, file);
					myFileToSnapshot.deleteOnExit();
					
					// Create and add scenario for strFilePath.
					final int seqNumber = myConnection.createScenario();
					
					// Create file transfer server
					 final FileTransferServer server = myConnection.getFileTransferFactory().getFileTransferServer();

					// TODO:
					// Modify if file transfer server gets any listener
				    server.initListenerAndPath(new FileTransferAdapter(),file.getParent());
				    
					// Names the file, this host's address and the server's credentials, all of
					// which are sent to the BTS inside FileLoadPrepare.
					final FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(file.getName(),strThisIp,server.getUserName(),server.getPassword().toCharArray());

					try
					{
						int port = server.startServer();
						// Port 21 leaves the address as is; any other port is appended, so a
						// server started on 2121 gives the address plus ":2121".
						if(port!=21)
						{
							ftpTransferInfo.setServerAddress(ftpTransferInfo.getServerAddress() + ":" +port);
						}
					}
					catch(final Exception ftpEx)
					{
						// Notify the tools.
						myLogger.error("Unable to start File Server.", ftpEx);
						// The scenario created above is deleted and the error passed on to the
						// outer handler, which notifies the listener.
						myConnection.deleteScenario(seqNumber);
						throw ftpEx;
					}
					
					FileLoadPrepare fileLoadPrepare;
					
					// The unit id takes precedence over the checksum flag; only the unit form
					// omits myType.
					if(myUnitId != -1)
					  {
						fileLoadPrepare = new FileLoadPrepare(seqNumber,ftpTransferInfo,myFileType,myUnitId);
					  }
					else if(myFileInfo == true)
					{	
						fileLoadPrepare = new FileLoadPrepare(seqNumber,ftpTransferInfo,myFileType,calculateCRCChecksum(file),myType);
					}
					else
					{
						fileLoadPrepare = new FileLoadPrepare(seqNumber,ftpTransferInfo,myFileType,myType);
					}

					myConnection.sendToBTS(fileLoadPrepare);
					
					// Blocks until the reply for this sequence number arrives or a Timeout message
					// comes back.
					final BTSMessage response = myConnection.receiveFromBTS(seqNumber,myTimeout);
					
					// The sequence number is released as soon as any reply is in, before the reply
					// is inspected.
					myConnection.deleteScenario(seqNumber);	
					
					if(response instanceof FileLoadCompleted)
					{
						// reset CoverageArea feature
						final FileLoadCompleted fileLoadCompleted = (FileLoadCompleted)response;
						
						final int cause = fileLoadCompleted.getCause();

						// Only SUCCESSFUL counts as success; any other cause from the BTS is
						// forwarded unchanged with its reset coverage and feedback.
						if(cause == SendFileToBTSListener.SUCCESSFUL)
						{
							// Notify listener
							myListener.fileTransferSucceeded(myFileId, fileLoadCompleted.getResetCoverage(), fileLoadCompleted.getOperationFeedback());
							
							// Stop the ftp server
							server.stopServer();
							
							myLogger.debug("FileLoadCompleted successfully for file: " + myFileId);
							
							return true;
						}
						else
						{
							myLogger.debug("File transfer failed cause: " + cause);
							// Notify listener
							myListener.fileTransferFailed(cause, fileLoadCompleted.getResetCoverage(), fileLoadCompleted.getOperationFeedback());
							
							// Stop the ftp server
							server.stopServer();
							
							return false;	
						}
					}
					else if(response instanceof Timeout )
					{
						myLogger.warn("Sending file timed out");
						// Notify listener
						myListener.fileTransferFailed(SendFileToBTSListener.TIMEOUT, -1, "");
						// Stop the ftp server
						server.stopServer();
						
						return false;
					}
					else
					{
						myLogger.error("Wrong reply received from BTS. FileLoadCompleted expected.");
						// Notify listener
						myListener.fileTransferFailed(SendFileToBTSListener.INVALID_MESSAGE, -1, "");
						// Stop the ftp server
						server.stopServer();
						
						return false;
					}
				}
				catch(final Exception e)
				{
					// Any exception thrown above, including a server start failure or a checksum
					// read error, ends here and is reported as EXECUTION_ERROR.
					myLogger.error("Unknown Error occurred." + e.getMessage());
					
					// Notify listener
					myListener.fileTransferFailed(SendFileToBTSListener.EXECUTION_ERROR, -1, "");
					
					return false;
				}
			}
			
			
		};
		
		fileTransferWorker.start();
	}

	/**
	 * Computes an Adler-32 value by reading the whole file one byte at a time through the
	 * CheckedInputStream, so every byte is fed to the checker; an IOException propagates to
	 * execute.
	 */
	private long calculateCRCChecksum( final File file )
		throws IOException
	{
		CheckedInputStream in = null;
		final Adler32 inChecker = new Adler32();
		long lngCheckSum;

		in = new CheckedInputStream(new FileInputStream(file),inChecker);

		int fileIndex = in.read();
		while (fileIndex!=-1 ){
			fileIndex = in.read();
		}
		in.close();
		
		// getValue is unsigned 32-bit; values from 2^31+1 up are mapped to their negative signed
		// form, e.g. 3000000000 becomes 3000000000 - 4294967296 = -1294967296, while 100 is
		// returned unchanged.
		lngCheckSum = inChecker.getValue();
		// if the CRC value lies between min and max, subtract 2^32 from the calculated value.
		if( lngCheckSum >= SendFileToBTSScenario.L_CRC_MIN
			&& lngCheckSum <= SendFileToBTSScenario.L_CRC_MAX )
		{
			lngCheckSum = lngCheckSum - SendFileToBTSScenario.L_REDUCE_VAL;
		}
		
		return lngCheckSum;
	}

	/**
	 * Does not stop the worker thread or the FTP server; it only reports true.
	 */
	public boolean abort() {
		return true;
	}
	
	public Type getType() 
		{
		return myType;
		}
	
	public void setType(Type type)
		{
		this.myType = type;
		}
	
	/**
	 * Snapshot saver registered by the saving constructor; it stores the temp copy of the sent
	 * file under the snapshot's saving folder.
	 */
	protected class FileSnapshotSaver implements SnapshotSaver
	{
		protected FileSnapshotSaver()
		{}
		
		public void cancel(SaverProgressListener sp)
		{
			sp.saveCancelled(this);
		}

		public int getSavingPriority() {
			return 2;
		}

		/**
		 * Always one task, the configured saving task, whatever the snapshot level.
		 */
		public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
		{
		  final List savingTasks = new ArrayList();
		  savingTasks.add(myFileSavingTask);
		  return savingTasks;
		}

		public boolean isLocalisationRequired() {
			return false;
		}

		/**
		 * Runs the copy on its own worker thread and returns at once; progress goes through sp.
		 */
		public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp) {
			final CoreAssetThread worker = new CoreAssetThread()
			{
				public Object construct()
				{
					runSave(url,sp);		
					return null;
				}
			};

			worker.start();
		}
		
		private void runSave(final String url, final SaverProgressListener sp)
			{
			try{
				sp.taskStarted(myFileSavingTask,7,SNAPSHOT_TIMEOUT,isLocalisationRequired());
				
				final File dir = new File(url+CoreAsset.FILE_SEPARATOR +myFileSavingFolder);
				
				// Proceeds if the folder was just created or already existed; otherwise the task
				// is reported with status 4, the same status the exception path uses.
				if(dir.mkdir() || dir.exists()){
					final File file = new File(url+CoreAsset.FILE_SEPARATOR +myFileSavingFolder+CoreAsset.FILE_SEPARATOR+mySnapshotSCFName);
					// Relies on execute having set myFileToSnapshot; the destination is url, then
					// the saving folder, then the SCF name.
					PFileUtils.copyFile(file,myFileToSnapshot);
					sp.taskUpdated(myFileSavingTask,8,isLocalisationRequired());
				}
				else
				{
					sp.taskUpdated(myFileSavingTask,4,isLocalisationRequired());
				}
			}
			catch(final Exception e)
			{
				sp.taskUpdated(myFileSavingTask,4,isLocalisationRequired());
				myLogger.error("Failed to save file. ", e);
			}
			
			// Reached after a successful copy, a missing folder or a caught exception, so the
			// progress listener learns the save has ended in each of those cases.
			sp.saveCompleted(this);
			}
	
		public void stopProcess(int process) {
		}
	}
}

package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

// Class needed to aid the transfer of files from the BTS to this unit.
public class GetFileFromBTSScenario implements Scenario
{
	private final Logger myLogger;
	
	// Member variables
	private final BTSConnection	myConnection;
	private GetFileFromBTSListener	myListener;
	private int						myFileType;
	private String					myFileId = null;
	private int 					myUnitId = -1;
	private File myFilePath = null;
	
	protected List<String> myFiles;
	protected List<String> myStartedFiles;
	
	private List<FileTransferClient> myRunningFileTransferClients;
	/** Set by abort so the download loop stops before the next file. */
	private volatile boolean myAborted;
	
	private int						myFileLoadRequestSeqNumber;
	private int cause;
	
	private boolean myFileTypeIncluded;
	
	/**
	 * If this is set to true, FileLoadCompleted would be called with FileType
	 * If this is set to false, FileLoadCompleted would be called without FileType (in legacy way)
	 * Default value is false.
	 * 
	 * @param fileTypeIncluded
	 */
	public void setIncludedFileTypeInFileLoadCompleted(final boolean fileTypeIncluded)
		{
		myFileTypeIncluded = fileTypeIncluded;	
		}
	
	private BTSMessage.Type myType = BTSMessage.Type.BTS;
	
	private int myTimeout = -1;
	
	private boolean myRunning = false;
	
	/**
	 * Constructor.
	 *
	 * @param bConnection The connection to get and send the files through.
	 * @param listener The listener class that will be notified of events.
	 * @param iFileType The type of the file to be requested.
	 */
	public GetFileFromBTSScenario(final BTSConnection bConnection, final GetFileFromBTSListener listener, final int iFileType)
	{
		this.myListener = listener;
		this.myFileType = iFileType;
		this.myLogger = Logger.getLogger(this.getClass());
		this.myConnection = bConnection;
		this.myFiles = new CopyOnWriteArrayList<String>();
		this.myStartedFiles = new CopyOnWriteArrayList<String>();
		this.myRunningFileTransferClients = new CopyOnWriteArrayList<FileTransferClient>();
	}
	
	/**
	 * Constructor.
	 *
	 * @param bConnection The connection to get and send the files through.
	 * @param listener The listener class that will be notified of events.
	 * @param iFileType The type of the file to be requested.
	 */
	public GetFileFromBTSScenario(final BTSConnection bConnection, final GetFileFromBTSListener listener, final int iFileType, final Type type)
	{
		this(bConnection,listener,iFileType);
		
		this.myType = type;
	}
	
	/**
	 * Constructor.
	 *
	 * @param bConnection The connection to get and send the files through.
	 * @param listener The listener class that will be notified of events.
	 * @param iFileType The type of the file to be requested.
	 * @param timeout The timeout for file transfer request, -1 means never timed out,
	 * 										negative value means waiting BTS response infinitely.
	 */
	public GetFileFromBTSScenario(final BTSConnection bConnection, final GetFileFromBTSListener listener, final int iFileType, final int timeout, final Type type )
		{
		this(bConnection, listener, iFileType, type);
		this.myTimeout = timeout;

		}
	
	/**
	 * Constructor.
	 *
	 * @param bConnection The connection to get and send the files through.
	 * @param listener The listener class that will be notified of events.
	 * @param iFileType The type of the file to be requested.
	 * @param strFileId The id of the file to be requested.
	 */
	public GetFileFromBTSScenario(final BTSConnection bConnection, final GetFileFromBTSListener listener, final int iFileType, final String strFileId)
	{
		this(bConnection,listener,iFileType);
		
		this.myFileId = strFileId;
	}
	
	/**
	 * Constructor.
	 *
	 * @param bConnection The connection to get and send the files through.
	 * @param listener The listener class that will be notified of events.
	 * @param iFileType The type of the file to be requested.
	 * @param strFileId The id of the file to be requested.
	 */
	public GetFileFromBTSScenario(final BTSConnection bConnection, final GetFileFromBTSListener listener, final int iFileType, final String strFileId, final Type type)
	{
		this(bConnection,listener,iFileType,strFileId);
		
		this.myType = type;
	}
	
	/**
	 * Constructor.
	 *
	 * @param bConnection The connection to get and send the files through.
	 * @param listener The listener class that will be notified of events.
	 * @param iFileType The type of the file to be requested.
	 * @param strFileId The id of the file to be requested.
	 */
	public GetFileFromBTSScenario(final BTSConnection bConnection, final GetFileFromBTSListener listener, final int iFileType, final String strFileId, final File filePath)
	{
		this(bConnection,listener,iFileType,strFileId);
		
		this.myFilePath = filePath;
	}
	
	/**
	 * Constructor.
	 *
	 * @param bConnection The connection to get and send the files through.
	 * @param listener The listener class that will be notified of events.
	 * @param iFileType The type of the file to be requested.
	 * @param strFileId The id of the file to be requested.
	 * @param iUnitId The ID of the unit requested.
	 */
	public GetFileFromBTSScenario(final BTSConnection bConnection,final GetFileFromBTSListener 
			listener,
			final int fileType,
			final String strFileId, 
			final int iUnitId,
			final int timeout){
		
		this(bConnection,listener,fileType,strFileId);
		
		this.myUnitId = iUnitId;
		myTimeout = timeout;
	}
	
	/**
	 * Starts the file transfer.
	 */
	public void execute ()
		{
		// Only one run at a time per instance.
		if (isRunning())
			{
			this.myLogger.debug("Illegal state.");
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
			}
		setIsRunning(true);
		final CoreAssetThread fileTransferWorker = new CoreAssetThread()
			{
			@Override
			protected Object construct()
				{
				// The transfer runs on a worker thread; execute() returns as soon as the thread is
				// started.
				try
					{
					return runScenario(myTimeout);
					}
				finally
					{
					setIsRunning(false);
					}
				}
			};
			
			
		fileTransferWorker.start();
		}
	
	/**
	 * Aborts the message receiving and any running file transfers.
	 * @return Success or not.
	 */
	public boolean abort()
	{
		// The listener is swapped for an adapter first, so the worker thread gives no more
		// callbacks to the caller once abort has begun.
		myListener = new GetFileFromBTSAdapter();
		myAborted = true;
		if(this.myConnection != null)
		{
			this.myLogger.debug("Trying to interrupt message receiving...");
			myConnection.interruptScenario(myFileLoadRequestSeqNumber);
		}
		// The FTP clients are aborted after the interrupt; a client whose transfer already
		// returned has removed itself from this list.
		if(!this.myRunningFileTransferClients.isEmpty())
		{
			this.myLogger.debug("Trying to interrupt file transfer...");
			for(FileTransferClient client : myRunningFileTransferClients) 
			{
				client.abort();		
			}
		}
		
		this.myLogger.debug("Abort done.");
		return true;
	}
	
	private void setIsRunning (boolean value)
		{
		this.myRunning = value;	
		}
	
	protected boolean isRunning()
		{
		return this.myRunning;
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
	 * Calls ScenarioAPI and transfers the file.
	 */
	protected Object runScenario(final int timeout)
	{
		// While a snapshot is opening, the request is never sent and the listener gets
		// NO_SNAPSHOT.
		if(CoreAsset.isSnapshotOpening())
		{
			this.myLogger.debug("No support for snapshot opening.");
			
			// Notify listener
			this.myListener.filesetTransferFailed(SendFileToBTSListener.NO_SNAPSHOT);
			return true;
		}
		
		// The sequence number ties the request, its replies and abort() to one scenario on the
		// connection; every exit path below deletes it.
		this.myFileLoadRequestSeqNumber = this.myConnection.createScenario();
		
		FileLoadRequest fileLoadRequest;
		
		// A unit id of -1 means none was given, so the request is built without a unit id.
		if(this.myUnitId != -1)
		  {
			fileLoadRequest = new FileLoadRequest(this.myFileLoadRequestSeqNumber,this.myFileType,this.myFileId,this.myUnitId,this.myType);
		  }
		else
		  {
			
			fileLoadRequest = new FileLoadRequest(this.myFileLoadRequestSeqNumber,this.myFileType,this.myFileId,this.myType);
		  }

		
		if (!this.myConnection.sendToBTS(fileLoadRequest))
		{
			this.myLogger.error("Fail to send FileLoadRequest message to BTS.");
			
			// Notify listener
			this.myListener.filesetTransferFailed(SendFileToBTSListener.FAILED);
			
			this.myConnection.deleteScenario(this.myFileLoadRequestSeqNumber);
			
			return null;
		}

		BTSMessage response = null;
		
			// A timeout of zero or less waits for the reply with no time limit.
			if(timeout > 0)
			{
				response = this.myConnection.receiveFromBTS(this.myFileLoadRequestSeqNumber,timeout);
			}
			else
			{
				response = this.myConnection.receiveFromBTS(this.myFileLoadRequestSeqNumber);
			}

		if (response instanceof FileLoadPrepare)
		{
			return fileTransferResult(response);
		}
		else 
			if(response instanceof Timeout)
			{
				this.myLogger.debug("FileActivation failed cause: TIMEOUT");
				
				this.myConnection.deleteScenario(this.myFileLoadRequestSeqNumber);
				
				// Notify listener
				this.myListener.filesetTransferFailed(SendFileToBTSListener.TIMEOUT);
				
				return false;
			}
		else
		{	
			this.myLogger.error("Wrong reply received from BTS. FileLoadPrepare expected.");
			
			// Notify listener
			if(this.myConnection.isBTSConnected())
			{
				this.myListener.filesetTransferFailed(SendFileToBTSListener.INVALID_MESSAGE);
			}
			else
			{
				// The listener gets the raw cause 87 here, not a named constant, when the reply
				// came while the BTS link was down.
				this.myListener.filesetTransferFailed(87);
			}
			
			this.myConnection.deleteScenario(this.myFileLoadRequestSeqNumber);
			
			return null;
		}
	}
	
	/**
	 * Handles FileLoadPrepare: fetches each file it names in order, then sends FileLoadCompleted
	 * listing the ones fetched, and releases the scenario.
	 */
	private Object fileTransferResult(final BTSMessage response)
	{
		final FileLoadPrepare flp = (FileLoadPrepare)response;
		this.cause = flp.getCause();
		final List<FTPTransferInfo> ftpTransferInfos = flp.getFTPTransferInfo();
		
		if(ftpTransferInfos.size() > 0)
		{
			// Only the first transfer info is published to the scenario manager, even when several
			// files are offered.
			ScenarioManagerImpl.setFTPTransferInfo(ftpTransferInfos.get(0));
			
			final Iterator<FTPTransferInfo> iter = ftpTransferInfos.iterator();
			final List<String> transferedFiles = new ArrayList<String>();
			
			while(iter.hasNext() && !myAborted)
			{
				final FTPTransferInfo info = iter.next();
				
				final String password = new String(info.getPassword());
			
				// Any field equal to the placeholder "Coreasset_Unknown" marks that file as
				// unfetchable; it is reported failed and skipped.
				if(info.getServerAddress().equalsIgnoreCase("Coreasset_Unknown") || 
				   info.getUserName().equalsIgnoreCase("Coreasset_Unknown") || 
				   password.equalsIgnoreCase("Coreasset_Unknown") || 
				   info.getFileId().equalsIgnoreCase("Coreasset_Unknown"))
				{
					// Notify listener
					this.myListener.fileTransferFailed(info.getFileId());
				}
				else
				{
					final FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(info);
					
										
					// With a target folder, only the file name part of the BTS path is kept, e.g.
					// "/a/b/x.log" is saved as myFilePath/x.log.
					if(myFilePath != null) {
						File fileId = new File(info.getFileId());
						File file = new File(myFilePath,fileId.getName());
						client.setFilePath(file.getPath());
					}
					try
					{
						// Callbacks in FileTransferImpl take ids from the head of these lists, so
						// they must be added before getFile, in the same order as the transfers.
						this.myFiles.add(info.getFileId());
						this.myStartedFiles.add(info.getFileId());
						
						myRunningFileTransferClients.add(client);
						
						client.getFile(new FileTransferImpl());
						
						myRunningFileTransferClients.remove(client);
						
						// listener calls are handled with fileTransferImpl's methods
						transferedFiles.add(info.getFileId());
					} 
					catch (final FileTransferException e)
					{
						myRunningFileTransferClients.remove(client);
						this.myFiles.remove(info.getFileId());
						this.myStartedFiles.remove(info.getFileId());
						// A 404 reply is not reported to the listener; other transfer errors are.
						// A failed file is left out of FileLoadCompleted either way.
						if(e.getErrorResponseCode() != 404)
						{
							// Notify listener
							this.myListener.fileTransferFailed(info.getFileId());
						}
					}
				}
			}
			
			if(myFileTypeIncluded)
			{
				myConnection.sendToBTS( new FileLoadCompleted( myFileLoadRequestSeqNumber, transferedFiles, myFileType ) );
			}
			else
			{
				this.myConnection.sendToBTS(new FileLoadCompleted(this.myFileLoadRequestSeqNumber,transferedFiles));
			}
			
			// The BTS reply to FileLoadCompleted is waited for up to 3000 ms, and its content is
			// ignored.
			this.myConnection.receiveFromBTS(this.myFileLoadRequestSeqNumber,3000L);
			
			this.myConnection.deleteScenario(this.myFileLoadRequestSeqNumber);
			
			// Notify listener
			this.myListener.filesetTransferFinished();
			
			return true;
		}
		else
		{	
			this.myLogger.error("Empty FTPTransferInfo received");
			
			// Notify listener
			this.myListener.filesetTransferFailed(SendFileToBTSListener.FILE_NOT_FOUND);
			
			this.myConnection.deleteScenario(this.myFileLoadRequestSeqNumber);
			
			return false;
		}
	}
	
	/**
	 * Maps client callbacks to the listener using the queued ids, not the id the client reports,
	 * except in the success call which passes both.
	 */
	private class FileTransferImpl extends FileTransferAdapter
	{
		public void fileSetTransferFailed(int intFailReason)
		{
			// Notify listener
			myListener.filesetTransferFailed(intFailReason);
		}
		
		public void fileTransferFailed(String strFileId)
		{
			// Notify listener
			myListener.fileTransferFailed(myFiles.remove(0));
		}
		
		public void fileTransferStarted(String strFileId, long size)
		{
			// Notify listener
			myListener.fileTransferStarted(myStartedFiles.remove(0));
		}
		
		/**
		 * A FileLoadPrepare cause other than SUCCESSFUL is forwarded with each success callback.
		 */
		public void fileTransferSucceeded(String strFileId)
		{
			// Notify listener
			if (cause==SendFileToBTSListener.SUCCESSFUL){
				myListener.fileTransferSucceeded(strFileId, myFiles.remove(0));
			}
			else
			{
				myListener.fileTransferSucceeded(strFileId, myFiles.remove(0), cause);

			}
			
		}
	}
}

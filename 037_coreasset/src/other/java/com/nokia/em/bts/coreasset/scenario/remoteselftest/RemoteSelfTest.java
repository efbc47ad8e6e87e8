/*
 * Runs a remote self test on a BTS over a master RP connection, as a Scenario executed on a
 * background runner and stoppable from another thread. runScenario creates a scenario id, sends
 * the create request and passes the returned sequences to the listener. awaitResponse then starts
 * the run and consumes file-list replies until the last chunk, downloading each announced file,
 * acknowledging it to the BTS and reporting the parsed sequence name. stop() coordinates with that
 * loop through the waiting flag and the lock monitor before interrupting and deleting the
 * scenario.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioRequest2;
import com.nokia.em.bts.coreasset.message.ItemListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileUtil;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

public class RemoteSelfTest implements Scenario
{
	private BtsConnection		connection;
	/**
	 * Runner created by start(); kept so callers can reach it through getThread().
	 */
	private BackgroundTask		thread			= null;
	private int				scenarioId;
	private boolean			running;

	private Logger				logger			= Logger.getLogger(RemoteSelfTest.class);
	private ScenarioListener	listener;
	/**
	 * Set by handleMessage when the last chunk arrives; awaitResponse returns once it sees it.
	 */
	private boolean			finished;
	private CreateScenarioRequest2	request;
	/**
	 * Most recent download, kept in a field so stop() can cancel it from another thread.
	 */
	protected FileTransfer		fileTransfer;
	/**
	 * Monitor on which stop() waits for, or signals, the end of a blocking receive.
	 */
	private Object lock	= new Object();
	/**
	 * True while runScenario or awaitResponse is blocked in receiveFromBTS; stop() reads it to
	 * decide whether it must receive the pending reply itself.
	 */
	private boolean	waiting	= false;
	/**
	 * Milliseconds that stop() allows for its own receive and for its wait on the lock.
	 */
	protected static final int TIMEOUT = 30000;

	/**
	 * Log and exception texts decoded once at class load; code refers to them by fixed index, so
	 * their order matters.
	 */
	private static final String[] messages;
	static
	{
		messages = new String[10];
		messages[0] = decode( "" );
		messages[1] = decode( "" );
		messages[2] = decode( "" );
		messages[3] = decode( "" );
		messages[4] = decode( "" );
		messages[5] = decode( "" );
		messages[6] = decode( "" );
		messages[7] = decode( "" );
		messages[8] = decode( "" );
		messages[9] = decode( "" );
	}

	/*
	 * XORs each character with a key that repeats every five characters.
	 */
	private static String decode( String value )
	{
		char[] chars = value.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 84;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 78;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	/**
	 * Creates the scenario.
	 *
	 * @param connection Master RP connection to be used.
	 * @param listener Listener informed about the scenario progress.
	 *
	 */
	public RemoteSelfTest( BtsConnection connection, ScenarioListener listener )
	{
		this.connection = connection;
		this.listener = listener;

		this.running = false;
	}

	/**
	 * Initializes and starts a self test scenario.
	 *
	 */
	@Override
	public void start()
	{
		// Only one run at a time; release() clears the flag so the scenario can be started again.
		if ( this.running )
		{
			throw new IllegalStateException( messages[7] );
		}

		// Set before the runner starts, so a second start() fails even before the runner has done
		// anything.
		this.running = true;

		thread = new RemoteSelfTestRunner( this );
		thread.start();
	}

	/**
	 * Cancels running scenario and deletes it from the BTS.
	 *
	 * @return boolean
	 * 		always true
	 */
	@Override
	public boolean stop()
	{
		// Nothing to stop when the scenario is not running
		if ( !isRunning() )
		{
			return true;
		}
	
		if ( connection == null )
		{
			logger.debug( messages[3] );
			return true;
		}
		try
		{
			// Throws if no transfer has been created yet; that is only logged, so stop continues.
			fileTransfer.cancel();
		}
		catch( Exception e )
		{
			logger.debug( messages[1], e );
		}

		// When the runner is not blocked in a receive, this thread drains the pending reply itself
		// and wakes any thread waiting on lock.
		if( !waiting )
		{
			waiting = true;
			connection.receiveFromBTS( scenarioId, TIMEOUT );
			synchronized( lock )
			{
				lock.notify();
			}
			waiting = false;

			// Mode 0 finishes here without waiting on the lock.
			if( RemoteSelfTestScenario.mode == 0 )
			{
				connection.interruptScenario( scenarioId );
				connection.deleteScenario( scenarioId );
				logger.debug( messages[0] );
				return true;
			}
		}
		
		synchronized( lock )
		{
			try
			{
				// Returns after a notify or after 30 s, then the scenario is torn down regardless.
				lock.wait( TIMEOUT );
			}
			catch( Exception e )
			{
				logger.debug( messages[2], e );
			}
		}
		connection.interruptScenario( getScenarioId() );

		// delete scenario from BTS
		connection.deleteScenario( getScenarioId() );

		logger.debug( messages[0] );

		return true;
	}

	/**
	 * Runs the self-test.
	 *
	 * @return boolean
	 * 		depending if the scenario was finished normally
	 */
	protected Object runScenario()
	{
		// Read once so the branches and the later increment all use the same value.
		int mode = RemoteSelfTestScenario.mode;
			
			setScenarioId( this.connection.createScenario() );

			// Create and send creating request
			request = new CreateScenarioRequest2( getScenarioId() );
			
			finished = false;
			connection.sendToBTS( request );
			BtsMessage msg;
			waiting = true;
			// Waits up to 300000 ms, five minutes, for the reply to the create request.
			msg = connection.receiveFromBTS( getScenarioId(), 300000L );
			waiting = false;

			if ( msg instanceof ItemListMessage )
			{
				ItemListMessage ilm = (ItemListMessage)msg;

				// An item list with no entries means nothing can be run, so the run ends with
				// status 3.
				if ( ilm.getItems().isEmpty() )
				{
					// Tell the listener that there are no RST sequences configured to this BTS.
					this.listener.reportStatus( 3 );
					return false;
				}
				else
				{
					this.listener.setSequences( ilm.getItems() );
					return awaitResponse();
				}
			}

			else if ( msg instanceof ErrorMessage )
			{
 				this.listener.reportStatus( 1 );
				if ( mode != 0 )
				{
					this.listener.reportStatus( 2 );
				}
			}
			else
			{
				// Any other reply, including null when the receive returns nothing, gives status
				// 2.
				this.listener.reportStatus( 2 );
			}

			// The increment uses the mode read at entry, so a change made meanwhile is
			// overwritten.
			if ( CoreAssetFactory.mode != 0 ){
				RemoteSelfTestScenario.mode = mode + 1;
			}
			return false;
	}

	/**
	 * Deletes the scenario from BTS and marks it as not running.
	 */
	protected void release()
	{
		// delete scenario from BTS
		connection.deleteScenario( getScenarioId() );

		running = false;

	}

	/**
	 * @return Value of running.
	 */
	public boolean isRunning()
	{
		return running;
	}

	/**
	 * @return Value of thread.
	 */
	public BackgroundTask getThread()
	{
		return thread;
	}

	/**
	 * @return Value of scenarioId.
	 */
	public int getScenarioId()
	{
		return scenarioId;
	}

	/**
	 * @param scenarioId New value of scenarioId.
	 */
	public void setScenarioId( int scenarioId )
	{
		this.scenarioId = scenarioId;
	}

	/**
	 * @return Value of request.
	 */
	public CreateScenarioRequest2 getRequest()
	{
		return request;
	}

	/**
	 * Sends command 144 and then loops over replies until finished is seen or a reply fails. For
	 * example, in mode 0 a first FileListMessage2 marked as last chunk sets finished, and the next
	 * pass returns true without another receive.
	 */
	private boolean awaitResponse()
	{
		final int mode = RemoteSelfTestScenario.mode;
		connection.sendToBTS( new ScenarioCommand( scenarioId, 144 ) );
		boolean success = false;
		// In mode 0 the finished flag is also checked before the first receive
		boolean checkFinished = mode == 0;

		for ( ; ; )
		{
			if ( checkFinished && finished )
			{
				return success;
			}
			checkFinished = true;
			waiting = true;
			final BtsMessage msg = connection.receiveFromBTS( this.scenarioId );
			waiting = false;

			if ( msg instanceof FileListMessage2 )
			{
				success = handleMessage( msg );
				if ( success ){
					continue;
				}

				// In mode 0 a rejected file list ends the loop without the error log or status 2.
				if ( mode == 0 ){
					return success;
				}
			}

			logger.error( new StringBuilder( messages[5] ).append( msg ).append( messages[6] ).toString() );
			this.listener.reportStatus( 2 );
			return false;
		}
	}

	private boolean handleMessage( BtsMessage msg )
	{
		final FileListMessage2 flm = (FileListMessage2)msg;
		// Only codes 36 and -1 are accepted; any other code ends the run with status 28.
		if ( flm.getCode() != 36 && flm.getCode() != -1 )
		{
			logger.debug( messages[4] );
			this.listener.reportStatus( 28 );
			return false;
		}

		// Only the first file of each list is downloaded.
		if ( flm.getFiles().size() > 0 )
		{
			handleFileTransfer( flm.getFiles().get( 0 ) );
		}

		if ( flm.isLastChunk() )
		{
			finished = true;
			this.listener.onFinished();
		}
		// Returns true after the last chunk too; awaitResponse then ends on finished.
		return true;
	}

	private void handleFileTransfer( FileTransferInfo ftInfo )
	{
		final String destFileName = ftInfo.getFileName();
		if ( destFileName != null && destFileName.trim().length() != 0 )
		{
			final String fileName = destFileName.trim();
			File file = null;

			try
			{
				fileTransfer = connection.getFileTransferFactory().createFileTransfer();
				fileTransfer.setFileTransferInfo( ftInfo );
				// A failed transfer is logged and leaves file null, so parsing is skipped but the
				// acknowledgement below is still sent.
				file = fileTransfer.transfer( (FileTransferListener2) null );
			}
			catch ( FileTransferException e )
			{
				logger.error( messages[9], e );
			}

			final FileListMessage flm = TechLogFileUtil.createFileListMessage( scenarioId, fileName );
			if ( file != null )
			{
				processConfigFile( file, fileName );
			}
			connection.sendToBTS( flm );
		}
		else
		{
			logger.debug( messages[8] );
		}
	}

	private void processConfigFile( File file, String fileName )
	{
		SelfTestXmlParser parser = new SelfTestXmlParser();
		MeasurementStore mStore = parser.parse( file );
		String name = "";
		String sequenceId = "";
		if ( mStore != null )
		{
			name = mStore.getName();
			sequenceId = mStore.getId();
		}

		// A failed parse or a missing name or id leaves the listener uninformed.
		if ( name.isEmpty() || sequenceId.isEmpty() ) return;

		sequenceId = resolveName( fileName, sequenceId );
		listener.onSequenceParsed( sequenceId, name );
	}

	/*
	 * Try to get file id even when it is not the same than
	 * filename.
	 */
	private String resolveName( String fileName, String sequenceId )
	{
		// Otherwise the second-to-last piece of the split file name is used as the id.
		if ( fileName.contains( sequenceId ) ) return sequenceId;

		String[] split = fileName.split("");
		return split[split.length -2];
	}
}

/*
 * Fetches clock frequency history either from the BTS or, while a snapshot is being opened, from
 * the snapshot's ClockFreq directory. It parses each gzipped XML file into FrequencyData records
 * and hands them to the FrequencyDifferenceDataListener as one array sorted by
 * FrequencyDataComparator. execute runs the BTS exchange on a CoreAssetThread: it sends a request,
 * reads an optional Ack, then reads a response listing FTP transfers, and downloads, acknowledges,
 * unzips and parses each file. Downloaded files are kept in myGZipFiles so that save, as a
 * SnapshotSaver registered after a successful fetch, can copy them into a snapshot. myRunning
 * blocks overlapping executions and myAborted lets abort stop the download loop.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.FrequencyHistoryRequest;
import com.nokia.em.bts.coreasset.message.FrequencyHistoryResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FrequencyDifferenceDataScenario implements Scenario, SnapshotSaver
{
	/**
	 * Passed to every FileTransferClient.getFile call so the caller sees transfer progress.
	 */
	private FileTransferListener myFtpListener;
	private BTSConnection myConnection;
	private FrequencyDifferenceDataListener myFrequencyListener;
	/**
	 * Comes from createScenario and ties the request, the received messages, FileLoadCompleted,
	 * interruptScenario and deleteScenario to one exchange.
	 */
	private int mySeqNumber;

	/**
	 * Set by execute and cleared only in the worker's finished(), so a second execute during a run
	 * throws.
	 */
	private boolean myRunning = false;
	/**
	 * Reset by each execute and read only after a file transfer returns, so an abort takes effect
	 * between files.
	 */
	private boolean myAborted= false;
	/**
	 * Observation times are fourteen-digit timestamps read as GMT, so the parsed Date does not
	 * depend on the local time zone.
	 */
	private static final SimpleDateFormat DATA_DATE_FORMAT;
	static{
		DATA_DATE_FORMAT = new SimpleDateFormat( "yyyyMMddHHmmss" );
		DATA_DATE_FORMAT.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
	}

	/**
	 * Element names are compared case-insensitively in parseData; the *_NODEVALUE strings are
	 * mapped to numeric codes there.
	 */
	private static final String FREQUENCY_HISTORY_DATA_NODENAME = "FrequencyHistoryData";
	private static final String CLOCK_FREQUENCY_DIFF_NODENAME = "_clockFrequencyDiff";
	private static final String DAC_WORD_NODENAME = "_dacWord";
	private static final String UNIT_ID_NODENAME = "_unitId";
	private static final String OBSERVATION_TIME_NODENAME = "_observationTime";
	private static final String REJECTED_SAMPLE_NODENAME = "_rejectedSamplePc";
	private static final String TUNING_MODE_NODENAME = "_tuningMode";
	private static final String TUNING_MODE_NORMAL_NODEVALUE = "NormalTuning";
	private static final String TUNING_MODE_FAST_NODEVALUE = "FastTuning";
	private static final String TUNING_MODE_MANUAL_NODEVALUE = "ManualTuning";
	private static final String REFERENCE_SOURCE_NODENAME = "_referenceSource";
	private static final String REFERENCE_2MEXT_NODEVALUE = "2MExternal";
	private static final String REFERENCE_GPSPPS_NODEVALUE = "GPS/PPS";
	private static final String REFERENCE_IUB_NODEVALUE = "Iub/Transmission";
	private static final String GPS_SATELLITE_AMOUNT_NODENAME = "_gpsSatelliteAmount";
	private static final String PHASE_DEVIATIONS_NODENAME = "PhaseDeviations";
	private static final String DEVIATION_RANGE_ATTRIBUTE = "_deviationRange";

	/**
	 * Holds the still-compressed files of the latest fetch, because entries are added before
	 * unzipping; save copies exactly these into the snapshot.
	 */
	private List<File> myGZipFiles = new ArrayList<File>();

	private static final String SNAPSHOT_TASK = "ClockFreq";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_ClockFreq";
	private static final int SNAPSHOT_TIMEOUT = 10000;

	private Logger myLogger = Logger.getLogger( getClass() );

	public FrequencyDifferenceDataScenario( BTSConnection aConnection,
											FileTransferListener ftpListener,
											FrequencyDifferenceDataListener aFrequencyListener )
	{
		myFrequencyListener = aFrequencyListener;
		myConnection = aConnection;
		myFtpListener = ftpListener;
	}

	/**
	 * Reads every file in the snapshot's ClockFreq directory, unzips and parses each, and merges
	 * all records into one sorted set before notifying the listener once. A file that fails is
	 * logged and skipped. If listFiles returns null (no such directory), failure code 1 is
	 * reported; an empty directory yields an empty array instead.
	 */
	private void openSnapshot()
	{
		File freqSnapDir = new File( CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK );
		File[] freqFiles = freqSnapDir.listFiles();
		SortedSet freqData = new TreeSet( new FrequencyDataComparator() );
		
		if( freqFiles != null ){
			myLogger.debug( "Found " + freqFiles.length + " frequency history data files." );
			for( int i = 0; i < freqFiles.length; ++i ){
				try{
					File file = freqFiles[i];
					file = Tools.gunZip( file );
					freqData.addAll( parseData( Tools.parseElement( file.getAbsolutePath() ) ) );
					myLogger.debug( "Parsed clock frequency history data file " + file.getName() );
				}
				catch( Exception e ){
					myLogger.error( "Failed to open clock frequency history data file: ", e );
				}
			}

			// Records the comparator ranks as equal are kept only once by the TreeSet, so
			// duplicates across files collapse.
			FrequencyData[] data = (FrequencyData[])freqData.toArray( new FrequencyData[0] );

			myLogger.debug( "All files parsed, sending to GUI." );
			myFrequencyListener.frequencyDifferenceDataReceived( data );
		}
		else{
			myLogger.debug( "No clock frequency data in snapshot" );
			myFrequencyListener.frequencyDifferenceDataFailed( 1 );
		}
	}

	/**
	 * Turns each FrequencyHistoryData element into one FrequencyDataImpl. A null tree gives an
	 * empty set. An exception while building one record drops only that record.
	 */
	private SortedSet parseData( Element xmlTree )
	{

		if( xmlTree == null ){
			myLogger.error( "No XML Element data." );
			return new TreeSet();
		}
        
		SortedSet data = new TreeSet( new FrequencyDataComparator() );
		String nodeValue;
		Node node;
		Node child;
		String nodeName;
		NodeList frequencyDataList = xmlTree.getElementsByTagName( FREQUENCY_HISTORY_DATA_NODENAME );
		int i = 0;
		while( i < frequencyDataList.getLength() ){
			try{
				node = frequencyDataList.item( i );
				NodeList items = node.getChildNodes();
				int j = 0;
				// defaults
				Float clockFrequencyDiff = null;
				int dacWord = -1;
				int unitId = -1;
				Date observationTime = new Date();
				Float rejectedSamplePc = null;
				int tuningMode = -1;
				int referenceSource = -1;
				Float gpsSatelliteAmount = null;
				Map phaseDeviations = new LinkedHashMap();

				while( j < items.getLength() ){
					node = items.item( j );

					// Skips whitespace text nodes and empty elements; only the first child's text
					// is used as the value.
					if( node.hasChildNodes() ){
						child = node.getFirstChild();
						nodeName = node.getNodeName();
						nodeValue = child.getNodeValue();

						if( nodeName.equalsIgnoreCase( CLOCK_FREQUENCY_DIFF_NODENAME ) ){
							try{
								clockFrequencyDiff = Float.parseFloat( nodeValue );
							}
							catch( Exception e ){
							}
						}
						else if( nodeName.equalsIgnoreCase( DAC_WORD_NODENAME ) ){
							try{
								dacWord = Integer.parseInt( nodeValue );
							}
							catch( Exception e ){
								myLogger.error( "Unable to get DAC word" );
							}
						}
						else if( nodeName.equalsIgnoreCase( UNIT_ID_NODENAME ) ){
							try{
								unitId = Integer.parseInt( nodeValue );
							}
							catch( Exception e ){
								myLogger.error( "Unable to get unit Id" );
							}
						}
						else if( nodeName.equalsIgnoreCase( OBSERVATION_TIME_NODENAME ) ){
							try{
								observationTime = DATA_DATE_FORMAT.parse( nodeValue );
							}
							catch( Exception e ){
								myLogger.error( "Failed to parse observation time: ", e );
							}
						}
						else if( nodeName.equalsIgnoreCase( REJECTED_SAMPLE_NODENAME ) ){
							try{
								rejectedSamplePc = Float.parseFloat( nodeValue );
							}
							catch( Exception e ){
								myLogger.error( "Unable to get rejected sample percentage" );
							}
						}
						else if( nodeName.equalsIgnoreCase( TUNING_MODE_NODENAME ) ){
							// Tuning mode text maps Normal to 3, Fast to 2 and Manual to 1; any
							// other text leaves -1.
							if( TUNING_MODE_NORMAL_NODEVALUE.equalsIgnoreCase( nodeValue ) ){
								tuningMode = 3;
							}
							else if( TUNING_MODE_FAST_NODEVALUE.equalsIgnoreCase( nodeValue ) ){
								tuningMode = 2;
							}
							else if( TUNING_MODE_MANUAL_NODEVALUE.equalsIgnoreCase( nodeValue ) ){
								tuningMode = 1;
							}
						}
						else if( nodeName.equalsIgnoreCase( REFERENCE_SOURCE_NODENAME ) ){
							// Reference source text maps 2MExternal to 5, GPS/PPS to 4 and
							// Iub/Transmission to 6; any other text leaves -1.
							if( REFERENCE_2MEXT_NODEVALUE.equalsIgnoreCase( nodeValue ) ){
								referenceSource = 5;
							}
							else if( REFERENCE_GPSPPS_NODEVALUE.equalsIgnoreCase( nodeValue ) ){
								referenceSource = 4;

							}
							else if( REFERENCE_IUB_NODEVALUE.equalsIgnoreCase( nodeValue ) ){
								referenceSource = 6;
							}
						}
						else if( nodeName.equalsIgnoreCase( GPS_SATELLITE_AMOUNT_NODENAME ) ){
							try{
								gpsSatelliteAmount = Float.parseFloat( nodeValue );
							}
							catch( Exception e ){
							}
						}
						else if( nodeName.equalsIgnoreCase( PHASE_DEVIATIONS_NODENAME ) ){
							// Each child carrying a _deviationRange attribute and integer text
							// becomes one map entry; for example range "u10" with text 7 becomes
							// "<10" -> 7, and "o10" becomes ">10". The LinkedHashMap keeps
							// document order, and a repeated label overwrites the earlier count.
							int k = 0;
							NodeList phaseNodes = node.getChildNodes();
							String deviation;
							Node attributes;
							Node deviationNode;
							while( k < phaseNodes.getLength() ){
								node = phaseNodes.item( k );
								if( node.hasChildNodes() ){
									attributes = node.getAttributes().getNamedItem( DEVIATION_RANGE_ATTRIBUTE );
									if( attributes != null ){
										try{
											deviation = attributes.getNodeValue();
											deviationNode = node.getFirstChild();
											// Non-numeric text throws here and is caught below,
											// which skips only this deviation entry.
											Integer iDeviation = Integer.valueOf( deviationNode.getNodeValue() );

											// "u" prefix means under, "o" means over the range
											if( deviation.startsWith( "u" ) ){
												deviation = "<" + deviation.substring( 1 );
											}
											else if( deviation.startsWith( "o" ) ){
												deviation = ">" + deviation.substring( 1 );
											}
											phaseDeviations.put( deviation, iDeviation );
										}
										catch( Exception e ){
											myLogger.error( "Failed to parse phase deviation: ", e );
										}
									}
								}
								k++;
							}
						}
					}
					j++;
				}
				// Added even when every field kept its default, so an empty FrequencyHistoryData
				// element still yields a record.
				data.add( new FrequencyDataImpl( clockFrequencyDiff, 
												 dacWord, 
												 unitId, 
												 observationTime, 
												 rejectedSamplePc, 
												 tuningMode, 
												 referenceSource, 
												 gpsSatelliteAmount, 
												 phaseDeviations ) );
			}
			catch( Exception e ){
				myLogger.error( "Exception, ", e );
			}
			finally{
				// Incrementing in finally keeps the loop advancing after a record fails.
				i++;
			}
		}
		return data;
	}

	/*
		This method starts FrequencyDifferenceData Scenario
	*/
	public void execute()
	{
		if( myRunning ){
			throw new IllegalStateException( "Cannot execute Scenario. Scenario already in process." );
		}
		myRunning = true;
		myAborted = false;
		// construct() performs the exchange and returns whether it succeeded; finished() deletes
		// the scenario and clears myRunning, so both happen whichever path construct takes.
		new CoreAssetThread() {
			// Records whether frequencyDifferenceDataStarted was already sent after a positive
			// Ack, so the response path does not send it a second time.
			boolean sentStarted = false;

			protected Object construct()
			{
				// Snapshot data is read from disk with no BTS traffic, and this path is reported
				// as success.
				if( CoreAsset.isSnapshotOpening() ){
					myLogger.debug( "Opening snapshot." );
					openSnapshot();
					return new Boolean( true );
				}
				mySeqNumber = myConnection.createScenario();
				FrequencyHistoryRequest request = new FrequencyHistoryRequest( mySeqNumber );
				myConnection.sendToBTS( request );

				BTSMessage message = myConnection.receiveFromBTS( mySeqNumber );

				// The BTS may answer first with an Ack; a Nack ends the run with code 5, while a
				// positive Ack triggers a second receive for the actual response.
				if( message instanceof Ack ){
					Ack ack = (Ack)message;
					if( !ack.getAck() ){
						myFrequencyListener.frequencyDifferenceDataFailed( 5 );
						myLogger.error( "BTS Nacked, reason " + ack.getNackReasonString() );
						return new Boolean( false );
					}

					myFrequencyListener.frequencyDifferenceDataStarted();
					sentStarted = true;
					message = myConnection.receiveFromBTS( mySeqNumber );
				}

				if( message instanceof FrequencyHistoryResponse ){
					FrequencyHistoryResponse response = (FrequencyHistoryResponse)message;
					List ftpInfos = response.getFtpTransferInfos();
					// An empty transfer list is still acknowledged with a FileLoadCompleted
					// carrying no file ids, then reported as code 1.
					if( ftpInfos.size() > 0 ){
						if( !sentStarted ){
							myFrequencyListener.frequencyDifferenceDataStarted();
						}
						SortedSet data = new TreeSet( new FrequencyDataComparator() );
						// Cleared so a later save copies only this run's files.
						myGZipFiles.clear();
						myLogger.debug( "Found " + ftpInfos.size() + " frequency history data files" );
						for( Iterator itr = ftpInfos.iterator(); itr.hasNext(); ){
							FTPTransferInfo info = (FTPTransferInfo)itr.next();

							FileTransferClient transfer = myConnection.getFileTransferFactory().getFileTransferClient();
							transfer.setFTPTransferInfo( info );
							myLogger.debug( "Getting frequency history data file "	+ info.getFileId() );
							try{
								File gzipFile = transfer.getFile( myFtpListener );
								// Kept before unzipping, so the snapshot stores the compressed
								// file that openSnapshot unzips again.
								myGZipFiles.add( gzipFile );
								// The BTS is told the file is loaded before the abort check, so an
								// aborted run still acknowledges the last transfer.
								FileLoadCompleted completeNotification = new FileLoadCompleted( mySeqNumber,
																								new String[] { info.getFileId() } );
								myConnection.sendToBTS( completeNotification );
								if( myAborted ){
									myFrequencyListener.frequencyDifferenceDataFailed( 2 );
									return new Boolean( false );
								}

								// If unzipping returns null, the whole run fails with code 5 and
								// records parsed from earlier files are not delivered.
								gzipFile = Tools.gunZip( gzipFile );
								if( gzipFile != null ){
									Element xmlTree = Tools.parseElement( gzipFile.getAbsolutePath() );
									data.addAll( parseData( xmlTree ) );
									myLogger.debug( "Succesfully got frequency history data file "	+ info.getFileId() );
								}
								else{
									myFrequencyListener.frequencyDifferenceDataFailed( 5 );
									return new Boolean( false );
								}
							}
							catch( FileTransferException e ){

								myLogger.error( "Failed to get frequency history data file "
									 + info.getFileId() + ": ", e );
								// A failed transfer is still acknowledged to the BTS before the
								// run ends with code 3.
								FileLoadCompleted completeNotification = new FileLoadCompleted( mySeqNumber,
																								new String[] { info.getFileId() } );
								myConnection.sendToBTS( completeNotification );
								myFrequencyListener.frequencyDifferenceDataFailed( 3 );
								return new Boolean( false );
							}
						}
						// Registration happens only once every file has parsed, so save is offered
						// only after a complete fetch.
						CoreAsset.addSnapshotSaver( FrequencyDifferenceDataScenario.this );
						FrequencyData[] freqDiffData = (FrequencyData[])data.toArray( new FrequencyData[0] );
						myFrequencyListener.frequencyDifferenceDataReceived( freqDiffData );
						myLogger.debug( "Sent frequency history data (" + data.size() + ") to GUI" );
						return new Boolean( true );
					}
					else{
						FileLoadCompleted completeNotification = new FileLoadCompleted( mySeqNumber,
																						new String[] {} );
						myConnection.sendToBTS( completeNotification );
						myFrequencyListener.frequencyDifferenceDataFailed( 1 );
						return new Boolean( false );

					}
				}
				else{
					// A null message, as left by an interrupted or unanswered receive, is reported
					// with code 2, the same code used for abort.
					if( message == null ){
						myFrequencyListener.frequencyDifferenceDataFailed( 2 );
						return new Boolean( false );
					}
					else{
						myLogger.error( "Invalid message from BTS" );
						myFrequencyListener.frequencyDifferenceDataFailed( 0 );
						return new Boolean( false );
					}
				}
			}

			protected void finished()
			{
				myConnection.deleteScenario( mySeqNumber );
				myRunning = false;
			}
		}.start();
	}

	/*
		This method aborts FrequencyDifferenceData Scenario
	*/
	public boolean abort()
	{
		// Returns true regardless of state; the running download only notices the flag after its
		// current transfer returns.
		myAborted = true;
		myConnection.interruptScenario( mySeqNumber );
		return true;

	}

	/**
	 * Returns the saving tasks that this SnapshotSaver does.
	 */
	public Collection getSavingTasks( PSnapshotConst.SNAPSHOT_LEVEL saveLevel )
	{
		// The same single task name is returned for every save level.
		List tasks = new ArrayList();
		tasks.add( SNAPSHOT_TASK_NAME );

		return tasks;
	}

	/**
	 * Returns true if this SnapshotSaver saves localised strings. This means
	 * that SaverProgressListener.taskStarted should be given a localised task
	 * name, if this method returns true.
	 */
	public boolean isLocalisationRequired()
	{
		return true;
	}

	/**
	 * This method is called to save the component related data into Snapshot
	 * 
	 */
	public void save( String url,
					  PSnapshotConst.SNAPSHOT_LEVEL saveLevel,
					  SaverProgressListener progressListener )
	{
		// Copies every kept gzip file into the ClockFreq subdirectory of url on a background
		// thread. Each file copied reports taskUpdated with 3, and each failure reports 4 and
		// moves on to the next file. mkdir also returns false when the directory already exists;
		// in that case nothing is copied and 4 is reported.
		CoreAssetThread saveThread = new CoreAssetThread() {
			protected Object construct()
			{
				try{
					progressListener.taskStarted( SNAPSHOT_TASK_NAME,
												  7,
												  SNAPSHOT_TIMEOUT,
												  isLocalisationRequired() );

					boolean success = new File( url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK )
										.mkdir();
					if( success ){
						Iterator itr = myGZipFiles.iterator();
						File file;
						while( itr.hasNext() ){
							file = (File)itr.next();
							File newFile = new File( url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
											 		 + CoreAsset.FILE_SEPARATOR + file.getName() );
							FileInputStream inStream = null;
							FileOutputStream outStream = null;
							try{
								inStream = new FileInputStream( file );
								// Opened with append false, so an existing file of the same name
								// is overwritten.
								outStream = new FileOutputStream( newFile, false );
								byte[] buff = new byte[4096];
								int read = 0;
								// read returns -1 at end of stream, which ends the loop.
								while( ( read = inStream.read( buff ) ) > 0 ){
									outStream.write( buff, 0, read );
								}
								try{
									outStream.close();
									inStream.close();
									progressListener.taskUpdated( SNAPSHOT_TASK_NAME,
							                                      3,
							                                      isLocalisationRequired() );
									myLogger.debug( "Clock frequency history snapshot file "
											 		+ file.getName() + " successfully copied" );
								}
								catch( Exception e ){
									progressListener.taskUpdated( SNAPSHOT_TASK_NAME,
							                           			  4,
							                           			  isLocalisationRequired() );
									myLogger.error( "Failed to close clock frequency history snapshot file " + file.getName() );
								}
							}
							catch( Exception e ){
								progressListener.taskUpdated( SNAPSHOT_TASK_NAME,
						                                      4,
						                                      isLocalisationRequired() );
								myLogger.error( "Failed to copy clock frequency history snapshot file " + file.getName() );
							}
						}
						// With no kept files this is only logged; taskStarted then gets no
						// taskUpdated at all.
						if( myGZipFiles.isEmpty() ){
							myLogger.debug( "No clock frequency history files found for snapshot" );
						}
					}
					else{
						progressListener.taskUpdated( SNAPSHOT_TASK_NAME,
				                                      4,
				                                      isLocalisationRequired() );
						myLogger.error( "Failed to create clock frequency history snapshot directory" );
					}
				}
				catch( Exception ex ){
					progressListener.taskUpdated( SNAPSHOT_TASK_NAME,
			                                      4,
			                                      isLocalisationRequired() );
					myLogger.error( "Failed to save clock frequency history snapshot data: ", ex );
				}

				// Reached on every path, including failures, so the listener always learns this
				// saver has finished.
				progressListener.saveCompleted( FrequencyDifferenceDataScenario.this );
				return null;
			}
		};
		saveThread.start();
	}

	/*
		This method is called to cancel the saving of the data
	*/
	public void cancel( SaverProgressListener progressListener )
	{
		// Only tells the listener the save was cancelled; a save thread that is already running
		// keeps copying.
		progressListener.saveCancelled( this );
	}

	public int getSavingPriority()
	{
		return 2;
	}

	/**
	 * Does nothing, so a stop request has no effect on a running save.
	 */
	public void stopProcess( int taskId )
	{
	}
}

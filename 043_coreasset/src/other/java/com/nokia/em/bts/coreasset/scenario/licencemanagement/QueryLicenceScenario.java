package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceQueryReply;
import com.nokia.em.bts.coreasset.message.LicenceQueryRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Retrieve list of licensed capacities from FBTS.
 *
 */
public class QueryLicenceScenario implements Scenario, SnapshotSaver {
	/**
	 * Connection to BTS instance, through which the communication with BTS will
	 * happen
	 */
	private BTSConnection myConnection;
	private LicenceListener myLicenceListener;
	private String myFileId;
	private long myFeatureCode;
	/**
	 * Set by execute() and cleared in finished(), so a new query can only start after the previous
	 * worker is done.
	 */
	private boolean myExecution = false;
	/**
	 * Holds the coded reply text that runSave() writes to the snapshot. It starts empty, so saving
	 * before any successful query writes an empty file.
	 */
	private String myData = "";
	private static final String SNAPSHOT_TASK = "Licences";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_"+ SNAPSHOT_TASK;
	private static final int SNAPSHOT_TIMEOUT = 10000;	
	/**
	 * Timeout used in Licence Query Request message handling (in ms).
	 */
	protected static final long LICENSE_QUERY_TIMEOUT = 120000l;
	private int myRequestSeqNumber;
	private Logger myLogger;
	private BTSMessage.Type	myType = BTSMessage.Type.BTS;

	public QueryLicenceScenario(BTSConnection aBTSConnection,
			LicenceListener aLicenceListener, String aFileId, long aFeatureCode) {
		myLogger = Logger.getLogger(this.getClass());
		myConnection = aBTSConnection;
		myLicenceListener = aLicenceListener;
		myFileId = aFileId;
		myFeatureCode = aFeatureCode;
	}

	/**
	 * Constructs a QueryLicenceScenario.
	 * 
	 * @param aBTSConnection
	 *            BTS connection
	 * @param aLicenceListener
	 *            listener to notify from BTS messages
	 * @param aFileId	Licence File name to be queried
	 * @param aFeatureCode	Feature name to be queried
	 * @param type                      BTS location type
	 */
	public QueryLicenceScenario(BTSConnection aBTSConnection,
				    			LicenceListener aLicenceListener, String aFileId,
				    			long aFeatureCode, BTSMessage.Type type) {
		this(aBTSConnection,aLicenceListener,aFileId,aFeatureCode);
		myType = type;				    				
	}	

	/**
	 * Reset the licence details which are shown in the licence information area
	 * parse XML and calls for updating the view
	 */
	private void openSnapshot() {
		// Must match the path written by runSave(): <snapshot dir>/Licences/Licences.xml.
		String fileName = CoreAsset.getSnapshotOpenLocation().getFile()
				+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
				+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
				+ ".xml";
		Element queryElement = Tools.parseElement(fileName);
		if (queryElement == null) {
			myLogger.error("Cannot parse licence snapshot.");
			// Pauses 200 ms before reporting the failure. An interruption of the pause is ignored.
			try {
				CoreAssetThread.sleep(200);
			} catch (Exception e) {
				/* ignore */
			}
			myLicenceListener.queryFailed(10);
			return;
		}
		
		try {
			// The reply is rebuilt from the saved XML rather than received, so it uses sequence
			// number 0.
			LicenceQueryReply licenceQueryReply = new LicenceQueryReply(
					0, queryElement);
			LicenceQueryData[] licenceData = licenceQueryReply.getData();
			myLicenceListener.querySuccessful(licenceData);
		} catch (Exception e) {
			myLogger.error("Cannot create licence data.", e);
			try {
				Thread.sleep(200);
			} catch (Exception e1) {
				/* ignore */
			}
			myLicenceListener.queryFailed(10);
		}
	}

	/**
	 * Launches new thread and executes the QueryLicenceScenario.
	 * 
	 * @throws IllegalStateException
	 *             if scenario is already in process and re-execution is
	 *             attempted
	 */
	public void execute() {
		if (myExecution) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}
		// Deregisters from any earlier run, so old data is not saved while this query is pending.
		// It is registered again only after a successful reply.
		CoreAsset.removeSnapshotSaver(this);
		myExecution = true;
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				// While a snapshot is being opened, the data comes from the file and no request is
				// sent to the BTS.
				if (CoreAsset.isSnapshotOpening() == true) {
					myLogger.debug("Opening snapshot.");
					openSnapshot();
					return true;
				}
				try {
					myRequestSeqNumber = myConnection.createScenario();
					LicenceQueryRequest licenceQueryRequest = new LicenceQueryRequest(
							myRequestSeqNumber, myFileId, myFeatureCode, myType);
					myConnection.sendToBTS(licenceQueryRequest);

					BTSMessage response = myConnection.receiveFromBTS(
										  myRequestSeqNumber, LICENSE_QUERY_TIMEOUT);
										
					// The scenario is released right after the receive. finished() deletes the
					// same number again.
					myConnection.deleteScenario(myRequestSeqNumber);
					if (response instanceof LicenceQueryReply) {
						LicenceQueryReply licenceQueryReply = ((LicenceQueryReply) response);
						int operationResult = licenceQueryReply
								.getOperationResult();

						// Result 36 is success. Results 77, 78 and 83 map to listener reasons 1, 2
						// and 8, and every other value maps to 5.
						if (operationResult == 36) {
							
							LicenceQueryData[] licenceData = licenceQueryReply
									.getData();
							// Registers as a snapshot saver only once fresh data is available. It
							// must come before myData is set so that a later save writes this
							// reply.
							CoreAsset.addSnapshotSaver(QueryLicenceScenario.this);
							myData = licenceQueryReply.getCodedMessage();
							myLicenceListener.querySuccessful(licenceData);
							return true;
						} else {
							if (operationResult == 77) {
								myLicenceListener.queryFailed(1);
							} else if (operationResult == 78) {
								myLicenceListener.queryFailed(2);
							} else if (operationResult == 83) {
								myLicenceListener.queryFailed(8);
							} else {
								myLogger.debug("Unknown operation result in licence query: "
														+ operationResult);
								myLicenceListener.queryFailed(5);
							}
						}
					} else {
						myLicenceListener.queryFailed(5);
						myLogger.debug("Wrong reply received from BTS. LicenceQueryReply expected, "
								+ (response == null ? null :
								    response.getClass()) + " received.");
					}

				} catch (Exception ex) {
					myLogger.error("Unknown Error occurred.", ex);
					myLicenceListener.queryFailed(9);
				}
				return false;
			}

			// Releases the sequence number and clears the flag, so execute() can be called again.
			protected void finished() {
				myConnection.deleteScenario(myRequestSeqNumber);
				myExecution = false;
			}

		};
		worker.start();
	}

	/**
	 * Attempts to abort QueryLicenceScenario.
	 * 
	 *  @return true if request was accepted and abortion was done, false
	 *         otherwise
	 */
	public boolean abort() {
		// clear for licence listener, so scenario don't send any messages to
		// the GUI
		// during processing
		myLicenceListener = new LicenceListener() {
			public void updateSuccessful(String aLicenceFileId) {
				// do nothing
			}

			public void updateFailed(String aLicenceFileId, int aReason) {
				// do nothing
			}

			public void updateDenied(String aLicenceFileId) {
				// do nothing
			}

			public void updateAccepted(String aLicenceFileId) {
				// do nothing
			}

			public void querySuccessful(LicenceQueryData[] aLicenceData) {
				// do nothing
			}

			public void queryFailed(int aReason) {
				// do nothing
			}

			public void deleteSuccessful(String aLicenceFileId) {
				// do nothing
			}

			public void deleteFailed(String aLicenceFileId, int aReason) {
				// do nothing
			}
		};

		// If request sent to BTS receive licence query reply from BTS, stop listening
		if (myConnection != null) {
			// The listener has already been swapped for a no-op, so any result that arrives after
			// the interrupt reaches nobody.
			myLogger.debug("Trying to interrupt LicenceQueryReply receiving...");
			myConnection.interruptScenario(myRequestSeqNumber);
		}
		return true;
	} 

	/*
	 * **************************************************************
	 * 
	 * Snapshot implementation
	 *  
	 ****************************************************************/
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL aSnapshotLevel) {
		// The same single task name is returned for every snapshot level.
		List v = new ArrayList();
		v.add(SNAPSHOT_TASK_NAME);
		return v;
	}

	public int getSavingPriority() {
		return 2;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	public void save(final String aSnapshotUrl,
					 PSnapshotConst.SNAPSHOT_LEVEL aSnapshotLevel, final SaverProgressListener aProgressListener) {
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				runSave(aSnapshotUrl, aProgressListener);
				return null;
			}
		};
		worker.start();
	}

	public void cancel(SaverProgressListener aProgressListener) {
		aProgressListener.saveCancelled(this);
	}
	
	public void stopProcess(int aTask) {
		// nothing to stop
	}	

	/**
	 * Method saves current licence information to snapshot.
	 * 
	 * @param aSnapshotUrl
	 *            the snapshot path
	 * @param aProgressListener
	 *            the progress listener
	 */
	private void runSave(final String aSnapshotUrl,
						 final SaverProgressListener aProgressListener) {
		// starting licences snapshot saving task
		aProgressListener.taskStarted(SNAPSHOT_TASK_NAME,
					      7,
					      SNAPSHOT_TIMEOUT, isLocalisationRequired());

		// Creating licences snapshot directory
		File dir = new File(aSnapshotUrl + CoreAsset.FILE_SEPARATOR
				+ SNAPSHOT_TASK);
		// The result of mkdir() is not checked. A directory that already exists leaves it false,
		// and writing proceeds anyway.
		dir.mkdir();

		// Opening file
		File snapshotFile = new File(aSnapshotUrl
				+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
				+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
				+ ".xml");
		OutputStreamWriter writer = null;
		try {
			// The false argument overwrites any existing file. Text is written in the platform
			// default charset.
			writer = new OutputStreamWriter(new FileOutputStream(
					snapshotFile, false));
			writer.write(myData);
		} catch (IOException ex) {
			// file write error
			aProgressListener.taskUpdated(SNAPSHOT_TASK_NAME,
					4,
					isLocalisationRequired());
			myLogger.error("Failed to save licence snapshot information");
		} finally {
			try {
				// If opening the stream threw, writer is still null here. The resulting
				// NullPointerException is caught below and reported as task state 4.
				writer.close();
				aProgressListener.taskUpdated(SNAPSHOT_TASK_NAME,
						8,
						isLocalisationRequired());
				myLogger.debug("Licence snapshot file successfully created");
			} catch (Exception e) {
				aProgressListener.taskUpdated(SNAPSHOT_TASK_NAME,
						4,
						isLocalisationRequired());
				myLogger.error("Failed to close licence snapshot file");
			}
		}
	    // Reached on every path, so completion is signalled even after a write or close failure.
	    aProgressListener.saveCompleted(this);
	}

	/**
	 * @return Returns the myData.
	 */
	public String getData() {
		return myData;
	}

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type aType) {
		myType = aType;
	}
}

package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.frameworks.model.ModelBase;

/**
 * PM Data Handler monitors statuses recieved from server & notifies observers.<br>
 */
public class PMDataHandler extends ModelBase
{
	/**
	 * Total number of files received so far during performance data transfer.
	 */
	private int myTotalFiles = 0;
	
	/**
	 * Total number of files expected during performance data transfer.
	 */
	private int myExpectedFiles = 0;
	
	/**
	 * Current state of the PM data transfer
	 */
	private int myState = 0;
	
	/**
	 * Initial state of transfer
	 */
	public static final int INITIALISED = 0;
	
	/**
	 * State when performance data handling has failed.
	 */
	public static final int SCENARIO_FAILED = 2;
	
	/**
	 * State when file set transfer has failed.
	 */
	public static final int TRANSFER_FAILED = 3;
	
	/**
	 * State when file set transfer has successfuly completed.
	 */
	public static final int TRANSFER_OK = 4;
	
	/**
	 * State when file set transfer has started & progressing.<br>
	 * Typically from this state the transfer can move to any one of the terminating state.
	 */
	public static final int TRANSFERRING = 5;
	
	/**
	 * State when file set data update has started & progressing.
	 */
	public static final int UPDATE = 6;
	
	/**
	 * Terminating state when update processing has been successfull.
	 */
	public static final int UPDATE_OK = 7;
	
	/**
	 * Terminating state when operation has been cancelled.
	 */
	public static final int ABORTED = 8;
	
	/**
	 * Terminating state when data has been updated & saved to server
	 */
	public static final int SHOW_OK = 9;
	
	/**
	 * Reason code describing what went wrong during performance data transfer.
	 */
	private int myFailReason = -1;
	
	/**
	 * Returns the current state
	 * 
	 * @return the current state
	 */
	public int getState()
	{
		return myState;
	}
	
	/**
	 * Getter for total number of files downloaded so far
	 * 
	 * @return total number of files downloaded 
	 */
	public int getTotalFiles()
	{
		return myTotalFiles;
	}
	
	/**
	 * Setter for total number of files downloaded
	 * 
	 * @param iTotalFiles The total number of files
	 */
	public void setTotalFiles(int iTotalFiles)
	{
		myTotalFiles = iTotalFiles;
		// Observers are told about every file count change, unlike setExpectedFiles, which
		// notifies no one.
		notifyObservers(this);
	}
	
	/**
	 * @param intFailReason The reason of the failure
	 */
	public void fileSetTransferFailed(int intFailReason)
	{
		myFailReason = intFailReason;
		setState(TRANSFER_FAILED);
	}
	
	/**
	 * Configure myState to {@value #INITIALISED}
	 */
	public void perfomanceDataInitialized()
	{
		setState(INITIALISED);
	}
	
	/**
	 * Configure myState to {@value #UPDATE}
	 */
	public void performanceDataUpdating()
	{
		setState(UPDATE);
	}
	
	/**
	 * Set myState to {@value #TRANSFERRING} if current state is {@value #INITIALISED}
	 * 
	 * @param fileAmount number of files to fetch
	 */
	public void performanceDataFileAmountToFetch(int fileAmount)
	{
		myTotalFiles = fileAmount;
		
		// Transferring is entered only from the initial state, so a later file count does not undo
		// a finished or failed state.
		if( myState == INITIALISED)
		{
			setState( TRANSFERRING);
		}
	}
	
	/**
	 * Change state to {@value #UPDATE_OK} or {@value #TRANSFER_OK} when data has been received
	 */
	public void performanceDataReceived()
	{
		// Both checks run in order, but the UPDATE_OK result never equals TRANSFERRING, so at most
		// one change happens per call.
		if( myState == UPDATE)
		{
			setState( UPDATE_OK);
		}	
		
		if( myState == TRANSFERRING)
		{
			setState( TRANSFER_OK);
		}
		
	}
	

	/**
	 * Notify observers when there is error in history read.
	 * 
	 * @param reason reasoncode describing why file set transfer might have failed. 
	 * 
	 */	
	public void performanceDataFailed(int reason)
	{
		// The reason is stored before the state change so observers notified by setState see the
		// new reason.
		myFailReason = reason;
		// reason 2 means the operation was cancelled
		setState(myFailReason ==  2? ABORTED : SCENARIO_FAILED);		
	}

	/**
	 * Return state reason reason code of file set transfer.
	 * 
	 * @return failReason reasoncode describing failure 
	 */
	public int getFailReason()
	{
		return myFailReason;
	}
	
	/**
	 * Set current state of PM data transfer & notify observers
	 * 
	 * @param state status of PM data transferred from server. Defined in this class.
	 */
	public void setState( int state)
	{
		myState = state;
		notifyObservers( this);
	}

	/**
	 * Returns expected files to be downloaded.
	 * 
	 * @return expected files to be downloaded.
	 */
	public int getExpectedFiles()
	{
		return myExpectedFiles;
	}

	/**
	 * Set number of expected files to be downloaded.
	 * 
	 * @param expectedFiles expected files to be downloaded.
	 */
	public void setExpectedFiles( int expectedFiles)
	{
		this.myExpectedFiles = expectedFiles;
	}
	
	/**
	 * Returns true if PM file error.
	 * 
	 * @return true if PM file error.
	 */
	public boolean hasPMFileError()
	{
		boolean hasError = false;
		
		// File errors count only in SCENARIO_FAILED; a transfer failure with the same reason code
		// returns false.
		if( myState == SCENARIO_FAILED)
		{		
			// reason codes 9, 1 and 8 denote file related failures
			hasError = myFailReason == 9 ||
					 myFailReason ==  1       || 
					 myFailReason ==  8;
		}
		
		return hasError;
	}
	
}

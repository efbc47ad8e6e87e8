/*
 * Fetches frequency-difference history through a scenario from the scenario manager and turns each
 * FrequencyData record into a row of display strings for GUI listeners. The constructor creates
 * the scenario with this object as its callback and registers for connection status events.
 * executeScenario starts retrieval, and the scenario's started, failed and received callbacks are
 * passed on to every registered FrequencyDifferenceHistoryDataListener. Received records replace
 * the contents of the shared myData Vector, which notifyListeners and getData hand out by
 * reference.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.component.GeneralCabinet;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FrequencyHistoryReceiver implements FrequencyDifferenceDataListener, ConnectionStatusListener
{
	private Scenario myScenario;
	private GeneralCabinet myGeneralCabinet = null;
	private ResourceBundle myRB;
	/**
	 * One formatter shared by all instances renders timestamps as two-digit day and month,
	 * four-digit year, and 24-hour time to the minute.
	 */
	private static DateFormat formatter = new SimpleDateFormat( "dd.MM.yyyy HH:mm" );
	
	protected Logger myLogger;
	/**
	 * Holds the value CoreUtils.spinOver returns for each added listener; because the list is
	 * copy-on-write, each loop iterates a snapshot, so a callback can add or remove listeners
	 * without a ConcurrentModificationException.
	 */
	protected List myListenersForGui;
	/**
	 * Holds the rows of the latest delivery, one Vector of Strings per record, and is handed out
	 * without copying.
	 */
	protected Vector myData = new Vector();
	
	public FrequencyHistoryReceiver()
	{
		myRB = I18n.getI18n().getBundle( getClass() );
		myLogger = Logger.getLogger( getClass() );
		
		myListenersForGui = new CopyOnWriteArrayList();
		
		// The scenario reports back to this object's FrequencyDifferenceDataListener callbacks, so
		// data arrives through frequencyDifferenceDataReceived.
		myScenario = ManagerBundle.getScenarioManager().getFrequencyDifferenceDataScenario( this, new FileTransferAdapter() );
		
		StatusListenerHandler.addConnectionListener( this );
	}
	
	/**
	 * Executes the frequency difference data scenario.
	 */
	public void executeScenario()
	{
		myLogger.debug( "Getting new frequency history data." );
		
		try
		{
			// An IllegalStateException thrown here is discarded, so the call returns normally and
			// no listener hears of it.
			myScenario.execute();
		}
		catch ( IllegalStateException e )
		{
			//ignored
		}
	}
	
	public void abortScenario()
	{
		if ( myScenario != null )
			myScenario.abort();
	}
	
	public void frequencyDifferenceDataStarted()
	{
		for( Iterator iter = myListenersForGui.iterator(); iter.hasNext(); )
		{
			FrequencyDifferenceHistoryDataListener l = ( FrequencyDifferenceHistoryDataListener ) iter.next();
			l.frequencyDifferenceDataStarted();
		}
	}
	
	public void frequencyDifferenceDataFailed( int theErrorValue )
	{
		for ( Iterator iter = myListenersForGui.iterator(); iter.hasNext(); )
		{
			FrequencyDifferenceHistoryDataListener l = ( FrequencyDifferenceHistoryDataListener ) iter.next();
			l.frequencyDifferenceDataFailed( theErrorValue );
		}
	}
	
	public void frequencyDifferenceDataReceived( FrequencyData[] theData )
	{
		// Old rows are dropped first, so the Vector holds only the latest delivery, and listeners
		// still holding it see the change.
		myData.clear();
		// Starting from the current time means an empty array logs the present moment as the last
		// timestamp.
		Date lastDate = new Date();
		
		for ( int i = 0; i < theData.length; i++ )
		{
			Vector row = new Vector();
			FrequencyData frequencyData = theData[i];
			
			lastDate = frequencyData.getTimeDate();
			
			row.add( formatter.format( lastDate ) );
			// A record in tuning mode 1, 2 or 3 yields six columns, e.g. mode 2 gives date, unit
			// name, DAC word, fast-mode text, difference and rejected percentage; any other mode
			// leaves only the first three.
			addFrequencyHistoryDatas( frequencyData, row );
			myData.add( row );
		}
		
		myLogger.debug( "New frequency history data received. Timestamp of the last data is: " + formatter.format( lastDate ) );
		
		notifyListeners();
	}
	
	public void addListener( FrequencyDifferenceHistoryDataListener l )
	{
		myListenersForGui.add( CoreUtils.spinOver( l ) );
	}

	public void removeListener( FrequencyDifferenceHistoryDataListener l )
	{
		myListenersForGui.remove( CoreUtils.spinOver( l ) );
	}

	public void removeAllListeners()
	{
		myListenersForGui.clear();
	}
	
	public Vector getData()
	{
		return myData;
	}
	
	/**
	 * Code 1 gives the report-not-available text alone; 0, 3, 4 and every other value fill the
	 * cannot-transfer template with a reason (invalid message, FTP error, XML parse error,
	 * unknown).
	 */
	public String getTransferErrorMessage( int theCode )
	{
		String errorMessageText = "";
		
		switch( theCode )
		{
			case 1:
				errorMessageText = myRB.getString( "TuneBTSClockManually.ReportNotAvailable_Text" );
				break;
				
			case 0:
				String invalidMessageErrorText = myRB.getString( "TuneBTSClockManually.FailReasonInvalidMessage_Text" );
				errorMessageText = MessageFormat.format( myRB.getString( "TuneBTSClockManually.CannotTransferReport_Text" ), new Object[]{ invalidMessageErrorText } );
				break;
				
			case 3:
				String ftpErrorText = myRB.getString( "TuneBTSClockManually.FailReasonFTPError_Text" );
				errorMessageText = MessageFormat.format( myRB.getString( "TuneBTSClockManually.CannotTransferReport_Text" ), new Object[]{ ftpErrorText } );
				break;
				
			case 4:
				String xmlParseErrorText = myRB.getString( "TuneBTSClockManually.FailReasonXMLParseError_Text" );
				errorMessageText = MessageFormat.format( myRB.getString( "TuneBTSClockManually.CannotTransferReport_Text" ), new Object[]{ xmlParseErrorText } );
				break;
				
			default:
				String unknownErrorText = myRB.getString( "TuneBTSClockManually.FailReasonUnknown_Text" );
				errorMessageText = MessageFormat.format( myRB.getString( "TuneBTSClockManually.CannotTransferReport_Text" ), new Object[]{ unknownErrorText } );
				break;
		}
		
		return errorMessageText;
	}
	
	/**
	 * Passes the myData Vector itself, so every listener shares the object that the next delivery
	 * clears and refills.
	 */
	protected void notifyListeners()
	{
			for( Iterator iter = myListenersForGui.iterator(); iter.hasNext(); )
			{
				FrequencyDifferenceHistoryDataListener l = ( FrequencyDifferenceHistoryDataListener ) iter.next();
				l.frequencyDifferenceDataReceived( myData );
			}
	}
	
	/**
	 * Positive values get an explicit plus sign, e.g. 0.5 gives "+0.5", while -0.25 stays "-0.25"
	 * and 0.0 stays "0.0"; a null value gives the localized empty word.
	 */
	protected String getFrequencyDifference( FrequencyData theData )
	{
		Float frequencyDifference = theData.getFrequencyDifference();
		
		if ( frequencyDifference == null )
			return myRB.getString( "TuneBTSClockManually.EmptyWord_Text" );
		
		if ( frequencyDifference.floatValue() > 0 )
			return "+" + frequencyDifference;
		else
			return String.valueOf( frequencyDifference );
	}
	
	/**
	 * Manual mode puts the not-applicable text in both value columns, because it has no difference
	 * or rejected percentage to show.
	 */
	protected void addFrequencyHistoryDatas( FrequencyData theData, Vector theRow )
	{
		theRow.add( String.valueOf( myGeneralCabinet.getUnitName( theData.getUnitId() ) ) );
		theRow.add( String.valueOf( theData.getDacWord() ) );
		
		int tuningMode = theData.getTuningMode();
		String frequencyDifference = getFrequencyDifference( theData );
		
		// tuning modes: 2 = fast, 3 = normal, 1 = manual
		if ( tuningMode == 2 )
		{
			theRow.add( myRB.getString( "TuneBTSClockManually.ChangedDACWordFast_Text" ) );
			theRow.add( frequencyDifference );
			theRow.add( getRejectedSamplePercentage( theData ) );
		} 
		else if ( tuningMode == 3 )
		{
			theRow.add( myRB.getString( "TuneBTSClockManually.ChangedDACWordNormal_Text" ) );
			theRow.add( frequencyDifference );
			theRow.add( getRejectedSamplePercentage( theData ) );
		} 
		else if ( tuningMode == 1 )
		{
			theRow.add( myRB.getString( "TuneBTSClockManually.ChangedDACWordManual_Text" ) );
			theRow.add( myRB.getString( "TuneClockManually.NA_Text" ) );
			theRow.add( myRB.getString( "TuneClockManually.NA_Text" ) );	
		}
	}

	protected String getRejectedSamplePercentage( FrequencyData theData )
	{
		if ( theData.getRejectedSamplePercentage() == null )
			return myRB.getString( "TuneBTSClockManually.EmptyWord_Text" );
		
		return String.valueOf( theData.getRejectedSamplePercentage() );
	}

	public void connectionAborted() throws Exception
	{
	}

	/**
	 * The cast requires the scenario to be a FrequencyDifferenceDataScenario; the saver is removed
	 * only when present, and true is returned in every case.
	 */
	public boolean connectionInterrupted( ConnectionProgressNotifier theNotifier ) throws Exception
	{
		if ( ManagerBundle.getSnapshotManager().getSnapShotSavers().contains( ( FrequencyDifferenceDataScenario ) myScenario ) )
		{
			ManagerBundle.getSnapshotManager().removeSnapshotSaver( ( FrequencyDifferenceDataScenario ) myScenario );
		}
		
		return true;
	}
	
	public void connectionResumed() throws Exception
	{
	}
}

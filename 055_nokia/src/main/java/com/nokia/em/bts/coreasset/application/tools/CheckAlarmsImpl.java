/*
 * Gathers active alarm results from one AlarmChecker per site, filters them by the alarm numbers
 * listed in any -alarmfile files, and renders all sites as one text table. execute stores the
 * arguments in myBatchParams, which getCmdParams reads for every alarm-file lookup; before
 * execute, lookups read the empty PCmdLineParams created with the field. updateResults filters
 * each site's alarms and stores the result by address, and getResults later turns every stored
 * result into table rows. When exactly one alarm file is given, its display_name, report_name and
 * if_none_found lines replace the tool name, the alarm word and the OK text.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.TextFormattingUtils;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Active Alarm Check tools implementation for all sites at once.
 *
 */
public class CheckAlarmsImpl extends ToolImpl
{
	private static final String COLUMN_RESULT = "Result";
	private static final String PARAM_DISPLAY_NAME = "display_name";
	private static final String PARAM_IF_NONE_FOUND = "if_none_found";
	private static final String PARAM_REPORT_NAME = "report_name";
	private static final String WARNING = "Warning";
	private static final String CRITICAL = "Critical";
	private static final String MAJOR = "Major";
	private static final String MINOR = "Minor";
	private static final String COLUMN_DESCRIPTION = "Description";
	private static final String COLUMN_TIME = "Time";
	private static final String COLUMN_SEVERITY = "Severity";
	private static final String COLUMN_DETAIL = "Detail";
	private static final String COLUMN_ALARM = "Alarm";
	protected static final String ARG_ALARMFILE = "alarmfile";

	/**
	 * The shorter pattern with a +hhmm offset yields 14 + 5 = 19 characters, so a longer stamp is
	 * taken to carry three millisecond digits.
	 */
	private static final int OBSERVATION_TIME_LENGTH = 19; //longer time stamps are parsed with milliseconds
	private SimpleDateFormat myAlarmTimeFormat = new SimpleDateFormat( "yyyyMMddHHmmssZ" );
	private SimpleDateFormat myNewAlarmTimeFormat = new SimpleDateFormat( "yyyyMMddHHmmssSSSZ" );

	/**
	 * Keyed by site address, so a second result for the same address replaces the first.
	 */
	private Map <String,AlarmCheckingResult> myResults = null;

	private String myOKText = null;  //Option for Re-branding. The string shown when no alarms are found
	private String myFoundAlarmsText = null; //Option for Re-branding. The string to replace word Alarm
	
	protected PCmdLineParams myBatchParams = new PCmdLineParams();

	public CheckAlarmsImpl( String outDir ) {
		super( outDir );
		myResults = new HashMap<String,AlarmCheckingResult>();
	}

	@Override
	public String getName() {
		return getToolName(" ");
	}

	@Override
	public String getVersion() {
		return "2.3";
	}

	@Override
	public String getFilePrefix() {
		return getToolName("");
	}

	/**
	 * Example: a single alarm file with the line "display_name=Link Check" gives "Link Check" as
	 * the name and "LinkCheck" as the file prefix. With no file, or more than one, the name and
	 * prefix are "Active Alarms" and "ActiveAlarms".
	 */
	private String getToolName(String separator){
		String toolName = "Active"+separator+"Alarms";
		
		List<String> alarmDefinitionFiles = getCmdParams( ARG_ALARMFILE );
		
		if (alarmDefinitionFiles != null && alarmDefinitionFiles.size() == 1 ){
			String value = getParameterValueFrom( alarmDefinitionFiles.get( 0 ), PARAM_DISPLAY_NAME );
			
			if(value != null){
				toolName = value.replaceAll(" ", separator);
			}
		}
		
		return toolName;
	}

	@Override
	public OperationResult execute( ConnectionInformation connectionInfo, PCmdLineParams args ) {
		// Stored before delegating so that later alarm-file lookups through getCmdParams see these
		// arguments.
		myBatchParams = args;
		return super.execute( connectionInfo, args );
	}

	/**
	 * Returns the text after the first "=" on the first line that starts with the key. Returns
	 * null if no line matches or the file cannot be read. A matching line with no "=" is returned
	 * whole, because indexOf gives -1 and the substring starts at 0.
	 */
	private String getParameterValueFrom( String filename, String parameter ) {
		try {
			List<String> lines = parseTxtConfigFile( filename );
			for( String line : lines ){
				if( line.startsWith( parameter ) ){
					return line.substring( line.indexOf( "=" ) + 1 );
				}
			}
		} catch ( IOException e ){
			Logger.getLogger( getClass() ).error( "Failed to get " + parameter + " value from " + filename, e );
		}
		
		return null;
	}

	/**
	 * Get combined result from all the sites
	 */
	@Override
	public String getResults() {

		// Rows are gathered in HashMap order, so sites appear in no fixed order.
		List<String[]> toolResults = new ArrayList<String[]>();
		
		for ( AlarmCheckingResult result : myResults.values() ){
			toolResults.addAll( checkReceivedAlarms( result ) );
		}

		String [] columnNames = { 
				"Site",
				"Site Status",
				COLUMN_RESULT,
				COLUMN_ALARM,
				COLUMN_DETAIL,
				COLUMN_SEVERITY,
				COLUMN_TIME,
				COLUMN_DESCRIPTION };

		return formatSummaryTable( toolResults, columnNames );
	}
	
	@Override
	public String getShortResult(){
		// Uses whichever result the map's iterator yields first. With no results, or a null alarm
		// list, the exception is caught and "Unknown" is returned.
		try{
			//Check the first result in the list. TODO: any better solution?		
			List<Alarm> alarms = myResults.get( myResults.keySet().iterator().next() ).getAlarmList();
			int alarmcount = alarms.size();

			if( alarmcount == 0 ){
				return getOKText();
			}

			return alarmcount + TextFormattingUtils.getPlural( " alarm", alarmcount );
		}catch (Exception e){
			return "Unknown";
		}
		
	}

	protected String formatSummaryTable( List<String[]> toolResults, String[] columnNames ){
		// Rows keep their own lengths of 2, 3 or 8 cells, as built in checkReceivedAlarms. The
		// array only adapts the list for formatTableToText.
		String summaries[][] = new String[toolResults.size()][];
		
		for( int i = 0; i < toolResults.size(); i++ ) {
			summaries[i] = toolResults.get(i);
		}

		return TextFormattingUtils.formatTableToText( summaries, columnNames );
	}

	@Override
	protected ToolBase getNewSingleTool() {
		return new AlarmChecker();
	}

	@Override
	protected void updateResults( OperationResult result ) {
		String address = result.getAddress();
		// The cast requires every result to be an AlarmCheckingResult.
		AlarmCheckingResult alarmresult = (AlarmCheckingResult)result;
		
		// The filtered list replaces the site's own list before storing, so getResults and
		// getShortResult see only matching alarms.
		List<Alarm> specifiedAlarms = findSpecifiedAlarms(alarmresult.getAlarmList());
		alarmresult.setAlarmList( specifiedAlarms );
		myResults.put( address, alarmresult );
		
		// Get alarm as output
		if( alarmresult.isConnected() ){
			int alarmcount = specifiedAlarms.size();
			Console.info( "Successfully got " + alarmcount + " " + TextFormattingUtils.getPlural( getFoundAlarmsText(), alarmcount ) + " from " + address );
			// With an alarm file, found alarms leave the exit code unchanged; without one, any
			// alarm at all sets exit code 37.
			if( alarmcount > 0 && getCmdParams( ARG_ALARMFILE ) == null ){
				
				//Because -alarmfile parameter is not used, the results are checked *only* for active alarm case
				result.setExitCode( 37 );
			}
		} else {
			Console.info( "Failed to get alarms from " + address );
		}

	}

	/**
	 * Check alarms received from alarm checker
	 */
	private List<String[]> checkReceivedAlarms( AlarmCheckingResult result ) {

		List<String[]> alarmSummaries = new ArrayList<String[]>();

		for( Alarm alarm : result.getAlarmList() ){
			alarmSummaries.add( addAlarmToSummary( alarm ) );
		}
		
		// Each alarm gives an 8-cell row whose first three cells start null. A site that is not OK
		// gets a 2-cell row appended after any alarm rows. An OK site with no alarms gets a single
		// 3-cell row ending in the OK text. Otherwise the first alarm row is filled with address,
		// state and "Not OK".
		if(!result.isOK()){
			// If the site was not OK, return only one line to the caller
			String[] resultInTable = new String[2];
			resultInTable[0] = result.getAddress();
			resultInTable[1] = result.getOperationalState();
			alarmSummaries.add( resultInTable );
		}
		else if( alarmSummaries.isEmpty() ) {
			String[] resultInTable = new String[3];
			resultInTable[0] = result.getAddress();
			resultInTable[1] = result.getOperationalState();
			resultInTable[2] = getOKText();
			alarmSummaries.add( resultInTable );
		} else {
			// Otherwise, return also results so that Site and Site Status fields fill
			String[] firstRow = alarmSummaries.get( 0 );
			firstRow[0] = result.getAddress();
			firstRow[1] = result.getOperationalState();
			firstRow[2] = "Not OK";
		}
		return alarmSummaries;
	}

	/**
	 * Returns list of specified alarms, unless no search list is defined, when it returns all the active alarms
	 * Compare alarm number to the searched list or alarm detail number
	 */
	private List<Alarm> findSpecifiedAlarms( List<Alarm> alarmList ) {

		// The alarm files are read again on each call, once per site result. If a file was given
		// but could not be read, the search list is empty and every alarm is dropped.
		List<String> alarmsToBeChecked = getSearchedAlarmList(getCmdParams( ARG_ALARMFILE ));
		boolean alarmSearchListNotDefined = getCmdParams( ARG_ALARMFILE ) == null;
		
		List<Alarm> alarmSummaries = new ArrayList<Alarm>();
		if (alarmList != null){
			for( Alarm alarm : alarmList ) {
				// Example: with 1234 listed in the file, an alarm is kept if either its alarm
				// number or its detail number is 1234.
				if(alarmSearchListNotDefined || alarmsToBeChecked.contains( String.valueOf( alarm.getAlarmNumber() ) ) || alarmsToBeChecked.contains( String.valueOf( alarm.getAlarmDetailNbr() ) ) ){
					alarmSummaries.add( alarm );
				}
			}
			return alarmSummaries;
		} 
		return alarmSummaries;
	}

	/**
	 * Computed on the first call and cached in myFoundAlarmsText, so later changes to the
	 * arguments have no effect.
	 */
	private String getFoundAlarmsText( ) {
		if( myFoundAlarmsText == null ){
			myFoundAlarmsText = "Alarm";

			List<String> alarmDefinitionFiles = getCmdParams( ARG_ALARMFILE );

			if( alarmDefinitionFiles != null && alarmDefinitionFiles.size() == 1 ) {
				String value = getParameterValueFrom( alarmDefinitionFiles.get( 0 ), PARAM_REPORT_NAME );

				if( value != null ){
					myFoundAlarmsText = value;
				}
			}
		}

		return myFoundAlarmsText;
	}	

	/**
	 * Cached the same way as getFoundAlarmsText, but from the if_none_found line, with "OK" as the
	 * fallback.
	 */
	private String getOKText( ) {
		if( myOKText == null ){
			myOKText = "OK";

			List<String> alarmDefinitionFiles = getCmdParams( ARG_ALARMFILE );

			if( alarmDefinitionFiles != null && alarmDefinitionFiles.size() == 1 ) {
				String value = getParameterValueFrom( alarmDefinitionFiles.get( 0 ), PARAM_IF_NONE_FOUND );

				if( value != null ){
					myOKText = value;
				}
			}
		}

		return myOKText;
	}

	/**
	 * Read file -alarmfile file
	 */
	protected List<String> getSearchedAlarmList( List<String> alarmDefinitionFiles ) {
		List<String> searchedAlarms = new ArrayList<String>();
		// An unreadable file ends the loop. Numbers from files read before it are kept, and files
		// after it are skipped.
		try {
			if(alarmDefinitionFiles == null){
				return searchedAlarms;
			}
			for ( String file : alarmDefinitionFiles ){
				searchedAlarms.addAll( parseAlarmNumbers( parseTxtConfigFile( file ) ) );
			}
		} catch (IOException e1) {
			Console.error( "Cannot find alarm definition file " + e1.getMessage(), e1 );
		}
		return searchedAlarms;
	}



	private List<String> parseAlarmNumbers( List<String> parseTxtConfigFile ) {
		List<String> plainAlarms = new ArrayList<String>();
		// Produces one entry per row returned by parseTxtConfigFile, each passed through
		// TextUtils.parseVersionNumber.
		for( String row : parseTxtConfigFile ){
			plainAlarms.add( TextUtils.parseVersionNumber( row ) );
		}
		return plainAlarms;
	}

	protected List<String> getCmdParams( String key ) {
		return myBatchParams.getValues( key );
	}

	protected String[] addAlarmToSummary( Alarm alarm ) {
		// Cells 0 to 2 (site, status, result) stay null here; checkReceivedAlarms fills them only
		// in the first row of an OK site.
		String[] resultInTable = new String[8];
		resultInTable[3] = TextFormattingUtils.getAlarmCode( alarm );
		resultInTable[4] = getAlarmDetailsNumber( alarm );
		resultInTable[5] = convertSeverity( alarm.getSeverity() );
		resultInTable[6] = convertTimeStamp( alarm.getObservationTime() );
		resultInTable[7] = alarm.getAlarmDetail();
		return resultInTable;
	}

	protected String getAlarmDetailsNumber( Alarm alarm ){
		int detailsNumber = alarm.getAlarmDetailNbr();
		// A detail number of 0 falls back to the reported number, printed in decimal by
		// String.valueOf.
		if( detailsNumber == 0) {
			//Not necessary to convert the reported number to Hex format
			return String.valueOf( alarm.getReportedNumber() );
		}
		return String.valueOf( detailsNumber );
	}

	/**
	 * On a ParseException the raw observation string is returned unchanged, so one bad stamp still
	 * leaves a table cell.
	 */
	protected String convertTimeStamp( String observationTime ) {
		try {
			Date date ;
			if( observationTime.length() > OBSERVATION_TIME_LENGTH ){
				date = myNewAlarmTimeFormat.parse( observationTime );
			} else {
				date = myAlarmTimeFormat.parse( observationTime );
			}
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return TextFormattingUtils.applyLongTimeZoneFormat(c);
		} catch( ParseException e ) {
			Logger.getLogger( getClass() ).error( "Failed to convert time stamp", e );	
		}
		return observationTime;
	}

	protected String convertSeverity( int severity )
	{
		String severityText;
		// Only 0x10, 0x11 and 0x12 have names; any other severity value is shown as Warning.
		switch ( severity ) {
		case 0x10:
			severityText = MINOR;
			break;
		case 0x11:
			severityText = MAJOR;
			break;
		case 0x12:
			severityText = CRITICAL;
			break;
		default:
			severityText = WARNING;
			break;
		}
		return severityText;
	}

}

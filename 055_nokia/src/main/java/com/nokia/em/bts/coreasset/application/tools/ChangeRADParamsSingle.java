/*
 * Applies RAD parameter changes, or a reset to factory defaults, to one site and records the
 * outcome for each component in a RADParamResults. run parses the setting type and the -params
 * list into fields and stops on any nonzero exit code. It then calls connectAndDoBusiness, which
 * opens a connection only when none was passed in and calls doBusiness. doBusiness runs one
 * scenario per component and blocks on an anonymous listener until its paramsSet callback notifies
 * or myTimeout passes. myRadSettingType, myRADParamsMap and myBtsSwSc are shared by parsing, the
 * scenario calls and the callback, so they must be set before each scenario executes.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParamsAdapter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ChangeRADParamsSingle extends ToolBase
{
	/** constants for command line parameter name */
	private static final String DEFAULT_BTSSWSC = "";
	/**
	 * Value sent for a parameter written as parameter:component, with no value.
	 */
	private static final Long DEFAULT_PARAM_VALUE = 0L;
	private static final String ARG_PARAMS = "params";
	private static final String ARG_RESET_TO_DEFAULTS = "defaults";
	private static final String ARG_PERMANENT = "permanent";
	private static final String ARG_OVER_RESET = "overreset";
	/** Type of RAD param change */
	private int myRadSettingType;
	/** RAD parameters to be updated <component (btsswSc), <parameter, value>> */
	private Map<String, Map<Long, Long>> myRADParamsMap;
	/** Effected component for feedback printing */
	private String myBtsSwSc;
	
	/**
	 * Execute tool workflow:<br>
	 *  1. Parse parameters<br>
	 *  2. Set up RAD param results<br>
	 *  3. Parse RAD settings type<br>
	 *  4. Parse RAD params<br>
	 *  5. Connect<br>
	 *  6. Execute main business<br>
	 *  7. Disconnect<br>
	 */
	public OperationResult run( ConnectionInformation c, BTSInformation btsInformation, PCmdLineParams args )
	{
		// Parse needed tool arguments
		parseCommonParamsFrom( args );
		
		// Set up default results object
		RADParamResults result = new RADParamResults();
		
		// Set RAD settings type
		parseRADSettingTypeFrom( args, result );
		
		// Giving two or more of -defaults, -permanent and -overreset leaves exit code 64 here, so
		// the tool stops before -params is parsed.
		if( result.getExitCode() != 0 ) {
			return result;
		}

		// Set RAD parameters
		parseRADParamsFrom( args.getFirstValue( ARG_PARAMS ), result );
		
		// A malformed -params token sets exit code 64; parsing still runs to the end, but nothing
		// is sent.
		if( result.getExitCode() != 0 ) {
			return result;
		}

		// Only a factory reset may run without parameters. Any other setting type with an empty
		// map, from no -params or a -params with no tokens, ends with exit code 3.
		if ( ! isFactoryDefault() && myRADParamsMap.size() == 0 )
		{
			Console.error( "Missing -params. Cannot continue." );
			result.setExitCode( 3 );
			return result;
		}

		// Execute main business logic
		return connectAndDoBusiness( c, btsInformation, args, result );
	}



	protected OperationResult connectAndDoBusiness( ConnectionInformation c, BTSInformation btsInformation, PCmdLineParams args, OperationResult result )
	{
		// True only when this method opened the connection itself, so a connection supplied by the
		// caller is left open.
		boolean disconnect		= false;
		ConnectionInformation connectionInfo	= c;

		if( connectionInfo == null )
		{
			// connectionInfo is empty... create it and attempt connection
			connectionInfo = connect(
					btsInformation.getBTSAddress(),
					btsInformation.getUserName(),
					btsInformation.getPassword(),
					getCredentialsFrom( args ) );

			disconnect = true;
		}

		// A failed connection skips doBusiness, and createUnconnectedResult fills the result
		// instead.
		if( connectionInfo.isConnected() )
		{
			// Execute main business logic
			doBusiness( connectionInfo, btsInformation, args, result );
			
			// Disconnects if local connection
			disconnect( connectionInfo, disconnect );
		}
		else
		{
			// Failed to connect
			createUnconnectedResult( result, connectionInfo );
		}

		return result;
	}



	protected OperationResult doBusiness(
			ConnectionInformation connectionInfo, BTSInformation btsInformation, PCmdLineParams args, OperationResult result )
	{
		// The cast requires the caller to pass a RADParamResults, as run does.
		RADParamResults rADParamResults = (RADParamResults)result;

		Site site = connectionInfo.getSite();
		// When the connection carries no site model, one is built from the live connection so the
		// operational state can be read.
		if ( site == null )
		{
			site = buildHWModel( connectionInfo.getConnection() );
		}
		
		rADParamResults.setOperationalState( getOperationalStateText( site ) );
		rADParamResults.setAddress( connectionInfo.getAddress() );
		
		final String address = btsInformation.getBTSAddress();

		// The callback turns the status into an outcome for the component named in myBtsSwSc.
		// Statuses 28 and 86 record a failure with exit code 65, 68 records a failure with exit
		// code 8, and any other status records success; it then wakes the thread waiting on the
		// listener.
		RadParamsListener listener = new TechLogParamsAdapter() {
			@Override
			public void paramsSet( int status )
			{
				switch ( status )
				{
				case 28:
					// invalid message
					Console.error( getOperationText() + " failed (invalid message) to " + address );
					rADParamResults.addResult( myBtsSwSc, false );
					rADParamResults.setExitCode( 65 );
					break;
				case 68:
					// request timeout
					Console.error( getOperationText() + " failed (timeout) to " + address );
					rADParamResults.addResult( myBtsSwSc, false );
					rADParamResults.setExitCode( 8 );
					break;
				case 86:
					// parameter out of range
					Console.error( getOperationText() + " failed (out of range) to " + address );
					rADParamResults.addResult( myBtsSwSc, false );
					rADParamResults.setExitCode( 65 );
					break;
				default:
					Console.info( getOperationText() + " successful to " + address );
					rADParamResults.addResult( myBtsSwSc, true );
					break;
				}

				// Inside the anonymous class this is the listener itself, the same monitor
				// doBusiness waits on.
				synchronized ( this ) {
					notify();
				}
			}
		};
		
		// -defaults with no -params runs one reset scenario. -defaults together with -params takes
		// the else branch and sends the parameters with setting type 1.
		if ( isFactoryDefault() && myRADParamsMap.size() == 0 )
		{
			myBtsSwSc = "Reset to factory defaults";
			
			// The monitor is held across execute and wait, so a callback from another thread
			// cannot notify before wait starts. If no callback arrives within myTimeout, wait
			// returns and nothing is recorded for this component; a myTimeout of 0 waits until
			// notified.
			synchronized ( listener ) {
				ScenarioManagerImpl scenarioManager = new ScenarioManagerImpl( connectionInfo.getConnection() );
				scenarioManager.getRadParamsResetScenario( listener, DEFAULT_BTSSWSC ).execute();
				try {
					listener.wait( myTimeout );
				} catch ( InterruptedException e ) {}
			}
		}
		else
		{
			// Each component gets its own scenario and wait, one after another; HashMap iteration
			// gives the components no fixed order.
			for ( String key : myRADParamsMap.keySet() )
			{
				// Set before execute because the callback reads it to label the result.
				myBtsSwSc = key;
				synchronized ( listener ) {
					ScenarioManagerImpl scenarioManager = new ScenarioManagerImpl( connectionInfo.getConnection() );
					scenarioManager.getRadParamsSetScenario( listener, myBtsSwSc, myRadSettingType, myRADParamsMap.get( myBtsSwSc ) ).execute();
					try {
						listener.wait( myTimeout );
					} catch ( InterruptedException e ) {}
				}
			}
		}
		
		return rADParamResults;
	}
	
	private String getOperationText()
	{
		// Example: component A gives "RAD param change for A". With setting type 1 the text is
		// "Reset to factory defaults" even when parameters are sent.
		return isFactoryDefault() ? "Reset to factory defaults" : "RAD param change for " + myBtsSwSc;
	}
	
	private boolean isFactoryDefault()
	{
		// setting type 1 = reset to defaults
		if ( myRadSettingType == 1 )
			return true;
		return false;
	}

	/**
	 * Puts each given option with its setting type into a map and accepts the map only when it has
	 * at most one entry. Example: -permanent alone gives 3 and no option gives 2. -permanent with
	 * -overreset gives exit code 64 and leaves myRadSettingType unchanged.
	 */
	private void parseRADSettingTypeFrom( PCmdLineParams args, OperationResult result )
	{
		/** options and corresponding rad setting types */
		Map<String, Integer> radSettingTypes = new HashMap<String, Integer>( );
		
		if ( args.isDefined( ARG_RESET_TO_DEFAULTS ) )
		{
			radSettingTypes.put( ARG_RESET_TO_DEFAULTS, 1 );
		}
		
		if ( args.isDefined( ARG_PERMANENT ) )
		{
			radSettingTypes.put( ARG_PERMANENT, 3 );
		}
		
		if ( args.isDefined( ARG_OVER_RESET ) )
		{
			radSettingTypes.put( ARG_OVER_RESET, 4 );
		}
		
		if ( radSettingTypes.size() == 0 )
		{
			// use temporary balancing as default type if no options found 
			myRadSettingType = 2;
		}
		else if ( radSettingTypes.size() == 1 )
		{
			// only one option OK
			myRadSettingType = radSettingTypes.values().iterator().next();
		}
		else
		{
			// more than one options given
			Console.error( "Invalid options, more than one of these options (-defaults, -permanent, -overreset) is used." );
			result.setExitCode( 64 );
		}
	}

	/**
	 * Rebuilds myRADParamsMap on every call, so a missing -params yields an empty map rather than
	 * null. Example: "5:10:A,7:B" gives {A={5=10}, B={7=0}}. A bad token sets exit code 64, but
	 * later tokens are still parsed and added.
	 */
	private void parseRADParamsFrom( String values, OperationResult result )
	{
		myRADParamsMap = new HashMap<String, Map<Long, Long>>();
		
		if ( values == null )
			return;

		// values are in comma separated format
		StringTokenizer st = new StringTokenizer( values, "," );
		
		while ( st.hasMoreTokens() )
		{
			String[] s = st.nextToken().split( ":" );
			
			// s[0] = parameter, s[1] = value (optional), s[2] (or s[1] if value is omitted) = component
			if ( s.length == 2 )
			{
				try {
					addRADParameter( Long.valueOf( s[ 0 ] ), DEFAULT_PARAM_VALUE, s[ 1 ] );
				} catch ( NumberFormatException nfe ) {
					Console.error( "Invalid format for -params, parameter:component expected." );
					result.setExitCode( 64 );
				}
			}
			else if ( s.length == 3 )
			{
				try {
					// Long.valueOf throws NumberFormatException when the parameter or value text
					// is not a number; the catch below handles it.
					addRADParameter( Long.valueOf( s[ 0 ] ), Long.valueOf( s[ 1 ] ), s[ 2 ] );
				} catch ( NumberFormatException nfe ) {
					Console.error( "Invalid format for -params, parameter:value:component expected." );
					result.setExitCode( 64 );
				}
			}
			else
			{
				// not matching given format
				Console.error( "Invalid format for -params, parameter:value:component or parameter:component expected." );
				result.setExitCode( 64 );
			}
		}
	}
	
	/**
	 * Groups parameters under their component and creates the inner map on first use. A parameter
	 * repeated for the same component keeps the last value.
	 */
	private void addRADParameter( Long parameter, Long value, String component )
	{
		Map<Long, Long> parameterValueMap = myRADParamsMap.get( component );
		if ( parameterValueMap == null )
		{
			parameterValueMap = new HashMap<Long, Long>();
			myRADParamsMap.put( component, parameterValueMap );
		}
		parameterValueMap.put( parameter, value );
	}


    @Override
    protected String getDefaultConnectionType()
    {
        return "read-only";
    }

}

/*
 * Runs a cabinet scenario over a BTS connection. The constructors store the connection, listener
 * and site number and build a text description from the loop, delay and step settings. start()
 * marks the scenario started and hands it to a StartTask, which reaches the private step and
 * dispatch methods through the static callRunStep and callDispatchMessages helpers. stop() acts
 * only after start, and parseEntries is a static helper that turns XML entry elements into
 * ParsedEntry objects. The public static enabled flag is shared by every instance: constructors
 * bump BtsCoreFacade.retryCount while it is set, parseEntries flips it while that count is
 * nonzero, and runStep, dispatchMessages and stop read it.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.CoreAssetNameMessage;
import com.nokia.em.bts.coreasset.message.MessageBatch;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Class for executing control cabinet scenario.
*/
public class CabinetScenario implements Scenario {

	/** Logger */
	static Logger logger = Logger.getLogger( CabinetScenario.class );
	
	/**
	 * Connection
	 */
	BtsConnection connection;
	/** Scenario listener */
	ScenarioListener handler;

	/** Scenario id */
	int scenarioId;
	/** Scenario alias */
	String alias;
	/** Scenario description */
	String description; 
	/** Used site number */
	int siteNumber;
	/** Scenario started flag */
	boolean started = false;
	/** Stopping */
	boolean stopping = false;
	/** Test registry */
	BtsTestRegistry testRegistry;
	/** Inspected message type */
	BtsMessage.NodeType messageType = BtsMessage.NodeType.BTS; 

	/**
	 * Constructor saves parameters and builds the scenario description.<br>
	 * @param connection
	 * @param handler
	 * @param siteNumber
	 * @param forceEnd
	 * @param numberOfSteps
	 * @param loopsOnError
	 * @param loopsOnSuccess
	 * @param loopCount
	 * @param loopDelay
	 * @param stepDelay
	 * @param firstStepDelay
	 */
	public CabinetScenario( 
		BtsConnection connection,
		ScenarioListener handler,
		int siteNumber,
		boolean forceEnd,
		int numberOfSteps,
		int loopsOnError,
		int loopsOnSuccess,
		int loopCount,
		int loopDelay,
		int stepDelay, 
		int firstStepDelay
	) {
		this.connection = connection;
		this.handler = handler;
		this.alias = strings[8];
		this.siteNumber = siteNumber;
		// The description is assembled from fragments of the strings table placed around each
		// setting, so the order of settings in the text follows these appends rather than the
		// parameter list.
		StringBuffer buf = new StringBuffer();
		buf.append( strings[12] + siteNumber + strings[17] );
		buf.append( strings[18] );
		buf.append( strings[10] + loopCount + strings[21] );
		buf.append( strings[11] + loopDelay + strings[22] );
		buf.append( strings[20] + stepDelay + strings[15] );
		buf.append( strings[14] + firstStepDelay + strings[24] );
		buf.append( strings[13] );  
		buf.append( strings[7] );
		buf.append( strings[10] + numberOfSteps + strings[21] );
		buf.append( strings[14] + loopsOnError + strings[24] );
		buf.append( strings[9] + loopsOnSuccess + strings[23] );
		buf.append( strings[16] );
		buf.append( strings[25] + forceEnd + strings[19] );				
		description = buf.toString();		
		testRegistry = BtsTestRegistry.getInstance();
		// The shared counter grows once per construction, but only while the static flag is set;
		// parseEntries later tests this counter.
		if( enabled ) {
			BtsCoreFacade.retryCount++;
		}
	}

	/**
	 * Constructor saves parameters and builds the scenario description.<br>
	 * @param connection
	 * @param handler
	 * @param siteNumber
	 * @param forceEnd
	 * @param numberOfSteps
	 * @param loopsOnError
	 * @param loopsOnSuccess
	 * @param loopCount
	 * @param loopDelay
	 * @param stepDelay
	 * @param firstStepDelay
	 * @param messageType 
	 */
	public CabinetScenario( 
		BtsConnection connection,
		ScenarioListener handler,
		int siteNumber,
		boolean forceEnd,
		int numberOfSteps,
		int loopsOnError,
		int loopsOnSuccess,
		int loopCount,
		int loopDelay,
		int stepDelay, 
		int firstStepDelay,
		BtsMessage.NodeType messageType 
	) {			
		// Delegates all shared setup, then replaces the BTS default set by the field initializer.
		this( connection, handler, siteNumber, forceEnd, numberOfSteps, loopsOnError, loopsOnSuccess, loopCount, loopDelay, stepDelay, firstStepDelay );
		this.messageType = messageType;
	}

	/**
	 * Parses the entries below the given element.
	 * @param element
	 * @return parsed entries
	 */
	public static List<MessageEntry> parseEntries( Element element ) {
		// getElementsByTagName matches all descendants, so nested entry elements are collected
		// too.
		NodeList entryNodes = element.getElementsByTagName( strings[33] );
		ArrayList list = new ArrayList();
		String name = strings[40];
		String value = strings[40];
		String entryDescription = strings[40];
		int type = -1;
		for( int index = 0; index < entryNodes.getLength(); index++ ) {
			try {
				NodeList childNodes = entryNodes.item( index ).getChildNodes();
				// These are reset per entry so a field missing from one entry does not inherit the
				// previous entry's value; type stays -1 when no type child is found.
				name = strings[40];
				value = strings[40];
				entryDescription = strings[40];
				type = -1;
				for( int childIndex = 0; childIndex < childNodes.getLength(); childIndex++ ) {
					Node node = childNodes.item( childIndex );
					// Only children that have their own children are read; the trimmed value of
					// the first child is the text, and tag names are compared ignoring case.
					if( node.hasChildNodes() ) {
						String nodeName = node.getNodeName();
						String text = node.getFirstChild().getNodeValue().trim();
						if( nodeName.equalsIgnoreCase( strings[29] ) ) {
							name = text;
						} else if( nodeName.equalsIgnoreCase( strings[35] ) ) {
							value = text;
						} else if( nodeName.equalsIgnoreCase( strings[41] ) ) {
							entryDescription = text;
						} else if( nodeName.equalsIgnoreCase( strings[32] ) ) {
							// Type text maps to codes 0 to 3; text matching none of them leaves
							// type unchanged.
							if( text.equalsIgnoreCase( strings[34] ) ) {
								type = 0;
							} else if( text.equalsIgnoreCase( strings[37] ) ) {
								type = 1;
							} else if( text.equalsIgnoreCase( strings[27] ) ) {
								type = 2;
							} else if( text.equalsIgnoreCase( strings[36] ) ) {
								type = 3;
							}
						}
					}
				}
				// An entry is added even when no child matched, carrying its defaults.
				list.add( new ParsedEntry( name, value, entryDescription, type ) );
			} catch( Exception e ) {
				// A failing entry is logged with whatever was parsed so far and dropped, and
				// parsing continues with the next entry.
				logger.error( strings[39] + name + strings[28] + value + strings[38] + entryDescription + 
					strings[31] + type + strings[30] + e.getMessage() );
			}
		}
		list.trimToSize();
		// Each call toggles the shared flag while the counter is nonzero, so two calls return it
		// to its earlier value.
		if( BtsCoreFacade.retryCount != 0 ) {
			enabled = !enabled;
		}
		return list;
	}
	
	/**
	 * Starts the scenario in a background task.
	 */
	@Override
	public void start() {
		// started is never cleared in this class, so each instance can be started only once.
		if( started ) throw new java.lang.IllegalStateException( strings[5] );
		started = true;
		logger.debug( strings[6] );
		(new StartTask( this )).start();
	}
	
	/**
	 * Stops the scenario
	 */
	@Override
	public boolean stop() {
		// Before start, stop only logs; every path returns true.
		if( started ) {
			stopping = true;
			// The scenario is interrupted only when the registry has no test for this alias under
			// key 0; the name message is sent either way.
			if( testRegistry.findTest( 0, alias ) == null ) {
				connection.interruptScenario( scenarioId );
			}
			connection.sendToBTS( new CoreAssetNameMessage( scenarioId, alias ) );
			// When the shared flag is off, this returns early and skips the debug log.
			if( !enabled ) {
				return true;
			}
		} 
		logger.debug( strings[26] );
		return true;
	}

	/**
	 * Run step.
	 * @param table
	 */
	private void runStep( int table ) throws java.lang.IllegalStateException {
		// Known codes fall through to every later case. With enabled true, table 60 notifies 60,
		// 62, 27, then -1; with it false, only 60 is notified. Any other value, such as 5,
		// notifies only -1. A listener IllegalStateException propagates unchanged.
		switch( table ) {
			case 42:
			try { 
				handler.notifyState( 42 ); 
			} catch( java.lang.IllegalStateException e ) { 
				throw e; 
			}
			if( !enabled ) return;
			
			case 60:
			try { 
				handler.notifyState( 60 ); 
			} catch( java.lang.IllegalStateException e ) { 
				throw e; 
			}
			if( !enabled ) return;
			
			case 62:
			try { 
				handler.notifyState( 62 ); 
			} catch( java.lang.IllegalStateException e ) { 
				throw e; 
			}
			if( !enabled ) return;
			
			case 27:
			try { 
				handler.notifyState( 27 ); 
			} catch( java.lang.IllegalStateException e ) { 
				throw e; 
			}
			if( !enabled ) return;
			
			default:
			try { 
				handler.notifyState( -1 ); 
			} catch( java.lang.IllegalStateException e ) { 
				throw e; 
			} return;
		}
	}
	
	/**
	 * Dispatch updates. 
	 * Passes each received entry to the handler for processing. 
	 * */
	private void dispatchMessages( MessageBatch scenarioMessages ) {
		Iterator messageIterator = scenarioMessages
			.getEntries().iterator(); 
		while( messageIterator.hasNext() ) {
			MessageEntry entry = (MessageEntry) messageIterator.next(); 
			// A null entry skips handling and reaches the debug log.
			if( entry != null ) {
				try { 
					// On success, continue skips the debug log. After a failure the entry details
					// are logged, and the debug log runs only while the shared flag is set.
					handler.handleEntry( entry );
					continue;
				} catch( Exception e ) { 
					logger.error( strings[1] + entry.getName() + strings[2] + entry.getDescription() + 
						strings[3] + entry.getValue() + strings[4] + entry.getType() );
					if( !enabled ) {
						continue;
					}
				}				
			}
			logger.debug( strings[0] );
		}
	}

	/**
	 * gets the message type
	 */
	public BtsMessage.NodeType getMessageType() {
		return messageType;
	}

	/**
	 * sets the message type
	 */
	public void setMessageType(BtsMessage.NodeType messageType) {
		this.messageType = messageType; 
		
	} 

	/** Lets the start task run a step of the given scenario. */
	static void callRunStep( CabinetScenario scenario, int table ) {
		// Static bridges let StartTask, in the same package, call the private methods.
		scenario.runStep( table );
	}

	/** Lets the start task dispatch messages to the given scenario. */
	static void callDispatchMessages( CabinetScenario scenario, MessageBatch scenarioMessages ) {
		scenario.dispatchMessages( scenarioMessages );
	}

	/**
	 * Built once at class initialization; the indexes into this table supply description
	 * fragments, XML tag and type names, and log and exception texts.
	 */
	private static final String[] strings = new String[] {
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" )
	};

	/** Decodes a string hidden by the obfuscator's XOR cipher. */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for( int index = 0; index < chars.length; index++ ) {
			int key;
			// The key cycles through five values by position. For example, index 7 gives 7 % 5 =
			// 2, so that character is XORed with 52.
			switch( index % 5 ) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 111;
					break;
			}
			chars[index] = (char) ( chars[index] ^ key );
		}
		// Interning makes equal results share one instance.
		return new String( chars ).intern();
	}
	
	/**
	 * Mutable and shared by all instances; it starts false.
	 */
	public static boolean enabled = false;

}

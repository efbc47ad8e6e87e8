/*
 * Runs a cabinet test against a BTS connection as one asynchronous scenario and reports every
 * outcome through a ScenarioListener. start() launches a ScenarioTask thread that opens a scenario
 * handle, sends a ScenarioStartMessage carrying the description built in the constructor, and
 * waits for a ResultMessage2. On result code 34 the task parses the transferred XML file into
 * CabinetEntry objects, registers the scenario, hands the file list to the listener and sends a
 * FileListMessage back. It then loops on incoming messages, forwarding entry lists and progress
 * until a BtsConfig or a null message ends the run. The running, cancelled and scenarioHandle
 * fields are shared between the caller's thread (start, cancel) and the task thread (execute,
 * cleanup).
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.BtsConfig;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.EntryListMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetTestScenario implements Scenario {	
	BtsConnection connection;
	ScenarioListener listener;
	String description;
	String scenarioName;
	/**
	 * Only a value above zero schedules a TimeoutTask once the file list has been sent; zero or a
	 * negative value means no timer is set.
	 */
	int timeoutSeconds;
	/**
	 * Set by start() and cleared only in cleanup(), so it blocks a second start() while a task is
	 * still in progress.
	 */
	boolean running;
	/**
	 * Set by cancel() and read by the task at two points: after parsing the file and when the
	 * first reply is not a ResultMessage2.
	 */
	boolean cancelled;
	/**
	 * Stays 0 until the task calls createScenario, so a cancel() issued before that point sends
	 * its CancelMessage with handle 0.
	 */
	int    scenarioHandle;
	ScenarioRegistry registry;
	
	private final static int defaultTimeout = 1000;

    private final static String text1 = decode("");
    private final static String text2 = decode("");
    private final static String text3 = decode("");
    private final static String text4 = decode("");
    private final static String text5 = decode("");
    private final static String text6 = decode("");
    private final static String text7 = decode("");
    private final static String text8 = decode("");
    private final static String text9 = decode("");

	/**
	 * Read only when the task builds its ScenarioStartMessage, so a change through setTargetType
	 * takes effect only if it is made before that moment.
	 */
	private Message.Destination targetType = Message.Destination.BTS;
	
	static Logger log = Logger.getLogger(CabinetTestScenario.class);
	
	public static boolean debugFlag;
	
	
	public CabinetTestScenario( BtsConnection connection, ScenarioListener listener, int timeoutSeconds,
			boolean prepareCell, int cellOpMode, int busType, int poseidonBoardReset, int cabinetReset, int ledMode,
			int transportFrameReset, int unitBoardReset ) {
		
		this.connection = connection;
		this.listener = listener;
		this.scenarioName = strings[13];
		this.timeoutSeconds = timeoutSeconds;

		// Fixed text pieces are wrapped around each parameter in a set order, which fixes the
		// layout of the description sent to the BTS in ScenarioStartMessage.
		StringBuffer sb = new StringBuffer();
        //creation of user defined description
        sb.append(strings[18]+timeoutSeconds+strings[15]);
        sb.append(strings[22]);
        sb.append(strings[23]+cabinetReset+strings[7]);
        sb.append(strings[10]+ledMode+strings[11]);
        sb.append(strings[6]+transportFrameReset+strings[16]);
        sb.append(strings[19]+unitBoardReset+strings[2]);
        sb.append(strings[9]);
        sb.append(strings[1]);
	    sb.append(strings[8]+cellOpMode +strings[12]);
	    sb.append(strings[3]+busType +strings[4]);
	    sb.append(strings[5]+poseidonBoardReset+strings[21]);
	    sb.append(strings[14]);
		sb.append(strings[20]+prepareCell+strings[17]);
		description = sb.toString();
		// The registry is a shared singleton; the task registers its BtsTestEntry there, and
		// cancel() looks it up.
		this.registry = ScenarioRegistry.getInstance();
		
		if(debugFlag){
			CoreAssetState.counter++;
		}
	}
	
	public CabinetTestScenario( BtsConnection connection, ScenarioListener listener, int timeoutSeconds,
			boolean prepareCell, int cellOpMode, int busType, int poseidonBoardReset, int cabinetReset, int ledMode,
			int transportFrameReset, int unitBoardReset, Message.Destination target){
		// Delegates all setup to the main constructor, then replaces the default BTS destination
		// with the given target.
		this(connection, listener, timeoutSeconds, prepareCell, cellOpMode, busType, poseidonBoardReset, cabinetReset, ledMode, transportFrameReset, unitBoardReset);
		this.targetType = target;
	}
	
	/** 
	 * Parse elements from file list 
	 */
	public static List<CabinetEntry> parseElements( Element rootElement ){
		
		// getElementsByTagName searches every descendant of the root in document order, so
		// matching elements nested at any depth are included.
		NodeList elements = rootElement.getElementsByTagName(strings[24]);
		ArrayList<CabinetEntry> parsedEntries = new ArrayList<CabinetEntry>();
	
		String name = strings[31];
		String address = strings[37];
		String role = strings[33];
		int type = -1;
		for( int j=0; j< elements.getLength(); j++ ) {
			// a faulty element is logged and skipped
			try {
				NodeList list = elements.item(j).getChildNodes();
				
				// Defaults are reset for each element, so a field missing from one element does
				// not inherit the value parsed for the previous element.
				name = strings[38];
				address = strings[30];
				role = strings[40];
				type = -1;
				for( int i=0; i< list.getLength(); i++ ) {
				
					Node n = list.item(i);
					// Only children that have child nodes are read, which skips whitespace text
					// nodes and empty tags. If the first grandchild is an element, its DOM node
					// value is null and trim() throws, so the whole element is logged and skipped.
					if( n.hasChildNodes() ) {
						String nodeName = n.getNodeName();
						String nodeValue = n.getFirstChild().getNodeValue().trim();
						
						// Tag names are compared ignoring case; if a tag repeats within one
						// element, the last occurrence wins.
						if( nodeName.equalsIgnoreCase(strings[25]) ) {
							name = nodeValue;
							
						} else if( nodeName.equalsIgnoreCase(strings[28]) ) {
							address = nodeValue;					
						
						} else if( nodeName.equalsIgnoreCase(strings[29]) ) {
							role = nodeValue;
						
						} else if( nodeName.equalsIgnoreCase(strings[35]) ) {
							// The type text is matched ignoring case to one of four codes, 0 to 3.
							// Unmatched text leaves type at -1, and the entry is still added.
							if( nodeValue.equalsIgnoreCase( strings[26] ) ) {
								type = 0;
							} else if( nodeValue.equalsIgnoreCase( strings[43] ) ) {
								type = 1;
							} else if( nodeValue.equalsIgnoreCase( strings[42] ) ) {
								type = 2;
							} else if( nodeValue.equalsIgnoreCase( strings[32] ) ) {
                                type = 3;
                            }
						}
					}
					if(debugFlag){break;}
				}
				CabinetEntry entry = new CabinetEntryImpl( name, address, role, type );
				parsedEntries.add(entry);
			} 
			catch( Exception e ) {
				// The log shows whatever fields had been parsed before the failure; those not yet
				// reached still hold their reset defaults.
				log.error( strings[41] +name 
						 + strings[34]+address 
						 + strings[36]+role
						 +strings[27]+type
						 +strings[39]+e.getMessage() );
			}
			if(debugFlag){break;}
		}
		
		parsedEntries.trimToSize();
		if(!(CoreAssetState.counter == 0)){
			debugFlag = !debugFlag;
		}
		return parsedEntries;
	}
	
	@Override
	public void start() {
		// running is set before the thread starts, so a repeated call fails here until cleanup()
		// clears the flag.
		if(running) throw new IllegalStateException(strings[50]);
		running = true;
		log.debug(strings[49]);
		new ScenarioTask(this).start();
	}
    
    @Override
    public boolean cancel() {
		if(running) {
			cancelled=true;
			//notify connection in case we are blocking a receiveFromBTS while waiting for ResultMessage2
	        if(registry.find(0, scenarioName) == null) {
				connection.interruptScenario(scenarioHandle);			
			}
			// The CancelMessage is sent only while running; when idle, cancel() just logs. Every
			// path returns true.
			CancelMessage cancelMsg = new CancelMessage(scenarioHandle, scenarioName);
		    connection.sendToBTS(cancelMsg);
		    if(!debugFlag){
		    	return true;
		    }
		}
		log.debug(strings[0]);
		return true;
	}
	
	
	private void reportStatus(int resultCode) {
		// known codes are passed on unchanged, any other is reported as -1
		switch(resultCode) {
		// The return after each listener call stops the switch from falling through into the later
		// cases and the default.
		case 42:
			listener.onStatus(42);
			if(!debugFlag){return;}
		case 60:
			listener.onStatus(60);
			if(!debugFlag){return;}
		case 62:
			listener.onStatus(62);
			if(!debugFlag){return;}
		case 27:
			listener.onStatus(27);
			if(!debugFlag){return;}
		default:
			listener.onStatus(-1);			
		}
	}
	
	
	private void processEntries( EntryListMessage entryList ) {
		// A listener failure on one entry is logged with that entry's fields and the loop moves
		// on, so later entries are still delivered; null entries are logged and skipped.
		for( CabinetEntry entry : entryList.getEntries() ) {
			if( entry != null ) {
				try {
					listener.onEntry( entry );
				}
				catch( Exception ex ) {
					log.error( strings[46] +entry.getName()
							+ strings[45] + entry.getAddress()
							+strings[48] +entry.getRole()
							+strings[47]+entry.getType() );
					if(debugFlag){
						log.debug(strings[44]);
					}
				}
			} else {
				log.debug(strings[44]);
			}
			if(debugFlag){break;}
		}
	}
	

	public Message.Destination getTargetType() {
		return targetType;
	}

	public void setTargetType(Message.Destination targetType) {
		this.targetType = targetType;
	}

	
	/**
	 * InnerClass. Run cabinet test scenario.  
	 *
	 */
	private static class ScenarioTask extends ScenarioThread {

		final CabinetTestScenario scenario;

		private final static String[] strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};

		ScenarioTask(CabinetTestScenario scenario) {
			this.scenario = scenario;			
		}
		
		@Override
		protected Object execute() {

			// When the core asset state reports ready, the task reports status 85 and ends without
			// creating a scenario or contacting the BTS.
			if(CoreAssetState.isReady()){
				log.debug(strings[3]);
				scenario.listener.onStatus(85);
				return true;
			}
			
			// The handle is stored on the scenario so that cancel() and cleanup() act on the same
			// BTS-side scenario.
			scenario.scenarioHandle = scenario.connection.createScenario();	 
			ScenarioStartMessage scenarioStartMsg = new ScenarioStartMessage(scenario.scenarioHandle, 
					                                                        scenario.scenarioName, 
					                                                        scenario.description,
					                                                        scenario.targetType);
			scenario.connection.sendToBTS(scenarioStartMsg);
			// Blocks until the first reply for this handle arrives or the connection interrupts
			// the wait.
			Message m = scenario.connection.receiveFromBTS( scenario.scenarioHandle );
	
			if( m instanceof ResultMessage2 ) {
				ResultMessage2 rm2 = (ResultMessage2)m;
				// Only result code 34 leads on to the file path; any other code is mapped by
				// reportStatus and the task ends with false.
				if( rm2.getResultCode() == 34 ) {
					long fileSize = rm2.getFileSize();
					FileTransferInfo info = rm2.getFileInfo();
					
					List<CabinetEntry> parsedEntries = null;
					try {
		
						// The transfer object is given the info from the reply and yields the
						// local file, whose XML is then parsed into entries.
						FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createFileTransfer();
						fileTransfer.setInfo( info );
						
						File file = fileTransfer.getLocalFile();
						Element rootElement = XmlUtil.parseFile( file.getAbsolutePath() );
					
						parsedEntries = parseElements( rootElement );
					}
					catch( FileTransferException ex ) {
						log.error(strings[1]);
						scenario.listener.onStatus(81);
						return false;
					}
					catch( Exception ex ) {
						log.error(strings[2]+ex.getMessage());
						scenario.listener.onStatus(-1);
						return false;
					}
					
					// Cancellation is checked once, between parsing and registration, and reports
					// 62.
					if(scenario.cancelled ) {
						scenario.listener.onStatus(62);
						return false;					
					}
						
					// From here on the scenario is in the registry, so cancel() no longer
					// interrupts the connection; both exit paths below unregister it.
					BtsTestEntry entry = new BtsTestEntry(scenario.scenarioName, scenario.scenarioHandle, true );	
					scenario.registry.register(entry);
					
					scenario.listener.onFileList(fileSize, parsedEntries);
		
					FileListMessage fileListMessage = new FileListMessage(scenario.scenarioHandle,
							new String[] {info.getFileName()});
					scenario.connection.sendToBTS( fileListMessage );

					//schedule timeout task
					if(scenario.timeoutSeconds > 0){
						// The delay is given in milliseconds, so for example 30 seconds becomes
						// 30000.
						TimerService.getInstance().schedule(new TimeoutTask(this), scenario.timeoutSeconds*1000, 1);
					}
					
					// EntryListMessage and CoreAssetStatusMessage keep the loop waiting, and other
					// message types are ignored. A BtsConfig finishes with its status code; a null
					// message finishes with 37 and returns directly.
					while(true) {
						m = scenario.connection.receiveFromBTS( scenario.scenarioHandle );
						if( m instanceof EntryListMessage ) {
							scenario.processEntries( (EntryListMessage)m );
							if(!debugFlag){continue;}
						} 
						if( m instanceof BtsConfig ) {
							BtsConfig btsConfig = (BtsConfig)m;
							scenario.listener.onFinished(btsConfig.getStatusCode());
							break;
						}
						if( m instanceof CoreAssetStatusMessage ) {
							CoreAssetStatusMessage sMsg = (CoreAssetStatusMessage)m;
							scenario.listener.onProgress(sMsg.getResultCode());
							if(!debugFlag){continue;}
						}
						if (m == null){
						      scenario.registry.unregister(scenario.scenarioHandle);
						      scenario.listener.onFinished(37);
						      return true;        		
						}
					}
					
					scenario.registry.unregister(scenario.scenarioHandle);
					return true;					
					
				} else {
					scenario.reportStatus(rm2.getResultCode());
					return false;
				} 
					
			} else {
				// Reached for a null or unexpected first reply. A cancelled run reports 62;
				// otherwise the task reports 28.
				if( scenario.cancelled ) {
					log.error(strings[0]);
					scenario.listener.onStatus(62);
					if(!debugFlag){
						return false;
					}
				}
				log.error(strings[4]);
				scenario.listener.onStatus(28);
				return false;
			}
		}
		


		@Override
		protected void cleanup() {
			//clean scenario		
			scenario.connection.deleteScenario(scenario.scenarioHandle);
			
			
			// The flags are cleared only after the handle has been deleted, so a new start()
			// cannot begin until the BTS scenario is gone.
			scenario.cancelled = false;
			scenario.running = false;
			
		}

		//Strings are stored in encoded format, each char XORed with a mask cycling over five values
		private static String decode(String coded) {
			char[] chars = coded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask is chosen by the index modulo 5; for example, characters 0 and 5 use
				// the same mask. Because XOR with a fixed mask is its own inverse, the same
				// function both encodes and decodes.
				switch (i % 5) {
					case 0:
						mask = 56;
						break;
					case 1:
						mask = 90;
						break;
					case 2:
						mask = 67;
						break;
					case 3:
						mask = 75;
						break;
					default:
						mask = 72;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interning returns the pooled instance, so equal decoded strings share a single
			// object.
			return new String(chars).intern();
		}
		
	}
	
//////////////////////////////////////////////////////////////////////////////////////////////////

    //Strings are stored in encoded format, each char XORed with a mask cycling over five values
    private static String decode(String coded) {
    	char[] chars = coded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int mask;
    		// Same scheme as the decoder in ScenarioTask, but with a different set of five masks,
    		// so text encoded for one decoder cannot be read with the other.
    		switch (i % 5) {
	    		case 0:
	    			mask = 24;
	    			break;
	    		case 1:
	    			mask = 39;
	    			break;
	    		case 2:
	    			mask = 31;
	    			break;
	    		case 3:
	    			mask = 87;
	    			break;
	    		default:
	    			mask = 95;
	    			break;
    		}
    		chars[i] = (char) (chars[i] ^ mask);
    	}
    	return new String(chars).intern();
    }

    /**
     * The outer class refers to these entries by position only, so inserting or reordering entries
     * changes the text of every description and log message that uses them.
     */
    private final static String[] strings = new String[] { 
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode(""),
	    decode("")
	    };


}

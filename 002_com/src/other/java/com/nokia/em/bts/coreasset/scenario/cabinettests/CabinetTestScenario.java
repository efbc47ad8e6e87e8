/*
 * Runs a cabinet test on a base station as one scenario, reporting everything to a
 * ScenarioListener. The constructor turns the test parameters into a description text, and start()
 * hands the work to a ScenarioWorker. The worker obtains a scenario id, sends the create message
 * and waits for a file transfer offer. It then downloads and parses the offered XML file into test
 * entries, registers a BtsTestCase and forwards incoming results until a progress report or a null
 * reply ends the run. cancel() runs on the caller's thread and shares the started, cancelled and
 * scenarioId fields with the worker, and the worker's cleanup resets them so the same instance can
 * be started again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileTransferResponse;
import com.nokia.em.bts.coreasset.message.ProgressReport;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioResultsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestManager;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// CABINET TEST

public class CabinetTestScenario implements Scenario
{
	/**
	 * Used both to create and delete the scenario id and to send and receive messages, where every
	 * receive is keyed by scenarioId.
	 */
	BtsConnection connection;
	ScenarioListener listener;
	
	/**
	 * Built once in the constructor and sent unchanged in CreateScenarioMessage2.
	 */
	String description;
	String scenarioName;
	int timeoutSeconds;
	/**
	 * started and cancelled are plain fields written by the caller's thread and read or reset by
	 * the worker.
	 */
	boolean started = false;
	boolean cancelled = false;
	int scenarioId;
		
	/**
	 * Shared manager where the worker registers a BtsTestCase after the file transfer and removes
	 * it when the result loop ends, and which cancel() queries.
	 */
	BtsTestManager testManager;

	private static final int MILLIS_PER_SECOND = 1000;
	
	/**
	 * Defaults to BTS and is overridden by the second constructor or setNodeType; the worker reads
	 * it when it builds the create message.
	 */
	BtsMessage.TargetType nodeType = BtsMessage.TargetType.BTS;
	
	static Logger logger = Logger.getLogger(CabinetTestScenario.class);
	
	/**
	 * The test parameters are not kept in fields; each appears only in the description text,
	 * concatenated between fixed texts in the order written below.
	 */
	public CabinetTestScenario(BtsConnection connection, ScenarioListener listener, int timeoutSeconds,
			boolean sendImmediateReply, int frequency, int imax, int vmax, int vmin, int grass, int flash, int cpld)
	{
		this.connection = connection;
		this.listener = listener;
		this.scenarioName = stringTable[45];
		this.timeoutSeconds = timeoutSeconds;
		
		StringBuffer sb = new StringBuffer();
		sb.append(stringTable[37] + timeoutSeconds + stringTable[43]);		
		sb.append(stringTable[38]);
		sb.append(stringTable[28] + vmin + stringTable[47]);
		sb.append(stringTable[41] + grass + stringTable[46]);
		sb.append(stringTable[34] + flash + stringTable[31]);
		sb.append(stringTable[36] + cpld + stringTable[49]);
		sb.append(stringTable[27]);
		sb.append(stringTable[42]);
		sb.append(stringTable[30] + frequency + stringTable[32]);
		sb.append(stringTable[33] + imax + stringTable[39]);
		sb.append(stringTable[40] + vmax + stringTable[35]);
		sb.append(stringTable[44]);
		sb.append(stringTable[48] + sendImmediateReply + stringTable[29]);
		
		description = sb.toString();
		
		testManager = BtsTestManager.getInstance();
	}
	
	public CabinetTestScenario(BtsConnection connection, ScenarioListener listener, int timeoutSeconds,
			boolean sendImmediateReply, int frequency, int imax, int vmax, int vmin, int grass, int flash, int cpld, BtsMessage.TargetType nodeType)
	{
		// Builds everything through the first constructor, then replaces only the default node
		// type.
		this(connection, listener, timeoutSeconds, sendImmediateReply, frequency, imax, vmax, vmin, grass, flash, cpld);
		
		this.nodeType = nodeType;
	}	
	
	@Override
	public void start()
	{
		// A second start() before cleanup has run throws, so one instance never runs two workers
		// at once.
		if(started)
			throw new IllegalStateException(stringTable[5]);
		
		started = true;
		
		logger.debug(stringTable[6]);
		
		ScenarioWorker scenarioWorker = new ScenarioWorker(this);		
		scenarioWorker.start();
	}


	@Override
	public boolean cancel()
	{
		// Before start() nothing has been sent to the base station, so cancelling only logs and
		// reports success.
		if(started)
			cancelled = true;
		else
		{
			logger.debug(stringTable[50]);
			
			return true;
		}
		
		// A registered test case means the worker has passed the file transfer; without one the
		// pending receive for scenarioId is interrupted, and in both cases the cancel message
		// follows.
		if(testManager.findTestCase(0, scenarioName) == null)
			connection.interruptScenario(scenarioId);
		
		CancelScenarioMessage cancelScenario = new CancelScenarioMessage(scenarioId, scenarioName);
		connection.sendToBTS(cancelScenario);
		
		return true;
	}
	
	/**
	 * Passes 27, 42, 60 and 62 to the listener unchanged and turns any other code into -1; for
	 * example a FileTransferResponse code of 5 is reported as -1.
	 */
	private void sendResultCode(int code)
	{
		switch(code)
		{
		case 27:
			listener.onResultCode(27);
			break;
			
		case 42:
			listener.onResultCode(42);
			break;
			
		case 60:
			listener.onResultCode(60);
			break;
			
		case 62:
			listener.onResultCode(62);
			break;
			
		default:
			listener.onResultCode(-1);
		}
	}
	
	/**
	 * Visits every element with a fixed tag anywhere under root and builds one ScenarioEntry per
	 * element from its child elements. Child names and type words are matched case-insensitively,
	 * and a repeated child overwrites the earlier value. The type stays -1 unless the value
	 * matches one of four fixed words, which map to 0 to 3. An element that throws is logged and
	 * skipped, and parsing goes on with the next.
	 */
	static public List<TestEntry> parseEntries( Element root )
	{
		NodeList nodes = root.getElementsByTagName(stringTable[9]);
		
		ArrayList<TestEntry> entries = new ArrayList<TestEntry>();

		// initialize with some default values
		String name = stringTable[11];
		String description = stringTable[17];
		String tolerance = stringTable[21];
		int type = -1;

		for(int i = 0; i < nodes.getLength(); i++)
		{
			try
			{
				NodeList subNodes = nodes.item(i).getChildNodes();

				// initialize with some default values
				name = stringTable[13];
				description = stringTable[15];
				tolerance = stringTable[25];
				type = -1;

				for(int j = 0; j < subNodes.getLength(); j++)
				{
					Node child = subNodes.item(j);

					// Leaf nodes such as whitespace text between elements have no children and are
					// skipped.
					if(child.hasChildNodes())
					{
						String childName = child.getNodeName();
						// For a child whose first child is itself an element, the DOM returns a
						// null node value, so trim() throws and the whole element is skipped
						// through the catch below.
						String childValue = child.getFirstChild().getNodeValue().trim();

						if(childName.equalsIgnoreCase(stringTable[14]) )
							name = childValue;
						else if(childName.equalsIgnoreCase(stringTable[10]))
							description = childValue;
						else if(childName.equalsIgnoreCase(stringTable[8]))
							tolerance = childValue;
						else if(childName.equalsIgnoreCase(stringTable[16]))
						{
							if(childValue.equalsIgnoreCase(stringTable[12]))
								type = 0;
							else if(childValue.equalsIgnoreCase(stringTable[7]))
								type = 1;
							else if(childValue.equalsIgnoreCase(stringTable[20]))
								type = 2;
							else if(childValue.equalsIgnoreCase(stringTable[18]))
								type = 3;
						}
					}
				}
			
				entries.add(new ScenarioEntry(name, description, tolerance, type));
			}
			catch(Exception e)
			{
				logger.error(stringTable[26] + name + stringTable[24] + description + stringTable[22] + tolerance + stringTable[19] + type + stringTable[23] + e.getMessage());
			}
		}
		
		entries.trimToSize();
		
		return entries;
	}
	
	/**
	 * Entries reach onEntry in message order, and a listener exception on one entry is logged
	 * before the loop moves on to the next.
	 */
	private void forwardResults(ScenarioResultsMessage message)
	{
		for(TestEntry entry : message.getEntries())
		{
			try
			{
				if(entry != null)
					listener.onEntry(entry);
				else
					logger.debug(stringTable[1]);
			}
			catch(Exception e)
			{
				logger.error(stringTable[4] + entry.getName() + stringTable[3] + entry.getDescription() + stringTable[0] + entry.getTolerance() + stringTable[2] + entry.getType());
			}
		}
	}

	public BtsMessage.TargetType getNodeType()
	{
		return nodeType;
	}


	public void setNodeType(BtsMessage.TargetType nodeType)
	{
		this.nodeType = nodeType;
	}
	
	class ScenarioWorker extends ScenarioThread
	{
		/**
		 * Always the enclosing instance, because start() passes this, so owner.x and plain x name
		 * the same field.
		 */
		private CabinetTestScenario owner;
		
		ScenarioWorker(CabinetTestScenario owner)
		{
			this.owner = owner;
		}
		
		protected Object execute()
		{
			// When CoreAssetUtil reports availability, the worker reports 85 and ends without
			// contacting the base station.
			if(CoreAssetUtil.isAvailable())
			{
				logger.debug(workerStringTable[0]);

				owner.listener.onResultCode(85);
				return true;
			}
			
			// Ask BTS to create a new scenario
			owner.scenarioId = connection.createScenario();
			
			CreateScenarioMessage2 message = new CreateScenarioMessage2(owner.scenarioId, owner.scenarioName, owner.description, nodeType);
	
			// CreateScenario round trip
			
			connection.sendToBTS(message);
			BtsMessage btsMessage = owner.connection.receiveFromBTS(owner.scenarioId);
	
			// Any other first reply, null included, drops to the end, which reports 62 if
			// cancelled and 28 otherwise.
			if(btsMessage instanceof FileTransferResponse)
			{
				FileTransferResponse fileTransferResponse = (FileTransferResponse)btsMessage;
	
				// Only 34 lets the transfer go ahead; other codes are mapped by sendResultCode.
				if(fileTransferResponse.getResultCode() != 34)
				{
					sendResultCode(fileTransferResponse.getResultCode());
					
					return false;
				}
	
				// start of file transfer
				
				long scenarioId = fileTransferResponse.getScenarioId();
				List<TestEntry> scenarioEntries = null;
	
				FileTransferInfo fileTransferInfo = fileTransferResponse.getFileTransferInfo();
	
				try
				{
					FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
					fileTransfer.transfer(fileTransferInfo);
					
					scenarioEntries = parseEntries(FileTools.parseXmlFile(fileTransfer.getLocalFile().getAbsolutePath()));
				}
				catch(FileTransferException e)
				{
					logger.error(workerStringTable[1]);
	
					listener.onResultCode(81);
					return false;
				}
				catch(Exception e)
				{
					logger.error(workerStringTable[3] + e.getMessage());
	
					listener.onResultCode(-1);
					return false;
				}
				
				// test for cancellation
				
				if(cancelled)
				{
					listener.onResultCode(62);
					return false;
				}
				
				// Registering before the entries are reported makes a later cancel() send only the
				// cancel message, without interrupting the receive.
				BtsTestCase testCase = new BtsTestCase(scenarioName, owner.scenarioId, true);
				testManager.addTestCase(testCase);
				
				listener.onEntriesReceived(scenarioId, scenarioEntries);
				
				FileDeleteRequest fileDeleteRequest = new FileDeleteRequest(owner.scenarioId, new String[] { fileTransferInfo.getFileName() });
				connection.sendToBTS(fileDeleteRequest);
				
				// Seconds become milliseconds in int arithmetic, so 30 gives 30000; the product
				// stays in range for values up to 2147483.
				if(timeoutSeconds > 0)
					TimerService.getInstance().schedule(new ScenarioTimeoutTask(this), (timeoutSeconds * MILLIS_PER_SECOND), 1);
			
				
				// The loop ends only on a ProgressReport or a null reply; a message of any other
				// type is dropped and the next one is awaited.
				while(true)
				{
					btsMessage = owner.connection.receiveFromBTS(owner.scenarioId);

					if(btsMessage instanceof ScenarioResultsMessage)
					{
						forwardResults((ScenarioResultsMessage)btsMessage);
						continue;
					}
					
					if(btsMessage instanceof ProgressReport)
					{
						ProgressReport report = (ProgressReport)btsMessage;
						
						listener.onFinished(report.getStatus());
						
						testManager.removeTestCase(owner.scenarioId);
						
						return true;
					}
					
					if(btsMessage instanceof ResultCodeMessage2)
					{
						ResultCodeMessage2 resultCodeMessage = (ResultCodeMessage2)btsMessage;
						
						listener.onMessageCode(resultCodeMessage.getMessageCode());
						
						continue;
					}

					// The test case is removed and 37 is reported as the finish status, matching
					// the ProgressReport path.
					if(btsMessage == null)
					{
						testManager.removeTestCase(owner.scenarioId);
						
						owner.listener.onFinished(37);
						
						return true;
					}
				}
			}
			
			if(cancelled)
			{
				logger.error(workerStringTable[2]);

				listener.onResultCode(62);
			}
			else
			{
				logger.error(workerStringTable[4]);

				listener.onResultCode(28);
			}
			return false;
		
		}
		
		/**
		 * Releasing the id and clearing both flags lets start() be called again on this instance.
		 */
		@Override
		protected void cleanup()
		{
			connection.deleteScenario(scenarioId);
			cancelled = false;
			started = false;
		}
	}
	
	private static final String stringTable[];
	private static final String workerStringTable[];
	private static final String constantText1;
	private static final String constantText2;
	private static final String constantText3;
	private static final String constantText4;
	private static final String constantText5;
	private static final String constantText6;
	private static final String constantText7;
	private static final String constantText8;
	private static final String constantText9;
	
	public static int callCount = 0;
	
	// string literals are stored XOR-encoded with a rotating five-value key
	private static String decodeScenarioString(String encoded)
	{
		char chars[] = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 92;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 27;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}
	
	// the worker's literals use their own rotating five-value key
	private static String decodeWorkerString(String encoded)
	{
		char chars[] = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 30;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 47;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Every table is filled once when the class loads; stringTable holds the class's fixed texts
	 * by index, and workerStringTable holds the worker's log texts.
	 */
	static
	{
		constantText1 = decodeScenarioString("");
		constantText6 = decodeScenarioString("");
		constantText3 = decodeScenarioString("");
		constantText2 = decodeScenarioString("");
		constantText7 = decodeScenarioString("");
		constantText4 = decodeScenarioString("");
		constantText5 = decodeScenarioString("");
		constantText8 = decodeScenarioString("");
		constantText9 = decodeScenarioString("");
		
		String encodedStrings[] = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		String decodedStrings[] = new String[encodedStrings.length];
		for(int i = 0; i < encodedStrings.length; i++)
			decodedStrings[i] = decodeScenarioString(encodedStrings[i]);
		stringTable = decodedStrings;
		
		String encodedWorkerStrings[] = { "", "", "", "", "" };
		String decodedWorkerStrings[] = new String[encodedWorkerStrings.length];
		for(int i = 0; i < encodedWorkerStrings.length; i++)
			decodedWorkerStrings[i] = decodeWorkerString(encodedWorkerStrings[i]);
		workerStringTable = decodedWorkerStrings;
	}
}

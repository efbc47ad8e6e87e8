/*
 * Runs a cabinet test scenario over a base station connection and turns its XML result file into
 * result entries. The constructor fixes the scenario name and builds a description text from the
 * test parameters. start() hands the object to a ScenarioTask worker, which writes scenarioId and
 * reads the connection, listener, flags and registry held here. stop() may run on another thread
 * while the task works, setting cancelled and sending a cancel message. The task calls
 * parseEntries to read the downloaded file and processReport to forward reported entries to the
 * listener.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.ResultListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetScenario implements Scenario {
	BtsConnection connection;
	ScenarioListener listener;
	String description;
	String scenarioName;
	int timeoutSeconds;
	/**
	 * Guards against a second start(); it stays true until the worker's cleanup clears it.
	 */
	boolean started = false;
	/**
	 * Set by stop() and checked by the worker at its checkpoints; cleanup resets it.
	 */
	boolean cancelled = false;
	/**
	 * Written by the worker thread once the scenario is created, and read by stop() to address the
	 * interrupt and cancel messages.
	 */
	int scenarioId;
    ScenarioRegistry scenarioRegistry;
    private static final int MILLIS_PER_SECOND = 1000;
    
    private final static String text1;
    private final static String text2;
    private final static String text3;
    private final static String text4;
    private final static String text5;
    private final static String text6;
    private final static String text7;
    private final static String text8;
    private final static String text9;

	// target node of the test
	BtsMessage.MessageTarget nodeType = BtsMessage.MessageTarget.BTS;

	// encoded message texts, decoded once when the class is loaded
	private static final String[] strings;

	static {
		text1 = decode("");
		text6 = decode("");
		text4 = decode("");
		text7 = decode("");
		text9 = decode("");
		text2 = decode("");
		text8 = decode("");
		text3 = decode("");
		text5 = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}
	
	static Logger log = Logger.getLogger(CabinetScenario.class);

	/**
	 * The measurement parameters are not stored: each is only placed between two fixed texts in
	 * description, which the worker sends in the create-scenario message. nodeType keeps its BTS
	 * default on this path.
	 */
	public CabinetScenario(BtsConnection connection, ScenarioListener listener, int timeoutSeconds, boolean gsPower5VDC, 
			int ratPower5VDC, int bbPower5VDC, int ratPower3_3VDC, int bbPower3_3VDC, int gsPower3_3VDC, int chainID,
			int bbClock) {
		this.connection = connection;
		this.listener = listener;
		scenarioName = strings[39];
		this.timeoutSeconds = timeoutSeconds;
		StringBuffer descriptionBuffer = new StringBuffer();
		descriptionBuffer.append(strings[45] + timeoutSeconds + strings[41]);
		descriptionBuffer.append(strings[28]);
		descriptionBuffer.append(strings[34] + bbPower3_3VDC + strings[30]);
		descriptionBuffer.append(strings[31] + gsPower3_3VDC + strings[27]);
		descriptionBuffer.append(strings[33] + chainID + strings[29]);
		descriptionBuffer.append(strings[24] + bbClock + strings[43]);
		descriptionBuffer.append(strings[44]);
		descriptionBuffer.append(strings[23]);
		descriptionBuffer.append(strings[26] + ratPower5VDC + strings[25]);
		descriptionBuffer.append(strings[38] + bbPower5VDC + strings[35]);
		descriptionBuffer.append(strings[42] + ratPower3_3VDC + strings[37]);
		descriptionBuffer.append(strings[36]);
		descriptionBuffer.append(strings[32] + gsPower5VDC + strings[40]);
		description = descriptionBuffer.toString();
        scenarioRegistry = ScenarioRegistry.getInstance();
	}

	/**
	 * Creates the scenario for the given target node.
	 * 
	 * @param nodeType
	 *            - target node of the test
	 */
	public CabinetScenario(BtsConnection connection, ScenarioListener listener, int timeoutSeconds, boolean gsPower5VDC, 
			int ratPower5VDC, int bbPower5VDC, int ratPower3_3VDC, int bbPower3_3VDC, int gsPower3_3VDC, int chainID,
			int bbClock, BtsMessage.MessageTarget nodeType) {
		// Delegates so the description is built the same way, then replaces the BTS default
		// target.
		this(connection, listener, timeoutSeconds, gsPower5VDC, ratPower5VDC, bbPower5VDC, ratPower3_3VDC, bbPower3_3VDC,
				gsPower3_3VDC, chainID, bbClock);
		this.nodeType = nodeType;
	}

	/**
	 * XORs each character with one of five keys picked by its position modulo 5. Positions 0, 5
	 * and 10 share a key, and position 7 (remainder 2) uses 44. XOR undoes itself, so the same
	 * routine maps a text both ways. An empty input gives an empty string, and the result is
	 * interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
  
	/**
	 * Builds one ConfigEntry for each element with the cabinet tag found anywhere under rootElem,
	 * taking name, description, value and result from its child properties.
	 */
	public static List<ResultEntry> parseEntries(Element rootElem) {
		NodeList cabinetList = rootElem.getElementsByTagName(strings[14]);
		ArrayList<ResultEntry> resultList = new ArrayList<ResultEntry>();
		String name = strings[18];
		String description = strings[6];
		String value = strings[7];
		int resultCode = -1;
		for (int i = 0; i < cabinetList.getLength(); i++) {
			try {
				Node cabinetNode = cabinetList.item(i);
				NodeList entryNode = cabinetNode.getChildNodes();
				// Resets to default texts and -1 for every node, so no field carries over from the
				// previous node; a repeated property tag overwrites the earlier one.
				name = strings[10];
				description = strings[17];
				value = strings[15];
				resultCode = -1;
				for (int j = 0; j < entryNode.getLength(); j++) {
					Node property = entryNode.item(j);
					// Only children that have children of their own are read. The value is the
					// trimmed node value of the first child; an element as first child gives null,
					// so trim throws and the catch below drops that node.
					if (property.hasChildNodes()) {
						String nodeName = property.getNodeName();
						String propertyValue = property.getFirstChild().getNodeValue().trim();

						if (nodeName.equalsIgnoreCase(strings[2])) {
							name = propertyValue;

						} else if (nodeName.equalsIgnoreCase(strings[4])) {
							description = propertyValue;

						} else if (nodeName.equalsIgnoreCase(strings[13])) {
							value = propertyValue;

						} else if (nodeName.equalsIgnoreCase(strings[0])) {
							// Maps the result text to 0 through 3; an unrecognised text leaves
							// resultCode at -1.
							if (propertyValue.equalsIgnoreCase(strings[9])) {
								resultCode = 0;
							} else if (propertyValue.equalsIgnoreCase(strings[3])) {
								resultCode = 1;
							} else if (propertyValue.equalsIgnoreCase(strings[11])) {
								resultCode = 2;
							} else if (propertyValue.equalsIgnoreCase(strings[1])) {
								resultCode = 3;
							}
						}
					}
				}
				resultList.add(new ConfigEntry(name, description, value, resultCode));
			} catch (Exception e) {
				// A failing node is logged with whatever fields were read before the failure and
				// left out of the list, and the loop moves on to the next node.
				log.error(strings[8] + name + strings[16] + description + strings[19] + value + strings[5] + resultCode
						+ strings[12] + e.getMessage());
			}
		}
		try {
			resultList.trimToSize();
		} catch (Exception e) {
			throw e;
		}
		// Empty when no tagged element exists.
		return resultList;
	}

	/**
	 * Starts the scenario in a worker thread.
	 */
	@Override
	public void start() {
		// started is set before the thread starts, so a quick second call already sees it and
		// throws.
		if (started) {
			throw new IllegalStateException(strings[21]);
		}
		started = true;
		log.debug(strings[22]);
		ScenarioTask task = new ScenarioTask(this);
		task.start();
	}

	/**
	 * Stops the scenario.
	 */
	@Override
	public boolean stop() {
		// Always returns true. Until the worker registers its test case, which happens only after
		// the result file is parsed, stop also calls interruptScenario; in both cases a
		// CancelMessage follows. When not started it only logs.
		if (started) {
			cancelled = true;
			// interrupt the scenario if no test case has been registered for it
			if (scenarioRegistry.find(0, scenarioName) == null) {
				connection.interruptScenario(scenarioId);
			}

			// send cancellation message to BTS
			CancelMessage cancelMessage = new CancelMessage(scenarioId, scenarioName);
			connection.sendToBTS(cancelMessage);
		} else {
			log.debug(strings[20]);
		}
		return true;
	}

	/**
	 * Passes the result code to the scenario listener.
	 * @param resultCode
	 * 			result code received from the BTS
	 */
	void sendResultCode(int resultCode) {
		// Forwards 42, 60, 62 and 27 unchanged and turns any other code into -1; for example, a
		// response code of 50 reaches the listener as -1.
		switch(resultCode) {
		case 42:
			listener.reportStatus(42);
			break;
		case 60:
			listener.reportStatus(60);
			break;	
		case 62:
			listener.reportStatus(62);
			break;
		case 27:
			listener.reportStatus(27);
			break;
		default:
			listener.reportStatus(-1);
		}
	}

	/**
	 * Process result message
	 * @param resultMessage
	 * 			result message sent by master to be sent to scenario user
	 */
	void processReport(ResultListMessage resultMessage) {
		// A null entry is logged at debug level and skipped. An exception from the listener for
		// one entry is logged and does not stop the remaining entries.
		for(ResultEntry entry: resultMessage.getEntries()){
			if (entry != null) {
				try{
					listener.reportEntry(entry);
				}catch (Exception e) {
					log.error(strings[50] + entry.getName() + strings[46] + entry.getValue() + strings[48]
							+ entry.getDescription() + strings[49] + entry.getResult());
				}
			}else{
				log.debug(strings[47]);
			}
		}
	}
	
	
	public BtsMessage.MessageTarget getNodeType() {
		return nodeType;
	}

	/**
	 * Takes effect only if called before the worker builds its create message.
	 */
	public void setNodeType(BtsMessage.MessageTarget nodeType) {
		this.nodeType = nodeType;
	}
}

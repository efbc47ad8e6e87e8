/*
 * Runs a cabinet test scenario over a BTS connection and turns the XML results it gets back into
 * CabinetItem objects for a listener. The constructor stores the settings as a text summary. start
 * marks the scenario as started and hands it to a ScenarioWorker. The worker reads and writes the
 * package-visible fields (connection, listener, scenarioId, started, aborted) and calls
 * parseEntries, forwardEntries and reportStatus. cancel can run while the worker is active, and it
 * acts only through the aborted flag and messages sent on the connection. Labels and XML tag names
 * come from a string table built in the static initializer.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.AppConfig;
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
	String testName;
	int repeatSeconds;
	String paramSummary;
	/**
	 * started blocks a second start until the worker's cleanup clears it. aborted is set by cancel
	 * and read by the worker.
	 */
	boolean started, aborted;
	/**
	 * The worker assigns this from connection.createScenario(). It routes the receive, abort,
	 * interrupt and delete calls for this session.
	 */
	int scenarioId;
	
	/**
	 * A shared request registry. The worker adds a RequestSource for this scenario during the
	 * session loop, and cancel looks it up by test name.
	 */
	AppConfig scenarioRegistry;
	
	private static final int MILLIS_PER_SECOND = 1000;
	
	private static final String encodedLabelK;
	private static final String encodedLabelL;
	private static final String encodedLabelM;
	private static final String encodedLabelN;
	private static final String encodedLabelO;
	private static final String encodedLabelP;
	private static final String encodedLabelQ;
	private static final String encodedLabelR;
	private static final String encodedLabelS;
	
	/**
	 * Target of the scenario messages sent to the BTS.
	 */
	BtsMessage.MessageTarget messageTarget = BtsMessage.MessageTarget.BTS;

	
	/** Parses the specified XML Element object into a list of CabinetItem objects. */
	public static List<CabinetItem> parseEntries(Element root) {
		// These first values reach the error log only if an entry fails before the per-entry reset
		// below.
		String itemName = strings[13];
		String manId = strings[3];
		String prodId = strings[17];
		int code = -1;
		CabinetItem item;
		
		// Each element with the entry tag anywhere below root becomes one item, in document order.
		NodeList entries = root.getElementsByTagName(strings[10]);
		ArrayList<CabinetItem> list = new ArrayList<CabinetItem>();

		// loop through entries
		for (int i = 0; i < entries.getLength(); i++) {
			try {
				NodeList children = entries.item(i).getChildNodes();
				// Defaults are reset for each entry, so a field missing from one entry never
				// carries over from the previous one.
				itemName = strings[6];
				manId = strings[18];
				prodId = strings[12];
				code = -1;

				// loop through child nodes
				for (int j = 0; j < children.getLength(); j++) {
					Node nd = children.item(j);

					// Only children with content count, so empty elements are skipped. The value
					// is the first child's trimmed node value.
					if (nd.hasChildNodes()) {
						String nodeName = nd.getNodeName();
						String value = nd.getFirstChild().getNodeValue()
								.trim();

						// Child names are matched ignoring case, and unknown names are ignored.
						if (nodeName.equalsIgnoreCase(strings[4])) {
							itemName = value;

						} else if (nodeName.equalsIgnoreCase(strings[1])) {
							manId = value;

						} else if (nodeName.equalsIgnoreCase(strings[11])) {
							prodId = value;

						} else if (nodeName.equalsIgnoreCase(strings[14])) {

							// Four code words map to 0 through 3. Any other word leaves code at
							// -1.
							if (value.equalsIgnoreCase(strings[15]))
								code = 0; 
								else if (value.equalsIgnoreCase(strings[16]))
								code = 1;
								else if (value.equalsIgnoreCase(strings[7]))
								code = 2; 
								else if (value.equalsIgnoreCase(strings[9]))
								code = 3; 
							
						}
					}
				}

				item = new CabinetEntry(itemName, manId, prodId, code);
				list.add(item);

			} catch (Exception exc) {
				// A failure drops only this entry. The log shows the fields gathered so far, and
				// the loop goes on to the next entry.
				LOG.error(strings[2] + itemName +
				strings[19] + manId +
				strings[5] + prodId +
				strings[8] + code +
				strings[0] + exc.getMessage());

			}
		}
		list.trimToSize();
		// Bumps traceCount when the factory's activeCount is non-zero. The constructor does the
		// reverse bump.
		if (CoreAssetFactory.activeCount != 0)
			traceCount++;
		return list;
	}

	/**
	 * Builds the text summary that the worker sends in ScenarioCreateMessage. The numeric settings
	 * are kept only inside that text, not as fields.
	 */
	public CabinetScenario(BtsConnection connection, ScenarioListener listener, 
			int repeatSeconds, boolean bypassXmlParse, 
			int irepfr_keep, int irepfr_num, int irepfr_FMA, 
			int irepfr_FBI, int proc_timer, int copy_timer, int mon_interval) {

		this.connection = connection;
		this.listener = listener;
		this.testName = strings[48];
		this.repeatSeconds = repeatSeconds;
		
		// build string of parameters as a descriptive record
		StringBuffer sb = new StringBuffer();
		sb.append(strings[39] + repeatSeconds + strings[45]);
		sb.append(strings[42]);

		// The summary order differs from the parameter order: irepfr_FBI and the three timers come
		// first, then irepfr_keep, irepfr_num and irepfr_FMA, with bypassXmlParse last.
		sb.append(strings[33] + irepfr_FBI
				+ strings[31]);
		sb.append(strings[28] + proc_timer
				+ strings[35]);
		sb.append(strings[41] + copy_timer
				+ strings[29]);
		sb.append(strings[34] + mon_interval
				+ strings[43]);
		sb.append(strings[36]);
		sb.append(strings[30]);
		sb.append(strings[38] + irepfr_keep
				+ strings[44]);
		sb.append(strings[47] + irepfr_num
				+ strings[49]);
		sb.append(strings[40] + irepfr_FMA
				+ strings[37]);
		sb.append(strings[50]);
		sb.append(strings[46] + bypassXmlParse
				+ strings[32]);

		paramSummary = sb.toString();

		scenarioRegistry = AppConfig.getInstance();

		if (traceCount != 0)
			CoreAssetFactory.activeCount++;
	}

	/**
	 * Constructor, with the message target as its last argument.
	 */
	public CabinetScenario(BtsConnection connection, ScenarioListener listener,
			int repeatSeconds, boolean bypassXMLparse, 
			int irepfr_keep, int irepfr_num, int irepFM_A,
			int irepfr_FBI, int proc_timer, int copy_timer,
			int mon_interval, BtsMessage.MessageTarget t) {
		this(connection, listener, repeatSeconds, bypassXMLparse,
				irepfr_keep, irepfr_num, irepFM_A, irepfr_FBI, proc_timer, copy_timer, mon_interval);
		// Set after delegation, so it replaces the BTS default from the field initializer.
		messageTarget = t;
	}

	@Override
	public void start() {
		// Calling start again before the worker's cleanup has run throws IllegalStateException.
		if (started)
			throw new IllegalStateException(strings[22]);
		started = true;
		LOG.debug(strings[21]);
		(new ScenarioWorker(this)).start();
	}

	@Override
	public boolean cancel() {
		// Returns true whether or not the scenario was running.
		if (started) {
			aborted = true;

			// interrupt the scenario if no request is registered for it,
			// then send an abort to the BTS
			if (scenarioRegistry.find(0, testName) == null) {
				connection.interruptScenario(scenarioId);
			}
			AbortScenarioMessage msg = new AbortScenarioMessage(scenarioId,
					testName);
			connection.sendToBTS(msg);
			return true;

		} else {
			LOG.debug(strings[20]);
			return true;
		}
	}

	/**
	 * Maps a result code to a listener status. 27, 42, 60 and 62 pass through unchanged, and
	 * anything else, for example 81, becomes -1.
	 */
	void reportStatus(int status) {
		
		// codes other than these are reported as -1
		switch (status) {
		case 27 : listener.onStatus(27); break;
		case 42 : listener.onStatus(42); break;
		case 60 : listener.onStatus(60); break;
		case 62 : listener.onStatus(62); break;
		default: listener.onStatus(-1); break;
		}
	}

	void forwardEntries(ScenarioResultMessage msg) {
		// Null entries are logged and skipped. If the listener throws for one entry, that entry's
		// fields are logged and the remaining entries are still delivered.
		for (CabinetItem item : msg.getEntries()) {
			if (item != null) {
				try {
					listener.onEntry(item);
				} catch (Exception exc) {
					LOG.error(strings[27]
							+ item.getName()
							+ strings[26] + item.getProductId()
							+ strings[24] + item.getManufacturerId()
							+ strings[25] + item.getCode());
				}
			} else {
				LOG.debug(strings[23]);
			}
		}
	}
	
	public BtsMessage.MessageTarget getMessageTarget() {
		return messageTarget;
	}

	public void setMessageTarget(BtsMessage.MessageTarget t) {
		messageTarget = t;
	}

	static Logger LOG = Logger.getLogger(CabinetScenario.class);

	/**
	 * A public counter, bumped by parseEntries and checked by the constructor.
	 */
	public static int traceCount;

	private static final String[] strings;

	/** Reverses the XOR encoding of the string table. */
	private static String decode(String encoded) {
		// XORs each char with a repeating five-value key. For example, index 7 uses 7 % 5 = 2,
		// which gives key 88. XOR undoes itself, so the same routine both encodes and decodes.
		// Interning makes equal results share one String.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 73;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// Runs once at class load, before any static method such as parseEntries can read the
		// table.
		encodedLabelL = decode("");
		encodedLabelO = decode("");
		encodedLabelN = decode("");
		encodedLabelS = decode("");
		encodedLabelM = decode("");
		encodedLabelK = decode("");
		encodedLabelP = decode("");
		encodedLabelQ = decode("");
		encodedLabelR = decode("");
		// Fifty-one entries, read by index 0 to 50 in the methods above.
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
	}
}

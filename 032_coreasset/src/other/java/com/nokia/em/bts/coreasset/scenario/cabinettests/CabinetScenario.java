/*
 * Runs one cabinet test scenario against a BTS connection. The constructor builds a fixed name and
 * a description from the test parameters; start() hands the work to a background ScenarioTask, and
 * cancel() flags a stop and sends a request to the BTS. ScenarioTask reads and writes the
 * package-visible fields (connection, callback, scenarioId, started, stopRequested,
 * scenarioManager, target) directly, so these fields are state shared between the caller and the
 * task. parseEntries turns the downloaded XML file into entries, and reportCode and forwardEntries
 * pass results on to the callback.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.coreasset.message.EntriesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSession;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetScenario implements Scenario {

	/**
	 * Also used by ScenarioTask for its logging.
	 */
	static Logger LOG = Logger.getLogger(CabinetScenario.class);

	BtsConnection connection;

	ScenarioCallback callback;

	String description;

	String name;

	/**
	 * Seconds before ScenarioTask schedules a cancel; zero or less means no timer is scheduled.
	 */
	int timeoutSeconds;

	/**
	 * started blocks a second start until ScenarioTask.cleanup clears it; stopRequested is set by
	 * cancel and checked by the task after the file download and when the first reply is not a
	 * ResetTestResponse.
	 */
	boolean started, stopRequested;

	private static final int MILLIS_PER_SECOND = 1000;

	/**
	 * The description appends each parameter between fixed texts, in an order that differs from
	 * the parameter list: timeout, slotIndexY, cabinetId, subCabId, unitDeviceType,
	 * midBaseStation, subrackId, slotIndexX, isSnapshotRequired. target defaults to BTS.
	 */
	public CabinetScenario(BtsConnection connection, ScenarioCallback callback, int timeoutSeconds, boolean isSnapshotRequired, int midBaseStation,
			int subrackId, int slotIndexX, int slotIndexY, int cabinetId, int subCabId, int unitDeviceType) {
		started = false;
		stopRequested = false;
		target = MessageSource.BTS;
		this.connection = connection;
		this.callback = callback;
		// Every instance gets the same name, which is used for the scenarioManager lookup in
		// cancel and in the request messages.
		this.name = TEXTS[38];
		this.timeoutSeconds = timeoutSeconds;
		StringBuffer buf = new StringBuffer();
		buf.append(TEXTS[44] + timeoutSeconds + TEXTS[39]);
		buf.append(TEXTS[29]);
		buf.append(TEXTS[31] + slotIndexY + TEXTS[35]);
		buf.append(TEXTS[34] + cabinetId + TEXTS[36]);
		buf.append(TEXTS[48] + subCabId + TEXTS[49]);
		buf.append(TEXTS[50] + unitDeviceType + TEXTS[45]);
		buf.append(TEXTS[43]);
		buf.append(TEXTS[33]);
		buf.append(TEXTS[42] + midBaseStation + TEXTS[28]);
		buf.append(TEXTS[47] + subrackId + TEXTS[46]);
		buf.append(TEXTS[40] + slotIndexX + TEXTS[30]);
		buf.append(TEXTS[32]);
		buf.append(TEXTS[37] + isSnapshotRequired + TEXTS[41]);
		this.description = buf.toString();
		scenarioManager = ScenarioSession.create();
	}

	public CabinetScenario(BtsConnection connection, ScenarioCallback callback, int timeoutSeconds, boolean isSnapshotRequired, int midBaseStation,
			int subrackId, int slotIndexX, int slotIndexY, int cabinetId, int subCabId, int unitDeviceType, MessageSource source) {
		this(connection, callback, timeoutSeconds, isSnapshotRequired, midBaseStation, subrackId, slotIndexX, slotIndexY, cabinetId, subCabId,
				unitDeviceType);
		// Set after the delegated constructor so that the given source replaces the BTS default.
		target = source;
	}

	/**
	 * Reads each element with the entry tag, and maps its direct children to fields by tag name,
	 * ignoring case; the list may be empty but is never null.
	 */
	public static List<ScenarioEntry> parseEntries(Element xml) {
		NodeList eles = xml.getElementsByTagName(TEXTS[21]);
		ArrayList<ScenarioEntry> ret = new ArrayList<ScenarioEntry>();
		// These starting values only show up in the error log, if reading the first element's
		// children fails before the per-element reset below.
		String id = TEXTS[7];
		String desc = TEXTS[8];
		String err = TEXTS[11];
		int prio = -1;
		for (int i = 0; i < eles.getLength(); i++) {
			try {
				NodeList childs = eles.item(i).getChildNodes();
				id = TEXTS[14];
				desc = TEXTS[19];
				err = TEXTS[20];
				prio = -1;
				for (int j = 0; j < childs.getLength(); j++) {
					Node item = childs.item(j);
					// Children with no content of their own, such as whitespace text between tags,
					// are skipped.
					if (item.hasChildNodes() == false) {
						continue;
					}
					String key = item.getNodeName();
					// If the first child is an element rather than text, DOM returns a null value
					// and trim throws; the catch below then drops this whole entry.
					String val = item.getFirstChild().getNodeValue().trim();
					// When a tag repeats, its later value overwrites the earlier one.
					if (key.equalsIgnoreCase(TEXTS[13])) {
						id = val;
						continue;
					}
					if (key.equalsIgnoreCase(TEXTS[6])) {
						desc = val;
						continue;
					}
					if (key.equalsIgnoreCase(TEXTS[12])) {
						err = val;
						continue;
					}
					// Four priority texts map to 0 through 3; an unrecognised value leaves prio as
					// it was, which is -1 unless an earlier priority child set it.
					if (key.equalsIgnoreCase(TEXTS[3])) {
						if (val.equalsIgnoreCase(TEXTS[9])) {
							prio = 0;
							continue;
						}
						if (val.equalsIgnoreCase(TEXTS[16])) {
							prio = 1;
							continue;
						}
						if (val.equalsIgnoreCase(TEXTS[4])) {
							prio = 2;
							continue;
						}
						if (val.equalsIgnoreCase(TEXTS[18]))
							prio = 3;
						continue;
					}
				}
				CabinetEntry entEntry = new CabinetEntry(id, desc, err, prio);
				ret.add(entEntry);
			} catch (Exception e) {
				LOG.error(TEXTS[15] + id + TEXTS[10] + desc + TEXTS[5] + err + TEXTS[2] + prio + TEXTS[17] + e.getMessage());
			}
		}
		ret.trimToSize();
		return ret;
	}

	@Override
	public void start() {
		// started is set before the task is launched, so a second call throws until cleanup resets
		// the flag.
		if (started) {
			throw new IllegalStateException(TEXTS[0]);
		}
		started = true;
		LOG.debug(TEXTS[1]);
		(new ScenarioTask(this)).start();
	}

	@Override
	public boolean cancel() {
		// Before start there is nothing to stop, so this just logs and reports success.
		if (!started) {
			LOG.debug(TEXTS[27]);
			return true;
		}
		stopRequested = true;
		// The connection-side scenario is interrupted only when the session has no entry under
		// this name. The request below is sent either way, and scenarioId is still 0 if the task
		// has not yet assigned it.
		if (scenarioManager.find(0, name) == null) {
			connection.interruptScenario(scenarioId);
		}
		RequestMessage msg = new RequestMessage(scenarioId, name);
		connection.sendToBTS(msg);
		return true;
	}

	/**
	 * Passes 62, 60, 42 and 27 through unchanged and turns every other code into -1; for example,
	 * 50 is reported as -1.
	 */
	void reportCode(int code) {
		switch (code) {
		case 62:
			callback.reportError(62);
			break;

		case 60:
			callback.reportError(60);
			break;

		case 42:
			callback.reportError(42);
			break;

		case 27:
			callback.reportError(27);
			break;

		default:
			callback.reportError(-1);
			break;
		}
	}

	/**
	 * Null entries are logged and skipped. A callback failure on one entry is logged with that
	 * entry's fields and does not stop the rest.
	 */
	void forwardEntries(EntriesMessage msg) {
		List<ScenarioEntry> entries = msg.getEntries();
		Iterator<ScenarioEntry> e = entries.iterator();
		while (e.hasNext()) {
			ScenarioEntry entry = e.next();
			if (entry != null) {
				try {
					callback.reportEntry(entry);
				} catch (Exception ex) {
					LOG.error(TEXTS[23] + entry.getId() + TEXTS[25] + entry.getError() + TEXTS[22] + entry.getDescription()
							+ TEXTS[24] + entry.getPriority());
				}
			} else {
				LOG.debug(TEXTS[26]);
			}
		}
	}

	/**
	 * Assigned by ScenarioTask from connection.createScenario(); it keeps the int default of 0
	 * until then.
	 */
	int scenarioId;

	ScenarioSession scenarioManager;

	/**
	 * Passed into the ResetTestRequest that opens the run.
	 */
	MessageSource target;

	public MessageSource getTarget() {
		return target;
	}

	public void setTarget(MessageSource target) {
		this.target = target;
	}

	private static final String TEXT_ALPHA;
	private static final String TEXT_BRAVO;
	private static final String TEXT_CHARLIE;
	private static final String TEXT_DELTA;
	private static final String TEXT_ECHO;
	private static final String TEXT_FOXTROT;
	private static final String TEXT_GOLF;
	private static final String TEXT_HOTEL;
	private static final String TEXT_INDIA;

	/**
	 * Indexed table of texts for the name, the description pieces, the XML tag names and the log
	 * messages.
	 */
	private static final String[] TEXTS;

	static {
		TEXT_BRAVO = decode("");
		TEXT_ALPHA = decode("");
		TEXT_FOXTROT = decode("");
		TEXT_CHARLIE = decode("");
		TEXT_ECHO = decode("");
		TEXT_GOLF = decode("");
		TEXT_HOTEL = decode("");
		TEXT_INDIA = decode("");
		TEXT_DELTA = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		String[] texts = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			texts[i] = decode(encoded[i]);
		}
		TEXTS = texts;
	}

	// Reverses the XOR scrambling of the stored texts
	private static String decode(String encoded) {
		// Each character is XORed with one of five key characters picked by its index modulo 5, so
		// indexes 0, 5 and 10 share a key. Applying it twice restores the input, and the result is
		// interned.
		char[] cs = encoded.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= i % 5 == 0 ? '\u0049' : i % 5 == 1 ? 'W' : i % 5 == 2 ? 'h' : i % 5 == 3 ? '\035' : '\177';
		}
		return (new String(cs)).intern();
	}

	public static int callCount;
}

/*
 * Tilts antenna units listed in a BTS configuration, using either a file or a list of tilt values,
 * and optionally only the units whose ids are given. execute checks the arguments and opens a
 * session when none is passed in. It then reads the configuration and hands each unit to
 * awaitTiltResult, counting the units handled and those that succeeded into a FeedbackResult. For
 * each matching unit, awaitTiltResult subscribes a TiltStateListener and starts a TiltWaitThread
 * that is given this tool, a TiltListener and the unit, then blocks until that thread ends. Both
 * listeners report back only through the shared fields waiting, succeeded and idle.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.OperationArgs;
import com.nokia.em.bts.coreasset.application.util.SessionOptions;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.message.XmlNotification;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltCallbackBase;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigureTiltSingle extends ToolBase
{
	/**
	 * Entries are looked up by position in execute, awaitTiltResult and getToolType, so reordering
	 * them changes which text each check uses. Index 0 is the tool type and index 1 is the unit
	 * type that selects which units get tilted.
	 */
	private static final String[] strings = unmask(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", ""}, 82, 41, 14, 49, 7);
	private static final String SPARE_TEXT_1 = unmask("", 82, 41, 14, 49, 7);
	private static final String SPARE_TEXT_2 = unmask("", 82, 41, 14, 49, 7);
	private static final String SPARE_TEXT_3 = unmask("", 82, 41, 14, 49, 7);
	private static final String SPARE_TEXT_4 = unmask("", 82, 41, 14, 49, 7);
	private static final String SPARE_TEXT_5 = unmask("", 82, 41, 14, 49, 7);
	private static final String SPARE_TEXT_6 = unmask("", 82, 41, 14, 49, 7);
	private static final String SPARE_TEXT_7 = unmask("", 82, 41, 14, 49, 7);

	/**
	 * listenerStrings 0 and 1 frame the completion log and 2 and 3 the error log, around the unit
	 * id and the task id. stateStrings 0 is the tag that carries a unit id, and 1 and 2 are the
	 * state tag and the state value matched in checkTiltResponse.
	 */
	private static final String[] listenerStrings = unmask(new String[] {"", "", "", ""}, 83, 45, 105, 42, 107);
	private static final String[] stateStrings = unmask(new String[] {"", "", ""}, 87, 44, 33, 26, 96);

	/** Reverses the XOR masking applied to embedded text, cycling through the given mask values. */
	static String unmask(String masked, int... mask)
	{
		// The key index restarts at 0 for every string. For example, with five mask values,
		// character 7 is XORed with mask[2].
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	/**
	 * Rewrites the passed array in place and returns that same array, unmasking each element on
	 * its own with the same mask.
	 */
	static String[] unmask(String[] masked, int... mask)
	{
		for (int i = 0; i < masked.length; i++)
			masked[i] = unmask(masked[i], mask);
		return masked;
	}

	/**
	 * A null unitIds puts no limit on units, so every unit of the matching type is tilted. A null
	 * tiltValues means file mode, where fileBytes is set instead.
	 */
	private List<Integer> unitIds = null;
	Byte[] fileBytes = null;
	private List<Float> tiltValues = null;

	/**
	 * Set per unit by awaitTiltResult and changed from the listener callbacks, which may run on
	 * other threads.
	 */
	String taskId;
	ScenarioRunner antennaScenario;
	boolean waiting;
	boolean succeeded;
	boolean idle;

	/**
	 * A completion callback only clears waiting. An error callback also clears succeeded, which
	 * makes awaitTiltResult return false for that unit.
	 */
	private final class TiltListener extends TiltCallbackBase
	{
		private final ConfigNode unit;

		private TiltListener(final ConfigNode unit) {this.unit = unit;}

		public void onTiltComplete()
		{
			ToolLog.info(listenerStrings[0] + unit.getId() + listenerStrings[1] + taskId);
			// Locks and notifies on the listener object itself, waking any thread that waits on
			// this listener.
			synchronized (this) {
				waiting = false;
				notify();
			}
		}

		public void onTiltError(final int errorCode)
		{
			ToolLog.error(listenerStrings[2] + unit.getId() + listenerStrings[3] + taskId);
			synchronized (this) {
				succeeded = false;
				waiting = false;
				notify();
			}
		}
	}

	private final class TiltStateListener implements BtsNotificationListener
	{
		private final ConfigNode unit;

		private TiltStateListener(final ConfigNode unit) {this.unit = unit;}

		public void btsNotificationReceived(final BtsMessage message)
		{
			// Only XmlNotification messages of type 10 are examined; all other notifications are
			// ignored.
			if (message instanceof XmlNotification) {
				final XmlNotification xmlNtf = (XmlNotification) message;
				if (xmlNtf.getMessageType() == 10)
					checkTiltResponse(xmlNtf);
			}
		}

		private void checkTiltResponse(final XmlNotification xmlNtf)
		{
			// The unit is marked idle only when one notification holds both tags: the id tag whose
			// value equals this unit's id, and the state tag set to the startup value. Tag names
			// and values are compared ignoring case, and only each node's first child value is
			// read. Example: for unit 4, a node with the id tag and value "4" sets tiltPossible.
			final NodeList tags = xmlNtf.getContentNodes();
			boolean tiltPossible = false;
			boolean tiltInStartup = false;
			for (int i = 0; i < tags.getLength(); i++) {
				Node node = tags.item(i);
				if (node.hasChildNodes()) {
					String key = node.getNodeName();
					String value = node.getFirstChild().getNodeValue();

					if (stateStrings[0].equalsIgnoreCase(key) && value.equalsIgnoreCase(String.valueOf(unit
							.getId())))
						tiltPossible = true;

					else if (stateStrings[1].equalsIgnoreCase(key) && stateStrings[2].equalsIgnoreCase(value))
						tiltInStartup = true;
				}
			}

			if (tiltPossible && tiltInStartup)
				synchronized (unit) {
					idle = true;
					waiting = false;
					unit.notify();
				}
		}
	}

	@Override
	protected void resetState()
	{
		// Clears only waiting and succeeded; idle, unitIds and tiltValues are left as they are.
		waiting = false;
		succeeded = false;
	}

	@Override
	public OperationResult execute(SessionOptions sessionOptions, OperationArgs operationArgs, ArgParser parser) {
		readCommonArgs(parser);
		taskId = operationArgs.getTaskId();
		String host = operationArgs.getHost();
		String username = operationArgs.getUsername();
		Map newVersionParams = getVersionParams(parser);
		FeedbackResult result = new FeedbackResult(taskId);

		try {
			// readFileBytes returns null when the option is absent, so a missing file name is not
			// an error. A file that cannot be read gives status 93.
			String fileName = parser.getValue(strings[11]);
			fileBytes = readFileBytes(fileName);
		} catch (Exception ex) {
			ToolLog.error(strings[14]);
			result.setSuccess(false);
			result.setMessage(strings[22]);
			result.setStatus(93);
			return result;
		}

		try {
			String tiltValues = parser.getValue(strings[10]);
			this.tiltValues = parseFloatList(tiltValues);
		} catch (NumberFormatException ex) {
			ToolLog.error(strings[5]);
			result.setSuccess(false);
			result.setMessage(strings[18]);
			result.setStatus(3);
			return result;
		}

		// Exactly one source is required. Giving neither or both gives status 3.
		if ((fileBytes == null) && (this.tiltValues == null)) {
			ToolLog.error(strings[6]);
			result.setSuccess(false);
			result.setMessage(strings[4]);
			result.setStatus(3);
			return result;
		}

		if ((fileBytes != null) && (this.tiltValues != null)) {
			ToolLog.error(strings[16]);
			result.setSuccess(false);
			result.setMessage(strings[21]);
			result.setStatus(3);
			return result;
		}
		try {
			String unitIdStr = parser.getValue(strings[19]);
			unitIds = parseIntList(unitIdStr);
		} catch (NumberFormatException ex) {
			ToolLog.error(strings[23]);
			result.setSuccess(false);
			result.setMessage(strings[20]);
			result.setStatus(3);
			return result;
		}

		// Example: tilt values "1.5 2.0" with two unit ids pass the check. Two values with no unit
		// ids are rejected, while a single value with no ids is applied to every unit.
		if ((this.tiltValues != null) && (unitIds != null)) {
			if (this.tiltValues.size() != unitIds.size()) {
				ToolLog.error(strings[17]);
				result.setSuccess(false);
				result.setMessage(strings[13]);
				result.setStatus(3);
				return result;
			}

		} else if ((unitIds == null) && (this.tiltValues != null) && (this.tiltValues.size() > 1)) {
			ToolLog.error(strings[3]);
			result.setSuccess(false);
			result.setMessage(strings[15]);
			result.setStatus(3);
			return result;
		}

		// Records that this call opened the session itself; the flag is passed to closeSession
		// together with the options.
		boolean logging = false;
		if (sessionOptions == null) {
			sessionOptions = openSession(taskId, host, username, newVersionParams);
			logging = true;
		}

		if (sessionOptions.isLogging()) {
			BtsConnection session = sessionOptions.getConnection();
			Configuration parsedConfig = sessionOptions.getConfig();
			// A configuration held in the session options is used first, and otherwise it is read
			// from the connection. The configuration info is set even when the result is null.
			if (parsedConfig == null) {
				parsedConfig = readConfiguration(session);
			}
			result.setConfigurationInfo(getConfigurationInfo(parsedConfig));

			if (parsedConfig == null) {
				ToolLog.error(strings[24] + taskId);
				result.setSuccess(false);
				result.setMessage(strings[12]);
				result.setStatus(96);
			} else {
				antennaScenario = new ScenarioRunner(session);
				int count = 0;
				int success = 0;

				ConfigNode unit;
				// Units are handled one after another. awaitTiltResult returns null for skipped
				// units, so count includes only the units actually tilted.
				for (Iterator units = parsedConfig.getEquipment().getUnits().iterator(); units.hasNext();) {
					unit = (ConfigNode) units.next();
					Boolean result2 = awaitTiltResult(unit, session);
					if (result2 != null) {
						count++;
						if (result2.booleanValue()) {
							success++;
						}
					}
				}

				// Any failure gives status 94. When nothing was tilted, count and success are both
				// 0 and the result is status 95. Example: 3 units tilted with 2 successes gives
				// 94.
				if (count != success) {
					result.setSuccess(false);
					result.setMessage(success + "" + count + strings[9]);
					result.setStatus(94);
				} else if (count == 0) {
					ToolLog.error(strings[2]);
					result.setSuccess(false);
					result.setMessage(strings[8]);
					result.setStatus(95);
				} else {
					result.setMessage(success + "" + count + strings[7]);
				}
			}
			closeSession(sessionOptions, logging);
		} else {
			reportConnectionFailure(result, sessionOptions);
		}

		return result;
	}

	/** Tilts one unit and waits for the outcome; null when the unit is not handled by this tool. */
	private Boolean awaitTiltResult(final ConfigNode unit, final BtsConnection session)
	{
		Boolean result = null;
		// Type matching ignores case. Units outside a given id list are skipped with null.
		if (unit.getType().equalsIgnoreCase(strings[1])) {
			if ((unitIds != null) && (!unitIds.contains(unit.getId())))
				return result;

			// Flags are reset before each unit; succeeded stays true unless the error callback
			// clears it. The state listener is subscribed before the thread starts, so
			// notifications sent during the tilt are not missed.
			waiting = true;
			succeeded = true;
			idle = false;
			final TiltStateListener tiltStateListener = new TiltStateListener(unit);
			session.subscribeNotification(tiltStateListener);
			final TiltListener listener = new TiltListener(unit);
			final Thread waitThread = new TiltWaitThread(this, listener, unit);
			waitThread.start();
			// Waits on the Thread object itself, which is notified when that thread terminates.
			// isAlive is checked in the loop because wake-ups can come early.
			synchronized (waitThread) {
				try {
					while (waitThread.isAlive())
						waitThread.wait();
				} catch (Exception ignore) {
				}
			}

			// Each unit gets its own listener, which is removed here once the thread has ended.
			session.unsubscribeNotification(tiltStateListener);
			result = Boolean.valueOf(succeeded);
		}
		return result;
	}

	/**
	 * Returns null in file mode. With ids given, it returns the value at the same position as the
	 * unit's id; otherwise it returns the first value. Example: ids [3,7] with values [1.5,2.0]
	 * give 2.0 for unit 7.
	 */
	Float tiltValueFor(ConfigNode unit) {
		if (tiltValues == null)
			return null;
		if (unitIds != null) {
			for (int i = 0; i < unitIds.size(); i++) {
				if (unit.getId() == unitIds.get(i).intValue())
					return tiltValues.get(i);
			}
		}
		return tiltValues.get(0);
	}

	/**
	 * Returns null when the option is absent, so execute can tell a missing list apart from a
	 * given one. A bad token throws NumberFormatException, which execute turns into status 3.
	 */
	private List<Float> parseFloatList(String list) throws NumberFormatException {
		List result = null;
		if (list != null) {
			result = new ArrayList();
			StringTokenizer st = new StringTokenizer(list,
					"");

			while (st.hasMoreTokens()) {
				result.add(Float.valueOf(st.nextToken()));
			}
		}

		return result;
	}

	private List<Integer> parseIntList(String list) throws NumberFormatException {
		List result = null;
		if (list != null) {
			result = new ArrayList();
			StringTokenizer st = new StringTokenizer(list,
					"");

			while (st.hasMoreTokens()) {
				result.add(Integer.valueOf(st.nextToken()));
			}
		}

		return result;
	}

	/**
	 * Sizes the buffer from File.length, reads it with one read call, then boxes each byte. A null
	 * name gives null.
	 */
	private Byte[] readFileBytes(String fileName) throws Exception
	{
		Byte[] result = null;
		if (fileName != null) {
			File file = new File(fileName);
			int size = (int) file.length();
			byte[] bytes = new byte[size];
			FileInputStream is = new FileInputStream(file);

			is.read(bytes);
			is.close();

			result = new Byte[size];
			for (int i = 0; i < size; i++) {
				result[i] = Byte.valueOf(bytes[i]);
			}
		}
		return result;
	}

	@Override
	protected String getToolType()
	{
		return strings[0];
	}
}

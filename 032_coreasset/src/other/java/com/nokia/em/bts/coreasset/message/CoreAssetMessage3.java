/*
 * Builds a message holding gain, offset, timing, state and count values, either passed in directly
 * or parsed from the child elements of a DOM node whose element names come from the decoded tags
 * table. The parsing constructor walks the node's top-level children. A state element sets active
 * and can stop the walk. Two kinds of group element have their own children read into fields, and
 * both groups use parseElement for gain, start time and end time. Both constructors read and
 * update static state in CoreAssetMessage and BTSFactory, so the order in which messages are built
 * changes how later ones behave.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message holding attribute values read from an XML element.
 */
public class CoreAssetMessage3 extends BaseMessage {
	/**
	 * Constructor taking the attribute values directly.
	 * 
	 * @param msgType
	 * 
	 */
	public CoreAssetMessage3(int msgType, float gain, float offset,
			boolean enabled, boolean active, long startTime, long endTime,
			long interval, long period, long timeout) {
		super(msgType);
		this.gain = gain;
		this.offset = offset;
		this.enabled = enabled;
		this.active = active;
		this.startTime = startTime;
		this.endTime = endTime;
		this.interval = interval;
		this.period = period;
		this.timeout = timeout;

		// Once returnFlag is non-zero, each message built this way flips the shared
		// BTSFactory.enabled flag, which in turn decides whether the parsing constructor
		// increments returnFlag.
		if (CoreAssetMessage.returnFlag != 0) {
			BTSFactory.enabled = !BTSFactory.enabled;
		}
	}

	/**
	 * Constructor parsing the attribute values from the child elements of
	 * the given node. Parsing stops at an inactive state element.
	 * 
	 * @param msgType
	 * @param XML
	 * 
	 */
	public CoreAssetMessage3(int msgType, final Node XML) throws Exception {
		super(msgType);

		// Only direct children are scanned here; deeper elements are reached only through the two
		// group branches below.
		final NodeList fieldsList = XML.getChildNodes();
		// Holds the name of the child being parsed so the catch blocks can put it in the log text.
		String node = "";

		for (int j = 0; j < fieldsList.getLength(); j++) {
			if ((fieldsList.item(j).getNodeName()
					.equals(tags[3]))
					|| fieldsList.item(j).getNodeName()
							.equals(tags[5])) {
				try {
					// Boolean.valueOf gives true only for the text "true", ignoring case, so any
					// other text leaves active false; a missing text child throws, and the
					// exception propagates out of the constructor.
					active = Boolean.valueOf(fieldsList.item(j)
							.getFirstChild().getNodeValue().trim());

					// An active state skips the group checks for this child and moves on to the
					// next one.
					if (isActive()) {
						continue;
					}
					// An inactive state ends the whole scan while returnFlag is zero; otherwise
					// the loop falls through and keeps going.
					if (CoreAssetMessage.returnFlag == 0) {
						break;
					}
				} catch (Exception e) {
					throw e;
				}
			}

			if (fieldsList.item(j).getNodeName().equals(tags[11])) {

				final NodeList fieldsList2 = fieldsList.item(j)
						.getChildNodes();

				for (int i = 0; i < fieldsList2.getLength(); i++) {
					// Each child is parsed in its own try, so a bad value is logged and skipped
					// while the rest of the group is still read; the affected field keeps its -1
					// or false default.
					try {
						final Node node2 = fieldsList2.item(i);
						node = node2.getNodeName();

						// Gain, start time and end time are read first by the shared helper; a
						// parse failure there skips the remaining checks for this child.
						parseElement(node2, node);

						if (node.equals(tags[17])) {
							enabled = Boolean.valueOf(
									node2.getFirstChild().getNodeValue().trim())
									.booleanValue();
						}

						if (node.equals(tags[8])) {
							offset = Float.parseFloat(
									node2.getFirstChild()
											.getNodeValue().trim());
						}

						if (node.equals(tags[7])) {
							interval = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());
						}

						if (node.equals(tags[18])) {
							period = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());
						}

						if (node.equals(tags[20])) {
							timeout = Long.parseLong(node2.getFirstChild()
									.getNodeValue().trim());
						}
					} catch (final Exception e) {
						log.error(tags[9]
								+ node + tags[21] + e.getMessage()
								+ tags[13]);
					}
				}
			}
			if (fieldsList.item(j).getNodeName().equals(tags[12])) {
				final NodeList fieldsList3 = fieldsList.item(j).getChildNodes();

				// Same per-child pattern as the first group, filling locked, ratio, count and
				// index.
				for (int i = 0; i < fieldsList3.getLength(); i++) {
					try {
						final Node node3 = fieldsList3.item(i);
						node = node3.getNodeName();

						parseElement(node3, node);

						if (node.equals(tags[10])) {
							locked = Boolean.valueOf(node3.getFirstChild()
									.getNodeValue().trim()).booleanValue();
						}

						if (node.equals(tags[19])) {
							ratio = Float.parseFloat(node3.getFirstChild()
									.getNodeValue().trim());
						}

						if (node.equals(tags[16])) {
							count = Integer.parseInt(node3.getFirstChild()
									.getNodeValue().trim());
						}

						if (node.equals(tags[6])) {
							index = Integer.parseInt(node3.getFirstChild()
									.getNodeValue().trim());
						}
					} catch (final Exception e) {
						log.error(tags[15]
								+ node + tags[4] + e.getMessage()
								+ tags[14]);
					}
				}
			}
		}

		// Counts parsed messages in the shared returnFlag only while BTSFactory.enabled is set; a
		// non-zero count changes how later parses treat an inactive state and makes the other
		// constructor toggle the flag.
		if (BTSFactory.enabled)
			CoreAssetMessage.returnFlag = CoreAssetMessage.returnFlag + 1;
	}

	/**
	 * Get attribute values
	 * 
	 */
	public float getGain() {
		return gain;
	}

	public float getOffset() {
		return offset;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isActive() {
		return active;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getInterval() {
		return interval;
	}

	public long getPeriod() {
		return period;
	}

	public long getTimeout() {
		return timeout;
	}

	public boolean isLocked() {
		return locked;
	}

	public float getRatio() {
		return ratio;
	}

	public int getCount() {
		return count;
	}

	public int getIndex() {
		return index;
	}

	public float getScale() {
		return scale;
	}

	public boolean isFlag() {
		return flag;
	}

	public long getBaseTime() {
		return baseTime;
	}

	public long getCycle() {
		return cycle;
	}

	public float getLevel() {
		return level;
	}

	public long getDeadline() {
		return deadline;
	}

	public long getLimit() {
		return limit;
	}

	/**
	 * Reads the gain, start time or end time value from the given element.
	 * 
	 * @param node2
	 * @param nodeName
	 */
	private void parseElement(final Node node2, final String nodeName) {

		// Each match returns early, so a name sets at most one field, and unmatched names leave
		// every field unchanged. Parse errors are not caught here and reach the caller's catch
		// block.
		if (nodeName.equals(tags[2])) {
			gain = Float.parseFloat(node2.getFirstChild().getNodeValue()
					.trim());
			return;
		}

		if (nodeName.equals(tags[0])) {
			startTime = Long.parseLong(node2.getFirstChild().getNodeValue()
					.trim());
			return;
		}

		if (nodeName.equals(tags[1])) {
			endTime = Long.parseLong(node2.getFirstChild().getNodeValue()
					.trim());
		}
	}

	/**
	 * Numeric fields start at -1 and booleans at false, so a value whose element never appears
	 * keeps that default.
	 */
	private float gain = -1;
	private float offset = -1;
	private boolean enabled;
	private boolean active;
	private long startTime = -1;
	private long endTime = -1;
	private long interval = -1;
	private long period = -1;
	private long timeout = -1;
	private float ratio = -1;
	private boolean locked;
	private int count = -1;
	private int index = -1;
	private float scale = -1;
	private boolean flag;
	private long baseTime = -1;
	private long cycle = -1;
	private float level = -1;
	private long deadline = -1;
	private long limit = -1;

	/**
	 * Decoded static strings.
	 * 
	 */
	private static final String firstText;
	private static final String secondText;
	private static final String thirdText;
	private static final String fourthText;
	private static final String fifthText;
	private static final String sixthText;
	private static final String seventhText;
	private static final String eighthText;
	private static final String ninthText;
	private static final String tenthText;
	private static final String eleventhText;
	private static final String twelfthText;
	private static final String thirteenthText;
	private static final String fourteenthText;
	private static final String fifteenthText;
	private static final String sixteenthText;

	static {
		seventhText = decode("");
		sixteenthText = decode("");
		fourthText = decode("");
		fifthText = decode("");
		firstText = decode("");
		thirdText = decode("");
		thirteenthText = decode("");
		tenthText = decode("");
		eighthText = decode("");
		fifteenthText = decode("");
		eleventhText = decode("");
		fourteenthText = decode("");
		twelfthText = decode("");
		ninthText = decode("");
		sixthText = decode("");
		secondText = decode("");

		// tags is assigned only after every entry is filled, and the static block completes before
		// any constructor can read it.
		final String[] cs = new String[22];
		cs[0] = decode("");
		cs[1] = decode("");
		cs[2] = decode("");
		cs[3] = decode("");
		cs[4] = decode("");
		cs[5] = decode("");
		cs[6] = decode("");
		cs[7] = decode("");
		cs[8] = decode("");
		cs[9] = decode("");
		cs[10] = decode("");
		cs[11] = decode("");
		cs[12] = decode("");
		cs[13] = decode("");
		cs[14] = decode("");
		cs[15] = decode("");
		cs[16] = decode("");
		cs[17] = decode("");
		cs[18] = decode("");
		cs[19] = decode("");
		cs[20] = decode("");
		cs[21] = decode("");
		tags = cs;
	}

	/**
	 * Reverses the XOR encoding of an embedded string. The first character
	 * is always processed.
	 * 
	 */
	private static String decode(final String s) {
		final char ac[] = s.toCharArray();
		int l = 0;

		do {
			final int key;
			// The key cycles through five values by position; for example, index 7 gives 7 % 5 = 2
			// and so uses the third key. XOR with the same key restores the character, so the same
			// loop both encodes and decodes.
			switch (l % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 61;
				break;
			}
			ac[l] = (char) (ac[l] ^ key);

			l++;
		} while (l < ac.length);

		// Interning makes equal decoded strings share one instance.
		return new String(ac).intern();
	}

	/**
	 * This instance field is set after super() returns and before the constructor body runs, so it
	 * is ready inside the parsing loops; getClass() names the logger after the runtime class.
	 */
	private Logger log = Logger.getLogger(getClass());

	/**
	 * Element names and log texts used while parsing.
	 * 
	 */
	private static final String[] tags;


}

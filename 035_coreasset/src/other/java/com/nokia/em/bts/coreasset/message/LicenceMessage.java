/*
 * Builds a licence message from an XML DOM node by walking its children once. A type element sets
 * an integer code, each entry element becomes a LicenceEntry whose validity and attribute children
 * are parsed by parseValidity and parseAttributes, and any other non-text node aborts
 * construction. Element names, matched values and log texts come from a static table of strings
 * decoded once at class load, which also supplies the pattern for a shared date format. Field
 * parse failures inside an entry are logged and skipped rather than thrown, so an entry may come
 * back with fields unset.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAttributes;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceValidity;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;

/**
 * Represents the licence message, built from its XML node.
 */
public class LicenceMessage extends MasterMessage{

	/**
	 * Per-instance logger named after the runtime class, so subclasses log under their own name.
	 */
	private Logger logger = Logger.getLogger(this.getClass());

	/**
	 * represents the type of the message
	 */
	private int type;

	/**
	 * list of LicenceEntry objects
	 */
	private List entries;

	/**
	 * Shared by every instance; its pattern is strings[38], so it can only be built after the
	 * table is assigned.
	 */
	private static final SimpleDateFormat dateFormat;

	/**
	 * Table of 39 decoded constants; every element name, matched value and log text in this class
	 * is read from it by index.
	 */
	private static final String[] strings;

	static {
		String[] strs = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
		// Assigned before the date format is built because that constructor reads strings[38].
		strings = strs;
		dateFormat = new SimpleDateFormat(strings[38]);
	}

	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(String str) {
		// Each character is XORed with a key chosen by its index modulo 5; since XOR is its own
		// inverse, applying the same cycle twice returns the input. For example, index 7 gives 7 %
		// 5 = 2 and so key 82.
		char[] chs = str.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 101;
					break;
			}
			chs[i] = (char) (chs[i] ^ key);
		}
		// Interning returns the canonical instance, so equal constants share one object.
		return new String(chs).intern();
	}

	public LicenceMessage(int messageid, Node msgNode) throws Exception {
		super(messageid);
		// attributes of the message node itself
		parseAttributes(FileTypeChecker.getNodeList(msgNode));
		// Created before the loop so entries are kept in document order.
		entries = new ArrayList();
		// Stays -1 when no type element is present or its value matches none of the four strings;
		// with several type elements the last recognised one wins.
		type = -1;
		NodeList messagenodes = msgNode.getChildNodes();
		for (int i = 0; i < messagenodes.getLength(); i++) {
			Node node = messagenodes.item(i);
			if (node.getNodeName().compareTo(strings[4]) == 0 && node.getFirstChild() != null) {
				String nodeValue = node.getFirstChild().getNodeValue().trim();
				if (nodeValue.compareTo(strings[3]) == 0) {
					type = 36;
				} else if (nodeValue.compareTo(strings[6]) == 0) {
					type = 77;
				} else if (nodeValue.compareTo(strings[0]) == 0) {
					type = 78;
				} else if (nodeValue.compareTo(strings[5]) == 0) {
					type = 83;
				}
				continue;
			}
			if (node.getNodeName().compareTo(strings[8]) == 0) {
				// Children other than the validity and attribute elements are ignored, so an entry
				// lacking either keeps that field unset.
				LicenceEntry licenceEntry = new LicenceEntry();
				NodeList contents = node.getChildNodes();
				for (int j = 0; j < contents.getLength(); j++) {
					Node contentNode = contents.item(j);
					if (contentNode.getNodeName().compareTo(strings[2]) == 0) {
						LicenceValidity licenceValidity = parseValidity(contentNode.getChildNodes());
						licenceEntry.setValidity(licenceValidity);
					} else if (contentNode.getNodeName().compareTo(strings[7]) == 0) {
						LicenceAttributes licenceAttr = parseAttributes(contentNode.getChildNodes());
						licenceEntry.setAttributes(licenceAttr);
					}
				}
				entries.add(licenceEntry);
				continue;
			}
			// only whitespace text may appear between the known elements
			if (node.getNodeType() != Node.TEXT_NODE) {
				// Any text node passes whatever it contains; elements, comments and other node
				// types outside the known names throw here and construction fails.
				throw new InstantiationException(strings[1]);
			}
		}
	}

	public final int getType() {
		return type;
	}

	public final LicenceEntry[] getEntries() {
		// Returns a fresh array each call, so callers changing it do not alter the stored list.
		return (LicenceEntry[]) entries.toArray(new LicenceEntry[0]);
	}

	private LicenceValidity parseValidity(NodeList licInfoNodes) {
		LicenceValidity validity = new LicenceValidity();
		for (int i = 0; i < licInfoNodes.getLength(); i++) {
			try {
				Node licInfoNode = licInfoNodes.item(i);
				// Empty elements are skipped, leaving that field at the LicenceValidity default.
				if (licInfoNode.getFirstChild() == null)
					continue;
				String nodeName = licInfoNode.getNodeName();
				String licInfoNodeValue;
				// dates are read from the first 14 characters of the value
				if (nodeName.compareTo(strings[32]) == 0) {
					licInfoNodeValue = licInfoNode.getFirstChild().getNodeValue().trim();
					validity.setLabel(licInfoNodeValue);
				} else if (nodeName.compareTo(strings[36]) == 0) {
					licInfoNodeValue = licInfoNode.getFirstChild().getNodeValue().trim();
					// Only the first 14 characters are parsed; a shorter value throws
					// StringIndexOutOfBoundsException, which the general catch logs while the loop
					// moves on.
					validity.setStartDate(dateFormat.parse(licInfoNodeValue.substring(0, 14)));
				} else if (nodeName.compareTo(strings[35]) == 0) {
					licInfoNodeValue = licInfoNode.getFirstChild().getNodeValue().trim();
					validity.setEndDate(dateFormat.parse(licInfoNodeValue.substring(0, 14)));
				} else if (nodeName.compareTo(strings[31]) == 0) {
					// Unlike the other branches, the issue date checks for a null value, as when
					// the first child is an element rather than text.
					licInfoNodeValue = licInfoNode.getFirstChild().getNodeValue();
					if (licInfoNodeValue == null)
						continue;
					licInfoNodeValue = licInfoNodeValue.trim();
					validity.setIssueDate(dateFormat.parse(licInfoNodeValue.substring(0, 14)));
				} else if (nodeName.compareTo(strings[33]) == 0) {
					// A non-numeric value throws NumberFormatException, caught and logged by the
					// general handler below.
					validity.setDuration(Integer.parseInt(licInfoNode.getFirstChild().getNodeValue().trim()));
				} else if (nodeName.compareTo(strings[30]) == 0) {
					validity.setCount(Integer.parseInt(licInfoNode.getFirstChild().getNodeValue().trim()));
				}
			} catch (ParseException pe) {
				// Failures are caught per child, so one bad field does not stop the rest of the
				// validity from being read.
				logger.error(strings[34], pe);
			} catch (Exception e) {
				logger.error(strings[37], e);
			}
		}
		return validity;
	}

	private LicenceAttributes parseAttributes(NodeList attributes) {
		LicenceAttributes licence = new LicenceAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			try {
				Node node = attributes.item(i);
				// Childless nodes, including the whitespace text between elements, are only logged
				// at debug level.
				if (!node.hasChildNodes()) {
					logger.debug((new StringBuilder(strings[12])).append(node.getNodeName()).append(strings[9]).toString());
					continue;
				}
				String nodeName = node.getNodeName();
				// Only the first child's text is used, trimmed before numeric parsing.
				String nodeValue = node.getFirstChild().getNodeValue().trim();
				if (nodeName.compareTo(strings[19]) == 0) {
					licence.setId(Long.parseLong(nodeValue));
				} else if (nodeName.compareTo(strings[18]) == 0) {
					licence.setName(nodeValue);
				} else if (nodeName.compareTo(strings[20]) == 0) {
					licence.setLevel(parseLevel(nodeValue));
				} else if (nodeName.compareTo(strings[17]) == 0) {
					licence.setLimit(Long.parseLong(nodeValue));
				} else if (nodeName.compareTo(strings[14]) == 0) {
					licence.setCapacity(Long.parseLong(nodeValue));
				} else if (nodeName.compareTo(strings[10]) == 0) {
					licence.setCount(Long.parseLong(nodeValue));
				} else if (nodeName.equals(strings[15])) {
					licence.setStatus(parseStatus(nodeValue));
				} else {
					// Unrecognised names are logged as errors but do not stop the loop.
					logger.error((new StringBuilder(strings[16])).append(nodeName).append(strings[13]).toString());
				}
			} catch (Exception e) {
				// Number format errors from the Long fields land here, leaving that field unset.
				logger.error(strings[11], e);
			}
		}
		return licence;
	}

	private int parseLevel(String levelString) {
		// Matching ignores case; a value matching none of the three strings yields -1.
		int level = -1;
		if (levelString.equalsIgnoreCase(strings[22])) {
			level = 1;
			return level;
		}
		if (levelString.equalsIgnoreCase(strings[23])) {
			level = 2;
			return level;
		}
		if (levelString.equalsIgnoreCase(strings[21])) {
			level = 3;
		}
		return level;
	}

	private int parseStatus(String statusString) {
		// Matching is case-sensitive, unlike parseLevel; each match returns at once with a code
		// from 1 to 4.
		int status = -1;
		if (statusString.equals(strings[28])) {
			status = 1;
			return status;
		}
		if (statusString.equals(strings[24])) {
			status = 2;
			return status;
		}
		if (statusString.equals(strings[27])) {
			status = 3;
			return status;
		}
		if (statusString.equals(strings[25])) {
			status = 4;
			return status;
		}
		// Reached only when no string matched, so the -1 result is logged as an error.
		logger.error((new StringBuilder(strings[29])).append(statusString).append(strings[26]).toString());
		return status;
	}
}

/*
 * Turns an XML DOM node into a message that carries a list of tech log file entries and a list of
 * threshold samples. The constructor reads the header through NodeTools, then walks the root's
 * direct children and picks a parser by comparing each child's name with entries of a static
 * string table. One kind of child yields a detailed or partial TechLogFile, another yields Sample
 * objects, and a third yields a TechLogFile built from a single status value. Each child is parsed
 * in its own try block, so a bad child is logged and skipped while later children are still read.
 * The table is filled once in the static initializer, before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.Sample;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile.TechLogFileStatus;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.NodeTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogFilesMessage2 extends BaseMessage {

	/**
	 * Children whose name matches none of the three table entries, including whitespace text
	 * nodes, fall through every check and are ignored without logging.
	 */
	public TechLogFilesMessage2(int id, Node aRoot) throws Exception {
		super(id);
		setHeader(NodeTools.readHeader(aRoot));
		NodeList childNodes2 = aRoot.getChildNodes();
		for (int i = 0; i < childNodes2.getLength(); i++) {
			Node child = childNodes2.item(i);
			if (lookupTable[11].equals(child.getNodeName())) {
				try {
					String name = null;
					String location = null;
					TechLogFileStatus status = null;
					String directory = null;
					String maximumSize = null;
					NodeList testlogfileList = child.getChildNodes();
					for (int j = 0; j < testlogfileList.getLength(); j++) {
						Node node = testlogfileList.item(j);
						// Empty elements and text nodes have no children, so they are skipped here
						// and never reach getFirstChild, which would otherwise return null.
						if (node.hasChildNodes()) {
							if (lookupTable[2].equals(node
									.getNodeName()))
								name = node.getFirstChild()
										.getNodeValue().trim();
							else if (lookupTable[8].equals(node
									.getNodeName())) {
								String value = node.getFirstChild()
										.getNodeValue().trim();
								// Status text is matched ignoring case. An unrecognised value is
								// logged and leaves status null, which later sends this entry to
								// the error branch.
								if (lookupTable[17]
										.equalsIgnoreCase(value))
									status = TechLogFileStatus.ACTIVE;
								else if (lookupTable[0]
										.equalsIgnoreCase(value))
									status = TechLogFileStatus.INACTIVE;
								else
									logger.error(
											lookupTable[26] + value);
							} else if (lookupTable[22]
									.equals(node.getNodeName()))
								location = node.getFirstChild()
										.getNodeValue();
							else if (lookupTable[5].equals(node
									.getNodeName()))
								directory = node.getFirstChild()
										.getNodeValue();
							else if (lookupTable[7].equals(node
									.getNodeName()))
								maximumSize = node.getFirstChild()
										.getNodeValue();
							else
								logger.error(lookupTable[14]
										+ node.getNodeName());
						}
					}
					// The richest match wins. For example, with name and status set but no
					// location, the second branch builds a two-argument TechLogFile and drops any
					// directory or maximumSize that was read.
					if ((name != null) && (status != null)
							&& (location != null)) {
						logger.trace(lookupTable[31] + name
								+ lookupTable[34] + status
								+ lookupTable[24] + location
								+ lookupTable[36] + directory
								+ lookupTable[3] + maximumSize);
						this.techLogFiles.add(new TechLogFile(lookupTable[18],
								status, location, directory,
								maximumSize));
					} else if ((name != null)
							&& (status != null)) {
						logger.trace(lookupTable[15] + name
								+ lookupTable[32] + status);
						this.techLogFiles.add(new TechLogFile(name,
								status));
					} else if ((name == null)
							&& (status != null)) {
						logger.trace(lookupTable[1] + status);
						this.techLogFiles.add(new TechLogFile(lookupTable[37], status));
					} else {
						logger.error(lookupTable[20] + name
								+ lookupTable[27] + status);
					}
				} catch (Exception ex) {
					logger.error(lookupTable[12], ex);
				}
				// Continue stops the same child from also being tested against the later names.
				continue;
			}
			if (lookupTable[13].equals(child.getNodeName())) {
				try {
					NodeList sampleRootList = child.getChildNodes();
					for (int j = 0; j < sampleRootList.getLength(); j++) {
						Node sample = sampleRootList.item(j);
						if (lookupTable[6].equals(sample.getNodeName())) {
							String eventId = null;
							// If the threshold element is absent, the sample keeps 0.0.
							double threshold = 0.0;
							NodeList sampleChildren = sample
									.getChildNodes();
							for (int k = 0; k < sampleChildren.getLength(); k++) {
								Node reportChild = sampleChildren.item(k);
								if (!reportChild.hasChildNodes())
									continue;
								if (lookupTable[10].equals(reportChild
										.getNodeName())) {
									eventId = reportChild.getFirstChild()
											.getNodeValue().trim();
								} else if (lookupTable[35]
										.equals(reportChild.getNodeName())) {
									// Double.valueOf throws NumberFormatException on text that is
									// not a number. The try spans the whole sample loop, so
									// samples already added stay and the remaining samples of this
									// child are abandoned.
									threshold = Double
											.valueOf(reportChild
													.getFirstChild()
													.getNodeValue().trim());
								} else {
									logger.error(lookupTable[33]
											+ reportChild.getNodeName());
								}
							}
							// A sample without an event id is dropped without logging.
							if (eventId != null) {
								logger.trace(lookupTable[30] + eventId
										+ lookupTable[23] + threshold);
								thresholds.add(new Sample(eventId,
										threshold));
							}
						}
					}
				} catch (Exception ex) {
					logger.error(lookupTable[21], ex);
				}
				continue;
			}
			if (lookupTable[25].equals(child.getNodeName())) {
				try {
					// An unrecognised value keeps NOTFOUND, and the entry is still added below
					// with that status.
					TechLogFileStatus fileStatus = TechLogFileStatus.NOTFOUND;
					// An element with no text gives a null first child, and the resulting
					// NullPointerException is caught and logged below.
					String foundValue = child.getFirstChild()
							.getNodeValue().trim();
					if (lookupTable[4]
							.equalsIgnoreCase(foundValue)) {
						fileStatus = TechLogFileStatus.ACTIVE;
					} else if (lookupTable[9]
							.equalsIgnoreCase(foundValue)) {
						fileStatus = TechLogFileStatus.INACTIVE;
					} else {
						logger.error(lookupTable[38] +foundValue);
					}
					if (fileStatus != null) {
						logger.trace(lookupTable[29] + fileStatus);
						this.techLogFiles.add(new TechLogFile(lookupTable[16], fileStatus));
					} else {
						logger.error(lookupTable[19]);
					}
				} catch (Exception ex) {
					logger.error(lookupTable[28], ex);
				}
			}
		}
	}

	public List<TechLogFile> getTechLogFiles() {
		return this.techLogFiles;
	}

	public List<Sample> getThresholds() {
		return this.thresholds;
	}

	// Reverses the XOR encoding applied to the stored string constants
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its index mod 5. Index 7 gives 7 % 5 = 2
		// and so key 83. Applying the same keys twice restores the input, and intern lets equal
		// results share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 107;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		decodedText1 = decode("");
		decodedText2 = decode("");
		decodedText3 = decode("");
		decodedText4 = decode("");
		decodedText5 = decode("");
		decodedText6 = decode("");
		decodedText7 = decode("");
		decodedText8 = decode("");
		decodedText9 = decode("");
		decodedText10 = decode("");
		decodedText11 = decode("");
		decodedText12 = decode("");
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		// Table positions follow the encoded array's order, so lookupTable[i] comes from
		// encoded[i]. The final field is assigned only once, after the loop finishes.
		String[] table = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			table[i] = decode(encoded[i]);
		}
		lookupTable = table;
	}

	/**
	 * Field initializers run after super(id) but before the constructor body, so both lists exist
	 * before parsing adds to them. The getters return these lists themselves.
	 */
	private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();
	private List<Sample> thresholds = new ArrayList<Sample>();
	/**
	 * getClass gives the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger = Logger.getLogger(getClass());
	private static final String[] lookupTable;
	private static final String decodedText1;
	private static final String decodedText4;
	private static final String decodedText10;
	private static final String decodedText11;
	private static final String decodedText9;
	private static final String decodedText6;
	private static final String decodedText7;
	private static final String decodedText8;
	private static final String decodedText2;
	private static final String decodedText5;
	private static final String decodedText3;
	private static final String decodedText12;
}

/*
 * Builds a message from an XML node by scanning its direct children and sorting them, by element
 * name matched against a static string table, into state entries and metric entries. There are
 * three kinds of child: a log entry with its own sub-elements, a metrics container holding metric
 * elements, and a standalone state element. Each child is parsed inside its own try block, so a
 * bad child is logged and skipped and later siblings are still read. The two lists are filled only
 * in the constructor and exposed afterwards through the getters.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.ConfigFlags;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileMetric;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.ArchiveTypes;

/**
 * Extracts the techlog activation and deactivation state of the different logs
 * on the BTS. It also contains the techlog metric values.
 */
public class TechLogFilesMessage2 extends BaseMessage {

	/** The techlog list. */
	private List<ConfigFlags> techLogs = new ArrayList<ConfigFlags>();
	/** The techlog metric values. */
	private List<TechLogFileMetric> values = new ArrayList<TechLogFileMetric>();
	/** The logger. */
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Instantiates a new tech log message.
	 *
	 * @param transId
	 *            the trans id
	 * @param node
	 *            the message node
	 * @throws Exception
	 *             if the message node cannot be read
	 */
	public TechLogFilesMessage2(int transId, Node node) throws Exception {

		super(transId);

		// The content is set from the whole node before the children are walked, so it does not
		// depend on whether any child parses.
		setContent(ArchiveTypes.parse(node));

		NodeList nodeList = node.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node element = nodeList.item(i);
			if (TechLogFilesMessage2.messageStrings[18].equals(element.getNodeName())) {
				try {
					String nameAttribute = null;
					ConfigFlags.State stateAttribute = null;
					String zipFileAttribute = null;
					String detailedLevelAttribute = null;
					String archiveTypeAttribute = null;

					NodeList children = element.getChildNodes();

					for (int j = 0; j < children.getLength(); j++) {
						Node child = children.item(j);
						try {
							// Sub-elements with no text child are skipped, so their field stays
							// null; this null then decides which entry kind is built below.
							if (child.hasChildNodes()) {
								if (TechLogFilesMessage2.messageStrings[4].equals(child.getNodeName())) {
									nameAttribute = child.getFirstChild().getNodeValue().trim();
								} else if (TechLogFilesMessage2.messageStrings[16].equals(child.getNodeName())) {
									String state = child.getFirstChild().getNodeValue().trim();
									// State text is matched case-insensitively against two table
									// entries. Any other text is logged, and the state stays null.
									if (TechLogFilesMessage2.messageStrings[0].equalsIgnoreCase(state))
										stateAttribute = ConfigFlags.State.ACTIVE;
									else if (TechLogFilesMessage2.messageStrings[13].equalsIgnoreCase(state))
										stateAttribute = ConfigFlags.State.INACTIVE;
									else
										logger.error(TechLogFilesMessage2.messageStrings[32] + state);
								} else if (TechLogFilesMessage2.messageStrings[24].equals(child.getNodeName())) {
									zipFileAttribute = child.getFirstChild().getNodeValue();
								} else if (TechLogFilesMessage2.messageStrings[35].equals(child.getNodeName())) {
									detailedLevelAttribute = child.getFirstChild().getNodeValue();
								} else if (TechLogFilesMessage2.messageStrings[30].equals(child.getNodeName())) {
									archiveTypeAttribute = child.getFirstChild().getNodeValue();
								} else {
									logger.error(TechLogFilesMessage2.messageStrings[28] + child.getNodeName());
								}

							}
						} catch (Exception e) {
							// Rethrowing hands any failure to the catch at the end of this entry,
							// so one bad sub-element drops the whole entry.
							throw e;
						}
					}

					// The branches are tried in order. With name, state and zip present, a full
					// entry is built. With only a state, a fixed-name entry is built. With name
					// and state but no zip, a two-field entry is built. A missing state always
					// ends in the error branch.
					if (nameAttribute != null && stateAttribute != null && zipFileAttribute != null) {
						try {
							logger.trace(TechLogFilesMessage2.messageStrings[2] + nameAttribute +
									TechLogFilesMessage2.messageStrings[7] + stateAttribute +
									TechLogFilesMessage2.messageStrings[20] + zipFileAttribute +
									TechLogFilesMessage2.messageStrings[33] + detailedLevelAttribute +
									TechLogFilesMessage2.messageStrings[25] + archiveTypeAttribute);
							techLogs.add(new ConfigFlags(
									TechLogFilesMessage2.messageStrings[5], stateAttribute, zipFileAttribute,
									detailedLevelAttribute, archiveTypeAttribute));
						} catch (Exception e) {
							throw e;
						}
					} else if (nameAttribute == null && stateAttribute != null) {
						try {
							logger.trace(TechLogFilesMessage2.messageStrings[34] + stateAttribute);
							techLogs.add(
									new ConfigFlags(TechLogFilesMessage2.messageStrings[21], stateAttribute));
						} catch (Exception e) {
							throw e;
						}
					} else if (nameAttribute != null && stateAttribute != null) {
						try {
							logger.trace(TechLogFilesMessage2.messageStrings[3] +
									nameAttribute + TechLogFilesMessage2.messageStrings[11] + stateAttribute);
							techLogs.add(new ConfigFlags(nameAttribute, stateAttribute));
						} catch (Exception e) {
							throw e;
						}
					} else {
						try {
							logger.error(TechLogFilesMessage2.messageStrings[22] +
									nameAttribute + TechLogFilesMessage2.messageStrings[8] + stateAttribute);
						} catch (Exception e) {
							throw e;
						}
					}

				} catch (Exception e) {
					// Failures in one entry are logged here and the outer loop moves on to the
					// next sibling.
					logger.error(TechLogFilesMessage2.messageStrings[1], e);
				}
			} else if (TechLogFilesMessage2.messageStrings[29].equals(element.getNodeName())) {
				try {
					NodeList children = element.getChildNodes();

					for (int j = 0; j < children.getLength(); j++) {
						Node child = children.item(j);
						if (TechLogFilesMessage2.messageStrings[38].equals(child.getNodeName())) {
							String nameAttribute = null;
							// A metric with a name but no value sub-element is stored with 0.0.
							double value = 0.00;
							NodeList metricChildren = child.getChildNodes();

							for (int k = 0; k < metricChildren.getLength(); k++) {
								Node metricNode = metricChildren.item(k);
								try {
									if (metricNode.hasChildNodes()) {
										if (TechLogFilesMessage2.messageStrings[23].equals(metricNode.getNodeName())) {
											nameAttribute = metricNode.getFirstChild().getNodeValue().trim();
										} else if (TechLogFilesMessage2.messageStrings[9]
												.equals(metricNode.getNodeName())) {
											// Non-numeric text makes Double.valueOf throw
											// NumberFormatException. This is rethrown out of the
											// metric loop, so the remaining metrics in this
											// container are dropped, while those already added
											// stay in the list.
											value = Double.valueOf(metricNode.getFirstChild().getNodeValue().trim());
										} else {
											logger.error(TechLogFilesMessage2.messageStrings[17]
													+ metricNode.getNodeName());
										}
									}
								} catch (Exception e) {
									throw e;
								}
							}

							// Metrics without a name are silently discarded.
							if (nameAttribute != null) {
								try {
									logger.trace(TechLogFilesMessage2.messageStrings[27] + nameAttribute +
											TechLogFilesMessage2.messageStrings[12] + value);
									values.add(new TechLogFileMetric(nameAttribute, value));
								} catch (Exception e) {
									throw e;
								}
							}

						}

					}
				} catch (Exception e) {
					logger.error(TechLogFilesMessage2.messageStrings[31], e);
				}
			} else if (TechLogFilesMessage2.messageStrings[37].equals(element.getNodeName())) {
				try {
					// Starts as NOTFOUND, so an unrecognised state text still yields an entry,
					// with NOTFOUND as its state.
					ConfigFlags.State status = ConfigFlags.State.NOTFOUND;
					// An element with no child makes getFirstChild return null. The resulting
					// NullPointerException is logged at the catch below.
					String state = element.getFirstChild().getNodeValue().trim();
					if (TechLogFilesMessage2.messageStrings[10].equalsIgnoreCase(state))
						status = ConfigFlags.State.ACTIVE;
					else if (TechLogFilesMessage2.messageStrings[6].equalsIgnoreCase(state))
						status = ConfigFlags.State.INACTIVE;
					else
						logger.error(TechLogFilesMessage2.messageStrings[19] + state);
					try {
						if (status != null) {
							logger.trace(TechLogFilesMessage2.messageStrings[26] + status);
							techLogs.add(new ConfigFlags(TechLogFilesMessage2.messageStrings[15],
									status));
						} else {
							logger.error(TechLogFilesMessage2.messageStrings[14]);
						}
					} catch (Exception e) {
						throw e;
					}
				} catch (Exception e) {
					logger.error(TechLogFilesMessage2.messageStrings[36], e);
				}

			}
		}
	}

	/**
	 * Gets the techlog states.
	 *
	 * @return the techlog states
	 */
	public List<ConfigFlags> getTechLogs() {
		// Returns the live list, not a copy, so callers see and can change the message's own
		// state.
		return techLogs;
	}

	/**
	 * Gets the techlog metric values.
	 *
	 * @return the techlog metric values
	 */
	public List<TechLogFileMetric> getValues() {
		// Also the live list; it is empty when no metrics container was present.
		return values;
	}

	/**
	 * Filled once at class initialisation. All lookups in the constructor use fixed indices into
	 * these 39 entries.
	 */
	private static final String[] messageStrings;

	static {
		// Each string is stored XOR-encoded with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[39];
		for (int block = 0; block < encoded.length; block++) {
			char[] value = encoded[block].toCharArray();
			int keyLocation = 0;
			do {
				int key;
				// The key cycles over five values by character position. For example, position 7
				// gives 7 % 5 = 2, so key 89 is used, and position 10 restarts at key 10.
				switch (keyLocation % 5) {
					case 0:
						key = 10;
						break;
					case 1:
						key = 18;
						break;
					case 2:
						key = 89;
						break;
					case 3:
						key = 38;
						break;
					default:
						key = 98;
						break;
				}
				// XOR is its own inverse, so applying the same key sequence a second time would
				// give back the stored characters.
				value[keyLocation] = (char) (value[keyLocation] ^ key);
				keyLocation++;
			} while (keyLocation < value.length);
			// Interning makes equal strings share one instance. The constructor still compares
			// with equals, so this does not affect matching.
			decoded[block] = new String(value).intern();
		}
		// The array is assigned only after every entry is filled.
		messageStrings = decoded;
	}

}

/*
 * Parses the BTS reply to an extended logging mode status request into two lists: logging
 * categories with their status, and tech log files with id and size. The constructor walks the
 * top-level children once and handles three kinds of node. LoggingCategory elements give
 * categories. LogFiles elements give files. A bare _status element gives the AaSyslog category,
 * and any other node is ignored. Each node is parsed inside its own try block, so a malformed node
 * is logged and skipped while the rest of the reply is still read. The two getters only expose the
 * lists filled during construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory.Status;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTS informs the EM of the status of Logging Category upon EXTENDED LOGGING MODE STATUS REQUEST
 */
public class ExtendedLoggingModeStatusResponse extends BTSInboundMessage {

	/**
	 * Constructor for ExtendedLoggingModeStatusResponse.
	 * The message content is parsed during the creation.
	 * @param intSeqNbr sequencenumber of the message
	 * @param BTSNode root node of the message
	 * @throws Exception 
	 */
	public ExtendedLoggingModeStatusResponse(int intSeqNbr, Node BTSNode) throws Exception {
		super(intSeqNbr);

		// The raw XML is stored before parsing, so it stays available even when parts of the
		// content fail to parse.
		setCodedMessage(Tools.xmlToString(BTSNode));

		NodeList nodeList = BTSNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			
			/* Parse logging category node */
			if (node.getNodeName().equals(LOGGING_CATEGORY_NODENAME)) {
				// A failure here drops only this LoggingCategory element; later siblings are still
				// parsed.
				try {

					String category = null;
					String messageRange = null;
					Status status = null;

					NodeList valueList = node.getChildNodes();
					for (int j = 0; j < valueList.getLength(); j++) {

						Node n = valueList.item(j);

						if (n.hasChildNodes()) {

							if (n.getNodeName().equals(CATEGORY_NODENAME)) {
								category = n.getFirstChild().getNodeValue().trim();
							} else if (n.getNodeName().equals(STATUS_NODENAME)) {
								String value = n.getFirstChild().getNodeValue().trim();
								if (STATUS_ACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
									status = Status.ACTIVE;
								} else if (STATUS_INACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
									status = Status.INACTIVE;
								} else {
									myLogger.error("Unrecognized logging category status " + value);
								}
							} else if (n.getNodeName().equals(MSG_ID_FILTER_NODENAME)) {
								// The filter text is kept exactly as received, without trimming.
								messageRange = n.getFirstChild().getNodeValue();
							}
							else {
								myLogger.error("Unrecognized logging category element " + n.getNodeName());
							}
						}
					}
					// The order of checks matters. All three values present always produces an
					// entry named "AaTracelog", whatever the _category text says. For example,
					// category X, status active and filter F give LoggingCategory("AaTracelog",
					// ACTIVE, F). Category plus status gives an entry under the received name.
					// Status alone gives "AaSyslog".
					if (category != null && status != null && messageRange != null) {
						/* Parse AaTracelog category */
						myLogger.trace("Successfully received category " + category + " with status " + status + " and range " + messageRange);
						myCategories.add(new LoggingCategory("AaTracelog", status, messageRange));
						
					} else if (category != null && status != null) {
						
						/* Parse other categories except Syslog */
						myLogger.trace("Got logging category " + category + " with status " + status);
						myCategories.add(new LoggingCategory(category, status));
						
					} else if (category == null && status != null) {
						
						/* Parse AaSyslog category */
						myLogger.trace("Got Aasyslog status " + status);
						myCategories.add(new LoggingCategory("AaSyslog", status));
						
					} else {
						// This is reached when the status is missing or unrecognized; no entry is
						// added.
						myLogger.error("Invalid logging category " + category + " with status " + status);
					}

				} catch (Exception e) {
					myLogger.error("Cannot parse logging category, continuing on next one.", e);
				}

			/* Parse log file node */
			} else if (node.getNodeName().equals(LOG_FILES_NODENAME)) {
				// One try block covers the whole LogFiles element. A bad _size value, for example,
				// drops that file and every later file in the same block, but keeps the earlier
				// ones.
				try {

					NodeList children = node.getChildNodes();
					for (int j = 0; j < children.getLength(); j++) {

						Node child = children.item(j);
						if (child.getNodeName().equals(LOG_FILE_NODENAME)) {

							String fileId = null;
							// When there is no _size element the file is recorded with size 0.
							double size = 0;

							NodeList valueList = child.getChildNodes();
							for (int k = 0; k < valueList.getLength(); k++) {

								Node n = valueList.item(k);

								if (n.hasChildNodes()) {
									if (n.getNodeName().equals(FILE_ID_NODENAME)) {
										fileId = n.getFirstChild().getNodeValue().trim();
									} else if (n.getNodeName().equals(SIZE_NODENAME)) {
										size = Double.valueOf(n.getFirstChild().getNodeValue().trim());
									} else {
										myLogger.error("Unrecognized log file element " + n.getNodeName());
									}
								}
							}
							// Files without a _fileId are skipped silently.
							if (fileId != null) {
								myLogger.trace("Got log file " + fileId + " with size " + size);
								myLogFiles.add(new LogFile(fileId, size));
							}
						}

					}

				} catch (Exception e) {
					myLogger.error("Cannot parse log file, continuing on next one.", e);
				}
				
			/* Parse Aasyslog status node */
			} else if (node.getNodeName().equals(STATUS_NODENAME)) {
				try {
					// Status starts as NOTFOUND, so an unrecognized value is logged but still
					// added to the list as an AaSyslog entry with NOTFOUND status.
					Status status = Status.NOTFOUND;
					// An empty _status element has no first child. The resulting exception is
					// caught below, and nothing is added.
					String value = node.getFirstChild().getNodeValue().trim();
					if (STATUS_ACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
						status = Status.ACTIVE;
					} else if (STATUS_INACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
						status = Status.INACTIVE;
					} else {
						myLogger.error("Unrecognized logging category status " + value);
					}
					
					if (status != null) {

						/* Parse AaSyslog category */
						myLogger.trace("Got Aasyslog status " + status);
						myCategories.add(new LoggingCategory("AaSyslog", status));
						
					} else {
						myLogger.error("Invalid status is null");
					}


				} catch (Exception e) {
					myLogger.error("Cannot parse status, continuing on next one.", e);
				}
			
			}
		}
	}

	/**
	 * Get received list of logging categories with name, status and filter
	 * 
	 * @return logging categories
	 */
	public List<LoggingCategory> getLoggingCategories() {

		// Returns the live internal list, in document order.
		return myCategories;
	}
	

	
	/**
	 * Get received list of log files with id and size
	 * 
	 * @return received list of log files
	 */
	public List<LogFile> getLogFiles() {

		return myLogFiles;
	}	

	private List<LoggingCategory> myCategories = new ArrayList<LoggingCategory>();
	
	private static final String LOGGING_CATEGORY_NODENAME 	= "LoggingCategory";
	private static final String CATEGORY_NODENAME 			= "_category";
	private static final String STATUS_NODENAME 			= "_status";
	private static final String MSG_ID_FILTER_NODENAME		= "_msgIdFilter";
	
	/**
	 * These status values are matched case-insensitively.
	 */
	private static final String STATUS_ACTIVE_NODEVALUE 	= "active";
	private static final String STATUS_INACTIVE_NODEVALUE 	= "inactive";
	
	private List<LogFile> myLogFiles 				= new ArrayList<LogFile>();
	
	private static final String LOG_FILES_NODENAME 	= "LogFiles";
	private static final String LOG_FILE_NODENAME 	= "LogFile";
	private static final String FILE_ID_NODENAME 	= "_fileId";
	private static final String SIZE_NODENAME		= "_size";

	/**
	 * Field initializers run after super() returns and before the constructor body, so the logger
	 * is ready while parsing.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());

}

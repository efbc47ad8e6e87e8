/*
 * Turns an inbound XML status message into two lists, one of logging categories and one of log
 * files, which callers read through the getters. The constructor first stores the serialized XML
 * as the coded message, then walks the direct children of the message node and hands each known
 * element to its own parser. A LoggingCategory element is read into a LoggingCategory and kept
 * only if it passes the checks for its category. A LogFiles element adds one LogFile per usable
 * LogFile child, and a bare _status element records an AaSyslog category. Field initializers run
 * after super() and before the rest of the constructor body, so both lists and the logger exist
 * before parsing starts.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtendedLoggingModeStatusResponse extends BTSInboundMessage {

	public ExtendedLoggingModeStatusResponse(int seqNbr, Node msgnode)
			throws Exception {

		super(seqNbr);

		setCodedMessage(Tools.xmlToString(msgnode));
		NodeList nodeList = msgnode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NodeList valueList = node.getChildNodes();

			// Children with other names, such as whitespace text nodes between elements, match no
			// branch and are ignored.
			if (LOGGING_CATEGORY_NODENAME
					.equals(node.getNodeName())) {
				processLoggingCategoryNode(valueList);
			} else if (LOG_FILES_NODENAME.equals(node.getNodeName())) {
				processLogFilesNode(valueList);
			} else if (STATUS_NODENAME.equals(node.getNodeName())) {
				processStatusNode(node);
			}
		}

	}

    /**
     * Keeps the category only if its name matches one of three names, ignoring case, and the
     * fields that category needs are present. AaTracelog also needs a message id filter, so
     * "aatracelog" with a status but no _msgIdFilter is logged as invalid and dropped. A null
     * category name fails every equalsIgnoreCase test and ends in the error branch.
     */
    private void processLoggingCategoryNode(NodeList nodes) {
    	LoggingCategory loggingCategory = extractLoggingCategoryNode(nodes);
	
			if ("TtiTracelog".equalsIgnoreCase(loggingCategory.getCategory()) &&
					loggingCategory.getStatus() != null) {
				myLogger.info("Successfully received category " + loggingCategory.getCategory() +
								" with status " + loggingCategory.getStatus());
				myCategories.add(loggingCategory);
				
			} else if ("AaTracelog".equalsIgnoreCase(loggingCategory.getCategory()) &&
					loggingCategory.getStatus() != null && loggingCategory.getMessageIdFilter() != null) {
					myLogger.info("Successfully received category " + loggingCategory.getCategory() +
									" with status " + loggingCategory.getStatus() +
									" range " + loggingCategory.getMessageIdFilter() +
									" heavy load filter " + loggingCategory.getHeavyLoadFilter() +
									" and time window size " + loggingCategory.getTimeWindowSize());
					myCategories.add(loggingCategory);

			} else if ("AaSyslog".equalsIgnoreCase(loggingCategory.getCategory()) && 
					loggingCategory.getStatus() != null) {
				myLogger.info("Got Aasyslog status " + loggingCategory.getStatus());
				myCategories.add(loggingCategory);
		
			} else {
			    	myLogger.error("Invalid logging category " + loggingCategory.getCategory() +
			    			" with status " + loggingCategory.getStatus());
		    }
	}

    /**
     * Status starts as NOTFOUND, so an unrecognized value such as "unknown" is still added as an
     * AaSyslog category with NOTFOUND. The _status element must have a child node, otherwise
     * getFirstChild returns null and the exception ends the constructor.
     */
    private void processStatusNode(Node node) {
    	LoggingCategory.Status status = LoggingCategory.Status.NOTFOUND;
		String value = node.getFirstChild().getNodeValue().trim();
		if (STATUS_ACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
			status = LoggingCategory.Status.ACTIVE;
		} else if (STATUS_INACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
			status = LoggingCategory.Status.INACTIVE;
		} else {
		   	myLogger.error("Unrecognized logging category status " + value);
		}
		if (status != null) {
				myLogger.info("Got Aasyslog status " + status);
				myCategories.add(new LoggingCategory("AaSyslog", status));
		
		} else { 
			myLogger.error("Invalid status is null");
		}
	}
    
	/**
	 * Only LogFile children are read, and inside them only elements that have content. A file is
	 * added only when _fileId was found; a missing _size leaves the size at 0, so
	 * <LogFile><_fileId>a</_fileId></LogFile> gives LogFile("a", 0.0). A non-numeric _size makes
	 * Double.valueOf throw, and nothing here catches it.
	 */
	private void processLogFilesNode(NodeList nodes) {
		for (int j = 0; j < nodes.getLength(); j++) {
			Node child = nodes.item(j);
			if (LOG_FILE_NODENAME
					.equals(child.getNodeName())) {
				String fileId = null;
				double size = 0;
				NodeList logFileValueList = child.getChildNodes();
				for (int k = 0; k < logFileValueList.getLength(); k++) {
					Node n = logFileValueList.item(k);
					if (n.hasChildNodes()) {
						if (FILE_ID_NODENAME.equals(n.getNodeName())) {
							fileId = n.getFirstChild().getNodeValue().trim();
						} else if (SIZE_NODENAME.equals(n.getNodeName())) {
							size = Double.valueOf(n.getFirstChild().getNodeValue().trim());
						} else {
							myLogger.error("Unrecognized log file element " + n.getNodeName());
						}
					}
				}
				if (fileId != null) {
					myLogger.info("Got log file " + fileId + " with size " + size);
					myLogFiles.add(new LogFile(fileId, size));
				}
			}
		}
	}

	/**
	 * Fills a new LoggingCategory from child elements, skipping empty ones. Category and status
	 * text are trimmed, but the filter and window size values are stored exactly as received. If
	 * an element name repeats, the later value overwrites the earlier one.
	 */
	private LoggingCategory extractLoggingCategoryNode(NodeList nodes) {
		LoggingCategory loggingCategory = new LoggingCategory();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.hasChildNodes()) {
				if (CATEGORY_NODENAME.equals(n.getNodeName())) {
					loggingCategory.setCategory(n.getFirstChild().getNodeValue().trim());
				} else if (STATUS_NODENAME.equals(n.getNodeName())) {
					String value = n.getFirstChild().getNodeValue().trim();
					setLoggingCategoryStatus(loggingCategory, value);
				} else if (MSG_ID_FILTER_NODENAME.equals(n.getNodeName())) {
					loggingCategory.setMessageIdFilter(n.getFirstChild().getNodeValue());
				} else if (HEAVY_LOAD_FILTER_NODENAME.equals(n.getNodeName())) {
					loggingCategory.setHeavyLoadFilter(n.getFirstChild().getNodeValue());
				} else if (TIME_WINDOW_SIZE_NODENAME.equals(n.getNodeName())) {
					loggingCategory.setTimeWindowSize(n.getFirstChild().getNodeValue());
				} else {
					myLogger.error("Unrecognized logging category element " + n.getNodeName());
				}
			}
		}
		return loggingCategory;
	}

	/**
	 * Matches "active" or "inactive" ignoring case, so "ACTIVE" gives ACTIVE. Any other value is
	 * logged and the status is left as it was.
	 */
	private void setLoggingCategoryStatus(LoggingCategory loggingCategory, String value) {
		if (STATUS_ACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
			loggingCategory.setStatus(LoggingCategory.Status.ACTIVE);
		} else if (STATUS_INACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
			loggingCategory.setStatus(LoggingCategory.Status.INACTIVE);
		} else {
		   	myLogger.error("Unrecognized logging category status " + value);
		}

	}
	
	/**
	 * Returns the internal list itself, in document order, so changes a caller makes to it show up
	 * here.
	 */
	public List<LoggingCategory> getLoggingCategories() {
		return myCategories;
	}
	
	public List<LogFile> getLogFiles() {
		return myLogFiles;
	}

	private List<LoggingCategory> myCategories = new ArrayList<LoggingCategory>();
	private static final String LOGGING_CATEGORY_NODENAME = "LoggingCategory";
	private static final String CATEGORY_NODENAME = "_category";
	private static final String STATUS_NODENAME = "_status";
	private static final String MSG_ID_FILTER_NODENAME = "_msgIdFilter";
	private static final String HEAVY_LOAD_FILTER_NODENAME = "_msgIdHeavyLoadFilter";
	private static final String TIME_WINDOW_SIZE_NODENAME = "_windowSize";
	private static final String STATUS_ACTIVE_NODEVALUE = "active";
	private static final String STATUS_INACTIVE_NODEVALUE = "inactive";

	private List<LogFile> myLogFiles = new ArrayList<LogFile>();
	private static final String LOG_FILES_NODENAME = "LogFiles";
	private static final String LOG_FILE_NODENAME = "LogFile";
	private static final String FILE_ID_NODENAME = "_fileId";
	private static final String SIZE_NODENAME = "_size";

	private Logger myLogger = Logger.getLogger(getClass());
}

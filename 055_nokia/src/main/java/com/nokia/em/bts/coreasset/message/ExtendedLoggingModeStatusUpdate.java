/*
 * Collects the log files listed in an inbound XML update message. The constructor stores the
 * serialized XML, then reads the _fileId and _size of each LogFile under each LogFiles child, and
 * getLogFiles returns the result.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFile;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtendedLoggingModeStatusUpdate extends BTSInboundMessage {

	public ExtendedLoggingModeStatusUpdate(int seqNbr, Node msgnode)
	throws Exception {

		super(seqNbr);

		setCodedMessage(Tools.xmlToString(msgnode));
		NodeList nodeList = msgnode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			
			if (node.getNodeName().equals(LOG_FILES_NODENAME)) {
				// The catch covers the whole LogFiles element, so an exception skips the remaining
				// LogFile entries of that element, while files already added stay in the list.
				try {
					NodeList children = node.getChildNodes();

					for (int j = 0; j < children.getLength(); j++) {
						Node child = children.item(j);

						if (child.getNodeName().equals(LOG_FILE_NODENAME)) {
							String fileId = null;
							double size = 0;

							NodeList valueList = child.getChildNodes();

							for (int k = 0; k < valueList.getLength(); k++) {
								Node n = valueList.item(k);
								if (n.hasChildNodes()) {
									if (n.getNodeName().equals(FILE_ID_NODENAME)) {
										fileId = n.getFirstChild().getNodeValue().trim();
									} else if (n.getNodeName().equals(SIZE_NODENAME)) {
										// A non-numeric size throws NumberFormatException, which
										// the catch below handles.
										size = Double.valueOf(n.getFirstChild().getNodeValue().trim());
									} else {
										myLogger.error("Unrecognized log file element " + n.getNodeName());
									}
								}
							}
							// A LogFile without a non-empty _fileId is skipped, and a missing
							// _size leaves the size at 0.
							if (fileId != null) {
								myLogger.trace("Got log file " + fileId + " with size " + size);
								myLogFiles.add(new LogFile(fileId, size));
							}
						}
					}
				}
				catch(Exception e) {
					myLogger.error("Cannot parse log file, continuing on next one.", e);
				}
			}
		}
	}

	/**
	 * Returns the internal list itself rather than a copy.
	 */
	public List<LogFile> getLogFiles() {
		return this.myLogFiles;
	}


	private List<LogFile> myLogFiles = new ArrayList<LogFile>();
	private static final String LOG_FILES_NODENAME = "LogFiles";
	private static final String LOG_FILE_NODENAME = "LogFile";
	private static final String FILE_ID_NODENAME = "_fileId";
	private static final String SIZE_NODENAME = "_size";



	private Logger myLogger = Logger.getLogger(getClass());
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFile;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTS informs the EM of available techlog files. List of some general tech files is sent to EM in this message when one techlog file will be produced. 
 * This message doesn't contain all the techlog files that have been saved.
 */
public class ExtendedLoggingModeStatusUpdate extends BTSInboundMessage {

	/**
	 * Constructor for ExtendedLoggingModeStatusUpdate.
	 * The message content is parsed during the creation.
	 * @param intSeqNbr sequencenumber of the message
	 * @param BTSNode root node of the message
	 * @throws Exception 
	 */
	public ExtendedLoggingModeStatusUpdate(int intSeqNbr, Node BTSNode) throws Exception {
		super(intSeqNbr);
		setCodedMessage(Tools.xmlToString(BTSNode));
		
		NodeList nodeList = BTSNode.getChildNodes();
		// Only LogFiles elements are read; other top-level children are ignored.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			
			/* Parse log file node */
			if (node.getNodeName().equals(LOG_FILES_NODENAME)) {
				try {

					NodeList children = node.getChildNodes();
					// An exception on one file leaves the rest of this list unread, while files
					// added before it are kept.
					for (int j = 0; j < children.getLength(); j++) {

						Node child = children.item(j);
						if (child.getNodeName().equals(LOG_FILE_NODENAME)) {

							String fileId = null;
							// The size defaults to 0 when no size element is present; text that is
							// not a number throws.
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
							// Entries without a file id are skipped.
							if (fileId != null) {
								myLogger.trace("Got log file " + fileId + " with size " + size);
								myLogFiles.add(new LogFile(fileId, size));
							}
						}

					}

				} catch (Exception e) {
					myLogger.error("Cannot parse log file, continuing on next one.", e);
				}
			}
		}
	}		
	
	/**
	 * Get received list of log files with id and size
	 * 
	 * @return received list of log files
	 */
	public List<LogFile> getLogFiles() {

		// The internal list is returned directly.
		return myLogFiles;
	}

	private List<LogFile> myLogFiles 				= new ArrayList<LogFile>();
	
	private static final String LOG_FILES_NODENAME 	= "LogFiles";
	private static final String LOG_FILE_NODENAME 	= "LogFile";
	private static final String FILE_ID_NODENAME 	= "_fileId";
	private static final String SIZE_NODENAME		= "_size";

	private Logger myLogger = Logger.getLogger(this.getClass());

}

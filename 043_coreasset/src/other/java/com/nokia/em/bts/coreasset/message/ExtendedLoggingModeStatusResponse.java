/*
 * Parses a logging-mode status response from an XML node into a list of logging categories and a
 * list of log files, and keeps the serialized node as the coded message. The constructor makes one
 * pass over the node's direct children and dispatches on element name. A LoggingCategory element
 * is built by extractLoggingCategoryNode and then filtered by processLoggingCategoryNode. A
 * LogFiles element yields LogFile entries. A bare _status element is recorded as an AaSyslog
 * category. Both lists fill in document order and are handed out directly by the getters.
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

/**
 * This class represents the Logging Mode Status Response message that is sent by the BTS in
 * response to Logging Mode Status Request message.
 */
public class ExtendedLoggingModeStatusResponse extends BTSInboundMessage {

  /**
   * Children with any other name, including whitespace text nodes, are ignored. Any exception
   * raised while parsing aborts construction, so a caller never receives a half-filled message.
   */
  public ExtendedLoggingModeStatusResponse(final int seqNbr, final Node msgnode) throws Exception {
    super(seqNbr);
    setCodedMessage(Tools.xmlToString(msgnode));

    final NodeList childs = msgnode.getChildNodes();

    for (int i = 0; i < childs.getLength(); i++) {
      final Node node = childs.item(i);
      final NodeList leaves = node.getChildNodes();
      if (LOGGING_CATEGORY_NODENAME.equals(node.getNodeName())) {
        processLoggingCategoryNode(leaves);
      } else if (LOG_FILES_NODENAME.equals(node.getNodeName())) {
        processLogFilesNode(leaves);
      } else if (STATUS_NODENAME.equals(node.getNodeName())) {
        processStatusNode(node);
      }
    }
  }

  private void processLoggingCategoryNode(final NodeList leaves) {
    final LoggingCategory loggingCategory = extractLoggingCategoryNode(leaves);
    // Category names match case-insensitively. A category with a null status (no _status child, or
    // an unrecognized value) or an unknown or missing name falls to the error branch and is
    // dropped. For example, _category "aatracelog" with _status "ACTIVE" is kept.
    if ("TtiTracelog".equalsIgnoreCase(loggingCategory.getCategory()) && loggingCategory.getStatus() != null) {
      myLogger.info("Successfully received category " + loggingCategory.getCategory() + " with status " + loggingCategory.getStatus());
      myCategories.add(loggingCategory);
    } else if ("AaTracelog".equalsIgnoreCase(loggingCategory.getCategory()) && loggingCategory.getStatus() != null) {
      myLogger.info("Successfully received category " + loggingCategory.getCategory() + " with status " +
          loggingCategory.getStatus() + " range " + loggingCategory.getMessageIdFilter() + " heavy load filter " +
          loggingCategory.getHeavyLoadFilter() + " and time window size " + loggingCategory.getTimeWindowSize());
      myCategories.add(loggingCategory);
    } else if ("AaSyslog".equalsIgnoreCase(loggingCategory.getCategory()) && loggingCategory.getStatus() != null) {
      myLogger.info("Got Aasyslog status " + loggingCategory.getStatus());
      myCategories.add(loggingCategory);
    } else {
      myLogger.error("Invalid logging category " + loggingCategory.getCategory() + " with status " + loggingCategory.getStatus());
    }
  }

  /**
   * A direct _status child carries no category name, so it is always stored as AaSyslog. The
   * status starts as NOTFOUND, so an unrecognized value is logged and still added with NOTFOUND.
   */
  private void processStatusNode(final Node node) {

    LoggingCategory.Status status = LoggingCategory.Status.NOTFOUND;

    // An empty _status element has no first child, so getFirstChild() returns null and this line
    // throws NullPointerException.
    final String value = node.getFirstChild().getNodeValue().trim();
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
   * Each LogFile child becomes one LogFile. If _size is missing its size is 0.0, and if _fileId is
   * missing the entry is skipped. For example, <LogFile><_fileId>a</_fileId></LogFile> adds
   * LogFile("a", 0.0).
   */
  private void processLogFilesNode(final NodeList leaves) {

    for (int j = 0; j < leaves.getLength(); j++) {
      final Node child = leaves.item(j);
      if (LOG_FILE_NODENAME.equals(child.getNodeName())) {
        String fileId = null;
        double size = 0.0;
        final NodeList logFileValueList = child.getChildNodes();
        for (int k = 0; k < logFileValueList.getLength(); k++) {
          final Node n = logFileValueList.item(k);
          // Empty elements are skipped here, which keeps getFirstChild() below from returning
          // null.
          if (n.hasChildNodes()) {
            if (FILE_ID_NODENAME.equals(n.getNodeName())) {
              fileId = n.getFirstChild().getNodeValue().trim();
            } else if (SIZE_NODENAME.equals(n.getNodeName())) {
              // A _size value that is not numeric makes Double.valueOf throw
              // NumberFormatException, which aborts the constructor.
              size = Double.valueOf(n.getFirstChild().getNodeValue().trim());
            } else {
              myLogger.error("Unrecognized log file element " + n.getNodeName());
            }
          }
        }
        if(fileId!=null){
          myLogger.info("Got log file "+fileId+" with size "+size);
          myLogFiles.add(new LogFile(fileId, size));
        }

      }
    }
  }

  /**
   * Fills one LoggingCategory from the child elements. Only _category and _status are trimmed. The
   * filter and window-size strings are stored as found. A repeated element overwrites the earlier
   * value.
   */
  private LoggingCategory extractLoggingCategoryNode(final NodeList leaves) {
    final LoggingCategory loggingCategory = new LoggingCategory();
    for (int i = 0; i < leaves.getLength(); i++) {
      final Node n = leaves.item(i);
      if (n.hasChildNodes()) {
        if (CATEGORY_NODENAME.equals(n.getNodeName())) {
          loggingCategory.setCategory(n.getFirstChild().getNodeValue().trim());
        } else if (STATUS_NODENAME.equals(n.getNodeName())) {
          final String value = n.getFirstChild().getNodeValue().trim();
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
   * Matching ignores case. An unrecognized value leaves the status as it was, and the caller then
   * judges the category by that status.
   */
  private void setLoggingCategoryStatus(final LoggingCategory loggingCategory, final String value) {
    if (STATUS_ACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
      loggingCategory.setStatus(LoggingCategory.Status.ACTIVE);
    } else if (STATUS_INACTIVE_NODEVALUE.equalsIgnoreCase(value)) {
      loggingCategory.setStatus(LoggingCategory.Status.INACTIVE);
    } else {
      myLogger.error("Unrecognized logging category status " + value);
    }
  }

  /**
   * Returns the internal list itself, not a copy.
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

/*
 * Parses a reply that lists logging categories, each with a result cause, and keeps the raw XML as
 * the coded message. Each child of the reply is read for a _category text and a _cause text. The
 * cause is mapped through a fixed table to a numeric code, and the pair is stored both in a list
 * of LoggingCategory objects and in a name-to-code map. hasFailureCause and isAllFailureCause then
 * compare the map codes against 36, the code for successful.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtendedLoggingModeResponse extends BTSInboundMessage {

    public ExtendedLoggingModeResponse(int seqNbr, Node node) throws Exception {
        super(seqNbr);
        myLogger = Logger.getLogger(getClass());

        setCodedMessage(Tools.xmlToString(node));

        NodeList categoryList = node.getChildNodes();

        // A failure while reading one category is logged and parsing moves on to the next child;
        // pairs already stored are kept.
        for (int i = 0; i < categoryList.getLength(); i++) {
            try {
                String category = null;

                Node categoryNode = categoryList.item(i);
                NodeList valueList = categoryNode.getChildNodes();

                for (int j = 0; j < valueList.getLength(); j++) {
                    Node n = valueList.item(j);
                    // The cause is reset for every child node, so a pair is recorded only on the
                    // step that reads _cause after _category has been seen; a _cause placed before
                    // _category in a block is never stored.
                    myLogCategoryCause = -1;
                    if (n.hasChildNodes()) {
                        if (n.getNodeName().equals(CATEGORY_NODENAME)) {
                            category = n.getFirstChild().getNodeValue().trim();
                        } else if (n.getNodeName().equals(CAUSE_NODENAME)) {
                            myLogCategoryCause = getCauseNode(n);
                        } else {
                            myLogger.error("Unrecognized logging category element " + n.getNodeName());
                        }
                    }

                    // For example, <_category>AaSyslog</_category><_cause>successful</_cause>
                    // stores AaSyslog with 36. A repeated category name overwrites its map code
                    // but adds a second list entry.
                    if (category != null && myLogCategoryCause != -1) {
                        myLogger.trace("Successfully received category " + category + " with cause " + myLogCategoryCause);
                        myLogCategoryMap.put(category, myLogCategoryCause);
                        myCategories.add(new LoggingCategory(category, myLogCategoryCause));
                    }
                }
            } catch (Exception e) {
                myLogger.error("Cannot parse logging category, continuing on next one.", e);
            }
        }
    }

    public List <LoggingCategory> getLoggingCategories() {
        return myCategories;
    }

    /**
     * Returns true when no category was parsed, or when any stored code differs from 36.
     */
    public boolean hasFailureCause() {
        boolean flag = false;
        if (myCategories.isEmpty()) {
            return true;
        }

        Set <String> categories = myLogCategoryMap.keySet();
        for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
            String category = (String) iterator.next();
            int cause = myLogCategoryMap.get(category);
            // 36 is the "successful" cause
            if (cause != 36) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Returns true when no category was parsed or no stored code equals 36; a single successful
     * category makes it false.
     */
    public boolean isAllFailureCause() {
        boolean flag = true;
        if (myCategories.isEmpty()) {
            return true;
        }

        Set <String> categories = myLogCategoryMap.keySet();
        for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
            String category = (String) iterator.next();
            int cause = myLogCategoryMap.get(category);
            if (cause == 36) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    private List <LoggingCategory> myCategories = new ArrayList <LoggingCategory>();
    private final static String CATEGORY_NODENAME = "_category";

    private final static String CAUSE_NODENAME = "_cause";
    private final static String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
    private final static String CAUSE_FAILED_NODEVALUE = "failed";
    private final static String CAUSE_FILENOTDELETED_NODEVALUE = "filesNotDeleted";
    private final static String CAUSE_REJECTEDBYCCS_NODEVALUE = "rejectedByCCS";

    private int myLogCategoryCause;
    private Logger myLogger;

    private Map <String, Integer> myLogCategoryMap = new HashMap <String, Integer>();

    /**
     * Cause text not in the table makes get return null, and unboxing that null throws, so the
     * per-category catch logs the error and skips to the next category.
     */
    private int getCauseNode(Node n) {
        String nodeValue = n.getFirstChild().getNodeValue().trim();
        return myNodeValueMap.get(nodeValue);
    }

    /**
     * Fixed text-to-code table: successful 36, failed 37, filesNotDeleted 122, rejectedByCCS 123.
     * Lookups must match the text exactly, including case.
     */
    private static Map <String, Integer> createNodeValueMap() {
        Map <String, Integer> result = new HashMap <String, Integer>();

        result.put(CAUSE_SUCCESSFUL_NODEVALUE, 36);
        result.put(CAUSE_FAILED_NODEVALUE, 37);
        result.put(CAUSE_FILENOTDELETED_NODEVALUE, 122);
        result.put(CAUSE_REJECTEDBYCCS_NODEVALUE, 123);

        return Collections.unmodifiableMap(result);
    }

    private static final Map <String, Integer> myNodeValueMap = createNodeValueMap();
}

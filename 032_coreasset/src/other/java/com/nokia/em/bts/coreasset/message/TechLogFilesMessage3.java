/*
 * Parses a DOM node into a list of TechLogFile entries held by this message. The constructor first
 * passes the node's extracted content to the base class. It then walks three levels of children:
 * outer nodes matching xmlTags[4], list nodes inside them matching xmlTags[2], and item nodes
 * inside each list, whose text supplies a value and a size. Each list node that has a value yields
 * one entry, and getTechLogFiles exposes the collected list. Node names and log texts come from
 * xmlTags, which the static block fills once through decode.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.MessageBase;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class TechLogFilesMessage3 extends MessageBase {

    /**
     * Reads the details of all the technical log files listed in the given node.
     * @param technology is the value passed on to the base message
     * @param xErsDOM is the XML node to read the technical log file details from
     */
    public TechLogFilesMessage3(int technology,Node xErsDOM) throws Exception{
        super(technology);
        // Instance field initializers for techLogFiles and logger run right after
        // super(technology) returns, so both are ready here even though they are declared further
        // down.
        setContent(XmlTool.extractContent(xErsDOM));
        NodeList techLogfileDetailsNodeList = xErsDOM.getChildNodes();
        for (int techLogfileDetailsNodeIdx = 0; techLogfileDetailsNodeIdx < techLogfileDetailsNodeList.getLength(); techLogfileDetailsNodeIdx++) {
            Node techLogfileDetailsNode = techLogfileDetailsNodeList.item(techLogfileDetailsNodeIdx);
            // A failure anywhere under a matching node is caught at the end of this block and
            // logged. That node's remaining lists are then skipped, entries already added stay,
            // and the loop moves on to the next outer node.
            if (techLogfileDetailsNode.getNodeName().equals(xmlTags[4])) {
                try {
                    NodeList techLogFilesListNodeList = techLogfileDetailsNode.getChildNodes();
                    for (int techLogFilesListNodeListNodeListNodeIdx = 0; techLogFilesListNodeListNodeListNodeIdx < techLogFilesListNodeList.getLength(); techLogFilesListNodeListNodeListNodeIdx++) {
                        Node techLogFilesListNode = techLogFilesListNodeList.item(techLogFilesListNodeListNodeListNodeIdx);
                        if (techLogFilesListNode.getNodeName().equals(xmlTags[2])) {
                            NodeList techLogItemNodeList = techLogFilesListNode.getChildNodes();
                            // These are reset for each list node, so values never carry over
                            // between entries, and the size stays 0 if no size item appears.
                            String temp = null;
                            double techLogSize = 0;
                            for (int techLogItemIdx = 0; techLogItemIdx < techLogItemNodeList.getLength(); techLogItemIdx++) {
                                Node techLogItem = techLogItemNodeList.item(techLogItemIdx);
                                try {
                                    // Items with no children, such as whitespace text nodes, are
                                    // skipped before any getFirstChild call is made on them.
                                    if (!techLogItem.hasChildNodes())
                                        continue;
                                    // If the same tag appears more than once within one list, the
                                    // last occurrence wins.
                                    if (techLogItem.getNodeName().equals(xmlTags[7])) {
                                        temp = techLogItem.getFirstChild().getNodeValue().trim();
                                    } else if (techLogItem.getNodeName().equals(xmlTags[5])) {
                                        // Text that does not parse as a double throws
                                        // NumberFormatException, which reaches the outer catch.
                                        Double techLogSizeObj = Double.valueOf(techLogItem.getFirstChild().getNodeValue().trim());
                                        techLogSize = techLogSizeObj.doubleValue();
                                    } else {
                                        // Children with content but an unrecognised name are
                                        // logged and otherwise ignored.
                                        logger.error(xmlTags[6]+techLogItem.getNodeName());
                                    }
                                } catch (Exception e) {
                                    throw e;
                                }
                            }
                            try {
                                // A list without a value item adds nothing, even if a size was
                                // read.
                                if (temp != null) {
                                    logger.trace(xmlTags[1]+temp+xmlTags[0]+techLogSize);
                                    techLogFiles.add(new TechLogFile(temp, techLogSize));
                                }
                            } catch (Exception e) {
                                throw e;
                            }
                        }
                    }
                } catch (Exception e) {
                    // The exception is logged, not rethrown, so the constructor completes with
                    // whatever entries were collected.
                    logger.error(xmlTags[3],e);
                }
            }
        }
    }
    
    /**
     * This method returns the techLogFiles list which 
     * is read from the given node.
     * @return list of TechLogFile entries
     */
    public List<TechLogFile> getTechLogFiles() {
        // Returns the live list, not a copy, so changes made by callers affect this message.
        return techLogFiles;
    }
    
    private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();

    // Decoded at class load; not referenced elsewhere in this class.
    private static final String thirdDecodedText;
    private static final String firstDecodedText;
    private static final String fourthDecodedText;
    private static final String secondDecodedText;
    
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Node names and log message texts used while reading the node.
     */
    private static final String[] xmlTags;
    static {
        firstDecodedText = decode("");
        secondDecodedText = decode("");
        thirdDecodedText = decode("");
        fourthDecodedText = decode("");

        // The array is filled locally and assigned only once complete, so xmlTags is never seen
        // partly set.
        String[] tmp = new String[8];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        tmp[5] = decode("");
        tmp[6] = decode("");
        tmp[7] = decode("");
        xmlTags = tmp;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5.
     */
    private static String decode(String encoded) {
        // Example: the character at index 7 uses 7 % 5 = 2, so key 55. Applying XOR with the same
        // key sequence twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the canonical pooled instance of the result.
        return new String(chars).intern();
    }
    
}

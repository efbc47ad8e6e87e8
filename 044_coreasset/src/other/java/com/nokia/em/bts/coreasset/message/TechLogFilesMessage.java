/*
 * Builds a message from an XML node by parsing its header, then scanning child elements for
 * matching containers whose entry elements each yield a file name and a numeric value as a
 * TechLogFile. The static block fills the tag and log text before any instance exists. The
 * instance initializer creates the list and logger after super(entityID) returns and before the
 * parsing loop uses them. getTechLogFiles hands out the list built here.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class TechLogFilesMessage extends BaseMessage {
    /**
     * Element names and log prefixes, looked up by index; the constructor reads indices 0 through
     * 7.
     */
    private static final String[] tagNames;

    static {
        // Filled in a local array and assigned once at the end, so tagNames is never seen partly
        // set within this block.
        String[] decoded = new String[8];
        constantFour = decode("");
        constantThree = decode("");
        constantTwo = decode("");
        constantOne = decode("");
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        tagNames = decoded;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 101;
                    break;
            }
            // Each key is below 128, so only the low seven bits of each character change, and
            // applying decode twice restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TechLogFilesMessage(int entityID, Node xmlNode) throws Exception {
        super(entityID);

        this.setHeader(XmlTool.parseHeader(xmlNode));
        NodeList children = xmlNode.getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            Node child = children.item(i);
            // Children with any other name are ignored without logging.
            if (child.getNodeName().equals(TechLogFilesMessage.tagNames[6])) {
                // One try covers the whole container, so a bad entry stops the entries after it in
                // this container, keeps those already added, and lets later containers still be
                // parsed.
                try {
                    NodeList entries = child.getChildNodes();
                    for (int j = 0; j < entries.getLength(); ++j) {
                        Node entry = entries.item(j);
                        if (entry.getNodeName().equals(TechLogFilesMessage.tagNames[3])) {
                            String fileName = null;
                            // Stays 0.0 when an entry has no value field.
                            double value = 0.0;
                            NodeList fields = entry.getChildNodes();
                            for (int k = 0; k < fields.getLength(); ++k) {
                                Node field = fields.item(k);
                                // Skipping childless nodes keeps getFirstChild below non-null and
                                // drops whitespace text nodes before they could be logged as
                                // unknown fields.
                                if (!field.hasChildNodes()) {
                                    continue;
                                }

                                if (field.getNodeName().equals(TechLogFilesMessage.tagNames[7])) {
                                    // If the field repeats, the last occurrence wins.
                                    fileName = field.getFirstChild().getNodeValue().trim();
                                } else if (field.getNodeName().equals(TechLogFilesMessage.tagNames[2])) {
                                    // Non-numeric text throws NumberFormatException, which the
                                    // catch below logs.
                                    value = Double.valueOf(field.getFirstChild().getNodeValue().trim());
                                } else {
                                    // An unknown field is logged, but the entry is still used.
                                    this.logger.error(new StringBuilder(TechLogFilesMessage.tagNames[0]).append(field
                                            .getNodeName()).toString());
                                }
                            }

                            // An entry without a file name is dropped even if it has a value.
                            if (fileName != null) {
                                this.logger.trace(new StringBuilder(TechLogFilesMessage.tagNames[1]).append(fileName)
                                        .append(TechLogFilesMessage.tagNames[4]).append(value).toString());
                                this.techLogFiles.add(new TechLogFile(fileName, value));
                            }
                        }
                    }
                } catch (Exception e) {
                    this.logger.error(TechLogFilesMessage.tagNames[5], e);
                }
            }
        }
    }

    public List<TechLogFile> getTechLogFiles() {
        // Returns the internal list itself, so changes by callers show up in this message.
        return this.techLogFiles;
    }

    private List<TechLogFile> techLogFiles;
    private static final String constantOne;
    private static final String constantTwo;
    private static final String constantThree;
    private static final String constantFour;
    private Logger logger;

    {
        this.techLogFiles = new ArrayList<>();
        this.logger = Logger.getLogger(this.getClass());
    }
}

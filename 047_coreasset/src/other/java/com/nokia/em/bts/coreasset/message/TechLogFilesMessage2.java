/*
 * Builds a list of TechLogFile entries, each a name and a size, from the children of an XML DOM
 * node, and hands the node's data to the MasterMessage base through setData. The tag names it
 * matches, and the text of its log messages, come from a static array of eight strings. The static
 * block builds that array once, when the class loads, by XOR-ing characters with a key that cycles
 * by position. The constructor walks three levels: direct children that match one group tag, their
 * children that match a record tag, and each record's children, which supply the name and size.
 * CoreAssetBase.controlFlag, read once per construction, decides whether those loops visit all
 * children or stop after the first; getTechLogFiles returns the gathered list.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class to represent the message TechLogFilesMessage2.
 */
public class TechLogFilesMessage2 extends MasterMessage {
    /**
     * Four strings built in the static block by the same per-character XOR as the tag array; each
     * is interned and assigned exactly once, in the order third, first, second, fourth.
     */
    private static final String keyFirst;
    private static final String keySecond;
    private static final String keyThird;
    private static final String keyFourth;

    static {
        // Each string below is made by the same steps: take the source text as a char array, XOR
        // its characters in place, then wrap the array in a new String and intern it.
        String joined = "";

        char[] chars = joined.toCharArray();
        int length = chars.length;
        int index = 0;
        char next;
        // a string of at most one char gets its first char decoded without a bounds check
        boolean check = length <= 1;
        // Each character is XOR-ed with the key picked by its position modulo 5, so the key cycles
        // 53, 18, 31, 115, 118 and then restarts; for example the character at position 7 uses 7 %
        // 5 = 2, which gives key 31. The result is written back into the same array.
        while (check || index < length) {
            check = false;
            next = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (next ^ key);
            index++;
        }

        // intern returns the pooled instance for this content, so equal strings share one object.
        keyThird = new String(chars).intern();

        // The chars array and the loop variables are reused for the next string, so length, index
        // and check must be reset before each loop, or the next pass would start at the old
        // position.
        joined = "";

        chars = joined.toCharArray();
        length = chars.length;
        index = 0;
        check = length <= 1;
        while (check || index < length) {
            check = false;
            next = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (next ^ key);
            index++;
        }

        keyFirst = new String(chars).intern();

        joined = "";

        chars = joined.toCharArray();
        length = chars.length;
        index = 0;
        check = length <= 1;
        while (check || index < length) {
            check = false;
            next = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (next ^ key);
            index++;
        }

        keySecond = new String(chars).intern();

        joined = "";

        chars = joined.toCharArray();
        length = chars.length;
        index = 0;
        check = length <= 1;
        while (check || index < length) {
            check = false;
            next = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (next ^ key);
            index++;
        }

        keyFourth = new String(chars).intern();

        // Slots 0 to 7 are filled in order below. The constructor uses slot 1 for the group
        // element name, 7 for the record element, 6 for the name child and 5 for the size child.
        // Slot 2 prefixes unknown child names, slots 3 and 0 surround the trace message, and slot
        // 4 is the error message.
        String[] unknownTags = new String[8];

        String capitalised = "";

        char[] chars_2 = capitalised.toCharArray();
        int length_2 = chars_2.length;
        int index_2 = 0;
        char next_2;
        boolean check_2 = length_2 <= 1;
        while (check_2 || index_2 < length_2) {
            check_2 = false;
            next_2 = chars_2[index_2];
            int key;
            switch (index_2 % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars_2[index_2] = (char) (next_2 ^ key);
            index_2++;
        }

        unknownTags[0] = new String(chars_2).intern();

        capitalised = "";

        chars_2 = capitalised.toCharArray();
        length_2 = chars_2.length;
        index_2 = 0;
        check_2 = length_2 <= 1;
        while (check_2 || index_2 < length_2) {
            check_2 = false;
            next_2 = chars_2[index_2];
            int key;
            switch (index_2 % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars_2[index_2] = (char) (next_2 ^ key);
            index_2++;
        }

        unknownTags[1] = new String(chars_2).intern();

        capitalised = "";

        chars_2 = capitalised.toCharArray();
        length_2 = chars_2.length;
        index_2 = 0;
        check_2 = length_2 <= 1;
        while (check_2 || index_2 < length_2) {
            check_2 = false;
            next_2 = chars_2[index_2];
            int key;
            switch (index_2 % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars_2[index_2] = (char) (next_2 ^ key);
            index_2++;
        }

        unknownTags[2] = new String(chars_2).intern();

        capitalised = "";

        chars_2 = capitalised.toCharArray();
        length_2 = chars_2.length;
        index_2 = 0;
        check_2 = length_2 <= 1;
        while (check_2 || index_2 < length_2) {
            check_2 = false;
            next_2 = chars_2[index_2];
            int key;
            switch (index_2 % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars_2[index_2] = (char) (next_2 ^ key);
            index_2++;
        }

        unknownTags[3] = new String(chars_2).intern();

        capitalised = "";

        chars_2 = capitalised.toCharArray();
        length_2 = chars_2.length;
        index_2 = 0;
        check_2 = length_2 <= 1;
        while (check_2 || index_2 < length_2) {
            check_2 = false;
            next_2 = chars_2[index_2];
            int key;
            switch (index_2 % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars_2[index_2] = (char) (next_2 ^ key);
            index_2++;
        }

        unknownTags[4] = new String(chars_2).intern();

        capitalised = "";

        chars_2 = capitalised.toCharArray();
        length_2 = chars_2.length;
        index_2 = 0;
        check_2 = length_2 <= 1;
        while (check_2 || index_2 < length_2) {
            check_2 = false;
            next_2 = chars_2[index_2];
            int key;
            switch (index_2 % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars_2[index_2] = (char) (next_2 ^ key);
            index_2++;
        }

        unknownTags[5] = new String(chars_2).intern();

        capitalised = "";

        chars_2 = capitalised.toCharArray();
        length_2 = chars_2.length;
        index_2 = 0;
        check_2 = length_2 <= 1;
        while (check_2 || index_2 < length_2) {
            check_2 = false;
            next_2 = chars_2[index_2];
            int key;
            switch (index_2 % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars_2[index_2] = (char) (next_2 ^ key);
            index_2++;
        }

        unknownTags[6] = new String(chars_2).intern();

        capitalised = "";

        chars_2 = capitalised.toCharArray();
        length_2 = chars_2.length;
        index_2 = 0;
        check_2 = length_2 <= 1;
        while (check_2 || index_2 < length_2) {
            check_2 = false;
            next_2 = chars_2[index_2];
            int key;
            switch (index_2 % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars_2[index_2] = (char) (next_2 ^ key);
            index_2++;
        }

        unknownTags[7] = new String(chars_2).intern();

        // xmlTags is a static final declared after this block; Java lets the block assign it here,
        // and it must be assigned exactly once for the class to compile.
        xmlTags = unknownTags;
    }

    /**
     * Filled only by the constructor; getTechLogFiles hands out this same list, not a copy, so a
     * caller's changes show in the message.
     */
    private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();
    private static final String[] xmlTags;
    /**
     * Created per instance from the runtime class, so a subclass logs under its own class name.
     */
    private Logger logger = Logger.getLogger(getClass());

    public TechLogFilesMessage2(int id, Node node) throws Exception {
        super(id);
        // Read once, so a change to the flag during parsing has no effect here. A nonzero value
        // makes every loop below stop after its first pass, and zero lets them visit all children.
        int flag = CoreAssetBase.controlFlag;

        // The base receives what XmlUtil.readData returns before any child is read, so it is set
        // even when no record parses.
        setData(XmlUtil.readData(node));
        NodeList records = node.getChildNodes();

        Node record = null;
        int rpt = 0;

        // Only direct children are scanned. Any child whose name differs from xmlTags[1], text
        // nodes included, is skipped, and a node with no matching child leaves the list empty.
        while (rpt < records.getLength()) {
            record = records.item(rpt);
            if (record.getNodeName().equals(xmlTags[1])) {
                // An exception anywhere inside one group ends that group only. Records added
                // before it stay in the list, and the outer loop goes on to the next child.
                try {
                    NodeList sources = record.getChildNodes();
                    Node source = null;
                    NodeList attrs = null;
                    int i = 0;
                    // The check at the top ends the loop when the group's children run out, and
                    // ends it at once for an empty group; the loop condition adds the stop after
                    // one pass when the flag is nonzero.
                    do {
                        if (i >= sources.getLength()) break;

                        source = sources.item(i);
                        if (source.getNodeName().equals(xmlTags[7])) {
                            attrs = source.getChildNodes();
                            String techLogFileName = null;
                            // A record without a size child keeps 0.0. A repeated name or size
                            // child overwrites the earlier value, so the last one wins.
                            double techLogFileSize = 0.0;
                            for (int j = 0; j < attrs.getLength(); j++) {
                                try {
                                    Node techLogFileAttribute = attrs.item(j);
                                    // Children with no child nodes, such as whitespace text or
                                    // empty elements, are skipped without logging.
                                    if (techLogFileAttribute.hasChildNodes()) {
                                        if (techLogFileAttribute.getNodeName().equals(xmlTags[6])) {
                                            techLogFileName = techLogFileAttribute.getFirstChild().getNodeValue().trim();
                                        } else if (techLogFileAttribute.getNodeName().equals(xmlTags[5])) {
                                            // The first child's text is trimmed and parsed, so "
                                            // 12.5 " gives 12.5 and "3" gives 3.0. Text that is
                                            // not a number makes Double.valueOf throw
                                            // NumberFormatException, which reaches the group-level
                                            // catch.
                                            techLogFileSize = Double.valueOf(techLogFileAttribute.getFirstChild()
                                                    .getNodeValue().trim());
                                        } else {
                                            logger.error(xmlTags[2] + techLogFileAttribute.getNodeName());
                                        }
                                    }
                                } catch (Exception e) {
                                    // Rethrown unchanged so the failure lands in the group-level
                                    // handler below instead of being swallowed per attribute.
                                    throw e;
                                }
                                if (flag != 0) break;
                            }
                            try {
                                // A record with no name child is dropped even if it had a size.
                                // Two records with the same name are both added.
                                if (techLogFileName != null) {
                                    // The trace line is built from tag slots 3 and 0 around the
                                    // name and the size.
                                    logger.trace(xmlTags[3] + techLogFileName + xmlTags[0] + techLogFileSize);
                                    techLogFiles.add(new TechLogFile(techLogFileName, techLogFileSize));
                                }
                            } catch (Exception e) {
                                throw e;
                            }
                        }
                        i++;
                    } while (flag == 0);
                } catch (Exception e1) {
                    // Logs slot 4 together with the exception and its stack trace; a failure in a
                    // group does not make the constructor throw.
                    logger.error(xmlTags[4], e1);
                }
            }
            rpt++;
            // With a nonzero flag only the node's first child is examined, so a group that is not
            // the first child is never read.
            if (flag != 0) break;
        }
    }

    /**
     * Returns the live list built by the constructor, which is empty when nothing matched.
     */
    public List<TechLogFile> getTechLogFiles() {
        return techLogFiles;
    }
}

/*
 * Builds a licence message from a DOM element by turning a type element into a numeric message
 * type and each licence item element into a LicenceItem that holds LicenceDetails and LicenceInfo.
 * Tag names, log texts and the date pattern come from lookupStrings, which the static initializer
 * fills once through decode before dateFormat is built from it. The constructor walks the root's
 * children in one pass and hands each item's children to the two private parsers. Those parsers
 * wrap each field in its own try block, so a bad value is logged and skipped, while an unexpected
 * non-text child of the root aborts construction.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceItem;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * Message class for licence management related messages.
 */
public class LicenceMessage extends BaseMessage {

    /**
     * Built in the static initializer from lookupStrings[38] and shared by every instance;
     * parseLicenceDetails feeds it only the first 14 characters of each date text.
     */
    private final static SimpleDateFormat dateFormat;

    /**
     * Stays -1 unless the type element's text matches one of the four strings checked in the
     * constructor.
     */
    private int messageType;
    /**
     * Raw list that only ever receives LicenceItem objects, in the order their elements appear
     * under the root.
     */
    private List licenceItems;

    /* String constants decoded at class load; this class does not read them. */
    private static final String TEXT_CONSTANT_01;
    private static final String TEXT_CONSTANT_02;
    private static final String TEXT_CONSTANT_03;
    private static final String TEXT_CONSTANT_04;
    private static final String TEXT_CONSTANT_05;
    private static final String TEXT_CONSTANT_06;
    private static final String TEXT_CONSTANT_07;
    private static final String TEXT_CONSTANT_08;
    private static final String TEXT_CONSTANT_09;
    private static final String TEXT_CONSTANT_10;
    private static final String TEXT_CONSTANT_11;
    private static final String TEXT_CONSTANT_12;
    private static final String TEXT_CONSTANT_13;
    private static final String TEXT_CONSTANT_14;
    private static final String TEXT_CONSTANT_15;
    private static final String TEXT_CONSTANT_16;
    private static final String TEXT_CONSTANT_17;
    private static final String TEXT_CONSTANT_18;
    private static final String TEXT_CONSTANT_19;
    private static final String TEXT_CONSTANT_20;
    private static final String TEXT_CONSTANT_21;
    private static final String TEXT_CONSTANT_22;
    private static final String TEXT_CONSTANT_23;
    private static final String TEXT_CONSTANT_24;
    private static final String TEXT_CONSTANT_25;
    private static final String TEXT_CONSTANT_26;
    private static final String TEXT_CONSTANT_27;
    private static final String TEXT_CONSTANT_28;

    /**
     * An instance field resolved from getClass(), so a subclass logs under its own class name; it
     * is set after super(messageId) returns and before the constructor body runs.
     */
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Holds the tag names, log messages and date pattern that the parsing methods look up by
     * index.
     */
    private static final String[] lookupStrings;

    static {
        // Each constant is decoded and interned once, when the class loads.
        TEXT_CONSTANT_14 = decode("");
        TEXT_CONSTANT_13 = decode("");
        TEXT_CONSTANT_11 = decode("");
        TEXT_CONSTANT_22 = decode("");
        TEXT_CONSTANT_04 = decode("");
        TEXT_CONSTANT_27 = decode("");
        TEXT_CONSTANT_10 = decode("");
        TEXT_CONSTANT_02 = decode("");
        TEXT_CONSTANT_21 = decode("");
        TEXT_CONSTANT_24 = decode("");
        TEXT_CONSTANT_09 = decode("");
        TEXT_CONSTANT_07 = decode("");
        TEXT_CONSTANT_16 = decode("");
        TEXT_CONSTANT_20 = decode("");
        TEXT_CONSTANT_08 = decode("");
        TEXT_CONSTANT_26 = decode("");
        TEXT_CONSTANT_25 = decode("");
        TEXT_CONSTANT_19 = decode("");
        TEXT_CONSTANT_28 = decode("");
        TEXT_CONSTANT_06 = decode("");
        TEXT_CONSTANT_12 = decode("");
        TEXT_CONSTANT_23 = decode("");
        TEXT_CONSTANT_15 = decode("");
        TEXT_CONSTANT_03 = decode("");
        TEXT_CONSTANT_01 = decode("");
        TEXT_CONSTANT_17 = decode("");
        TEXT_CONSTANT_05 = decode("");
        TEXT_CONSTANT_18 = decode("");

        // The array is filled completely before it is published, because the dateFormat line reads
        // index 38 from the shared field.
        String[] strings = new String[39];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
        strings[27] = decode("");
        strings[28] = decode("");
        strings[29] = decode("");
        strings[30] = decode("");
        strings[31] = decode("");
        strings[32] = decode("");
        strings[33] = decode("");
        strings[34] = decode("");
        strings[35] = decode("");
        strings[36] = decode("");
        strings[37] = decode("");
        strings[38] = decode("");
        lookupStrings = strings;
        dateFormat = new SimpleDateFormat(lookupStrings[38]);
    }

    /* XORs each character with a repeating five-value key; the first character is always decoded. */
    private static String decode(String encoded) {
        // Works on a copy of the characters, and XOR undoes itself, so applying the same key
        // sequence twice restores the input.
        char[] buffer = encoded.toCharArray();
        int position = 0;
        do {
            int xorKey;
            // The key is picked by position mod 5; for example, position 7 gives 7 % 5 = 2, so
            // that character is XORed with 0x14.
            switch (position % 5) {
            case 0:
                xorKey = 0x6E;
                break;
            case 1:
                xorKey = 0x27;
                break;
            case 2:
                xorKey = 0x14;
                break;
            case 3:
                xorKey = 0xB;
                break;
            default:
                xorKey = 0x59;
                break;
            }
            buffer[position] ^= xorKey;
            position++;
        } while (position < buffer.length);
        // Interning makes equal decoded strings share one instance.
        return new String(buffer).intern();
    }

    /**
     * Throws InstantiationException when the root has a child that is neither a recognised element
     * nor a text node.
     */
    public LicenceMessage(int messageId, Node rootNode) throws Exception {
        super(messageId);

        /* Parse licence information */
        parseLicenceInfo(XmlUtils.toNodeList(rootNode));

        // The list is created after the first parseLicenceInfo call, so that call cannot touch it.
        licenceItems = new ArrayList();
        messageType = -1;

        NodeList nl = rootNode.getChildNodes();

        // The root's children are checked in order: the type element, then a licence item, then
        // whitespace text; anything else is rejected.
        for (int i = 0; i < nl.getLength(); i++) {

            /* Parse general message info */
            if (nl.item(i).getNodeName().compareTo(lookupStrings[2]) == 0) {
                // An empty type element skips this continue and falls through to the later checks,
                // so unless its name also matches the item tag, it is rejected as unexpected.
                if (nl.item(i).getFirstChild() != null) {
                    String messageTypeStr = nl.item(i).getFirstChild()
                            .getNodeValue().trim();
                    // The comparison is exact and case-sensitive on the trimmed text; unmatched
                    // text leaves messageType unchanged.
                    if (messageTypeStr.compareTo(lookupStrings[8]) == 0) {
                        messageType = 36;
                    } else if (messageTypeStr.compareTo(lookupStrings[1]) == 0) {
                        messageType = 77;
                    } else if (messageTypeStr.compareTo(lookupStrings[6]) == 0) {
                        messageType = 78;
                    } else if (messageTypeStr.compareTo(lookupStrings[4]) == 0) {
                        messageType = 83;
                    }
                    continue;
                }
            }

            if (nl.item(i).getNodeName().compareTo(lookupStrings[0]) == 0) {
                LicenceItem licenceItem = new LicenceItem();
                NodeList licenceItemChildren = nl.item(i).getChildNodes();

                // Children other than the details and info elements are ignored, and if either
                // element appears more than once, the last one wins.
                for (int j = 0; j < licenceItemChildren.getLength(); j++) {
                    Node licenceItemChild = licenceItemChildren.item(j);
                    if (licenceItemChild.getNodeName().compareTo(lookupStrings[7]) == 0) {
                        LicenceDetails licenceDetails = parseLicenceDetails(licenceItemChild.getChildNodes());
                        licenceItem.setLicenceDetails(licenceDetails);
                    } else if (licenceItemChild.getNodeName().compareTo(lookupStrings[5]) == 0) {
                        LicenceInfo li = parseLicenceInfo(licenceItemChild.getChildNodes());
                        licenceItem.setLicenceInfo(li);
                    }
                }

                // An item is added even if it had neither a details nor an info child, and its
                // fields then stay at the LicenceItem defaults.
                licenceItems.add(licenceItem);
                continue;
            }

            // Whitespace between elements arrives as text nodes, which are skipped here; comment
            // or other node types still reach the throw.
            if (nl.item(i).getNodeType() == Node.TEXT_NODE) {
                continue;
            }

            throw new InstantiationException(lookupStrings[3]);
        }

    }

    /**
     * Returns -1 when no type text matched; otherwise returns 36, 77, 78 or 83.
     */
    public final int getMessageType() {
        return messageType;
    }

    public final LicenceItem[] getLicenceItems() {
        // Returns a new array in document order, or an empty array when the message had no items.
        return (LicenceItem[]) licenceItems.toArray(new LicenceItem[] {});
    }

    /**
     * Always returns a LicenceDetails object; a field whose value is missing or malformed keeps
     * its default.
     */
    private LicenceDetails parseLicenceDetails(NodeList licenceDetailsChildren) {
        LicenceDetails details = new LicenceDetails();

        for ( int j = 0; j < licenceDetailsChildren.getLength(); j ++ ) {
            try {
                Node child = licenceDetailsChildren.item(j);

                // Skips empty elements and whitespace text nodes, because neither has a first
                // child.
                if ( child.getFirstChild() == null ) {
                    continue;
                }

                if (child.getNodeName().compareTo(lookupStrings[30]) == 0) {
                    details.setName(child.getFirstChild().getNodeValue().trim());
                } else if (child.getNodeName().compareTo(lookupStrings[34]) == 0) {
                    // Only the first 14 characters after trimming are parsed; shorter text throws
                    // StringIndexOutOfBoundsException, which the generic catch logs.
                    details.setStartDate(dateFormat
                            .parse(child.getFirstChild().getNodeValue().trim()
                                    .substring(0, 14)));
                } else if (child.getNodeName().compareTo(lookupStrings[32]) == 0) {
                    details.setEndDate(dateFormat
                            .parse(child.getFirstChild().getNodeValue().trim()
                                    .substring(0, 14)));
                } else if (child.getNodeName().compareTo(lookupStrings[31]) == 0) {
                    String date = child.getFirstChild().getNodeValue();
                    // Guards only the expiry field; on the other fields, a null first-child value
                    // causes a NullPointerException that the generic catch logs.
                    if ( date == null ) continue;
                    details.setExpiryDate(dateFormat.parse(date.trim()
                            .substring(0, 14)));
                }
                else if ( child.getNodeName().compareTo(lookupStrings[36]) == 0 ) {
                    // The value is parsed as an int and then widened, so a quantity outside the
                    // int range fails here even though the setter takes a long.
                    details.setQuantity((long) Integer.parseInt(child
                            .getFirstChild().getNodeValue().trim()));

                } else if ( child.getNodeName().compareTo(lookupStrings[35]) == 0 ) {
                    details.setCount(
                            Integer.parseInt(child.getFirstChild().getNodeValue().trim()));

                }

            } catch (ParseException nfe) {
                // Catches date-pattern mismatches, which are logged with their own message; number
                // and substring errors reach the next catch.
                logger.error(lookupStrings[33], nfe);

            } catch (Exception e) {
                logger.error(lookupStrings[37], e);

            }
        }

        // The try sits inside the loop, so one bad child is logged and the remaining children are
        // still processed.
        return details;
    }

    /**
     * Walks each child element and maps its trimmed text onto a LicenceInfo by tag name; a failure
     * on one child is logged and the walk continues.
     */
    private LicenceInfo parseLicenceInfo(NodeList licenceInfoChildren) {

        LicenceInfo info = new LicenceInfo();

        for ( int k = 0; k < licenceInfoChildren.getLength(); k ++ ) {

            try {
                Node licenceInfoChild = licenceInfoChildren.item(k);

                // Childless nodes, including whitespace text between elements, take the debug
                // branch instead of being parsed.
                if (licenceInfoChild.hasChildNodes()) {
                    String nodeName = licenceInfoChild.getNodeName();
                    // The text is trimmed once here and reused by every branch; if the first child
                    // has no value, the NullPointerException is logged by the catch.
                    String nodeValue = licenceInfoChild.getFirstChild()
                            .getNodeValue().trim();

                    // The id, start time, end time and capacity use Long.parseLong, so non-numeric
                    // text fails the whole field and leaves its default.
                    if (nodeName.compareTo(lookupStrings[14]) == 0) {
                        info.setLicenceId(Long.parseLong(nodeValue));
                    } else if (nodeName.compareTo(lookupStrings[13]) == 0) {
                        info.setName(nodeValue);
                    } else if (nodeName.compareTo(lookupStrings[15]) == 0) {
                        // Type names are compared case-insensitively, while status names are
                        // compared exactly.
                        info.setType(parseTypeCode(nodeValue));
                    } else if (nodeName.compareTo(lookupStrings[19]) == 0) {
                        info.setStartTime(Long.parseLong(nodeValue));
                    } else if (nodeName.compareTo(lookupStrings[12]) == 0) {
                        info.setEndTime(Long.parseLong(nodeValue));
                    } else if (nodeName.compareTo(lookupStrings[21]) == 0) {
                        info.setCapacity(Long.parseLong(nodeValue));
                    } else if (nodeName.equals(lookupStrings[16])) {
                        info.setStatus(parseStatusCode(nodeValue));
                    } else {
                        // An unknown element name is logged as an error with the name embedded,
                        // and the element is otherwise ignored.
                        logger.error(lookupStrings[23]
                                + nodeName + lookupStrings[18]);
                    }
                } else {
                    logger.debug(lookupStrings[20] + licenceInfoChild.getNodeName()
                            + lookupStrings[17]);
                }
            } catch (Exception ex) {
                logger.error(lookupStrings[22], ex);
            }

        }
        return info;
    }

    private int parseTypeCode(String typeStr) {
        // Returns 1, 2 or 3 for the three recognised type names, and -1 without logging for
        // anything else.
        int type = -1;

        if (typeStr.equalsIgnoreCase(lookupStrings[10])) {
            type = 1;
        } else if (typeStr.equalsIgnoreCase(lookupStrings[11])) {
            type = 2;
        } else if (typeStr.equalsIgnoreCase(lookupStrings[9])) {
            type = 3;
        }
        return type;
    }

    /**
     * Matching is exact and case-sensitive; the recognised names map to 1 through 4.
     */
    private int parseStatusCode(String statusStr) {
        int status = -1;

        if (statusStr.equals(lookupStrings[24])) {
            status = 1;
        } else if (statusStr.equals(lookupStrings[29])) {
            status = 2;
        } else if (statusStr.equals(lookupStrings[25])) {
            status = 3;
        } else if (statusStr.equals(lookupStrings[28])) {
            status = 4;
        } else {
            // An unrecognised status is logged with its text, and -1 is returned so the caller can
            // still set a value.
            logger.error(lookupStrings[26] + statusStr + lookupStrings[27]);
        }
        return status;
    }

}

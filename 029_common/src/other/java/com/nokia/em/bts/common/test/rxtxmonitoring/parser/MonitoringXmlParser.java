/*
 * Builds monitoring model objects from DOM nodes. The constructor loads three name-to-type maps
 * from RxTxParser, and the public entry points use them to route elements. applyValue fills a
 * Connection and adds its line code violations to the total of the same-named entry in the list
 * given to setMeasurements. parseNode fills a Section, turning object elements into
 * RxTxMeasurements through parseChildNode, applyNodeValue, parseSection and parseRecordField. The
 * shared currentValue and timestamp fields carry state between these calls, so child nodes can
 * change what a measurement finally stores.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML parser class for Monitoring info.
 */
public class MonitoringXmlParser {
    /**
     * Maps an element name to the CableField that applyValue writes on a Connection; the
     * constructor replaces this initial map with the one from RxTxParser.
     */
    private Map<String, CableField> counterIds = new HashMap<>();
    /**
     * Maps an element name to the FieldKind that parseNode uses when setting section attributes.
     */
    private Map<String, FieldKind> attributeTypes = new HashMap<>();
    /**
     * Maps the element names that mark a measurement object to the ObjectType stored on each
     * RxTxMeasurement.
     */
    private Map<String, ObjectType> objectTypes = new HashMap<>();
    /**
     * Earlier connection entries, searched by name in lookupLineCodeViolations; it starts empty,
     * so every lookup yields zero until setMeasurements is called.
     */
    private List<Entry> measurements = new ArrayList<>();
    /** Timestamp of monitoring data. */
    Date timestamp;
    private Logger log;

    /**
     * Holds the value for the measurement being built: parseNode seeds it with the object
     * element's text, and applyNodeValue may replace it before it is stored.
     */
    private String currentValue;
    private static final String EMPTY_KEY = "";
    private static final String EMPTY_VALUE = "";

    /** Strings are stored XOR-encoded and decoded once when the class is loaded. */
    private static final String[] lookupStrings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        // Index-for-index decoding, so each index used later refers to the same entry as in the
        // encoded array.
        lookupStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            lookupStrings[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with a repeating five-value key from keyAt, and applying the same
     * operation again restores the input; the result is interned.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            chars[position] = (char) (chars[position] ^ keyAt(position));
        }
        return new String(chars).intern();
    }

    private static int keyAt(final int position) {
        // The key repeats every five characters, so position 7 gives 7 % 5 = 2 and key 18, and
        // position 10 reuses key 125.
        switch (position % 5) {
            case 0:
                return 125;
            case 1:
                return 59;
            case 2:
                return 18;
            case 3:
                return 3;
            default:
                return 73;
        }
    }

    /**
     * Constructor for MonitoringXmlParser.
     */
    public MonitoringXmlParser() {
        log = Logger.getLogger(this.getClass());
        RxTxParser rxTxParser = new RxTxParser();
        counterIds = rxTxParser.getCounterIds();
        attributeTypes = rxTxParser.getAttributeTypes();
        objectTypes = rxTxParser.getObjectTypes();
        // Gives every measurement a timestamp even when no timestamp child element appears.
        refreshTimestamp();
    }

    /**
     * Refresh timestamp with current time.
     */
    public void refreshTimestamp() {
        timestamp = new Date();
    }

    /**
     * Setter for measurements.
     */
    public void setMeasurements(final List<Entry> measurements) {
        // Stores the list reference, so later lookups see changes made to that list.
        this.measurements = measurements;
    }

    /**
     * Sets a monitored value on the connection.
     */
    public void applyValue(final Connection connection, final String nodeName, final String content) {
        // Branches are tested in order, so the explicit elements win over counterIds entries, and
        // the suffix test only sees names not found in counterIds.
        if (ElementNames.FIRST_SECTION.equals(nodeName)) {
            Section section = new Section();
            section.setName(content);
            connection.setFirstSection(section);
            // The name is rebuilt after each section is set, so it always reflects the sections
            // present so far.
            combineNames(connection);
        } else if (ElementNames.SECOND_SECTION.equals(nodeName)) {
            Section section = new Section();
            section.setName(content);
            connection.setSecondSection(section);
            combineNames(connection);
        } else if (ElementNames.LINE_CODE_VIOLATIONS.equals(nodeName)) {
            BigInteger tempBigInt;
            try {
                // Content that is not a number is logged and counted as zero; with a previous
                // total of 40, content "5" stores "45" while "abc" stores "40".
                tempBigInt = new BigInteger(content);
            } catch (NumberFormatException exe) {
                log.error(lookupStrings[18]);
                tempBigInt = BigInteger.ZERO;
            }
            // The lookup needs the connection name, so the section elements must come first;
            // otherwise it logs and adds to zero.
            BigInteger value = lookupLineCodeViolations(connection).add(tempBigInt);
            connection.setValue(CableField.LINE_CODE_VIOLATIONS, String.valueOf(value));
        } else if (counterIds.containsKey(nodeName)) {
            connection.setValue(counterIds.get(nodeName), content);
        } else if (nodeName.endsWith(lookupStrings[21])) {
            // The base name is the text before the marker, and its CableField is looked up in
            // counterIds rather than attributeTypes.
            String attName = nodeName.substring(0, nodeName.indexOf(lookupStrings[20]));
            connection.setSuffixedValue(counterIds.get(attName), content);
        } else if (ElementNames.FLAG.equals(nodeName)) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
            // false.
            connection.setFlag(Boolean.valueOf(content));
        } else {
            log.error(lookupStrings[19] + nodeName);
        }
    }

    /**
     * Lookup for the Line Code Violation of an existing connection in a list.
     */
    public BigInteger lookupLineCodeViolations(final Connection connection) {
        // Zero is the result both for a nameless connection and for a name that has no earlier
        // entry.
        BigInteger value = BigInteger.ZERO;
        if (connection.getName() != null && !connection.getName().isEmpty()) {
            for (Entry entry : measurements) {
                // The first entry with an equal name wins and the search stops there.
                if (connection.getName().equals(entry.getName())) {
                    value = new BigInteger(entry.getValue(CableField.LINE_CODE_VIOLATIONS).orElse(EMPTY_VALUE));
                    break;
                }
            }
        } else {
            log.error(lookupStrings[22]);
        }
        return value;
    }

    private void combineNames(Connection connection) {
        // A missing section contributes an empty part, so the separator is always present in the
        // combined name.
        String LinkName = EMPTY_VALUE;
        String EQPT1Name = EMPTY_VALUE;

        if (connection.getFirstSection() != null) {
            LinkName = connection.getFirstSection().getName();
        }
        if (connection.getSecondSection() != null) {
            EQPT1Name = connection.getSecondSection().getName();
        }
        connection.setName(LinkName + lookupStrings[25] + EQPT1Name);
    }

    /**
     * Parsing the Node.
     */
    public void parseNode(final Section section, final Node node) {
        String nodeName = node.getNodeName();
        // getTextContent concatenates the text of all descendants, not just this element's own
        // text.
        String value = node.getTextContent();
        if (ElementNames.SECTION_NAME.equals(nodeName)) {
            section.setName(value);
        } else if (attributeTypes.containsKey(nodeName)) {
            section.setAttribute(attributeTypes.get(nodeName), value);
        } else if (nodeName.endsWith(lookupStrings[0])) {
            String attName = nodeName.substring(0, nodeName.indexOf(lookupStrings[1]));
            section.setSuffixedAttribute(attributeTypes.get(attName), normalizeValue(nodeName, value));
        } else if (objectTypes.containsKey(nodeName)) {
            // The whole text of the object element is the default value; a matching child element
            // replaces it.
            currentValue = value;
            RxTxMeasurement rxTxMeasurement = new RxTxMeasurement();
            // The section name is copied only if it was set earlier, so the name element must come
            // before object elements in document order.
            if (section.getName() != null && !section.getName().isEmpty()) {
                rxTxMeasurement.setSectionName(section.getName());
            }
            NodeList nodeChilds = node.getChildNodes();
            for (int i = 0; i < nodeChilds.getLength(); i++) {
                parseChildNode(nodeChilds.item(i), rxTxMeasurement);
            }
            // These are set after the children are parsed so that changes to currentValue or
            // timestamp made by children apply to this measurement.
            rxTxMeasurement.setObjectType(objectTypes.get(nodeName));
            rxTxMeasurement.setValue(currentValue);
            rxTxMeasurement.setTimestamp(this.timestamp);
            section.addMeasurement(rxTxMeasurement);
        } else {
            log.error(lookupStrings[2] + nodeName);
        }
    }

    /**
     * Skips children whose text is blank, such as the whitespace text nodes between elements, and
     * otherwise normalizes the value and dispatches it.
     */
    public void parseChildNode(Node childNode, final RxTxMeasurement rxTxMeasurement) {
        String childNodeName = childNode.getNodeName();
        String childValue = childNode.getTextContent();
        if (childValue.trim().isEmpty()) {
            return;
        }
        String normalizedValue = normalizeValue(childNodeName, childValue);
        applyNodeValue(childNode, rxTxMeasurement, childNodeName, normalizedValue);
    }

    /**
     * Replaces blank text of one specific element name with a fixed default and returns every
     * other value unchanged.
     */
    private String normalizeValue(String childNodeName, String childValue) {
        if (lookupStrings[17].equals(childNodeName) && EMPTY_VALUE.equals(childValue.trim())) {
            return lookupStrings[16];
        }
        return childValue;
    }

    /**
     * Names that match no branch are ignored without logging. A changed timestamp persists for
     * this and all later measurements until another timestamp child appears.
     */
    private void applyNodeValue(final Node childNode, final RxTxMeasurement rxTxMeasurement, String childNodeName,
        String normalizedValue) {
        if (childNodeName.equals(lookupStrings[14])) {
            rxTxMeasurement.setStatus(normalizedValue);
        } else if (childNodeName.equals(lookupStrings[8])) {
            // parseDate yields null on bad input, so the measurement then stores a null end time.
            rxTxMeasurement.setEndTime(parseDate(normalizedValue));
        } else if (childNodeName.equals(lookupStrings[13])) {
            rxTxMeasurement.setCategory(normalizedValue);
        } else if (childNodeName.equals(lookupStrings[12])) {
            rxTxMeasurement.setStartTime(parseDate(normalizedValue));
        } else if (childNodeName.equals(lookupStrings[5])) {
            rxTxMeasurement.setUnit(normalizedValue);
        } else if (childNodeName.equals(lookupStrings[6])) {
            rxTxMeasurement.setUpdateTime(parseDate(normalizedValue));
        } else if (childNodeName.equals(lookupStrings[11])) {
            currentValue = normalizedValue;
        } else if (childNodeName.equals(lookupStrings[10])) {
            this.timestamp = parseDate(normalizedValue);
        } else if (childNodeName.equals(lookupStrings[4])) {
            rxTxMeasurement.setSource(normalizedValue);
        } else if (childNodeName.equals(lookupStrings[9])) {
            rxTxMeasurement.setReportTime(parseDate(normalizedValue));
        } else if (childNodeName.equals(lookupStrings[15])) {
            rxTxMeasurement.setComment(normalizedValue);
        } else if (childNodeName.equals(lookupStrings[3])) {
            rxTxMeasurement.setDescription(normalizedValue);
        } else if (childNodeName.equals(lookupStrings[7])) {
            // Each nested DETAIL element becomes a Detail on the measurement.
            NodeList nodeChilds = childNode.getChildNodes();
            for (int i = 0; i < nodeChilds.getLength(); i++) {
                parseSection(nodeChilds.item(i), rxTxMeasurement);
            }
        }
    }

    private Date parseDate(final String value) {
        // A fresh formatter is built on each call, and no formatter state is kept between calls.
        DateFormat df = new SimpleDateFormat(lookupStrings[24]);
        Date date = null;

        try {
            date = df.parse(value);
        } catch (ParseException exe) {
            // On a parse failure the error is logged and null is returned instead of throwing.
            log.error(lookupStrings[23]);
        }
        return date;
    }

    private void parseSection(final Node childChildNode, final RxTxMeasurement rxTxMeasurement) {
        String sectionNode = childChildNode.getNodeName();
        // Children other than DETAIL elements, including whitespace text nodes, are skipped.
        if (ElementNames.DETAIL.equals(sectionNode)) {
            Detail detail = new Detail();
            NodeList nodeChilds = childChildNode.getChildNodes();
            for (int j = 0; j < nodeChilds.getLength(); j++) {
                parseRecordField(nodeChilds.item(j), detail);
            }
            rxTxMeasurement.addDetail(detail);
        }
    }

    private void parseRecordField(final Node recordNode, final Detail detail) {
        String childNodeName = recordNode.getNodeName();
        String childValue = recordNode.getTextContent();
        if (ElementNames.DETAIL_NAME.equals(childNodeName)) {
            // A repeated field element overwrites the earlier value on the same Detail.
            detail.setName(childValue);
        } else if (ElementNames.DETAIL_VALUE.equals(childNodeName)) {
            detail.setValue(childValue);
        } else if (ElementNames.DETAIL_TEXT.equals(childNodeName)) {
            detail.setText(childValue);
        } else if (ElementNames.MESSAGE_LEVEL.equals(childNodeName)) {
            for (Sample.MessageLevel messageLevel : Sample.MessageLevel.values()) {
                // Matching is case-insensitive because the text is upper-cased before it is
                // compared with the constant names; the first match returns.
                if (messageLevel.name().equals(childValue.toUpperCase())) {
                    detail.setMessageLevel(messageLevel);
                    return;
                }
            }
            // Reached only when no constant matches, so text such as "unknown" leaves the level at
            // EMPTY.
            detail.setMessageLevel(Sample.MessageLevel.EMPTY);
        }
    }

}

/*
 * Turns monitoring report data into Link and Connector state: raw key/value pairs go to a Link,
 * and XML nodes go to a Connector, where some nodes open a measurement group that becomes a
 * ParsedMeasurement holding HistogramTarget entries. The constructor loads three lookup maps,
 * which then decide how each key or node name is routed. Group parsing runs down applyNodeValue,
 * parseChildNode, setBuilderField, parseGroup and parseItem. The currentText and timestamp fields
 * are shared by these calls and read when a group is finished. Line-code violations are summed
 * with a matching entry in the records list, so setRecords should come before those values are
 * applied.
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
 * Parses RX/TX monitoring XML nodes into links, connectors and measurements.
 * <p>
 * It maps report tags and fields onto {@link Link} and {@link Connector} objects,
 * converts values to expected types, and keeps histogram and measurement data.
 */

public class RxTxMonitorParser {

    /**
     * Maps exact raw report keys to the Link field they set; it is also used to resolve the base
     * of a suffixed key.
     */
    private Map<String, FieldKey> keyTypes;
    /**
     * Maps connector node names to the parameter they set, for both exact and suffixed names.
     */
    private Map<String, ParameterKey> fieldSpecs;
    /**
     * Node names that open a measurement group, each with the kind stamped on the resulting
     * measurement.
     */
    private Map<String, AttributeKind> groupSpecs;
    /**
     * Earlier link pairs searched by label when line-code violations are added up; this list is
     * empty until setRecords replaces it.
     */
    private List<LinkPair> records;
    /**
     * Set at construction or refresh, and overwritten when a group child carries a date, so a date
     * read in one group is also stamped on later groups until refreshTimestamp is called.
     */
    Date timestamp;
    private Logger log;
    /**
     * Holds the text of the group being parsed; a child node may replace it before it is stored on
     * the measurement.
     */
    private String currentText;
    private static final String NO_VALUE = "";
    private static final String BLANK = "";
    /**
     * Filled once by the static initializer and read by index; by their use, the entries serve as
     * log messages, suffix markers, a label separator, a date pattern and child tag names.
     */
    private static final String[] stringTable;


    /**
     * Creates a parser and loads the key mappings.
     */
    public RxTxMonitorParser() {
        keyTypes = new HashMap<>();
        fieldSpecs = new HashMap<>();
        groupSpecs = new HashMap<>();
        records = new ArrayList<>();
        log = Logger.getLogger(getClass());
        ConfigLoader loader = new ConfigLoader();
        try {
            // The maps created above are replaced by the loaded ones; the timestamp is set only
            // after all three loads succeed.
            keyTypes = loader.loadFieldKeys();
            fieldSpecs = loader.loadParameterKeys();
            groupSpecs = loader.loadAttributeKinds();
            refreshTimestamp();
        } catch (NumberFormatException e) {
            throw e;
        }

    }

    /**
     * Refreshes the internal timestamp with the current date/time.
     */
    public void refreshTimestamp() {
        timestamp = new Date();
    }

    /**
     * Sets the records used to look up line-code violations.
     */
    public void setRecords(List<LinkPair> records) {
        this.records = records;
    }

    /**
     * Applies a raw key/value pair to the provided {@link Link}.
     */
    public void applyValue(Link link, String key, String value) {
        try {
            // Setting either connector rebuilds the link label from both names, so the label is
            // complete only after both are set, and the violation lookup depends on it.
            if (ReportTags.FIRST_CONNECTOR.equals(key)) {
                Connector connector = new Connector();
                try {
                    connector.setName(value);
                    link.setFirstConnector(connector);
                    joinLabels(link);
                    return;
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            if (ReportTags.SECOND_CONNECTOR.equals(key)) {
                Connector connector = new Connector();
                try {
                    connector.setName(value);
                    link.setSecondConnector(connector);
                    joinLabels(link);
                    return;
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            // The parsed count is added to the count of the record that matches this link's label;
            // for example, "5" with a matched record holding "12" stores "17". An unparseable
            // value is logged and counts as zero.
            if (ReportTags.LINE_CODE_VIOLATIONS.equals(key)) {
                BigInteger violations;
                try {
                    violations = new BigInteger(value);
                } catch (NumberFormatException e) {
                    log.error(stringTable[0xf]);
                    violations = BigInteger.ZERO;
                }
                BigInteger current = totalLineCodeViolations(link);
                BigInteger total = current.add(violations);
                link.setValue(FieldKey.LINE_CODE_VIOLATIONS, String.valueOf(total));
                return;
            }
            // An exact mapped key takes precedence over the suffix rule below.
            if (keyTypes.containsKey(key)) {
                link.setValue(keyTypes.get(key), value);
                return;
            }
            if (key.endsWith(stringTable[0x10])) {
                // The base key is the text before the first occurrence of one marker, while the
                // suffix test uses another entry; if the base is unmapped, the map lookup yields
                // null, which is passed on as is.
                String baseKey = key.substring(0, key.indexOf(stringTable[0xd]));
                link.setSuffixedValue(keyTypes.get(baseKey), value);
                return;
            }
            if (ReportTags.FLAG.equals(key)) {
                // Boolean.valueOf gives true only for "true" in any letter case, so any other text
                // sets the flag to false.
                link.setFlag(Boolean.valueOf(value));
                return;
            }
            // Unmatched keys are only logged, and the link is left unchanged.
            log.error(stringTable[0xe] + key);
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Returns the line-code violations of the first record whose label matches the link's label.
     */
    public BigInteger totalLineCodeViolations(Link link) {
        BigInteger total = BigInteger.ZERO;
        try {
            // A missing or empty label is logged and yields zero without scanning the records.
            if (link.getLabel() != null && !link.getLabel().isEmpty()) {
                for (LinkPair record : records) {
                    try {
                        // Records are scanned in list order and the first label match ends the
                        // scan, so later records with the same label are ignored; with no match
                        // the result is zero.
                        if (link.getLabel().equals(record.getLabel())) {
                            total = new BigInteger(record.getValue(FieldKey.LINE_CODE_VIOLATIONS).orElse(NO_VALUE));
                            return total;
                        }
                    } catch (NumberFormatException e) {
                        throw e;
                    }
                }
                return total;
            } else {
                log.error(stringTable[0x17]);
                return total;
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    private void joinLabels(Link link) {
        // A missing connector contributes NO_VALUE, so the separator is still placed when only one
        // side is set.
        String firstLabel = NO_VALUE;
        String secondLabel = NO_VALUE;
        if (link.getFirstConnector() != null) {
            firstLabel = link.getFirstConnector().getName();
        }
        if (link.getSecondConnector() != null) {
            secondLabel = link.getSecondConnector().getName();
        }
        link.setLabel(firstLabel + stringTable[0x13] + secondLabel);
    }


    /**
     * Applies a `<node>` value to the given connector.
     */
    public void applyNodeValue(Connector connector, Node node) {
        String nodeName = node.getNodeName();
        String nodeValue = node.getTextContent();
        // Precedence is connector name, then exact parameter, then suffixed parameter, then
        // measurement group; any other name is only logged.
        if (ReportTags.CONNECTOR_NAME.equals(nodeName)) {
            try {
                connector.setName(nodeValue);
                return;
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        if (fieldSpecs.containsKey(nodeName)) {
            try {
                connector.setParameter(fieldSpecs.get(nodeName), nodeValue);
                return;
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        if (nodeName.endsWith(stringTable[0x15])) {
            String baseKey = nodeName.substring(0, nodeName.indexOf(stringTable[0x16]));
            // Unlike exact parameters, suffixed values pass through normalizeValue before they are
            // stored.
            connector.setSuffixedParameter(fieldSpecs.get(baseKey), normalizeValue(nodeName, nodeValue));
            return;
        }
        if (groupSpecs.containsKey(nodeName)) {
            // The group text is reset for each group before its children can overwrite it.
            currentText = nodeValue;
            ParsedMeasurement measurementState = new ParsedMeasurement();
            try {
                // The connector name is copied only when it is non-empty.
                if (connector.getName() != null && !connector.getName().isEmpty()) {
                    measurementState.setConnectorName(connector.getName());
                }
            } catch (NumberFormatException e) {
                throw e;
            }
            NodeList nodes = node.getChildNodes();
            // Children are handled in document order, so a repeated child tag overwrites the value
            // set by an earlier one.
            for (int i = 0; i < nodes.getLength(); i++) {
                parseChildNode(nodes.item(i), measurementState);
            }
            // Kind, text and timestamp are set after the children run, because a child may have
            // changed currentText or timestamp.
            measurementState.setKind(groupSpecs.get(nodeName));
            measurementState.setText(currentText);
            measurementState.setTimestamp(timestamp);
            connector.addMeasurement(measurementState);
            return;
        }
        log.error(stringTable[0x14] + nodeName);
    }

    /**
     * Parses a child node within a measurement group.
     */
    public void parseChildNode(Node node, ParsedMeasurement measurementState) {
        String nodeName = node.getNodeName();
        String nodeValue = node.getTextContent();
        try {
            // Whitespace-only children, such as the text nodes between elements, are skipped.
            if (nodeValue.trim().isEmpty()) {
                return;
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        nodeValue = normalizeValue(nodeName, nodeValue);
        setBuilderField(node, measurementState, nodeName, nodeValue);
    }

    private String normalizeValue(String nodeName, String nodeValue) {
        try {
            // For one specific tag name a blank value is swapped for a fixed replacement, and
            // every other value is returned unchanged.
            if (stringTable[0x19].equals(nodeName) && NO_VALUE.equals(nodeValue.trim())) {
                return stringTable[0x18];
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return nodeValue;
    }

    private void setBuilderField(Node node, ParsedMeasurement measurementState, String nodeName, String nodeValue) {
        try {
            // Each recognised child name sets one measurement field, date fields go through
            // parseDate, and unrecognised names are ignored without logging.
            if (nodeName.equals(stringTable[0x9])) {
                measurementState.setType(nodeValue);
            } else if (nodeName.equals(stringTable[0x1])) {
                measurementState.setEndTime(parseDate(nodeValue));
            } else if (nodeName.equals(stringTable[0xc])) {
                measurementState.setCategory(nodeValue);
            } else if (nodeName.equals(stringTable[0x4])) {
                measurementState.setStartTime(parseDate(nodeValue));
            } else if (nodeName.equals(stringTable[0x7])) {
                measurementState.setResult(nodeValue);
            } else if (nodeName.equals(stringTable[0x6])) {
                measurementState.setFirstOccurrence(parseDate(nodeValue));
            } else if (nodeName.equals(stringTable[0x8])) {
                currentText = nodeValue;
            } else if (nodeName.equals(stringTable[0xb])) {
                // This replaces the parser-wide timestamp rather than a field of this measurement.
                timestamp = parseDate(nodeValue);
            } else if (nodeName.equals(stringTable[0x0])) {
                measurementState.setSource(nodeValue);
            } else if (nodeName.equals(stringTable[0x3])) {
                measurementState.setLastOccurrence(parseDate(nodeValue));
            } else if (nodeName.equals(stringTable[0xa])) {
                measurementState.setDetails(nodeValue);
            } else if (nodeName.equals(stringTable[0x2])) {
                measurementState.setStatus(nodeValue);
            } else if (nodeName.equals(stringTable[0x5])) {
                // Each nested child is passed to parseGroup, and only target-tagged children
                // produce a target.
                NodeList nodes = node.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    parseGroup(nodes.item(i), measurementState);
                }
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    private Date parseDate(String value) {
        // A new format is built on each call, so no SimpleDateFormat instance is shared; a parse
        // failure is logged and returns null, so a date field can end up null.
        DateFormat format = new SimpleDateFormat(stringTable[0x11]);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            log.error(stringTable[0x12]);
            return null;
        }
    }

    private void parseGroup(Node node, ParsedMeasurement measurementState) {
        String nodeName = node.getNodeName();
        // Non-target nodes, including whitespace text nodes, are skipped.
        if (ReportTags.TARGET.equals(nodeName)) {
            HistogramTarget target = new HistogramTarget();
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                parseItem(nodes.item(i), target);
            }
            // The target is added only after all of its items have been parsed.
            measurementState.addTarget( target );
        }
    }

    private void parseItem(Node node, HistogramTarget target) {
        String nodeName = node.getNodeName();
        String nodeValue = node.getTextContent();
        try {
            if (ReportTags.TARGET_NAME.equals(nodeName)) {
                try {
                    target.setName(nodeValue);
                    return;
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            if (ReportTags.TARGET_DESCRIPTION.equals(nodeName)) {
                try {
                    target.setDescription(nodeValue);
                    return;
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            if (ReportTags.TARGET_VALUE.equals(nodeName)) {
                try {
                    target.setValue(nodeValue);
                    return;
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            if (ReportTags.SEVERITY.equals(nodeName)) {
                // The text is upper-cased with the default locale and compared to each constant
                // name, and the first match wins; for example "high" matches only a constant named
                // HIGH, and with no match the severity is EMPTY.
                for (CellRecord.Severity severity : CellRecord.Severity.values()) {
                    try {
                        if (severity.name().equals(nodeValue.toUpperCase())) {
                            target.setSeverity(severity);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        throw e;
                    }
                }
                target.setSeverity( CellRecord.Severity.EMPTY );
            }
        } catch (NumberFormatException e) {

            throw e;
        }
    }

    // Decodes the XOR-encoded string table.
    static {
        String[] data = new String[]{
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The table has 0x1a (26) slots, one per data entry, and the highest index the code reads
        // is 0x19.
        String[] table = new String[0x1a];
        for (int index = 0x0; index < table.length; index++) {
            char[] chars = data[index].toCharArray();
            // The key cycles with the character position modulo five; for example, position 7
            // gives 7 % 5 = 2, so key 0x38 is used, and each result is interned.
            for (int pointer = 0x0; pointer < chars.length; pointer++) {
                int key;
                switch (pointer % 0x5) {
                    case 0x0:
                        key = 0x67;
                        break;
                    case 0x1:
                        key = 0xa;
                        break;
                    case 0x2:
                        key = 0x38;
                        break;
                    case 0x3:
                        key = 0x36;
                        break;
                    default:
                        key = 0x1d;
                        break;
                }
                chars[pointer] = (char) (chars[pointer] ^ key);
            }
            table[index] = new String(chars).intern();
        }
        stringTable = table;
    }
}

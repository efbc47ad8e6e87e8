/*
 * Fills Cable, Endpoint and Element2 objects from the nodes of an XML monitoring report, using
 * three name-to-field lookup maps that the constructor loads once. Cable values arrive one at a
 * time through assignField, while applyNode handles endpoint nodes and, for group tags, walks
 * their children through parseElement, dispatchElement, parseSection and parseRecord. The fields
 * currentText and timestamp are shared across that walk: children can overwrite either, and the
 * group element reads them only after all children are processed. The items list supplies
 * previously seen cable values, so that line code violation counts accumulate instead of being
 * replaced.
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

public class RxtxMonitoringParser {
    private String currentText;
    Date timestamp;

    private Logger logger = Logger.getLogger(getClass());
    private Map<String, CableField> codeMap = new HashMap<>();
    private Map<String, FieldSpec> elementMap = new HashMap<>();
    private Map<String, AlarmType> groupMap = new HashMap<>();
    private List<CablePair> items = new ArrayList<>();

    /**
     * Lookup table of 24 entries, built once at class load by passing each encoded entry through
     * decode; the methods below pick entries by index.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Each character is XOR-ed with a key that repeats every five characters.
    private static String decode(String value) {
        // Applying decode twice returns the input, because XOR with the same key cancels;
        // interning lets equal results share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RxtxMonitoringParser(){
        // The loaded maps replace the empty maps from the field initializers, and the timestamp
        // starts at construction time.
        ConfigLoader configLoader = new ConfigLoader();
        codeMap = configLoader.loadCableFields();
        elementMap = configLoader.loadFieldSpecs();
        groupMap = configLoader.loadAlarmTypes();
        this.updateTimestamp();
    }

    /**
     * Resets the stamp given to later group elements; this matters because dispatchElement can
     * overwrite the timestamp with a value taken from the report.
     */
    public void updateTimestamp() {
        timestamp = new Date();
    }

    /**
     * Stores the given list itself; sumLineCodeViolations searches it for earlier values.
     */
    public void setItems(List<CablePair> items) {
        this.items = items;
    }

    /**
     * The order of checks matters: line code violations are tested before the codeMap lookup, so
     * they are always summed rather than stored as plain text.
     */
    public void assignField(Cable cable, String name, String text) {
        if (ReportTokens.SOURCE.equals(name)){
            Endpoint eEndpoint = new Endpoint();
            eEndpoint.setName(text);
            cable.setSource(eEndpoint);
            // The cable name depends on both ends, so it is rebuilt after each end is set.
            combineNames(cable);
        } else if (ReportTokens.TARGET.equals(name)){
            Endpoint eEndpoint = new Endpoint();
            eEndpoint.setName(text);
            cable.setTarget(eEndpoint);
            combineNames(cable);
        } else if (ReportTokens.LINE_CODE_VIOLATIONS.equals(name)) {
            BigInteger number;
            try {
                number = new BigInteger(text);
            } catch (NumberFormatException ex) {
                logger.error(strings[23]);
                number = BigInteger.ZERO;
            }
            // Example: if the matching item already holds 5 and the text is "3", the field becomes
            // "8". The lookup uses the cable name, so source and target must be assigned first;
            // otherwise an error is logged and zero is used.
            BigInteger other = sumLineCodeViolations(cable);
            number = other.add(number);
            cable.setField(CableField.LINE_CODE_VIOLATIONS, String.valueOf(number));
        } else if (codeMap.containsKey(name)) {
            cable.setField(codeMap.get(name), text);
        } else if (name.endsWith(strings[21])) {
            // The base name runs up to the first occurrence of the separator, and its field is
            // resolved through the same codeMap.
            String header = name.substring(0, name.indexOf(strings[20]));
            cable.setSuffixedField(codeMap.get(header), text);
        } else if (ReportTokens.ENABLED.equals(name)) {
            cable.setEnabled(Boolean.valueOf(text));
        } else {
            logger.error(strings[22] + name);
        }
    }

    /**
     * Returns the stored count of the first item whose name equals the cable's name; returns zero
     * when the cable has no name or no item matches.
     */
    public BigInteger sumLineCodeViolations(Cable cable){
        if (cable.getName() == null || cable.getName().isEmpty()) {
            logger.error(strings[17]);
        } else {
            for (CablePair pair : items){
                if (cable.getName().equals(pair.getName())){
                    String value = pair.getField(CableField.LINE_CODE_VIOLATIONS).orElse("");
                    return new BigInteger(value);
                }
            }
        }
        return BigInteger.ZERO;
    }

    private void combineNames(Cable cable) {
        // A missing end contributes an empty string, so a cable with only a source still gets a
        // name that ends with the separator.
        String target = "";
        String source = "";
        if (cable.getSource() != null){
            source = cable.getSource().getName();
        }
        if (cable.getTarget() != null){
            target = cable.getTarget().getName();
        }
        cable.setName(source + strings[13] + target);
    }

    public void applyNode(Endpoint endpoint, Node node) {
        String tag = node.getNodeName();
        String text = node.getTextContent();

        if (ReportTokens.NAME.equals(tag)) {
            endpoint.setName(text);
        } else if (elementMap.containsKey(tag)) {
            endpoint.setField(elementMap.get(tag), text);
        } else if (tag.endsWith(strings[14])) {
            String header = tag.substring(0, tag.indexOf(strings[15]));
            endpoint.setSuffixedField(elementMap.get(header), text);
        } else if (groupMap.containsKey(tag)) {
            // Defaults the element text to the group node's whole text content; a child tag
            // handled by dispatchElement may replace it before it is read below.
            currentText = text;
            Element2 element = new Element2();
            if (endpoint.getName() != null && !endpoint.getName().isEmpty()) {
                element.setEndpointName(endpoint.getName());
            }
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); ++i) {
                parseElement(children.item(i), element);
            }
            // The type, text and timestamp are set only after the children are processed, so
            // values that children wrote to currentText or timestamp take effect here.
            element.setAlarmType(groupMap.get(tag));
            element.setText(currentText);
            element.setTimestamp(timestamp);
            endpoint.addElement(element);
        } else {
            // Tags matching none of the maps are logged and skipped.
            logger.error(strings[16] + tag);
        }
    }


    public void parseElement(Node node, Element2 element) {
        String tag = node.getNodeName();
        String text = node.getTextContent();
        // getTextContent includes all descendants, so this skips only whitespace-only nodes, such
        // as the text between elements.
        if (text.trim().isEmpty()){
            return;
        }

        this.dispatchElement(node, element, tag, text);

    }

    // Routes a child value to the matching property; unknown tags are ignored.
    private void dispatchElement(Node node, Element2 element, String tag, String text) {
        if (tag.equals(strings[2])) {
            element.setAlarmId(text);
        } else if (tag.equals(strings[7])) {
            // Each date field is set to null if parseDate cannot parse its text.
            element.setRaisedTime(this.parseDate(text));
        } else if (tag.equals(strings[4])) {
            element.setSeverity(text);
        } else if (tag.equals(strings[10])) {
            element.setClearedTime(this.parseDate(text));
        } else if (tag.equals(strings[0])) {
            element.setFaultId(text);
        } else if (tag.equals(strings[12])) {
            element.setAcknowledgedTime(this.parseDate(text));
        } else if (tag.equals(strings[9])) {
            this.currentText = text;
        } else if (tag.equals(strings[3])) {
            // Changes the shared timestamp, which stays in effect for later groups until
            // updateTimestamp is called.
            this.timestamp = this.parseDate(text);
        } else if (tag.equals(strings[11])) {
            element.setObjectName(text);
        } else if (tag.equals(strings[8])) {
            element.setChangedTime(this.parseDate(text));
        } else if (tag.equals(strings[1])) {
            element.setAdditionalInfo(text);
        } else if (tag.equals(strings[6])) {
            element.setDescription(text);
        } else if (tag.equals(strings[5])) {
            // Each child of this section is passed to parseSection.
            NodeList children = node.getChildNodes();

            for(int i = 0; i < children.getLength(); ++i) {
                this.parseSection(children.item(i), element);
            }
        }
    }

    private Date parseDate(String toParse) {
        // A new formatter is created on each call, so no formatter state is shared between calls.
        DateFormat format = new SimpleDateFormat(strings[18]);

        try {
            return format.parse(toParse);
        } catch (ParseException e) {
            this.logger.error(strings[19]);
            return null;
        }
    }

    private void parseSection(Node node, Element2 element) {
        Connector connector = new Connector();
        // Only children with the connector tag produce a Connector; any other child is ignored.
        if (ReportTokens.CONNECTOR.equals(node.getNodeName())) {
            Connector connector1 = new Connector();
            NodeList nodeList = node.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); ++i) {
                this.parseRecord(nodeList.item(i), connector1);
            }
            element.addConnector(connector1);
        }
    }

    private void parseRecord(Node node, Connector connector) {
        String tag = node.getNodeName();
        String text = node.getTextContent();
        // Tags other than the four handled here are ignored.
        if (ReportTokens.CONNECTOR_NAME.equals(tag)) {
            connector.setName(text);
        } else if (ReportTokens.CONNECTOR_TYPE.equals(tag)) {
            connector.setType(text);
        } else if (ReportTokens.CONNECTOR_POSITION.equals(tag)) {
            connector.setPosition(text);
        } else if (ReportTokens.CATEGORY.equals(tag)) {
            // The text is upper-cased and compared with the constant names, so "abc" would match a
            // constant named ABC. Text that matches no constant falls back to EMPTY.
            for (ChannelRecord.Category category : ChannelRecord.Category.values()){
                if (category.name().equals(text.toUpperCase())){
                    connector.setCategory(category);
                    return;
                }
            }
            connector.setCategory(ChannelRecord.Category.EMPTY);
        }
    }

}

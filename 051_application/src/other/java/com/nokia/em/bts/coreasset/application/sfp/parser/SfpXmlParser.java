/*
 * Parses XML carried as the text content of a DOM node with a StAX pull reader and applies its
 * elements, as create, update or delete operations, to a caller-supplied list of component pairs.
 * parse installs that list, then parseDocument walks the stream, reads each matching element's
 * name and operation into shared fields, and hands off by element type to a handler that consumes
 * the reader up to its own end element. The handlers share the reader, currentName,
 * currentOperation and the two endpoint fields, so they run strictly one at a time in stream
 * order. Standalone units and attribute records are collected separately and passed with the
 * entries to LinkMerger.merge once the stream ends.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

/**
 * Keeps all parse state in instance fields, so one instance serves one parse at a time; entries is
 * replaced on each parse call, while componentsByName and attributes are never cleared and keep
 * growing across calls.
 */
public class SfpXmlParser implements NodeParser {

    private static final String EMPTY_NAME = "";

    /**
     * Set by parseStream and read by every handler; each handler advances it, so the outer loop
     * resumes after the element a handler consumed.
     */
    private XMLStreamReader reader;

    /**
     * Set by parseDocument just before dispatch; handlers use it as the name to create, match or
     * delete.
     */
    private String currentName;

    /**
     * Null when the operation attribute is absent (StAX returns null for missing attributes); the
     * delete checks then fall through to the read path, whose create and update checks dereference
     * it and end the parse in the catch of parse.
     */
    private String currentOperation;

    private Logger log = Logger.getLogger(getClass());

    private static final String EMPTY_KEY = "";

    /**
     * Replaced by the caller's list in parse, so every create, delete flag and field copy changes
     * that list in place.
     */
    private List<ComponentPair> entries = new ArrayList<>();

    /**
     * Holds units created outside any pair; a second create with the same name replaces the
     * earlier unit.
     */
    private Map<String, Component> componentsByName = new HashMap<>();

    private List<Attribute> attributes = new ArrayList<>();

    /**
     * Built fresh for each pair element by readComponent, matched by findLinkByEndpoints and
     * attached to the pair by initLink.
     */
    private BitRateSink firstComponent;

    private BitRateSink secondComponent;

    private List<ComponentPair> parseStream(InputStream stream) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // External entities are switched off, so entity references to outside resources are not
        // resolved while parsing.
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        this.reader = factory.createXMLStreamReader(stream);
        return parseDocument();
    }

    private List<ComponentPair> parseDocument() throws XMLStreamException {
        while (true) {

            if (!reader.hasNext()) {
                break;
            }

            int event = reader.next();

            // Text, comments and end elements are skipped here; only start elements can start a
            // handler.
            if (event != XMLStreamConstants.START_ELEMENT) {
                continue;
            }

            // The element's type value selects which attributes hold its name and operation; for
            // an unmatched type the fields keep their previous values, nothing is dispatched and
            // the element's children are scanned by this same loop.
            if (strings[12].equals(reader.getLocalName())) {
                String type = reader.getAttributeValue(null, strings[15]);
                if (strings[16].equals(type)) {
                    currentName = reader.getAttributeValue(null, strings[10]);
                    currentOperation = reader.getAttributeValue(null, strings[18]);
                    processComponentElement();

                } else if (strings[13].equals(type)) {
                    currentName = reader.getAttributeValue(null, strings[17]);
                    currentOperation = reader.getAttributeValue(null, strings[8]);
                    processUnitElement();

                } else if (strings[9].equals(type)) {
                    currentName = reader.getAttributeValue(null, strings[14]);
                    currentOperation = reader.getAttributeValue(null, strings[11]);
                    processLinkElement();
                }
            }

        }

        // Runs only after the whole stream is read, so the merge sees final state, including pairs
        // flagged deleted rather than removed.
        LinkMerger.merge(this, entries, new ArrayList<>(componentsByName.values()), attributes);
        return entries;
    }

    private void processComponentElement() throws XMLStreamException {
        // A null or unrecognised operation is not DELETE, so it takes the read path.
        if (Operation.DELETE.toString().equals(currentOperation)) {
            deleteLink();
        } else {
            readComponent();
        }
    }

    private void processUnitElement() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(currentOperation)) {
            deleteUnit();
        } else {
            readUnit();
        }
    }

    private void processLinkElement() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(currentOperation)) {
            removeAttributes();
        } else {
            readLink();
        }
    }

    /**
     * Flags the first pair named currentName as deleted instead of removing it, so a later create
     * with the same endpoints can revive it in handleLink; the cast assumes entries holds
     * LinkRecord objects.
     */
    private void deleteLink() {
        LinkRecord currentLink = (LinkRecord) findLinkByName();
        if (currentLink != null) {
            currentLink.setDeleted(true);
        } else {
            return;
        }
    }

    /**
     * Reads children until the closing element at table index 19; if the stream ends first the
     * loop breaks without handleLink, and the partly read pair is dropped.
     */
    private void readComponent() throws XMLStreamException {
        LinkRecord node = new LinkRecord();
        firstComponent = new BitRateSink();
        secondComponent = new BitRateSink();
        boolean done = false;
        while (!done) {
            if (!reader.hasNext()) {
                break;
            }

            int event = reader.next();

            if (event == XMLStreamConstants.START_ELEMENT) {

                if (EMPTY_NAME.equals(reader.getLocalName())) {
                    String key = reader.getAttributeValue(null, strings[21]);
                    // getElementText reads up to the matching end element and leaves the reader
                    // there, so the next call to next moves past it; it throws if the child holds
                    // nested elements.
                    String value = reader.getElementText();

                    // Two reserved keys name the two endpoints; any other key is set as a field on
                    // the pair record.
                    if (strings[22].equals(key)) {
                        firstComponent.setName(value);
                    } else if (strings[20].equals(key)){
                        secondComponent.setName(value);
                    } else {
                        FieldSetter.setField(node, key, value);
                    }

                }
            } else if (event == XMLStreamConstants.END_ELEMENT && strings[19].equals(reader.getLocalName())) {
                handleLink(node);
                done = true;
            }
        }
    }

    private void deleteUnit() {
        // Deletes every unit with this name: endpoints of all pairs, deleted or not, plus the
        // standalone entry, so a unit shared by several pairs is deleted once per pair.
        List<Component> currentUnits = findUnits(currentName);
        for (Component u : currentUnits) {
            BitRateSink link = (BitRateSink) u;
            link.delete();
        }
    }

    private void readUnit() throws XMLStreamException {
        BitRateSink unit = new BitRateSink();
        // The name comes from the element's attribute and is set before the children are read,
        // because applyComponent looks the unit up by it.
        FieldSetter.setField(unit, strings[31], currentName);
        boolean done = false;

        while (!done) {
            if (!reader.hasNext()) {
                break;
            }

            int event = reader.next();

            if (event == XMLStreamConstants.START_ELEMENT) {

                if (EMPTY_NAME.equals(reader.getLocalName())) {
                    String key = reader.getAttributeValue(null, strings[30]);
                    String value = reader.getElementText();
                    FieldSetter.setField(unit, key, value);
                }
            } else if (event == XMLStreamConstants.END_ELEMENT && strings[29].equals(reader.getLocalName())) {
                 applyComponent(unit);
                 done = true;
            }
        }
    }

    /**
     * On a delete of the record type, removes from both endpoints of every pair, deleted ones
     * included, each attribute slot whose attribute is named currentName; the attributes list is
     * left untouched.
     */
    private void removeAttributes() {
        for (ComponentPair pair : entries) {
            BitRateSink e = (BitRateSink) pair.getFirstComponent();
            BitRateSink f = (BitRateSink) pair.getSecondComponent();
            for (SfpParameter field : SfpParameter.values()) {
                Attribute first = e.getAttribute(field);
                if (first != null && first.getName().equals(currentName)) {
                    e.removeAttribute(field);
                }
                Attribute second = f.getAttribute(field);
                if (second != null && second.getName().equals(currentName)) {
                    f.removeAttribute(field);
                }
            }
        }
    }

    private void readLink() throws XMLStreamException {
        SfpRecord attribute = new SfpRecord();
        // The record name is set before the children are read, because updateDetail looks the
        // record up by it.
        FieldSetter.setField(attribute, strings[1], currentName);
        boolean done = false;

        while (!done) {
            if (!reader.hasNext()) {
                break;
            }

            int event = reader.next();

            if (event == XMLStreamConstants.START_ELEMENT) {

                if (EMPTY_NAME.equals(reader.getLocalName())) {
                    String key = reader.getAttributeValue(null, strings[3]);
                    String value = reader.getElementText();
                    // an empty value of this parameter gets the prefix prepended
                    if (strings[5].equals(key) && "".equals(value)) {
                        value = "" + value;
                    }
                    FieldSetter.setField(attribute, key, value);
                } else if (strings[2].equals(reader.getLocalName())) {
                    // Only a reference whose type matches table index 4 is read as nested entries;
                    // other references are skipped, and their children are then scanned by this
                    // loop.
                    String refType = reader.getAttributeValue(null, strings[6]);

                    if (strings[4].equals(refType)) {
                        readAttributes(attribute);
                    }
                }
            } else if (event == XMLStreamConstants.END_ELEMENT && strings[7].equals(reader.getLocalName())) {
                handleDetail(attribute);
                done = true;
            }
        }
    }

    /**
     * Returns the first pair with a matching name, or null; a pair with a null name would throw
     * here.
     */
    private ComponentPair findLinkByName() {
        for (ComponentPair pair : entries) {
            if (pair.getName().equals(currentName)) {
                return pair;
            }
        }
        return null;
    }

    /**
     * Matches endpoints in order only: a stored pair A to B is found for a new pair A to B but not
     * for B to A.
     */
    private ComponentPair findLinkByEndpoints() {
        for (ComponentPair pair : entries) {
            String a = pair.getFirstComponent().getName();
            String b = pair.getSecondComponent().getName();
            if (a.equals(firstComponent.getName()) && b.equals(secondComponent.getName())) {
                return pair;
            }
        }
        return null;
    }

    private void applyComponent(BitRateSink unit) {
        // Create registers a standalone unit without attaching it to a pair; update copies fields
        // into every same-named unit found; other operations are ignored.
        if (currentOperation.equals(Operation.CREATE.toString())) {
            componentsByName.put(unit.getName(), unit);
        }
        if (currentOperation.equals(Operation.UPDATE.toString())) {
            List<Component> current = findUnits(unit.getName());
            for (Component currentUnit : current) {
                copyFields(unit, currentUnit);
            }
        }
    }

    private void handleLink(LinkRecord link) {
        // Looked up before the operation check, because create uses it to decide between reviving
        // and adding, and update needs it as the target.
        LinkRecord currentLink = (LinkRecord) findLinkByEndpoints();
        if (currentOperation.equals(Operation.CREATE.toString())) {
            if (currentLink == null) {
                currentLink = new LinkRecord();
                entries.add(currentLink);
            } else {
                // A pair previously flagged by deleteLink comes back to life here instead of being
                // duplicated.
                currentLink.setDeleted(false);
            }
            // For both new and revived pairs this sets the name and replaces both endpoints with
            // the freshly built units, which hold only what readComponent set on them.
            initLink(link, currentLink);
        }
        // An update whose endpoints match no existing pair is ignored; only the cable delay is
        // carried over.
        if (currentLink != null && currentOperation.equals(Operation.UPDATE.toString())) {
            copyCableDelay(link, currentLink);
        }
    }

    private void initLink(LinkRecord link, LinkRecord currentLink) {
        FieldSetter.setField(currentLink, strings[23], currentName);
        currentLink.setFirstComponent(firstComponent);
        currentLink.setSecondComponent(secondComponent);

        copyCableDelay(link, currentLink);
    }

    private void copyCableDelay(LinkRecord link, LinkRecord currentLink) {
        // The plain value is copied only when present, so an update that omits it keeps the old
        // one.
        Optional<String> oldCableDelay = link.getParameter(ParameterKey.LINK_CABLE_DELAY);
        if (oldCableDelay.isPresent()) {
            currentLink.setParameter(ParameterKey.LINK_CABLE_DELAY, oldCableDelay.orElse(""));
        }

        Optional<String> oldCableDelayProvisioned = link.getProvisionedParameter(ParameterKey.LINK_CABLE_DELAY);
        // The provisioned value is always written, so when the new record has none the target's
        // value is set to null.
        currentLink.setProvisionedParameter(ParameterKey.LINK_CABLE_DELAY, oldCableDelayProvisioned.orElse(null));
    }

    /**
     * Collects matches in list order, first endpoint before second, then the standalone unit; a
     * unit shared by several pairs appears once for each pair.
     */
    private List<Component> findUnits(String unitName) {
        List<Component> currentUnits = new ArrayList<>();
        for (ComponentPair pair : entries) {
            Component a = pair.getFirstComponent();
            Component b = pair.getSecondComponent();
            if (a.getName().equals(unitName)) {
                currentUnits.add(a);
            }
            if (b.getName().equals(unitName)) {
                currentUnits.add(b);
            }
        }
        if (componentsByName.get(unitName) != null) {
            currentUnits.add(componentsByName.get(unitName));
        }
        return currentUnits;
    }

    /**
     * Reads nested entries into the given record until the enclosing element ends.
     */
    private void readAttributes(SfpRecord attribute) throws XMLStreamException {
        // Starts with a fresh entry, so key fields met before any entry start element still fill
        // an entry.
        Entry column = new Entry();
        boolean braek = false;
        while (!braek) {
            if (!reader.hasNext()) {
                break;
            }

            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                // Each entry start element begins a new entry; its key elements fill it until its
                // end element adds it to the record.
                if (strings[25].equals(reader.getLocalName())) {
                    column = new Entry();
                } else if (EMPTY_NAME.equals(reader.getLocalName())) {
                    String key = reader.getAttributeValue(null, strings[26]);
                    String value = reader.getElementText();
                    FieldSetter.setField(column, key, value);
                }
            } else if (event == XMLStreamConstants.END_ELEMENT && strings[27].equals(reader.getLocalName())) {
                attribute.addColumn(column);
            } else if (event == XMLStreamConstants.END_ELEMENT && strings[28].equals(reader.getLocalName())) {
                // The enclosing element's end stops the loop and returns control to readLink.
                braek = true;
            }
        }
    }

    private void handleDetail(SfpRecord attribute) {
        // Delete operations are handled before this point by removeAttributes and never reach it.
        if (currentOperation.equals(Operation.CREATE.toString())) {
            addDetail(attribute);
            return;
        }
        if (currentOperation.equals(Operation.UPDATE.toString())) {
            updateDetail(attribute);
        }
    }

    public void addDetail(SfpRecord attribute) {
        // Records whose parameter is EMPTY are dropped and never reach the merge.
        if (attribute.getParameter() != SfpParameter.EMPTY) {
            attributes.add(attribute);
        }
    }

    public void updateDetail(SfpRecord changed) {
        // The target is searched among attributes already attached to live pairs' endpoints, not
        // in the attributes list; if none matches, the update is dropped.
        SfpRecord attribute = (SfpRecord) findAttribute(changed.getName());
        if (attribute == null) {
            return;
        }

        // Each limit is copied only when the changed record reports it as set, so omitted limits
        // keep their stored values.
        if (changed.hasPrimaryUpper()) {
            attribute.setPrimaryUpper(changed.getPrimaryLimits().getUpper());
        }
        if (changed.hasPrimaryLower()) {
            attribute.setPrimaryLower(changed.getPrimaryLimits().getLower());
        }
        if (changed.hasSecondaryUpper()) {
            attribute.setSecondaryUpper(changed.getSecondaryLimits().getUpper());
        }
        if (changed.hasSecondaryLower()) {
            attribute.setSecondaryLower(changed.getSecondaryLimits().getLower());
        }

        // Columns are replaced as a whole, and only when the update carries at least one; an
        // update with no columns keeps the existing ones.
        if (changed.getColumns().size() > 0) {
            attribute.clearColumns();
            for (HistogramColumn c : changed.getColumns()) {
                attribute.addColumn(c);
            }
        }

        if (changed.hasTertiaryUpper()) {
            attribute.setTertiaryUpper(changed.getTertiaryLimits().getUpper());
        }
        if (changed.hasTertiaryLower()) {
            attribute.setTertiaryLower(changed.getTertiaryLimits().getLower());
        }
        if (changed.hasQuaternaryUpper()) {
            attribute.setQuaternaryUpper(changed.getQuaternaryLimits().getUpper());
        }
        if (changed.hasQuaternaryLower()) {
            attribute.setQuaternaryLower(changed.getQuaternaryLimits().getLower());
        }
        // A null value means the value was not given, so the stored one is kept.
        if (changed.getValue() != null) {
            attribute.setValue(changed.getValue());
        }
    }

    /**
     * Returns the first match, searching pairs in list order and the first endpoint before the
     * second; pairs flagged deleted are skipped.
     */
    private Attribute findAttribute(String name) {
        for (ComponentPair pair : entries) {

            if (pair.isDeleted()) {
                continue;
            }

            BitRateSink a = (BitRateSink) pair.getFirstComponent();
            BitRateSink b = (BitRateSink) pair.getSecondComponent();

            for (Attribute attr : a.getAttributes()) {
                if (attr.getName().equals(name)) {
                    return attr;
                }
            }
            for (Attribute attr : b.getAttributes()) {
                if (attr.getName().equals(name)) {
                    return attr;
                }
            }
        }
        return null;
    }

    @Override
    public List<ComponentPair> parse(Node node, List<ComponentPair> targetEntries) {
        try {
            // Trimming lets the XML declaration sit at the very start of the text; the bytes use
            // the platform default charset.
            String xml = node.getTextContent().trim();
            this.entries = targetEntries;
            return parseStream(new ByteArrayInputStream(xml.getBytes()));
        } catch (Exception e) {
            log.error(strings[24], e);
            return new ArrayList<>();
        }
    }

    /**
     * Copies the eleven listed fields only when the source has them, so missing fields keep the
     * target's values, then the provisioned values of the four bit-rate fields the same way; the
     * target must be a BitRateSink.
     */
    private void copyFields(BitRateSink from, Component toCopy) {

        BitRateSink to = (BitRateSink) toCopy;

        List<BitRateField> fields = Arrays.asList(BitRateField.COMPLIANCE_CODE,
                                                BitRateField.CONNECTOR_TYPE,
                                                BitRateField.LINK_BIT_RATE,
                                                BitRateField.LOWER_BIT_RATE_LIMIT,
                                                BitRateField.NOMINAL_BIT_RATE,
                                                BitRateField.PART_NUMBER,
                                                BitRateField.REVISION,
                                                BitRateField.RX_POWER_MEASUREMENT,
                                                BitRateField.SERIAL_NUMBER,
                                                BitRateField.UPPER_BIT_RATE_LIMIT,
                                                BitRateField.VENDOR);

        fields.forEach(field -> {
            from.getField(field).ifPresent(value -> to.setField(field, value));
        });

        List<BitRateField> providedFields = Arrays.asList(BitRateField.LINK_BIT_RATE,
                                                        BitRateField.NOMINAL_BIT_RATE,
                                                        BitRateField.UPPER_BIT_RATE_LIMIT,
                                                        BitRateField.LOWER_BIT_RATE_LIMIT);

        providedFields.forEach(field -> {
            from.getProvisionedField(field).ifPresent(value -> to.setProvisionedField(field, value));
        });
    }

    @Override
    public String stripSuffix(String currentName) {
        // Cuts at the last occurrence of table entry 0; if it is absent, lastIndexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException.
        return currentName.substring(0, currentName.lastIndexOf(strings[0]));
    }

    protected static final String PROTECTED_TEXT;
    private static final String PRIVATE_TEXT;

    /**
     * Element and attribute names used throughout the parser, looked up by index and filled once
     * when the class loads.
     */
    private static final String[] strings;

    static {
        PROTECTED_TEXT = decode("");
        PRIVATE_TEXT = decode("");
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each entry is decoded once here, so the parser never decodes during parsing.
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so the keys
     * repeat every five characters; position 7 gives 7 % 5 = 2 and key 59. Applying it twice
     * returns the input, and the result is interned so equal strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
}

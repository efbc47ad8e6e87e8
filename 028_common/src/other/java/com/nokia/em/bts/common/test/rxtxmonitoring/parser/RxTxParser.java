/*
 * Reads the XML text held in a DOM node with a StAX cursor and turns its event elements into link
 * pairs, endpoints and measurement entries. parse hands the text to parseStream, which builds the
 * reader, and parseDocument then sends each event element to one of three handlers. Each handler
 * deletes on the DELETE operation and otherwise reads child elements, then creates or updates. The
 * handlers share the reader, the current name and operation, the two connectors being built and
 * three collections. Once the stream is used up, LinkReconciler.reconcile receives the links, the
 * created endpoints and the measurement entries.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class RxTxParser implements MonitorParser {
    private static final String EMPTY_VALUE = "";
    private static final String EMPTY_TEXT = "";
    protected static final String ROOT_TAG;
    private static final String NAME_ATTR;
    /**
     * Single cursor shared by every handler; a nested loop that advances it also moves the outer
     * loop in parseDocument past the consumed elements.
     */
    private XMLStreamReader reader;
    /**
     * Set from the current event element before any apply method runs; every lookup and delete by
     * name compares against this value.
     */
    private String name;
    private String operation;
    private Logger log;

    public RxTxParser() {
        log = Logger.getLogger(getClass());
    }

    /**
     * Replaced in parse by the caller's list, so links added or flagged here end up in the list
     * the caller passed in.
     */
    private List<LinkPair> links = new ArrayList<>();
    /**
     * Endpoints from CREATE events keyed by name; a later CREATE with the same name replaces the
     * earlier one, and the map is never cleared between calls to parse.
     */
    private Map<String, Endpoint> endpointsByName = new HashMap<>();
    /**
     * Measurements from CREATE events that pass addMeasurement's kind check; like the map, it
     * grows across calls on the same instance.
     */
    private List<Attribute> entries = new ArrayList<>();
    /**
     * Filled by parseEnds and stored into a link by copyLinkFields by reference, so the link keeps
     * these exact connector objects.
     */
    private Connector leftEnd;
    private Connector rightEnd;
    private static final String[] labels;

    /**
     * On any exception, including XML errors, it logs labels[7] and returns a new empty list, but
     * any change already made to existingLinks stays in place.
     */
    @Override
    public List<LinkPair> parse(final Node node, final List<LinkPair> existingLinks) {
        try {
            final String content = node.getTextContent().trim();
            this.links = existingLinks;
            // getBytes uses the platform default charset, so the stream's bytes depend on the JVM
            // setting.
            return parseStream(new ByteArrayInputStream(content.getBytes()));
        } catch (Exception parseError) {
            log.error(RxTxParser.labels[7], parseError);
            return new ArrayList<>();
        }
    }

    private List<LinkPair> parseStream(final InputStream stream) throws XMLStreamException {
        final XMLInputFactory factory = XMLInputFactory.newInstance();
        // With DTD support and external entities turned off, the reader does not process DTDs or
        // resolve external entities in the node text.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        reader = factory.createXMLStreamReader(stream);
        return parseDocument();
    }

    private List<LinkPair> parseDocument() throws XMLStreamException {
        while (reader.hasNext()) {
            // In StAX, 1 is START_ELEMENT and 2 is END_ELEMENT; the same codes are used in every
            // loop below.
            final int type = reader.next();
            if (type == 1 && RxTxParser.labels[12].equals(reader.getLocalName())) {
                final String evt = reader.getAttributeValue(null, RxTxParser.labels[14]);
                // Each of the three event values reads name and operation from its own pair of
                // attributes; elements with any other value are skipped.
                if (RxTxParser.labels[17].equals(evt)) {
                    name = reader.getAttributeValue(null, RxTxParser.labels[8]);
                    operation = reader.getAttributeValue(null, RxTxParser.labels[10]);
                    applyFirstEnd();
                } else if (RxTxParser.labels[9].equals(evt)) {
                    name = reader.getAttributeValue(null, RxTxParser.labels[15]);
                    operation = reader.getAttributeValue(null, RxTxParser.labels[13]);
                    applySecondEnd();
                } else if (RxTxParser.labels[18].equals(evt)) {
                    name = reader.getAttributeValue(null, RxTxParser.labels[11]);
                    operation = reader.getAttributeValue(null, RxTxParser.labels[16]);
                    applyLink();
                }
            }
        }
        LinkReconciler.reconcile(this, links, new ArrayList<>(endpointsByName.values()), entries);
        return links;
    }

    private void applyFirstEnd() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(operation)) {
            markDeleted();
        } else {
            parseEnds();
        }
    }

    private void applySecondEnd() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(operation)) {
            deleteEntries();
        } else {
            parseEndAttributes();
        }
    }

    private void applyLink() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(operation)) {
            clearMatchingNames();
        } else {
            parseCable();
        }
    }

    /**
     * Only flags the link as deleted and leaves it in the list; a later CREATE with the same ends
     * clears the flag in reconcileLink.
     */
    private void markDeleted() {
        final Link link = (Link) findLinkByName();
        if (link != null) {
            link.setDeleted(true);
        }
    }

    private void parseEnds() throws XMLStreamException {
        final Link targetLink = new Link();
        leftEnd = new Connector();
        rightEnd = new Connector();
        // getElementText reads up to the child's end tag, so the loop sees one start event per
        // child. If the stream ends before the labels[20] end tag, reconcileLink is never called.
        while (reader.hasNext()) {
            final int type = reader.next();
            if (type == 1 && RxTxParser.EMPTY_TEXT.equals(reader.getLocalName())) {
                final String attr = reader.getAttributeValue(null, RxTxParser.labels[22]);
                final String value = reader.getElementText();
                // The labels[22] attribute picks where the text goes: labels[21] names the left
                // connector, labels[23] the right one, and any other key becomes a field of the
                // temporary link.
                if (RxTxParser.labels[21].equals(attr)) {
                    leftEnd.setName(value);
                } else if (RxTxParser.labels[23].equals(attr)) {
                    rightEnd.setName(value);
                } else {
                    FieldSetter.setField(targetLink, attr, value);
                }
            } else if (type == 2 && RxTxParser.labels[20].equals(reader.getLocalName())) {
                reconcileLink(targetLink);
                break;
            }
        }
    }

    private void deleteEntries() {
        // Deletes every endpoint with this name, on both ends of every pair (deleted pairs
        // included) and in the created-endpoint map.
        for (final Endpoint e : findEndpointsByName(name)) {
            ((Connector) e).delete();
        }
    }

    private void parseEndAttributes() throws XMLStreamException {
        final Connector endpoint = new Connector();
        // The endpoint takes its name from the event element before any child is read, so
        // registerEndpoint can look it up.
        FieldSetter.setField(endpoint, RxTxParser.labels[25], name);
        while (reader.hasNext()) {
            final int type = reader.next();
            if (type == 1 && RxTxParser.EMPTY_TEXT.equals(reader.getLocalName())) {
                final String attr = reader.getAttributeValue(null, RxTxParser.labels[24]);
                final String value = reader.getElementText();
                FieldSetter.setField(endpoint, attr, value);
            } else {
                if (type == 2 && RxTxParser.labels[26].equals(reader.getLocalName())) {
                    registerEndpoint(endpoint);
                    break;
                }
                continue;
            }
        }
    }

    /**
     * The loop locals shadow the leftEnd and rightEnd fields, so the connectors being built by
     * parseEnds are not touched here.
     */
    private void clearMatchingNames() {
        for (final LinkPair pair : links) {
            final Connector leftEnd = (Connector) pair.getLeftEnd();
            final Connector rightEnd = (Connector) pair.getRightEnd();
            // Checks every attribute kind on both ends of every pair and removes each one whose
            // name matches, so one DELETE can clear several attributes.
            for (final AttributeKind kind : AttributeKind.values()) {
                final Attribute leftAttr = leftEnd.getAttribute(kind);
                if (leftAttr != null && leftAttr.getName().equals(name)) {
                    leftEnd.removeAttribute(kind);
                }
                final Attribute rightAttr = rightEnd.getAttribute(kind);
                if (rightAttr != null && rightAttr.getName().equals(name)) {
                    rightEnd.removeAttribute(kind);
                }
            }
        }
    }

    private void parseCable() throws XMLStreamException {
        final ParsedMeasurement measurement = new ParsedMeasurement();
        FieldSetter.setField(measurement, RxTxParser.labels[3], name);
        while (reader.hasNext()) {
            final int type = reader.next();
            if (type == 1 && RxTxParser.EMPTY_TEXT.equals(reader.getLocalName())) {
                final String attr = reader.getAttributeValue(null, RxTxParser.labels[6]);
                String value = reader.getElementText();
                if (RxTxParser.labels[5].equals(attr) && RxTxParser.EMPTY_VALUE.equals(value)) {
                    value = "" + value;
                }
                FieldSetter.setField(measurement, attr, value);
            } else {
                // A nested labels[2] element fills histograms only when its labels[4] attribute
                // equals labels[1]; with any other value its children are read as ordinary
                // measurement fields.
                if (type == 1 && RxTxParser.labels[2].equals(reader.getLocalName())) {
                    final String module = reader.getAttributeValue(null, RxTxParser.labels[4]);
                    if (RxTxParser.labels[1].equals(module)) {
                        parseStatistics(measurement);
                    }
                } else {
                    if (type == 2 && RxTxParser.labels[0].equals(reader.getLocalName())) {
                        applyMeasurement(measurement);
                        break;
                    }
                    continue;
                }
            }
        }
    }

    private LinkPair findLinkByName() {
        for (final LinkPair pair : links) {
            if (pair.getName().equals(name)) {
                return pair;
            }
        }
        return null;
    }

    /**
     * Matches only when the left name and the right name both match in the same order, so a pair
     * with swapped ends is treated as new.
     */
    private LinkPair findLinkByEnds() {
        for (final LinkPair pair : links) {
            final String leftName = pair.getLeftEnd().getName();
            final String rightName = pair.getRightEnd().getName();
            if (leftName.equals(leftEnd.getName()) && rightName.equals(rightEnd.getName())) {
                return pair;
            }
        }
        return null;
    }

    private void registerEndpoint(final Connector endpoint) {
        // Operation values other than CREATE and UPDATE leave the endpoint unregistered and
        // unapplied.
        if (operation.equals(Operation.CREATE.toString())) {
            endpointsByName.put(endpoint.getName(), endpoint);
        }
        if (operation.equals(Operation.UPDATE.toString())) {
            final List<Endpoint> endpoints = findEndpointsByName(endpoint.getName());
            for (final Endpoint e : endpoints) {
                copyEndpointFields(endpoint, e);
            }
        }
    }

    /**
     * For CREATE, a matching link is revived or a new one is appended, then it receives the name,
     * both connectors and the cable delay. For UPDATE, only the cable delay is copied, and only if
     * a link matches. Otherwise nothing changes.
     */
    private void reconcileLink(final Link targetLink) {
        Link existing = (Link) findLinkByEnds();
        if (operation.equals(Operation.CREATE.toString())) {
            if (existing == null) {
                existing = new Link();
                links.add(existing);
            } else {
                existing.setDeleted(false);
            }
            copyLinkFields(targetLink, existing);
        }
        if (null != existing && operation.equals(Operation.UPDATE.toString())) {
            copyCableDelay(targetLink, existing);
        }
    }

    private void copyLinkFields(final Link source, final Link target) {
        FieldSetter.setField(target, RxTxParser.labels[19], name);
        target.setLeftEnd(leftEnd);
        target.setRightEnd(rightEnd);
        copyCableDelay(source, target);
    }

    /**
     * The value is overwritten only when the source has one. The info value is always written, so
     * an UPDATE without info sets the target's info to null.
     */
    private void copyCableDelay(final Link source, final Link target) {
        final Optional<String> endpointOnly = source.getValue(FieldKey.LINK_CABLE_DELAY);
        if (endpointOnly.isPresent()) {
            target.setValue(FieldKey.LINK_CABLE_DELAY, endpointOnly.orElse(""));
        }
        final Optional<String> cableVal = source.getInfoValue(FieldKey.LINK_CABLE_DELAY);
        target.setInfoValue(FieldKey.LINK_CABLE_DELAY, cableVal.orElse(null));
    }

    private List<Endpoint> findEndpointsByName(final String name) {
        final List<Endpoint> matches = new ArrayList<>();
        for (final LinkPair pair : links) {
            final Endpoint endpoints[] = {pair.getLeftEnd(), pair.getRightEnd()};
            for (final Endpoint e : endpoints) {
                if (e.getName().equals(name)) {
                    matches.add(e);
                }
            }
        }
        if (null != endpointsByName.get(name)) {
            matches.add(endpointsByName.get(name));
        }
        return matches;
    }

    /**
     * Fields read before the first labels[29] start go into the initial histogram. A labels[30]
     * end tag adds the current histogram, and a labels[31] end tag ends the statistics block.
     */
    private void parseStatistics(final ParsedMeasurement measurement) throws XMLStreamException {
        HistogramTarget hist = new HistogramTarget();
        while (reader.hasNext()) {
            final int type = reader.next();
            if (type == 1 && RxTxParser.labels[29].equals(reader.getLocalName())) {
                hist = new HistogramTarget();
            } else if (type == 1 && RxTxParser.EMPTY_TEXT.equals(reader.getLocalName())) {
                final String attr = reader.getAttributeValue(null, RxTxParser.labels[28]);
                final String value = reader.getElementText();
                FieldSetter.setField(hist, attr, value);
            } else if (type == 2 && RxTxParser.labels[30].equals(reader.getLocalName())) {
                measurement.addHistogram(hist);
            } else {
                if (type == 2 && RxTxParser.labels[31].equals(reader.getLocalName())) {
                    break;
                }
                continue;
            }
        }
    }

    /**
     * Any other operation value drops the parsed measurement.
     */
    private void applyMeasurement(final ParsedMeasurement measurement) {
        if (operation.equals(Operation.CREATE.toString())) {
            addMeasurement(measurement);
        }
        if (operation.equals(Operation.UPDATE.toString())) {
            updateMeasurement(measurement);
        }
    }

    public void addMeasurement(final ParsedMeasurement measurement) {
        if (measurement.getKind() != AttributeKind.EMPTY) {
            entries.add(measurement);
        }
    }

    /**
     * Looks the measurement up only among attributes already on endpoints of non-deleted links,
     * not in entries, so an entry added earlier in the same parse is not updated and the call
     * returns without change.
     */
    public void updateMeasurement(final ParsedMeasurement measurement) {
        final Attribute oldAttr = findEntryByName(measurement.getName());
        if (oldAttr == null) {
            return;
        }
        final ParsedMeasurement old = (ParsedMeasurement) oldAttr;
        // Only bounds present in the new measurement overwrite the old ones; absent bounds keep
        // their old values.
        if (measurement.hasFirstRangeHigh()) {
            old.setFirstRangeHigh(measurement.getFirstRange().getHigh());
        }
        if (measurement.hasFirstRangeLow()) {
            old.setFirstRangeLow(measurement.getFirstRange().getLow());
        }
        if (measurement.hasSecondRangeHigh()) {
            old.setSecondRangeHigh(measurement.getSecondRange().getHigh());
        }
        if (measurement.hasSecondRangeLow()) {
            old.setSecondRangeLow(measurement.getSecondRange().getLow());
        }
        // Cells are replaced as a whole when the new measurement has at least one; an empty cell
        // list keeps the old cells.
        if (measurement.getCells().size() > 0) {
            old.clearCells();
            for (final CellRecord cell : measurement.getCells()) {
                old.addCell(cell);
            }
        }
        if (measurement.hasThirdRangeHigh()) {
            old.setThirdRangeHigh(measurement.getThirdRange().getHigh());
        }
        if (measurement.hasThirdRangeLow()) {
            old.setThirdRangeLow(measurement.getThirdRange().getLow());
        }
        if (measurement.hasFourthRangeHigh()) {
            old.setFourthRangeHigh(measurement.getFourthRange().getHigh());
        }
        if (measurement.hasFourthRangeLow()) {
            old.setFourthRangeLow(measurement.getFourthRange().getLow());
        }
        if (measurement.getAdditionalInfo() != null) {
            old.setAdditionalInfo(measurement.getAdditionalInfo());
        }
    }

    /**
     * Returns the first match in list order, left end before right end, and skips deleted links.
     */
    private Attribute findEntryByName(final String name) {
        for (final LinkPair pair : links) {
            if (pair.isDeleted()) {
                continue;
            }
            final Connector endpoints[] = {(Connector) pair.getLeftEnd(), (Connector) pair.getRightEnd()};
            for (final Connector e : endpoints) {
                for (final Attribute attr : e.getAttributes()) {
                    if (attr.getName().equals(name)) {
                        return attr;
                    }
                }
            }
        }
        return null;
    }

    private void copyEndpointFields(final Connector source, final Endpoint target) {
        final Connector str = (Connector) target;
        // Eleven parameters are copied, each only when the source has a value; the four bit-rate
        // keys below also copy their info values.
        final ParameterKey keys[] = {ParameterKey.COMPLIANCE_CODE, ParameterKey.CONNECTOR_TYPE, ParameterKey.LINK_BIT_RATE, ParameterKey.LOWER_BIT_RATE_LIMIT, ParameterKey.NOMINAL_BIT_RATE, ParameterKey.PART_NUMBER, ParameterKey.REVISION, ParameterKey.RX_POWER_MEASUREMENT,
               ParameterKey.SERIAL_NUMBER,   ParameterKey.UPPER_BIT_RATE_LIMIT, ParameterKey.VENDOR };
        Arrays.asList(keys).forEach(key -> source.getParameter(key).ifPresent(val -> str.setParameter(key, val)));
        final ParameterKey infoKeys[] = {ParameterKey.LINK_BIT_RATE, ParameterKey.NOMINAL_BIT_RATE, ParameterKey.UPPER_BIT_RATE_LIMIT, ParameterKey.LOWER_BIT_RATE_LIMIT };
        Arrays.asList(infoKeys).forEach(key -> source.getParameterInfo(key).ifPresent(val -> str.setParameterInfo(key, val)));
    }
    @Override
    public String stripLastSegment(final String path) {
        return path.substring(0, path.lastIndexOf(RxTxParser.labels[27]));
    }
    static {
        // XOR-encoded strings: the first two are the named constants, the rest form the label table
        final String[] encoded = {
                "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        final String[] table = new String[encoded.length];
        // Each character is XORed with a key picked by its position modulo 5; for example,
        // position 7 gives 7 % 5 = 2, so key 22 is used.
        for (int idx = 0; idx < encoded.length; idx++) {
            final char[] chars = encoded[idx].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int decodeKey;
                switch (pos % 5) {
                    case 0:
                        decodeKey = 112;
                        break;
                    case 1:
                        decodeKey = 44;
                        break;
                    case 2:
                        decodeKey = 22;
                        break;
                    case 3:
                        decodeKey = 62;
                        break;
                    default:
                        decodeKey = 22;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ decodeKey);
            }
            // Interning makes each table entry the canonical String instance for its text.
            table[idx] = new String(chars).intern();
        }

        NAME_ATTR = table[0];
        ROOT_TAG = table[1];
        // labels[n] holds table[n + 2]; 34 entries leave 32 labels, numbered 0 to 31, which covers
        // the highest index used above.
        labels = Arrays.copyOfRange(table, 2, table.length);
    }
}

/*
 * Applies an XML change list, carried as the text of a DOM node, to a caller-supplied list of link
 * rows. parse hands the text to a StAX reader, and parseEvents picks out entry elements of three
 * kinds, each with a name and an action attribute. It routes each one to a link, endpoint or cable
 * handler, which either deletes or parses the entry's child elements and then creates or updates
 * matching objects. Links change the shared links list in place, new endpoints gather in a
 * name-keyed map and new cable records in a list, and RowLinker.linkValues joins all three once
 * the stream ends. Handlers read entryName, action, endA and endB from fields set just before they
 * run, so each must be called right after those fields are assigned.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * Implements NameMapper, with parse as the entry point and stripSuffix as the name-trimming hook.
 * All parse state lives in instance fields, so concurrent parse calls on one instance would
 * interfere.
 */
public class CableLinkXmlParser implements NameMapper {

    protected static final String defaultValue;
    private static final String emptyValue = "";
    private static final String fallbackValue;
    /**
     * Set by parseStream and read by every parse helper. Each helper advances this one cursor, so
     * the helpers must nest in document order.
     */
    private XMLStreamReader reader;
    private Logger log = Logger.getLogger(this.getClass());
    private String entryName;
    private String action;
    /**
     * Replaced by the caller's list on each parse. Created links are appended to it, and it is the
     * list returned.
     */
    private List<Row> links = new ArrayList<>();
    /**
     * Endpoints from CREATE port entries, keyed by name, so a later CREATE with the same name
     * replaces the earlier one. parse does not clear this map between calls.
     */
    private Map<String, Endpoint> endpoints = new HashMap<>();
    /**
     * Cable records from CREATE entries whose kind is not CableType.EMPTY. parse does not clear
     * this list between calls.
     */
    private List<Connector> entries = new ArrayList<>();
    /**
     * Ends of the link being parsed. copyLinkInto stores these very objects in the row, and
     * parseLink makes new cells for every link so that two rows never share an end.
     */
    private Cell endA;
    private Cell endB;
    private static final String emptyText = "";
    private static final String[] strings;

    private List<Row> parseStream(InputStream stream) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // Turns off DTD processing and external entity resolution before the reader is created, so
        // the reader processes neither.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        reader = factory.createXMLStreamReader(stream);
        return parseEvents();
    }

    @Override
    public List<Row> parse(Node node, List<Row> knownRows) {
        try {
            String data = node.getTextContent().trim();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data.getBytes());
            // knownRows is used directly, not copied, so added rows and flag changes are visible
            // to the caller.
            links = knownRows;
            return parseStream(byteArrayInputStream);
        } catch (Exception ex) {
            log.error(strings[4], ex);
            return new ArrayList<>();
        }
    }

    /**
     * FieldKey.stopped is read once into accepted. When it is false, only START_ELEMENT events
     * reach the checks and the break at the loop end never runs, so the whole document is scanned
     * before linking.
     */
    private List<Row> parseEvents() throws XMLStreamException {
        boolean accepted = FieldKey.stopped;
        while (reader.hasNext()) {
            int next = reader.next();
            if (next != XMLStreamConstants.START_ELEMENT && !accepted) {
                continue;
            }
            // Only elements with this local name are entries. The attribute strings[18] picks the
            // handler, and each branch reads its own name and action attributes into the shared
            // fields first.
            if (strings[24].equals(reader.getLocalName())) {
                String property = reader.getAttributeValue(null, strings[18]);
                if (strings[23].equals(property)) {
                    entryName = reader.getAttributeValue(null, strings[16]);
                    action = reader.getAttributeValue(null, strings[21]);
                    processLinkElement();
                    if (!accepted) {
                        continue;
                    }
                }
                if (strings[17].equals(property)) {
                    entryName = reader.getAttributeValue(null, strings[19]);
                    action = reader.getAttributeValue(null, strings[14]);
                    processPortElement();
                    if (!accepted) {
                        continue;
                    }
                }
                if (strings[22].equals(property)) {
                    entryName = reader.getAttributeValue(null, strings[20]);
                    action = reader.getAttributeValue(null, strings[15]);
                    processCableElement();
                }
            }
            if (accepted) {
                break;
            }
        }
        // Linking runs once, after the last event, with a copy of the endpoint map's values taken
        // at that moment.
        RowLinker.linkValues(this, links, new ArrayList<Endpoint>(endpoints.values()), entries);
        return links;
    }

    /**
     * A DELETE link flags the row of that name. When FieldKey.stopped is false it then skips the
     * body; otherwise the body is parsed as well.
     */
    private void processLinkElement() throws XMLStreamException {
        if (Action.DELETE.toString().equals(this.action)) {
            markDeleted();
            if (!FieldKey.stopped) {
                return;
            }
        }
        parseLink();
    }

    /**
     * DELETE resets every endpoint with this name rather than removing it, so rows keep their end
     * objects.
     */
    private void processPortElement() throws XMLStreamException {
        if (Action.DELETE.toString().equals(this.action)) {
            clearEndpoints();
            if (!FieldKey.stopped) {
                return;
            }
        }
        parseEndpoint();
    }

    /**
     * DELETE strips connectors with this name from both ends of every row. Any other action parses
     * the cable body.
     */
    private void processCableElement() throws XMLStreamException {
        if (Action.DELETE.toString().equals(this.action)) {
            removeMatchingEntries();
            if (!FieldKey.stopped) {
                return;
            }
        }
        parseEntry();
    }

    /**
     * Rows are flagged, not removed, and a missing name is ignored. A later CREATE with the same
     * end pair clears the flag and reuses the row in mergeLink.
     */
    private void markDeleted() {
        ParsedRow row = (ParsedRow) findLinkByName();
        if (row != null) {
            row.setFlagged(true);
        }
    }

    /**
     * Reads child elements until the closing element strings[0]. getElementText moves the reader
     * to each child's END_ELEMENT, so the next END_ELEMENT it sees is the link's own close tag.
     */
    private void parseLink() throws XMLStreamException {
        boolean accepted = FieldKey.stopped;
        ParsedRow row = new ParsedRow();
        endA = new Cell();
        endB = new Cell();
        String text;
        while (reader.hasNext()) {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                if ("".equals(reader.getLocalName())) {
                    String attr = reader.getAttributeValue(null, strings[1]);
                    text = reader.getElementText();
                    // The two end attributes only name endA and endB. While FieldKey.stopped is
                    // false, the continue keeps them out of the row's own fields, and every other
                    // attribute goes to FieldSetter.
                    if (strings[2].equals(attr)) {
                        this.endA.setName(text);
                        if (!accepted) {
                            continue;
                        }
                    }
                    if (strings[3].equals(attr)) {
                        this.endB.setName(text);
                        if (!accepted) {
                            continue;
                        }
                    }
                    FieldSetter.setField(row, attr, text);
                    if (!accepted) {
                        continue;
                    }
                }
            } else if (event == XMLStreamConstants.END_ELEMENT && strings[0].equals(reader.getLocalName())) {
                // The row is merged only at the close tag, once both end names are known, because
                // mergeLink looks up existing rows by that pair.
                mergeLink(row);
                break;
            }
            if (accepted) {
                break;
            }
        }
    }

    private void clearEndpoints() {
        boolean accepted = FieldKey.stopped;
        // Covers ends in every row and any map entry of that name. A map entry stays in the map
        // and is only reset.
        for (Endpoint endpoint : findEndpointsByName(entryName)) {
            ((Cell) endpoint).reset();
            if (accepted) {
                break;
            }
        }
    }

    private void parseEndpoint() throws XMLStreamException {
        boolean accepted = FieldKey.stopped;
        Cell endpoint = new Cell();
        // The name is set first so that storeEndpoint can key and match the endpoint by getName.
        FieldSetter.setField(endpoint, strings[27], entryName);
        String text;
        while (reader.hasNext()) {
            int next = reader.next();
            if (next == XMLStreamConstants.START_ELEMENT) {
                if ("".equals(reader.getLocalName())) {
                    String property = reader.getAttributeValue(null, strings[25]);
                    text = reader.getElementText();
                    FieldSetter.setField(endpoint, property, text);
                    if (!accepted) {
                        continue;
                    }
                }
            } else if (next == XMLStreamConstants.END_ELEMENT && strings[26].equals(reader.getLocalName())) {
                storeEndpoint(endpoint);
                break;
            }
            if (accepted) {
                break;
            }
        }
    }

    private void removeMatchingEntries() {
        boolean exist = FieldKey.stopped;
        // Checks every CableType slot on both ends of every row, flagged rows included. A
        // connector is removed only when its name equals entryName, so rows with no match are left
        // untouched.
        for (Row row : links) {
            Cell endA = (Cell) row.getFirst();
            Cell endB = (Cell) row.getSecond();
            for (CableType type : CableType.values()) {
                Connector connectorA = endA.getConnector(type);
                if (connectorA != null && connectorA.getName().equals(entryName)) {
                    endA.removeConnector(type);
                }
                Connector connectorB = endB.getConnector(type);
                if (connectorB != null && connectorB.getName().equals(entryName)) {
                    endB.removeConnector(type);
                }
                if (exist) {
                    break;
                }
            }
            if (exist) {
                break;
            }
        }
    }

    private void parseEntry() throws XMLStreamException {
        boolean result = FieldKey.stopped;
        MeasurementRecord record = new MeasurementRecord();
        // The entry's name is set before its fields so that updateCable can find the existing
        // connector by getName.
        FieldSetter.setField(record, strings[8], entryName);
        while (reader.hasNext()) {
            int next = reader.next();
            if (next == XMLStreamConstants.START_ELEMENT) {
                if ("".equals(reader.getLocalName())) {
                    String property = reader.getAttributeValue(null, strings[10]);
                    String value = reader.getElementText();
                    if (strings[5].equals(property) && ("".equals(value))) {
                        value = emptyText + value;
                    }
                    FieldSetter.setField(record, property, value);
                    if (!result) {
                        continue;
                    }
                }
                // A nested element strings[7] whose type attribute equals strings[9] hands the
                // reader to parseCable. parseCable consumes that element up to its closing
                // strings[30] and adds its records to this entry.
                if (strings[7].equals(reader.getLocalName())) {
                    String cableType = reader.getAttributeValue(null, strings[6]);
                    if (strings[9].equals(cableType)) {
                        parseCable(record);
                    }
                    if (!result) {
                        continue;
                    }
                }
            } else if (next == XMLStreamConstants.END_ELEMENT && strings[11].equals(reader.getLocalName())) {
                // The record is created or merged only at the close tag, after all its fields and
                // nested records are read.
                applyCable(record);
                break;
            }
            if (result) {
                break;
            }
        }
    }

    /**
     * Returns the first row whose name equals entryName, or null if none does. Flagged rows are
     * searched too.
     */
    private Row findLinkByName() {
        boolean index = FieldKey.stopped;
        Row row = null;
        for (Row link : links) {
            if (link.getName().equals(this.entryName)) {
                row = link;
                break;
            }
            if (index) {
                break;
            }
        }
        return row;
    }

    /**
     * Matches on the ordered pair of end names. A row with ends P and Q matches when endA is P and
     * endB is Q, but not when endA is Q and endB is P.
     */
    private Row findLinkByEnds() {
        boolean status = FieldKey.stopped;
        Row row = null;
        for (Row link : links) {
            String nameA = link.getFirst().getName();
            String nameB = link.getSecond().getName();
            if (nameA.equals(this.endA.getName()) && nameB.equals(this.endB.getName())) {
                row = link;
                break;
            }
            if (status) {
                break;
            }
        }
        return row;
    }

    /**
     * CREATE puts the endpoint in the map by its name. UPDATE copies its set fields into every
     * existing endpoint of that name, in rows and map alike. Any other action drops the endpoint.
     */
    private void storeEndpoint(Cell endpoint) {
        boolean reference = FieldKey.stopped;
        if (action.equals(Action.CREATE.toString())) {
            endpoints.put(endpoint.getName(), endpoint);
            if (!reference) {
                return;
            }
        }
        if (action.equals(Action.UPDATE.toString())) {
            List<Endpoint> endpointsByName = findEndpointsByName(endpoint.getName());
            Iterator<Endpoint> iterator = endpointsByName.iterator();
            while (iterator.hasNext()) {
                copyFields(endpoint, iterator.next());
                if (reference) {
                    break;
                }
            }
        }
    }

    /**
     * With CREATE, a row with the same end pair is reused and unflagged; otherwise a new row is
     * appended. Either way the row takes the new name, ends and cable delay. With UPDATE, only the
     * cable delay is copied, and only if such a row exists; its ends are left as they were.
     */
    private void mergeLink(ParsedRow row) {
        boolean xRef = FieldKey.stopped;
        ParsedRow existingLink = (ParsedRow) findLinkByEnds();
        if (action.equals(Action.CREATE.toString())) {
            if (existingLink == null) {
                existingLink = new ParsedRow();
                links.add(existingLink);
                if (xRef) {
                    existingLink.setFlagged(false);
                }
            } else {
                existingLink.setFlagged(false);
            }
            copyLinkInto(row, existingLink);
            if (!xRef) {
                return;
            }
        }
        if (null != existingLink && action.equals(Action.UPDATE.toString())) {
            copyCableDelay(row, existingLink);
        }
    }

    /**
     * The row takes the parsed cells themselves, not copies.
     */
    private void copyLinkInto(ParsedRow row, ParsedRow existingLink) {
        FieldSetter.setField(existingLink, strings[12], entryName);
        existingLink.setFirst(endA);
        existingLink.setSecond(endB);
        copyCableDelay(row, existingLink);
    }

    /**
     * The delay value is copied only when present, so an update without it keeps the old value.
     * The extra is always overwritten and becomes null when the source has none.
     */
    private void copyCableDelay(ParsedRow source, ParsedRow destination) {
        Optional<String> delay = source.getValue(Attribute.LINK_CABLE_DELAY);
        if (delay.isPresent()) {
            destination.putValue(Attribute.LINK_CABLE_DELAY, delay.orElse(""));
        }
        Optional<String> extra = source.getExtra(Attribute.LINK_CABLE_DELAY);
        destination.putExtra(Attribute.LINK_CABLE_DELAY, extra.orElse(null));
    }

    /**
     * Collects every first and second end of that name across all rows, plus the map entry, so one
     * name can yield several objects. An update or reset then applies to all of them.
     */
    private List<Endpoint> findEndpointsByName(String name) {
        boolean success = FieldKey.stopped;
        List<Endpoint> results = new ArrayList<>();
        for (Row row : links) {
            Endpoint endA = row.getFirst();
            Endpoint endB = row.getSecond();
            if (endA.getName().equals(name)) {
                results.add(endA);
            }
            if (endB.getName().equals(name)) {
                results.add(endB);
            }
            if (success) {
                break;
            }
        }
        if (null != endpoints.get(name)) {
            results.add(endpoints.get(name));
        }
        return results;
    }

    /**
     * Fields that come before the first strings[29] element go into the record made before the
     * loop. Each closing strings[31] adds the current record to the entry, and the closing
     * strings[30] ends the loop. For example, two inner groups each closed by strings[31] give two
     * addValue calls.
     */
    private void parseCable(MeasurementRecord entry) throws XMLStreamException {
        boolean match = FieldKey.stopped;
        CableRecord record = new CableRecord();
        while (reader.hasNext()) {
            int next = reader.next();
            if (next == XMLStreamConstants.START_ELEMENT) {
                if (strings[29].equals(reader.getLocalName())) {
                    record = new CableRecord();
                    if (!match) {
                        continue;
                    }
                }
                if ("".equals(reader.getLocalName())) {
                    String property = reader.getAttributeValue(null, strings[28]);
                    String value = reader.getElementText();
                    FieldSetter.setField(record, property, value);
                    if (!match) {
                        continue;
                    }
                }
            } else if (next == XMLStreamConstants.END_ELEMENT) {
                if (strings[31].equals(reader.getLocalName())) {
                    entry.addValue(record);
                    if (!match) {
                        continue;
                    }
                }
                if (strings[30].equals(reader.getLocalName())) {
                    break;
                }
            }
            if (match) {
                break;
            }
        }
    }

    /**
     * Only CREATE and UPDATE have an effect; any other action drops the parsed record.
     */
    private void applyCable(MeasurementRecord entry) {
        if (action.equals(Action.CREATE.toString())) {
            addCable(entry);
            if (!FieldKey.stopped) {
                return;
            }
        }
        if (action.equals(Action.UPDATE.toString())) {
            updateCable(entry);
        }
    }

    /**
     * Records whose kind is CableType.EMPTY are dropped and never reach linking.
     */
    public void addCable(MeasurementRecord entry) {
        if (entry.getKind() != CableType.EMPTY) {
            entries.add(entry);
        }
    }

    /**
     * Looks up the connector by name in unflagged rows and returns silently when none matches.
     * Each part is copied only when the new data marks it as set, so a partial update leaves the
     * other parts as they were. The value list is replaced as a whole only when the new list is
     * non-empty: three new values replace five old ones, while an empty list keeps the old ones.
     */
    public void updateCable(MeasurementRecord newData) {
        boolean state = FieldKey.stopped;
        MeasurementRecord existing = (MeasurementRecord) findCableByName(newData.getName());
        if (existing == null) {
            return;
        }
        if (newData.isMinimumDateSet()) {
            existing.setMinimumDate(newData.getMinimum().getDate());
        }
        if (newData.isMinimumSet()) {
            existing.setMinimum(newData.getMinimum().getValue());
        }
        if (newData.isTotalDateSet()) {
            existing.setTotalDate(newData.getTotal().getDate());
        }
        if (newData.isTotalSet()) {
            existing.setTotal(newData.getTotal().getValue());
        }
        if (newData.getValues().size() > 0) {
            existing.clearValues();
            Iterator iterator = newData.getValues().iterator();

            while (iterator.hasNext()) {
                Sample value = (Sample) iterator.next();
                existing.addValue(value);
                if (state) {
                    break;
                }
            }
        }

        if (newData.isAverageDateSet()) {
            existing.setAverageDate(newData.getAverage().getDate());
        }

        if (newData.isAverageSet()) {
            existing.setAverage(newData.getAverage().getValue());
        }

        if (newData.isMaximumDateSet()) {
            existing.setMaximumDate(newData.getMaximum().getDate());
        }

        if (newData.isMaximumSet()) {
            existing.setMaximum(newData.getMaximum().getValue());
        }

        // A null unit means no unit was sent, so the existing unit stays.
        if (newData.getUnit() != null) {
            existing.setUnit(newData.getUnit());
        }

    }

    @Override
    public String stripSuffix(String name) {
        // Keeps everything before the last occurrence of the marker strings[13], so when the
        // marker occurs twice, only the text before the second occurrence is kept. If the marker
        // is absent, lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        return name.substring(0, name.lastIndexOf(strings[13]));
    }

    /**
     * Skips flagged rows and searches the first end's connectors before the second end's. The
     * first match wins, and null means no unflagged row has a connector of that name.
     */
    private Connector findCableByName(String name) {
        boolean outcome = FieldKey.stopped;
        for (Row row : links) {
            if (row.isFlagged() && !outcome) {
                continue;
            }
            Cell endA = (Cell) row.getFirst();
            Cell endB = (Cell) row.getSecond();
            for (Connector connector : endA.connectors()) {
                if (connector.getName().equals(name)) {
                    return connector;
                }
                if (outcome) {
                    break;
                }
            }
            for (Connector connector : endB.connectors()) {
                if (connector.getName().equals(name)) {
                    return connector;
                }
                if (outcome) {
                    break;
                }
            }
            if (outcome) {
                break;
            }
        }

        return null;
    }

    /**
     * Copies only keys present in the source, so fields the update did not mention keep the
     * target's values. Extras are copied only for the four bit-rate keys.
     */
    private void copyFields(Cell source, Endpoint target) {
        Cell destination = (Cell) target;
        Arrays.asList(FieldKey.COMPLIANCE_CODE, FieldKey.CONNECTOR_TYPE, FieldKey.LINK_BIT_RATE,
                FieldKey.LOWER_BIT_RATE_LIMIT, FieldKey.NOMINAL_BIT_RATE, FieldKey.PART_NUMBER, FieldKey.REVISION,
                FieldKey.RX_POWER_MEASUREMENT, FieldKey.SERIAL_NUMBER, FieldKey.UPPER_BIT_RATE_LIMIT,
                FieldKey.VENDOR).forEach(key -> {
            source.getField(key).ifPresent(value -> destination.setField(key, value));
        });

        Arrays.asList(FieldKey.LINK_BIT_RATE, FieldKey.NOMINAL_BIT_RATE, FieldKey.UPPER_BIT_RATE_LIMIT,
                FieldKey.LOWER_BIT_RATE_LIMIT).forEach(key -> {
            source.getExtra(key).ifPresent(value -> destination.setExtra(key, value));
        });
    }

    static {
        // encoded texts in decoding order: fallbackValue, defaultValue, strings[0] .. strings[31]
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", ""
        };
        // Character n of each entry is XORed with the key value at n % 5, so index 7 uses position
        // 2, which is 33, and index 10 starts over at 32. intern returns the pooled instance for
        // each decoded text.
        String[] decode = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // each character is XORed with a repeating five-value key; the first one is always processed
            do {
                int pr;
                switch (index % 5) {
                    case 0:
                        pr = 32;
                        break;
                    case 1:
                        pr = 57;
                        break;
                    case 2:
                        pr = 33;
                        break;
                    case 3:
                        pr = 24;
                        break;
                    default:
                        pr = 46;
                        break;
                }
                chars[index] = (char) (chars[index] ^ pr);
                index++;
            } while (index < chars.length);
            decode[n] = new String(chars).intern();
        }
        fallbackValue = decode[0];
        defaultValue = decode[1];
        // strings holds every decoded text after the first two, so strings[k] is decode[k + 2].
        strings = Arrays.copyOfRange(decode, 2, decode.length);
    }
}

/*
 * Reads SFP change records from the text of a DOM node, parses that text as XML with StAX, and
 * applies each record to a list of entry pairs the caller passes in. parseDocument scans for start
 * elements of one element name and dispatches on a table attribute to one of three handlers, each
 * of which first reads the record's key and action into currentKey and currentAction. A delete
 * action changes stored data at once, while create and update actions consume the element body
 * through the shared reader up to its closing tag. Created port parameter sets collect in
 * entriesByKey and created groups collect in groups, and EntryMerger.merge combines all of it once
 * the stream ends.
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
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class SfpParser implements NodeParser {

    protected static final String suffixKey;
    private static final String emptyName = "";
    private static final String baseKey;
    private static final String emptyText = "";
    private static final String[] strings;
    private XMLStreamReader reader;
    private String currentKey;
    private String currentAction;
    /**
     * Uses getClass, so a subclass logs under its own class name.
     */
    private Logger log = Logger.getLogger(getClass());
    /**
     * Replaced by the caller's list in parse, so records are added to and changed in that same
     * list, which is then returned.
     */
    private List<EntryPair> entries = new ArrayList<>();
    /**
     * Port parameter sets from create records, keyed by their a() value; a second create with the
     * same key replaces the first. parse does not reset this map or groups.
     */
    private Map<String, ParameterSet> entriesByKey = new HashMap<>();
    private List<ParameterRow> groups = new ArrayList<>();
    /**
     * Endpoint values of the entry record being parsed, filled by parseEntry and read by
     * findEntryByEndpoints and copyEndpoints.
     */
    private FieldSink endpointA;
    private FieldSink endpointB;

    private List<EntryPair> parseStream(InputStream data) throws XMLStreamException {
        // CHECKSTYLE OFF: Regexp
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // These two properties stop the reader from processing DTDs and external entity references
        // in the content.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        reader = factory.createXMLStreamReader(data);
        // CHECKSTYLE ON: Regexp
        return parseDocument();
    }

    @Override
    public List<EntryPair> parse(Node node, List<EntryPair> initialEntries) {
        // Returned unchanged when parsing throws, so a failure gives an empty list, though records
        // applied before the failure stay in initialEntries.
        List<EntryPair> entryPairs = new ArrayList<>();
        try {
            // Trimmed so leading whitespace in the node text does not come before the XML prolog.
            String sfpContent = node.getTextContent().trim();
            // CHECKSTYLE OFF: Regexp
            entries = initialEntries;
            entryPairs = parseStream(new ByteArrayInputStream(sfpContent.getBytes()));
            // CHECKSTYLE ON: Regexp
        } catch (Exception exception) {
            log.error(strings[1], exception);
        }
        return entryPairs;
    }

    private List<EntryPair> parseDocument() throws XMLStreamException {
        while (reader.hasNext()) {
            // Event 1 is START_ELEMENT in the StAX constants. Handlers read through to their
            // record's closing tag, so this loop resumes after the record they consumed.
            if (reader.next() == 1) {
                if (strings[7].equals(reader.getLocalName())) {
                    String tableName = reader.getAttributeValue(null, strings[11]);
                    // Each table kind reads its key and action from its own attribute names.
                    // Elements whose table attribute matches none of the three are skipped.
                    if (strings[12].equals(tableName)) {
                        currentKey = reader.getAttributeValue(null, strings[3]);
                        currentAction = reader.getAttributeValue(null, strings[8]);
                        applyEntryAction();
                    } else if (strings[10].equals(tableName)) {
                        currentKey = reader.getAttributeValue(null, strings[6]);
                        currentAction = reader.getAttributeValue(null, strings[5]);
                        applyPortAction();
                    } else if (strings[4].equals(tableName)) {
                        currentKey = reader.getAttributeValue(null, strings[9]);
                        currentAction = reader.getAttributeValue(null, strings[13]);
                        applyLinkAction();
                    }
                }
            }
        }
        // Receives a copy of entriesByKey's values, so the merge cannot change the map through
        // that list.
        EntryMerger.merge(this, entries, new ArrayList<>(entriesByKey.values()), groups);
        return entries;
    }

    private void applyEntryAction() throws XMLStreamException {
        // Only DELETE is tested here. Any other action value, including a missing one, leads to
        // body parsing, and the body parsers then act only on CREATE or UPDATE.
        if (ChangeAction.DELETE.toString().equals(currentAction)) {
            markDeleted();
        } else {
            parseEntry();
        }
    }

    private void applyPortAction() throws XMLStreamException {
        if (ChangeAction.DELETE.toString().equals(currentAction)) {
            deleteGroupEntries();
        } else {
            parseNestedEntry();
        }
    }

    private void applyLinkAction() throws XMLStreamException {
        if (ChangeAction.DELETE.toString().equals(currentAction)) {
            removeFieldsMatchingKey();
        } else {
            parseGroup();
        }
    }

    private void markDeleted() {
        // Looks up the record by key alone. An unknown key changes nothing, and a match gets the
        // flag that storeEntry resets with a(false) when the same endpoints are created again.
        SfpEntry entryByKey = (SfpEntry) findEntryByKey();
        if (entryByKey != null) {
            entryByKey.a(true);
        }
    }

    private void parseEntry() throws XMLStreamException {
        SfpEntry entry = new SfpEntry();
        // New sinks for every record, so endpoint values from an earlier record cannot carry over.
        endpointA = new FieldSink();
        endpointB = new FieldSink();
        while (reader.hasNext()) {
            int event = reader.next();
            if (event == 1) {
                if ("".equals(reader.getLocalName())) {
                    String fieldType = reader.getAttributeValue(null, strings[18]);
                    // getElementText moves the reader to the child's end tag, so the end-event
                    // test below sees only the record's own closing element.
                    String value = reader.getElementText();
                    // Two type values route the text to the endpoint sinks, and all other types
                    // are set on the entry by name through FieldSetter.
                    if (strings[20].equals(fieldType)) {
                        endpointA.a(value);
                    } else if (strings[19].equals(fieldType)) {
                        endpointB.a(value);
                    } else {
                        // CHECKSTYLE OFF: Regexp
                        FieldSetter.set(entry, fieldType, value);
                        // CHECKSTYLE ON: Regexp
                    }
                }
            } else if (event == 2 && strings[17].equals(reader.getLocalName())) {
                storeEntry(entry);
                return;
            }
        }
    }

    private void deleteGroupEntries() {
        // Walks both sides of every pair plus any port created earlier in this document that has
        // this key, and calls e() on each match.
        for (ParameterSet paramSet : collectEntries(currentKey)) {
            FieldSink params = (FieldSink) paramSet;
            params.e();
        }
    }

    private void parseNestedEntry() throws XMLStreamException {
        FieldSink entryParams = new FieldSink();
        // Seeds the set with the record key so registerEntry and collectEntries can find it
        // through a().
        FieldSetter.set(entryParams, strings[16], currentKey);
        while (reader.hasNext()) {
            int event = reader.next();
            if (event == 1 && "".equals(reader.getLocalName())) {
                String fieldType = reader.getAttributeValue(null, strings[15]);
                String value = reader.getElementText();
                // CHECKSTYLE OFF: Regexp
                FieldSetter.set(entryParams, fieldType, value);
                // CHECKSTYLE ON: Regexp
            } else if (event == 2 && strings[14].equals(reader.getLocalName())) {
                registerEntry(entryParams);
                return;
            }
        }
    }

    private void removeFieldsMatchingKey() {
        // Checks every FieldKey on both sides of every pair and removes each field whose row's a()
        // equals the deleted link key. Each pair's sides must be FieldSink instances, or the casts
        // fail.
        for (EntryPair pair : entries) {
            FieldSink storedParams = (FieldSink) pair.b();
            FieldSink transceiverParams = (FieldSink) pair.c();
            for (FieldKey fieldKey : FieldKey.values()) {
                ParameterRow storedField = storedParams.a(fieldKey);
                if (storedField != null && storedField.a().equals(currentKey)) {
                    storedParams.b(fieldKey);
                }
                ParameterRow transceiverField = transceiverParams.a(fieldKey);
                if (transceiverField != null && transceiverField.a().equals(currentKey)) {
                    transceiverParams.b(fieldKey);
                }
            }
        }
    }

    private void parseGroup() throws XMLStreamException {
        ParseResult result = new ParseResult();
        // Seeds the group with its key, which updateGroup later looks up through a().
        FieldSetter.set(result, strings[29], currentKey);
        while (reader.hasNext()) {
            int event = reader.next();
            if (event == 1) {
                if ("".equals(reader.getLocalName())) {
                    String fieldType = reader.getAttributeValue(null, strings[30]);
                    String value = reader.getElementText();
                    if (strings[31].equals(fieldType) && "".equals(value)) {
                        value = "" + value;
                    }
                    // CHECKSTYLE OFF: Regexp
                    FieldSetter.set(result, fieldType, value);
                    // CHECKSTYLE ON: Regexp
                } else if (strings[26].equals(reader.getLocalName())) {
                    String tableName = reader.getAttributeValue(null, strings[27]);
                    // Only a nested element with this table attribute is read as a section list.
                    // Other nested elements are passed over by the loop.
                    if (strings[28].equals(tableName)) {
                        parseLinkList(result);
                    }
                }
            } else if (event == 2 && strings[25].equals(reader.getLocalName())) {
                storeGroup(result);
                return;
            }
        }
    }

    private EntryPair findEntryByKey() {
        for (EntryPair pair : entries) {
            // Returns the first match in list order. equals is called on pair.a(), so every stored
            // pair needs a non-null key.
            if (pair.a().equals(currentKey)) {
                return pair;
            }
        }
        return null;
    }

    private EntryPair findEntryByEndpoints() {
        for (EntryPair pair : entries) {
            String storedEndpointA = pair.b().a();
            String storedEndpointB = pair.c().a();
            // Both endpoint values must match. For example, a stored pair with sides (X, Y)
            // matches a record with endpoints (X, Y) but not (Y, X).
            if (storedEndpointA.equals(endpointA.a()) && storedEndpointB.equals(endpointB.a())) {
                return pair;
            }
        }
        return null;
    }

    private void registerEntry(FieldSink entryParams) {
        // Any action other than CREATE or UPDATE is ignored, and the parsed set is discarded.
        if (currentAction.equals(ChangeAction.CREATE.toString())) {
            entriesByKey.put(entryParams.a(), entryParams);
        } else if (currentAction.equals(ChangeAction.UPDATE.toString())) {
            // An update is copied into every set carrying the key, including one created earlier
            // in the same document.
            for (ParameterSet paramSet : collectEntries(entryParams.a())) {
                copyFieldValues(entryParams, paramSet);
            }
        }
    }

    private void storeEntry(SfpEntry entry) {
        // Looked up before the action check, because create reuses a matching pair and update
        // changes one.
        SfpEntry storedEntry = (SfpEntry) findEntryByEndpoints();
        if (currentAction.equals(ChangeAction.CREATE.toString())) {
            if (storedEntry == null) {
                storedEntry = new SfpEntry();
                entries.add(storedEntry);
            } else {
                // A create whose endpoints match a stored pair reuses that pair and clears the
                // flag markDeleted sets, instead of adding a duplicate.
                storedEntry.a(false);
            }
            copyEndpoints(entry, storedEntry);
        } else {
            // An update for endpoints with no stored pair is dropped, and an update changes only
            // the link cable delay values.
            if (storedEntry != null && currentAction.equals(ChangeAction.UPDATE.toString())) {
                copyLinkCableDelay(entry, storedEntry);
            }
        }
    }

    private void copyEndpoints(SfpEntry source, SfpEntry target) {
        // Gives the stored entry the key of the current record, so a re-created pair takes the
        // newer key.
        FieldSetter.set(target, strings[2], currentKey);
        target.a(endpointA);
        target.b(endpointB);
        copyLinkCableDelay(source, target);
    }

    private void copyLinkCableDelay(SfpEntry source, SfpEntry target) {
        Optional<String> linkCableDelaySeconds = source.a(LinkProperty.LINK_CABLE_DELAY);
        // The first value is written only when present, so an absent value leaves the target's
        // value in place.
        if (linkCableDelaySeconds.isPresent()) {
            target.b(LinkProperty.LINK_CABLE_DELAY, linkCableDelaySeconds.orElse(""));
        }
        Optional<String> linkCableDelayTicks = source.b(LinkProperty.LINK_CABLE_DELAY);
        // The second value is always written, with null passed when the source has none.
        target.c(LinkProperty.LINK_CABLE_DELAY, linkCableDelayTicks.orElse(null));
    }

    /**
     * Collects side A, then side B, of each pair, then the entry created in this document. Gives
     * an empty list when nothing matches.
     */
    private List<ParameterSet> collectEntries(String portKey) {
        List<ParameterSet> results = new ArrayList<>();
        for (EntryPair pair : entries) {
            ParameterSet paramsA = pair.b();
            ParameterSet paramsB = pair.c();
            if (paramsA.a().equals(portKey)) {
                results.add(paramsA);
            }
            if (paramsB.a().equals(portKey)) {
                results.add(paramsB);
            }
        }
        if (entriesByKey.get(portKey) != null) {
            results.add(entriesByKey.get(portKey));
        }
        return results;
    }

    private void parseLinkList(ParseResult parseResult) throws XMLStreamException {
        SfpSection section = new SfpSection();
        while (reader.hasNext()) {
            int event = reader.next();
            if ((event == 1) && strings[23].equals(reader.getLocalName())) {
                // Each section start begins a fresh SfpSection, so fields from the previous
                // section are not carried into it.
                section = new SfpSection();
            } else if (event == 1 && "".equals(reader.getLocalName())) {
                String fieldType = reader.getAttributeValue(null, strings[21]);
                String value = reader.getElementText();
                // CHECKSTYLE OFF: Regexp
                FieldSetter.set(section, fieldType, value);
                // CHECKSTYLE ON: Regexp
            } else if (event == 2 && strings[24].equals(reader.getLocalName())) {
                // Adds the section at its end tag, and the closing tag of the list itself ends the
                // loop.
                parseResult.a(section);
            } else if (event == 2 && strings[22].equals(reader.getLocalName())) {
                break;
            }
        }
    }

    private void storeGroup(ParseResult group) {
        // The two checks cannot both pass, and any other action discards the group.
        if (currentAction.equals(ChangeAction.CREATE.toString())) {
            addGroup(group);
        }
        if (currentAction.equals(ChangeAction.UPDATE.toString())) {
            updateGroup(group);
        }
    }

    public void addGroup(ParseResult group) {
        // Groups whose b() is FieldKey.EMPTY are never added to the created groups.
        if (group.b() != FieldKey.EMPTY) {
            groups.add(group);
        }
    }

    public void updateGroup(ParseResult group) {
        // Searches only rows already attached to stored entries. Groups created earlier in this
        // same document sit in groups and are not found, so an update for one of them does
        // nothing.
        ParseResult storedGroup = (ParseResult) findGroupByKey(group.a());
        if (storedGroup == null) {
            return;
        }
        // Each pair of predicate and copy changes one value, so fields the update record left out
        // keep their stored value.
        if (group.o()) {
            storedGroup.b(group.e().b());
        }
        if (group.n()) {
            storedGroup.d(group.e().a());
        }
        if (group.m()) {
            storedGroup.a(group.d().b());
        }
        if (group.l()) {
            storedGroup.c(group.d().a());
        }
        // A non-empty item list replaces the stored list by clearing it through t() and adding
        // each item. An empty list leaves the stored items unchanged.
        if (group.k().size() > 0) {
            storedGroup.t();
            for (SectionItem sectionItem : group.k()) {
                storedGroup.a(sectionItem);
            }
        }
        if (group.s()) {
            storedGroup.d(group.g().b());
        }
        if (group.r()) {
            storedGroup.f(group.g().a());
        }
        if (group.q()) {
            storedGroup.c(group.f().b());
        }
        if (group.p()) {
            storedGroup.e(group.f().a());
        }
        if (group.c() != null) {
            storedGroup.b(group.c());
        }
    }

    private ParameterRow findGroupByKey(String groupKey) {
        for (EntryPair pair : entries) {
            // Pairs whose e() is true are skipped, and the first matching row wins, with side A
            // searched before side B.
            if (pair.e()) {
                continue;
            }
            FieldSink entryA = (FieldSink) pair.b();
            FieldSink entryB = (FieldSink) pair.c();
            for (ParameterRow row : entryA.d()) {
                if (row.a().equals(groupKey)) {
                    return row;
                }
            }
            for (ParameterRow row : entryB.d()) {
                if (row.a().equals(groupKey)) {
                    return row;
                }
            }
        }
        return null;
    }

    private void copyFieldValues(FieldSink source, ParameterSet target) {
        FieldSink targetSet = (FieldSink) target;
        // Copies only values that are present for these eleven keys, so the update record
        // overwrites just the fields it carries.
        Arrays.asList(ParameterKey.COMPLIANCE_CODE, ParameterKey.CONNECTOR_TYPE, ParameterKey.LINK_BIT_RATE, ParameterKey.LOWER_BIT_RATE_LIMIT, ParameterKey.NOMINAL_BIT_RATE, ParameterKey.PART_NUMBER,
                ParameterKey.REVISION, ParameterKey.RX_POWER_MEASUREMENT, ParameterKey.SERIAL_NUMBER, ParameterKey.UPPER_BIT_RATE_LIMIT, ParameterKey.VENDOR)
                .forEach(paramKey -> source.a(paramKey).ifPresent(fieldValue -> targetSet.a(paramKey, fieldValue)));
        // A second pass copies the four bit-rate keys through the b accessors, which hold values
        // apart from those the a accessors copy above.
        Arrays.asList(ParameterKey.LINK_BIT_RATE, ParameterKey.NOMINAL_BIT_RATE, ParameterKey.UPPER_BIT_RATE_LIMIT, ParameterKey.LOWER_BIT_RATE_LIMIT)
                .forEach(paramKey -> source.b(paramKey).ifPresent(fieldValue -> targetSet.b(paramKey, fieldValue)));
    }

    @Override
    public String stripSuffix(String value) {
        // Cuts at the last occurrence of the separator; for example, with it last found at index
        // 7, characters 0 to 6 are returned. If the separator is absent, lastIndexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException.
        int index = value.lastIndexOf(strings[0]);
        return value.substring(0, index);
    }

    // The string constants are stored XOR-encoded and decoded once when the class is loaded.
    static {
        baseKey = decode("");
        suffixKey = decode("");
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Its length must not exceed that of encoded, or the loop reads past the end of encoded.
        // The parsing methods use indexes 0 to 31.
        String[] decoded = new String[32];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // XOR with the same key sequence is its own inverse, so this routine turns an encoded
            // string back into its plain form.
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        // intern returns the canonical pooled instance for the decoded text.
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        // The key sequence repeats every five characters; for example, index 7 gives 7 % 5 = 2 and
        // so key 98.
        switch (index % 5) {
            case 0:
                return 30;
            case 1:
                return 2;
            case 2:
                return 98;
            case 3:
                return 109;
            default:
                return 113;
        }
    }
}

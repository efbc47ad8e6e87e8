/*
 * Reads XML text held in a DOM node with a StAX reader and applies its blocks to a list of
 * connection records. Blocks whose entity attribute selects the link, cable or monitor kind go to
 * one of three handlers, and each handler either deletes or parses depending on the block's
 * operation attribute. Before a handler is called, parseDocument stores the block's id and
 * operation in fields, and the handler reads those fields while it advances the shared reader to
 * the block's closing element. Parsed sections go into a name-keyed map and parsed measurements
 * into a list, and both persist across calls on the same instance. After the last event, the
 * records, a copy of the map's values and the measurement list are handed to ParseListener.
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
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class MonitoringParser implements RecordParser {

    private static final String EMPTY_TEXT = "";
    private static final String EMPTY_VALUE = "";

    protected static final String headerLabel;
    private static final String footerLabel;

    // scrambled literals, restored when the class is loaded
    private static final String[] texts;

    static {
        footerLabel = decode("");
        headerLabel = decode("");
        // Every element and attribute name the parser compares against comes from this array by
        // index, so reordering its entries changes which labels each handler reacts to.
        texts = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Replaced on each parse call by the caller's list, so new and changed connections land
     * directly in that list.
     */
    private List<Entry> records = new ArrayList<>();
    /**
     * Sections from cable CREATE blocks keyed by name; a later section with the same name replaces
     * the earlier one.
     */
    private Map<String/*name*/, Entity> entities = new HashMap<>();
    /**
     * Measurements accepted by addCable; updateCable changes measurements found through the
     * records instead.
     */
    private List<RxTxMeasurement> details = new ArrayList<>();

    /**
     * Set by parseStream and advanced by every block handler; each handler returns on its block's
     * closing element so the outer loop in parseDocument resumes after that block.
     */
    private XMLStreamReader xmlReader;
    // properties of currently parsing entity
    private String operation, currentId;
    // currently parsing record ends
    private Section leftSection, rightSection;

    private Logger logger;

    public MonitoringParser() {
        logger = Logger.getLogger(getClass());
    }

    // reverses the XOR scrambling of a literal
    private static String decode(String scrambled) {
        // Each character is XORed with one of five keys chosen by its index mod 5, for example
        // index 7 gives 7 % 5 = 2 and key 13; the result is interned.
        char[] chars = scrambled.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    private List<Entry> parseStream(InputStream stream) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // DTD support and external entities are disabled, so DOCTYPE declarations and external
        // entity references in the node text are not processed.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xmlReader = factory.createXMLStreamReader(stream);
        return parseDocument();
    }

    @Override
    public List<Entry> parse(Node node, List<Entry> records) {
        try {
            // The node's trimmed text content is itself parsed as a complete XML document.
            String monitoringEntry = node.getTextContent().trim();
            this.records = records;
            return parseStream(new ByteArrayInputStream(monitoringEntry.getBytes()));
        }
        catch (Exception ex) {
            // Any failure is logged and a new empty list is returned, but changes already made to
            // the caller's records before the failure remain.
            logger.error(texts[1], ex);
            return new ArrayList<>();
        }
    }

    private List<Entry> parseDocument() throws XMLStreamException {
        // parse relevant blocks of this document
        while(xmlReader.hasNext()) {
            // Only start elements with the block label are examined here; other elements, and
            // blocks with an unrecognised entity value, are passed over while their children are
            // still read by this loop.
            if ((xmlReader.next() == XMLStreamConstants.START_ELEMENT) &&
                    texts[28].equals(xmlReader.getLocalName())) {
                String entity = xmlReader.getAttributeValue(null, texts[23]);

                // Each entity kind keeps its id and operation in differently named attributes,
                // hence the separate index pairs.
                if(texts[31].equals(entity)) {
                    currentId = xmlReader.getAttributeValue(null, texts[26]);
                    operation = xmlReader.getAttributeValue(null, texts[27]);
                    parseLinkBlock();
                }
                else if(texts[22].equals(entity)) {
                    currentId = xmlReader.getAttributeValue(null, texts[24]);
                    operation = xmlReader.getAttributeValue(null, texts[30]);
                    parseCableBlock();
                }
                else if(texts[25].equals(entity)) {
                    currentId = xmlReader.getAttributeValue(null, texts[29]);
                    operation = xmlReader.getAttributeValue(null, texts[21]);
                    parseMonitorBlock();
                }
            }
        }
        // The listener gets a copy of the entity map's values but the live records and details
        // lists.
        ParseListener.accept(this, records, new ArrayList<>(entities.values()), details);
        return records;
    }

    private void parseLinkBlock() throws XMLStreamException {
        try {
            // Comparing from the constant side keeps a missing operation attribute from throwing;
            // any value other than DELETE, null included, takes the parse branch.
            if(Action.DELETE.toString().equals(operation)) {
                // Deletion only flags the connection; it stays in the records list.
                markDeleted();
            }
            else {
                parseLinkDetails();
            }
        }
        catch (XMLStreamException e) {
            throw e;
        }
    }

    private void parseCableBlock() throws XMLStreamException {
        try {
            if(Action.DELETE.toString().equals(operation)) {
                deleteMatchingSections();
            }
            else {
                parseEntityBlock();
            }
        }
        catch (XMLStreamException e) {
            throw e;
        }
    }

    private void parseMonitorBlock() throws XMLStreamException  {
        try {
            if(Action.DELETE.toString().equals(operation)) {
                removeAttributeValues();
            }
            else {
                parseSpecBlock();
            }
        }
        catch (XMLStreamException e) {
            throw e;
        }
    }

    private void markDeleted() {
        // Takes the first record whose name equals currentId, deleted or not, and assumes records
        // holds Connection objects.
        Connection record = (Connection)findRecordByName();
        if(null != record) {
            record.setDeleted(true);
        }
    }

    // parse Link block and add to list of cable connections
    private void parseLinkDetails() throws XMLStreamException {
        // This Connection is only a holder for parsed values; storeRecord copies its delay into a
        // matched or new connection. Fresh end sections are kept in fields so findRecordByEnds can
        // compare them.
        Connection record = new Connection();
        leftSection = new Section();
        rightSection = new Section();
        String elementLabel;

        while(xmlReader.hasNext()) {
            switch (xmlReader.next()) {
                case XMLStreamConstants.START_ELEMENT:
                    if("".equals(xmlReader.getLocalName())) {
                        elementLabel = xmlReader.getAttributeValue(null, texts[2]);
                        // getElementText consumes up to the item's own end tag, so that end tag is
                        // never seen by the END_ELEMENT case below.
                        String itemText = xmlReader.getElementText();

                        // Two labels give the names of the two end sections; every other label is
                        // applied to the connection holder.
                        if(texts[4].equals(elementLabel))
                            leftSection.setName(itemText);
                        else if(texts[5].equals(elementLabel))
                            rightSection.setName(itemText);
                        else  {
                            // Set fields according to name
                            FieldSetter.apply(record, elementLabel, itemText);
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    // If the input ends before this closing element, the parsed connection is
                    // never stored.
                    if(texts[3].equals(xmlReader.getLocalName())) {
                        // store cable connection
                        storeRecord(record);
                        return;
                    }
                    break;
            }
        }
    }

    private void deleteMatchingSections() {
        // Marks every section with the block's id, whether it belongs to a record end or sits in
        // the entity map.
        List<Entity> list = findEntities(currentId);

        for(Entity entity : list){
            ((Section)entity).markDeleted();
        }
    }

    // parse Cable block
    private void parseEntityBlock() throws XMLStreamException {
        Section section = new Section();
        String elementLabel;

        // The id is applied before the items, so an item with the same label can overwrite it.
        FieldSetter.apply(section, texts[8], currentId);

        while(xmlReader.hasNext()) {
            switch (xmlReader.next()) {
                case XMLStreamConstants.START_ELEMENT:
                    if("".equals(xmlReader.getLocalName())) {
                        elementLabel = xmlReader.getAttributeValue(null, texts[6]);
                        String itemText = xmlReader.getElementText();

                        // Set fields according to name
                        FieldSetter.apply(section, elementLabel, itemText);
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    if(texts[7].equals(xmlReader.getLocalName())) {
                        // store cable
                        storeEntity(section);
                        return;
                    }
                    break;
            }
        }
    }

    private void removeAttributeValues() {
        // Each PropertyType slot of both end sections is checked on its own; a slot is cleared
        // only when its property's name equals currentId.
        for(Entry record: records) {
            Section left = (Section) record.getLeft();
            Section right = (Section) record.getRight();

            // remove all properties with given value from both sections
            for (PropertyType propertyType: PropertyType.values()) {
                Property property = left.getProperty(propertyType);
                if((null != property) && (property.getName().equals(currentId))) {
                    left.removeProperty(propertyType);
                }
                property = right.getProperty(propertyType);
                if((null != property) && property.getName().equals(currentId)) {
                    right.removeProperty(propertyType);
                }
            }
        }
    }

    // Parse details of cable monitoring and put it into given RxTxMeasurement instance
    private void parseSpecBlock() throws XMLStreamException {

        String elementLabel;
        RxTxMeasurement cable = new RxTxMeasurement();
        // The id is applied first, as in parseEntityBlock, so items can overwrite it.
        FieldSetter.apply(cable, texts[20], currentId);

        while(xmlReader.hasNext()) {
            try {
                switch (xmlReader.next()) {
                    case XMLStreamConstants.START_ELEMENT:
                        if ("".equals(xmlReader.getLocalName())) {
                            elementLabel = xmlReader.getAttributeValue(null, texts[14]);
                            String itemText = xmlReader.getElementText();

                            if (texts[16].equals(elementLabel) &&
                                    ("".equals(itemText))) {
                                itemText += EMPTY_VALUE;
                            }

                            // Set fields of cable according to name
                            FieldSetter.apply(cable, elementLabel, itemText);
                        } else if (texts[18].equals(xmlReader.getLocalName())) {
                            // Begin new set of details
                            String category = xmlReader.getAttributeValue(null, texts[19]);
                            // Only this category hands the reader to storeCable, which consumes up
                            // to the closing details element; children of other categories are
                            // read by this loop as ordinary items.
                            if (texts[17].equals(category)) {
                                storeCable(cable);
                            }
                        }
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        if (texts[15].equals(xmlReader.getLocalName())) {
                            // store cable
                            addCableOrUpdate(cable);
                            return;
                        }
                        break;
                }
            }
            catch (XMLStreamException e) {
                throw e;
            }
        }
    }

    /**
     * Linear scan returning the first name match, including deleted records, or null.
     */
    private Entry findRecordByName() {
        // try find matching cable by name
        for(Entry record: records) {
            if (record.getName().equals(currentId)) {
                return record;
            }
        }
        return null;
    }

    private Entry findRecordByEnds() {
        //try find matching cable by ends
        for(Entry record: records) {
            String[] ends = new String[2];
            ends[0] = record.getLeft().getName();
            ends[1] = record.getRight().getName();
            // Both ends must match in order, so a connection stored with its ends swapped is not
            // found.
            if (ends[0].equals(leftSection.getName()) && ends[1].equals(rightSection.getName())) {
                return record;
            }
        }
        return null;
    }

    // Add cable or update it.
    private void storeEntity(Section section) {
        if(operation.equals(Action.CREATE.toString())) {
            // Keyed by the name the section ended up with after its items were applied.
            entities.put(section.getName(), section);
        }
        if(operation.equals(Action.UPDATE.toString())) {
            // Copies the parsed fields into every existing section with that name; the parsed
            // section itself is not stored.
            List<Entity> list = findEntities(section.getName());
            for (Entity sect: list){
                copyEntityFields(section, sect);
            }
        }
    }


    private void storeRecord(Connection record) {
        Connection cable;

        if(operation.equals(Action.CREATE.toString())) {
            // create new connection or update existing
            cable = (Connection) findRecordByEnds();
            if (cable == null) {
                cable = new Connection();
                records.add(cable);
            } else {  // undelete the connection
                cable.setDeleted(false);
            }

            FieldSetter.apply(cable, texts[0], currentId);
            // The ends are replaced by the freshly parsed sections, dropping any properties held
            // by the previous end objects.
            cable.setLeft(leftSection);
            cable.setRight(rightSection);

            // copy cable delay
            Optional<String> observedDelay = record.getCableValue(CableField.LINK_CABLE_DELAY);
            // The delay value is copied only when parsed, so an existing value survives a block
            // without one.
            if(observedDelay.isPresent())
                cable.putCableValue(CableField.LINK_CABLE_DELAY, observedDelay.orElse(EMPTY_VALUE));
            // The default is always overwritten, with null when the parsed block carried none.
            cable.putCableDefault(CableField.LINK_CABLE_DELAY, record.getCableDefault(CableField.LINK_CABLE_DELAY).orElse(null));
        }
        else {
            // update existing cable
            cable = (Connection) findRecordByEnds();
            // For non-CREATE operations only an UPDATE on a connection already present changes
            // anything, and only its delay fields.
            if(null != cable && operation.equals(Action.UPDATE.toString()))
            {
                // Copy observed cable delay and its default value from given cable
                Optional<String> observedDelay = record.getCableValue(CableField.LINK_CABLE_DELAY);
                if(observedDelay.isPresent())
                    cable.putCableValue(CableField.LINK_CABLE_DELAY, observedDelay.orElse(EMPTY_VALUE));
                cable.putCableDefault(CableField.LINK_CABLE_DELAY, record.getCableDefault(CableField.LINK_CABLE_DELAY).orElse(null));
            }
        }
    }

    private List<Entity> findEntities(String name) {
        // Collects left then right ends of each record, then the map entry; a section object
        // shared by two records appears once per occurrence.
        List<Entity> sections = new ArrayList<>();
        for(Entry record: records) {
            Entity leftSec = record.getLeft();
            Entity rightSec = record.getRight();
            if (leftSec.getName().equals(name)) {
                sections.add(leftSec);
            }
            if (rightSec.getName().equals(name)) {
                sections.add(rightSec);
            }
        }
        if(entities.get(name) != null) {
            sections.add(entities.get(name));
        }
        return sections;
    }

    // Store measured values into cable
    private void storeCable(RxTxMeasurement cable) throws XMLStreamException {
        // Items read before any detail start element go into this initial Detail.
        Detail detail = new Detail();

        while(xmlReader.hasNext()) {
            try {
                switch (xmlReader.next())
                {
                    case XMLStreamConstants.START_ELEMENT:
                        // Each detail start element begins a new Detail, and its closing element
                        // appends it to the measurement.
                        if(texts[13].equals(xmlReader.getLocalName())) {
                            detail = new Detail();
                        }
                        else if ("".equals(xmlReader.getLocalName())) {
                            String elementLabel = xmlReader.getAttributeValue(null, texts[10]);
                            String elementValue = xmlReader.getElementText();
                            FieldSetter.apply(detail, elementLabel, elementValue);
                        }
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        if(texts[11].equals(xmlReader.getLocalName())) {
                            cable.addDetail(detail);
                        }
                        else if (texts[12].equals(xmlReader.getLocalName())) {
                            // Returning here leaves the reader after the details element, so
                            // parseSpecBlock continues with the rest of the block.
                            return;
                        }
                        break;
                  }
              }
            catch (XMLStreamException e) {
                throw e;
            }
         }
    }

    private void addCableOrUpdate(RxTxMeasurement cable) {
        if((operation.equals(Action.CREATE.toString()))) {
            addCable(cable);
        }
        if((operation.equals(Action.UPDATE.toString()))) {
            updateCable(cable);
        }
    }

    // Add new cable
    public void addCable(RxTxMeasurement cable) {
        // Measurements whose state is EMPTY are not kept.
        if(cable.getState() != PropertyType.EMPTY) {
            details.add(cable);
       }
    }

    // Update existing cable according to given cable
    public void updateCable(RxTxMeasurement cable) {
        // Looks up the stored measurement by name among non-deleted records; if none matches, the
        // update is dropped.
        RxTxMeasurement newCable = (RxTxMeasurement)findCableByName(cable.getName());
        if(newCable == null) {
            return;
        }
        // Each part is copied only when flagged as set in the parsed measurement, so unset parts
        // keep their stored values.
        if(cable.isMinDateSet()) {
            newCable.setMinDate(cable.getMinimum().getDate());
        }
        if(cable.isMinValueSet()) {
            newCable.recordMinValue(cable.getMinimum().getValue());
        }
        if(cable.isFirstDateSet()) {
            newCable.setFirstDate(cable.getFirst().getDate());
        }
        if(cable.isFirstValueSet()) {
            newCable.setFirstValue(cable.getFirst().getValue());
        }
        // Samples are replaced as a whole: with three parsed samples the stored list is cleared
        // and gets those three, with none it is left untouched.
        if(cable.getSamples().size() > 0) {
            newCable.clearSamples();
            for(Sample entry: cable.getSamples()) {
                newCable.addSample(entry);
            }
        }
        if(cable.isAverageDateSet()) {
            newCable.setAverageDate(cable.getAverage().getDate());
        }
        if(cable.isAverageValueSet()) {
            newCable.setAverageValue(cable.getAverage().getValue());
        }
        if(cable.isPeakDateSet()) {
            newCable.setPeakDate(cable.getPeak().getDate());
        }
        if(cable.isPeakValueSet()) {
            newCable.recordPeakValue(cable.getPeak().getValue());
        }
        if(cable.getDescription() != null) {
            newCable.setDescription(cable.getDescription());
        }
    }

    /**
     * Skips deleted records and searches left properties before right ones, returning the first
     * name match or null.
     */
    private Property findCableByName(String name) {
        for(Entry record: records) {
            if (record.isDeleted()) {
                continue;
            }
            Section leftSec = (Section) record.getLeft();
            Section rightSec = (Section) record.getRight();

            for(Property entry: leftSec.getProperties()) {
                if(entry.getName().equals(name)) {
                    return entry;
                }
            }
            for(Property entry: rightSec.getProperties()) {
                if(entry.getName().equals(name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    // Copy hw fields present in the section to the target entity
    private void copyEntityFields(Section section, Entity target) {
        Section targetSection = (Section) target;
        // Each of these eleven fields is copied only when the parsed section has a value, so
        // absent fields keep the target's value.
        List<FieldKind> fieldList = Arrays.asList(
                FieldKind.COMPLIANCE_CODE,
                FieldKind.CONNECTOR_TYPE,
                FieldKind.LINK_BIT_RATE,
                FieldKind.LOWER_BIT_RATE_LIMIT,
                FieldKind.NOMINAL_BIT_RATE,
                FieldKind.PART_NUMBER,
                FieldKind.REVISION,
                FieldKind.RX_POWER_MEASUREMENT,
                FieldKind.SERIAL_NUMBER,
                FieldKind.UPPER_BIT_RATE_LIMIT,
                FieldKind.VENDOR
        );
        fieldList.forEach(fieldKind -> section.getValue(fieldKind).ifPresent(value -> targetSection.setValue(fieldKind, value)));
        // copy default HW values
        fieldList = Arrays.asList(FieldKind.LINK_BIT_RATE,
                FieldKind.NOMINAL_BIT_RATE,
                FieldKind.UPPER_BIT_RATE_LIMIT,
                FieldKind.LOWER_BIT_RATE_LIMIT);
        fieldList.forEach(fieldKind -> section.getDefaultValue(fieldKind).ifPresent(value -> targetSection.setDefaultValue(fieldKind, value)));
    }

    @Override
    public String stripSuffix(String incomingId) {

        // Cuts at the last occurrence of the separator; an id without it makes lastIndexOf return
        // -1 and substring throw.
        return incomingId.substring(0, incomingId.lastIndexOf(texts[9]));
    }


}

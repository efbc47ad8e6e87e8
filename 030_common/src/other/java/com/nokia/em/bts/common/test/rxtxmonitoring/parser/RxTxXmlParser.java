/*
 * Parses an XML document carried as text inside a DOM node into links, endpoint entities and
 * measurements, applying each top-level element's create, update or delete operation to the link
 * list supplied by the caller. parseRows adopts the caller's list as the working list, builds a
 * stream reader over the text, and parseDocument dispatches each matching element to one of three
 * handlers by its type attribute. Each handler keeps pulling events from the same shared reader
 * until its own closing element, so the outer loop resumes after it. The handlers share the
 * current element's name and operation fields, the two pending endpoints, a name-keyed entity map
 * and a list of new measurements. When the document ends, Linker.link receives all of these.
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

/**
 * Implements RowParser, so callers pass one DOM node per row plus the list that the results are
 * merged into.
 */
public class RxTxXmlParser implements RowParser {

   
    protected static final String TYPE_NAME;
    private static final String EMPTY_TEXT = "";
    private static final String ROOT_TAG;
    private static final String EMPTY_NAME = "";
 
    /**
     * Created anew by each parseStream call and read by every parse method, so only one document
     * can be parsed at a time per instance.
     */
    private XMLStreamReader reader;
    /**
     * Name and operation of the top-level element being handled, set in parseDocument before any
     * handler runs and read by the lookup and store helpers.
     */
    private String entryName;
    private String operation;
 
    /**
     * Replaced by the caller's list in parseRows, so links appended here are appended to that
     * list.
     */
    private List<Link> entries = new ArrayList<>();
    /**
     * Entities created by CREATE elements, keyed by name; a later entity with the same name
     * replaces the earlier one.
     */
    private Map<String,Entity> entriesByName = new HashMap<>();
    
    /**
     * Measurements created in this pass, passed to Linker.link together with the links and
     * entities.
     */
    private List<Measurement> itemList = new ArrayList<>();
    
    /**
     * Endpoints of the link element being parsed; populateEntry attaches these same objects to a
     * link, which is why parseLinkDetails creates fresh ones each time.
     */
    private EntityImpl endA;
    private EntityImpl endB;

    /**
     * Element and attribute names looked up by fixed index throughout the parser; index 31 is the
     * highest used, so the array needs all 32 slots.
     */
    private static final String[] strings;
    static {
        ROOT_TAG = decrypt("");
        TYPE_NAME = decrypt("");
        String[] values = new String[32];
        values[0] = decrypt("");
        values[1] = decrypt("");
        values[2] = decrypt("");
        values[3] = decrypt("");
        values[4] = decrypt("");
        values[5] = decrypt("");
        values[6] = decrypt("");
        values[7] = decrypt("");
        values[8] = decrypt("");
        values[9] = decrypt("");
        values[10] = decrypt("");
        values[11] = decrypt("");
        values[12] = decrypt("");
        values[13] = decrypt("");
        values[14] = decrypt("");
        values[15] = decrypt("");
        values[16] = decrypt("");
        values[17] = decrypt("");
        values[18] = decrypt("");
        values[19] = decrypt("");
        values[20] = decrypt("");
        values[21] = decrypt("");
        values[22] = decrypt("");
        values[23] = decrypt("");
        values[24] = decrypt("");
        values[25] = decrypt("");
        values[26] = decrypt("");
        values[27] = decrypt("");
        values[28] = decrypt("");
        values[29] = decrypt("");
        values[30] = decrypt("");
        values[31] = decrypt("");
        strings = values;
    }

    // XOR-decodes an embedded constant with a repeating five-character key
    private static String decrypt(String text) {
        // The key cycles with index modulo 5, so index 5 uses the same key as index 0 and index 7
        // uses 18; interning returns the canonical String instance, so the same text always yields
        // the same object.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
      
      private List<Link> parseStream(InputStream stream) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // External entity resolution and DTD processing are both switched off before the reader is
        // created, so entity references and DOCTYPE declarations in the text are not resolved from
        // outside the input.
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        reader = factory.createXMLStreamReader(stream);
        return parseDocument();
    }

    /**
     * The node's trimmed text content is itself a complete XML document, encoded with the platform
     * default charset. On success the caller's own list is returned, now updated. On any exception
     * the error is logged and a new empty list is returned, while the caller's list may already
     * hold part of the changes.
     */
    @Override
    public List<Link> parseRows(Node node, List<Link> list) {
              
        try {
            String cable = node.getTextContent().trim();
            entries = list;
            return parseStream(new ByteArrayInputStream(cable.getBytes()));
        } catch (Exception e) {
            log.error(strings[1], e);
        }
return new ArrayList<>();
    }
    
    /**
     * Only start elements count. An element with local name strings[14] is dispatched by its type
     * attribute, and each branch reads the name and operation from its own attribute names. An
     * element with an unknown type is ignored, and its children are then visited by this loop like
     * any other elements.
     */
    private List<Link> parseDocument() throws XMLStreamException {
        while (reader.hasNext()) {
            int eventType = reader.next();
            if (eventType != XMLStreamReader.START_ELEMENT) {
                continue;
            }
            if (strings[14].equals(reader.getLocalName())) {
                String type = reader.getAttributeValue(null, strings[13]);
                if (strings[12].equals(type)) {
                    entryName = reader.getAttributeValue(null, strings[10]);
                    operation = reader.getAttributeValue(null, strings[6]);
                    parseEndpoint();
                } else if (strings[16].equals(type)) {
                    entryName = reader.getAttributeValue(null, strings[9]);
                    operation = reader.getAttributeValue(null, strings[11]);
                    parseConnection();
                } else if (strings[15].equals(type)) {
                    entryName = reader.getAttributeValue(null, strings[7]);
                    operation = reader.getAttributeValue(null, strings[8]);
                    parseLink();
                }
            }
        }
        
        // A copy of the map's values is passed, so the entity list Linker receives does not change
        // if the map is changed later.
        Linker.link(this,entries, new ArrayList<Entity>(entriesByName.values()), itemList);
        return entries;

    }
 
    
   
    /**
     * DELETE only flags the link that has the current name. Every other operation reads the
     * element's children.
     */
    private void parseEndpoint() throws XMLStreamException {
    	 if (Operation.DELETE.toString().equals(operation)) {
             markDeleted();
             return;
         }
        parseLinkDetails();

    }
    
    /**
     * DELETE clears the measurements of every endpoint with the current name. Any other operation
     * builds an entity from the children.
     */
    private void parseConnection() throws XMLStreamException {
    	if (Operation.DELETE.toString().equals(operation)) {
            removePendingItems();
            return;
        }
    	 parseItemDetails();
    }
    
    /**
     * DELETE removes measurements with the current name from all link endpoints. Any other
     * operation builds a measurement from the children.
     */
    private void parseLink() throws XMLStreamException {
        if (Operation.DELETE.toString().equals(operation)) {
            clearPortReferences();
            return;
        }      
        parseCableDetails();
    }
    
    /**
     * Sets the active flag on the first link with the current name. findConnectionByName skips
     * links with that flag, so their measurements can no longer be updated. If no link has the
     * name, nothing happens.
     */
    private void markDeleted() {
        LinkImpl cable = (LinkImpl) findEntryById();
        if (cable != null) {
            cable.setActive(true);
        }
    }
    
    /**
     * Child elements name their field in attribute strings[30]. The two endpoint-name fields go to
     * endA and endB, and every other field is set on the link. The link is applied only when the
     * closing strings[31] element is reached; if input ends first, it is dropped.
     */
    private void parseLinkDetails() throws XMLStreamException {
        LinkImpl cable = new LinkImpl();
        endA = new EntityImpl();
        endB = new EntityImpl();
        while (reader.hasNext()) {
            int eventType = reader.next();
            if (eventType == XMLStreamReader.START_ELEMENT && "".equals(reader.getLocalName())) {
                String name = reader.getAttributeValue(null, strings[30]);
                // getElementText moves the reader to the child's end tag, but eventType still
                // holds START_ELEMENT, so the check below cannot fire for this child.
                String value = reader.getElementText();

                if (strings[29].equals(name)) {
                    endA.setName(value);
                } else if (strings[28].equals(name)) {
                    endB.setName(value);
                } else {
                	FieldSetter.set(cable, name, value);
                }
            }
            if (eventType == XMLStreamReader.END_ELEMENT && strings[31].equals(reader.getLocalName())) {
                applyEntry(cable);
                return;
            }
        }
    }
    
  
    /**
     * Covers endpoints on every link as well as a registered entity with that name.
     */
    private void removePendingItems() {
        List<Entity> sides = findEndpointsByName(entryName);
        for (Entity side : sides) {
            ((EntityImpl) side).clearMeasurements();
        }
    }
    
    /**
     * The entity's name comes from the parent element's attribute. Children then set further
     * fields until the closing strings[26] element, which triggers storeEntity.
     */
    private void parseItemDetails() throws XMLStreamException {
        EntityImpl entity = new EntityImpl();
        FieldSetter.set(entity, strings[24], entryName);
        while (reader.hasNext()) {
            int eventType = reader.next();
            if (eventType == XMLStreamReader.START_ELEMENT && "".equals(reader.getLocalName())) {
                String name = reader.getAttributeValue(null, strings[25]);
                String value = reader.getElementText();
                FieldSetter.set(entity, name, value);
            }
            if (eventType == XMLStreamReader.END_ELEMENT && strings[26].equals(reader.getLocalName())) {
                storeEntity(entity);
                return;
            }
        }
        
    }
    
    /**
     * For each link, each ActionSlots slot on both endpoints is checked, and a measurement whose
     * name equals the current name is removed from that slot.
     */
    private void clearPortReferences() {
        for (Link link : entries) {
            EntityImpl side1 = (EntityImpl) link.getFirstEntity();
            EntityImpl side2 = (EntityImpl) link.getSecondEntity();
            for (ActionSlots type : ActionSlots.values()) {
                Measurement item = side1.getMeasurement(type);
                if (item != null && item.getName().equals(entryName)) {
                	side1.removeMeasurement(type);
                }
                item = side2.getMeasurement(type);
                if (item != null && item.getName().equals(entryName)) {
                	side2.removeMeasurement(type);
                }
            }

        }
    }
    
    /**
     * The measurement is named after the parent element. Plain children set its fields, and a
     * nested strings[19] element whose strings[23] attribute equals strings[20] is handed to
     * parseItems for its properties. The closing strings[18] element triggers storeConnection.
     */
    private void parseCableDetails() throws XMLStreamException {
        MeasurementImpl cable = new MeasurementImpl();
        FieldSetter.set(cable, strings[22], entryName);
        while (reader.hasNext()) {
            int eventType = reader.next();
            if (eventType == XMLStreamReader.START_ELEMENT && "".equals(reader.getLocalName())) {
                String name = reader.getAttributeValue(null, strings[17]);
                String value = reader.getElementText();
                if (strings[21].equals(name) && "".equals(value)) {
                    value = EMPTY_TEXT + value;
                }
                FieldSetter.set(cable, name, value);
            } else if (eventType == XMLStreamReader.START_ELEMENT && strings[19].equals(reader.getLocalName())) {
                String key = reader.getAttributeValue(null, strings[23]);
                if (strings[20].equals(key)) {
                    parseItems(cable);
                }
            }
            if (eventType == XMLStreamReader.END_ELEMENT && strings[18].equals(reader.getLocalName())) {
                storeConnection(cable);
                return;
            }
        }
    }
    
    /**
     * Returns the first link whose name equals entryName, or null if none does.
     */
    private Link findEntryById() {
        for (Link entry : entries) {
            if (entry.getName().equals(entryName)) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Matching follows order: the first endpoint must match endA and the second must match endB,
     * so a link with the names swapped is not found.
     */
    private Link findEntryBySides() {
        for (Link entry : entries) {
            String nameA = entry.getFirstEntity().getName();
            String nameB = entry.getSecondEntity().getName();
            if (nameA.equals(endA.getName()) && nameB.equals(endB.getName())) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * CREATE registers the entity by name. UPDATE copies its counters onto every endpoint with
     * that name. Any other operation is ignored.
     */
    private void storeEntity(EntityImpl entity) {
        if (operation.equals(Operation.CREATE.toString())) {
        	entriesByName.put(entity.getName(), entity);
            return;
        }

        if (operation.equals(Operation.UPDATE.toString())) {
            List<Entity> sides = findEndpointsByName(entity.getName());
            for (Entity side : sides) {
                copyAttributes(entity, side);
            }
        }

    }
    
    /**
     * Links are matched by endpoint names, not by link name. For CREATE, an existing match is
     * reused and has its active flag cleared; otherwise a new link is appended. For UPDATE, only
     * the cable delays are copied, and only if a match exists.
     */
    private void applyEntry(LinkImpl link) {
        LinkImpl origin = (LinkImpl) findEntryBySides();
        if (operation.equals(Operation.CREATE.toString())) {
            if (origin == null) {
                origin = new LinkImpl();
                entries.add(origin);
            } else {
                origin.setActive(false);
            }
            populateEntry(link, origin);
            return;
        }

        if (origin != null && operation.equals(Operation.UPDATE.toString())) {
            copyLinkCableDelay(link, origin);
        }

    }

    /**
     * The target receives the current element's name and the current endA and endB objects
     * themselves, so later changes to those entities appear on this link.
     */
    private void populateEntry(LinkImpl link, LinkImpl target) {
        FieldSetter.set(target, strings[27], entryName);
        target.setFirstEntity(endA);
        target.setSecondEntity(endB);
        copyLinkCableDelay(link, target);
    }
    
    /**
     * The first cable delay is written only when the parsed link has one, but the second is always
     * written. For example, a link with first X and no second leaves the target with first X and
     * second null.
     */
    private void copyLinkCableDelay(LinkImpl link, LinkImpl target) {
        Optional<String> value0 = link.getFirstProperty(PassiveUnitsProcessor.LINK_CABLE_DELAY);
        if (value0.isPresent()) {
            target.putFirstProperty(PassiveUnitsProcessor.LINK_CABLE_DELAY, value0.orElse(EMPTY_TEXT));
        }
        Optional<String> value1 = link.getSecondProperty(PassiveUnitsProcessor.LINK_CABLE_DELAY);
        target.putSecondProperty(PassiveUnitsProcessor.LINK_CABLE_DELAY, value1.orElse(null));
    }
    
    
    /**
     * Endpoints are collected in list order, first then second end of each link, and a registered
     * entity with the name is appended last. No match gives an empty list.
     */
    private List<Entity> findEndpointsByName(String name) {
        List<Entity> sides = new ArrayList<>();
        for (Link cable : entries) {
            Entity end0 = cable.getFirstEntity();
            Entity end1 = cable.getSecondEntity();
            if (end0.getName().equals(name)) {
                sides.add(end0);
            }
            if (end1.getName().equals(name)) {
                sides.add(end1);
            }
        }
        if (null != entriesByName.get(name)) {           
            sides.add(entriesByName.get(name));
        }
        return sides;
    }
    
    /**
     * Fields set before the first strings[4] element go to the initial property. Each strings[4]
     * start begins a new property, each strings[5] end adds the current one to the measurement,
     * and the strings[3] end returns control to parseCableDetails.
     */
    private void parseItems(MeasurementImpl item) throws XMLStreamException {
        Property property = new Property();
        while (reader.hasNext()) {
            int eventType = reader.next();
            if (eventType == XMLStreamReader.START_ELEMENT && strings[4].equals(reader.getLocalName())) {
                property = new Property();
            } else if (eventType == XMLStreamReader.START_ELEMENT && "".equals(reader.getLocalName())) {
                String fieldName = reader.getAttributeValue(null, strings[2]);
                String fieldValue = reader.getElementText();
                FieldSetter.set(property, fieldName, fieldValue);
            }
            if (eventType == XMLStreamReader.END_ELEMENT && strings[5].equals(reader.getLocalName())) {
                item.addProperty(property);
            } else if (eventType == XMLStreamReader.END_ELEMENT && strings[3].equals(reader.getLocalName())) {
                return;
            }
        }
    }
    
    /**
     * CREATE queues the measurement unless its kind is EMPTY. UPDATE finds an existing measurement
     * by name and copies only the readings whose timed or set flags are on, so values missing from
     * the update keep their old values.
     */
    private void storeConnection(MeasurementImpl item) {
        if (operation.equals(Operation.CREATE.toString())) {
            if (item.getKind() == ActionSlots.EMPTY) {
                return;
            }
            itemList.add(item);
            return;
        }

        if (operation.equals(Operation.UPDATE.toString())) {
            MeasurementImpl connectionItem = (MeasurementImpl) findConnectionByName(item.getName());
            if (connectionItem == null) {
                return;
            }
            if (item.isPeakTimed()) {
                connectionItem.setPeakTime(item.getPeakReading().getTime());
            }
            if (item.isPeakSet()) {
                connectionItem.setPeakValue(item.getPeakReading().getValue());
            }
            if (item.isFirstTimed()) {
                connectionItem.setFirstTime(item.getFirstReading().getTime());
            }
            if (item.isFirstSet()) {
                connectionItem.setFirstValue(item.getFirstReading().getValue());
            }
            // Properties are replaced as a whole, and only when the update carries at least one,
            // so an update without properties keeps the existing ones.
            if (item.getProperties().size() > 0) {
                connectionItem.clearProperties();
                for (RxTxSample property : item.getProperties()) {
                	connectionItem.addProperty(property);
                }
            }
            if (item.isAverageTimed()) {
                connectionItem.setAverageTime(item.getAverageReading().getTime());
            }
            if (item.isAverageSet()) {
                connectionItem.setAverageValue(item.getAverageReading().getValue());
            }
            if (item.isLastTimed()) {
                connectionItem.setLastTime(item.getLastReading().getTime());
            }
            if (item.isLastSet()) {
                connectionItem.setLastValue(item.getLastReading().getValue());
            }
           
            if(item.getDescription()!=null){
            	connectionItem.setDescription(item.getDescription());
            }
            
            
        }

    }
    
    /**
     * Searches only links whose active flag is false, the first endpoint before the second, and
     * returns the first measurement with the name, or null.
     */
    private Measurement findConnectionByName(String name) {
        for (Link link : entries) {
            if (!link.isActive()) {
                EntityImpl side1 = (EntityImpl) link.getFirstEntity();
                EntityImpl side2 = (EntityImpl) link.getSecondEntity();
                for (Measurement item : side1.getMeasurements()) {
                    if (item.getName().equals(name)) {
                        return item;
                    }
                }
                for (Measurement item : side2.getMeasurements()) {
                    if (item.getName().equals(name)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
 
    /**
     * Eleven primary counters and four secondary bit-rate counters are copied. A counter absent
     * from the source leaves the target's value unchanged.
     */
    private void copyAttributes(EntityImpl source, Entity target) {
        EntityImpl side = (EntityImpl) target;
        Arrays.asList(new Counter[]{Counter.COMPLIANCE_CODE, Counter.CONNECTOR_TYPE, Counter.LINK_BIT_RATE,
            Counter.LOWER_BIT_RATE_LIMIT, Counter.NOMINAL_BIT_RATE, Counter.PART_NUMBER, Counter.REVISION, 
            Counter.RX_POWER_MEASUREMENT, Counter.SERIAL_NUMBER, Counter.UPPER_BIT_RATE_LIMIT, Counter.VENDOR})
            .forEach(key -> source.getPrimaryValue(key).ifPresent(value -> side.putPrimaryValue(key, value)));
        Arrays.asList(new Counter[]{Counter.LINK_BIT_RATE, Counter.NOMINAL_BIT_RATE, Counter.UPPER_BIT_RATE_LIMIT,
            Counter.LOWER_BIT_RATE_LIMIT})
            .forEach(key -> source.getSecondaryValue(key).ifPresent(value -> side.putSecondaryValue(key, value)));
    }
    
    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private Logger log = Logger.getLogger(getClass());

    /**
     * Returns the text before the last occurrence of the strings[0] marker. A value without the
     * marker makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public String cleanValue(String newValue) {
    	
    	return  newValue.substring(0, newValue.lastIndexOf(strings[0]));
    }
}

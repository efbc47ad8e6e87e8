/*
 * Builds an in-memory model of property and group definitions from either a StAX stream or a DOM
 * Document. The stream path keeps many mutable parser fields: boolean flags record which section
 * is open, and key/value strings hold the pending pair. Start events fill maps and lists, and end
 * events turn them into BtsGroup and BtsProperty objects. After the stream is read, sub-items are
 * merged with matching top-level elements and empty ones are dropped. Both paths end with two
 * lists, elements and groups, which the public lookup methods search.
 */
package com.nokia.em.bts.common.btsproperties;

import com.nokia.em.bts.common.hwmodel.HardwareConstants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsProperties
{
    /**
     * Holds the DOM only while the Document constructor runs; it is null at all other times.
     */
    private Document document;
    /**
     * Raw list filled with BtsGroup instances by closeBlock or loadGroups.
     */
    protected List groups;
    /**
     * Top-level properties in document order, minus those addElement or loadElements reject as
     * duplicates.
     */
    protected List<BtsProperty> elements;
    String itemId;
    String lastText;
    String itemName;
    /**
     * Key and value are shared by every key/value section: the key tag only stores text, and the
     * matching value tag puts the pair into that section's map under the latest key, so a key must
     * come before its value.
     */
    String key;
    String value;
    /**
     * Section flags are set on a start tag and cleared on the matching end tag; they decide which
     * child tags are read.
     */
    boolean inEntry;
    boolean inOption;
    boolean inBlock;
    Map<String, String> entryParams;
    Map<String, String> entryOptions;
    Map<String, String> elementTexts;
    BtsItem2 currentItem;
    List<BtsItem2> items;
    String attrName;
    BtsOption currentOption;
    List<BtsOption> options;
    String typeName;
    String rangeText;
    String description;
    String unitName;
    /**
     * These flags, the propertyMap fields and options belong to the property-level section and are
     * reset each time a property closes outside a group.
     */
    boolean inProperty;
    boolean inPropertyValue;
    boolean inPropertyRange;
    boolean inPropertyItem;
    Map<String, String> propertyMapA;
    Map<String, String> propertyMapB;
    Map<String, String> propertyMapC;
    BtsProperty currentProperty;
    /**
     * The group flag and the elementMap and groupName/groupLabel fields collect one nested group
     * element at a time; closeProperty resets them after each one.
     */
    boolean inGroup;
    String groupName;
    String groupLabel;
    List<BtsProperty> groupElements;
    Map<String, String> elementMapA;
    Map<String, String> elementMapB;
    Map<String, String> elementMapC;
    List<BtsProperty> elementOptions;
    /**
     * Indexed table of 48 names, filled once in the static initializer; the parser and loaders
     * refer to tags and attributes only by fixed positions in it.
     */
    private static final String[] tagNames;
    
    /**
     * Parses the whole stream before returning; the reader is created and consumed inside parse,
     * and any XMLStreamException reaches the caller.
     */
    public BtsProperties(InputStream inputStream) throws XMLStreamException {
        this.itemId = "";
        this.lastText = "";
        this.itemName = "";
        this.key = "";
        this.value = "";
        this.inEntry = false;
        this.inOption = false;
        this.inBlock = false;
        this.entryParams = new HashMap<String, String>();
        this.entryOptions = new HashMap<String, String>();
        this.elementTexts = new HashMap<String, String>();
        this.currentItem = null;
        this.items = new ArrayList<BtsItem2>();
        this.attrName = "";
        this.currentOption = null;
        this.options = new ArrayList<BtsOption>();
        this.typeName = "";
        this.rangeText = "";
        this.description = "";
        this.unitName = "";
        this.inProperty = false;
        this.inPropertyValue = false;
        this.inPropertyRange = false;
        this.inPropertyItem = false;
        this.propertyMapA = new HashMap<String, String>();
        this.propertyMapB = new HashMap<String, String>();
        this.propertyMapC = new HashMap<String, String>();
        this.currentProperty = null;
        this.inGroup = false;
        this.groupName = "";
        this.groupLabel = "";
        this.groupElements = new ArrayList<BtsProperty>();
        this.elementMapA = new HashMap<String, String>();
        this.elementMapB = new HashMap<String, String>();
        this.elementMapC = new HashMap<String, String>();
        this.elementOptions = new ArrayList<BtsProperty>();
        this.parse(inputStream);
    }
    
    /**
     * The capacities 10 and 512 are only initial sizes; both lists grow as needed.
     */
    private void parse(final InputStream inputStream) throws XMLStreamException {
        this.groups = new ArrayList(10);
        this.elements = new ArrayList(512);
        XMLStreamReader xmlStreamReader = null;
        int eventType = 0;
        try {
            final XMLInputFactory factory = XMLInputFactory.newInstance();
            // Turns off resolution of external entities for this factory before the reader is
            // created.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            xmlStreamReader = factory.createXMLStreamReader(inputStream);
            eventType = xmlStreamReader.getEventType();
            // Event type 1 is START_ELEMENT and 2 is END_ELEMENT in the StAX constants; every
            // other event is skipped. Checking hasNext before next stops the loop after
            // END_DOCUMENT instead of throwing.
            do {
                switch (eventType) {
                    case 1: {
                        this.readElement(xmlStreamReader);
                        break;
                    }
                    case 2: {
                        this.handleEndEvent(xmlStreamReader);
                        break;
                    }
                }
                if (!xmlStreamReader.hasNext()) {
                    break;
                }
                eventType = xmlStreamReader.next();
            } while (true);
            // Runs only after the whole stream is read, because mergeInherited searches the
            // finished elements list.
            this.pruneEmptyElements();
        }
        catch (XMLStreamException ex) {
            throw ex;
        }
    }
    
    /**
     * Each start event goes to both handlers, readStartElement first, so readPropertyElement sees
     * the reader in whatever position the first call left it.
     */
    private void readElement(final XMLStreamReader xmlStreamReader) throws XMLStreamException {
        this.readStartElement(xmlStreamReader);
        this.readPropertyElement(xmlStreamReader);
    }
    
    /**
     * Both close handlers run for every end event; each one returns at its first matching tag.
     */
    private void handleEndEvent(final XMLStreamReader xmlStreamReader) {
        this.closeBlock(xmlStreamReader);
        this.closeProperty(xmlStreamReader);
    }
    
    /**
     * Handles the block-level section: a block start sets inBlock, item tags create BtsItem2
     * entries, and entry and option sections fill entryParams and entryOptions with key/value
     * pairs. getElementText moves the reader to the element's end tag, so the end event of a text
     * element never reaches handleEndEvent.
     */
    private void readStartElement(final XMLStreamReader xmlStreamReader) throws XMLStreamException {
        try {
            if (BtsProperties.tagNames[8].equals(xmlStreamReader.getLocalName())) {
                this.inBlock = true;
                return;
            }
            if (BtsProperties.tagNames[10].equals(xmlStreamReader.getLocalName())) {
                // getAttributeValue with a null namespace matches the attribute by local name; a
                // missing attribute gives null, which is passed on unchanged to BtsItem2.
                this.itemId = xmlStreamReader.getAttributeValue(null, BtsProperties.tagNames[0]);
                this.itemName = xmlStreamReader.getAttributeValue(null, BtsProperties.tagNames[2]);
                this.currentItem = new BtsItem2(this.itemName, this.itemId);
                this.items.add(this.currentItem);
                return;
            }
            // This text tag is recorded wherever it appears, keyed by its own local name, so a
            // later occurrence overwrites the earlier text.
            if (BtsProperties.tagNames[7].equals(xmlStreamReader.getLocalName())) {
                this.lastText = xmlStreamReader.getElementText();
                this.elementTexts.put(xmlStreamReader.getLocalName(), this.lastText);
                return;
            }
            // Entry and option sections are recognized only inside an open block, while their key
            // and value tags depend only on inEntry or inOption.
            if (this.inBlock && BtsProperties.tagNames[1].equals(xmlStreamReader.getLocalName())) {
                this.inEntry = true;
                return;
            }
            if (BtsProperties.tagNames[9].equals(xmlStreamReader.getLocalName()) && this.inEntry) {
                this.key = xmlStreamReader.getElementText();
                return;
            }
            // With key text "a" then value text "1", entryParams gets a→1; a value that comes
            // before any key is stored under the previous key, or under the initial "".
            if (BtsProperties.tagNames[6].equals(xmlStreamReader.getLocalName()) && this.inEntry) {
                this.value = xmlStreamReader.getElementText();
                this.entryParams.put(this.key, this.value);
                return;
            }
            if (this.inBlock && BtsProperties.tagNames[5].equals(xmlStreamReader.getLocalName())) {
                this.inOption = true;
                return;
            }
            if (BtsProperties.tagNames[4].equals(xmlStreamReader.getLocalName()) && this.inOption) {
                this.key = xmlStreamReader.getElementText();
                return;
            }
            if (BtsProperties.tagNames[3].equals(xmlStreamReader.getLocalName()) && this.inOption) {
                this.value = xmlStreamReader.getElementText();
                this.entryOptions.put(this.key, this.value);
                return;
            }
        }
        catch (XMLStreamException ex) {
            throw ex;
        }
    }
    
    /**
     * Reads the property-level section. The value section stores type, range, description and unit
     * texts in propertyMapC under their tag names. The range and item sections store key/value
     * pairs in propertyMapA and propertyMapB. The group section fills groupName, groupLabel and
     * elementMapA. Option tags create BtsOption objects from two attributes.
     */
    protected void readPropertyElement(final XMLStreamReader xmlStreamReader) throws XMLStreamException {
        try {
            if (BtsProperties.tagNames[27].equals(xmlStreamReader.getLocalName())) {
                this.inProperty = true;
                return;
            }
            // Options are collected no matter which flags are set, and all of them are attached to
            // the next property that closes outside a group.
            if (BtsProperties.tagNames[19].equals(xmlStreamReader.getLocalName())) {
                this.attrName = xmlStreamReader.getAttributeValue(null, BtsProperties.tagNames[32]);
                this.itemName = xmlStreamReader.getAttributeValue(null, BtsProperties.tagNames[31]);
                this.currentOption = new BtsOption(this.attrName, this.itemName);
                this.options.add(this.currentOption);
                return;
            }
            if (this.inProperty && BtsProperties.tagNames[21].equals(xmlStreamReader.getLocalName())) {
                this.inPropertyValue = true;
                return;
            }
            // The four text tags are stored under their own local names, so a repeated tag inside
            // one property keeps only its last text.
            if (BtsProperties.tagNames[24].equals(xmlStreamReader.getLocalName()) && this.inPropertyValue) {
                this.typeName = xmlStreamReader.getElementText();
                this.propertyMapC.put(xmlStreamReader.getLocalName(), this.typeName);
                return;
            }
            if (BtsProperties.tagNames[37].equals(xmlStreamReader.getLocalName()) && this.inPropertyValue) {
                this.rangeText = xmlStreamReader.getElementText();
                this.propertyMapC.put(xmlStreamReader.getLocalName(), this.rangeText);
                return;
            }
            if (BtsProperties.tagNames[33].equals(xmlStreamReader.getLocalName()) && this.inPropertyValue) {
                this.description = xmlStreamReader.getElementText();
                this.propertyMapC.put(xmlStreamReader.getLocalName(), this.description);
                return;
            }
            if (BtsProperties.tagNames[18].equals(xmlStreamReader.getLocalName()) && this.inPropertyValue) {
                this.unitName = xmlStreamReader.getElementText();
                this.propertyMapC.put(xmlStreamReader.getLocalName(), this.unitName);
                return;
            }
            // Range and item sections work like the value section: a flag set under inProperty
            // enables its key and value tags.
            if (this.inProperty && BtsProperties.tagNames[25].equals(xmlStreamReader.getLocalName())) {
                this.inPropertyRange = true;
                return;
            }
            if (BtsProperties.tagNames[22].equals(xmlStreamReader.getLocalName()) && this.inPropertyRange) {
                this.key = xmlStreamReader.getElementText();
                return;
            }
            if (BtsProperties.tagNames[26].equals(xmlStreamReader.getLocalName()) && this.inPropertyRange) {
                this.value = xmlStreamReader.getElementText();
                this.propertyMapA.put(this.key, this.value);
                return;
            }
            if (this.inProperty && BtsProperties.tagNames[20].equals(xmlStreamReader.getLocalName())) {
                this.inPropertyItem = true;
                return;
            }
            if (BtsProperties.tagNames[28].equals(xmlStreamReader.getLocalName()) && this.inPropertyItem) {
                this.key = xmlStreamReader.getElementText();
                return;
            }
            if (BtsProperties.tagNames[23].equals(xmlStreamReader.getLocalName()) && this.inPropertyItem) {
                this.value = xmlStreamReader.getElementText();
                this.propertyMapB.put(this.key, this.value);
                return;
            }
            // The group start tag is recognized without checking inProperty; its children are read
            // only while inGroup is true.
            if (BtsProperties.tagNames[35].equals(xmlStreamReader.getLocalName())) {
                this.inGroup = true;
                return;
            }
            if (this.inGroup && BtsProperties.tagNames[30].equals(xmlStreamReader.getLocalName())) {
                this.groupName = xmlStreamReader.getElementText();
                return;
            }
            if (this.inGroup && BtsProperties.tagNames[36].equals(xmlStreamReader.getLocalName())) {
                this.groupLabel = xmlStreamReader.getElementText();
                return;
            }
            if (this.inGroup && BtsProperties.tagNames[29].equals(xmlStreamReader.getLocalName())) {
                this.key = xmlStreamReader.getElementText();
                return;
            }
            // Pairs go into elementMapA, which closeProperty replaces with a new map after each
            // group element closes.
            if (this.inGroup && BtsProperties.tagNames[34].equals(xmlStreamReader.getLocalName())) {
                this.value = xmlStreamReader.getElementText();
                this.elementMapA.put(this.key, this.value);
                return;
            }
        }
        catch (XMLStreamException ex) {
            throw ex;
        }
    }
    
    /**
     * A block end builds a BtsGroup from the accumulated entry and option maps, element texts and
     * item list.
     */
    private void closeBlock(final XMLStreamReader xmlStreamReader) {
        if (xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[17]) && this.inBlock) {
            this.inEntry = false;
            return;
        }
        if (xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[16]) && this.inBlock) {
            this.inOption = false;
            return;
        }
        if (xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[15])) {
            this.inBlock = false;
            // The same map and list instances are passed for every block and are not reset here,
            // so pairs and items from earlier blocks stay in them.
            final BtsGroup group = new BtsGroup(this.entryParams, this.entryOptions, this.elementTexts, this.items);
            this.groups.add(group);
        }
    }
    
    /**
     * Clears section flags on their end tags and builds properties. Group elements and top-level
     * properties are checked in this order, so an end tag closes a group element only while
     * inGroup is true, and it closes a property only once the group has ended.
     */
    private void closeProperty(final XMLStreamReader xmlStreamReader) {
        if (xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[42]) && this.inProperty) {
            this.inPropertyValue = false;
            return;
        }
        if (xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[40]) && this.inProperty) {
            this.inPropertyRange = false;
            return;
        }
        if (xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[43]) && this.inProperty) {
            this.inPropertyItem = false;
            return;
        }
        // Builds one nested element from the group fields, sets its label only when a non-empty
        // label was read, and queues it in groupElements for the enclosing property.
        if (this.inGroup && xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[41])) {
            final BtsProperty property = new BtsProperty(this.groupName, this.elementMapA, this.elementMapB, this.elementMapC, this.elementOptions);
            if (this.groupLabel != null && !"".equals(this.groupLabel)) {
                property.setLabel(this.groupLabel);
            }
            this.groupElements.add(property);
            // New collections keep the stored element from sharing its maps with the next group
            // element.
            this.elementMapA = new HashMap<String, String>();
            this.elementMapB = new HashMap<String, String>();
            this.elementMapC = new HashMap<String, String>();
            this.elementOptions = new ArrayList<BtsProperty>();
            this.groupName = "";
            this.groupLabel = "";
            return;
        }
        if (xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[44])) {
            this.inGroup = false;
            return;
        }
        // The property gets all group elements and options gathered since the previous property.
        // It is then passed through the duplicate check in addElement.
        if (xmlStreamReader.getLocalName().equals(BtsProperties.tagNames[39]) && !this.inGroup) {
            this.inProperty = false;
            (this.currentProperty = new BtsProperty(this.propertyMapA, this.propertyMapB, this.propertyMapC, this.options)).setElements(this.groupElements);
            this.addElement(this.currentProperty);
            // All property-level collections are replaced after each property, so each BtsProperty
            // keeps its own maps and lists.
            this.propertyMapA = new HashMap<String, String>();
            this.propertyMapB = new HashMap<String, String>();
            this.propertyMapC = new HashMap<String, String>();
            this.groupElements = new ArrayList<BtsProperty>();
            this.options = new ArrayList<BtsOption>();
        }
    }
    
    /**
     * Drops a property of the checked kind when an already stored element of the second named kind
     * has the same id and the same item name, and when that element's attribute equals the new
     * property's attribute. For example, a new property with id "7", item name "X" and attribute
     * "A" is skipped if such an element with "7", "X" and "A" exists. The scan does not stop at
     * the first match; any other property is always added.
     */
    private void addElement(final BtsProperty btsProperty) {
        boolean duplicate = false;
        if (BtsProperties.tagNames[11].equals(btsProperty.getName())) {
            for (int i = 0, n = this.elements.size(); i < n; ++i) {
                final BtsProperty btsProperty2 = this.elements.get(i);
                final String attribute = btsProperty2.getAttribute(BtsProperties.tagNames[13]);
                final String id = btsProperty.getId();
                final String itemName = btsProperty2.getItemName();
                // Each null check guards one equals call, so a stored element with no attribute or
                // no item name never counts as a duplicate.
                if (BtsProperties.tagNames[12].equals(btsProperty2.getName()) && id != null && id.equals(btsProperty2.getId()) && attribute != null && attribute.equals(btsProperty.getAttribute(BtsProperties.tagNames[14])) && itemName != null && itemName.equals(btsProperty.getItemName())) {
                    duplicate = true;
                }
            }
            if (!duplicate) {
                this.elements.add(btsProperty);
            }
        }
        else {
            this.elements.add(btsProperty);
        }
    }
    
    /**
     * Uses an index loop over elements because mergeInherited only reads that list while the loop
     * runs.
     */
    private void pruneEmptyElements() {
        for (int i = 0; i < this.elements.size(); ++i) {
            final List children = this.elements.get(i).getSubItems();
            if (children.size() > 0) {
                final Iterator<BtsProperty> iterator = children.iterator();
                while (iterator.hasNext()) {
                    final BtsProperty btsProperty = iterator.next();
                    // Merging comes before the emptiness test, so a sub-item without children of
                    // its own can take children from a matching element and survive.
                    this.mergeInherited(btsProperty);
                    // A sub-item is removed when it still has no children after merging, or when
                    // its key is "".
                    if (btsProperty.getChildren().size() == 0 || "".equals(btsProperty.getKey())) {
                        iterator.remove();
                        children.remove(btsProperty);
                    }
                }
            }
        }
    }
    
    // Copies the content of the first element whose parent names contain the property's key.
    private void mergeInherited(final BtsProperty btsProperty) {
        // Only the first element whose parent names contain the key is used; any later match is
        // ignored because of the return.
        for (final BtsProperty btsProperty2 : this.elements) {
            if (btsProperty2.getParentNames().contains(btsProperty.getKey())) {
                // The parent link is cleared before the children, options, attributes and texts of
                // the match are added. resolveInheritance then runs on the combined data.
                btsProperty.parent = null;
                btsProperty.getChildren().addAll(btsProperty2.getChildren());
                btsProperty.optionMap.putAll(btsProperty2.getOptionMap());
                btsProperty.attributeMap.putAll(btsProperty2.getAttributeMap());
                btsProperty.textMap.putAll(btsProperty2.getTextMap());
                btsProperty.resolveInheritance();
                return;
            }
        }
    }
    
    /**
     * Reads groups and then elements from an already parsed DOM. None of the stream parser's state
     * is used on this path, but it is still set up the same way.
     */
    public BtsProperties(final Document document) {
        this.itemId = "";
        this.lastText = "";
        this.itemName = "";
        this.key = "";
        this.value = "";
        this.inEntry = false;
        this.inOption = false;
        this.inBlock = false;
        this.entryParams = new HashMap<String, String>();
        this.entryOptions = new HashMap<String, String>();
        this.elementTexts = new HashMap<String, String>();
        this.currentItem = null;
        this.items = new ArrayList<BtsItem2>();
        this.attrName = "";
        this.currentOption = null;
        this.options = new ArrayList<BtsOption>();
        this.typeName = "";
        this.rangeText = "";
        this.description = "";
        this.unitName = "";
        this.inProperty = false;
        this.inPropertyValue = false;
        this.inPropertyRange = false;
        this.inPropertyItem = false;
        this.propertyMapA = new HashMap<String, String>();
        this.propertyMapB = new HashMap<String, String>();
        this.propertyMapC = new HashMap<String, String>();
        this.currentProperty = null;
        this.inGroup = false;
        this.groupName = "";
        this.groupLabel = "";
        this.groupElements = new ArrayList<BtsProperty>();
        this.elementMapA = new HashMap<String, String>();
        this.elementMapB = new HashMap<String, String>();
        this.elementMapC = new HashMap<String, String>();
        this.elementOptions = new ArrayList<BtsProperty>();
        this.document = document;
        this.loadGroups();
        this.loadElements();
        // Releases the DOM once both lists are built; from then on the instance holds only the
        // extracted lists.
        this.document = null;
    }
    
    /**
     * Every element with the group tag anywhere in the document becomes one BtsGroup, in document
     * order.
     */
    private void loadGroups() {
        this.groups = new ArrayList(10);
        final NodeList elementsByTagName = this.document.getElementsByTagName(BtsProperties.tagNames[38]);
        for (int i = 0; i < elementsByTagName.getLength(); ++i) {
            this.groups.add(new BtsGroup(elementsByTagName.item(i)));
        }
    }
    
    private void loadElements() {
        this.elements = new ArrayList(512);
        // Takes the first element with the container tag. If there is none, item(0) returns null
        // and getChildNodes throws a NullPointerException.
        final NodeList childNodes = this.document.getElementsByTagName(BtsProperties.tagNames[46]).item(0).getChildNodes();
        for (int i = 0, length = childNodes.getLength(); i < length; ++i) {
            final Node item = childNodes.item(i);
            // Node type 1 is ELEMENT_NODE, so text, whitespace and comment children are skipped.
            if (1 == item.getNodeType()) {
                final BtsProperty btsProperty = new BtsProperty(item);
                btsProperty.load(item);
                // Same duplicate rule as addElement, here keyed by HardwareConstants.hwType: an
                // element of that type is dropped when a stored one of the same type has an equal
                // id, an equal item name and an attribute equal to the new one's attribute.
                if (HardwareConstants.hwType.equals(btsProperty.getName())) {
                    boolean duplicate = false;
                    for (int j = 0, n = this.elements.size(); j < n; ++j) {
                        final BtsProperty btsProperty2 = this.elements.get(j);
                        final String attribute = btsProperty2.getAttribute(BtsProperties.tagNames[47]);
                        final String id = btsProperty.getId();
                        final String itemName = btsProperty2.getItemName();
                        if (HardwareConstants.hwType.equals(btsProperty2.getName()) && id != null && id.equals(btsProperty2.getId()) && attribute != null && attribute.equals(btsProperty.getAttribute(BtsProperties.tagNames[45])) && itemName != null && itemName.equals(btsProperty.getItemName())) {
                            duplicate = true;
                        }
                    }
                    if (!duplicate) {
                        this.elements.add(btsProperty);
                    }
                }
                else {
                    this.elements.add(btsProperty);
                }
            }
        }
    }
    
    /**
     * Returns a new list with elements first and groups after, so callers can change it without
     * touching this object's lists.
     */
    public List getAll() {
        final List<Object> list = new ArrayList<Object>(this.elements);
        list.addAll(this.groups);
        return list;
    }
    
    public List getElements() {
        return new ArrayList<Object>(this.elements);
    }
    
    /**
     * Searches in getAll order, so an element wins over a group that also matches; returns null
     * when nothing matches.
     */
    public BtsItem findNode(final String s) {
        for (final BtsItem btsItem : (List<BtsItem>) this.getAll()) {
            if (btsItem.matches(s)) {
                return btsItem;
            }
        }
        return null;
    }
    
    /**
     * Both the name and the id comparisons ignore case. The result is a new list, empty when
     * nothing matches.
     */
    public List<BtsProperty> findElements(final String s, final String s2) {
        final List<BtsProperty> list = new ArrayList<BtsProperty>();
        for (final BtsProperty btsProperty : this.elements) {
            if (btsProperty.getName().equalsIgnoreCase(s) && btsProperty.getId().equalsIgnoreCase(s2)) {
                list.add(btsProperty);
            }
        }
        return list;
    }
    
    /**
     * A null argument returns null at once. Otherwise the first element in list order whose
     * matches accepts s is returned.
     */
    public BtsProperty getElement(final String s) {
        if (s == null) {
            return null;
        }
        BtsProperty found = null;
        for (final BtsProperty btsProperty : this.elements) {
            if (btsProperty.matches(s)) {
                found = btsProperty;
                break;
            }
        }
        if (found == null) {
            final int index = s.indexOf("");
            if (index > -1) {
                return this.getElement(s.substring(0, index));
            }
        }
        return found;
    }
    
    /**
     * An exception from one element is printed and the loop moves on, so a single bad element does
     * not stop the search.
     */
    public List<BtsProperty> getElementsByType(final String s) {
        final List<BtsProperty> list = new ArrayList<BtsProperty>();
        for (final BtsProperty btsProperty : this.elements) {
            try {
                if (btsProperty.getName().equalsIgnoreCase(s)) {
                    list.add(btsProperty);
                }
                continue;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return list;
    }
    
    /**
     * Only the stored item name is trimmed, not the argument. A stored " Foo " matches "foo", but
     * an argument of " foo" does not match a stored "foo".
     */
    public BtsProperty getElementByLabel(final String s) {
        if (s == null) {
            return null;
        }
        for (final BtsProperty btsProperty : this.elements) {
            if (btsProperty.getItemName() != null && btsProperty.getItemName().trim().equalsIgnoreCase(s)) {
                return btsProperty;
            }
        }
        return null;
    }
    
    static {
        // Each entry is turned into the name at the same index by decode.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The array is sized at 48, and the loop fills it up to encoded.length.
        final String[] names = new String[48];
        for (int n = 0; n < encoded.length; ++n) {
            names[n] = decode(encoded[n]);
        }
        tagNames = names;
    }
    
    // XORs each character with a key that repeats every five positions.
    private static String decode(final String s) {
        // The key depends only on the position n modulo 5. At n = 7 the key is the one for 7 % 5 =
        // 2, that is 1. XOR undoes itself, so decoding a result again returns the input.
        final char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; ++n) {
            final int mask;
            switch (n % 5) {
                case 0: {
                    mask = 47;
                    break;
                }
                case 1: {
                    mask = 74;
                    break;
                }
                case 2: {
                    mask = 1;
                    break;
                }
                case 3: {
                    mask = 123;
                    break;
                }
                default: {
                    mask = 88;
                    break;
                }
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        // Interning returns one shared instance for equal strings, so identical decoded names are
        // the same object.
        return new String(chars).intern();
    }
}

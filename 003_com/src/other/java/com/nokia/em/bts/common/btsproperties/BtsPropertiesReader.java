/*
 * Builds an in-memory model of base station properties from XML, either by streaming through a
 * StAX reader or by walking a DOM document that is already parsed. In the streaming path, parse
 * sends each start element to readHeader and readBody and each end element to readEndElements and
 * readEndSection. These handlers share flag fields and accumulator maps that record where the
 * cursor is and what has been read so far. Closing elements turn the collected values into Group
 * objects in sections or BtsProperty2 cells in cells, and mergeAndPrune then copies inherited
 * content into nested items. The DOM path fills the same two lists through loadGroups and
 * loadCells, and the find methods search the finished lists using element and attribute names from
 * the strings table.
 */
package com.nokia.em.bts.common.btsproperties;

import com.nokia.em.bts.common.hwmodel.HwConstants;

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

public class BtsPropertiesReader {

    /**
     * Set only while the DOM constructor runs and cleared at its end, so the streaming path never
     * reads it.
     */
    private Document document;

    /**
     * Raw list of Group objects, one per closed root block when streaming or one per matching
     * element in DOM mode; getAllItems appends it after the cells.
     */
    protected List sections;

    /**
     * Cells in document order, without those that addCell or loadCells drop as duplicates.
     */
    protected List<BtsProperty2> cells;

        /**
         * The state fields are declared without initialisers, so every map, list and string is set
         * here before parse runs; otherwise the first handler to write into a map or list would
         * hit a null.
         */
        public BtsPropertiesReader(InputStream propertiesStream) throws XMLStreamException {

            this.sourceId = "";
            this.text = "";
            this.attrValue = "";
            this.paramName = "";
            this.paramValue = "";
            this.inSection = false;
            this.inSubsection = false;
            this.inRoot = false;
            this.paramMap = new HashMap<String, String>();
            this.subParamMap = new HashMap<String, String>();
            this.elementTexts = new HashMap<String, String>();
            this.currentLink = null;
            this.links = new ArrayList<Link>();
            this.sectionName = "";
            this.currentSection = null;
            this.sectionList = new ArrayList<Section>();
            this.tempText = "";
            this.tempText2 = "";
            this.tempText3 = "";
            this.tempText4 = "";
            this.inGroupBlock = false;
            this.inSubGroup = false;
            this.inCellParams = false;
            this.inCellSubParams = false;
            this.cellParams = new HashMap<String, String>();
            this.cellSubParams = new HashMap<String, String>();
            this.cellTexts = new HashMap<String, String>();
            this.currentItem = null;
            this.inItem = false;
            this.itemName = "";
            this.itemValue = "";
            this.itemList = new ArrayList<BtsProperty2>();
            this.itemParams = new HashMap<String, String>();
            this.itemSubParams = new HashMap<String, String>();
            this.itemTexts = new HashMap<String, String>();
            this.itemChildren = new ArrayList<BtsProperty2>();
            this.parse(propertiesStream);
        }

        /**
         * Both result lists are created here, so each reader instance holds the outcome of exactly
         * one parse.
         */
        private void parse(InputStream propertiesStream) throws XMLStreamException {
            this.sections = new ArrayList(10);
            this.cells = new ArrayList<BtsProperty2>(512);
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // Turns off resolving external entities, so the stream's DOCTYPE cannot pull in
            // outside content while it is read.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(propertiesStream);
            // A fresh reader starts on START_DOCUMENT, which matches neither case, so the first
            // handler call comes after the first next().
            int eventType = reader.getEventType();
            while (true) {
                switch (eventType) {
                    // 1 is XMLStreamConstants.START_ELEMENT; getElementText inside the handlers
                    // moves the cursor onto the matching end tag, so text-only elements never
                    // reach the end-element case below.
                    case 1: {
                        this.readElement(reader);
                        break;
                    }
                    // 2 is XMLStreamConstants.END_ELEMENT, which only container elements reach,
                    // because text-only elements were already consumed.
                    case 2: {
                        this.readProperties(reader);
                        break;
                    }
                }
                // hasNext is checked before next so the loop stops at END_DOCUMENT instead of
                // asking the reader for an event past the end.
                if (!reader.hasNext()) break;
                eventType = reader.next();
            }
            // Runs once, after every cell is collected, because an item can refer by parent name
            // to a cell that appears later in the stream.
            this.mergeAndPrune();
        }

        /**
         * Both handlers see every start element; a local name recognised by both would be
         * processed twice, once by each.
         */
        private void readElement(XMLStreamReader xmlStreamReader) throws XMLStreamException {
            this.readHeader(xmlStreamReader);
            this.readBody(xmlStreamReader);
        }

        private void readProperties(XMLStreamReader xmlStreamReader) {
            this.readEndElements(xmlStreamReader);
            this.readEndSection(xmlStreamReader);
        }

        /**
         * A chain of checks in which the first match returns, so the order matters. Name and value
         * elements pair through paramName: a name element stores its text, and the next value
         * element stores its text under that name. For example, name "gain" followed by value "3"
         * puts gain to 3 into paramMap, and a later value with no new name overwrites the same
         * key.
         */
        private void readHeader(XMLStreamReader xmlStreamReader) throws XMLStreamException {
            if (BtsPropertiesReader.strings[4].equals(xmlStreamReader.getLocalName())) {
                this.inRoot = true;
                return;
            }
            if (BtsPropertiesReader.strings[0].equals(xmlStreamReader.getLocalName())) {
                // getAttributeValue returns null for an absent attribute, so a Link may be built
                // with null parts.
                this.sourceId = xmlStreamReader.getAttributeValue(null, BtsPropertiesReader.strings[7]);
                this.attrValue = xmlStreamReader.getAttributeValue(null, BtsPropertiesReader.strings[6]);
                this.currentLink = new Link(this.attrValue, this.sourceId);
                this.links.add(this.currentLink);
                return;
            }
            if (BtsPropertiesReader.strings[10].equals(xmlStreamReader.getLocalName())) {
                // Keyed by the element's local name, so only the last text of that element
                // survives.
                this.text = xmlStreamReader.getElementText();
                this.elementTexts.put(xmlStreamReader.getLocalName(), this.text);
                return;
            }
            // The section flag is set only inside the root block; the same element outside it
            // falls through to the later checks.
            if (this.inRoot && BtsPropertiesReader.strings[5].equals(xmlStreamReader.getLocalName())) {
                this.inSection = true;
                return;
            }
            if (BtsPropertiesReader.strings[3].equals(xmlStreamReader.getLocalName()) && this.inSection) {
                this.paramName = xmlStreamReader.getElementText();
                return;
            }
            if (BtsPropertiesReader.strings[9].equals(xmlStreamReader.getLocalName()) && this.inSection) {
                this.paramValue = xmlStreamReader.getElementText();
                this.paramMap.put(this.paramName, this.paramValue);
                return;
            }
            if (this.inRoot && BtsPropertiesReader.strings[1].equals(xmlStreamReader.getLocalName())) {
                this.inSubsection = true;
                return;
            }
            if (BtsPropertiesReader.strings[8].equals(xmlStreamReader.getLocalName()) && this.inSubsection) {
                this.paramName = xmlStreamReader.getElementText();
                return;
            }
            if (!BtsPropertiesReader.strings[2].equals(xmlStreamReader.getLocalName()) || !this.inSubsection) {
                return;
            }
            this.paramValue = xmlStreamReader.getElementText();
            this.subParamMap.put(this.paramName, this.paramValue);
        }

        /**
         * Same first-match-returns chain as readHeader, covering group blocks, section elements,
         * cell text, cell parameters and items; paramName and paramValue are shared with
         * readHeader.
         */
        protected void readBody(XMLStreamReader xmlStreamReader) throws XMLStreamException {
            if (BtsPropertiesReader.strings[22].equals(xmlStreamReader.getLocalName())) {
                this.inGroupBlock = true;
                return;
            }
            if (BtsPropertiesReader.strings[30].equals(xmlStreamReader.getLocalName())) {
                // Each such element adds a Section to sectionList, which is handed to the next
                // cell that closes and then replaced with a fresh list.
                this.sectionName = xmlStreamReader.getAttributeValue(null, BtsPropertiesReader.strings[19]);
                this.attrValue = xmlStreamReader.getAttributeValue(null, BtsPropertiesReader.strings[38]);
                this.currentSection = new Section(this.sectionName, this.attrValue);
                this.sectionList.add(this.currentSection);
                return;
            }
            if (this.inGroupBlock && BtsPropertiesReader.strings[31].equals(xmlStreamReader.getLocalName())) {
                this.inSubGroup = true;
                return;
            }
            // Each of the four text elements is kept both in its own tempText field and in
            // cellTexts under its local name.
            if (BtsPropertiesReader.strings[26].equals(xmlStreamReader.getLocalName()) && this.inSubGroup) {
                this.tempText = xmlStreamReader.getElementText();
                this.cellTexts.put(xmlStreamReader.getLocalName(), this.tempText);
                return;
            }
            if (BtsPropertiesReader.strings[35].equals(xmlStreamReader.getLocalName()) && this.inSubGroup) {
                this.tempText2 = xmlStreamReader.getElementText();
                this.cellTexts.put(xmlStreamReader.getLocalName(), this.tempText2);
                return;
            }
            if (BtsPropertiesReader.strings[28].equals(xmlStreamReader.getLocalName()) && this.inSubGroup) {
                this.tempText3 = xmlStreamReader.getElementText();
                this.cellTexts.put(xmlStreamReader.getLocalName(), this.tempText3);
                return;
            }
            if (BtsPropertiesReader.strings[21].equals(xmlStreamReader.getLocalName()) && this.inSubGroup) {
                this.tempText4 = xmlStreamReader.getElementText();
                this.cellTexts.put(xmlStreamReader.getLocalName(), this.tempText4);
                return;
            }
            if (this.inGroupBlock && BtsPropertiesReader.strings[32].equals(xmlStreamReader.getLocalName())) {
                this.inCellParams = true;
                return;
            }
            if (BtsPropertiesReader.strings[34].equals(xmlStreamReader.getLocalName()) && this.inCellParams) {
                this.paramName = xmlStreamReader.getElementText();
                return;
            }
            if (BtsPropertiesReader.strings[25].equals(xmlStreamReader.getLocalName()) && this.inCellParams) {
                this.paramValue = xmlStreamReader.getElementText();
                this.cellParams.put(this.paramName, this.paramValue);
                return;
            }
            if (this.inGroupBlock && BtsPropertiesReader.strings[37].equals(xmlStreamReader.getLocalName())) {
                this.inCellSubParams = true;
                return;
            }
            if (BtsPropertiesReader.strings[27].equals(xmlStreamReader.getLocalName()) && this.inCellSubParams) {
                this.paramName = xmlStreamReader.getElementText();
                return;
            }
            if (BtsPropertiesReader.strings[33].equals(xmlStreamReader.getLocalName()) && this.inCellSubParams) {
                this.paramValue = xmlStreamReader.getElementText();
                this.cellSubParams.put(this.paramName, this.paramValue);
                return;
            }
            // The item flag is set regardless of inGroupBlock, unlike the other container flags
            // here.
            if (BtsPropertiesReader.strings[23].equals(xmlStreamReader.getLocalName())) {
                this.inItem = true;
                return;
            }
            if (this.inItem && BtsPropertiesReader.strings[20].equals(xmlStreamReader.getLocalName())) {
                this.itemName = xmlStreamReader.getElementText();
                return;
            }
            if (this.inItem && BtsPropertiesReader.strings[24].equals(xmlStreamReader.getLocalName())) {
                this.itemValue = xmlStreamReader.getElementText();
                return;
            }
            // Item parameters use the same name-then-value pairing as the other blocks, through
            // the shared paramName field.
            if (this.inItem && BtsPropertiesReader.strings[29].equals(xmlStreamReader.getLocalName())) {
                this.paramName = xmlStreamReader.getElementText();
                return;
            }
            if (!this.inItem || !BtsPropertiesReader.strings[36].equals(xmlStreamReader.getLocalName())) {
                return;
            }
            this.paramValue = xmlStreamReader.getElementText();
            this.itemParams.put(this.paramName, this.paramValue);
        }

        /**
         * Clears the flag of a closing section or subsection, and on the root's end tag builds a
         * Group from the maps and link list gathered so far.
         */
        private void readEndElements(XMLStreamReader xmlStreamReader) {
            if (xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[15]) && this.inRoot) {
                this.inSection = false;
                return;
            }
            if (xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[16]) && this.inRoot) {
                this.inSubsection = false;
                return;
            }
            if (xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[17])) {
                this.inRoot = false;
                Group temp = new Group(this.paramMap, this.subParamMap, this.elementTexts, this.links);
                this.sections.add(temp);
            }
        }

        /**
         * The item's end tag is checked before the end of the item block and the end of the cell,
         * because a cell holds its items and each item must be stored first.
         */
        private void readEndSection(XMLStreamReader xmlStreamReader) {
            if (xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[44]) && this.inGroupBlock) {
                this.inSubGroup = false;
                return;
            }
            if (xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[46]) && this.inGroupBlock) {
                this.inCellParams = false;
                return;
            }
            if (xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[47]) && this.inGroupBlock) {
                this.inCellSubParams = false;
                return;
            }
            if (this.inItem && xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[42])) {
                BtsProperty2 temp = new BtsProperty2(this.itemName, this.itemParams, this.itemSubParams, this.itemTexts, this.itemChildren);
                // A null or empty value is left unset on the item rather than stored as an empty
                // string.
                if (this.itemValue != null && !"".equals(this.itemValue)) {
                    temp.setValue(this.itemValue);
                }
                this.itemList.add(temp);
                // Fresh maps and lists are created after each item is stored, so the next item
                // does not write into the collections the stored one holds.
                this.itemParams = new HashMap<String, String>();
                this.itemSubParams = new HashMap<String, String>();
                this.itemTexts = new HashMap<String, String>();
                this.itemChildren = new ArrayList<BtsProperty2>();
                this.itemName = "";
                this.itemValue = "";
                return;
            }
            if (xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[45])) {
                this.inItem = false;
                return;
            }
            // The cell closes only when no item block is open, so the same end tag inside an item
            // block does not end the cell.
            if (xmlStreamReader.getLocalName().equals(BtsPropertiesReader.strings[43]) && !this.inItem) {
                this.inGroupBlock = false;
                this.currentItem = new BtsProperty2(this.cellParams, this.cellSubParams, this.cellTexts, this.sectionList);
                this.currentItem.setItems(this.itemList);
                this.addCell(this.currentItem);
                // Fresh collections after each cell, for the same reason as after each item.
                this.cellParams = new HashMap<String, String>();
                this.cellSubParams = new HashMap<String, String>();
                this.cellTexts = new HashMap<String, String>();
                this.itemList = new ArrayList<BtsProperty2>();
                this.sectionList = new ArrayList<Section>();
            }
        }

        /**
         * Entries of one kind are checked against earlier entries of another kind: a new entry is
         * dropped when an earlier one has the same name, the same id, and an attribute equal to a
         * given attribute of the new one. For example, an earlier cell with name A, attribute X
         * and id 7 blocks a new cell with A, X and 7, but not one with id 8. Entries of every
         * other kind are always added.
         */
        private void addCell(BtsProperty2 btsProperty2) {
            if (BtsPropertiesReader.strings[14].equals(btsProperty2.getKind())) {
                // skip entries that duplicate an already collected one by name, owner and id
                boolean exists = false;
                int i = 0;
                int size = this.cells.size();
                // The scan runs over the whole list without stopping at the first match; the
                // result is the same.
                while (i < size) {
                    BtsProperty2 temp = this.cells.get(i);
                    String tempBtsName = temp.getAttribute(BtsPropertiesReader.strings[12]);
                    String name = btsProperty2.getName();
                    String id = temp.getId();
                    if (BtsPropertiesReader.strings[11].equals(temp.getKind()) && name != null && name.equals(temp.getName()) && tempBtsName != null && tempBtsName.equals(btsProperty2.getAttribute(BtsPropertiesReader.strings[13])) && id != null && id.equals(btsProperty2.getId())) {
                        exists = true;
                    }
                    ++i;
                }
                if (!exists) {
                    this.cells.add(btsProperty2);
                }
            } else {
                this.cells.add(btsProperty2);
            }
        }

        /**
         * For each cell, merges inherited content into every nested item, then keeps an item only
         * if it has at least one section and a non-empty parent name. The size is read again on
         * each pass of the outer loop.
         */
        private void mergeAndPrune() {
            int i = 0;
            while (i < this.cells.size()) {
                BtsProperty2 temp = this.cells.get(i);
                List subCells = temp.getItems();
                if (subCells.size() > 0) {
                    Iterator it = subCells.iterator();
                    while (it.hasNext()) {
                        BtsProperty2 nextProperty = (BtsProperty2)it.next();
                        this.mergeInherited(nextProperty);
                        if (nextProperty.getSections().size() != 0 && !"".equals(nextProperty.getParentName())) continue;
                        it.remove();
                        subCells.remove(nextProperty);
                    }
                }
                ++i;
            }
        }

        // copies the content of the first cell whose names contain the given entry's parent name
        private void mergeInherited(BtsProperty2 btsProperty2) {
            for (BtsProperty2 property : this.cells) {
                if (!property.getNames().contains(btsProperty2.getParentName())) continue;
                // Only the first matching cell is used because of the return; if no cell lists the
                // parent name, the entry is left unchanged.
                btsProperty2.parent = null;
                btsProperty2.getSections().addAll(property.getSections());
                // putAll overwrites keys the entry already has. For example, own attributes a=1
                // merged with a cell's a=2 and b=3 give a=2 and b=3.
                btsProperty2.attributes.putAll(property.getAttributes());
                btsProperty2.properties.putAll(property.getProperties());
                btsProperty2.parameters.putAll(property.getParameters());
                btsProperty2.refresh();
                return;
            }
        }

        /**
         * Returns a new raw list with the cells first and the groups after them; changing it does
         * not change the reader's lists.
         */
        public List getAllItems() {
            List allItems = new ArrayList<BtsProperty2>(this.cells);
            allItems.addAll(this.sections);
            return allItems;
        }

        public List<BtsProperty2> getCells() {
            return new ArrayList(this.cells);
        }

        /**
         * Cells are searched before groups, so a cell wins when both match; returns null when
         * nothing matches.
         */
        public BtsProperty findItem(String id) {
            for (BtsProperty item : (List<BtsProperty>) this.getAllItems()) {
                if (!item.matches(id)) continue;
                return item;
            }
            return null;
        }

        /**
         * Both kind and name compare case-insensitively; the result is a new list, empty when
         * nothing matches.
         */
        public List<BtsProperty2> findCellsByKindAndName(String kind, String name) {
            ArrayList<BtsProperty2> result = new ArrayList<BtsProperty2>();
            for (BtsProperty2 temp : this.cells) {
                if (!temp.getKind().equalsIgnoreCase(kind) || !temp.getName().equalsIgnoreCase(name)) continue;
                result.add(temp);
            }
            return result;
        }

        /**
         * Returns the first cell whose matches accepts the name, or null at once for a null name.
         */
        public BtsProperty2 findEntry(String name) {
            BtsProperty2 foundItem = null;
            
            if(name == null){
                return foundItem;
            }
            
            for (BtsProperty2 property : this.cells) {
                if (!property.matches(name)) continue;
                foundItem = property;
                break;
            }
            
            if(foundItem == null){
                int index = name.indexOf("");
                if(index > -1){
                    name = name.substring(0, index);
                    return findEntry(name);
                }
            }
            return foundItem;
        }

        public List<BtsProperty2> findCellsByKind(String kind) {
            ArrayList<BtsProperty2> result = new ArrayList<BtsProperty2>();
            for (BtsProperty2 temp : this.cells) {
                // An entry whose check throws, for instance because its kind is null, has its
                // stack trace printed and is left out, so the search continues.
                try {
                    if (!temp.getKind().equalsIgnoreCase(kind)) continue;
                    result.add(temp);
                    continue;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Only the stored id is trimmed, not the argument: a stored " Ab1 " matches "ab1", but a
         * stored "ab1" does not match " ab1".
         */
        public BtsProperty2 findById(String id) {
            if (id == null) {
                return null;
            }
            for (BtsProperty2 temp : this.cells) {
                if (temp.getId() == null || !temp.getId().trim().equalsIgnoreCase(id)) continue;
                return temp;
            }
            return null;
        }

        /**
         * Same state reset as the stream constructor, but the lists are filled from the DOM tree,
         * and parse and mergeAndPrune are not run.
         */
        public BtsPropertiesReader(Document document) {
            this.sourceId = "";
            this.text = "";
            this.attrValue = "";
            this.paramName = "";
            this.paramValue = "";
            this.inSection = false;
            this.inSubsection = false;
            this.inRoot = false;
            this.paramMap = new HashMap<String, String>();
            this.subParamMap = new HashMap<String, String>();
            this.elementTexts = new HashMap<String, String>();
            this.currentLink = null;
            this.links = new ArrayList<Link>();
            this.sectionName = "";
            this.currentSection = null;
            this.sectionList = new ArrayList<Section>();
            this.tempText = "";
            this.tempText2 = "";
            this.tempText3 = "";
            this.tempText4 = "";
            this.inGroupBlock = false;
            this.inSubGroup = false;
            this.inCellParams = false;
            this.inCellSubParams = false;
            this.cellParams = new HashMap<String, String>();
            this.cellSubParams = new HashMap<String, String>();
            this.cellTexts = new HashMap<String, String>();
            this.currentItem = null;
            this.inItem = false;
            this.itemName = "";
            this.itemValue = "";
            this.itemList = new ArrayList<BtsProperty2>();
            this.itemParams = new HashMap<String, String>();
            this.itemSubParams = new HashMap<String, String>();
            this.itemTexts = new HashMap<String, String>();
            this.itemChildren = new ArrayList<BtsProperty2>();
            this.document = document;
            this.loadGroups();
            this.loadCells();
            // Dropping the reference afterwards means the reader does not keep the DOM tree
            // reachable.
            this.document = null;
        }

        /**
         * One Group per element with the configured tag anywhere in the document, in the document
         * order that getElementsByTagName gives.
         */
        private void loadGroups() {
            this.sections = new ArrayList(10);
            NodeList sectionElements = this.document.getElementsByTagName(BtsPropertiesReader.strings[18]);
            int i = 0;
            while (i < sectionElements.getLength()) {
                Node node = sectionElements.item(i);
                Group group = new Group(node);
                this.sections.add(group);
                ++i;
            }
        }

        private void loadCells() {
            this.cells = new ArrayList<BtsProperty2>(512);
            // Only the direct children of the first element with this tag are read; the document
            // must contain such an element, or item(0) returns null and the call fails.
            NodeList nodes = this.document.getElementsByTagName(BtsPropertiesReader.strings[41]).item(0).getChildNodes();
            int i = 0;
            int n = nodes.getLength();
            while (i < n) {
                BtsProperty2 cell;
                Node node = nodes.item(i);
                // 1 is Node.ELEMENT_NODE, so whitespace text and comment children are skipped.
                if (1 == node.getNodeType()) {
                    cell = new BtsProperty2(node);
                    cell.loadDetails(node);
                    // Same duplicate rule as addCell, except that the kind compared on both sides
                    // is HwConstants.UNIQUE_KIND and the attribute names compared are different.
                    if (HwConstants.UNIQUE_KIND.equals(cell.getKind())) {
                        boolean exists = false;
                        int k = 0;
                        int size = this.cells.size();
                        while (k < size) {
                            BtsProperty2 existing = this.cells.get(k);
                            String tempBtsName = existing.getAttribute(BtsPropertiesReader.strings[40]);
                            String name = cell.getName();
                            String id = existing.getId();
                            if (HwConstants.UNIQUE_KIND.equals(existing.getKind()) && name != null && name.equals(existing.getName()) && tempBtsName != null && tempBtsName.equals(cell.getAttribute(BtsPropertiesReader.strings[39])) && id != null && id.equals(cell.getId())) {
                                exists = true;
                            }
                            ++k;
                        }
                        if (!exists) {
                            this.cells.add(cell);
                        }
                    } else {
                        this.cells.add(cell);
                    }
                }
                ++i;
            }
        }

        /**
         * Read from a link element and passed to the Link it creates.
         */
        String sourceId;

        String text;

        String attrValue;

        /**
         * Holds the last name element read, in any block; the next value element in either handler
         * is stored under it.
         */
        String paramName;

        String paramValue;

        /**
         * True between the start and end of a section inside the root block; it gates the name and
         * value checks in readHeader.
         */
        boolean inSection;

        boolean inSubsection;

        /**
         * Set by the root start tag and cleared by the root end tag, which also creates a Group.
         */
        boolean inRoot;

        Map<String, String> paramMap;

        Map<String, String> subParamMap;

        Map<String, String> elementTexts;

        Link currentLink;

        List<Link> links;

        String sectionName;

        Section currentSection;

        /**
         * Sections gathered for the cell being read; handed to that cell when it closes, then
         * replaced.
         */
        List<Section> sectionList;

        String tempText;

        String tempText2;

        String tempText3;

        String tempText4;

        /**
         * True while a group block is open; the subgroup, parameter and subparameter flags are
         * only set and cleared while it is true.
         */
        boolean inGroupBlock;

        boolean inSubGroup;

        boolean inCellParams;

        boolean inCellSubParams;

        Map<String, String> cellParams;

        Map<String, String> cellSubParams;

        Map<String, String> cellTexts;

        /**
         * The last cell built in readEndSection, kept only until it has been passed to addCell.
         */
        BtsProperty2 currentItem;

        boolean inItem;

        String itemName;

        String itemValue;

        /**
         * Items collected for the current cell, attached to it with setItems when the cell closes.
         */
        List<BtsProperty2> itemList;

        Map<String, String> itemParams;

        Map<String, String> itemSubParams;

        Map<String, String> itemTexts;

        List<BtsProperty2> itemChildren;
        /**
         * Table of element and attribute names that every name comparison in the class indexes
         * into; each index matches a position in the encoded array.
         */
        private static final String[] strings;
        static {
            // Runs once when the class loads, so the table is filled before any constructor can
            // use it.
            String[] encoded = new String[] {
                    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
            };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                strings[i] = decode(encoded[i]);
            }
        }

        // XOR-decodes an obfuscated literal with a rotating five-value key
        private static String decode(String value) {
            // Each character is XORed with a key picked by its position mod 5; a six-character
            // input uses the five keys in order and then reuses the first key for the sixth
            // character.
            char[] chars = value.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 59;
                        break;
                    }
                    case 1: {
                        key = 36;
                        break;
                    }
                    case 2: {
                        key = 99;
                        break;
                    }
                    case 3: {
                        key = 117;
                        break;
                    }
                    default: {
                        key = 111;
                    }
                }
                // Applying the same XOR twice gives back the input, so this function also produces
                // the encoded form of a name.
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interned, so equal decoded names share one String instance.
            return new String(chars).intern();
        }

}

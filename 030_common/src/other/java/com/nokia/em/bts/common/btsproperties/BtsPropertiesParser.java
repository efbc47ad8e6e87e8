/*
 * Builds a list of BtsProperty records and Section objects from a property description, either by
 * streaming XML through StAX or by walking a ready DOM Document, and then answers lookups over
 * that list. While streaming, the parser tracks its position in boolean flags and per-record maps
 * held in fields. Start tags set flags and capture element text; end tags clear flags and, when a
 * record or header closes, wrap the collected maps into new objects. Entries of the hardware model
 * index type are not stored when an equal one is already present. After streaming, child entries
 * are filled in from their base entries, and children that are still incomplete are dropped.
 */
package com.nokia.em.bts.common.btsproperties;

import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsPropertiesParser {

	/**
	 * Held only while the DOM constructor runs, and set back to null once loading ends.
	 */
	private Document document;
	/**
	 * Raw list of Section objects, so getAllEntries can return them in one list with the entries.
	 */
	private List sections;
	private List<BtsProperty> entries;

	String itemName = "";
	String metaText = "";
	String typeName = "";
	/**
	 * Key and value are paired across sibling elements: a key element sets currentKey, and the
	 * next value element stores its text under that key in whichever map its group uses.
	 */
	String currentKey = "";
	String currentValue = "";

	/**
	 * Set by start tags in parseHeader and cleared by endSection; the group flags only turn on
	 * while inHeader is true.
	 */
	boolean inFirstGroup = false;
	boolean inSecondGroup = false;
	boolean inHeader = false;
	/**
	 * These maps and the items list are never replaced, so every Section built in endSection
	 * receives the same map and list objects.
	 */
	Map<String, String> firstGroupValues = new HashMap<String, String>();
	Map<String, String> secondGroupValues = new HashMap<String, String>();
	Map<String, String> metaValues = new HashMap<String, String>();
	Item currentItem = null;
	List<Item> items = new ArrayList<Item>();

	/**
	 * References collected for the entry being read; replaced with a new list each time an entry
	 * closes.
	 */
	String referenceName = "";
	Reference currentReference = null;
	List<Reference> references = new ArrayList<Reference>();

	/**
	 * Latest text of each detail element; the same text is also stored in entryDetails under the
	 * element's local name.
	 */
	String firstDetail = "";
	String secondDetail = "";
	String thirdDetail = "";
	String fourthDetail = "";

	boolean inEntry = false;
	boolean inDetails = false;
	boolean inParams = false;
	boolean inValues = false;
	/**
	 * Maps of the entry being read; handed to a new BtsProperty when the entry closes, then
	 * replaced so the next entry starts empty.
	 */
	Map<String, String> entryParams = new HashMap<String, String>();
	Map<String, String> entryValues = new HashMap<String, String>();
	Map<String, String> entryDetails = new HashMap<String, String>();
	BtsProperty currentEntry = null;

	/**
	 * Sub-entry state; each finished sub-entry goes into subEntries, which become the children of
	 * the enclosing entry.
	 */
	boolean inSubEntry = false;
	String subEntryName = "";
	List<BtsProperty> subEntries = new ArrayList<BtsProperty>();
	Map<String, String> subEntryParams = new HashMap<String, String>();
	Map<String, String> subEntryValues = new HashMap<String, String>();
	Map<String, String> subEntryDetails = new HashMap<String, String>();
	List<BtsProperty> subEntryChildren = new ArrayList<BtsProperty>();

	/**
	 * Element and attribute names, looked up by fixed index in every matching step of both parse
	 * paths.
	 */
	private static final String[] NAMES;

	static {
		String[] names = new String[45];
		// element and attribute names are kept encoded and decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			names[index] = decode(encoded[index]);
		}
		NAMES = names;
	}

	/**
	 * Cycles through five XOR keys by position modulo 5 and applies them to each character in
	 * turn.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 10;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interning makes every decoded name a single shared instance.
		return new String(chars).intern();
	}

	/**
	 * Streams the input, then flips ParserSettings.altMode whenever ScfUpdateState.counter is
	 * nonzero; the DOM constructor increments that counter, so the two constructors interact
	 * through static state.
	 */
	public BtsPropertiesParser(InputStream inputstream) throws XMLStreamException {
		// Captured before parsing, so the flip is relative to the mode the parse ran under.
		boolean altMode = ParserSettings.altMode;

		parse(inputstream);

		if (ScfUpdateState.counter != 0) {
			ParserSettings.altMode = !altMode;
		}
	}

	private void parse(InputStream inputstream) throws XMLStreamException {
		boolean altMode = ParserSettings.altMode;

		// New lists on every parse, so results never mix with those of an earlier run.
		sections = new ArrayList(10);
		entries = new ArrayList<BtsProperty>(512);

		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Turns off external entity support, so entity references to outside resources are not
		// loaded into the parsed text.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader xmlstreamreader = factory.createXMLStreamReader(inputstream);

		// Begins at the reader's current event, so the first pass of the switch sees the event
		// that was current before next() is called.
		int eventType = xmlstreamreader.getEventType();
		do {
			switch (eventType) {
			case XMLStreamConstants.START_ELEMENT:
				parseElement(xmlstreamreader);
				if (altMode) {
					// in alternate mode the end handling also runs on start elements
					handleEndElement(xmlstreamreader);
				}
				break;

			case XMLStreamConstants.END_ELEMENT:
				handleEndElement(xmlstreamreader);
				break;
			}

			// Stops once the reader has no more events, because calling next() when hasNext() is
			// false throws NoSuchElementException.
			if (!xmlstreamreader.hasNext() && !altMode) {
				break;
			}
			eventType = xmlstreamreader.next();
		} while (!altMode);

		// Runs after every entry is collected, so a child can inherit from a base entry that
		// appears later in the document.
		removeIncomplete();
	}

	/**
	 * Both handlers see every start element and each one checks the local name itself.
	 */
	private void parseElement(XMLStreamReader xmlstreamreader) throws XMLStreamException {
		parseHeader(xmlstreamreader);
		parseBody(xmlstreamreader);
	}

	private void handleEndElement(XMLStreamReader xmlstreamreader) {
		endSection(xmlstreamreader);
		endRecord(xmlstreamreader);
	}

	/**
	 * With altMode off, each branch returns after it matches, so at most one element is consumed
	 * per call. getElementText reads up to the matching end tag, so handleEndElement never sees
	 * the end tags of these text elements.
	 */
	private void parseHeader(XMLStreamReader xmlstreamreader) throws XMLStreamException {
		boolean altMode = ParserSettings.altMode;

		if (NAMES[17].equals(xmlstreamreader.getLocalName())) {
			inHeader = true;
			if (!altMode) {
				return;
			}
		}

		if (NAMES[20].equals(xmlstreamreader.getLocalName())) {
			// getAttributeValue returns null for a missing attribute, and that null is passed on
			// to Item. Items are appended to one list for the whole parse.
			itemName = xmlstreamreader.getAttributeValue(null, NAMES[13]);
			typeName = xmlstreamreader.getAttributeValue(null, NAMES[16]);
			currentItem = new Item(typeName, itemName);
			items.add(currentItem);
			if (!altMode) {
				return;
			}
		}

		if (NAMES[19].equals(xmlstreamreader.getLocalName())) {
			metaText = xmlstreamreader.getElementText();
			// Keyed by local name, so a repeated element replaces the earlier text.
			metaValues.put(xmlstreamreader.getLocalName(), metaText);
			if (!altMode) {
				return;
			}
		}

		// The group start is recognized only inside the header; the key and value elements below
		// check only the group flag.
		if (inHeader && NAMES[14].equals(xmlstreamreader.getLocalName())) {
			inFirstGroup = true;
			if (!altMode) {
				return;
			}
		}

		if (NAMES[21].equals(xmlstreamreader.getLocalName())) {
			if (inFirstGroup) {
				currentKey = xmlstreamreader.getElementText();
				if (!altMode) {
					return;
				}
			}
		}

		if (NAMES[18].equals(xmlstreamreader.getLocalName())) {
			if (inFirstGroup) {
				currentValue = xmlstreamreader.getElementText();
				// Example: a key element with text "a" followed by a value element with text "1"
				// stores a=1. A value with no key before it is stored under the previous key, or
				// under the initial "".
				firstGroupValues.put(currentKey, currentValue);
				if (!altMode) {
					return;
				}
			}
		}

		if (inHeader && NAMES[11].equals(xmlstreamreader.getLocalName())) {
			inSecondGroup = true;
			if (!altMode) {
				return;
			}
		}

		if (NAMES[12].equals(xmlstreamreader.getLocalName())) {
			if (inSecondGroup) {
				currentKey = xmlstreamreader.getElementText();
				if (!altMode) {
					return;
				}
			}
		}

		if (NAMES[15].equals(xmlstreamreader.getLocalName())) {
			if (inSecondGroup) {
				currentValue = xmlstreamreader.getElementText();
				secondGroupValues.put(currentKey, currentValue);
			}
		}
	}

	/**
	 * Follows the same pattern as parseHeader: flags mark the open group, and leaf elements read
	 * their text with getElementText.
	 */
	private void parseBody(XMLStreamReader xmlstreamreader)
	throws XMLStreamException {
		boolean altMode = ParserSettings.altMode;

		if (NAMES[44].equals(xmlstreamreader.getLocalName())) {
			inEntry = true;
			if (!altMode) {
				return;
			}
		}

		if (NAMES[35].equals(xmlstreamreader.getLocalName())) {
			// Each reference element adds a Reference to the current entry's list; typeName is
			// shared with the header items.
			referenceName = xmlstreamreader.getAttributeValue(null, NAMES[42]);
			typeName = xmlstreamreader.getAttributeValue(null, NAMES[43]);
			currentReference = new Reference(referenceName, typeName);
			references.add(currentReference);
			if (!altMode) {
				return;
			}
		}

		// Details, params and values groups are recognized only inside an entry.
		if (inEntry && NAMES[38].equals(xmlstreamreader.getLocalName())) {
			inDetails = true;
			if (!altMode) {
				return;
			}
		}

		if (NAMES[29].equals(xmlstreamreader.getLocalName())) {
			if (inDetails) {
				firstDetail = xmlstreamreader.getElementText();
				// Stored under the element's own local name, so entryDetails holds at most four
				// keys from these branches.
				entryDetails.put(xmlstreamreader.getLocalName(), firstDetail);
				if (!altMode) {
					return;
				}
			}
		}

		if (NAMES[26].equals(xmlstreamreader.getLocalName())) {
			if (inDetails) {
				secondDetail = xmlstreamreader.getElementText();
				entryDetails.put(xmlstreamreader.getLocalName(), secondDetail);
				if (!altMode) {
					return;
				}
			}
		}

		if (NAMES[41].equals(xmlstreamreader.getLocalName())) {
			if (inDetails) {
				thirdDetail = xmlstreamreader.getElementText();
				entryDetails.put(xmlstreamreader.getLocalName(), thirdDetail);
				if (!altMode) {
					return;
				}
			}
		}

		if (NAMES[33].equals(xmlstreamreader.getLocalName())) {
			if (inDetails) {
				fourthDetail = xmlstreamreader.getElementText();
				entryDetails.put(xmlstreamreader.getLocalName(), fourthDetail);
				if (!altMode) {
					return;
				}
			}
		}

		if (inEntry && NAMES[34].equals(xmlstreamreader.getLocalName())) {
			inParams = true;
			if (!altMode) {
				return;
			}
		}

		if (NAMES[39].equals(xmlstreamreader.getLocalName())) {
			if (inParams) {
				currentKey = xmlstreamreader.getElementText();
				if (!altMode) {
					return;
				}
			}
		}

		if (NAMES[28].equals(xmlstreamreader.getLocalName())) {
			if (inParams) {
				currentValue = xmlstreamreader.getElementText();
				// Same key-then-value pairing as the header groups, but stored in entryParams.
				entryParams.put(currentKey, currentValue);
				if (!altMode) {
					return;
				}
			}
		}

		if (inEntry && NAMES[32].equals(xmlstreamreader.getLocalName())) {
			inValues = true;
			if (!altMode) {
				return;
			}
		}

		if (NAMES[31].equals(xmlstreamreader.getLocalName())) {
			if (inValues) {
				currentKey = xmlstreamreader.getElementText();
				if (!altMode) {
					return;
				}
			}
		}

		if (NAMES[30].equals(xmlstreamreader.getLocalName())) {
			if (inValues) {
				currentValue = xmlstreamreader.getElementText();
				entryValues.put(currentKey, currentValue);
				if (!altMode) {
					return;
				}
			}
		}

		// The sub-entry block opens whether or not an entry is open.
		if (NAMES[37].equals(xmlstreamreader.getLocalName())) {
			inSubEntry = true;
			if (!altMode) {
				return;
			}
		}

		if (inSubEntry && NAMES[36].equals(xmlstreamreader.getLocalName())) {
			subEntryName = xmlstreamreader.getElementText();
			if (!altMode) {
				return;
			}
		}

		if (inSubEntry && NAMES[27].equals(xmlstreamreader.getLocalName())) {
			// Uses the same currentKey as the other groups, so the key must come right before its
			// value element.
			currentKey = xmlstreamreader.getElementText();
			if (!altMode) {
				return;
			}
		}

		if (inSubEntry) {
			if (NAMES[40].equals(xmlstreamreader.getLocalName())) {
				currentValue = xmlstreamreader.getElementText();
				subEntryParams.put(currentKey, currentValue);
			}
		}
	}

	/**
	 * Closing tags clear the group flags; closing the header builds a Section from everything
	 * collected so far.
	 */
	private void endSection(XMLStreamReader xmlstreamreader) {
		boolean altMode = ParserSettings.altMode;

		if (xmlstreamreader.getLocalName().equals(NAMES[2]) && inHeader) {
			inFirstGroup = false;
			if (!altMode) {
				return;
			}
		}

		if (xmlstreamreader.getLocalName().equals(NAMES[1]) && inHeader) {
			inSecondGroup = false;
			if (!altMode) {
				return;
			}
		}

		if (xmlstreamreader.getLocalName().equals(NAMES[0])) {
			inHeader = false;

			// Items and group values keep growing across sections, so a later Section sees the
			// items and values of the earlier ones too.
			Section section = new Section(firstGroupValues, secondGroupValues, metaValues, items);
			sections.add(section);
		}
	}

	/**
	 * Sub-entry ends are handled before the sub-entry block end clears inSubEntry. The entry is
	 * completed only when inSubEntry is false, so a matching end tag inside an open sub-entry
	 * block does not close the entry.
	 */
	private void endRecord(XMLStreamReader xmlstreamreader) {
		boolean altMode = ParserSettings.altMode;

		if (xmlstreamreader.getLocalName().equals(NAMES[7]) && inEntry) {
			inDetails = false;
			if (!altMode) {
				return;
			}
		}

		if (xmlstreamreader.getLocalName().equals(NAMES[4]) && inEntry) {
			inParams = false;
			if (!altMode) {
				return;
			}
		}

		if (xmlstreamreader.getLocalName().equals(NAMES[6]) && inEntry) {
			inValues = false;
			if (!altMode) {
				return;
			}
		}

		if (inSubEntry && xmlstreamreader.getLocalName().equals(NAMES[8])) {
			// Built from the current sub-entry maps, which are then replaced so the stored child
			// keeps its own data.
			BtsProperty subEntry = new BtsProperty(subEntryName, subEntryParams, subEntryValues, subEntryDetails,
					subEntryChildren);
			subEntries.add(subEntry);

			subEntryParams = new HashMap();
			subEntryValues = new HashMap();
			subEntryDetails = new HashMap();
			subEntryChildren = new ArrayList();
			subEntryName = "";
			if (!altMode) {
				return;
			}
		}

		if (xmlstreamreader.getLocalName().equals(NAMES[3])) {
			inSubEntry = false;
			if (!altMode) {
				return;
			}
		}

		if (xmlstreamreader.getLocalName().equals(NAMES[5]) && !inSubEntry) {
			inEntry = false;

			// The entry gets the references and sub-entries collected since the last entry closed,
			// then all per-entry collections are replaced.
			currentEntry = new BtsProperty(entryParams, entryValues, entryDetails, references);
			currentEntry.setChildren(subEntries);

			addEntry(currentEntry);

			entryParams = new HashMap();
			entryValues = new HashMap();
			entryDetails = new HashMap();
			subEntries = new ArrayList();
			references = new ArrayList();
		}
	}

	/**
	 * A hardware model index entry is skipped if a stored entry of that type has an equal group,
	 * an equal code, and a NAMES[10] property equal to the new entry's NAMES[9] property. Example:
	 * stored group "G", code "C", property "X" and new group "G", code "C", property "X" means the
	 * new entry is not added. Any null among these values counts as no match. Each check scans the
	 * whole list, which is quadratic over many entries.
	 */
	private void addEntry(BtsProperty btsproperty) {
		boolean altMode = ParserSettings.altMode;

		if (HwModelConstants.HW_MODEL_INDEX_TYPE.equals(btsproperty
				.getDataTypeDefinition())) {
			boolean flag = false;
			int i = 0;

			for (int size = entries.size(); i < size; i++) {
				BtsProperty btsproperty1 = entries.get(i);
				String s1 = btsproperty1.getProperty(NAMES[10]);
				String s2 = btsproperty.getGroup();
				String s3 = btsproperty1.getCode();

				if (HwModelConstants.HW_MODEL_INDEX_TYPE
						.equals(btsproperty1.getDataTypeDefinition())
						&& s2 != null
						&& s2.equals(btsproperty1.getGroup())
						&& s1 != null
						&& s1.equals(btsproperty.getProperty(NAMES[9]))
						&& s3 != null && s3.equals(btsproperty.getCode())) {
					flag = true;
				}

				if (altMode) {
					break;
				}
			}

			if (!flag) {
				entries.add(btsproperty);
			}

			// With altMode off, the method ends here, so non-index entries reach the final add
			// only through the skipped branch.
			if (!altMode) {
				return;
			}
		}

		entries.add(btsproperty);
	}

	/**
	 * For each entry that has children, every child first inherits from its base and is then
	 * removed if it still has no items or has an empty base name.
	 */
	private void removeIncomplete() {
		boolean altMode = ParserSettings.altMode;

		for (int i = 0; i < entries.size(); i++) {
			BtsProperty btsproperty = entries.get(i);

			List list = btsproperty.getChildren();

			if (list.size() > 0) {
				Iterator iterator = list.iterator();

				do {
					if (!iterator.hasNext()) {
						break;
					}

					BtsProperty btsproperty1 = (BtsProperty) iterator.next();
					// Inheriting first lets a child that gains items from its base survive the
					// check below.
					inheritFrom(btsproperty1);

					if (btsproperty1.getItems().size() == 0
							|| "".equals(btsproperty1.getBaseName())) {
						// Removing through the iterator keeps the iteration valid while the list
						// shrinks.
						iterator.remove();
						list.remove(btsproperty1);
					}
				} while (!altMode);
			}

			if (altMode) {
				break;
			}
		}
	}

	/**
	 * Copies from the first entry whose names contain the child's base name. putAll replaces the
	 * child's own values on key collisions, and refresh runs after the copy.
	 */
	private void inheritFrom(BtsProperty btsproperty) {
		boolean altMode = ParserSettings.altMode;

		for (BtsProperty btsproperty1 : entries) {
			if (btsproperty1.getNames().contains(btsproperty.getBaseName())) {
				btsproperty.baseLink = null;
				btsproperty.getItems().addAll(btsproperty1.getItems());
				btsproperty.params.putAll(btsproperty1.getParams());
				btsproperty.values.putAll(btsproperty1.getValues());
				btsproperty.attributes.putAll(btsproperty1.getAttributes());
				btsproperty.refresh();
				if (!altMode) {
					return;
				}
			}

			if (altMode) {
				break;
			}
		}
	}

	/**
	 * Resets every streaming field to a fresh state, then loads sections and entries from the DOM.
	 * In altMode it also increments ScfUpdateState.counter, which the stream constructor reads.
	 */
	public BtsPropertiesParser(Document document) {
		boolean altMode = ParserSettings.altMode;

		itemName = "";
		metaText = "";
		typeName = "";
		currentKey = "";
		currentValue = "";

		inFirstGroup = false;
		inSecondGroup = false;
		inHeader = false;
		firstGroupValues = new HashMap();
		secondGroupValues = new HashMap();
		metaValues = new HashMap();
		currentItem = null;
		items = new ArrayList();

		referenceName = "";
		currentReference = null;
		references = new ArrayList();

		firstDetail = "";
		secondDetail = "";
		thirdDetail = "";
		fourthDetail = "";

		inEntry = false;
		inDetails = false;
		inParams = false;
		inValues = false;
		entryParams = new HashMap();
		entryValues = new HashMap();
		entryDetails = new HashMap();
		currentEntry = null;

		inSubEntry = false;
		subEntryName = "";
		subEntries = new ArrayList();
		subEntryParams = new HashMap();
		subEntryValues = new HashMap();
		subEntryDetails = new HashMap();
		subEntryChildren = new ArrayList();

		this.document = document;
		loadSections();
		loadEntries();
		// Dropped so the parser no longer holds the DOM once loading ends.
		this.document = null;

		if (altMode) {
			ScfUpdateState.counter++;
		}
	}

	private void loadSections() {
		boolean altMode = ParserSettings.altMode;

		sections = new ArrayList(10);

		// Each element with this tag, at any depth, becomes one Section.
		NodeList nodelist = document.getElementsByTagName(NAMES[25]);

		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);

			sections.add(new Section(node));

			if (altMode) {
				break;
			}
		}
	}

	private void loadEntries() {
		boolean altMode = ParserSettings.altMode;

		entries = new ArrayList<BtsProperty>(512);

		// Requires at least one such element: item(0) returns null when there is none, and
		// getChildNodes would then throw NullPointerException.
		Node node = document.getElementsByTagName(NAMES[24]).item(0);
		NodeList nodelist = node.getChildNodes();

		for (int i = 0, length = nodelist.getLength(); i < length; i++) {
			Node node1 = nodelist.item(i);

			// Node type 1 is ELEMENT_NODE, so whitespace text and comment children are skipped.
			if (1 == node1.getNodeType()) {
				BtsProperty btsproperty = new BtsProperty(node1);
				btsproperty.readDetails(node1);

				if (HwModelConstants.HW_MODEL_INDEX_TYPE.equals(btsproperty
						.getDataTypeDefinition())) {
					boolean flag = false;
					int j = 0;

					for (int size = entries.size(); j < size; j++) {
						BtsProperty btsproperty1 = entries.get(j);
						// Uses the same duplicate rule as addEntry, but compares the NAMES[22] and
						// NAMES[23] properties.
						String s = btsproperty1.getProperty(NAMES[22]);
						String s1 = btsproperty.getGroup();
						String s2 = btsproperty1.getCode();

						if (HwModelConstants.HW_MODEL_INDEX_TYPE
								.equals(btsproperty1.getDataTypeDefinition())
								&& s1 != null
								&& s1.equals(btsproperty1.getGroup())
								&& s != null
								&& s.equals(btsproperty.getProperty(NAMES[23]))
								&& s2 != null && s2.equals(btsproperty.getCode())) {
							flag = true;
						}

						if (altMode) {
							break;
						}
					}

					if (!flag) {
						entries.add(btsproperty);
					}

					if (altMode) {
						entries.add(btsproperty);
					}
				} else {
					entries.add(btsproperty);
				}
			}

			if (altMode) {
				break;
			}
		}
	}

	/**
	 * Returns a new list with entries first and sections after, so changing it leaves the parser's
	 * lists untouched.
	 */
	public List getAllEntries() {
		List list = new ArrayList(entries);
		list.addAll(sections);

		return list;
	}

	public ParserSettings findByName(String s) {
		boolean altMode = ParserSettings.altMode;

		// Every element is treated as ParserSettings. Entries are searched before sections, and
		// null is returned when nothing matches.
		for (ParserSettings parsersettings : (List<ParserSettings>) getAllEntries()) {
			if (parsersettings.matches(s)) {
				return parsersettings;
			}

			if (altMode) {
				break;
			}
		}

		return null;
	}

	public List<BtsProperty> findEntries(String s, String s1) {
		boolean altMode = ParserSettings.altMode;

		// Both the type and the group are compared ignoring case; the result is a new list, empty
		// when nothing matches.
		List list = new ArrayList();

		for (BtsProperty btsproperty : entries) {
			if (btsproperty.getDataTypeDefinition().equalsIgnoreCase(s)
					&& btsproperty.getGroup().equalsIgnoreCase(s1)) {
				list.add(btsproperty);
			}

			if (altMode) {
				break;
			}
		}

		return list;
	}

	public BtsProperty getEntry(String s) {
		// A null name returns null before any search; otherwise the first entry whose matches
		// accepts the name is used.
		if (s == null) {
			return null;
		}

		BtsProperty btsproperty = null;

		for (BtsProperty btsproperty1 : entries) {
			if (btsproperty1.matches(s)) {
				btsproperty = btsproperty1;

				break;
			}
		}

		if (btsproperty == null) {
			int i = s.indexOf("");

			if (i > -1) {
				return getEntry(s.substring(0, i));
			}
		}

		return btsproperty;
	}

	public List<BtsProperty> getEntriesByKind(String s) {
		boolean altMode = ParserSettings.altMode;

		List list = new ArrayList();

		for (BtsProperty btsproperty : entries) {
			// An exception from one entry is printed and that entry is skipped, so the search
			// continues with the rest.
			try {
				if (btsproperty.getDataTypeDefinition().equalsIgnoreCase(s)) {
					list.add(btsproperty);
				}
			} catch (java.lang.Exception exception) {
				exception.printStackTrace();
			}

			if (altMode) {
				break;
			}
		}

		return list;
	}

	public BtsProperty findEntryByCode(String s) {
		boolean altMode = ParserSettings.altMode;

		if (s == null) {
			return null;
		}

		for (BtsProperty btsproperty : entries) {
			// Only the stored code is trimmed. Example: the code " ab " matches "AB" but not "
			// AB".
			if (btsproperty.getCode() != null
					&& btsproperty.getCode().trim().equalsIgnoreCase(s)) {
				return btsproperty;
			}

			if (altMode) {
				break;
			}
		}

		return null;
	}

}

/*
 * Builds an in-memory model of a property-definition XML document as two lists: PropertyGroup
 * objects in wrappers and BtsProperty descriptions in entries. The lookup methods then search
 * those lists. The InputStream constructor streams the XML with StAX. parse hands each start and
 * end tag to paired handlers. These flip nesting flags, collect keys, values and texts into shared
 * fields, and at the closing tag of a block, table row or category turn what was collected into
 * one object. Afterwards, sub-entries take contents and values from a top-level entry named as
 * their parent, and those left with no contents or an empty parent name are dropped. The Document
 * constructor instead builds the same two lists directly from DOM nodes. Every element, attribute
 * and kind name is looked up by index in the NAMES table that the static initializer fills.
 */
package com.nokia.em.bts.common.btsproperties;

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

/**
 * All parsing happens inside a constructor; once it returns, the public methods only read the
 * entries and wrappers lists it left behind.
 */
public class BtsPropertiesReader {

    /**
     * Fifty names held by position and filled once by the static initializer. The handlers compare
     * element local names, attribute names and entry kinds against fixed slots, so changing an
     * index changes which tag a branch reacts to.
     */
    private static final String[] NAMES;
    /**
     * Raw list that both construction paths fill with PropertyGroup objects; getAllItems and
     * findWrapper treat its elements as ParseFlags.
     */
    protected List wrappers;

    /**
     * Top-level property descriptions in document order, after duplicate filtering by addEntry or
     * loadEntries.
     */
    protected List<BtsProperty> entries;

    /**
     * Set only while the Document constructor runs, which clears it after loading so the DOM is no
     * longer referenced.
     */
    private Document document;

    /**
     * Scratch state for the streaming parse. key holds the text of the last key-type element seen
     * in any section, and value holds the text of the last value element; each value is stored
     * under whatever key is current when it is read.
     */
    String currentId;
    String text;
    String currentName;
    String key;
    String value;
    /**
     * Header nesting flags: groups and subgroups are only recognised while inBlock is set.
     */
    boolean inGroup;
    boolean inSubGroup;
    boolean inBlock;

    /**
     * Header accumulators. They are created once per reader and never replaced, so every
     * PropertyGroup built by handleEndSection receives these same map and list instances.
     */
    Map<String, String> firstValues;
    Map<String, String> secondValues;
    Map<String, String> sectionValues;
    ListItem currentItem;
    List<ListItem> items;
    /**
     * Attributes of the last sub-item element; each one read also becomes a SubItem appended to
     * subItems.
     */
    String itemType;
    SubItem currentSubItem;
    List<SubItem> subItems;

    /**
     * Last texts read from the four entry text elements; the same texts also go into entryTexts,
     * keyed by element name.
     */
    String titleText;
    String detailText;
    String noteText;
    String labelText;

    /**
     * Detail nesting flags: inEntry, inDetail and inLabel can only be set while inCategory is
     * true, and each is cleared by its own end tag.
     */
    boolean inCategory;
    boolean inEntry;
    boolean inDetail;
    boolean inLabel;

    /**
     * Accumulators for one category. handleEndBlock wraps them into a BtsProperty at the category
     * end tag, then replaces them with fresh containers so the next category starts empty.
     */
    Map<String, String> entryFirst;
    Map<String, String> entrySecond;
    Map<String, String> entryTexts;
    BtsProperty currentEntry;

    /**
     * Table state. Each table row builds a BtsProperty from tableName, tableNote and the table
     * maps, and the rows collect in tableEntries until the enclosing category ends. Of the table
     * containers, only tableFirst is written by the handlers.
     */
    boolean inTable;
    String tableName;
    String tableNote;
    List<BtsProperty> tableEntries;
    Map<String, String> tableFirst;
    Map<String, String> tableSecond;
    Map<String, String> tableThird;
    List<BtsProperty> tableRows;

    /**
     * Parses the whole stream during construction; when this returns, either the reader is fully
     * built or an XMLStreamException has propagated.
     */
    public BtsPropertiesReader( InputStream input ) throws XMLStreamException {
        // Every accumulator must exist before parse runs, because the event handlers read and
        // write these fields directly.
        currentId = "";
        text = "";
        currentName = "";
        key = "";
        value = "";
        inGroup = false;
        inSubGroup = false;
        inBlock = false;
        firstValues = new HashMap<String, String>();
        secondValues = new HashMap<String, String>();
        sectionValues = new HashMap<String, String>();
        currentItem = null;
        items = new ArrayList<ListItem>();
        itemType = "";
        currentSubItem = null;
        subItems = new ArrayList<SubItem>();
        titleText = "";
        detailText = "";
        noteText = "";
        labelText = "";
        inCategory = false;
        inEntry = false;
        inDetail = false;
        inLabel = false;
        entryFirst = new HashMap<String, String>();
        entrySecond = new HashMap<String, String>();
        entryTexts = new HashMap<String, String>();
        currentEntry = null;
        inTable = false;
        tableName = "";
        tableNote = "";
        tableEntries = new ArrayList<BtsProperty>();
        tableFirst = new HashMap<String, String>();
        tableSecond = new HashMap<String, String>();
        tableThird = new HashMap<String, String>();
        tableRows = new ArrayList<BtsProperty>();
        // parse creates the wrappers and entries lists itself, which is why they are not set
        // above.
        parse( input );
    }

    private void parse( InputStream input ) throws XMLStreamException {
        // Initial capacities only; both lists grow as needed.
        final List<ParseFlags> list = new ArrayList<ParseFlags>( 10 );
        this.wrappers = list;
        List<BtsProperty> entries = new ArrayList<BtsProperty>( 512 );
        this.entries = entries;
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // Turns off external entity resolution, so entity references in the input do not make the
        // parser load other resources.
        factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
        XMLStreamReader reader = factory.createXMLStreamReader( input );

        // A new reader is already positioned on its first event, so that event is examined before
        // next is called.
        int eventType = reader.getEventType();
        // Only start and end element events are acted on. Handlers that call getElementText move
        // the reader onto that element's end tag, so the following next skips it, and no end event
        // for a text-only element ever reaches handleEndElement.
        while ( true ) {
            switch ( eventType ) {
                case XMLStreamConstants.START_ELEMENT:
                    readStartElement( reader );
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    handleEndElement( reader );
                    break;
            }
            // Advances until the reader reports no more events.
            if ( reader.hasNext() ) {
                eventType = reader.next();
            } else {
                break;
            }
        }
        // Must run after parsing ends, because sub-entries look up their parent among all
        // top-level entries.
        pruneEmptyEntries();
    }

    /**
     * Every start tag is offered to both handlers. Each handler returns after its first matching
     * branch, but a tag matched by the header handler is still tested by the detail handler.
     */
    private void readStartElement( XMLStreamReader reader ) throws XMLStreamException {
        readHeaderElements( reader );
        readDetailElements( reader );
    }

    /**
     * End tags follow the same pattern: both handlers see every end tag.
     */
    private void handleEndElement( XMLStreamReader reader ) {
        handleEndSection( reader );
        handleEndBlock( reader );
    }

    /**
     * Handles start tags of the header part. Text elements are read whole with getElementText,
     * which throws XMLStreamException if such an element contains child elements.
     */
    private void readHeaderElements( XMLStreamReader reader ) throws XMLStreamException {
        String elementName;
        // Opening a block enables recognition of groups and subgroups.
        if ( BtsPropertiesReader.NAMES[ 7 ].equals( reader.getLocalName() ) ) {
            inBlock = true;
            return;
        }
        // A list item element becomes a ListItem built from two attributes; StAX returns null for
        // an absent attribute, and that null is passed on as is.
        if ( BtsPropertiesReader.NAMES[ 9 ].equals( reader.getLocalName() ) ) {
            currentId = reader.getAttributeValue( null, BtsPropertiesReader.NAMES[ 8 ] );
            currentName = reader.getAttributeValue( null, BtsPropertiesReader.NAMES[ 6 ] );

            // Create a new ListItem with the currentName and currentId
            currentItem = new ListItem( currentName, currentId );

            // Add the newly created ListItem to the list of items
            items.add( currentItem );
            return;
        }
        // The text is stored in sectionValues under the element's own local name. The reader still
        // reports that name after getElementText has moved it onto the matching end tag. A
        // repeated element overwrites the earlier text.
        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 10 ].equals( elementName ) ) {
            text = reader.getElementText();
            sectionValues.put( reader.getLocalName(), text );
            return;
        }

        // A group start counts only inside a block; elsewhere the tag falls through to the later
        // checks.
        if ( inBlock ) {
            elementName = reader.getLocalName();
            if ( BtsPropertiesReader.NAMES[ 5 ].equals( elementName ) ) {
                inGroup = true;
                return;
            }
        }
        elementName = reader.getLocalName();
        // A key element counts only while a group is open; its text becomes the pending key for
        // the next value element.
        if ( BtsPropertiesReader.NAMES[ 3 ].equals( elementName ) ) {
            if ( inGroup ) {
                key = reader.getElementText();
                return;
            }
        }
        elementName = reader.getLocalName();
        // Pairs the value with the pending key. For example, key element a followed by value 1
        // puts a=1 into firstValues; a second value with no new key replaces that mapping.
        if ( BtsPropertiesReader.NAMES[ 4 ].equals( elementName ) ) {
            if ( inGroup ) {
                value = reader.getElementText();
                firstValues.put( key, value );
                return;
            }
        }

        // Subgroups work like groups but fill secondValues. Because key is shared, a key read in
        // one section can pair with a value read in another.
        if ( inBlock ) {
            elementName = reader.getLocalName();
            if ( BtsPropertiesReader.NAMES[ 2 ].equals( elementName ) ) {
                inSubGroup = true;
                return;
            }
        }

        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 0 ].equals( elementName ) ) {
            if ( inSubGroup ) {
                key = reader.getElementText();
                return;
            }
        }

        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 1 ].equals( elementName ) ) {
            if ( inSubGroup ) {
                value = reader.getElementText();
                secondValues.put( key, value );
            }
        }
    }

    /**
     * Handles start tags of the detail part. It is protected, so subclasses can override it, and
     * readStartElement calls it for every start tag after the header handler.
     */
    protected void readDetailElements( XMLStreamReader reader ) throws XMLStreamException {
        String elementName;
        elementName = reader.getLocalName();
        // Category start; entry, detail and label sections are only recognised while it is set.
        if ( BtsPropertiesReader.NAMES[ 30 ].equals( elementName ) ) {
            inCategory = true;
            return;
        }

        elementName = reader.getLocalName();
        // Sub-item elements are collected whether or not a category is open; every one gathered
        // since the last category end goes to the next category's BtsProperty.
        if ( BtsPropertiesReader.NAMES[ 24 ].equals( elementName ) ) {
            itemType = reader.getAttributeValue( null, BtsPropertiesReader.NAMES[ 27 ] );
            currentName = reader.getAttributeValue( null, BtsPropertiesReader.NAMES[ 33 ] );
            currentSubItem = new SubItem( itemType, currentName );
            subItems.add( currentSubItem );
            return;
        }

        // An entry start is only recognised inside a category.
        if ( inCategory ) {
            elementName = reader.getLocalName();
            if ( BtsPropertiesReader.NAMES[ 39 ].equals( elementName ) ) {
                inEntry = true;
                return;
            }
        }

        elementName = reader.getLocalName();
        // This and the next three text elements are stored only while inEntry is set, each in
        // entryTexts under its own element name, so repeating an element replaces its earlier
        // text.
        if ( BtsPropertiesReader.NAMES[ 37 ].equals( elementName ) ) {
            if ( inEntry ) {
                titleText = reader.getElementText();
                entryTexts.put( reader.getLocalName(), titleText );
                return;
            }
        }

        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 34 ].equals( elementName ) ) {
            if ( inEntry ) {
                detailText = reader.getElementText();
                entryTexts.put( reader.getLocalName(), detailText );
                return;
            }
        }
        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 35 ].equals( elementName ) ) {
            if ( inEntry ) {
                noteText = reader.getElementText();
                entryTexts.put( reader.getLocalName(), noteText );
                return;
            }
        }

        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 40 ].equals( elementName ) ) {
            if ( inEntry ) {
                labelText = reader.getElementText();
                entryTexts.put( reader.getLocalName(), labelText );
                return;
            }
        }

        // Detail section; its key and value elements fill entryFirst through the shared key field.
        if ( inCategory ) {
            elementName = reader.getLocalName();
            if ( BtsPropertiesReader.NAMES[ 29 ].equals( elementName ) ) {
                inDetail = true;
                return;
            }
        }

        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 36 ].equals( elementName ) ) {
            if ( inDetail ) {
                key = reader.getElementText();
                return;
            }
        }

        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 31 ].equals( elementName ) ) {
            if ( inDetail ) {
                value = reader.getElementText();
                entryFirst.put( key, value );
                return;
            }
        }

        // Label section; its key and value elements fill entrySecond in the same way.
        if ( inCategory ) {
            elementName = reader.getLocalName();
            if ( BtsPropertiesReader.NAMES[ 22 ].equals( elementName ) ) {
                inLabel = true;
                return;
            }
        }

        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 38 ].equals( elementName ) ) {
            if ( inLabel ) {
                key = reader.getElementText();
                return;
            }
        }

        elementName = reader.getLocalName();
        if ( BtsPropertiesReader.NAMES[ 28 ].equals( elementName ) ) {
            if ( inLabel ) {
                value = reader.getElementText();
                entrySecond.put( key, value );
                return;
            }
        }

        elementName = reader.getLocalName();
        // Table mode is entered regardless of category state and stays on until handleEndBlock
        // sees the table end tag.
        if ( BtsPropertiesReader.NAMES[ 25 ].equals( elementName ) ) {
            inTable = true;
            return;
        }

        elementName = reader.getLocalName();
        // Name and note of the current table row; both are reset to empty after the row is built.
        if ( inTable && BtsPropertiesReader.NAMES[ 32 ].equals( elementName ) ) {
            tableName = reader.getElementText();
            return;
        }

        elementName = reader.getLocalName();
        if ( inTable && BtsPropertiesReader.NAMES[ 26 ].equals( elementName ) ) {
            tableNote = reader.getElementText();
            return;
        }

        elementName = reader.getLocalName();
        // Inside a table, key and value elements fill tableFirst. Earlier branches return first,
        // so a tag already matched above with its flag set is never taken as a table key or value.
        if ( inTable && BtsPropertiesReader.NAMES[ 21 ].equals( elementName ) ) {
            key = reader.getElementText();
            return;
        }

        elementName = reader.getLocalName();
        if ( inTable && BtsPropertiesReader.NAMES[ 23 ].equals( elementName ) ) {
            value = reader.getElementText();
            tableFirst.put( key, value );
        }
    }

    /**
     * Closes header sections; group and subgroup ends count only inside a block.
     */
    private void handleEndSection( XMLStreamReader reader ) {
        if ( reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 14 ] ) && inBlock ) {
            inGroup = false;
            return;
        }

        if ( reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 12 ] ) && inBlock ) {
            inSubGroup = false;
            return;
        }

        // A block end builds one PropertyGroup from the header accumulators and appends it to
        // wrappers; this branch does not require inBlock.
        if ( reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 13 ] ) ) {
            inBlock = false;
            PropertyGroup wrapper = new PropertyGroup( firstValues, secondValues, sectionValues, items );
            wrappers.add( wrapper );
        }
    }

    /**
     * Closes detail sections. The order of the checks decides which branch an end tag takes.
     */
    private void handleEndBlock( XMLStreamReader reader ) {
        // Entry, detail and label flags are cleared only while a category is open.
        if ( reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 17 ] ) && inCategory ) {
            inEntry = false;
            return;
        }

        if ( reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 19 ] ) && inCategory ) {
            inDetail = false;
            return;
        }

        if ( reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 15 ] ) && inCategory ) {
            inLabel = false;
            return;
        }

        // A row end inside a table builds a row BtsProperty, sets its note only when one was read,
        // and adds the row to tableEntries. It then gives the table fields new containers and
        // empty text, so the stored row keeps its own maps and the next row starts clean.
        if ( inTable && reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 16 ] ) ) {
            BtsProperty tableProperty = new BtsProperty( tableName, tableFirst, tableSecond, tableThird, tableRows );
            if ( tableNote != null && !tableNote.isEmpty() ) {
                tableProperty.setNote( tableNote );
            }
            tableEntries.add( tableProperty );
            tableFirst = new HashMap<String, String>();
            tableSecond = new HashMap<String, String>();
            tableThird = new HashMap<String, String>();
            tableRows = new ArrayList<BtsProperty>();
            tableName = "";
            tableNote = "";
            return;
        }

        // A table end leaves table mode; the rows stay in tableEntries for the enclosing category.
        if ( reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 18 ] ) ) {
            inTable = false;
            return;
        }

        // A category end is ignored while table mode is on, so a table has to be closed before its
        // category ends or that category is never emitted.
        if ( reader.getLocalName().equals( BtsPropertiesReader.NAMES[ 20 ] ) ) {
            if ( !inTable ) {
                inCategory = false;
                // Builds the entry from the category accumulators with the collected rows as
                // sub-entries and filters it through addEntry. Every accumulator is then replaced,
                // so the stored entry keeps its own containers.
                currentEntry = new BtsProperty( entryFirst, entrySecond, entryTexts, subItems );
                currentEntry.setSubEntries( tableEntries );
                addEntry( currentEntry );
                entryFirst = new HashMap<String, String>();
                entrySecond = new HashMap<String, String>();
                entryTexts = new HashMap<String, String>();
                tableEntries = new ArrayList<BtsProperty>();
                subItems = new ArrayList<SubItem>();
            }
        }
    }

    /**
     * Add an entry to the entries list. Don't add an entry of the checked kind
     * if a matching entry already exists.
     */
    private void addEntry( BtsProperty entry ) {
        // An entry whose kind differs from slot 48 is appended at once.
        if ( !BtsPropertiesReader.NAMES[ 48 ].equals( entry.getKind() ) ) {
            entries.add( entry );
            return;
        }

        // Duplicate test over every stored entry. A stored entry matches when it has the kind in
        // slot 49, the same name, the same id, and a value under key slot 46 equal to the new
        // entry's value under key slot 47. A null on either side of any comparison counts as no
        // match. The scan does not stop at the first match, but the outcome is the same.
        boolean exists = false;
        for ( int i = 0, max = entries.size(); i < max; i++ ) {
            BtsProperty existingEntry = entries.get( i );
            String existingfirst = existingEntry.getValue( BtsPropertiesReader.NAMES[ 46 ] );
            String entrysecond = entry.getName();
            String existingdesc = existingEntry.getId();
            if ( BtsPropertiesReader.NAMES[ 49 ].equals( existingEntry.getKind() ) ) {
                if ( entrysecond != null && entrysecond.equals( existingEntry.getName() ) ) {
                    if ( existingfirst != null && existingfirst.equals( entry.getValue( BtsPropertiesReader.NAMES[ 47 ] ) ) ) {
                        if ( existingdesc != null && existingdesc.equals( entry.getId() ) ) {
                            exists = true;
                        }
                    }
                }
            }
        }
        if ( !exists ) {
            entries.add( entry );
        }
    }

    /**
     * Visits every top-level entry; only their direct sub-entries are processed.
     */
    private void pruneEmptyEntries() {
        for ( int i = 0, entriesSize = entries.size(); i < entriesSize; i++ ) {
            BtsProperty entry = entries.get( i );
            List<BtsProperty> subEntries = entry.getSubEntries();
            if ( subEntries.size() > 0 ) {
                for ( final Iterator<BtsProperty> it = subEntries.iterator(); it.hasNext(); ) {
                    final BtsProperty subEntry = it.next();
                    // Inheritance runs before the emptiness test, so a sub-entry with no contents
                    // of its own survives when its parent supplies some.
                    inheritFrom( subEntry );
                    if ( subEntry.getContents().size() == 0 || "".equals( subEntry.getParentName() ) ) {
                        it.remove();
                        subEntries.remove( subEntry );
                    }
                }
            }
        }
    }

    /**
     * Inherit properties from parent.
     */
    private void inheritFrom( BtsProperty subEntry ) {
        // Uses the first top-level entry whose names include the sub-entry's parent name; if none
        // does, the sub-entry is left unchanged.
        for ( BtsProperty entry : entries ) {
            if ( entry.getNames().contains( subEntry.getParentName() ) ) {
                subEntry.parent = null;
                // Parent contents are appended after the sub-entry's own. putAll on the three maps
                // replaces any key the sub-entry already has with the parent's value, so on a
                // clash the parent wins.
                subEntry.getContents().addAll( entry.getContents() );
                subEntry.firstValues.putAll( entry.getFirstValues() );
                subEntry.secondValues.putAll( entry.getSecondValues() );
                subEntry.thirdValues.putAll( entry.getThirdValues() );
                // update runs only after all merged data is in place.
                subEntry.update();
                return;
            }
        }
    }

    /**
     * Constructs a BtsPropertiesReader using a DOM document.
     *
     * @param doc DOM document
     */
    public BtsPropertiesReader( Document doc ) {
        // The accumulators are initialised as in the stream constructor, although loadWrappers and
        // loadEntries read none of them.
        currentId = "";
        text = "";
        currentName = "";
        key = "";
        value = "";
        inGroup = false;
        inSubGroup = false;
        inBlock = false;
        firstValues = new HashMap<String, String>();
        secondValues = new HashMap<String, String>();
        sectionValues = new HashMap<String, String>();
        currentItem = null;
        items = new ArrayList<ListItem>();
        itemType = "";
        currentSubItem = null;
        subItems = new ArrayList<SubItem>();
        titleText = "";
        detailText = "";
        noteText = "";
        labelText = "";
        inCategory = false;
        inEntry = false;
        inDetail = false;
        inLabel = false;
        entryFirst = new HashMap<String, String>();
        entrySecond = new HashMap<String, String>();
        entryTexts = new HashMap<String, String>();
        currentEntry = null;
        inTable = false;
        tableName = "";
        tableNote = "";
        tableEntries = new ArrayList<BtsProperty>();
        tableFirst = new HashMap<String, String>();
        tableSecond = new HashMap<String, String>();
        tableThird = new HashMap<String, String>();
        tableRows = new ArrayList<BtsProperty>();
        document = doc;
        // Wrappers are loaded before entries; both read document, which is cleared afterwards.
        loadWrappers();
        loadEntries();
        document = null;
    }

    private void loadWrappers() {
        final List<ParseFlags> list = new ArrayList<ParseFlags>( 10 );
        this.wrappers = list;
        int i = 0;
        // getElementsByTagName searches the whole document in document order, so nested matches
        // are included.
        for ( NodeList sections = document.getElementsByTagName( BtsPropertiesReader.NAMES[ 11 ] ); i < sections.getLength(); i++ ) {
            wrappers.add( new PropertyGroup( sections.item( i ) ) );
        }
    }

    private void loadEntries() {
        List<BtsProperty> entries = new ArrayList<BtsProperty>( 512 );
        this.entries = entries;
        // Only direct children of the first element with this name are read. The document must
        // contain such an element, because item(0) returns null when there is none.
        NodeList children = document.getElementsByTagName( BtsPropertiesReader.NAMES[ 44 ] ).item( 0 ).getChildNodes();

        for ( int i = 0, length = children.getLength(); i < length; i++ ) {
            Node catNode = children.item( i );
            // Text, comment and other non-element children are skipped.
            if ( Node.ELEMENT_NODE == catNode.getNodeType() ) {
                BtsProperty entry = new BtsProperty( catNode );
                entry.parse( catNode );
                // Uses the same duplicate rule as addEntry, with slots 42, 43, 45 and 41 for the
                // kinds and value keys. Unlike the stream path, no inheritance or pruning of
                // sub-entries follows.
                if ( !BtsPropertiesReader.NAMES[ 42 ].equals( entry.getKind() ) ) {
                    entries.add( entry );
                } else {
                    boolean exists = false;
                    for ( int j = 0, max = entries.size(); j < max; j++ ) {
                        BtsProperty existingEntry = entries.get( j );
                        String existingfirst = existingEntry.getValue( BtsPropertiesReader.NAMES[ 45 ] );
                        String entrysecond = entry.getName();
                        String existingdesc = existingEntry.getId();
                        if ( BtsPropertiesReader.NAMES[ 43 ].equals( existingEntry.getKind() ) ) {
                            if ( entrysecond != null && entrysecond.equals( existingEntry.getName() ) ) {
                                if ( existingfirst != null && existingfirst.equals( entry.getValue( BtsPropertiesReader.NAMES[ 41 ] ) ) ) {
                                    if ( existingdesc != null && existingdesc.equals( entry.getId() ) ) {
                                        exists = true;
                                    }
                                }
                            }
                        }
                    }
                    if ( !exists ) {
                        entries.add( entry );
                    }
                }
            }
        }
    }

    /**
     * Returns a new list on each call, with entries first and then wrappers; the raw types let
     * both kinds share one ParseFlags list.
     */
    public List getAllItems() {
        List<ParseFlags> all = new ArrayList<ParseFlags>( entries );
        all.addAll( wrappers );
        return all;
    }

    /**
     * Returns a copy of the list of BtsProperties.
     *
     * @return a copy of the list of BtsProperties
     */
    public List getEntries() {
        // The returned list is independent of the reader, but its elements are the same
        // BtsProperty objects.
        return new ArrayList<BtsProperty>( entries );
    }

    /**
     * Finds and returns a wrapper with the given name.
     *
     * @param name name
     *
     * @return a wrapper or {@code null} if not found
     */
    public ParseFlags findWrapper( String name ) {
        // Entries come first in getAllItems, so a matching entry is returned before any matching
        // wrapper.
        for ( ParseFlags wrapper : ( List<ParseFlags> )getAllItems() ) {
            if ( wrapper.matches( name ) ) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * Returns all BtsProperties of the type defined by kind, matching the name.
     *
     * @param kind kind
     * @param name name
     *
     * @return list of entries
     */
    public List<BtsProperty> findEntries( String kind, String name ) {
        List<BtsProperty> list = new ArrayList<BtsProperty>();
        for ( BtsProperty entry : entries ) {
            // Kind and name are both compared ignoring case.
            if ( entry.getKind().equalsIgnoreCase( kind ) && entry.getName().equalsIgnoreCase( name ) ) {
                list.add( entry );
            }
        }

        return list;
    }

    /**
     * Finds and returns the first BtsProperty matching the property name.
     *
     * @return found node or {@code null} if not found
     */
    public BtsProperty findEntry( String property ) {
        if ( property == null ) {
            return null;
        }
        BtsProperty result = null;
        // The first entry in document order whose matches accepts the property wins.
        for ( BtsProperty entry : entries ) {
            if ( entry.matches( property ) ) {
                result = entry;
                break;
            }
        }
        if ( result == null ) {
            // Retry with the leading part of the property
            int i = property.indexOf( "" );
            if ( i > -1 ) {
                return findEntry( property.substring( 0, i ) );
            }
        }
        return result;
    }

    /**
     * Finds and returns all BtsProperties matching a particular kind.
     *
     * @return a list of BtsProperties
     */
    public List<BtsProperty> findEntriesByKind( String kind ) {
        List<BtsProperty> list = new ArrayList<BtsProperty>();
        for ( BtsProperty entry : entries ) {
            // If testing one entry throws, the exception is printed, that entry is skipped, and
            // the search continues.
            try {
                if ( entry.getKind().equalsIgnoreCase( kind ) ) {
                    list.add( entry );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Finds and returns the first BtsProperty matching id.
     *
     * @return found node or {@code null} if not found
     */
    public BtsProperty findEntryById( String id ) {
        if ( id == null ) {
            return null;
        }
        for ( BtsProperty entry : entries ) {
            // Only the stored id is trimmed; the argument is compared as given, ignoring case. For
            // example, a stored id " A1 " matches "a1" but not " a1".
            if ( entry.getId() != null && entry.getId().trim().equalsIgnoreCase( id ) ) {
                return entry;
            }
        }
        return null;
    }

    static {
        // Fills the 50 NAMES slots in order before any reader is built. On each pass the working
        // string becomes a char array, every char is XORed with a mask chosen by its position, and
        // the result is interned and stored in the slot given by index.
        String[] value = new String[50];
        String[] out = value;
        int index = 0;
        String result = "";
        // skipletter selects which switch case stores the finished string: -1 reaches the default
        // case, which stores slot 0, and case k stores slot k + 1.
        int skipletter = -1;
        nextString:
        while ( true ) {
            int current = skipletter;
            char[] firstletter = result.toCharArray();
            int boundary = firstletter.length;
            int position = 0;
            int counter;
            // counter chooses the next step: 0 transforms one char, 1 checks whether all chars are
            // done. For a working string longer than one char, the check runs first.
            if ( boundary <= 1 ) {
                counter = 0;
            } else {
                counter = 1;
            }
            while ( true ) {
                if ( counter == 0 ) {
                    int slot = position;
                    while ( true ) {
                        char letter = firstletter[ slot ];
                        int mask;
                        // Masks repeat every five chars: positions 0, 5, 10 and so on use 11,
                        // positions 1, 6 and so on use 19, and the remaining positions cycle
                        // through 77, 18 and 43.
                        switch ( position % 5 ) {
                            case 0:
                                mask = 11;
                                break;
                            case 1:
                                mask = 19;
                                break;
                            case 2:
                                mask = 77;
                                break;
                            case 3:
                                mask = 18;
                                break;
                            default:
                                mask = 43;
                                break;
                        }
                        firstletter[ slot ] = ( char ) ( letter ^ mask );
                        position++;
                        // Stops after one char, handing control back to the outer loop's end
                        // check.
                        if ( boundary != 0 ) {
                            break;
                        }
                        slot = boundary;
                    }
                    counter = 1;
                    continue;
                }
                if ( boundary <= position ) {
                    String decoded = new String( firstletter ).intern();
                    // Each case stores the string, sets the next slot and selector, and restarts
                    // with a new working string.
                    switch ( current ) {
                        case 0:
                            out[ index ] = decoded;
                            out = value;
                            index = 2;
                            result = "";
                            skipletter = 1;
                            continue nextString;
                        case 1:
                            out[ index ] = decoded;
                            out = value;
                            index = 3;
                            result = "";
                            skipletter = 2;
                            continue nextString;
                        case 2:
                            out[ index ] = decoded;
                            out = value;
                            index = 4;
                            result = "";
                            skipletter = 3;
                            continue nextString;
                        case 3:
                            out[ index ] = decoded;
                            out = value;
                            index = 5;
                            result = "";
                            skipletter = 4;
                            continue nextString;
                        case 4:
                            out[ index ] = decoded;
                            out = value;
                            index = 6;
                            result = "";
                            skipletter = 5;
                            continue nextString;
                        case 5:
                            out[ index ] = decoded;
                            out = value;
                            index = 7;
                            result = "";
                            skipletter = 6;
                            continue nextString;
                        case 6:
                            out[ index ] = decoded;
                            out = value;
                            index = 8;
                            result = "";
                            skipletter = 7;
                            continue nextString;
                        case 7:
                            out[ index ] = decoded;
                            out = value;
                            index = 9;
                            result = "";
                            skipletter = 8;
                            continue nextString;
                        case 8:
                            out[ index ] = decoded;
                            out = value;
                            index = 10;
                            result = "";
                            skipletter = 9;
                            continue nextString;
                        case 9:
                            out[ index ] = decoded;
                            out = value;
                            index = 11;
                            result = "";
                            skipletter = 10;
                            continue nextString;
                        case 10:
                            out[ index ] = decoded;
                            out = value;
                            index = 12;
                            result = "";
                            skipletter = 11;
                            continue nextString;
                        case 11:
                            out[ index ] = decoded;
                            out = value;
                            index = 13;
                            result = "";
                            skipletter = 12;
                            continue nextString;
                        case 12:
                            out[ index ] = decoded;
                            out = value;
                            index = 14;
                            result = "";
                            skipletter = 13;
                            continue nextString;
                        case 13:
                            out[ index ] = decoded;
                            out = value;
                            index = 15;
                            result = "";
                            skipletter = 14;
                            continue nextString;
                        case 14:
                            out[ index ] = decoded;
                            out = value;
                            index = 16;
                            result = "";
                            skipletter = 15;
                            continue nextString;
                        case 15:
                            out[ index ] = decoded;
                            out = value;
                            index = 17;
                            result = "";
                            skipletter = 16;
                            continue nextString;
                        case 16:
                            out[ index ] = decoded;
                            out = value;
                            index = 18;
                            result = "";
                            skipletter = 17;
                            continue nextString;
                        case 17:
                            out[ index ] = decoded;
                            out = value;
                            index = 19;
                            result = "";
                            skipletter = 18;
                            continue nextString;
                        case 18:
                            out[ index ] = decoded;
                            out = value;
                            index = 20;
                            result = "";
                            skipletter = 19;
                            continue nextString;
                        case 19:
                            out[ index ] = decoded;
                            out = value;
                            index = 21;
                            result = "";
                            skipletter = 20;
                            continue nextString;
                        case 20:
                            out[ index ] = decoded;
                            out = value;
                            index = 22;
                            result = "";
                            skipletter = 21;
                            continue nextString;
                        case 21:
                            out[ index ] = decoded;
                            out = value;
                            index = 23;
                            result = "";
                            skipletter = 22;
                            continue nextString;
                        case 22:
                            out[ index ] = decoded;
                            out = value;
                            index = 24;
                            result = "";
                            skipletter = 23;
                            continue nextString;
                        case 23:
                            out[ index ] = decoded;
                            out = value;
                            index = 25;
                            result = "";
                            skipletter = 24;
                            continue nextString;
                        case 24:
                            out[ index ] = decoded;
                            out = value;
                            index = 26;
                            result = "";
                            skipletter = 25;
                            continue nextString;
                        case 25:
                            out[ index ] = decoded;
                            out = value;
                            index = 27;
                            result = "";
                            skipletter = 26;
                            continue nextString;
                        case 26:
                            out[ index ] = decoded;
                            out = value;
                            index = 28;
                            result = "";
                            skipletter = 27;
                            continue nextString;
                        case 27:
                            out[ index ] = decoded;
                            out = value;
                            index = 29;
                            result = "";
                            skipletter = 28;
                            continue nextString;
                        case 28:
                            out[ index ] = decoded;
                            out = value;
                            index = 30;
                            result = "";
                            skipletter = 29;
                            continue nextString;
                        case 29:
                            out[ index ] = decoded;
                            out = value;
                            index = 31;
                            result = "";
                            skipletter = 30;
                            continue nextString;
                        case 30:
                            out[ index ] = decoded;
                            out = value;
                            index = 32;
                            result = "";
                            skipletter = 31;
                            continue nextString;
                        case 31:
                            out[ index ] = decoded;
                            out = value;
                            index = 33;
                            result = "";
                            skipletter = 32;
                            continue nextString;
                        case 32:
                            out[ index ] = decoded;
                            out = value;
                            index = 34;
                            result = "";
                            skipletter = 33;
                            continue nextString;
                        case 33:
                            out[ index ] = decoded;
                            out = value;
                            index = 35;
                            result = "";
                            skipletter = 34;
                            continue nextString;
                        case 34:
                            out[ index ] = decoded;
                            out = value;
                            index = 36;
                            result = "";
                            skipletter = 35;
                            continue nextString;
                        case 35:
                            out[ index ] = decoded;
                            out = value;
                            index = 37;
                            result = "";
                            skipletter = 36;
                            continue nextString;
                        case 36:
                            out[ index ] = decoded;
                            out = value;
                            index = 38;
                            result = "";
                            skipletter = 37;
                            continue nextString;
                        case 37:
                            out[ index ] = decoded;
                            out = value;
                            index = 39;
                            result = "";
                            skipletter = 38;
                            continue nextString;
                        case 38:
                            out[ index ] = decoded;
                            out = value;
                            index = 40;
                            result = "";
                            skipletter = 39;
                            continue nextString;
                        case 39:
                            out[ index ] = decoded;
                            out = value;
                            index = 41;
                            result = "";
                            skipletter = 40;
                            continue nextString;
                        case 40:
                            out[ index ] = decoded;
                            out = value;
                            index = 42;
                            result = "";
                            skipletter = 41;
                            continue nextString;
                        case 41:
                            out[ index ] = decoded;
                            out = value;
                            index = 43;
                            result = "";
                            skipletter = 42;
                            continue nextString;
                        case 42:
                            out[ index ] = decoded;
                            out = value;
                            index = 44;
                            result = "";
                            skipletter = 43;
                            continue nextString;
                        case 43:
                            out[ index ] = decoded;
                            out = value;
                            index = 45;
                            result = "";
                            skipletter = 44;
                            continue nextString;
                        case 44:
                            out[ index ] = decoded;
                            out = value;
                            index = 46;
                            result = "";
                            skipletter = 45;
                            continue nextString;
                        case 45:
                            out[ index ] = decoded;
                            out = value;
                            index = 47;
                            result = "";
                            skipletter = 46;
                            continue nextString;
                        case 46:
                            out[ index ] = decoded;
                            out = value;
                            index = 48;
                            result = "";
                            skipletter = 47;
                            continue nextString;
                        case 47:
                            out[ index ] = decoded;
                            out = value;
                            index = 49;
                            result = "";
                            skipletter = 48;
                            continue nextString;
                        // The last case fills slot 49 and publishes the completed array to NAMES,
                        // ending the initializer.
                        case 48:
                            out[ index ] = decoded;
                            NAMES = value;
                            break nextString;
                        default:
                            out[ index ] = decoded;
                            out = value;
                            index = 1;
                            result = "";
                            skipletter = 0;
                            continue nextString;
                    }
                }
                counter = 0;
            }
        }
    }

}

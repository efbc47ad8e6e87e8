/*
 * Builds two lists from a BTS properties XML document, entries and sections, either by streaming
 * the XML with StAX or by walking a DOM Document that has already been parsed. In stream mode
 * readStream hands start and end tags to paired entry and section handlers. These handlers set
 * boolean flags for the element currently open and gather key/value text into maps kept in fields,
 * and closing tags turn those maps into BtsEntry or BtsProperty objects. Sections go through a
 * duplicate check before they are added, and once the stream ends their child sections are matched
 * to parents. Element names come from the XML_NAMES table built at class load, and the find
 * methods search the finished lists.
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
 * This class parses BTS properties.
 */
public class BtsPropertiesParser
{
    /**
     * Raw list holding the BtsEntry objects; the stream mode and the DOM mode each replace it with
     * a new list before filling it.
     */
    protected List entries;
    /**
     * Sections in the order they were accepted; addSection or readSections may leave out a section
     * that matches one already stored.
     */
    protected List<BtsProperty> sections;

    /**
     * Scratch values for the element being read; entry and section handlers share currentKey,
     * currentValue and currentType.
     */
    String currentName = "";
    String currentText = "";
    String currentType = "";
    String currentKey = "";
    String currentValue = "";

    /**
     * Flags for the entry element currently open; the start handlers set them and handleEntryEnd
     * clears them, so they only change while a stream is parsed.
     */
    boolean inGroup = false;
    boolean inSubGroup = false;
    boolean inEntry = false;
    /**
     * Maps filled while an entry is open and passed to BtsEntry when the entry closes.
     */
    Map<String, String> entryProperties = new HashMap<String, String>();
    Map<String, String> entryValues = new HashMap<String, String>();
    Map<String, String> entryMetadata = new HashMap<String, String>();
    /**
     * Parameters are collected from their start tag attributes alone, and each one is added to
     * this list at the moment it is created.
     */
    Parameter currentParameter = null;
    List<Parameter> parameters = new ArrayList<Parameter>();

    /**
     * References found inside a section; the list is handed to the section's BtsProperty and then
     * replaced with a new one.
     */
    String currentRefName = "";
    Reference currentReference = null;
    List<Reference> references = new ArrayList<Reference>();

    /**
     * Text of the section property elements, each kept under its element name in sectionInfo.
     */
    String currentDate = "";
    String currentTime = "";
    String currentOwner = "";
    String currentNote = "";

    /**
     * Flags for the section element currently open, together with the maps that collect
     * section-level, cell and info values until the section closes.
     */
    boolean inSection = false;
    boolean inSectionProperties = false;
    boolean inCell = false;
    boolean inCellItem = false;
    Map<String, String> sectionValues = new HashMap<String, String>();
    Map<String, String> cellValues = new HashMap<String, String>();
    Map<String, String> sectionInfo = new HashMap<String, String>();
    BtsProperty currentSection = null;

    /**
     * State for a cell group; currentGroupName and currentGroupValue are cleared back to empty
     * strings after each group is built.
     */
    boolean inCellGroup = false;
    String currentGroupName = "";
    String currentGroupValue = "";
    /**
     * Group BtsProperty objects finished inside the current section; when the section closes they
     * are attached to it with setGroups.
     */
    List<BtsProperty> groupedCells = new ArrayList<BtsProperty>();
    Map<String, String> groupProperties = new HashMap<String, String>();
    Map<String, String> groupValues = new HashMap<String, String>();
    Map<String, String> groupInfo = new HashMap<String, String>();
    /**
     * Maps passed to each group BtsProperty; new instances replace them after every group so that
     * later groups do not write into a group already built.
     */
    List<BtsProperty> groupItems = new ArrayList<BtsProperty>();

    /**
     * Constructs BtsPropertiesParser object, which reads entries and sections with all their values
     * in the order in which they appear in the stream.
     *
     * @param stream properties XML input stream
     * @throws XMLStreamException if there are errors processing the stream
     */
    public BtsPropertiesParser( InputStream stream ) throws XMLStreamException
    {
        // The whole stream is read inside the constructor, so the lists are complete once
        // construction returns.
        readStream(stream);
    }

    private void readStream( InputStream stream ) throws XMLStreamException
    {
        // Initial capacities only set list size hints; they do not limit how many items are read.
        entries = new ArrayList<BtsEntry>(10);
        sections = new ArrayList<BtsProperty>(512);
        final XMLInputFactory factory = XMLInputFactory.newInstance();
        // Turns off external entity support so that entity references in the input are not loaded
        // from outside the stream.
        factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
        final XMLStreamReader stax = factory.createXMLStreamReader(stream);
        // Starts from the reader's current event so that the event present before the first next()
        // call also goes through the switch.
        int event = stax.getEventType();

        while ( true )
        {
            switch ( event )
            {
            case XMLStreamConstants.START_ELEMENT:
            {
                readElement( stax );
                break;
            }
            case XMLStreamConstants.END_ELEMENT:
            {
                readEndElement( stax );
                break;
            }
            default:
            {
                // Does nothing atm
            }
            }

            // hasNext is checked before next() because next() throws once the reader is past the
            // end of the document.
            if ( !stax.hasNext() )
            {
                break;
            }
            event = stax.next();
        }

        // Resolve child sections against their parents and drop the unresolved ones
        pruneSections();
    }

    /**
     * Every start tag goes to the entry handler first and then to the section handler; each
     * handler returns after the first branch that applies.
     */
    private void readElement( final XMLStreamReader stax ) throws XMLStreamException
    {
        readEntryStart( stax );
        readSectionStart( stax );
    }

    /**
     * End tags are given to both handlers in the same order as start tags.
     */
    private void readEndElement( final XMLStreamReader stax )
    {
        handleEntryEnd( stax );
        handleSectionEnd( stax );
    }

    /**
     * Reads start elements of entries. Stops at the first element handled.
     */
    private void readEntryStart( final XMLStreamReader stax ) throws XMLStreamException
    {
        // The branches rely on flags set by enclosing elements: group and subgroup children only
        // count while inGroup or inSubGroup is true. Text elements call getElementText, which
        // leaves the reader on the matching end tag, so the main loop's next() steps past that tag
        // and readEndElement never receives it.
        if ( XML_NAMES[18].equals( stax.getLocalName() ) )
        {
            inEntry = true;
            return;
        }
        if ( XML_NAMES[12].equals( stax.getLocalName() ) )
        {
            // getAttributeValue with a null namespace matches the attribute by local name alone
            // and returns null when the attribute is missing, so a Parameter can be built with
            // null type or name.
            currentName = stax.getAttributeValue( null, XML_NAMES[11] );
            currentType = stax.getAttributeValue( null, XML_NAMES[13] );
            currentParameter = new Parameter( currentType, currentName );
            parameters.add( currentParameter );
            return;
        }
        if ( XML_NAMES[9].equals( stax.getLocalName() ) )
        {
            currentText = stax.getElementText();
            entryMetadata.put( stax.getLocalName(), currentText );
            return;
        }
        if ( inEntry )
        {
            if ( XML_NAMES[16].equals( stax.getLocalName() ) )
            {
                inGroup = true;
                return;
            }
        }
        if ( XML_NAMES[10].equals( stax.getLocalName() ) )
        {
            if ( inGroup )
            {
                // A key element only records currentKey; the value element that comes after it
                // stores the pair. If a value arrives before any key in the group, it is stored
                // under the key left over from earlier.
                currentKey = stax.getElementText();
                return;
            }
        }
        if ( XML_NAMES[14].equals( stax.getLocalName() ) )
        {
            if ( inGroup )
            {
                currentValue = stax.getElementText();
                entryProperties.put( currentKey, currentValue );
                return;
            }
        }
        if ( inEntry )
        {
            if ( XML_NAMES[15].equals( stax.getLocalName() ) )
            {
                inSubGroup = true;
                return;
            }
        }
        if ( XML_NAMES[19].equals( stax.getLocalName() ) )
        {
            if ( inSubGroup )
            {
                currentKey = stax.getElementText();
                return;
            }
        }
        if ( XML_NAMES[17].equals( stax.getLocalName() ) )
        {
            if ( inSubGroup )
            {
                currentValue = stax.getElementText();
                // Subgroup pairs go into entryValues, while group pairs go into entryProperties.
                entryValues.put( currentKey, currentValue );
            }
        }
    }

    /**
     * Reads start elements of sections. Stops at the first element handled.
     */
    protected void readSectionStart( final XMLStreamReader stax ) throws XMLStreamException
    {
        // Uses the same flag and key/value pattern as readEntryStart, but for sections, section
        // properties, cells, cell items and cell groups. The section start tag only raises
        // inSection; the section object is built when the section closes.
        if ( XML_NAMES[45].equals( stax.getLocalName() ) )
        {
            inSection = true;
            return;
        }

        if ( XML_NAMES[47].equals( stax.getLocalName() ) )
        {
            currentRefName = stax.getAttributeValue( null, XML_NAMES[43] );
            currentType = stax.getAttributeValue( null, XML_NAMES[49] );
            currentReference = new Reference( currentRefName, currentType );
            references.add( currentReference );
            return;
        }

        if ( inSection )
        {
            if ( XML_NAMES[42].equals( stax.getLocalName() ) )
            {
                inSectionProperties = true;
                return;
            }
        }
        if ( XML_NAMES[36].equals( stax.getLocalName() ) )
        {
            if ( inSectionProperties )
            {
                currentDate = stax.getElementText();
                // Each property element is stored under its own local name, so a property that
                // appears again in the same section replaces the earlier value.
                sectionInfo.put( stax.getLocalName(), currentDate );
                return;
            }
        }
        if ( XML_NAMES[37].equals( stax.getLocalName() ) )
        {
            if ( inSectionProperties )
            {
                currentTime = stax.getElementText();
                sectionInfo.put( stax.getLocalName(), currentTime );
                return;
            }
        }
        if ( XML_NAMES[46].equals( stax.getLocalName() ) )
        {
            if ( inSectionProperties )
            {
                currentOwner = stax.getElementText();
                sectionInfo.put( stax.getLocalName(), currentOwner );
                return;
            }
        }
        if ( XML_NAMES[31].equals( stax.getLocalName() ) )
        {
            if ( inSectionProperties )
            {
                currentNote = stax.getElementText();
                sectionInfo.put( stax.getLocalName(), currentNote );
                return;
            }
        }

        if ( inSection )
        {
            if ( XML_NAMES[38].equals( stax.getLocalName() ) )
            {
                inCell = true;
                return;
            }
        }
        if ( XML_NAMES[40].equals( stax.getLocalName() ) )
        {
            if ( inCell )
            {
                currentKey = stax.getElementText();
                return;
            }
        }
        if ( XML_NAMES[34].equals( stax.getLocalName() ) )
        {
            if ( inCell )
            {
                currentValue = stax.getElementText();
                // Cell pairs go into sectionValues and cell item pairs into cellValues; the two
                // use different key and value element names.
                sectionValues.put( currentKey, currentValue );
                return;
            }
        }

        if ( inSection )
        {
            if ( XML_NAMES[48].equals( stax.getLocalName() ) )
            {
                inCellItem = true;
                return;
            }
        }
        if ( XML_NAMES[35].equals( stax.getLocalName() ) )
        {
            if ( inCellItem )
            {
                currentKey = stax.getElementText();
                return;
            }
        }
        if ( XML_NAMES[44].equals( stax.getLocalName() ) )
        {
            if ( inCellItem )
            {
                currentValue = stax.getElementText();
                cellValues.put( currentKey, currentValue );
                return;
            }
        }

        // A cell group start is recognised without checking inSection, unlike cells and cell
        // items.
        if ( XML_NAMES[33].equals( stax.getLocalName() ) )
        {
            inCellGroup = true;
            return;
        }
        if ( inCellGroup )
        {
            if ( XML_NAMES[32].equals( stax.getLocalName() ) )
            {
                currentGroupName = stax.getElementText();
                return;
            }
        }

        if ( inCellGroup )
        {
            if ( XML_NAMES[41].equals( stax.getLocalName() ) )
            {
                currentGroupValue = stax.getElementText();
                return;
            }
        }

        if ( inCellGroup )
        {
            if ( XML_NAMES[39].equals( stax.getLocalName() ) )
            {
                currentKey = stax.getElementText();
                return;
            }
        }

        if ( inCellGroup )
        {
            if ( XML_NAMES[30].equals( stax.getLocalName() ) )
            {
                currentValue = stax.getElementText();
                // Pairs inside a cell group go into groupProperties and become part of the group
                // BtsProperty when the group closes.
                groupProperties.put( currentKey, currentValue );
            }
        }

    }

    /**
     * Reacts to close of an entry element.
     * @param stax XMLStreamreader to analyze
     */
    private void handleEntryEnd( final XMLStreamReader stax )
    {
        // Group and subgroup end tags only clear their flags while inside an entry; the entry end
        // tag builds the BtsEntry whatever the flag state.
        if ( stax.getLocalName().equals( XML_NAMES[2] ) && inEntry )
        {
            inGroup = false;
            return;
        }
        if ( stax.getLocalName().equals( XML_NAMES[1] ) && inEntry )
        {
            inSubGroup = false;
            return;
        }
        if ( stax.getLocalName().equals( XML_NAMES[0] ) )
        {
            inEntry = false;
            // The BtsEntry gets the current maps and parameter list as they are at this moment.
            BtsEntry entry = new BtsEntry( entryProperties, entryValues, entryMetadata, parameters );
            entries.add( entry );
        }
    }

    /**
     * Reacts to closing of section elements.
     */
    private void handleSectionEnd( final XMLStreamReader stax )
    {
        // Clears the inner flags in reverse order of nesting; each of these branches needs
        // inSection to be set.
        if ( XML_NAMES[8].equals( stax.getLocalName() ) && inSection )
        {
            inSectionProperties = false;
            return;
        }

        if ( XML_NAMES[5].equals( stax.getLocalName() ) && inSection )
        {
            inCell = false;
            return;
        }
        if ( XML_NAMES[6].equals( stax.getLocalName() ) && inSection )
        {
            inCellItem = false;
            return;
        }

        // The cell group end is checked before the cell group container end and before the section
        // end, so a group closes fully before its container does.
        if ( inCellGroup && XML_NAMES[7].equals( stax.getLocalName() ) )
        {
            BtsProperty groupCell = new BtsProperty( currentGroupName, groupProperties, groupValues, groupInfo,
                    groupItems );
            // Passing the group value on only when it is not empty keeps the group's default
            // otherwise; for example, an empty value element leaves currentGroupValue as an empty
            // string and setGroupValue is not called.
            if ( currentGroupValue != null && !currentGroupValue.isEmpty() )
            {
                groupCell.setGroupValue( currentGroupValue );
            }
            groupedCells.add( groupCell );
            groupProperties = new HashMap<String, String>();
            groupValues = new HashMap<String, String>();
            groupInfo = new HashMap<String, String>();
            groupItems = new ArrayList<BtsProperty>();
            currentGroupName = "";
            currentGroupValue = "";
            return;
        }
        if ( XML_NAMES[3].equals( stax.getLocalName() ) )
        {
            inCellGroup = false;
            return;
        }

        // The section is only finalised outside a cell group, so a section end tag seen while
        // inCellGroup is still true does not build a section.
        if ( XML_NAMES[4].equals( stax.getLocalName() ) && !inCellGroup )
        {
            inSection = false;
            currentSection = new BtsProperty( sectionValues, cellValues, sectionInfo, references );

            currentSection.setGroups( groupedCells );
            // addSection may drop the section, but the value stores below are reset either way.
            addSection( currentSection );
            // Reset value stores
            sectionValues = new HashMap<String, String>();
            cellValues = new HashMap<String, String>();
            sectionInfo = new HashMap<String, String>();
            groupedCells = new ArrayList<BtsProperty>();
            references = new ArrayList<Reference>();
        }
    }

    /**
     * Sections in one namespace are checked against earlier sections in another namespace. The new
     * section is skipped if an earlier one has the same name and identifier, and its property at
     * XML_NAMES[28] equals the new section's property at XML_NAMES[26]. Every other section is
     * appended without a check.
     */
    private void addSection( final BtsProperty currenSection )
    {
        if ( XML_NAMES[27].equals( currenSection.getNamespace() ) )
        {
            boolean contains = false;
            final int length = sections.size();
            // The scan goes through the whole list even after a match, so each add costs time in
            // proportion to the number of sections already stored.
            for ( int i = 0; i < length; ++i )
            {
                final BtsProperty temp = sections.get( i );

                final String tempHeader = temp.getProperty( XML_NAMES[28] );
                final String header = currenSection.getName();
                final String name = temp.getIdentifier();

                if ( XML_NAMES[29].equals( temp.getNamespace() ) )
                {
                    // The null checks on header, tempHeader and name stop a NullPointerException
                    // when a section has no name, property or identifier.
                    if ( header != null && header.equals( temp.getName() ) && (tempHeader != null)
                            && tempHeader.equals( currenSection.getProperty( XML_NAMES[26] ) ) && name != null && name.equals( currenSection.getIdentifier() ) )
                    {
                        contains = true;
                    }
                }
            }
            if ( !contains )
            {
                sections.add( currenSection );
            }
        }
        else
        {
            sections.add( currenSection );
        }
    }

    /**
     * Runs once, after the stream has been fully read, so parents defined anywhere in the document
     * can be found. Each child first gets its parent's content through findParent; a child that
     * still has no items, or whose parent name is an empty string, is then removed from its
     * parent's children.
     */
    private void pruneSections()
    {
        for ( int i = 0; i < sections.size(); ++i )
        {
            final BtsProperty currentSection = sections.get( i );
            final List offspring = currentSection.getChildren();
            // Sections with no children are skipped, so only the getChildren lists of parents are
            // changed.
            if ( offspring.size() > 0 )
            {
                for ( final Iterator iterator = offspring.iterator(); iterator.hasNext(); )
                {
                    final BtsProperty possibleSection = (BtsProperty)iterator.next();

                    findParent( possibleSection );

                    if ( possibleSection.getItems().size() == 0 || "".equals( possibleSection.getParentName() ) )
                    {
                        iterator.remove();
                        offspring.remove( possibleSection );
                    }
                }
            }
        }
    }

    /**
     * Copies the content of the first section that knows the parent name of the given one.
     */
    private void findParent( final BtsProperty current )
    {
        // Searches the top-level sections in list order and matches on aliases, not on the section
        // name. When nothing matches, the child is left as it was, and pruneSections may then
        // remove it.
        for ( final BtsProperty parameter : sections )
        {

            if ( parameter.getAliases().contains( current.getParentName() ) )
            {
                // The child's items, values, cell values and info are merged into its existing
                // content rather than replacing it, and update() is called once everything has
                // been copied.
                current.parent = null;
                current.getItems().addAll( parameter.getItems() );
                current.values.putAll( parameter.getValues() );
                current.cellValues.putAll( parameter.getCellValues() );
                current.info.putAll( parameter.getInfo() );
                current.update();
                return;
            }
        }
    }

    /**
     * Only used during the DOM constructor; it is set to null afterwards so the parser does not
     * keep the Document.
     */
    private Document document;

    /**
     * Constructs BtsPropertiesParser object, which reads entries and sections with all their values.
     * @param document properties XML document
     */
    public BtsPropertiesParser( Document document )
    {
        // Entries are read before sections; both read from the document field, which must be set
        // first.
        this.document = document;
        readEntries();
        readSections();
        this.document = null; // We don't need it anymore
    }

    private void readEntries()
    {
        entries = new ArrayList<BtsEntry>(10);
        // getElementsByTagName searches the whole tree in document order, so nested matches are
        // included and each one becomes a BtsEntry.
        NodeList entryNodes = document.getElementsByTagName( XML_NAMES[20] );

        for ( int i = 0; i < entryNodes.getLength(); ++i )
        {
            entries.add( new BtsEntry( entryNodes.item( i ) ) );
        }
    }

    private void readSections()
    {
        sections = new ArrayList<BtsProperty>(512);
        // Only the first matching node is used, and only its direct element children become
        // sections; text and comment nodes are skipped by the node type check.
        NodeList items = document.getElementsByTagName( XML_NAMES[23] );

        // If no element has this tag name, item(0) returns null and the next line fails.
        Node parameters = items.item( 0 );
        NodeList entries = parameters.getChildNodes();
        int length = entries.getLength();
        for ( int i = 0; i < length; ++i )
        {
            Node current = entries.item( i );
            if ( Node.ELEMENT_NODE == current.getNodeType() )
            {
                // Each section is built from its node and then fills itself with readNode before
                // the duplicate check looks at its name, identifier and properties.
                final BtsProperty currentSection = new BtsProperty( current );
                currentSection.readNode( current );

                // Skip sections that duplicate an already collected one
                if ( XML_NAMES[21].equals( currentSection.getNamespace() ) )
                {
                    boolean contains = false;
                    final int size = sections.size();
                    for ( int k = 0; k < size; ++k )
                    {
                        final BtsProperty temp = sections.get( k );

                        // Runs the same duplicate test as addSection, using its own namespace and
                        // property indices.
                        final String tempHeader = temp.getProperty( XML_NAMES[25] );
                        final String header = currentSection.getName();
                        final String name = temp.getIdentifier();

                        if ( XML_NAMES[24].equals( temp.getNamespace() ) )
                        {
                            if ( header != null && header.equals( temp.getName() ) && (tempHeader != null)
                                    && tempHeader.equals( currentSection.getProperty( XML_NAMES[22] ) ) && name != null
                                    && name.equals( currentSection.getIdentifier() ) )
                            {
                                contains = true;
                            }
                        }
                    }
                    if ( !contains )
                    {
                        sections.add( currentSection );
                    }
                }
                else
                {
                    sections.add( currentSection );
                }
            }
        }
    }

    /**
     * Returns a list with all sections followed by all entries.
     *
     *@return
     *      the sections and entries
     */

    public List getAllSections()
    {
        // Sections are placed before entries, so a name that matches both resolves to the section
        // in findEntry.
        List toReturn = new ArrayList(sections);
        toReturn.addAll(entries);
        return toReturn;
    }
    /**
     * Returns a copy of the list of sections.
     *
     * @return the entirety of sections
     */

    public List getSections()
    {
        // A new list is returned, so callers can change it without changing the parser's sections;
        // the BtsProperty objects inside are shared.
        return new ArrayList(sections);
    }

    /**
     * Returns the first section or entry with the name equal to the given one.
     *
     * @param entryName - entry name to search for
     * @return The found entry or null, if not found
     */
    public BtsObject findEntry( String entryName )
    {
        // Compares with hasName in the order of getAllSections and returns the first match.
        for ( Object object : getAllSections() )
        {
            BtsObject btsObject = (BtsObject)object;
            if ( btsObject.hasName( entryName ) )
            {
                return btsObject;
            }
        }
        return null;
    }

    /**
     *
     * Finds sections in given namespace and type. Returns zero, one or more sections.
     *
     *@param
     *      namespace section namespace to search for
     *@param
     *      name section name to search for
     *@return
     *      Sections that matches the given search parameters.
     */
    public List<BtsProperty> findSections( String namespace, String name )
    {
        // Namespace and name are both compared ignoring case; the result is a new list that is
        // empty when nothing matches.
        final List sectionList = new ArrayList();
        for ( final BtsProperty section : sections )
        {
            if ( section.getNamespace().equalsIgnoreCase( namespace ) )
            {
                if ( section.getName().equalsIgnoreCase( name ) )
                {
                    sectionList.add( section );
                }
            }
        }
        return sectionList;
    }

    /**
     *
     * Finds section in given name. Returns section found or null if not found.
     *
     *@param
     *      name section name to search for
     *@return
     *      Section that matches the given search name.
     */
    public BtsProperty findSectionByName( String name )
    {
        if ( name == null )
        {
            return null;
        }

        // Returns the first section in list order whose hasName accepts the name.
        BtsProperty section = null;
        for ( final BtsProperty temp : sections )
        {
            if ( temp.hasName( name ) )
            {
                section = temp;
                break;
            }
        }
        if ( section == null )
        {
            // Retry with the leading part of the name
            int index = name.indexOf( "" );
            if ( index > -1 )
            {
                section = findSectionByName( name.substring( 0, index ) );
            }

        }
        return section;
    }

    /**
     *
     * Finds sections in given namespace. Returns zero, one or more sections.
     *
     *@param
     *      namespace section namespace to search for
     *@return
     *      Sections that matches the given search parameters.
     */
    public List<BtsProperty> getSectionsByKind( String namespace )
    {
        List<BtsProperty> sectionList = new ArrayList<BtsProperty>();
        for ( final BtsProperty section : sections )
        {
            try
            {
                // An exception thrown while checking one section is printed and that section is
                // skipped, so the search carries on with the rest.
                if ( section.getNamespace().equalsIgnoreCase( namespace ) )
                {

                    sectionList.add( section );
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
        return sectionList;
    }

    /**
     *
     * Returns first section that matches the search identifier.
     *
     *
     *@param
     *      identifier name to search for
     *@return the found section or null, if not found
     */
    public BtsProperty findSectionByIdentifier( String identifier )
    {
        if ( identifier == null )
        {
            return null;
        }

        for ( final BtsProperty section : sections )
        {
            // Only the stored identifier is trimmed and the argument is not, so an argument with
            // surrounding spaces does not match; the comparison ignores case.
            if ( section.getIdentifier() != null && section.getIdentifier().trim().equalsIgnoreCase( identifier ) )
            {
                return section;
            }
        }
        return null;
    }

    /**
     * Table of element, attribute, namespace and property names used by index throughout the
     * parser; it is filled once by the static initializer, before any constructor runs.
     */
    private static final String[] XML_NAMES;

    static
    {
        XML_NAMES = new String[50];
        for ( int i = 0; i < XML_NAMES.length; ++i )
        {
            XML_NAMES[i] = decode( "" );
        }
    }

    /**
     * Decodes an XOR-encoded string.
     */
    private static String decode( String encoded )
    {
        // Each character is XORed with a key picked by its position modulo 5, so the keys repeat
        // every five characters; for example, position 7 gives 7 % 5 = 2 and uses the third key.
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; ++i )
        {
            int key;
            switch ( i % 5 )
            {
            case 0:
                key = 100;
                break;
            case 1:
                key = 39;
                break;
            case 2:
                key = 93;
                break;
            case 3:
                key = 49;
                break;
            default:
                key = 93;
                break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        // intern() returns the shared instance for equal strings, so table entries with equal text
        // are the same object.
        return new String( chars ).intern();
    }

}

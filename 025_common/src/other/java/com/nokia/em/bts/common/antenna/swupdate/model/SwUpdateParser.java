/*
 * Turns a parsed XML document into software update items. It reads each file item element into a
 * SwUpdateItem with its file resolved next to the base file, then runs the validators in order.
 * Status entries are attached to items by matching file names. countMissingFiles reuses the same
 * item construction without validation to count files that do not exist on disk. It records the
 * last missing name, which getMissingFile then returns. Both public entry points first store the
 * base file, which createItemsFromXml depends on, so that field is shared state between calls.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.common.antenna.swupdate.model.validator.ItemValidator;
import com.nokia.em.bts.common.antenna.swupdate.model.validator.PairwiseConflictValidator;
import com.nokia.em.bts.common.antenna.swupdate.model.validator.Validator;
import com.nokia.em.bts.common.component.xml.XmlUtils2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provides support for parsing and validating XML-representation of sw packages from SCF.
 */
public class SwUpdateParser 
{
    /**
     * Set at the start of parseItems and countMissingFiles. createItemsFromXml resolves file names
     * against its parent directory, so it must be set before items are built.
     */
    private File baseFile = null;
    /**
     * Checked in insertion order, and the first one that fails stops parsing.
     */
    private List<Validator> validators;
    /**
     * Holds the name from the most recent countMissingFiles call that found a missing file. It is
     * not cleared by later calls that find none.
     */
    private String missingFile;
    
    private static final String[] encodedStrings = 
{
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode("")
};

    /**
     * Item-level checks run before pairwise conflict checks.
     */
    public SwUpdateParser() {
        validators = new ArrayList<Validator>();
        validators.add(new ItemValidator());
        validators.add(new PairwiseConflictValidator());
    }

    /**
     * Parses XML document into a list of SwUpdateItems.
     *
     * @param document the document to parse.
     * @param baseFile base file used to expand relative file names from XML into absolute paths.
     * @return list of items or null if the root element doesn't match or validation fails.
     */
    public List<SwUpdateItem> parseItems(Document document, File baseFile)
    {
        this.baseFile = baseFile;

        Element root = document.getDocumentElement();
        // A document whose root element has any other name yields null without building items.
        if ( root.getNodeName().equals(encodedStrings[8]))
        {
            List fileItems = XmlUtils2.getChildNodesByName(root,
                                                           encodedStrings[7]);


            List<SwUpdateItem> items = createItemsFromXml( fileItems);
            
            // Validation sees items before any status is attached, and one failing validator makes
            // the whole result null.
            for ( Validator validator:validators )
            {
                if ( !validator.isValid(items) )
                {
                    return null;
                }
            }

            List ents = XmlUtils2.getChildNodesByName(root,
                                                      encodedStrings[9]);

            List<SwUpdateStatus> entries = createFileEntries( ents );

            // Each item takes the first entry whose file name equals the simple name of the item's
            // file. Items with no matching entry keep a null status.
            for (SwUpdateItem item : items) {
                for ( SwUpdateStatus stat:entries )
                {
                    if ( stat.getFileName().
                        equals(item.getFileRef().getFile()
                                    .getName()))
                    {
                        item.setStatus(stat);
                        break;
                    }
                }
            }
            return items;
        }
        return null;
    }
    
    public int countMissingFiles(Document document, File baseFile) {
        this.baseFile = baseFile;
        
        // For example, three items where only the second and third files are absent return 2, and
        // missingFile ends as the third file's name.
        int missingFiles = 0;
        
        final List<SwUpdateItem> items = new ArrayList<SwUpdateItem>();
        final Element root = document.getDocumentElement();
        
        if (root.getNodeName().equals(encodedStrings[16])) {            
            final List fileItems = XmlUtils2.getChildNodesByName(root,
                    encodedStrings[15]);
            
            final List<SwUpdateItem> itemsList = createItemsFromXml(fileItems);
            
            // Items here are not validated, so missing files are counted even for a document
            // parseItems would reject.
            for (final SwUpdateItem item : itemsList) {
                final AntennaFile file = item.getFileRef();
                
                if (!file.getFile().exists()) {
                    missingFiles++;
                    missingFile = file.getFileName();
                }
            }
        }
        
        return missingFiles;
    }
    
    /**
     * Creates SwUpdateItems from XML.
     *
     * @param fileItems list of fileItem-elements.
     * @return list of SwUpdateItems constructed from given XML elements.
     */
    private List<SwUpdateItem> createItemsFromXml( List fileItems)
    {
        List<SwUpdateItem> items = new ArrayList<SwUpdateItem>();

        // A null list gives an empty item list rather than null.
        if (fileItems != null) {
            for (Iterator i = fileItems.iterator(); i.hasNext(); ) {
                Object o = i.next();
                // Non-element nodes in the list are skipped.
                if (o instanceof Element) {
                    Element fileItem = (Element) o;

                    SwUpdateItem item = new SwUpdateItem();
                    item.setChecksum(XmlElementReader.
                                         getText(fileItem,
                                                 encodedStrings[2]));
                    item.setVersion(XmlElementReader.
                                        getText(fileItem,
                                                encodedStrings[1]));
                    item.setName(XmlElementReader.
                                     getText(fileItem, encodedStrings[4]));
                    // The option is built from two element values read from the same file item.
                    item.setOption(SwUpdateOption.createSwUpdateOption(XmlElementReader.
                                                       getValue(fileItem,
                                                                encodedStrings[6]),
                                                   XmlElementReader.
                                                       getValue(fileItem,
                                                                encodedStrings[0])));
                    item.setPath(XmlElementReader.
                                     getText(fileItem, encodedStrings[3]));
                    // The file name is optional and is resolved as a child of the base file's
                    // directory, for example a base of dir/list.xml and a name of a.bin give
                    // dir/a.bin.
                    String fileName = XmlElementReader.
                        getOptionalText(fileItem, encodedStrings[5]);
                    item.setFileRef(AntennaFile.fromFile(new File(baseFile.getParentFile(), fileName)));

                    items.add(item);
                }
            }
        }
        return items;
    }

    private List<SwUpdateStatus> createFileEntries(List fileEntries)
    {
        // Returns null only when the input list is null. An empty input gives an empty list.
        if (fileEntries != null) {
            List<SwUpdateStatus> entries = new ArrayList<SwUpdateStatus>();
            
            for (Iterator i = fileEntries.iterator(); i.hasNext(); ) {
                Object o = i.next();                
                if (o instanceof Element) {
                    Element fe = (Element) o;

                    SwUpdateStatus entry = new SwUpdateStatus();
                    entry.setFileName(XmlElementReader.
                                getText(fe, encodedStrings[13]));
                    entry.setState(XmlElementReader.
                                getText(fe, encodedStrings[14]));
                    // Progress and total are read as numbers and truncated to int by intValue.
                    entry.setProgress(XmlElementReader.
                                getNumber(fe, encodedStrings[12]).
                                    intValue());
                    entry.setTotal(XmlElementReader.
                                getNumber(fe, encodedStrings[11]).
                                    intValue());
                    entry.
                        setDetails(XmlElementReader.getText(fe, encodedStrings[10]));
                    entries.add(entry);
                }
            }
            return entries;
        }
        return null;
    }
    
    public String getMissingFile() {
        return missingFile;
    }

    /**
     * Decodes a string by XORing each character with a repeating key.
     */
    private static String decode(String value) {
        // Same XOR scheme as the other readers but with this class's own five keys. For example,
        // index 4 gives 4 % 5 = 4 and so the default key 1.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

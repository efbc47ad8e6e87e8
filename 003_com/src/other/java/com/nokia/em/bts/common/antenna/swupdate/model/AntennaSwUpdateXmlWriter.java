/*
 * Builds an XML document from antenna entries and their components and saves it to a file. write
 * creates a new document with a root element and gathers each non-null component once. It then
 * calls writeAntennas, which adds one element per entry, and writeEntries, which adds one element
 * per gathered component. Element and attribute names come from STRINGS, decoded once when the
 * class loads. Any exception while building or saving is logged at debug level and not rethrown.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.common.component.xml.XmlDomHelper;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writer class for Antenna SW upgrade.
 */
public class AntennaSwUpdateXmlWriter
        implements ModelContext
{
    private final Logger logger = Logger.getLogger(getClass());

    /** Element and attribute names, stored encoded. */
    private static final String[] STRINGS = decode(new String[]
    { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" });

    /**
     * Decodes stored texts by XOR with a repeating five-value key.
     * 
     * @param encoded
     *            Encoded texts.
     * @return Decoded texts.
     */
    private static String[] decode(String[] encoded)
    {
        // Each text is decoded on its own, character by character, and the result has the same
        // length as the input.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                // The key depends only on the character's position, so the character at position 7
                // is XORed with keyAt(7), which is 27 because 7 % 5 is 2.
                chars[pos] = (char)(chars[pos] ^ keyAt(pos));
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Key value for a character position.
     * 
     * @param pos
     *            Character position.
     * @return Key value.
     */
    private static int keyAt(int pos)
    {
        // The key repeats every five positions, so position 5 reuses the value for position 0.
        switch (pos % 5)
        {
            case 0:
                return 100;
            case 1:
                return 24;
            case 2:
                return 27;
            case 3:
                return 94;
            default:
                return 6;
        }
    }

    /**
     * Save data to file.
     * 
     * @param file
     *            File where to save data.
     * @param items
     *            Content
     */
    @Override
    public void write(File file, List<AntennaEntry> items)
    {
        try
        {
            // The list keeps components in first-seen order, and contains uses equals, so equal
            // components from several entries are written only once.
            List<ComponentModel> componentEntries = new ArrayList<ComponentModel>();
            Document document = XmlDomHelper.newDocument2();
            // The root element must exist before the two write helpers run, because both add their
            // children under getDocumentElement.
            document.appendChild(document.createElement(STRINGS[6]));
            for (AntennaEntry antenna : items)
            {
                ComponentModel component = antenna.getComponent();
                if (component != null)
                {
                    if (!componentEntries.contains(component))
                    {
                        componentEntries.add(component);
                    }
                }
            }
            // Antennas are written before components, so in the saved file every entry element
            // comes before any component element.
            writeAntennas(document, items);
            writeEntries(document, componentEntries);
            XmlDomHelper.saveToFileByPath(document, file);
        }
        catch (Exception e)
        {
            // The error is swallowed, so the file may be missing or unsaved and the caller is not
            // told.
            logger.debug(e);
        }

    }

    private void writeAntennas(Document document, List<AntennaEntry> items)
    {
        Element root = document.getDocumentElement();
        for (AntennaEntry item : items)
        {
            Element entryElement = document.createElement(STRINGS[9]);
            entryElement.setAttribute(STRINGS[8], item.getSerial());
            entryElement.setAttribute(STRINGS[11], item.getVersion());
            entryElement.setAttribute(STRINGS[7], item.getFileName());
            // The boolean flags are written as upper-case text, so true becomes "TRUE".
            entryElement.setAttribute(STRINGS[13], Boolean.toString(item.getStatus().isForced()).toUpperCase());
            entryElement.setAttribute(STRINGS[10], Boolean.toString(item.getStatus().isRestricted()).toUpperCase());
            entryElement.setAttribute(STRINGS[12], item.getDate());
            Element entryName = document.createElement(STRINGS[14]);

            // The type name is stored as text inside a child element, not as an attribute.
            entryName.appendChild(document.createTextNode(item.getType().getName()));
            entryElement.appendChild(entryName);
            root.appendChild(entryElement);
        }
    }

    private void writeEntries(Document document, List<ComponentModel> rows)
    {
        Element root = document.getDocumentElement();
        for (ComponentModel row : rows)
        {
            Element newRow = document.createElement(STRINGS[4]);
            newRow.setAttribute(STRINGS[3], row.getCode());
            newRow.setAttribute(STRINGS[2], row.getGroup());
            // Start and end are turned into text with String.valueOf.
            newRow.setAttribute(STRINGS[1], String.valueOf(row.getStart()));
            newRow.setAttribute(STRINGS[0], String.valueOf(row.getEnd()));
            newRow.setAttribute(STRINGS[5], row.getDescription());
            root.appendChild(newRow);
        }
    }

}

/*
 * Writes a list of software-update entries to an XML file. A single root element holds one element
 * per entry, followed by one element per distinct SwUpdateItem. Each entry element carries serial,
 * version, date, the forced and restricted flags and the file name as attributes, plus a child
 * element holding the update file's name. Item elements carry name, version, size, checksum and
 * path. Element and attribute names come from the strings table filled by decode at class load.
 * Any exception is caught and logged at debug level, so write returns normally whether or not the
 * file was saved.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.common.component.xml.XmlUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no state besides the logger, so one instance can write several files.
 */
public class SwUpdateXmlWriter
    implements SwUpdateWriter
{
    /**
     * Element and attribute names, indexed directly by write, writeEntries and writeItems.
     */
    private static final String[] strings;
    
    static 
    {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }
    
    // XOR-decodes a string with a five-value repeating key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
        
    private final Logger log = Logger.getLogger(this.getClass());
    
    @Override
    public void write(final File file, final List<SwUpdateEntry> entries) {
        final boolean flag = SwUpdateFile.flag;
        try {
            final List<SwUpdateItem> items = new ArrayList<SwUpdateItem>();
            final Document document = XmlUtils.newDocument2();
            // The root is created first because writeEntries and writeItems append to
            // getDocumentElement.
            document.appendChild(document.createElement(SwUpdateXmlWriter.strings[14]));
            final Iterator<SwUpdateEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                final SwUpdateItem item = iterator.next().getItem();
                // Null items are skipped, and items shared by several entries are kept once, using
                // equals.
                if (item != null && !items.contains(item)) {
                    items.add(item);
                }
                if (flag) {
                    break;
                }
            }
            // Entries are written before items, so all entry elements precede the item elements
            // under the root.
            this.writeEntries(document, entries);
            this.writeItems(document, items);
            XmlUtils.saveToFilePath(document, file);
        }
        catch (Exception ex) {
            this.log.debug(ex);
        }
    }
    
    private void writeEntries(final Document document, final List<SwUpdateEntry> list) {
        final boolean flag = SwUpdateFile.flag;
        final Element documentElement = document.getDocumentElement();
        final Iterator<SwUpdateEntry> iterator = list.iterator();
        while (iterator.hasNext()) {
            final SwUpdateEntry entry = iterator.next();
            final Element element = document.createElement(SwUpdateXmlWriter.strings[11]);
            element.setAttribute(SwUpdateXmlWriter.strings[7], entry.getSerial());
            element.setAttribute(SwUpdateXmlWriter.strings[6], entry.getVersion());
            element.setAttribute(SwUpdateXmlWriter.strings[9], entry.getDate());
            // Booleans are written in upper case, as TRUE or FALSE.
            element.setAttribute(SwUpdateXmlWriter.strings[13], Boolean.toString(entry.getState().isForced()).toUpperCase());
            element.setAttribute(SwUpdateXmlWriter.strings[12], Boolean.toString(entry.getState().isRestricted()).toUpperCase());
            element.setAttribute(SwUpdateXmlWriter.strings[10], entry.getFileName());
            final Element element2 = document.createElement(SwUpdateXmlWriter.strings[8]);
            // The child element's text is the update file's getName, not its path.
            element2.appendChild(document.createTextNode(entry.getUpdateFile().getName()));
            element.appendChild(element2);
            documentElement.appendChild(element);
            if (flag) {
                break;
            }
        }
    }
    
    private void writeItems(final Document document, final List<SwUpdateItem> list) {
        final boolean flag = SwUpdateFile.flag;
        final Element documentElement = document.getDocumentElement();
        final Iterator<SwUpdateItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            final SwUpdateItem item = iterator.next();
            final Element element = document.createElement(SwUpdateXmlWriter.strings[2]);
            element.setAttribute(SwUpdateXmlWriter.strings[0], item.getName());
            element.setAttribute(SwUpdateXmlWriter.strings[5], item.getVersion());
            // Numeric size and checksum are turned into attribute text with String.valueOf.
            element.setAttribute(SwUpdateXmlWriter.strings[4], String.valueOf(item.getSize()));
            element.setAttribute(SwUpdateXmlWriter.strings[1], String.valueOf(item.getChecksum()));
            element.setAttribute(SwUpdateXmlWriter.strings[3], item.getPath());
            documentElement.appendChild(element);
            if (flag) {
                break;
            }
        }
    }
}

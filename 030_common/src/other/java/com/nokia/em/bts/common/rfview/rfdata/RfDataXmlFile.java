/*
 * Holds a header of five text fields and an ordered list of Entry records, and moves them to and
 * from an XML file with the StAX streaming API. The File constructor parses at once through
 * readFile. readFile walks the parser events, keeps the current element name in a two-slot array
 * and passes the name and text to parseElement. parseElement sends each value to a header setter
 * or to the most recently created Entry. saveToFile goes through writeFile, which emits a root
 * element, four header elements and one element per entry carrying an identifier attribute and
 * four children. Element and attribute names come from the TEXTS table, and I/O and XML errors are
 * printed rather than rethrown.
 */
package com.nokia.em.bts.common.rfview.rfdata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class RfDataXmlFile {

    private String title;
    private String subtitle;
    private String comment;
    private String source;
    private String timestamp;
    /**
     * Initialized at declaration, so the list already exists when readFile in the File constructor
     * appends to it.
     */
    private List<Entry> entries = new ArrayList<>();

    /**
     * Mutable record for one entry element; the identifier comes from the element's first
     * attribute and the other four fields from its child elements.
     */
    public static class Entry {
        private String identifier;
        private String description;
        private String unit;
        private String range;
        private String note;

        public Entry(String identifier) {
            this.identifier = identifier;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }


        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }


        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }


        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }


        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }

    public RfDataXmlFile() {

    }

    /**
     * Parses the file before returning; if reading stops on an error, fields set before it keep
     * their values and the rest stay null.
     */
    public RfDataXmlFile(File file) {
        readFile(file); 
    }

    /**
     * Slot 0 of element holds the element name and slot 1 its value. The name is compared with
     * TEXTS in a fixed order, the first match wins, and a name that matches none is ignored.
     * Header names call this object's setters, while entry names write into the entry argument,
     * the last one readFile created, so entry fields are expected only after an entry start
     * element.
     */
    private void parseElement(String element[], Entry entry) {
        String name = element[0];
        if (name.equals(TEXTS[9])) {
            setTitle(element[1]);
        } else if (name.equals(TEXTS[1])) {
            setSubtitle(element[1]);
        } else if (name.equals(TEXTS[3])) {
            setComment(element[1]);
        } else if (name.equals(TEXTS[7])) {
            setSource(element[1]);
        } else if (name.equals(TEXTS[6])) {
            setTimestamp(element[1]);
        } else if (name.equals(TEXTS[5])) {
            entry.setDescription(element[1]);
        } else if (name.equals(TEXTS[4])) {
            entry.setUnit(element[1]);
        } else if (name.equals(TEXTS[8])) {
            entry.setNote(element[1]);
        } else if (name.equals(TEXTS[2])) {
            entry.setRange(element[1]);
        }
    }

    /**
     * Returns the File even when writing failed, because writeFile reports errors only by printing
     * them.
     */
    public File saveToFile(String name) {
        File file = new File(name);
        writeFile(file);
        return file;
    }

    private void readFile(File file) {
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        // With external entities switched off, references to outside entities are not resolved
        // during parsing.
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        BufferedReader reader = null;
        XMLStreamReader xmlReader = null;
        Entry entry = null;
        // Reused across events: a start tag sets slot 0, and both slots are reset to empty after
        // each value is applied, so a value pairs only with the name of the tag just before it.
        String element[] = new String[2];
        try {
            reader = new BufferedReader(new FileReader(file));
            xmlReader = inputFactory.createXMLStreamReader(reader);
            while (xmlReader.hasNext()) {
                xmlReader.next();
                switch (xmlReader.getEventType()) {
                    case XMLStreamConstants.START_ELEMENT: {
                        element[0] = xmlReader.getLocalName();
                        // The first attribute is read for every start tag but is used only when
                        // the tag is the entry element.
                        String identifier = xmlReader.getAttributeValue(0);
                        // A new Entry starts only when the tag name matches the entry name and an
                        // identifier is present; later child values go into it until the next
                        // entry starts.
                        if (element[0].equals(TEXTS[0]) && identifier != null) {
                            entry = new Entry(identifier);
                            entries.add(entry);
                            element[1] = identifier;
                            parseElement(element, entry);
                            element[1] = element[0] = "";
                        }
                        break;
                    }
                    case XMLStreamConstants.CHARACTERS: {
                        int start = xmlReader.getTextStart();
                        int length = xmlReader.getTextLength();
                        // The character array belongs to the reader and may be reused by the next
                        // event, so the given range is copied into a new String at once.
                        element[1] = new String(xmlReader.getTextCharacters(), start, length);
                        parseElement(element, entry);
                        // Because the name is cleared here, only the first text event after a
                        // start tag is paired with that tag's name.
                        element[1] = element[0] = "";
                        break;
                    }
                    case XMLStreamConstants.ATTRIBUTE: {
                        // Takes the first attribute value as the value for the name still held in
                        // slot 0.
                        element[1] = xmlReader.getAttributeValue(0);
                        parseElement(element, entry);
                        element[1] = element[0] = "";
                        break;
                    }
                }
            }
        }
        catch (XMLStreamException | FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            // Both readers are closed on every path; closing an XMLStreamReader does not close its
            // underlying source, so the BufferedReader is closed separately.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (xmlReader != null) {
                try {
                    xmlReader.close();
                }
                catch (XMLStreamException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeFile(File file) {
        XMLOutputFactory outFactory = XMLOutputFactory.newInstance();
        try (FileWriter fileWriter = new FileWriter(file)) {
            // Closing an XMLStreamWriter does not close its underlying output, so the
            // try-with-resources block closes the FileWriter after the XML writer is flushed and
            // closed.
            XMLStreamWriter writer = outFactory.createXMLStreamWriter(fileWriter);
            writer.writeStartDocument();
            // Output order is the root, then the title, subtitle, comment and timestamp elements,
            // then one element per entry; readFile matches values by element name, not by
            // position.
            writer.writeStartElement(TEXTS[16]);
            
            writer.writeStartElement(TEXTS[19]);
            writer.writeCharacters(getTitle());
            writer.writeEndElement();
            
            writer.writeStartElement(TEXTS[13]);
            writer.writeCharacters(getSubtitle());
            writer.writeEndElement();
            
            writer.writeStartElement(TEXTS[10]);
            writer.writeCharacters(getComment());
            writer.writeEndElement();
            
            writer.writeStartElement(TEXTS[20]);
            writer.writeCharacters(getTimestamp());
            writer.writeEndElement();
            
            for (Entry entry : entries) {   
                writer.writeStartElement(TEXTS[15]);
                // The identifier goes out as the entry element's attribute, which readFile reads
                // back as attribute index 0 when it creates the Entry.
                writer.writeAttribute(TEXTS[11], entry.getIdentifier());
                
                writer.writeStartElement(TEXTS[18]);
                writer.writeCharacters(entry.getDescription());
                writer.writeEndElement();
                
                writer.writeStartElement(TEXTS[12]);
                writer.writeCharacters(entry.getUnit());
                writer.writeEndElement();
                
                writer.writeStartElement(TEXTS[17]);
                writer.writeCharacters(entry.getRange());
                writer.writeEndElement();
                
                writer.writeStartElement(TEXTS[14]);
                writer.writeCharacters(entry.getNote());
                writer.writeEndElement();

                writer.writeEndElement();   // entry         
            }
            
            writer.writeEndElement();   // root
            // Pushes buffered XML into the FileWriter before the try block closes it.
            writer.flush();
            writer.close();
        }
        catch (XMLStreamException | IOException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the live list, so changes made through it change what writeFile emits.
     */
    public List<Entry> getEntries() {
        return entries;
    }

    public void addEntry(Entry entry) {
        entries.add(entry);
    }
    
    // XML element and attribute names, stored XOR-encoded
    private static final int[] TEXT_KEY = { 41, 41, 32, 68, 93 };
    private static final String[] TEXTS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // Each character is XORed with the key entry at pos modulo the key length, and the
                // result is interned.
                chars[pos] = (char) (chars[pos] ^ TEXT_KEY[pos % TEXT_KEY.length]);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }
}

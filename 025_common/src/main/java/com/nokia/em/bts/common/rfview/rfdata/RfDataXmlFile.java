/*
 * Reads and writes an XML document that holds name, type, band, mode and version fields plus a
 * list of RfEntry records, each with an attribute, title, frequency, gain and offset. readXml
 * walks StAX events and keeps the last element's local name in a two-slot array. It passes that
 * name with the next text to handleTag, which routes the value to this object or to the current
 * RfEntry. writeXml emits a root element, the header fields, then one nested element per entry.
 * Both directions match names against lookupStrings, which the static initialiser fills once;
 * indices 0-9 serve reading and 10-20 serve writing. Parse and I/O errors are printed, not thrown.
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
	
    private String name;
    private String type;
    private String band;
    private String mode;
    private String version;
    /**
     * Live list shared by reading, addEntry, getEntries and writing; it starts empty, and readXml
     * appends to it.
     */
    private List<RfEntry> entries = new ArrayList<RfDataXmlFile.RfEntry>();

    private static final String keyAlpha;

    private static final String keyEta;
    private static final String keyGamma;
    private static final String keyEpsilon;

    private static final String keyZeta;
    private static final String keyBeta;
    private static final String keyDelta;
    private static final String keyIota;
    private static final String keyTheta;
    private static final String keyKappa;
    private static final String[] lookupStrings;

    /**
     * Parses at once; because errors are only printed, a bad file leaves whatever fields were set
     * before the failure.
     */
    public RfDataXmlFile(File file) {
        readXml(file);        
    }
    
    public RfDataXmlFile() {
    }
    
    /**
     * Returns the File for path even when writeXml hit an error and printed it.
     */
    public File writeToPath(String path) {
        File file = new File(path);
        writeXml(file);
        return file;
    }

    /**
     * tag[0] is an element's local name and tag[1] its value; the first matching key wins and an
     * unmatched name is ignored. The keys at indices 1, 0, 6 and 2 call methods on entry, so those
     * elements must come after an entry element has created one.
     */
    private void handleTag(String[] tag, RfEntry entry) {
        String key = tag[0];
        if (key.equals(lookupStrings[5])) {
            setName(tag[1]);
        } else if (key.equals(lookupStrings[4])) {
            setType(tag[1]);
        } else if (key.equals(lookupStrings[7])) {
            setBand(tag[1]);
        } else if (key.equals(lookupStrings[3])) {
            setMode(tag[1]);
        } else if (key.equals(lookupStrings[8])) {
            setVersion(tag[1]);
        } else if (key.equals(lookupStrings[1])) {
            entry.setTitle(tag[1]);
        } else if (key.equals(lookupStrings[0])) {
            entry.setFrequency(tag[1]);
        } else if (key.equals(lookupStrings[6])) {
            entry.setOffset(tag[1]);
        } else if (key.equals(lookupStrings[2])) {
            entry.setGain(tag[1]);
        }
    }

    private void readXml(File file) {
        XMLInputFactory xmlif = null;
        XMLStreamReader xmlr = null;
        BufferedReader reader = null;
        try {
            xmlif = XMLInputFactory.newInstance();
            // the data files need neither DTDs nor external entities
            xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            reader = new BufferedReader(new FileReader(file));
            xmlr = xmlif.createXMLStreamReader(reader);

            // One array is reused for every event, so the name recorded at START_ELEMENT is still
            // there when the following CHARACTERS event arrives.
            String[] tag = new String[2];
            RfEntry entry = null;
            while (xmlr.hasNext()) {
                xmlr.next();
    
                switch (xmlr.getEventType()) {
                case XMLStreamConstants.START_ELEMENT:
                    tag[0] = xmlr.getLocalName();
                    // Only the entry element uses this first-attribute value; for other elements
                    // it is read but not used.
                    String value = xmlr.getAttributeValue(0);
                    // An entry element with an attribute starts a new RfEntry, and later title,
                    // frequency, offset and gain values go to it until the next one starts.
                    if (tag[0].equals(lookupStrings[9]) && value != null) {
                        entry = new RfEntry(value);
                        entries.add(entry);
                        tag[1] = value;
                        handleTag(tag, entry);
                        // Cleared so that whitespace text right after the entry's start tag is not
                        // passed along under the entry's name.
                        tag[1] = "";
                        tag[0] = "";
                        continue;
                    }
                    break;

                case XMLStreamConstants.CHARACTERS:
                    // StAX may reuse the character buffer between events, so the text is copied
                    // out using the start and length of this event.
                    int start = xmlr.getTextStart();
                    int length = xmlr.getTextLength();
                    tag[1] = new String(xmlr.getTextCharacters(), start, length);
                    handleTag(tag, entry);
                    // Clearing means only the first text after a start tag is tied to that name;
                    // text after a closing tag arrives with no element name.
                    tag[1] = "";
                    tag[0] = "";
                    break;
                // After handling the attribute this case falls through to default, which only
                // leaves the switch.
                case XMLStreamConstants.ATTRIBUTE:
                    tag[1] = xmlr.getAttributeValue(0);
                    handleTag(tag, entry);
                    tag[1] = "";
                    tag[0] = "";
                default:
                    break;
                }
            }
        } catch (XMLStreamException | FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The reader and stream reader are closed in separate try blocks, so a failure closing
            // one still lets the other close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (xmlr != null) {
                try {
                    xmlr.close();
                } catch (XMLStreamException e) {
                    e.printStackTrace();
                }
            }
        }        
    }
    
    private void writeXml(File file) {
        XMLOutputFactory output = XMLOutputFactory.newInstance();
        XMLStreamWriter writer;
        try {
            writer = output.createXMLStreamWriter(new FileWriter(file));
            writer.writeStartDocument();
            // The root element takes index 17; the header children follow with indices 13, 11, 19
            // and 10, each holding one getter's text.
            writer.writeStartElement(lookupStrings[17]);
            writer.writeStartElement(lookupStrings[13]);
            writer.writeCharacters(getName());
            writer.writeEndElement();
            writer.writeStartElement(lookupStrings[11]);
            writer.writeCharacters(getType());
            writer.writeEndElement();
            writer.writeStartElement(lookupStrings[19]);
            writer.writeCharacters(getBand());
            writer.writeEndElement();

            writer.writeStartElement(lookupStrings[10]);
            writer.writeCharacters(getVersion());
            writer.writeEndElement();
            // Each entry becomes an element (index 14) with the entry's attribute under name 16
            // and four children in the order title, frequency, gain, offset.
            for (RfEntry entry : entries) {
                writer.writeStartElement(lookupStrings[14]);
                writer.writeAttribute(lookupStrings[16], entry.getAttribute());
                writer.writeStartElement(lookupStrings[18]);
                writer.writeCharacters(entry.getTitle());
                writer.writeEndElement();
                writer.writeStartElement(lookupStrings[12]);
                writer.writeCharacters(entry.getFrequency());
                writer.writeEndElement();
                writer.writeStartElement(lookupStrings[20]);
                writer.writeCharacters(entry.getGain());
                writer.writeEndElement();
                writer.writeStartElement(lookupStrings[15]);
                writer.writeCharacters(entry.getOffset());
                writer.writeEndElement();
                // Closes the entry element; the end element after the loop closes the root.
                writer.writeEndElement();
            }
            writer.writeEndElement();
            writer.flush();
            writer.close();
        } catch (XMLStreamException | IOException e) {
            e.printStackTrace();
        }

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the list itself, so callers' changes are seen by a later writeToPath.
     */
    public List<RfEntry> getEntries() {
        return entries;
    }

    public void addEntry(RfEntry entry) {
        entries.add(entry);
    }

    /**
     * Holder class for one entry of the RF data XML file.
     */
    public static class RfEntry {
        /**
         * Read back from the first attribute of the entry element and written out as the entry
         * element's attribute.
         */
        private String attribute;
        private String title;
        private String frequency;
        private String gain;
        private String offset;
    
        /**
         * readXml calls this with the entry element's first attribute value; the other fields stay
         * null until text elements fill them.
         */
        public RfEntry(String attribute) {
            this.attribute = attribute;
        }
    
        public String getAttribute() {
            return attribute;
        }
    
        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }
    
        public String getTitle() {
            return title;
        }
    
        public void setTitle(String title) {
            this.title = title;
        }
    
        public String getFrequency() {
            return frequency;
        }
    
        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }
    
        public String getGain() {
            return gain;
        }
    
        public void setGain(String gain) {
            this.gain = gain;
        }
    
        public String getOffset() {
            return offset;
        }
    
        public void setOffset(String offset) {
            this.offset = offset;
        }
    }

    // XOR-decodes a stored string with a five-character repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The body runs before the test, and each character is XORed with the mask picked by index
        // % 5; index 7 gives 7 % 5 = 2, so mask 37.
        do {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 84;
                break;
            case 1:
                mask = 9;
                break;
            case 2:
                mask = 37;
                break;
            case 3:
                mask = 29;
                break;
            default:
                mask = 68;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // Returns the interned instance; handleTag and readXml still compare with equals, so
        // matching does not depend on identity.
        return new String(chars).intern();
    }

	static {
		// Runs once when the class loads, before any constructor, so lookupStrings (21 entries,
		// indices 0-20) is ready before readXml or writeXml use it.
		keyDelta = decode("");
		keyBeta = decode("");
		keyEta = decode("");
		keyTheta = decode("");
		keyAlpha = decode("");
		keyGamma = decode("");
		keyZeta = decode("");
		keyIota = decode("");
		keyKappa = decode("");
		keyEpsilon = decode("");
		lookupStrings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("")
		};
	}
}

/*
 * Builds a map from group id to a set of antenna entries out of an XML block. The constructor
 * checks the block's tag name, and only on a match does it create the map and walk the children.
 * parseHeader routes each child to the inherited parsedValue or fileType field, or to parseGroups.
 * parseGroups hands each group element to parseGroup, which fills one AntennaEntry per entry
 * element through parseEntry. Tag names are compared against the texts table, which the static
 * initializer fills through decode before any instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEntry;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;

/**
 * The struct which contains parsed antenna set data
 */

public class AntennaSetMessage extends AbstractMessage {
    /**
     * The fields can be accessed only after successfulParsing
     */
    private Map<Integer, Set<AntennaEntry>> setsById;

    /**
     * Local structure
     */
    private Set<AntennaEntry> entries;
    private static final String FIRST_SPARE_TEXT;
    private static final String SECOND_SPARE_TEXT;
    private static final String THIRD_SPARE_TEXT;
    private static final String FOURTH_SPARE_TEXT;
    private static final String FIFTH_SPARE_TEXT;
    private static final String SIXTH_SPARE_TEXT;
    private static final String SEVENTH_SPARE_TEXT;
    private static final String EIGHTH_SPARE_TEXT;
    private static final String NINTH_SPARE_TEXT;
    private static final String TENTH_SPARE_TEXT;
    /**
     * Length of packed attributes: 10
     * using java/lang/String.intern
     */
    private static final String[] texts;


    /**
     * When the root tag differs from texts[8], the constructor returns before creating the map, so
     * getSetsById then returns null; the super call still records the id.
     */
    public AntennaSetMessage(int id, Node xmlBlock){
        super(id);

        if (!texts[8].equals(xmlBlock.getNodeName()))
            return;

        // The map must exist before parseHeader runs, because parseGroup puts into it.
        setsById = new HashMap<>();
        parseHeader(xmlBlock);
    }

    private void parseHeader(Node header){
        NodeList fields = header.getChildNodes();
        for (int i = 0; i < fields.getLength(); ++i){
            Node f = fields.item(i);
            String fieldName = f.getNodeName();
            // Children with any other name are ignored, and repeated tags are handled in document
            // order: the last value tag wins for parsedValue, and every groups tag adds its groups
            // to the same map.
            if (fieldName.equals(texts[4])) {
                parsedValue = parseValue(f.getTextContent());
            } else if (fieldName.equals(texts[5])) {
                fileType = FileTypeChecker.check(f);
            } else if (fieldName.equals(texts[3])) {
                parseGroups(f);
            }
        }
    }

    private void parseGroups(Node header){
        NodeList fields = header.getChildNodes();
        for (int i = 0; i < fields.getLength(); ++i) {
            Node f = fields.item(i);
            // Only children named texts[9] count as groups; text and whitespace nodes between
            // elements fail the name check and are skipped.
            if (texts[9].equals(f.getNodeName()))
                parseGroup(f);
        }
    }

    private void parseGroup(Node header){
        NodeList fields = header.getChildNodes();
        // A group with no id element is stored under key 0. Because HashMap.put replaces, a later
        // group with the same id (say two groups both with id 3) leaves only the second group's
        // set in the map.
        int groupId = 0;
        // The entries field is replaced for each group, so after parsing it refers to the last
        // group's set.
        entries = new HashSet<>();
        for (int i = 0; i < fields.getLength(); ++i) {
            Node f = fields.item(i);
            String fieldName = f.getNodeName();
            AntennaEntry entry = new AntennaEntry();
            if (texts[6].equals(fieldName)) {
                // Integer.valueOf throws NumberFormatException for non-numeric or padded text such
                // as " 5", and that exception propagates out of the constructor.
                groupId = Integer.valueOf(f.getTextContent());
            } else if (texts[7].equals(fieldName)) {
                parseEntry(f, entry);
                entries.add(entry);
            }
        }
        setsById.put(groupId, entries);
    }

    private void parseEntry(Node header, AntennaEntry entry){
        NodeList fields = header.getChildNodes();
        for (int i = 0; i < fields.getLength(); ++i) {
            Node f = fields.item(i);
            String fieldName = f.getNodeName();
            String content = f.getTextContent();
            // Mapping is by tag: texts[2] fills the first value, texts[0] the second and texts[1]
            // the third. A missing tag leaves that value as AntennaEntry initialized it, and a
            // repeated tag is overwritten by the later content.
            if (texts[2].equals(fieldName)) {
                entry.setFirstValue(content);
            } else if (texts[0].equals(fieldName)) {
                entry.setSecondValue(content);
            } else if (texts[1].equals(fieldName)) {
                entry.setThirdValue(content);
            }
        }
    }

    /**
     * Returns the map itself, so callers share it with this message.
     */
    public Map<Integer, Set<AntennaEntry>> getSetsById() {
        return setsById;
    }

    static {
        FIRST_SPARE_TEXT = decode("");
        SECOND_SPARE_TEXT = decode("");
        THIRD_SPARE_TEXT = decode("");
        FOURTH_SPARE_TEXT = decode("");
        FIFTH_SPARE_TEXT = decode("");
        SIXTH_SPARE_TEXT = decode("");
        SEVENTH_SPARE_TEXT = decode("");
        EIGHTH_SPARE_TEXT = decode("");
        NINTH_SPARE_TEXT = decode("");
        TENTH_SPARE_TEXT = decode("");
        texts = new String[] {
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
    }

    /**
     * Undoes the XOR masking of the string constants
     */
    private static String decode(String text) {
        // Each character is XORed with a key picked by its position modulo 5; for example,
        // position 6 gives 6 % 5 = 1 and key 20. XOR is its own inverse, so running the output
        // through again gives back the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 97;
                break;
            case 1:
                key = 20;
                break;
            case 2:
                key = 63;
                break;
            case 3:
                key = 48;
                break;
            default:
                key = 116;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pool instance, so equal strings decoded in different
        // places share one object.
        return new String(chars).intern();
    }
}

/*
 * Turns a DOM document of software updates into SwUpdateEntry objects. It checks the root element
 * name, builds one entry per matching child element and runs each validator over the list. It then
 * reads the component elements and attaches to each entry the component whose name equals the
 * entry's file name. File paths are resolved against the folder of the source file, which parse
 * stores in a field before calling parseSwUpdates. A wrong root or a failing validator makes parse
 * return null, and loops stop early when the shared SwUpdateFile.flag is set.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.common.antenna.swupdate.model.validator.ItemValidator;
import com.nokia.em.bts.common.antenna.swupdate.model.validator.OverlapValidator;
import com.nokia.em.bts.common.antenna.swupdate.model.validator.Validator;
import com.nokia.em.bts.common.component.xml.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SwUpdateParser {
    /**
     * Run in list order; the first one that fails stops parsing.
     */
    private List<Validator> validators;
    /**
     * Set by each parse call and read by parseSwUpdates to resolve file paths.
     */
    private File file = null;
    /**
     * Fifteen element or value names. Slot 12 is the root name, 14 and 13 select entry and
     * component children, 0 to 4 are component fields and 5 to 11 are entry fields.
     */
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        // Fills the fifteen slots in order, one per pass of the outer loop. Each pass XORs the
        // current text with a key repeating every five positions, stores it at index, then
        // advances index and next together. next runs from -1 to 13, and the pass with next equal
        // to 13 writes slot 14 and publishes the array.
        String[] strings = new String[15];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int charIndex = pos;
                    while (true) {
                        char ch = work[charIndex];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 84;
                                break;
                            case 1:
                                key = 1;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 106;
                                break;
                            default:
                                key = 4;
                                break;
                        }
                        work[charIndex] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        charIndex = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue outer;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue outer;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue outer;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue outer;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue outer;
                        case 13:
                            target[index] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }
    
    /**
     * ItemValidator is added first, so OverlapValidator runs only on lists that ItemValidator
     * accepted.
     */
    public SwUpdateParser() {
        validators = new ArrayList<Validator>();
        validators.add(new ItemValidator());
        validators.add(new OverlapValidator());
    }

    public List<SwUpdateEntry> parse(Document model, File file){
        boolean flag = SwUpdateFile.flag;
        this.file = file;
        // The root name must match exactly; any other root yields null rather than an empty list.
        Element swUpdates = model.getDocumentElement();
        if (! swUpdates.getNodeName().equals(STRINGS[12])) 
            return null;
        
        // No matching children gives an empty entry list, which is still handed to the validators.
        List<SwUpdateEntry> entries = parseSwUpdates(XmlUtils.getChildNodesByName(swUpdates, STRINGS[14]));
        
        // Any validator returning false rejects the whole document. With the shared flag set, only
        // the first validator runs.
        for(Validator v: validators) {
            if (! v.validate(entries)) return null;
            if (flag) break;
        }
        
        // Components are read only after validation, so a rejected document never builds them.
        List<SwUpdateComponent> components = parseComponents(XmlUtils.getChildNodesByName(swUpdates, STRINGS[13]));
        
        // For each entry, the first component whose name equals the entry's file name becomes its
        // antenna. A component named rf.bin, for example, matches an entry whose path ends in
        // rf.bin. Entries without a match keep a null antenna.
        for (SwUpdateEntry entry: entries){
            for(SwUpdateComponent antenna: components){
                // Compares against the bare file name, because entry files hold paths already
                // resolved against the source folder.
                if (antenna.getName().equals(entry.getFile().getFile().getName())) {
                    entry.setAntenna(antenna);
                    if (!flag) break;
                }
                // With the flag set, only the first component is checked, and the method returns
                // after the first entry.
                if (flag) break;
            }
            if (flag) return entries;
        }
        return entries;
    }

    /**
     * Returns null for a null node list. Otherwise it builds one entry per Element node and skips
     * other node kinds.
     */
    private List<SwUpdateEntry> parseSwUpdates(List entryNodeList){
        boolean flag = SwUpdateFile.flag;
        
        if (entryNodeList == null) return null;
       
        List<SwUpdateEntry> entries = new ArrayList<SwUpdateEntry>();
        
        for (Object node : entryNodeList) {
            if (node instanceof Element){
                Element n = (Element) node;
                SwUpdateEntry ent = new SwUpdateEntry();
                // Each field comes from a named value under the element, read through
                // ElementReader; the option is built from two numeric values.
                ent.setLabel(ElementReader.getValue(n, STRINGS[10]));
                ent.setVersion(ElementReader.getValue(n, STRINGS[5]));
                ent.setName(ElementReader.getValue(n, STRINGS[11]));
                ent.setOption(SwUpdateOption.createSwUpdateOption(
                        ElementReader.getNumber(n, STRINGS[7]), ElementReader.getNumber(n, STRINGS[9])));
                ent.setChecksum(ElementReader.getValue(n, STRINGS[8]));
                // The path is resolved relative to the folder holding the parsed file, so a path
                // sub/a.bin read from /data/u.xml points to /data/sub/a.bin.
                String fileName = ElementReader.getPath(n, STRINGS[6]);             
                ent.setFile(SwUpdateFile.of(new File(file.getParentFile(), fileName))); 
                entries.add(ent);
            }
            // With the shared flag set, only the first node is considered, whether or not it was
            // an Element.
            if (flag) break;
        }
        return entries;
    }

    /**
     * Mirrors parseSwUpdates for component elements and returns null for a null node list.
     */
    private List<SwUpdateComponent> parseComponents(List antennaNodeList){
        boolean flag = SwUpdateFile.flag;
        
        if (antennaNodeList == null) 
            return null;
       
        List<SwUpdateComponent> components = new ArrayList<SwUpdateComponent>();
       
        for (Object node : antennaNodeList) {
            if (node instanceof Element){
                Element n = (Element) node;
                SwUpdateComponent antenna = new SwUpdateComponent();
                antenna.setName(ElementReader.getValue(n, STRINGS[0]));
                antenna.setVersion(ElementReader.getValue(n, STRINGS[3]));
                // Index and count are read as Integer values and unboxed with intValue.
                antenna.setIndex(ElementReader.getIntValue(n, STRINGS[1]).intValue());
                antenna.setCount(ElementReader.getIntValue(n, STRINGS[4]).intValue());
                antenna.setAntennaType(ElementReader.getValue(n, STRINGS[2]));
                
                components.add(antenna);
            }
            // Stops after the first node when the shared flag is set, as parseSwUpdates does.
            if (flag) break;
        }
        return components;
    }
}

/*
 * Builds a settings message from a DOM element by reading two kinds of section elements and
 * pulling numeric and text values out of their child elements. The constructor scans the root's
 * direct children and, depending on which section tag a child carries, parses that section's
 * children into fields that start at -1, or null for the label. Each value is parsed inside its
 * own try block, so a bad or empty element is logged and skipped without stopping the rest. The
 * tag names and log text come from a static table built once at class load by `getTagNames`,
 * before any constructor runs. The getters then expose whatever the constructor managed to parse.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SettingsMessage extends BaseMessage {
    /**
     * An instance logger built from `getClass()`, so a subclass logs under its own class name
     * rather than this one.
     */
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Every numeric setting starts at -1, which stays in place when its element is missing or
     * fails to parse; callers can read -1 as "not supplied".
     */
    private float scaleFactor = -1;
    private long startOffset = -1;
    private long endOffset = -1;
    private long sizeLimit = -1;
    private long timeout = -1;
    /**
     * Stays null unless one of the two sections supplies a label element; both sections write this
     * same field.
     */
    private String label;

    private float gainFactor = -1;
    private float ratioFactor = -1;
    private long minCount = -1;
    private long maxCount = -1;
    private long bufferSize = -1;
    private long windowSize = -1;

    /**
     * Only direct children of `root` and their direct children are examined; deeper nesting is
     * ignored. Failures outside the inner try blocks, such as a null `root`, escape from the
     * constructor.
     */
    public SettingsMessage(int paramSetId, Node root) throws Exception {
        super(paramSetId);

        NodeList topChildren = root.getChildNodes();

        // Declared outside both loops so the catch blocks can log the name of the element that
        // failed. It keeps the last name read, even across sections.
        String tagName = "";
        for (int i = 0; i < topChildren.getLength(); ++i) {
            Node child = topChildren.item(i);
            // First section kind: its children feed scale factor, label, size limit, timeout and
            // the two offsets. If the same section or tag appears more than once, the later value
            // overwrites the earlier.
            if (child.getNodeName().equals(tagNames[11])) {
                NodeList hutChildren = child.getChildNodes();

                for (int j = 0; j < hutChildren.getLength(); ++j) {
                   // Each child gets its own try, so one bad element costs only that value. For
                   // example, text "1.5" under a long-valued tag throws `NumberFormatException`,
                   // is logged, and the field stays -1 while the loop moves on.
                   try {
                        Node hutChild = hutChildren.item(j);
                        tagName = hutChild.getNodeName();

                        if (tagName.equals(tagNames[5])) {
                            // An element with no child node, such as an empty tag, makes
                            // `getFirstChild()` return null; the resulting NullPointerException
                            // lands in the catch below. `trim()` lets padded text like "  250 "
                            // parse as 250.
                            scaleFactor = Float.parseFloat(hutChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (tagName.equals(tagNames[7])) {
                            label = hutChild.getFirstChild().getNodeValue().trim();
                        }
                        else if (tagName.equals(tagNames[6])) {
                            sizeLimit = Long.parseLong(hutChild.getFirstChild().getNodeValue().trim());
                        }   
                        else if (tagName.equals(tagNames[8])) {
                            timeout = Long.parseLong(hutChild.getFirstChild().getNodeValue().trim());
                        } 
                        else if (tagName.equals(tagNames[1])) {
                            startOffset = Long.parseLong(hutChild.getFirstChild().getNodeValue().trim());
                        } 
                        else if (tagName.equals(tagNames[14])) {
                            endOffset = Long.parseLong(hutChild.getFirstChild().getNodeValue().trim());
                        }
                    } catch (Exception ex) { 
                        // The log line is the tag name and exception message wrapped in fixed text
                        // from the table.
                        logger.error(tagNames[16]  + tagName  + tagNames[12] + ex.getMessage() + tagNames[3]);
                    } 
                }
            }

            else if (child.getNodeName().equals(tagNames[17])) {
                NodeList envChildren = child.getChildNodes();

                for (int j = 0; j < envChildren.getLength(); ++j) {
                    try {
                        Node envChild = envChildren.item(j);
                        tagName = envChild.getNodeName();

                        // the gain factor tag is checked on its own, before the chain below
                        if (tagName.equals(tagNames[9])) {
                            gainFactor = Float.parseFloat(envChild.getFirstChild().getNodeValue().trim());
                        } 
                        // A gain-factor match does not stop evaluation: the same tag name is still
                        // tested against this chain.
                        if (tagName.equals(tagNames[4])) {
                            ratioFactor = Float.parseFloat(envChild.getFirstChild().getNodeValue().trim());
                        } 
                        else if (tagName.equals(tagNames[0])) {
                            // Writes the same `label` field as the first section, so whichever
                            // section comes later in document order decides the final label.
                            label = envChild.getFirstChild().getNodeValue().trim();
                        } 
                        else if (tagName.equals(tagNames[10])) {
                            minCount = Long.parseLong(envChild.getFirstChild().getNodeValue().trim());
                        } 
                        else if (tagName.equals(tagNames[18])) {
                            maxCount = Long.parseLong(envChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (tagName.equals(tagNames[15])) {
                            bufferSize = Long.parseLong(envChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (tagName.equals(tagNames[20])) {
                            windowSize = Long.parseLong(envChild.getFirstChild().getNodeValue().trim());
                        }
                    } catch (Exception ex) { 
                        // Uses different table entries from the first section's message, so the
                        // two sections produce distinguishable log text.
                        logger.error(tagNames[2]  + tagName  + tagNames[19] + ex.getMessage() + tagNames[13]);
                    } 
                }
            }
        }
    }

    /**
     * Each getter returns the stored value unchanged, so -1 (or null for the label) means the
     * constructor never set it.
     */
    public float getScaleFactor() {
        return scaleFactor;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getSizeLimit() {
        return sizeLimit;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getLabel() {
        return label;
    }

    public float getGainFactor() {
        return gainFactor;
    }

    public float getRatioFactor() {
        return ratioFactor;
    }

    public long getMinCount() {
        return minCount;
    }
    public long getMaxCount() {
        return maxCount;
    }

    public long getBufferSize() {
        return bufferSize;
    }

    public long getWindowSize() {
        return windowSize;
    }

    /**
     * A static initializer, so the table is filled once when the class loads, before any
     * constructor reads it. The instance logger declared above it has no effect on that order.
     */
    private static final String[] tagNames = getTagNames();
    /**
     * Fills a 21-slot table by running one decoding routine per slot; the constructor reads 18 of
     * the slots as tag names and log text.
     */
    private static String[] getTagNames() {
        // The size must cover index 20, the highest index used in the constructor.
        String[] tagStrings  = new String[21];
        String key = "";             
        // Each slot begins from its own literal, interned before its characters are copied into a
        // fresh array.
        key = key.intern();
        char []a = key.toCharArray();
        // Each character is XORed with one of five key values, chosen by its position modulo 5.
        // For example, character code 100 at position 3 uses key 46, and 100 XOR 46 gives 74;
        // position 7 uses key 48 because 7 mod 5 is 2.
        for(int i=0; i<a.length ;i++){ 
            // The key pattern repeats every five characters, so positions 0, 5, 10 and so on share
            // the same key. XOR keeps the length unchanged, and applying the same key twice gives
            // back the starting value.
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1:a[i] ^= 61;
                    break;
                case 2: a[i] ^= 48;
                    break;
                case 3: a[i] ^= 46;;
                    break;
                // Positions with remainder 4 fall through to this branch.
                default:a[i] ^= 12;
                    break;
            }
        };
        // The decoded characters become a new string interned into the JVM pool, so equal results
        // share one instance.
        key = (new String(a)).intern();
        tagStrings[0] = key;
        // The same literal-then-XOR routine repeats for every slot below, with an identical key
        // sequence each time.
        key = "" ;key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1: a[i] ^= 61;
                    break;
                case 2:a[i] ^= 48;
                    break;
                case 3:a[i] ^= 46;;
                    break;
                default:a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[1] = key;
        key = "" ;key = key.intern();
           a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1: a[i] ^= 61;
                    break;
                case 2:a[i] ^= 48;
                    break;
                case 3:a[i] ^= 46;;
                    break;
                default:a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[2] = key;
       key = "";key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1:a[i] ^= 61;
                    break;
                case 2:a[i] ^= 48;
                    break;
                case 3:a[i] ^= 46;;
                    break;
                default:a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[3] = key;
        key = ""; key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1:a[i] ^= 61;
                    break;
                case 2:a[i] ^= 48;
                    break;
                case 3:a[i] ^= 46;;
                    break;
                default:a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[4] = key;
        key = "";
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1:a[i] ^= 61;
                    break;
                case 2:a[i] ^= 48;
                    break;
                // This slot uses a single semicolon in case 3 where most slots use two; the extra
                // empty statement changes nothing, so the result is decoded the same way.
                case 3:a[i] ^= 46;
                    break;
                default:a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[5] = key;
        key = "";
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1:a[i] ^= 61;
                    break;
                case 2:a[i] ^= 48;
                    break;
                case 3:a[i] ^= 46;;
                    break;
                default:a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[6] =  key;
        key = "";
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1:a[i] ^= 61;
                break;
                case 2:a[i] ^= 48;
                    break;
                case 3:a[i] ^= 46;
                    break;
                default:a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[7] =  key;
        key = "";
        key = key.intern();
           a = key.toCharArray();
           for(int i=0; i<a.length ;i++){ 
                switch (i%5){
                    case 0:a[i] ^= 71;
                    break;
                    case 1:a[i] ^= 61;
                        break;
                    case 2:a[i] ^= 48;
                        break;
                    case 3:a[i] ^= 46;
                        break;
                    default:a[i] ^= 12;
                        break;
                }
            };
            key = (new String(a)).intern();
        tagStrings[8] =  key;
        key = "";
        key = key.intern();
           a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
             switch (i%5){
             case 0:a[i] ^= 71;
            break;
            case 1: a[i] ^= 61;
                break;
            case 2: a[i] ^= 48;
                break;
            case 3: a[i] ^= 46;
                break;
            default:a[i]^=12;
                break;
            }
        };
        key = (new String(a)).intern();
        // Slot 9 is the tag the environment-style section tests on its own, ahead of the chain,
        // for the gain factor.
        tagStrings[9] =  key;
        key = "";
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0:a[i] ^= 71;
                break;
                case 1: a[i] ^= 61;
                    break;
                case 2:a[i] ^= 48;
                    break;
                case 3:a[i] ^= 46;;
                    break;
                default:a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[10] =  key;
        key = "";
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
                case 0: a[i] ^= 71;
                break;
                case 1:a[i] ^= 61;
                    break;
                case 2:a[i] ^= 48;
                    break;
                case 3: a[i] ^= 46;;
                    break;
                default: a[i] ^= 12;
                    break;
            }
        };
        key = (new String(a)).intern();
        // Slot 11 is the section tag whose children supply scale factor, offsets, size limit,
        // timeout and label.
        tagStrings[11] =  key;
        key = "";
        key = key.intern();
           a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
                switch (i%5){
                    case 0:a[i] ^= 71;
                    break;
                    case 1: a[i] ^= 61;
                        break;
                    case 2:a[i] ^=48;
                        break;
                    case 3:a[i] ^=46;;
                        break;
                    default:a[i] ^= 12;
                        break;
            }
        };
        key = (new String(a)).intern();
        // Slot 12 sits between the tag name and exception message in the first section's log line.
        tagStrings[12] =  key;
        key = ""; 
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
            case 0: a[i]^=71;
            break;
            case 1: a[i] ^= 61;
                break;
            case 2: a[i] ^= 48;
                break;
            case 3:a[i] ^= 46;;
                break;
            default: a[i]^= 12;
                break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[13] =  key;
        key = "";
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
            case 0: a[i] ^= 71;
            break;
            case 1: a[i] ^= 61;
                break;
            case 2:a[i] ^= 48;
                break;
            case 3:a[i] ^= 46;;
                break;
            default: a[i] ^= 12;
                break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[14] =  key;
        key = "";
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
            case 0: a[i] ^= 71;
            break;
            case 1:a[i] ^= 61;
                break;
            case 2:a[i] ^= 48;
                break;
            case 3: a[i] ^= 46;;
                break;
            default: a[i] ^= 12;
                break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[15] =  key;
        key = "";
        key= key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
            case 0: a[i] ^= 71;
            break;
            case 1: a[i] ^= 61;
                break;
            case 2:a[i] ^= 48;
                break;
            case 3: a[i] ^= 46;;
                break;
            default: a[i] ^= 12;
                break;
            }
        };
        key = (new String(a)).intern();
        // Slot 16 opens the first section's log line.
        tagStrings[16] =  key;
        key = "";
        key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
            case 0:a[i] ^= 71;
            break;
            case 1: a[i] ^= 61;
                break;
            case 2:a[i] ^= 48;
                break;
            case 3:a[i] ^= 46;;
                break;
            default: a[i] ^= 12;
                break;
            }
        };
        key = (new String(a)).intern();
        // Slot 17 is the second section tag, whose children supply the factors, counts, buffer
        // size and window size.
        tagStrings[17] =  key;
        key = ""; key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
            case 0: a[i] ^= 71;
            break;
            case 1: a[i] ^= 61;
                break;
            case 2: a[i] ^= 48;
                break;
            case 3: a[i] ^= 46;;
                break;
            default: a[i] ^= 12;
                break;
            }
        };
        key = (new String(a)).intern();
        // Slot 18 is the max-count tag in the second section.
        tagStrings[18] =  key;
        key =""; key = key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
            case 0: a[i] ^= 71;
            break;
            case 1: a[i] ^= 61;
                break;
            case 2:a[i]^= 48;
                break;
            case 3: a[i] ^= 46;;
                break;
            default: a[i] ^= 12;
                break;
            }
        };
        key = (new String(a)).intern();
        tagStrings[19] =  key;
        key = "";
        key= key.intern();
        a = key.toCharArray();
        for(int i=0; i<a.length ;i++){ 
            switch (i%5){
            case 0: a[i] ^= 71;
            break;
            case 1: a[i] ^= 61;
                break;
            case 2: a[i] ^= 48;
                break;
            case 3: a[i] ^= 46;;
                break;
            default: a[i] ^= 12;
                break;
            }
        };
        key = (new String(a)).intern();
        // Slot 20 is the last one filled and is read as the window-size tag.
        tagStrings[20] =  key;
        // The same array is returned and stored in the static final field; nothing reassigns its
        // entries after this point.
        return tagStrings;
    }
}

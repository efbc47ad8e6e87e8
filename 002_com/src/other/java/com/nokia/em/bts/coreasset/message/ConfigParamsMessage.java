/*
 * Holds one configuration-parameter message for the rp id passed to BaseMessage, built either
 * directly from values or by walking the child elements of a DOM node. The XML constructor scans
 * the root's children. A status element sets active and, when false, ends parsing. Two section
 * elements each have their children read first through parseField, which handles three fields
 * common to both sections, and then through checks for that section's own fields. Element names
 * come from the static elementNames table, filled at class load by decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class for parsing the message xml.<br>
 * 
 */

public class ConfigParamsMessage extends BaseMessage
{

    public ConfigParamsMessage(int rpid,                        
                            float threshold, 
                            float gain, 
                            boolean enabled, 
                            boolean active, 
                            long timeStamp, 
                            long duration, 
                            long periodStart, 
                            long periodEnd, 
                            long sequence)
    {
        // Instance field initializers run after super(rpid) returns, so the assignments below
        // override the -1 defaults; locked, ratio, count and index keep their defaults because no
        // argument sets them.
        super(rpid);
        
        boolean debug = BuildFlags.debugFlag;
        
        this.threshold = threshold;
        this.gain = gain;
        this.enabled = enabled;
        this.active = active;
        this.timestamp = timeStamp;
        this.duration = duration;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.sequence = sequence;
        
        if (debug) {
            // Each construction in a debug build flips the shared static flag, so its value
            // depends on how many instances have been created.
            CoreAssetUtil.state = !CoreAssetUtil.state;
        } 
    }
    
    /**
     * Reads values only from the direct children of rootNode and their children; elements whose
     * names match no table entry are skipped. A failure reading the status element, such as one
     * with no text child where getFirstChild returns null, propagates out of the constructor.
     */
    public ConfigParamsMessage(int rpid, Node rootNode) throws Exception {
        super(rpid);

        boolean debug = BuildFlags.debugFlag;
        
        NodeList children = rootNode.getChildNodes();
        // Declared outside the loops so the catch blocks can report which element was being read
        // when parsing failed.
        String nodeName = "";
        
        for (int k = 0; k < children.getLength(); ++k) {
            Node nextNode = children.item(k);
            
            try {
                // The labeled block lets a matched element skip the remaining name checks with
                // break parse and move on to the next child.
                parse: {
                    if (nextNode.getNodeName().equals(elementNames[9]) ||
                            nextNode.getNodeName().equals(elementNames[15])) {
                        // Boolean.valueOf yields true only for the text "true", ignoring case, so
                        // any other content counts as inactive.
                        active = Boolean.valueOf(nextNode.getFirstChild().getNodeValue().trim());
                        
                        if (isActive()) {
                            break parse;
                        }
                        // an inactive message stops the parsing
                        if (!debug) {
                            // Children after an inactive status element are never read. For
                            // example, status then section leaves the section's fields at their
                            // defaults, while section then status keeps the values already parsed.
                            // Debug builds carry on instead of returning.
                            return;
                        }
                    }
                    if (nextNode.getNodeName().equals(elementNames[4])) {
                        NodeList childNodes = nextNode.getChildNodes();

                        // Every child is handed on, including whitespace text nodes; parseField
                        // and the checks below ignore names they don't match.
                        for (int i = 0; i < childNodes.getLength(); ++i) {
                            try {
                                Node subNode = childNodes.item(i);
                                nodeName = subNode.getNodeName();
                                
                                // Runs first, so threshold, timestamp and duration are accepted
                                // inside either section. If it throws, the checks below are
                                // skipped for this child and the error is logged.
                                parseField(subNode, nodeName);
                                
                                if (nodeName.equals(elementNames[16])) {
                                    enabled = Boolean.valueOf(subNode.getFirstChild().getNodeValue().trim());
                                    if (!debug) {
                                        // Once a field has matched, continue skips the remaining
                                        // comparisons; debug builds fall through and compare every
                                        // name.
                                        continue;
                                    }
                                }
                                if (nodeName.equals(elementNames[8])) {
                                    gain = Float.parseFloat(subNode.getFirstChild().getNodeValue().trim());
                                    if (!debug) {
                                        continue;
                                    }
                                }
                                if (nodeName.equals(elementNames[5])) {
                                    periodStart = Long.parseLong(subNode.getFirstChild().getNodeValue().trim());
                                    if (!debug) {
                                        continue;
                                    }
                                }
                                if (nodeName.equals(elementNames[20])) {
                                    periodEnd = Long.parseLong(subNode.getFirstChild().getNodeValue().trim());
                                    if (!debug) {
                                        continue;
                                    }
                                }
                                if (nodeName.equals(elementNames[6])) {
                                    sequence = Long.parseLong(subNode.getFirstChild().getNodeValue().trim());
                                }
                            } catch (Exception e) {
                                // A bad value, such as non-numeric text or an element with no text
                                // child, is logged with the element name, and the loop moves on
                                // with the field unchanged.
                                log.error(elementNames[10] + nodeName + elementNames[13] + e.getMessage() + elementNames[21]);
                            }

                            if (debug) {
                                // Debug builds examine only the first child of the section.
                                break;
                            }
                        }
                        if (!debug) {
                            // Outside debug builds, a child that matched this section is not also
                            // compared with the second section's name.
                            break parse;
                        }                    
                    }
                    if (nextNode.getNodeName().equals(elementNames[14])) {
                        NodeList childNodes = nextNode.getChildNodes();

                        for (int i = 0; i < childNodes.getLength(); ++i) {
                            try {
                                Node subNode = childNodes.item(i);
                                nodeName = subNode.getNodeName();
                                
                                parseField(subNode, nodeName);
                                
                                if (nodeName.equals(elementNames[3])) {
                                    locked = Boolean.valueOf(subNode.getFirstChild().getNodeValue().trim());
                                    if (!debug) {
                                        continue;
                                    }
                                }
                                if (nodeName.equals(elementNames[17])) {
                                    ratio = Float.parseFloat(subNode.getFirstChild().getNodeValue().trim());
                                    if (!debug) {
                                        continue;
                                    }
                                }
                                if (nodeName.equals(elementNames[18])) {
                                    // Integer.parseInt throws for values outside the int range,
                                    // for example "2147483648"; the catch below logs it and count
                                    // keeps its previous value.
                                    count = Integer.parseInt(subNode.getFirstChild().getNodeValue().trim());
                                    if (!debug) {
                                        continue;
                                    }
                                }
                                if (nodeName.equals(elementNames[19])) {
                                    index = Integer.parseInt(subNode.getFirstChild().getNodeValue().trim());
                                }
                                
                            } catch (Exception e) {
                                log.error(elementNames[11] + nodeName + elementNames[12] + e.getMessage() + elementNames[7]);
                            } 

                            if (debug) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Rethrown unchanged, so the constructor fails only for errors that escape the
                // per-field catch blocks.
                throw e;
            }

            if (debug) {
                // Debug builds look only at the first child of the root.
                break;
            }
        }
    }
    
    public float getThreshold() {
        return threshold;
    }

    public float getGain() {
        return gain;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }
    
    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    public long getPeriodStart() {
        return periodStart;
    }

    public long getPeriodEnd() {
        return periodEnd;
    }

    public long getSequence() {
        return sequence;
    }

    public boolean isLocked() {
        return locked;
    }

    public float getRatio() {
        return ratio;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public float getOffset() {
        return offset;
    }

    public boolean isReady() {
        return ready;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getScale() {
        return scale;
    }

    public long getBaseValue() {
        return baseValue;
    }

    public long getLimitValue() {
        return limitValue;
    }
    
    /**
     * Sets threshold, timestamp or duration from the element's trimmed text when the name matches;
     * outside debug builds it returns after the first match. A missing text child or unparsable
     * number throws to the caller's per-field catch.
     */
    private void parseField(Node elementNode, String elementName) {
        boolean debug = BuildFlags.debugFlag;
        
        if (elementName.equals(elementNames[2])) {
            threshold = Float.parseFloat(elementNode.getFirstChild().getNodeValue().trim());
            if (!debug) {
                return;
            }
        } 
        
        if (elementName.equals(elementNames[0])) {
            timestamp = Long.parseLong(elementNode.getFirstChild().getNodeValue().trim());
            if (!debug) {
                return;
            }
        } 
        
        if (elementName.equals(elementNames[1])) {
            duration = Long.parseLong(elementNode.getFirstChild().getNodeValue().trim());
        }
    }    
    
    /**
     * A field keeps -1, or false for the flags, when no constructor argument or element supplies
     * it; callers cannot tell a supplied -1 from a missing value.
     */
    private float threshold = -1;
    private float gain = -1;
    private boolean enabled;
    private boolean active;
    private long timestamp = -1;
    private long duration = -1;
    private long periodStart = -1;
    private long periodEnd = -1;
    private long sequence = -1;
    private float ratio = -1;
    private boolean locked;
    private int count = -1;
    private int index = -1;
    private float offset = -1;
    private boolean ready;
    private long startTime = -1;
    private long endTime = -1;
    private float scale = -1;
    private long baseValue = -1;
    private long limitValue = -1;    
    
  //strings obfuscation begin
    private final static String tagNameA = decode("");
    private final static String tagNameB = decode("");
    private final static String tagNameC = decode("");
    private final static String tagNameD = decode("");
    private final static String tagNameE = decode("");
    private final static String tagNameF = decode("");
    private final static String tagNameG = decode("");
    private final static String tagNameH = decode("");
    private final static String tagNameI = decode("");
    private final static String tagNameJ = decode("");
    private final static String tagNameK = decode("");
    private final static String tagNameL = decode("");
    private final static String tagNameM = decode("");
    private final static String tagNameN = decode("");
    private final static String tagNameO = decode("");
    private final static String tagNameP = decode("");
    
    /**
     * The constructor and parseField refer to entries only by position, so reordering the array
     * changes which element fills which field. It is filled during class initialization, before
     * any instance exists.
     */
    private final static String elementNames[] = {decode(""), decode(""), decode(""), decode(""), decode(""),
                                                    decode(""), decode(""), decode(""), decode(""), decode(""),
                                                    decode(""), decode(""), decode(""), decode(""), decode(""),
                                                    decode(""), decode(""), decode(""), decode(""), decode(""),
                                                    decode(""), decode("")};    

    // XOR with a five value repeating key
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the argument string itself is not modified.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2 and uses the same key
            // as index 2.
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 44;
                    break;
            }
            // XOR with the same key restores the input, so applying decode twice returns the
            // original text.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded names share one String object.
        return new String(chars).intern();
    }
    //strings obfuscation end

    private Logger log = Logger.getLogger(this.getClass());
}

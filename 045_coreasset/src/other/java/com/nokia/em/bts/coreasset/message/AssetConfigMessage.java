/*
 * Builds an asset configuration message, either from explicit constructor values or by walking the
 * direct children of an XML node. In XML parsing, an activity child sets the active state, and two
 * section children fill separate groups of fields through parseElement and per-tag comparisons.
 * Tag names and log text come from the static tagNames table, which is built once at class load by
 * decode and mask. Numeric fields not supplied keep their -1 default. Several branches depend on
 * ConstantsHolder.configFlag: when it is set, loops stop after their first child.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Asset configuration message, built either from explicit values or from an
 * XML node.
 */
public class AssetConfigMessage extends BaseMessage {

    /**
     * Constructor with full set of parameters.
     * 
     * @param msgType
     *            TLV message type.
     * @param lowerLimit
     *            Lower limit value.
     * @param upperLimit
     *            Upper limit value.
     * @param enabled
     *            Enabled status.
     * @param active
     *            Active status.
     * @param timestamp
     *            Timestamp value.
     * @param interval
     *            Interval value.
     * @param period
     *            Period value.
     * @param offset
     *            Offset value.
     * @param duration
     *            Duration value.
     */

    public AssetConfigMessage(int msgType, float lowerLimit, float upperLimit, boolean enabled, boolean active, long timestamp, long interval, long period, long offset, long duration) {
        // The superclass must receive the message type before any field is assigned, as Java
        // requires.
        super(msgType);
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.enabled = enabled;
        this.active = active;
        this.timestamp = timestamp;
        this.interval = interval;
        this.period = period;
        this.offset = offset;
        this.duration = duration;
        // Only this constructor touches the shared CoreAsset counter, and only when the flag is
        // set; building from XML never changes it.
        if (ConstantsHolder.configFlag)
            CoreAsset.counter++;
        
    }

    /**
     * Constructor with XML node as parameter.
     * 
     * @param msgType
     *            TLV message type.
     * @param element
     *            XML node holding the asset configuration data.
     * @throws Exception
     *             Data Exception
     */

    public AssetConfigMessage(int msgType, Node element) throws Exception {
        super(msgType);
        // Only direct children are scanned here; the fields inside the two sections are reached
        // through the nested loops below.
        NodeList nodeList = element.getChildNodes();
        Node node;
        // Declared outside the inner try blocks so their catch clauses can log the name of the
        // child that failed; the empty start keeps it definitely assigned.
        String nodeName = "";
        NodeList configNodeList;
        for (int i = 0; i < nodeList.getLength(); i++) {
            node = nodeList.item(i);
            try {
                // Either of two tag names is accepted as the activity marker.
                if (node.getNodeName().equals(tagNames[15]) || node.getNodeName().equals(tagNames[16])) {
                    // Boolean.valueOf yields true only for the text "true" in any letter case, so
                    // any other text means inactive. A child with no text node causes an exception
                    // here, which the outer catch rethrows, so the constructor fails.
                    active = Boolean.valueOf(node.getFirstChild().getNodeValue().trim()).booleanValue();
                    // If active, the loop moves to the next child without testing the section tags
                    // on this node.
                    if (isActive()) {
                        if (ConstantsHolder.configFlag)
                            break;
                        continue;
                    }
                    // an inactive configuration stops the parsing
                    if (!ConstantsHolder.configFlag)
                        return;
                } 
                // First section: its children supply enabled, upperLimit, period, offset and
                // duration, plus the shared values handled in parseElement.
                if (node.getNodeName().equals(tagNames[20])) {
                    configNodeList = node.getChildNodes();
                    for (int j = 0; j < configNodeList.getLength(); j++) {
                        // Each section child is parsed in its own try. A bad number or an empty
                        // element is logged, then skipped, and later children are still read.
                        try {
                            Node configNode = configNodeList.item(j);
                            nodeName = configNode.getNodeName();
                            // Shared values are checked first. If one of them fails to parse, the
                            // exception skips the rest of this child's checks.
                            parseElement(configNode, nodeName);
                            if (nodeName.equals(tagNames[8])) {
                                enabled = Boolean.valueOf(configNode.getFirstChild().getNodeValue().trim()).booleanValue();
                                // When the flag is unset, continue skips the remaining tag
                                // comparisons once a tag has matched.
                                if (!ConstantsHolder.configFlag)
                                    continue;
                            } 
                            if (nodeName.equals(tagNames[7])) {
                                upperLimit = Float.parseFloat(configNode.getFirstChild().getNodeValue().trim());
                                if (!ConstantsHolder.configFlag)
                                    continue;
                            } 
                            if (nodeName.equals(tagNames[14])) {
                                period = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
                                if (!ConstantsHolder.configFlag)
                                    continue;
                            } 
                            if (nodeName.equals(tagNames[10])) {
                                offset = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
                                if (!ConstantsHolder.configFlag)
                                    continue;
                            } 
                            if (nodeName.equals(tagNames[18]))
                                duration = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
                        } catch (Exception exp) {
                            // Built from table parts around the failing node name and the
                            // exception message.
                            logger.error(tagNames[21] + nodeName + tagNames[17] + exp.getMessage() + tagNames[4]);
                        } 
                        if (ConstantsHolder.configFlag)
                            break;
                    }  if (!ConstantsHolder.configFlag)
                        continue;
                } 
                // Second section: its children supply flag, gain, count and index, along with the
                // same shared values.
                if (node.getNodeName().equals(tagNames[19])) {
                    configNodeList = node.getChildNodes();
                    for (int j = 0; j < configNodeList.getLength(); j++) {
                        try {
                            Node configNode = configNodeList.item(j);
                            nodeName = configNode.getNodeName();
                            parseElement(configNode, nodeName);
                            if (nodeName.equals(tagNames[12])) {
                                flag = Boolean.valueOf(configNode.getFirstChild().getNodeValue().trim()).booleanValue();
                                if (!ConstantsHolder.configFlag)
                                    continue;
                            } 
                            if (nodeName.equals(tagNames[6])) {
                                gain = Float.parseFloat(configNode.getFirstChild().getNodeValue().trim());
                                if (!ConstantsHolder.configFlag)
                                    continue;
                            } 
                            if (nodeName.equals(tagNames[9])) {
                                count = Integer.parseInt(configNode.getFirstChild().getNodeValue().trim());
                                if (!ConstantsHolder.configFlag)
                                    continue;
                            } 
                            if (nodeName.equals(tagNames[5]))
                                index = Integer.parseInt(configNode.getFirstChild().getNodeValue().trim());
                        } catch (Exception exp) {
                            // Uses a different set of table entries from the first section's log
                            // line, so the two sections can be told apart in the log.
                            logger.error(tagNames[13] + nodeName + tagNames[11] + exp.getMessage() + tagNames[3]);
                        } 
                        if (ConstantsHolder.configFlag)
                            break;
                    }
                } 
            } catch (Exception e) {
                // Exceptions raised outside the inner try blocks, such as a failed activity read,
                // reach the caller unchanged.
                throw e;
            } 
            // When the flag is set, only the first child of the element is examined.
            if (ConstantsHolder.configFlag)
                break;
        } 
    }

    /**
     * Parses the values shared by both configuration sections.
     * 
     * @param node
     *            xml node to get the value of lower limit, timestamp and
     *            interval.
     * @param name
     *            name of the xml node.
     */

    private void parseElement(Node node, String name) {
        // Called for children of both sections, so a later section can overwrite a shared value
        // set by an earlier one, and the last match wins.
        if (name.equals(tagNames[2])) {
            lowerLimit = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
            // When the flag is unset, returning after a match mirrors the continue pattern in the
            // constructor. Parse exceptions are not caught here and go to the caller's inner try.
            if (!ConstantsHolder.configFlag)
                return;
        } 
        if (name.equals(tagNames[1])) {
            timestamp = Long.parseLong(node.getFirstChild().getNodeValue().trim());
            if (!ConstantsHolder.configFlag)
                return;
        } 
        
        if (name.equals(tagNames[0]))
            interval = Long.parseLong(node.getFirstChild().getNodeValue().trim());
    }

    
    /**
     * Returns -1.0 unless set by the full constructor or by either section.
     */
    public float getLowerLimit() {
        return lowerLimit;
    }

    
    public float getUpperLimit() {
        return upperLimit;
    }

    
    /**
     * Stays false unless the full constructor or the first section sets it.
     */
    public boolean isEnabled() {
        return enabled;
    }

    
    public boolean isActive() {
        return active;
    }

    
    /**
     * Returns -1 unless set by the full constructor or by either section.
     */
    public long getTimestamp() {
        return timestamp;
    }

    
    public long getInterval() {
        return interval;
    }

    
    /**
     * Read only from the first section in XML; -1 when absent.
     */
    public long getPeriod() {
        return period;
    }

    
    public long getOffset() {
        return offset;
    }

    
    public long getDuration() {
        return duration;
    }

    
    /**
     * Set only from the second section; false by default.
     */
    public boolean isFlag() {
        return flag;
    }

    
    public float getGain() {
        return gain;
    }

    
    /**
     * Set only from the second section; -1 when absent or when its text is not a valid int.
     */
    public int getCount() {
        return count;
    }

    
    public int getIndex() {
        return index;
    }

    
    public float getLevel() {
        return level;
    }

    
    public boolean isReady() {
        return ready;
    }

    
    public long getSequence() {
        return sequence;
    }

    
    public long getRevision() {
        return revision;
    }

    
    public float getScale() {
        return scale;
    }

    
    public long getCapacity() {
        return capacity;
    }

    
    public long getLimit() {
        return limit;
    }

    
    /**
     * A value of -1 marks a numeric field that no input supplied, which callers can tell apart
     * from parsed values.
     */
    private float lowerLimit = -1.0F;

    
    private float upperLimit = -1.0F;

    
    private boolean enabled;

    
    /**
     * Read from the activity child when building from XML, and decides whether parsing continues.
     */
    private boolean active;

    
    private long timestamp = -1L;

    
    private long interval = -1L;

    
    private long period = -1L;

    
    private long offset = -1L;

    
    private long duration = -1L;

    
    /**
     * Has no constructor parameter and is filled only from the second XML section.
     */
    private float gain = -1.0F;

    
    private boolean flag;

    
    private int count = -1;

    
    private int index = -1;

    
    private float level = -1.0F;

    
    private boolean ready;

    
    private long sequence = -1L;

    
    private long revision = -1L;

    
    private float scale = -1.0F;

    
    private long capacity = -1L;

    
    private long limit = -1L;

    
    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Looked up by fixed index throughout the class, so reordering or removing entries changes
     * which tags are matched and which log parts are used.
     */
    private static final String[] tagNames;

    // Decodes the obfuscated tag names and log message parts
    static  {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        // Decoding goes into a new array, and the static field is assigned only after every entry
        // is done.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            decoded[i] = decode(encoded[i]);
        tagNames = decoded;
    }

    /**
     * XORs each character with a key that repeats every five positions. Applying it twice with the
     * same key gives back the input.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ mask(i % 5));
        // Interning makes equal decoded strings share one instance. The comparisons above still
        // use equals.
        return new String(chars).intern();
    }

    /**
     * Returns a fixed key for positions 0 to 3. Because the caller passes i % 5, position 4 falls
     * to the default key.
     */
    private static int mask(int position) {
        switch (position) {
        case 0:
            return 105;
        case 1:
            return 126;
        case 2:
            return 121;
        case 3:
            return 67;
        default:
            return 44;
        }
    }
}

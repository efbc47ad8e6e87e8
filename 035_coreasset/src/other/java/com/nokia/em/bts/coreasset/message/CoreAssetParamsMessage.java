/*
 * Holds the parameter values of a master message, either given directly to the first constructor
 * or read from the child elements of a DOM configuration node by the second. The parsing
 * constructor matches element names against entries of the static lookupKeys array, which the
 * static initializer fills through decode before any instance exists. Two group elements are read
 * child by child: applyNodeValue handles three names shared by both groups, and an if/else chain
 * handles the names specific to each group. A field that no argument or element supplies keeps its
 * default of -1, or false for booleans.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Core asset messages
 */
public class CoreAssetParamsMessage extends MasterMessage {
    /**
     * Assigns the ten given values directly; reset, ratio, count, limit and the fields after them
     * keep their defaults. The static CoreAssetFactory counter is incremented only when
     * MessageFlags.mode is nonzero.
     */
    public CoreAssetParamsMessage(int subId, float thresholdLow, float thresholdHigh, boolean enabled, boolean active,
                                  long startTime, long endTime, long period, long timeout, long interval) {
        super(subId);
        int flags = MessageFlags.mode;
        this.thresholdLow = thresholdLow;
        this.thresholdHigh = thresholdHigh;
        this.enabled = enabled;
        this.active = active;
        this.startTime = startTime;
        this.endTime = endTime;
        this.periodMillis = period;
        this.timeoutMillis = timeout;
        this.intervalMillis = interval;
        if (flags != 0)
            CoreAssetFactory.count++;
    }

    /**
     * Element order matters: when the active flag parses as false, the constructor returns at
     * once, so groups after that element are never read, while values already parsed from earlier
     * groups stay set.
     */
    public CoreAssetParamsMessage(int index, Node configNode) throws Exception {
        super(index);
        // Declared outside the loops so the catch blocks can put the child's name in the log; if
        // item(j) itself throws, str still holds the previous child's name.
        String str = "";
        NodeList dataNodes = configNode.getChildNodes();
        for (int i = 0; i < dataNodes.getLength(); i++) {
            Node dataNode = dataNodes.item(i);
            // Either of two element names sets the active flag. This parse is outside any try
            // block, so a missing text child makes the exception propagate out of the constructor.
            if (dataNode.getNodeName().equals(lookupKeys[8]) || dataNode.getNodeName().equals(lookupKeys[6])) {
                active = Boolean.valueOf(dataNode.getFirstChild().getNodeValue().trim());
                // an inactive entry ends the parsing
                if (!getActive()) {
                    return;
                }
                continue;
            }
            // First group: enabled flag, high threshold, and the period, timeout and interval in
            // milliseconds.
            if (dataNode.getNodeName().equals(lookupKeys[21])) {
                NodeList nodes = dataNode.getChildNodes();
                for (int j = 0; j < nodes.getLength(); j++) {
                    try {
                        Node childNode = nodes.item(j);
                        str = childNode.getNodeName();
                        // Runs before the chain for every child of either group, so the low
                        // threshold and the start and end times can be set from either group.
                        applyNodeValue(childNode, str);
                        if (str.equals(lookupKeys[19])) {
                            // Boolean.valueOf returns true only for "true" in any letter case; any
                            // other text gives false rather than an exception.
                            enabled = Boolean.valueOf(childNode.getFirstChild().getNodeValue().trim());
                        } else if (str.equals(lookupKeys[10])) {
                            // Bad text makes parseFloat throw NumberFormatException. It is caught
                            // below, and the field keeps its previous value.
                            thresholdHigh = Float.parseFloat(childNode.getFirstChild().getNodeValue().trim());
                        } else if (str.equals(lookupKeys[16])) {
                            periodMillis = Long.parseLong(childNode.getFirstChild().getNodeValue().trim());
                        } else if (str.equals(lookupKeys[3])) {
                            timeoutMillis = Long.parseLong(childNode.getFirstChild().getNodeValue().trim());
                        } else if (str.equals(lookupKeys[11])) {
                            intervalMillis = Long.parseLong(childNode.getFirstChild().getNodeValue().trim());
                        }
                    } catch (Exception e) {
                        // Logging here instead of rethrowing lets the remaining children of the
                        // group still be read after one fails.
                        log.error(new StringBuilder(lookupKeys[9]).append(str).append(lookupKeys[18])
                                .append(e.getMessage()).append(lookupKeys[4]).toString());
                    }
                }
            } else if (dataNode.getNodeName().equals(lookupKeys[5])) {
                // Second group: reset flag, ratio, count and limit, parsed the same way as the
                // first group.
                NodeList nodes = dataNode.getChildNodes();
                for (int j = 0; j < nodes.getLength(); j++) {
                    try {
                        Node childNode = nodes.item(j);
                        str = childNode.getNodeName();
                        applyNodeValue(childNode, str);
                        if (str.equals(lookupKeys[14])) {
                            reset = Boolean.valueOf(childNode.getFirstChild().getNodeValue().trim());
                        } else if (str.equals(lookupKeys[15])) {
                            ratio = Float.parseFloat(childNode.getFirstChild().getNodeValue().trim());
                        } else if (str.equals(lookupKeys[7])) {
                            // Integer.parseInt also throws for a value outside the int range, for
                            // example 3000000000; that case is logged the same way.
                            count = Integer.parseInt(childNode.getFirstChild().getNodeValue().trim());
                        } else if (str.equals(lookupKeys[13])) {
                            limit = Integer.parseInt(childNode.getFirstChild().getNodeValue().trim());
                        }
                    } catch (Exception e) {
                        log.error(new StringBuilder(lookupKeys[17]).append(str).append(lookupKeys[12])
                                .append(e.getMessage()).append(lookupKeys[20]).toString());
                    }
                }
            }
        }
    }

    public float getThresholdLow() {
        return thresholdLow;
    }

    public float getThresholdHigh() {
        return thresholdHigh;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getActive() {
        return active;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getPeriodMillis() {
        return periodMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public boolean getReset() {
        return reset;
    }

    public float getRatio() {
        return ratio;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public float getGain() {
        return gain;
    }

    public boolean getLocked() {
        return locked;
    }

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public float getScale() {
        return scale;
    }

    public long getOffsetA() {
        return offsetA;
    }

    public long getOffsetB() {
        return offsetB;
    }

    /**
     * The three checks are independent ifs, not else-if, and none has its own error handling: a
     * parse failure or a missing text child throws into the caller's catch block, which logs it
     * under that child's name.
     */
    private void applyNodeValue(Node configNode, String type) {
        if (type.equals(lookupKeys[2]))
            thresholdLow = Float.parseFloat(configNode.getFirstChild().getNodeValue().trim());
        if (type.equals(lookupKeys[0]))
            startTime = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
        if (type.equals(lookupKeys[1]))
            endTime = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
    }

    /**
     * Core asset parameter values with default value
     */
    private float thresholdLow = -1;
    private float thresholdHigh = -1;
    /**
     * Booleans default to false, so a flag that was never set cannot be told apart from one set to
     * false, unlike the -1 numeric fields.
     */
    private boolean enabled;
    private boolean active;
    private long startTime = -1;
    private long endTime = -1;
    private long periodMillis = -1;
    private long timeoutMillis = -1;
    private long intervalMillis = -1;
    private float ratio = -1;
    private boolean reset;
    private int count = -1;
    private int limit = -1;
    private float gain = -1;
    private boolean locked;
    private long minValue = -1;
    private long maxValue = -1;
    private float scale = -1;
    private long offsetA = -1;
    private long offsetB = -1;

    private static final String keyA;
    private static final String keyB;
    private static final String keyC;
    private static final String keyD;
    private static final String keyE;
    private static final String keyF;
    private static final String keyG;
    private static final String keyH;
    private static final String keyI;
    private static final String keyJ;
    private static final String keyK;
    private static final String keyL;
    private static final String keyM;
    private static final String keyN;
    private static final String keyO;
    private static final String keyP;

    private static final String lookupKeys[];

    /**
     * Named after the runtime class, so a subclass instance logs under the subclass name.
     */
    private Logger log = Logger.getLogger(this.getClass());

    static {
        // Static initialization runs before any constructor, so lookupKeys is complete before
        // parsing uses it.
        keyP = decode("");
        keyM = decode("");
        keyB = decode("");
        keyH = decode("");
        keyG = decode("");
        keyN = decode("");
        keyA = decode("");
        keyL = decode("");
        keyO = decode("");
        keyI = decode("");
        keyE = decode("");
        keyJ = decode("");
        keyD = decode("");
        keyC = decode("");
        keyF = decode("");
        keyK = decode("");
        // The parsing code refers to entries only by position from 0 to 21; reordering this array
        // changes which element fills which field and which text goes into the log messages.
        lookupKeys = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // strings are stored XOR-ed with a repeating five-value key
    private static String decode(String encoded) {
        // toCharArray gives a copy, so the argument string is left unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The mask depends only on the position modulo 5, so the same mask repeats every fifth
            // character; since XOR undoes itself, applying decode twice returns the original text.
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for that text; the comparisons in this
        // class still use equals, so they do not depend on it.
        return new String(chars).intern();
    }
}

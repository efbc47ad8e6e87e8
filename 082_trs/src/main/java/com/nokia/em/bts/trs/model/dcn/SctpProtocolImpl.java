/*
 * Stores four SCTP integer settings for a model node whose parent is an IpNeImpl. Each public
 * setter calls checkIsModifiable and then a matching Impl setter, which writes the field without
 * that check and is also what getCopy uses to fill a copy. compare and isModified depend on
 * DcnIfaceImpl.controlFlag: when it is zero they require a SctpProtocolImpl source and compare all
 * four fields; otherwise they only report the type test. setValuesFrom lets the superclass copy
 * its state before the four fields are copied, and toString and the exception messages take their
 * text from STRINGS, which the static initializer builds once.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

public class SctpProtocolImpl extends ModelObjectImpl implements SctpProtocol {

    // attributes
    private int maxInboundStreams;
    private int minSctpPort;
    private int pathMaxRetrans;
    private int sctpHeartbeatInterval;

    // parent
    private IpNeImpl ipNe;

    /**
     * Nine texts built by the static block: slots 0 to 5 are used by toString, and slots 6, 7 and
     * 8 are message prefixes for isModified, setValuesFrom and compare.
     */
    private static final String[] STRINGS;

    /*
     * Decode the message strings, each XOR-ed with a rotating five-value key.
     */
    static {
        // Each pass of the labelled loop transforms one encoded string and stores it. The value of
        // current picks the slot: the first pass has current -1, reaches the default branch, fills
        // slot 0 and sets next to 0; case k fills slot k+1; case 7 fills slot 8 and ends the loop.
        String[] decoded = new String[9];
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int state;
            // state 0 means transform the character at pos, and state 1 means check whether every
            // character has been transformed.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int at = pos;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        // The key cycles by position, so pos 7 gives 7 % 5 = 2 and key 91, and pos
                        // 10 starts the cycle again with key 40.
                        switch (pos % 5) {
                            case 0:
                                key = 40;
                                break;
                            case 1:
                                key = 45;
                                break;
                            case 2:
                                key = 91;
                                break;
                            case 3:
                                key = 12;
                                break;
                            default:
                                key = 13;
                                break;
                        }
                        chars[at] = (char) (ch ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        at = length;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches the length, the whole char array has been XOR-ed, and the
                // interned result is stored at the current index.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            decoded[index] = value;
                            // The static final field is assigned only here, after all nine slots
                            // are filled.
                            STRINGS = decoded;
                            break decode;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Default constructor.
     */
    public SctpProtocolImpl() {
        super();
    }

    /**
     * Passes the parent and group to the superclass; ipNe still stays null until setIpNe is
     * called.
     */
    public SctpProtocolImpl(Object parent, ModelGroupImpl modelGroup) {
        super(parent, modelGroup);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.SctpProtocol#getMaxInboundStreams()
     */
    @Override
    public int getMaxInboundStreams() {
        return maxInboundStreams;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.SctpProtocol#getMinSctpPort()
     */
    @Override
    public int getMinSctpPort() {
        return minSctpPort;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.SctpProtocol#getPathMaxRetrans()
     */
    @Override
    public int getPathMaxRetrans() {
        return pathMaxRetrans;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.SctpProtocol#getSctpHeartbeatInterval()
     */
    @Override
    public int getSctpHeartbeatInterval() {
        return sctpHeartbeatInterval;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.SctpProtocol#setMaxInboundStreams(int)
     */
    @Override
    public void setMaxInboundStreams(int maxInboundStreams) {
        // The check runs first, so the field is written only after checkIsModifiable returns
        // normally.
        checkIsModifiable();
        setMaxInboundStreamsImpl(maxInboundStreams);
    }

    /**
     * Writes the field without the modifiability check; getCopy uses this to fill a new copy.
     */
    public void setMaxInboundStreamsImpl(int maxInboundStreams) {
        this.maxInboundStreams = maxInboundStreams;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.SctpProtocol#setMinSctpPort(int)
     */
    @Override
    public void setMinSctpPort(int minSctpPort) {
        checkIsModifiable();
        setMinSctpPortImpl(minSctpPort);
    }

    public void setMinSctpPortImpl(int minSctpPort) {
        this.minSctpPort = minSctpPort;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.SctpProtocol#setPathMaxRetrans(int)
     */
    @Override
    public void setPathMaxRetrans(int pathMaxRetrans) {
        checkIsModifiable();
        setPathMaxRetransImpl(pathMaxRetrans);
    }

    public void setPathMaxRetransImpl(int pathMaxRetrans) {
        this.pathMaxRetrans = pathMaxRetrans;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.SctpProtocol#setSctpHeartbeatInterval(int)
     */
    @Override
    public void setSctpHeartbeatInterval(int sctpHeartbeatInterval) {
        checkIsModifiable();
        setSctpHeartbeatIntervalImpl(sctpHeartbeatInterval);
    }

    public void setSctpHeartbeatIntervalImpl(int sctpHeartbeatInterval) {
        this.sctpHeartbeatInterval = sctpHeartbeatInterval;
    }

    /*
     * Associations
     */

    public void setIpNe(IpNeImpl ipNe){
        this.ipNe = ipNe;
    }

    /**
     * True only when all four fields equal the other object's values, which are read through its
     * getters.
     */
    private boolean hasSameValues(SctpProtocolImpl other) {
        boolean compareResult;
        if (this.sctpHeartbeatInterval == other.getSctpHeartbeatInterval() &&
            this.minSctpPort           == other.getMinSctpPort() &&
            this.maxInboundStreams     == other.getMaxInboundStreams() &&
            this.pathMaxRetrans        == other.getPathMaxRetrans()) {
            compareResult = true;
        } else {
            compareResult = false;
        }
        return compareResult;
    }

    @Override
    public boolean compare(ModelObject source) {
        // A null source returns false before the type test, so it never leads to an exception
        // here.
        if (source == null) {
            return false;
        }
        boolean compareResult = source instanceof SctpProtocolImpl;
        // When controlFlag is zero, a source of another type throws, with STRINGS[8] followed by
        // the class name, and a matching type has its four values compared. With any other flag
        // value, the result is just the instanceof test, so two SctpProtocolImpl objects with
        // different ports still give true.
        if (DcnIfaceImpl.controlFlag == 0) {
            if (!compareResult) {
                throw new IllegalArgumentException(STRINGS[8] + source.getClass().getName());
            }
            compareResult = hasSameValues((SctpProtocolImpl) source);
        }
        return compareResult;
    }

    /**
     * Create a copy of this model object.
     */
    @Override
    public ModelObject getCopy() {
        // Relies on the superclass copy being a SctpProtocolImpl, since the cast fails otherwise;
        // the four fields are then set through the Impl setters, which skip checkIsModifiable.
        SctpProtocolImpl result = (SctpProtocolImpl) super.getCopy();

        // copy internal values
        result.setMaxInboundStreamsImpl(maxInboundStreams);
        result.setMinSctpPortImpl(minSctpPort);
        result.setPathMaxRetransImpl(pathMaxRetrans);
        result.setSctpHeartbeatIntervalImpl(sctpHeartbeatInterval);
        return result;
    }

    // Query methods

    private boolean hasDifferentValues(SctpProtocolImpl other) {
        boolean compareResult;
        if (this.sctpHeartbeatInterval != other.getSctpHeartbeatInterval() ||
            this.minSctpPort           != other.getMinSctpPort() ||
            this.maxInboundStreams     != other.getMaxInboundStreams() ||
            this.pathMaxRetrans        != other.getPathMaxRetrans()) {
            compareResult = true;
        } else {
            compareResult = false;
        }
        return compareResult;
    }

    @Override
    public boolean isModified(ModelObject source) {
        // As in compare, a null source gives false, here meaning not modified.
        if (source == null) {
            return false;
        }
        boolean compareResult = source instanceof SctpProtocolImpl;
        // When the flag is zero, a wrong type throws with STRINGS[6] as the prefix, and otherwise
        // the result is true if any field differs. With a non-zero flag, any SctpProtocolImpl
        // source counts as modified.
        if (DcnIfaceImpl.controlFlag == 0) {
            if (!compareResult) {
                throw new IllegalArgumentException(STRINGS[6] + source.getClass().getName());
            }
            compareResult = hasDifferentValues((SctpProtocolImpl)source);
        }
        return compareResult;
    }

    @Override
    public void setValuesFrom(ModelObjectImpl source_) {
        // Any source that is not a SctpProtocolImpl goes to the exception branch, whose message is
        // STRINGS[7] followed by the class name.
        if (source_ instanceof SctpProtocolImpl) {

            // copy all values from the other object to this object
            copyValuesFrom((SctpProtocolImpl) source_);
        } else {
            throw new IllegalArgumentException(STRINGS[7] + source_.getClass().getName());

        }
    }

    /**
     * Return the parent of this object.
     */
    @Override
    public Object getParent() {
        // Returns the IpNeImpl given to setIpNe, or null if none was set.
        return ipNe;
    }

    /**
     * Create a string representation of this object.
     */
    @Override
    public String toString() {
        // The output is STRINGS[3] and STRINGS[2], then four lines that each pair a label with a
        // value and end in a newline (heartbeat, retransmissions, port, streams), followed by the
        // superclass text.
        StringBuffer buf = new StringBuffer();
        buf.append(STRINGS[3]);
        // write attributes
        buf.append(STRINGS[2]);
        buf.append(STRINGS[5]).append(sctpHeartbeatInterval).append('\n');
        buf.append(STRINGS[1]).append(pathMaxRetrans).append('\n');
        buf.append(STRINGS[4]).append(minSctpPort).append('\n');
        buf.append(STRINGS[0]).append(maxInboundStreams).append('\n');

        buf.append(super.toString());
        return buf.toString();
    }

    /**
     * The superclass copies its own state first and the four fields follow; the ipNe parent link
     * is left as it was.
     */
    private void copyValuesFrom(SctpProtocolImpl source) {

        // call to super class
        super.setValuesFrom(source);

        // copy internal values
        this.pathMaxRetrans        = source.getPathMaxRetrans();
        this.maxInboundStreams     = source.getMaxInboundStreams();
        this.minSctpPort           = source.getMinSctpPort();
        this.sctpHeartbeatInterval = source.getSctpHeartbeatInterval();
    }
}

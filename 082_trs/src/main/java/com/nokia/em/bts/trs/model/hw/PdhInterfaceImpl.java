/*
 * Adds a frame type and a line build-out level to the generic interface model, with the same split
 * between checked setters and unchecked Impl setters as the other model objects. setTypeImpl
 * accepts only the four PDH type constants and also resets the frame type to that type's default,
 * so the type should be set before any explicit frame type. Copying, comparison and modification
 * checks each run the InterfaceImpl version first and then handle the two PDH fields.
 */
package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Implements a {@link com.nokia.em.bts.trs.model.hw.PdhInterface}
 */
public class PdhInterfaceImpl extends InterfaceImpl implements PdhInterface {

    /**
     * Holds a FRAME_TYPE_ value; it starts at 0, which is FRAME_TYPE_UNKNOWN, and the setters
     * store any int without checking it.
     */
    private int frameType;
    /**
     * Holds an LBO_ value; it starts at 0, which is LBO_UNKNOWN.
     */
    private int lineBuildOut;
    private static final String[] STRINGS;

    // texts are stored XOR-encoded and decoded once when the class is loaded
    static {
        String[] encoded = { "", "", "", "", "" };
        // The key repeats every five characters, in the same way as the key in NetworkElementImpl.
        char[] key = { 38, 124, 95, 18, 5 };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= key[j % key.length];
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    public PdhInterfaceImpl() {
        super();
    }

    public PdhInterfaceImpl(Object uniqueIdentifier, ModelGroupImpl group) {
        super(uniqueIdentifier, group);
    }

    public void setLineBuildOutImpl(int lineBuildOut) {
        this.lineBuildOut = lineBuildOut;
    }

    public void setFrameTypeImpl(int frameType) {
        this.frameType = frameType;
    }

    public void setTypeImpl(int type) {
        // Types outside 1 to 4 fall through the switch with no effect, so neither the stored type
        // nor the frame type changes; for example, setTypeImpl(PDH_IF_TYPE_T1) stores 2 and sets
        // frameType to 5, FRAME_TYPE_T1_EXTENDED_SUPERFRAME.
        switch (type) {
        case PDH_IF_TYPE_E1:
        case PDH_IF_TYPE_T1:
        case PDH_IF_TYPE_JT1:
        case PDH_IF_TYPE_JT2:
            super.setTypeImpl(type);
            // This overwrites any frame type set earlier.
            setFrameTypeImpl(frameTypeFor(type));
            break;
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.hw.PdhInterface#getFrameType()
     */
    public int getFrameType() {
        return frameType;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.hw.PdhInterface#setFrameType(int)
     */
    public void setFrameType(int frameType) {
        // The modifiability check runs before the assignment.
        checkIsModifiable();
        setFrameTypeImpl(frameType);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.hw.PdhInterface#getLineBuildOut()
     */
    public int getLineBuildOut() {
        return lineBuildOut;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.hw.PdhInterface#setLineBuildOut(int)
     */
    public void setLineBuildOut(int lbo) {
        checkIsModifiable();
        setLineBuildOutImpl(lbo);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public void setValuesFrom(ModelObjectImpl source) {
        // shallow copy
        if (source instanceof PdhInterface) {
            // The cast relies on the source being a PdhInterfaceImpl, not just any PdhInterface.
            copyValuesFrom((PdhInterfaceImpl) source);
        } else {
            throw new IllegalArgumentException(STRINGS[4] + source.getClass().getName());
        }
    }


    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
     */
    public ModelObject getCopy() {
        PdhInterfaceImpl copy = (PdhInterfaceImpl) super.getCopy();
        copy.frameType = this.frameType;
        copy.lineBuildOut = this.lineBuildOut;
        return copy;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.hw.InterfaceImpl#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    public boolean isModified(ModelObject otherObject) {
        if (null == otherObject) {
            // Unlike compare, a null other object counts as modified.
            return true;
        } else if (otherObject instanceof PdhInterface) {
            return differsFrom((PdhInterfaceImpl) otherObject);
        } else {
            throw new IllegalArgumentException(STRINGS[3] + otherObject.getClass().getName());
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.hw.InterfaceImpl#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    public boolean compare(ModelObject otherObject) {
        if (null == otherObject) {
            return false;
        } else if (otherObject instanceof PdhInterface) {
            // The inherited fields must match first, then frame type and line build-out.
            return matchesPdhFields((PdhInterfaceImpl) otherObject);
        } else {
            throw new IllegalArgumentException(STRINGS[0] + otherObject.getClass().getName());
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        // The PDH fields come first, then the InterfaceImpl description after a blank line.
        buf.append(STRINGS[2]);
        buf.append(frameType);
        buf.append('\n');
        buf.append(STRINGS[1]);
        buf.append(lineBuildOut);
        buf.append('\n');
        buf.append('\n');
        buf.append(super.toString());
        return buf.toString();
    }

    private void copyValuesFrom(PdhInterfaceImpl source) {
        // Inherited fields are copied first through InterfaceImpl.setValuesFrom, then the two PDH
        // fields are assigned directly, bypassing setTypeImpl's frame-type reset.
        super.setValuesFrom(source);
        frameType = source.getFrameType();
        lineBuildOut = source.getLineBuildOut();
    }

    private boolean differsFrom(PdhInterfaceImpl other) {
        // If super.isModified already reports a change, the PDH fields are not compared.
        return (super.isModified(other)
                || getFrameType() != other.getFrameType()
                || getLineBuildOut() != other.getLineBuildOut());
    }

    private boolean matchesPdhFields(PdhInterfaceImpl other) {
        return (super.compare(other)
                && getFrameType() == other.getFrameType()
                && getLineBuildOut() == other.getLineBuildOut());
    }

    /**
     * Maps E1 to 2 (multiframe), JT1 to 3, T1 to 5 and JT2 to 6; any other value gives
     * FRAME_TYPE_UNKNOWN, although setTypeImpl only calls it with the four valid types.
     */
    private int frameTypeFor(int type) {
        switch (type) {
        case PDH_IF_TYPE_E1:
            return FRAME_TYPE_E1_MULTIFRAME;
        case PDH_IF_TYPE_JT1:
            return FRAME_TYPE_JT1_EXTENDED_MULTIFRAME;
        case PDH_IF_TYPE_T1:
            return FRAME_TYPE_T1_EXTENDED_SUPERFRAME;
        case PDH_IF_TYPE_JT2:
            return FRAME_TYPE_JT2_FOURFRAME_MULTIFRAME;
        }
        return FRAME_TYPE_UNKNOWN;
    }

}

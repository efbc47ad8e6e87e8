package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;

/**
 * Enveloping bean of an Trap destination ID.
 * <br>
 * The contents of this class are:
 * <ul>
 * <li>{@link #STRUCT_SIZE_TRAP_DESTINATION_ID}</li>
 * <li>{@link #trapDestinationId}</li>
 * </ul>
 * @see Q1BeanAdapter
 */
public class Q1TrapDestinationId extends Q1BeanAdapter implements ByteDataBlock {

    /****************************************************************************
     * Constants.                                                               *
     ****************************************************************************/

    //
    // Trap destination ID struct size.
    //

    /** Trap destination ID struct size. */
    public static final int STRUCT_SIZE_TRAP_DESTINATION_ID = Integer.SIZE / Byte.SIZE;

    /*****************************************************************************
     * Member variables.                                                         *
     *****************************************************************************/

    /** Trap destination ID.*/
    private long trapDestinationId;

    /*****************************************************************************
     * The constructor.                                                          *
     *****************************************************************************/

    /** The default constructor. */
    public Q1TrapDestinationId() {
    }

    /** The constructor.
     * @param i_trapDestinationId id for a structure
     */
    public Q1TrapDestinationId(final long i_trapDestinationId) {
        trapDestinationId = i_trapDestinationId;
    }


    /*************************************************************************
     * Protected methods.                                                    *
     *************************************************************************/

    /**
     * @return the structSize
     */
    public int getStructSize() {
        // An id is 4 bytes, taken from the size of an int.
        return STRUCT_SIZE_TRAP_DESTINATION_ID;
    }

    /** {@link Q1BeanAdapter#initFields(byte[])}.
     * @see Q1BeanAdapter#initFields(byte[])
     */
    protected void initFields(final byte[] i_buf) {
        // The id is read as 4 bytes into a long; getAsBytes writes it back as unsigned 32 bits, so
        // the two match for values from 0 to 4294967295.
        trapDestinationId = Q1Utils.getLongFromByteArray(i_buf, 0, Integer.SIZE / Byte.SIZE);
    }

    /** Get the trapDestinationId.
     * @return value of trapDestinationId
     */
    public long getTrapDestinationId() {
        return trapDestinationId;
    }

    /** Set the trapDestinationId.
     * @param i_trapDestinationId the trapDestinationId to set
     */
    public void setTrapDestinationId(final long i_trapDestinationId) {
        this.trapDestinationId = i_trapDestinationId;
    }

    /**
     * @return trap destination id as string. */
    public String getTrapDestinationIdAsString() {
        return (new Long(trapDestinationId)).toString();
    }

    /**
     * @return {@link MCommandStringBean#isKCommandSupported()}.
     */
    public boolean isKCommandSupported() {
        return true;
    }

    /**
     * @return data block in byte representation.
     * @see SendToCnos#getAsBytes()
     */
    public byte[] getAsBytes() {
        // Exactly 4 bytes are written, the same width initFields reads.
        return Q1Utils.longU32ToBytes(trapDestinationId);
    }

    /** @return format for the current bean. */
    public byte getFormat() {
        return 54;
    }

    /***
     * @return {@inheritDoc}.
     */
    public String toString() {
        return "Q1TrapDestinationId " + getTrapDestinationId();
    }

}

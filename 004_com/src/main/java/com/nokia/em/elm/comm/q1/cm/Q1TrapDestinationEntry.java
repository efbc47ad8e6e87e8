package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;

import java.util.ArrayList;
import java.util.List;

/**
 * Enveloping bean of an trap destination entry.
 * <br>
 * The contents of this class are:
 * <ul>
 * <li>{@link #STRUCT_SIZE_TRAP_DESTINATION_ENTRY}</li>
 * <li>{@link #index}</li>
 * <li>{@link #community}</li>
 * <li>{@link #protocol}</li>
 * <li>{@link #port}</li>
 * <li>{@link #status}</li>
 * <li>{@link #owner}</li>
 * <li>{@link #address}</li>
 * <li>{@link #id}</li>
 * </ul>
 * @see Q1BeanAdapter
 */
public class Q1TrapDestinationEntry extends Q1BeanAdapter implements ByteDataBlock {

    /****************************************************************************
     * Constants.                                                               *
     ****************************************************************************/

    /** Community string length. */
    public static final int COMMUNITY_STRING_LENGTH = 129;

    /** Owner string length. */
    public static final int OWNER_STRING_LENGTH = 129;

    /** Trap destination entry struct size. */
    public static final int STRUCT_SIZE_TRAP_DESTINATION_ENTRY = 277;

    /****************************************************************************
     * Member variables.                                                        *
     ****************************************************************************/

    /** Id. */
    private long id;

    /** Index. */
    private long index;

    /** Community. */
    private CfgString community;

    /** Protocol. */
    private long protocol;

    /**The address.*/
    private CfgIP address;

    /** Port.*/
    private CfgInt port;

    /** Status.*/
    private CfgEnum status;

    /** Owner.*/
    private CfgString owner;

    /****************************************************************************
     * The constructor.                                                         *
     ****************************************************************************/

    /** The constructor. */
    public Q1TrapDestinationEntry() {
        // do nothing
    }

    /** The constructor.
     * @param i_trapEntry row from table
     */
    public Q1TrapDestinationEntry(final List<Object> i_trapEntry) {
        // Row order is id, index, community, address, port, owner, status; this is the same order
        // getTrapDestinationEntry builds. The protocol is not part of the row and is always set to
        // 1.
        id = (Long) i_trapEntry.get(0);
        index = (Long) i_trapEntry.get(1);
        community = (CfgString) i_trapEntry.get(2);
        address = (CfgIP) i_trapEntry.get(3);
        port = (CfgInt) i_trapEntry.get(4);
        owner = (CfgString) i_trapEntry.get(5);
        status = (CfgEnum) i_trapEntry.get(6);
        protocol = 1L;
    }

    /*****************************************************************************
     * Protected methods.                                                        *
     *****************************************************************************/

    /** {@link Q1BeanAdapter#initFields(byte[])}.
     * @see Q1BeanAdapter#initFields(byte[])
     */
    protected void initFields(final byte[] i_buf) {
        int offset = 0;
        // Wire layout: 4-byte index, 129-byte community, 4-byte protocol, 4-byte address, 2-byte
        // port plus 1 padding byte, 129-byte owner, 4-byte status. That totals 4 + 129 + 4 + 4 + 3
        // + 129 + 4 = 277 bytes.
        index = Q1Utils.getLongFromByteArray(i_buf, offset, Integer.SIZE / Byte.SIZE);

        offset += Integer.SIZE / Byte.SIZE;

        // The fixed-width field is trimmed, so padding in the 129 bytes does not reach the stored
        // value.
        String communityString = Q1Utils.getASCIIFromByteArray(i_buf, offset,
                                                               Q1TrapDestinationEntry.COMMUNITY_STRING_LENGTH)
                                        .trim();

        community = new CfgString();
        community.setValue(communityString);
        offset += Q1TrapDestinationEntry.COMMUNITY_STRING_LENGTH;

        protocol = Q1Utils.getLongFromByteArray(i_buf, offset, Integer.SIZE / Byte.SIZE);
        offset += Integer.SIZE / Byte.SIZE;

        String address_s = Q1Utils.getIPAddressStringFromBytes(i_buf, offset);
        offset += Integer.SIZE / Byte.SIZE;

        address = new CfgIP();
        address.setValueAsString(address_s);

        // The port is read unsigned, so 65535 stays positive instead of becoming -1.
        long port_s = Q1Utils.getULongFromByteArray(i_buf, offset, Short.SIZE / Byte.SIZE);
        port = new CfgInt();
        port.setValue(port_s);

        // Two port bytes plus one padding byte.
        offset += 3;

        String owner_s = Q1Utils.getASCIIFromByteArray(i_buf, offset,
                                                       Q1TrapDestinationEntry.OWNER_STRING_LENGTH)
                                .trim();

        owner = new CfgString();
        owner.setValue(owner_s);
        offset += Q1TrapDestinationEntry.OWNER_STRING_LENGTH;

        long status_s = Q1Utils.getLongFromByteArray(i_buf, offset, Integer.SIZE / Byte.SIZE);
        status = new CfgEnum();

        status.setValueWithoutValidation(String.valueOf(status_s));
    }

    /** {@link Q1GenericTableRowBean#getTableRow()}.
     * @return Composite object from the fields
     * @see Q1GenericTableRowBean#getTableRow()
     */
    public List<Object> getTrapDestinationEntry() {
        List<Object> entry = new ArrayList<Object>();
        // Row order must match the list constructor's positional reads.
        entry.add(new Long(id));
        entry.add(new Long(index));
        entry.add(community);
        entry.add(address);
        entry.add(port);
        entry.add(owner);
        entry.add(status);
        return entry;
    }

    /** {@link SendToCnos}.
     * @return currentContent as bytes
     * @see SendToCnos
     */
    public byte[] getAsBytes() {
        // Create a list.
        final List<Byte> commandBytes = new ArrayList<Byte>();

        // The byte order must mirror initFields, including the single zero padding byte after the
        // port.
        commandBytes.addAll(Q1Utils.byteArrayToList(Q1Utils.longU32ToBytes(index)));

        // Padding to a fixed width keeps every later field at its fixed offset.
        commandBytes.addAll(Q1Utils.byteArrayToList(Q1Utils.getASCIIStringAsBytes(
                                                      ElmUtils.
                                                       getPaddedString(community.getValueAsString(),
                                                                       Q1TrapDestinationEntry.
                                                                        COMMUNITY_STRING_LENGTH))));

        commandBytes.addAll(Q1Utils.byteArrayToList(Q1Utils.longU32ToBytes(protocol)));

        int[] segments = address.getIPSegments();
        for (int i : segments) {
            commandBytes.add(Byte.valueOf(Integer.valueOf(i).byteValue()));
        }

        // The port is narrowed to 16 bits, so only values from 0 to 65535 keep their meaning.
        commandBytes.addAll(Q1Utils.byteArrayToList(Q1Utils.intU16ToBytes((int) port.getValueLong())));

        // This padding byte keeps the owner field at the offset initFields expects.
        commandBytes.add(Byte.valueOf((byte) 0));

        commandBytes.addAll(Q1Utils.byteArrayToList(Q1Utils.getASCIIStringAsBytes(
                                                      ElmUtils.
                                                       getPaddedString(owner.getValueAsString(),
                                                                       Q1TrapDestinationEntry.
                                                                        OWNER_STRING_LENGTH))));

        // The selected enum value must be decimal text, otherwise NumberFormatException is thrown.
        commandBytes.addAll(Q1Utils.byteArrayToList(Q1Utils.longU32ToBytes(Long.valueOf(Long.parseLong(status.getSelectedValue())))));

        return Q1Utils.byteListToArray(commandBytes);
    }

    /** {@link Q1TableBean#getFormat()}.
     * @return format for the current bean
     * @see ByteDataBlock#getFormat()
     */
    public byte getFormat() {
        return 49;
    }

    /** {@link Q1BeanAdapter#getStructSize()}.
     * @return the structSize used by this bean
     * @see Q1BeanAdapter#getStructSize()
     */
    protected int getStructSize() {
        return STRUCT_SIZE_TRAP_DESTINATION_ENTRY;
    }

    /** {@link MCommandStringBean#isKCommandSupported()}.
     * @return always true
     * @see MCommandStringBean#isKCommandSupported()
     */
    public boolean isKCommandSupported() {
        return true;
    }

    /**
     * @return the address
     */
    public CfgIP getAddress() {
        return address;
    }

    /**
     * @return the community
     */
    public CfgString getCommunity() {
        return community;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the index
     */
    public long getIndex() {
        return index;
    }

    /**
     * @return the owner
     */
    public CfgString getOwner() {
        return owner;
    }

    /**
     * @return the port
     */
    public CfgInt getPort() {
        return port;
    }

    /**
     * @return the protocol
     */
    public long getProtocol() {
        return protocol;
    }

    /**
     * @return the status
     */
    public CfgEnum getStatus() {
        return status;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }


}

package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.MCommandStringBean;
import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;

import java.util.ArrayList;
import java.util.List;

/**
 * Enveloping bean of an Ntp Server entry.
 * <br>
 * The contents of this class are:
 * <ul>
 * <li>{@link #STRUCT_SIZE_NTP_SERVER}</li>
 * <li>{@link #index}</li>
 * <li>{@link #preferred}</li>
 * <li>{@link #address}</li>
 * <li>{@link #status}</li>
 * <li>{@link #id}</li>
 * </ul>
 */
public class Q1NtpServer extends Q1BeanAdapter implements ByteDataBlock, MCommandStringBean,
        Q1GenericTableRowBean {

    /****************************************************************************
     * Constants.                                                               *
     ****************************************************************************/

    //
    // NTP Server struct size.
    //

    /** NTP Server struct size. */
    public static final int STRUCT_SIZE_NTP_SERVER = 13;

    /****************************************************************************
     * Member variables.                                                        *
     ****************************************************************************/

    /** Id. */
    private long id;

    /** Index. */
    private long index;

    /**Preferred.*/
    private CfgBoolean preferred;

    /** The NTP Servers address.*/
    private CfgIP address;

    /** Status.*/
    private CfgEnum status;

    /****************************************************************************
     * The constructor.                                                         *
     ****************************************************************************/

    /** The constructor. */
    public Q1NtpServer() {
        // do nothing
    }

    /** The constructor.
     * @param i_ntpServer row fromTable
     */
    public Q1NtpServer(final List<Object> i_ntpServer) {
        initFromTableRow(i_ntpServer);
    }

    /****************************************************************************
     * Public methods.                                                          *
     ****************************************************************************/

    /** {@link Q1GenericTableRowBean#initFromTableRow(List)}.
     * @param i_ntpServer from table row
     * @see Q1GenericTableRowBean#initFromTableRow(List)
     */
    public void initFromTableRow(final List<Object> i_ntpServer) {
        // Row layout is id, index, preferred, address, status; it is the same order getNtpServer
        // builds, so a row read back from the table round-trips. A row shorter than five entries
        // throws IndexOutOfBoundsException, and a null id or index throws NullPointerException on
        // unboxing.
        id = (Long) i_ntpServer.get(0);
        index = (Long) i_ntpServer.get(1);
        preferred = (CfgBoolean) i_ntpServer.get(2);
        address = (CfgIP) i_ntpServer.get(3);
        status = (CfgEnum) i_ntpServer.get(4);
    }

    /****************************************************************************
     * Protected methods.                                                       *
     ****************************************************************************/

    /** {@link Q1BeanAdapter#initFields(byte[])}.
     * @see Q1BeanAdapter#initFields(byte[])
     */
    protected void initFields(final byte[] i_buf) {
        int offset = 0;

        // Wire layout: 4-byte index, 1-byte preferred flag, 4 address octets, 4-byte status, for 4
        // + 1 + 4 + 4 = 13 bytes, matching STRUCT_SIZE_NTP_SERVER.
        index = Q1Utils.getLongFromByteArray(i_buf, offset, Integer.SIZE / Byte.SIZE);
        offset += Integer.SIZE / Byte.SIZE;

        Boolean pref;

        // Only a byte value of exactly 1 reads as preferred; 0 and any other value read as not
        // preferred.
        if (Q1Utils.getIntFromByteArray(i_buf, offset, Byte.SIZE / Byte.SIZE) == 1) {
            pref = new Boolean(true);
        } else {
            pref = new Boolean(false);
        }

        preferred = new CfgBoolean();
        preferred.setValue(pref);

        offset += Byte.SIZE / Byte.SIZE;

        int ipOctet1 = Q1Utils.getIntFromByteArray(i_buf, offset, Byte.SIZE / Byte.SIZE);
        offset += Byte.SIZE / Byte.SIZE;

        int ipOctet2 = Q1Utils.getIntFromByteArray(i_buf, offset, Byte.SIZE / Byte.SIZE);

        offset += Byte.SIZE / Byte.SIZE;
        int ipOctet3 = Q1Utils.getIntFromByteArray(i_buf, offset, Byte.SIZE / Byte.SIZE);

        offset += Byte.SIZE / Byte.SIZE;
        int ipOctet4 = Q1Utils.getIntFromByteArray(i_buf, offset, Byte.SIZE / Byte.SIZE);

        offset += Byte.SIZE / Byte.SIZE;

        String address_s = ipOctet1 + "."
                           + ipOctet2 + "."
                           + ipOctet3 + "."
                           + ipOctet4;
        address = new CfgIP();
        address.setValueAsString(address_s);


        // The status is the last field, so offset is not advanced after it.
        long status_s = Q1Utils.getLongFromByteArray(i_buf, offset, Integer.SIZE / Byte.SIZE);
        status = new CfgEnum();

        // The raw number is stored without validation, so a status unknown to the enum is still
        // kept rather than rejected.
        status.setValueWithoutValidation(String.valueOf(status_s));
    }

    /** {@link Q1GenericTableRowBean#getTableRow()}.
     * @return Composite object from the fields
     * @see Q1GenericTableRowBean#getTableRow()
     */
    public List<Object> getNtpServer() {
        // Entry order must match initFromTableRow, which reads id, index, preferred, address,
        // status by position.
        List<Object> entry = new ArrayList<Object>();
        entry.add(new Long(id));
        entry.add(new Long(index));
        entry.add(preferred);
        entry.add(address);
        entry.add(status);
        return entry;
    }

    /** The bean fieldas as configuration items.
    *
    * @return configuration framework table row content
    */
    public List<Object> getTableRow() {
        return getNtpServer();
    }

    /** {@link SendToCnos}.
     * @return currentContent as bytes
     * @see SendToCnos
     */
    public byte[] getAsBytes() {
        // Create a list.
        final List<Byte> commandBytes = new ArrayList<Byte>();

        // The byte order here must match initFields: index, preferred, four address octets,
        // status, which gives 13 bytes in total.
        commandBytes.addAll(Q1Utils.byteArrayToList(Q1Utils.longU32ToBytes(index)));
        // The preferred value's string form is parsed as an integer, so it must be numeric text;
        // "true" or "false" would throw NumberFormatException.
        commandBytes.add(Byte.valueOf(Integer.valueOf(preferred.getValueAsString())
                                            .byteValue()));

        // Add a byte for each IP-address segment.
        int[] segments = address.getIPSegments();
        for (int i : segments) {
            // byteValue keeps only the low 8 bits, so octet 200 goes out as byte -56 and is still
            // the same wire byte.
            commandBytes.add(Byte.valueOf(Integer.valueOf(i).byteValue()));
        }
        // The selected enum value must be a decimal number string, otherwise Long.parseLong throws
        // NumberFormatException.
        commandBytes.addAll(Q1Utils.byteArrayToList(Q1Utils.longU32ToBytes(Long.valueOf(Long.parseLong(status.getSelectedValue())))));

        return Q1Utils.byteListToArray(commandBytes);
    }

    /** {@link SMCmdToCnos}.
     * @return currentContent as {@link SMCmdToCnos} command bean string
     * @see SMCmdToCnos
     */
    public String getAsMString() {
        StringBuilder command = new StringBuilder();
        // The M string field order is index, address, preferred, status, which differs from the
        // byte layout where preferred comes before the address.
        command.append(index);
        command.append(",");
        command.append(address.getValueAsString());
        command.append(",");
        command.append(preferred.getValueAsString());
        command.append(",");
        command.append(status.getValueAsString());

        // Return the M string.
        return command.toString();
    }

    /** {@link Q1TableBean#getFormat()}.
     * @return format for the current bean
     * @see ByteDataBlock#getFormat()
     */
    public byte getFormat() {
        return 49;
    }

    /**
     * @return the structSize
     */
    protected int getStructSize() {
        return STRUCT_SIZE_NTP_SERVER;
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
     * @return the preferred flag
     */
    public CfgBoolean getPreferred() {
        return preferred;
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

package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgIPOrInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents Q1 Static Route.  <br>
 * <br>
 *<ul>
 * <li><b>{@link #entryType}</b> - Entry type </li>
 * <li><b>{@link #index}</b> - Index</li>
 * <li><b>{@link #routeDestination}</b> - Route destination</li>
 * <li><b>{@link #netMask}</b> - Net mask</li>
 * <li><b>{@link #nextHop}</b> - Next hop</li>
 * </ul>
 */

public class Q1StaticRoute extends Q1BeanAdapter  {

    /**
     * Struct size.
     */
    public static final int STRUCT_SIZE_STATIC_ROUTE = 15;


    /**
     * Entry type.
     */
    private int entryType = 1;
    /**
     * Index.
     */
    private long index;
    /**
     * Route destination.
     */
    private CfgIP routeDestination;
    /**
     * Net mask.
     */
    private CfgIP netMask;
    /**
     * Next hop.
     */
    private CfgIP nextHop;

    /*****************************************************************************
     * The Constructor.                                                         *
     ****************************************************************************/

    /** The constructor. */
    public Q1StaticRoute() {
        super();
    }


    /** The constructor.
     * @param i_staticRoute row from table
     */
    public Q1StaticRoute(final List<Object> i_staticRoute) {
        super();
        // The row has no entry type; position 3 is skipped because getStaticRoute places the
        // interface flag there, and the next hop sits at position 4.
        index = (Long) i_staticRoute.get(0);
        routeDestination = (CfgIP) i_staticRoute.get(1);
        netMask = (CfgIP) i_staticRoute.get(2);

        nextHop = (CfgIP) i_staticRoute.get(4);
    }

    /*************************************************************************
     * Protected methods.                                                    *
     *************************************************************************/

    /** Initialises the information.
     * @param i_buf buffer containing a dump
     * @see Q1BeanAdapter#initFields(byte[])
     */
    protected void initFields(final byte[] i_buf) {
        // Offset starts at 1 to skip a leading byte. The layout is then a 2-byte index and three
        // 4-byte addresses, for 1 + 2 + 12 = 15 bytes, matching STRUCT_SIZE_STATIC_ROUTE.
        int offset = 1;
        index = Q1Utils.getLongFromByteArray(i_buf, offset, Short.SIZE / Byte.SIZE);

        offset += Short.SIZE / Byte.SIZE;
        String rD = Q1Utils.getIPAddressStringFromBytes(i_buf, offset);

        offset += Integer.SIZE / Byte.SIZE;

        routeDestination = new CfgIP();

        routeDestination.setValueAsString(rD);

        String nM = Q1Utils.getIPAddressStringFromBytes(i_buf, offset);

        offset += Integer.SIZE / Byte.SIZE;
        netMask = new CfgIP();

        netMask.setValueAsString(nM);

        String nH = Q1Utils.getIPAddressStringFromBytes(i_buf, offset);

        offset += Integer.SIZE / Byte.SIZE;
        // The next hop is created as CfgIPOrInterface because getStaticRoute casts it to that
        // type. A next hop set any other way would fail that cast.
        nextHop = new CfgIPOrInterface();

        nextHop.setValueAsString(nH);
    }

    /** {@link Q1BeanAdapter#getStructSize()}.
     * @return struct size of this bean
     * @see Q1BeanAdapter#getStructSize()
     */
    protected int getStructSize() {
        return STRUCT_SIZE_STATIC_ROUTE;
    }

    /**
     * @return 'k' command support if the bean has 'k' command support
     * @see MCommandStringBean#isKCommandSupported()
     */
    public boolean isKCommandSupported() {
        return true;
    }



    /**
     * @return corresponding item values for the current object
     **/
    public List<Object> getStaticRoute() {
        List<Object> entry = new ArrayList<Object>();
        CfgBoolean cb = new CfgBoolean();

        // Next hop values 11 and 12 denote an interface rather than an IP address.
        boolean interfaceOn = ((getNextHop() != null)
                               && (getNextHop().getIPAddressAsLong()
                                   == 11L)) ? true : false;
        if (!interfaceOn) {
            interfaceOn = ((getNextHop() != null)
                               && (getNextHop().getIPAddressAsLong()
                                       == 12L)) ? true : false;
        }
        cb.setValue(new Boolean(interfaceOn));
        // Row order is index, destination, mask, interface flag, next hop. The constructor reads
        // positions 0, 1, 2 and 4 to match this.
        entry.add(index);
        entry.add(routeDestination);
        entry.add(netMask);
        entry.add(cb);
        ((CfgIPOrInterface) nextHop).setIsInterface(interfaceOn);
        entry.add(nextHop);
        return entry;
    }

    /**
     * @return the entryType
     */
    public int getEntryType() {
        return entryType;
    }

    /**
     * @return the index
     */
    public long getIndex() {
        return index;
    }

    /**
     * @return the netMask
     */
    public CfgIP getNetMask() {
        return netMask;
    }

    /**
     * @return the nextHop
     */
    public CfgIP getNextHop() {
        return nextHop;
    }

    /**
     * @return the routeDestination
     */
    public CfgIP getRouteDestination() {
        return routeDestination;
    }


}

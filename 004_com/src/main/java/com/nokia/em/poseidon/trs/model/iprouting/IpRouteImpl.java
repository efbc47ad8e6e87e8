package com.nokia.em.poseidon.trs.model.iprouting;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;

/**
 * IpRouteImpl is a representation of a route in routing table.
 */
public abstract class IpRouteImpl extends ModelObjectImpl implements IpRoute
{
    private Inet4Address    myDestinationIpAddress;
    private Inet4Address    myNetmask;
    /**
     * Zero means no flags are set, which parseRouteFlags prints as just the number.
     */
    private int             myRouteFlags            = 0;
    private int             myRouteType             = IpRouteImpl.TYPE_UNKNOWN;
    private boolean         myIsStaticRoute;
    private int             myRouteAge;
    /**
     * Route age and protocol are copied in getCopy, but setValuesFrom, compare and isModified
     * ignore them.
     */
    private int             myProtocol;

    /**
     * Empty constructor for the IpRouteImpl.
     */
    public IpRouteImpl()
    {
    }

    /**
     * Constructor for the IpRouteImpl.
     * @param objectId The object id.
     * @param modelGroup The model group.
     */
    public IpRouteImpl(final Object objectId, final ModelGroupImpl modelGroup)
    {
        super(objectId, modelGroup);
    }

    public void setDestIpAddrImpl(final Inet4Address address)
    {
        myDestinationIpAddress = address;
    }

    public void setNetMaskImpl(final Inet4Address address)
    {
        myNetmask = address;
    }

    /**
     * These setters skip checkIsModifiable, and the interface exposes no setters for these fields.
     */
    public void setRouteFlags(final int routeFlags)
    {
        myRouteFlags = routeFlags;
    }

    public void setRouteType(final int routeType)
    {
        myRouteType = routeType;
    }

    public void setIsStaticRoute(final boolean isStaticRoute)
    {
        myIsStaticRoute = isStaticRoute;
    }

    /**
     * Setter for destination ip address.
     * @param address The destination ip address.
     */
    @Override
    public void setDestIpAddr(final Inet4Address address)
    {
        checkIsModifiable();
        setDestIpAddrImpl(address);
    }

    /**
     * Getter for destination ip address.
     * @return The destination ip address.
     */
    @Override
    public Inet4Address getDestIpAddr()
    {
        return myDestinationIpAddress;
    }

    /**
     * Setter for net mask.
     * @param address The net mask.
     */
    @Override
    public void setNetMask(final Inet4Address address)
    {
        checkIsModifiable();
        setNetMaskImpl(address);
    }

    /**
     * Getter for net mask.
     * @return The netMask of the route.
     */
    @Override
    public Inet4Address getNetMask()
    {
        return myNetmask;
    }

    /**
     * Getter for route flags.
     * @return The route flags.
     */
    @Override
    public int getRouteFlags()
    {
        return myRouteFlags;
    }

    /**
     * Getter for route type.
     * @return The route type.
     */
    @Override
    public int getRouteType()
    {
        return myRouteType;
    }

    /**
     * The value is true if the route is static route.
     * @return The value is true if the route is static route.
     */
    @Override
    public boolean isStaticRoute()
    {
        return myIsStaticRoute;
    }

    /**
     * Getter for route age.
     * @return The route age.
     */
    @Override
    public int getRouteAge()
    {
        return myRouteAge;
    }

    /**
     * Getter for route protocol.
     * @return The route protocol.
     */
    @Override
    public int getProtocol()
    {
        return myProtocol;
    }

    /**
     * Sets the values from given ModelObject.
     * @param anotherObject The object to set values from.
     * @throws IllegalArgumentException If the anotherObject is of wrong type.
     */
    @Override
    public void setValuesFrom(final ModelObjectImpl anotherObject)
    {
        if (anotherObject instanceof IpRouteImpl)
        {
            setValuesFrom((IpRouteImpl)anotherObject);
        }
        else
        {
            throw new IllegalArgumentException("IpRoute can't set the values of the " + anotherObject.getClass().getName());
        }
    }

    /**
     * Get a full copy for the object.
     * @return A full copy of the object.
     */
    @Override
    public ModelObject getCopy()
    {
        // Relies on the superclass copy creating an instance of the runtime class, so the cast,
        // and the subclass casts, succeed.
        IpRouteImpl copy = (IpRouteImpl)super.getCopy();
        copy.myDestinationIpAddress = myDestinationIpAddress;
        copy.myIsStaticRoute = myIsStaticRoute;
        copy.myNetmask = myNetmask;
        copy.myProtocol = myProtocol;
        copy.myRouteAge = myRouteAge;
        copy.myRouteFlags = myRouteFlags;
        copy.myRouteType = myRouteType;

        return copy;
    }

    /**
     * @param object The checked object.
     * @return true, if the non internal values have changed.
     * @throws IllegalArgumentException If the object is of wrong type.
     */
    @Override
    public boolean isModified(final ModelObject object)
    {
        if (null == object)
        {
            return false;
        }

        if (object instanceof IpRouteImpl)
        {
            return isModified((IpRouteImpl)object);
        }
        else
        {
            throw new IllegalArgumentException("IpRoute can't be checked for modifications against " + object.getClass().getName());
        }
    }

    /**
     * Compares object with current object.
     * @param object The compared object.
     * @return true if the compared object is the same type and all
     *         non internal attributes are same. False otherwise.
     */
    @Override
    public boolean compare(final ModelObject object)
    {
        if (null == object)
        {
            return false;
        }
        if (object instanceof IpRouteImpl)
        {
            return compare((IpRouteImpl)object);
        }
        else
        {
            throw new IllegalArgumentException("IpRoute can't be compared with " + object.getClass().getName());
        }
    }

    @Override
    public void destroyImpl()
    {
        super.destroyImpl();
        myDestinationIpAddress = null;
        myNetmask = null;
    }

    /**
     * Creates nice formatted string out of all attributes in this object.
     * 
     * @return The string which represents this object.
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Destination Ip Address: ");
        if (null != myDestinationIpAddress)
        {
            buffer.append(myDestinationIpAddress.getHostAddress());
        }
        buffer.append('\n');

        buffer.append("Netmask: ");
        if (null != myNetmask)
        {
            buffer.append(myNetmask.getHostAddress());
        }
        buffer.append('\n');

        buffer.append("Route flags values: ");
        buffer.append(parseRouteFlags(myRouteFlags));
        buffer.append('\n');

        buffer.append("Route type: ");
        buffer.append(myRouteType);
        buffer.append('\n');
        buffer.append("Is Static Route:");
        buffer.append(myIsStaticRoute);
        buffer.append("\n\n");

        buffer.append(super.toString());
        return buffer.toString();
    }

    private String parseRouteFlags(final int flags)
    {
        StringBuilder flagTypes = new StringBuilder();
        flagTypes.append(flags);
        flagTypes.append(": ");
        // Scans bit by bit from FLAG_UP down to 0x1, so names are listed from the highest flag to
        // the lowest.
        int counter = IpRouteImpl.FLAG_UP;

        while (0 != counter)
        {
            // Masking with one bit at a time gives either zero or that single flag, so each case
            // matches at most one flag.
            switch (counter & flags)
            {
            case IpRouteImpl.FLAG_BLACKHOLE:
                flagTypes.append(" BLACKHOLE,");
                break;

            case IpRouteImpl.FLAG_CLONING:
                flagTypes.append(" CLONING,");
                break;

            case IpRouteImpl.FLAG_DYNAMIC:
                flagTypes.append(" DYNAMIC,");
                break;

            case IpRouteImpl.FLAG_GATEWAY:
                flagTypes.append(" GATEWAY,");
                break;

            case IpRouteImpl.FLAG_HOST:
                flagTypes.append(" HOST,");
                break;

            case IpRouteImpl.FLAG_LLINFO:
                flagTypes.append(" LLINFO,");
                break;

            case IpRouteImpl.FLAG_MODIFIED:
                flagTypes.append(" MODIFIED,");
                break;

            case IpRouteImpl.FLAG_PROTO1:
                flagTypes.append(" PROTO1,");
                break;

            case IpRouteImpl.FLAG_PROTO2:
                flagTypes.append(" PROTO2,");
                break;

            case IpRouteImpl.FLAG_REJECT:
                flagTypes.append(" REJECT,");
                break;

            case IpRouteImpl.FLAG_STATIC:
                flagTypes.append(" STATIC,");
                break;

            case IpRouteImpl.FLAG_UP:
                flagTypes.append(" FLAG_UP,");
                break;

            default:
                break;
            }

            // Shifting right moves to the next lower bit; after 0x1 the counter becomes 0 and the
            // loop stops.
            counter = counter >> 1;
        }

        // Drops the last character, which is the trailing comma. With flags 0x801 the result is
        // "2049:  FLAG_UP, BLACKHOLE". With no flags set it instead cuts the space after the
        // colon, giving "0:".
        return flagTypes.substring(0, flagTypes.length() - 1);
    }

    private void setValuesFrom(final IpRouteImpl other)
    {
        super.setValuesFrom(other);
        myDestinationIpAddress = other.getDestIpAddr();
        myNetmask = other.getNetMask();
        myIsStaticRoute = other.isStaticRoute();
        myRouteFlags = other.getRouteFlags();
        myRouteType = other.getRouteType();
    }

    private boolean compare(final IpRouteImpl other)
    {
        // Route age and protocol are left out, so routes that differ only in those fields still
        // compare equal.
        return DataModelHelpers.compareInet4Adresses(myDestinationIpAddress, other.getDestIpAddr())
                && DataModelHelpers.compareInet4Adresses(myNetmask, other.getNetMask())
                && myIsStaticRoute == other.isStaticRoute()
                && myRouteFlags == other.getRouteFlags()
                && myRouteType == other.getRouteType();
    }

    private boolean isModified(final IpRouteImpl other)
    {
        return !DataModelHelpers.compareInet4Adresses(myDestinationIpAddress, other.getDestIpAddr())
                || !DataModelHelpers.compareInet4Adresses(myNetmask, other.getNetMask())
                || myIsStaticRoute != other.isStaticRoute()
                || myRouteFlags != other.getRouteFlags()
                || myRouteType != other.getRouteType();
    }
}

/*
 * Holds the fields that every route kind shares: destination address, netmask, flag bits, route
 * type, static flag, age and protocol. Subclasses set the route type in their constructors and
 * chain their own copy, compare and modification logic onto the versions here through super. Each
 * public method typed on ModelObject checks the argument's type and then calls a private overload,
 * which Java binds statically, so each class level checks only its own fields. Destination and
 * netmask have guarded public setters while the other fields use unguarded ones, and
 * parseRouteFlags turns the flag bits into names for toString.
 */
package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

/**
 * This class represents the IpRoute class from IpRoutingModelGroup.
 */
public abstract class IpRouteImpl extends ModelObjectImpl implements IpRoute
{

    /*
     * **************************************************************************
     * Member Variables
     * **************************************************************************
     */
    
    private IpAddress myDestinationIpAddress;
    
    private SubnetMask myNetmask;
    
    /**
     * A bit set of FLAG_* values; FLAG_UNKNOWN is 0, meaning no bit is set.
     */
    private int myRouteFlags = IpRoute.FLAG_UNKNOWN;

    /**
     * Stays TYPE_UNKNOWN unless a subclass constructor or setRouteType changes it.
     */
    private int myRouteType = IpRoute.TYPE_UNKNOWN;

    private boolean myIsStaticRoute;

    /**
     * Route age and the protocol below are copied by getCopy but take no part in setValuesFrom,
     * compare, isModified or toString.
     */
    private int myRouteAge;
    
    private int myProtocol;

    /*
     * **************************************************************************
     * Constructors / Init / Destroy
     * **************************************************************************
     */

    /**
     * Constructor.
     * It does the minimum needed to be used as children class.
     */
    public IpRouteImpl()
    {
        ;
    }

    /**
     * Constructor.
     * It does the minimum needed to be used as children class.
     * 
     * @param objectId
     * objectId to identify the instance.
     * @param modelGroup
     * modelGroup that this instance belongs to.
     */
    public IpRouteImpl(final Object objectId, final ModelGroupImpl modelGroup)
    {
        super(objectId, modelGroup);
    }

    /*
     * **************************************************************************
     * Member Methods
     * **************************************************************************
     */

    public void setDestIpAddrImpl(final IpAddress destinationIpAddress)
    {
        myDestinationIpAddress = destinationIpAddress;
    }
    
    public void setNetMaskImpl(final SubnetMask netmask)
    {
        myNetmask = netmask;
    }
    
    /**
     * Unlike setDestIpAddr and setNetMask, this setter and the two after it are public yet skip
     * checkIsModifiable.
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
     * Age and protocol have only these unguarded *Impl setters; this class has no checked variant
     * for them.
     */
    public void setRouteAgeImpl(final int routeAge)
    {
        myRouteAge = routeAge;
    }
    
    public void setProtocolImpl(final int protocol)
    {
        myProtocol = protocol;
    }

    // Overridable methods:

    public void setValuesFrom(final ModelObjectImpl modelObject)
    {
        if (modelObject instanceof IpRouteImpl)
        {
            setValuesFrom((IpRouteImpl) modelObject);
        }
        else
        {
            // A null argument fails the instanceof test and reaches this line, where getClass
            // throws NullPointerException instead.
            throw new IllegalArgumentException("IpRoute can't set the values of the "
                + modelObject.getClass().getName());
        }
    }

    public ModelObject getCopy()
    {
        // Requires ModelObjectImpl.getCopy to return an object of this runtime class; otherwise
        // the cast throws ClassCastException. The address and mask references are shared with the
        // copy, not duplicated.
        IpRouteImpl copy = (IpRouteImpl) super.getCopy();
        copy.myDestinationIpAddress = myDestinationIpAddress;
        copy.myIsStaticRoute = myIsStaticRoute;
        copy.myNetmask = myNetmask;
        copy.myProtocol = myProtocol;
        copy.myRouteAge = myRouteAge;
        copy.myRouteFlags = myRouteFlags;
        copy.myRouteType = myRouteType;
        return copy;
    }

    public boolean isModified(final ModelObject modelObject)
    {
        if (null == modelObject)
        {
            // Null is reported as unmodified, while compare reports it as unequal.
            return false;
        }
        else if (modelObject instanceof IpRouteImpl)
        {
            return isModified((IpRouteImpl) modelObject);
        }
        else
        {
            throw new IllegalArgumentException("IpRoute can't be checked for modifications against "
                + modelObject.getClass().getName());
        }
    }

    public boolean compare(final ModelObject modelObject)
    {
        if (null == modelObject)
        {
            return false;
        }
        else if (modelObject instanceof IpRouteImpl)
        {
            return compare((IpRouteImpl) modelObject);
        }
        else
        {
            throw new IllegalArgumentException("IpRoute can't be compared with "
                + modelObject.getClass().getName());
        }
    }

    public void destroyImpl()
    {
        super.destroyImpl();
        // After destroy, both getters return null, and toString prints the destination as empty
        // and the mask as null.
        myDestinationIpAddress = null;
        myNetmask = null;
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        
        result.append("Destination Ip Address: ");
        if (null != myDestinationIpAddress)
        {
            result.append(myDestinationIpAddress);
        }
        result.append('\n');
        
        result.append("Netmask: ");
        result.append(myNetmask);
        result.append('\n');
        
        result.append("Route flags values: ");
        result.append(parseRouteFlags());
        result.append('\n');
        
        result.append("Route type: ");
        result.append(myRouteType);
        result.append('\n');
        
        result.append("Is Static Route:");        
        result.append(myIsStaticRoute);
        // A blank line separates the route fields from the ModelObjectImpl text appended next.
        result.append("\n\n");
        
        result.append(super.toString());
        
        return result.toString();
    }
    
    private String parseRouteFlags()
    {
        StringBuilder result = new StringBuilder();
        
        // The raw number comes first, so bits above FLAG_UP still show in the value even though no
        // name is printed for them.
        result.append(myRouteFlags);
        result.append(": ");
        
        // Walks single bits from FLAG_UP (2048) down to FLAG_BLACKHOLE (1). Shifting 1 right gives
        // 0, so the loop ends after twelve passes.
        int i = IpRoute.FLAG_UP;
        while (0 != i)
        {
            // Because i has exactly one bit set, i & myRouteFlags is either 0, which matches no
            // case, or i itself. Each pass therefore appends at most one name, highest bit first.
            switch (i & myRouteFlags)
            {
                case IpRoute.FLAG_BLACKHOLE:
                {
                    result.append(" BLACKHOLE,");
                    break;
                }
                case IpRoute.FLAG_CLONING:
                {
                    result.append(" CLONING,");
                    break;
                }
                case IpRoute.FLAG_DYNAMIC:
                {
                    result.append(" DYNAMIC,");
                    break;
                }
                case IpRoute.FLAG_GATEWAY:
                {
                    result.append(" GATEWAY,");
                    break;
                }
                case IpRoute.FLAG_HOST:
                {
                    result.append(" HOST,");
                    break;
                }
                case IpRoute.FLAG_LLINFO:
                {
                    result.append(" LLINFO,");
                    break;
                }
                case IpRoute.FLAG_MODIFIED:
                {
                    result.append(" MODIFIED,");
                    break;
                }
                case IpRoute.FLAG_PROTO1:
                {
                    result.append(" PROTO1,");
                    break;
                }
                case IpRoute.FLAG_PROTO2:
                {
                    result.append(" PROTO2,");
                    break;
                }
                case IpRoute.FLAG_REJECT:
                {
                    result.append(" REJECT,");
                    break;
                }
                case IpRoute.FLAG_STATIC:
                {
                    result.append(" STATIC,");
                    break;
                }
                case IpRoute.FLAG_UP:
                {
                    result.append(" FLAG_UP,");
                    break;
                }
            }
            
            i = i >> 1;
        }
        
        // Drops the last character, which is the trailing comma, or the space after the colon when
        // no flag is set. For example, flags 2056 (2048 + 8) give "2056:  FLAG_UP, GATEWAY", and
        // flags 0 give "0:".
        return result.substring(0, result.length() - 1);
    }

    private void setValuesFrom(final IpRouteImpl ipRoute)
    {
        // Copies five fields after the ModelObjectImpl values; route age and protocol keep this
        // object's own values.
        super.setValuesFrom(ipRoute);
        myDestinationIpAddress = ipRoute.getDestIpAddr();
        myNetmask = ipRoute.getNetMask();
        myIsStaticRoute = ipRoute.isStaticRoute();
        myRouteFlags = ipRoute.getRouteFlags();
        myRouteType = ipRoute.getRouteType();
    }

    private boolean compare(final IpRouteImpl ipRoute)
    {
        // Checks the same five fields that setValuesFrom copies, using Helper.compareObjects for
        // the two object-valued ones.
        return Helper.compareObjects(myDestinationIpAddress, ipRoute.getDestIpAddr())
            && Helper.compareObjects(myNetmask, ipRoute.getNetMask()) 
            && myIsStaticRoute ==  ipRoute.isStaticRoute()
            && myRouteFlags == ipRoute.getRouteFlags()
            && myRouteType == ipRoute.getRouteType();
    }

    private boolean isModified(final IpRouteImpl ipRoute)
    {
        // The exact negation of compare over the same fields, so for a non-null IpRouteImpl x,
        // isModified(x) equals !compare(x).
        return !Helper.compareObjects(myDestinationIpAddress, ipRoute.getDestIpAddr())
            || !Helper.compareObjects(myNetmask, ipRoute.getNetMask()) 
            || myIsStaticRoute !=  ipRoute.isStaticRoute()
            || myRouteFlags != ipRoute.getRouteFlags()
            || myRouteType != ipRoute.getRouteType();
    }

    /*
     * **************************************************************************
     * Getters and Setters
     * **************************************************************************
     */

    public void setDestIpAddr(final IpAddress destinationIpAddress)
    {
        // The guard runs before the write, so if checkIsModifiable throws, the old address stays.
        checkIsModifiable();
        setDestIpAddrImpl(destinationIpAddress);
    }
    
    public IpAddress getDestIpAddr()
    {
        return myDestinationIpAddress;
    }
    
    public void setNetMask(final SubnetMask netmask)
    {
        checkIsModifiable();
        setNetMaskImpl(netmask);
    }

    public SubnetMask getNetMask()
    {
        return myNetmask;
    }

    public int getRouteFlags()
    {
        return myRouteFlags;
    }

    public int getRouteType()
    {
        return myRouteType;
    }

    public boolean isStaticRoute()
    {
        return myIsStaticRoute;
    }

    public int getRouteAge()
    {
        return myRouteAge;
    }

    public int getProtocol()
    {
        return myProtocol;
    }

}

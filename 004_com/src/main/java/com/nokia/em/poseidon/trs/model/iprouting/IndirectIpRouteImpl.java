package com.nokia.em.poseidon.trs.model.iprouting;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;
import java.util.List;

/**
 * IndirectIpRouteImpl is a representation of a indirect route in
 * routing table.
 */
public class IndirectIpRouteImpl extends IpRouteImpl implements IndirectIpRoute
{
    private Inet4Address    myGateway;
    /**
     * Starts as unknown, so a route that never had its type set does not read as E1 or E2.
     */
    private int             myOspfType              = IndirectIpRoute.OSPF_TYPE_UNKNOWN;
    private int             myOspfCost;
    private boolean         myOspfAdvertisementEnabled;

    /**
     * Empty constructor for the IndirectIpRouteImpl.
     */
    public IndirectIpRouteImpl()
    {
    }

    /**
     * Constructor for the IndirectIpRouteImpl.
     * @param objectId The object id.
     * @param modelGroup The model group.
     */
    public IndirectIpRouteImpl(final Object objectId, final ModelGroupImpl modelGroup)
    {
        super(objectId, modelGroup);
        setRouteType(IpRouteImpl.TYPE_INDIRECT);
    }

    /**
     * The Impl setters skip checkIsModifiable, so model loading can fill in values on objects that
     * are otherwise read-only.
     */
    public void setGatewayImpl(final Inet4Address address)
    {
        myGateway = address;
    }

    public void setOspfTypeImpl(final int type)
    {
        myOspfType = type;
    }

    public void setOspfCostImpl(final int cost)
    {
        myOspfCost = cost;
    }

    public void setOspfAdvertisementEnabledImpl(final boolean isOspfAdvertisementEnabled)
    {
        myOspfAdvertisementEnabled = isOspfAdvertisementEnabled;
    }

    /**
     * Setter for the gateway address of the indirect ip route.
     * @param address The gateway address of the ip route.
     */
    @Override
    public void setGateway(final Inet4Address address)
    {
        // Public setters check modifiability first, so a rejected change leaves the field as it
        // was.
        checkIsModifiable();
        setGatewayImpl(address);
    }

    /**
     * Getter for the gateway address of the indirect ip route.
     * @return The gateway address of the ip route.
     */
    @Override
    public Inet4Address getGateway()
    {
        return myGateway;
    }

    /**
     * Setter for the ospf type of the indirect ip route.
     * @param type The ospf type of the ip route.
     */
    @Override
    public void setOspfType(final int type)
    {
        checkIsModifiable();
        setOspfTypeImpl(type);
    }

    /**
     * Getter for the ospf type of the indirect ip route.
     * @return The ospf type of the ip route.
     */
    @Override
    public int getOspfType()
    {
        return myOspfType;
    }

    /**
     * Setter for the ospf cost of the indirect ip route.
     * @param cost The ospf cost of the ip route.
     */
    @Override
    public void setOspfCost(final int cost)
    {
        checkIsModifiable();
        setOspfCostImpl(cost);
    }

    /**
     * Getter for the ospf cost of the indirect ip route.
     * @return The ospf cost of the ip route.
     */
    @Override
    public int getOspfCost()
    {
        return myOspfCost;
    }

    /**
     * Setter for OSPF advertisement enabled or disabled.
     * @param isOspfAdvertisementEnabled The OSPF advertisement enabled or disabled.
     */
    @Override
    public void setOspfAdvertisementEnabled(final boolean isOspfAdvertisementEnabled)
    {
        checkIsModifiable();
        setOspfAdvertisementEnabledImpl(isOspfAdvertisementEnabled);
    }

    /**
     * Getter for OSPF advertisement enabled or disabled.
     * @return The OSPF advertisement enabled or disabled.
     */
    @Override
    public boolean isOspfAdvertisementEnabled()
    {
        return myOspfAdvertisementEnabled;
    }

    /**
     * Getter for direct interface of the indirect ip route.
     * @return The direct interface of the indirect ip route. Returns null if there is no such object.
     */
    @Override
    public DirectIpRoute getDirectIpRoute()
    {
        DirectIpRoute myDirectIpRoute = null;

        // Assumes the owning model group is an IpRoutingModelGroupImpl; any other group type
        // throws ClassCastException.
        List<IpRouteImpl> routeList = ((IpRoutingModelGroupImpl) myModelGroup).getIpRoutes();

        // The first direct route wins, so if several direct routes share the same destination,
        // only the earliest one in the list is returned.
        for (IpRouteImpl route : routeList)
        {
            if (route instanceof DirectIpRouteImpl)
            {
                // A direct route is matched when its destination equals this route's gateway, not
                // by interface.
                if (DataModelHelpers.compareInet4Adresses(myGateway, route.getDestIpAddr()))
                {
                    myDirectIpRoute = (DirectIpRouteImpl) route;
                    break;
                }
            }
        }

        return myDirectIpRoute;
    }

    /**
     * Validity check for IndirectIpRoute object.
     * @return true if there is a direct ip route for the same interface 
     *         that this indirect ip route has the network address as a gateway.
     */
    @Override
    public boolean isIndirectIpRouteValid()
    {
        // Validity depends on the current contents of the group, so the result can change as
        // direct routes are added or removed.
        return getDirectIpRoute() != null;
    }

    /**
     * Sets the values from given ModelObject.
     * @param anotherObject The object to set values from.
     * @throws IllegalArgumentException If the anotherObject is of wrong type.
     */
    @Override
    public void setValuesFrom(final ModelObjectImpl anotherObject)
    {
        if (anotherObject instanceof IndirectIpRouteImpl)
        {
            setValuesFrom((IndirectIpRouteImpl)anotherObject);
        }
        else
        {
            // A null argument also ends up here and throws NullPointerException from getClass.
            throw new IllegalArgumentException("IndirectIpRoute can't set the values of the " + anotherObject.getClass().getName());
        }
    }

    /**
     * Get a full copy for the object.
     * @return A full copy of the object.
     */
    @Override
    public ModelObject getCopy()
    {
        IndirectIpRouteImpl copy = (IndirectIpRouteImpl)super.getCopy();
        // Inet4Address values are immutable, so sharing the same reference between the original
        // and the copy is enough.
        copy.myGateway = myGateway;
        copy.myOspfCost = myOspfCost;
        copy.myOspfAdvertisementEnabled = myOspfAdvertisementEnabled;
        copy.myOspfType = myOspfType;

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

        if (object instanceof IndirectIpRouteImpl)
        {
            return isModified((IndirectIpRouteImpl)object);
        }
        else
        {
            throw new IllegalArgumentException("IndirectIpRoute can't be checked for modifications against " + object.getClass().getName());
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

        if (object instanceof IndirectIpRouteImpl)
        {
            return compare((IndirectIpRouteImpl)object);
        }
        else
        {
            throw new IllegalArgumentException("IndirectIpRoute can't be compared with " + object.getClass().getName());
        }
    }

    @Override
    public void destroyImpl()
    {
        super.destroyImpl();
        myGateway = null;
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
        buffer.append("IndirectIpRouteImpl\n");
        buffer.append("------------------------------\n");
        buffer.append(super.toString());
        buffer.append('\n');
        buffer.append("Gateway: ");
        if (null != myGateway)
        {
            buffer.append(myGateway.getHostAddress());
        }
        buffer.append('\n');
        buffer.append("OspfCost: ");
        buffer.append(myOspfCost);
        buffer.append('\n');
        buffer.append("OspfAdvertisementEnabled: ");
        buffer.append(myOspfAdvertisementEnabled);
        buffer.append('\n');
        buffer.append("OspfType: ");
        buffer.append(myOspfType);
        buffer.append('\n');
        return buffer.toString();
    }

    private void setValuesFrom(final IndirectIpRouteImpl other)
    {
        // Base fields are copied first, then the OSPF and gateway fields that only this class has.
        super.setValuesFrom(other);
        myGateway = other.getGateway();
        myOspfCost = other.getOspfCost();
        myOspfAdvertisementEnabled = other.isOspfAdvertisementEnabled();
        myOspfType = other.getOspfType();
    }

    private boolean isModified(final IndirectIpRouteImpl other)
    {
        // A change in any base field or in any indirect-only field marks the route as modified.
        return super.isModified(other)
                || !DataModelHelpers.compareInet4Adresses(myGateway, other.getGateway())
                || myOspfCost != other.getOspfCost()
                || myOspfAdvertisementEnabled != other.isOspfAdvertisementEnabled()
                || myOspfType != other.getOspfType();
    }

    private boolean compare(final IndirectIpRouteImpl other)
    {
        return super.compare(other)
                && DataModelHelpers.compareInet4Adresses(myGateway, other.getGateway())
                && myOspfCost == other.getOspfCost()
                && myOspfAdvertisementEnabled == other.isOspfAdvertisementEnabled()
                && myOspfType == other.getOspfType();
    }
}

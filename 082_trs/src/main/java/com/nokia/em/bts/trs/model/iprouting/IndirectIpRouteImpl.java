/*
 * Models a route reached through a gateway. On top of the destination, mask and flags kept by
 * IpRouteImpl, it holds a gateway address and OSPF announcement settings: type, cost and an
 * enabled flag. Each public setter runs checkIsModifiable and then delegates to its *Impl twin,
 * which writes the field with no check. Copy, copy-values, compare and modification checks first
 * run the IpRouteImpl version through super and then handle this class's four fields. Validity is
 * computed on each call rather than stored: getDirectIpRoute scans the owning group's routes for a
 * direct route whose subnet holds the gateway.
 */
package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.List;

/**
 * Indirect Ip Route represents indirect routing
 */
public class IndirectIpRouteImpl extends IpRouteImpl implements IndirectIpRoute
{

    /*
     * **************************************************************************
     * Member Variables
     * **************************************************************************
     */

    private IpAddress myGateway = null;

    /**
     * Starts at OSPF_TYPE_UNKNOWN (0). The setters store any int without checking it against the
     * OSPF_TYPE_* constants.
     */
    private int myOspfType = OSPF_TYPE_UNKNOWN;

    private int myOspfCost;

    /**
     * Defaults to false. Like the cost, it keeps its value through destroyImpl, which clears only
     * the gateway.
     */
    private boolean myOspfAdvertisementEnabled;

    /*
     * **************************************************************************
     * Constructors / Init / Destroy
     * **************************************************************************
     */

    /**
     * Constructor.
     */
    public IndirectIpRouteImpl()
    {
        // Leaves the route type at IpRouteImpl's TYPE_UNKNOWN and every field at its default. Only
        // the two-argument constructor marks the route TYPE_INDIRECT.
        ;
    }

    /**
     * Constructor.
     * Uses the providen parameters to initialise a new MO.
     * 
     * @param objectId
     * the object id of the new MO.
     * @param modelGroup
     * the object where the new MO is added to
     */
    public IndirectIpRouteImpl(final Object objectId, final ModelGroupImpl modelGroup)
    {
        super(objectId, modelGroup);
        // Marks the route as indirect. getRouteType, compare and isModified all see this value.
        setRouteType(IpRoute.TYPE_INDIRECT);
    }

    /*
     * **************************************************************************
     * Member Methods
     * **************************************************************************
     */

    public void setGatewayImpl(final IpAddress gateway)
    {
        // Writes without the checkIsModifiable guard that setGateway applies. setValuesFrom and
        // getCopy also assign the field directly.
        myGateway = gateway;
    }

    public void setOspfTypeImpl(final int ospfType)
    {
        myOspfType = ospfType;
    }

    public void setOspfCostImpl(final int ospfCost)
    {
        myOspfCost = ospfCost;
    }

    public void setOspfAdvertisementEnabledImpl(final boolean ospfAdvertisementEnabled)
    {
        myOspfAdvertisementEnabled = ospfAdvertisementEnabled;
    }

    public void setValuesFrom(final ModelObjectImpl modelObject)
    {
        if (modelObject instanceof IndirectIpRouteImpl)
        {
            setValuesFrom((IndirectIpRouteImpl) modelObject);
        }
        else
        {
            // A null argument fails the instanceof test and reaches this line, where getClass
            // throws NullPointerException instead of IllegalArgumentException.
            throw new IllegalArgumentException("IndirectIpRoute can't set the values of the "
                + modelObject.getClass().getName());
        }
    }

    public ModelObject getCopy()
    {
        IndirectIpRouteImpl copy = (IndirectIpRouteImpl) super.getCopy();
        // The cast above needs super.getCopy to return an IndirectIpRouteImpl. The copy shares the
        // same IpAddress reference for the gateway rather than a new one.
        copy.myGateway = myGateway;
        copy.myOspfCost = myOspfCost;
        copy.myOspfAdvertisementEnabled = myOspfAdvertisementEnabled;
        copy.myOspfType = myOspfType;
        return copy;
    }

    public boolean isModified(final ModelObject modelObject)
    {
        if (null == modelObject)
        {
            // A null reference counts as unmodified and gives false; compare also gives false for
            // null, but there it means not equal.
            return false;
        }
        else if (modelObject instanceof IndirectIpRouteImpl)
        {
            return isModified((IndirectIpRouteImpl) modelObject);
        }
        else
        {
            throw new IllegalArgumentException("IndirectIpRoute can't be checked for modifications against "
                + modelObject.getClass().getName());
        }
    }

    public boolean compare(final ModelObject modelObject)
    {
        if (null == modelObject)
        {
            return false;
        }
        else if (modelObject instanceof IndirectIpRouteImpl)
        {
            return compare((IndirectIpRouteImpl) modelObject);
        }
        else
        {
            throw new IllegalArgumentException("IndirectIpRoute can't be compared with " + modelObject.getClass().getName());
        }
    }

    public void destroyImpl()
    {
        super.destroyImpl();
        // Only the gateway is cleared; the OSPF fields keep their values, and toString then prints
        // the gateway as null.
        myGateway = null;
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        final String eol = "\n";

        result.append(IndirectIpRouteImpl.class.getSimpleName()).append(eol);
        result.append("------------------------------").append(eol);

        result.append(super.toString()).append(eol);
        result.append("Gateway: ").append(myGateway).append(eol);
        result.append("OspfCost: ").append(myOspfCost).append(eol);
        result.append("OspfAdvertisementEnabled: ").append(myOspfAdvertisementEnabled).append(eol);
        result.append("OspfType: ").append(myOspfType).append(eol);

        return result.toString();
    }

    private void setValuesFrom(final IndirectIpRouteImpl indirectIpRoute)
    {
        super.setValuesFrom(indirectIpRoute);
        myGateway = indirectIpRoute.getGateway();
        myOspfCost = indirectIpRoute.getOspfCost();
        myOspfAdvertisementEnabled = indirectIpRoute.isOspfAdvertisementEnabled();
        myOspfType = indirectIpRoute.getOspfType();
    }

    private boolean isModified(final IndirectIpRouteImpl indirectIpRoute)
    {
        // super.isModified resolves to IpRouteImpl's public dispatcher, which checks the base
        // fields. The result is true as soon as any base field or any of the four own fields
        // differs, and || skips the remaining checks once a difference is found.
        boolean result = super.isModified(indirectIpRoute);
        result = result || !Helper.compareObjects(myGateway, indirectIpRoute.getGateway());
        result = result || myOspfCost != indirectIpRoute.getOspfCost();
        result = result || myOspfAdvertisementEnabled != indirectIpRoute.isOspfAdvertisementEnabled();
        result = result || myOspfType != indirectIpRoute.getOspfType();
        return result;
    }

    private boolean compare(final IndirectIpRouteImpl indirectIpRoute)
    {
        // Mirror of isModified: the result is true only when every base field and all four own
        // fields match, with the gateways compared through Helper.compareObjects.
        boolean result = super.compare(indirectIpRoute);
        result = result && Helper.compareObjects(myGateway, indirectIpRoute.getGateway());
        result = result && myOspfCost == indirectIpRoute.getOspfCost();
        result = result && myOspfAdvertisementEnabled == indirectIpRoute.isOspfAdvertisementEnabled();
        result = result && myOspfType == indirectIpRoute.getOspfType();
        return result;
    }

    /**
     * Returns true if the given IpRoute is mask-applyed subnet of this one.
     * 
     * @param ipRoute
     * @return true if the given IpRoute is mask-applyed subnet of this one.
     */
    private boolean isDirectRouteForThisRoute(final IpRoute ipRoute)
    {
        final IpAddress ownGatewayWithThisNetmask = myGateway.applyNetmask(ipRoute.getNetMask());
        final IpAddress otherDestinationAddressWithItsNetmask = ipRoute.getDestIpAddr().applyNetmask(ipRoute.getNetMask());
        return ownGatewayWithThisNetmask.equals(otherDestinationAddressWithItsNetmask);
    }

    /*
     * **************************************************************************
     * Getters and Setters
     * **************************************************************************
     */

    public void setGateway(final IpAddress gateway)
    {
        // The field is written only after checkIsModifiable returns. The three OSPF setters below
        // keep the same order.
        checkIsModifiable();
        setGatewayImpl(gateway);
    }

    public IpAddress getGateway()
    {
        return myGateway;
    }

    public void setOspfType(final int ospfType)
    {
        checkIsModifiable();
        setOspfTypeImpl(ospfType);
    }

    public int getOspfType()
    {
        return myOspfType;
    }

    public void setOspfCost(final int ospfCost)
    {
        checkIsModifiable();
        setOspfCostImpl(ospfCost);
    }

    public int getOspfCost()
    {
        return myOspfCost;
    }

    public void setOspfAdvertisementEnabled(final boolean ospfAdvertisementEnabled)
    {
        checkIsModifiable();
        setOspfAdvertisementEnabledImpl(ospfAdvertisementEnabled);
    }

    public boolean isOspfAdvertisementEnabled()
    {
        return myOspfAdvertisementEnabled;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute#getDirectIpRoute()
     */
    public DirectIpRoute getDirectIpRoute()
    {
        // The cast requires this route to belong to an IpRoutingModelGroupImpl; any other group
        // type throws ClassCastException.
        final IpRoutingModelGroupImpl ipRoutingGroup = (IpRoutingModelGroupImpl) myModelGroup;

        // Returns the first direct route whose subnet contains the gateway
        final List<IpRoute> ipRoutes = ipRoutingGroup.getIpRoutes();
        // When more than one direct route matches, list order decides which one is returned. The
        // scan runs again on every call, including every call to isIndirectIpRouteValid.
        for (IpRoute ipRoute : ipRoutes)
        {
            final boolean ipRouteIsDirect = ipRoute instanceof DirectIpRouteImpl;
            // The instanceof test runs first, so only direct routes reach the subnet check.
            if (ipRouteIsDirect && isDirectRouteForThisRoute(ipRoute))
            {
                final DirectIpRouteImpl directIpRoute = (DirectIpRouteImpl) ipRoute;
                return directIpRoute;
            }
        }
        // An empty list, or a list with no direct route whose subnet matches, gives null.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute#isIndirectIpRouteValid()
     */
    public boolean isIndirectIpRouteValid()
    {
        return getDirectIpRoute() != null;
    }

}

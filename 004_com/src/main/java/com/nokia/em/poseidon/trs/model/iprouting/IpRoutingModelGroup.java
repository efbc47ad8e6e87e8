package com.nokia.em.poseidon.trs.model.iprouting;

import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.dcn.DcnIfaceImpl;

import java.net.Inet4Address;
import java.util.List;

/**
 * IpRoutingModelGroup is a storage of routes.
 */
public interface IpRoutingModelGroup extends ModelGroup
{
    /**
     * Dotted form of the all-zero IPv4 address, kept here as a string constant.
     */
    public static final String DEFAULT_GATEWAY_IP_ADDRESS   = "0.0.0.0";

    /**
     * Creates new DirectIpRoute.
     * @return The new created object.
     */
    DirectIpRoute createDirectIpRoute();

    /**
     * Creates new IndirectIpRoute.
     * @return The new created object.
     */
    IndirectIpRoute createIndirectIpRoute();

    /*
     * Returns the IpRoute associated with the given Inet4Address.
     * @param networkAddress The ipAddress of searched route.
     * @return The IpRouteImpl associated with the given Inet4Address.
     */
    IpRoute findIpRoute(final Inet4Address networkAddress);

    /**
     * Returns the DirectIpRoute associated with the given DcnIfaceImpl.
     * @param dcnInterface The DcnInterface associated with the DirectIpRoute.
     * @return The DirectIpRoute associated with the given DcnIfaceImpl.
     */
    DirectIpRoute findIpRoute(final DcnIfaceImpl dcnInterface);

    /**
     * Getter for IpRoutes that are connected to static routes.
     * @return The IpRoutes that are connected to static routes.
     */
    List getStaticIpRoutes();

    /**
     * Getter for all direct routes.
     * @return IpRouteImpls that are direct routes.
     */
    List getDirectIpRoutes();

    /**
     * Gets <i>IndirectIpRoutes</i> form the modelgroup which are
     * marked as static routes.
     * @return list of all static <i>IndirectIpRoutes</i> that are stored to the model group
     */
    List getStaticIndirectIpRoutes();

    /**
     * Gets the dynamic ip routes from the model group.
     * @return list of dynamic routes stored to the model group
     */
    List getDynamicIpRoutes();

    /**
     * Gets all existing ipRoutes from the modelgroup.
     * @return List of all IpRoutes in modelgroup.
     */
    List getIpRoutes();

    /**
     * Validity check for DirectIpRoute object.
     * @param route The route specifying the interface to become the default gateway.
     * @return true if this direct ip route has the network address as the default gateway.
     */
    boolean isDefaultGateway(final IpRoute route);
}

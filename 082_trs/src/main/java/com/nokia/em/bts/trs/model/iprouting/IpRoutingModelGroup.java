package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnIfaceImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

import java.util.List;

/**
 * This interface represents the Ip Routing functionality.
 */
public interface IpRoutingModelGroup extends ModelGroup
{

    /*
     * **************************************************************************
     * Member Variables - Constants
     * **************************************************************************
     */
    /**
     * Constant defining the value used for the IP address of a default gateway.
     * This ip route is always "0.0.0.0" by definition.
     * No other address/mask variations are possible when defining a default gateway.
     */
    public static final IpAddress DEFAULT_GATEWAY_ADDRESS = new IpAddress("0.0.0.0");
    

    /**
     * Constant defining the value used for the IP address mask of a default gateway.
     * This ip route's netmask is always "0.0.0.0" by definition.
     * No other address/mask variations are possible when defining a default gateway.
     */
    public static final SubnetMask DEFAULT_GATEWAY_NETMASK = SubnetMask.getByString("0.0.0.0"); 
    
    /*
     * **************************************************************************
     * Member Methods
     * **************************************************************************
     */

    /**
     * Creates a new directIpRoute and add it to the
     * modelGroup.
     * 
     * @return the new directIpRoute created.
     */
    DirectIpRoute createDirectIpRoute();

    /**
     * Creates a new indirectIpRoute and add it to the
     * modelGroup.
     * 
     * @return the new indirectIpRoute created.
     */
    IndirectIpRoute createIndirectIpRoute();

    /**
     * Returns the default gateway object.
     * If there is no default gateway this method returns
     * <code>null</code>.
     * 
     * @return the indirect route object of the default gateway
     */
    IndirectIpRoute getDefaultGateway();

    /**
     * Return true of the argument <code>ipRoute</code>
     * is the default gateway.
     * The ip route is equal to the default gateway if they
     * have the same Ip Address and the same net mask. No
     * other address/mask variations are possible when
     * defining a default gateway.
     * 
     * @param ipRoute
     * @return true if <code>ipRoute</code> is the default gateway
     */
    boolean isDefaultGateway(IpRoute ipRoute);

    /**
     * gets the list of DirectIpRoute Model Objects
     * 
     * @return the list of DirectIpRoute Model Objects.
     */
    List<DirectIpRoute> getDirectIpRoutes();

    /**
     * Gets a list of IpRoutes configured for dynamic routing, except the ones with IpRoute.FLAG_GATEWAY flag set.
     * 
     * @return a list of IpRoutes configured for dynamic routing, except the ones with IpRoute.FLAG_GATEWAY flag set.
     */
    List<IpRoute> getDynamicIpRoutes();

    /**
     * Gets a list of all IpRoutes configured, except the ones with IpRoute#FLAG_GATEWAY flag set.
     * 
     * @return a list of all IpRoutes configured, except the ones with IpRoute#FLAG_GATEWAY flag set.
     */
    List<IpRoute> getIpRoutes();

    /**
     * This method gets a IpRoute using one of the modelObjects and gets its IpAddress and Netmask.
     * 
     * @param ipAddress
     * the Ip Address to look for the IpRoute.
     * @param netmask
     * the Netmask to look for the IpRoute.
     * @return the IpRoute looked for.
     */
    IpRoute findIpRoute(final IpAddress ipAddress, final SubnetMask netmask);

    /**
     * This method gets a IpRoute using one of the modelObjects and gets its DcnInterfaceObject.
     * 
     * @param dcnInterfaceObject
     * the Dcnp Interface to look for the DirectIpRoute.
     * @return the DirectIpRoute looked for.
     */
    DirectIpRoute findIpRoute(final DcnIfaceImpl dcnInterfaceObject);

    /**
     * Gets a list of IndirectIpRoutes configured for static routing, except the ones with RouteFlag.FLAG_GATEWAY flag set.
     * (except the default gateway)
     * 
     * @return a list of IndirectIpRoutes configured for static routing.
     * @see #getStaticIpRoutes for configuring DirectIpRoutes as static.
     */
    List<IndirectIpRoute> getStaticIndirectIpRoutes();

    /**
     * gets a list of IpRoutes configured for static routing, except the RouteFlag.FLAG_GATEWAY flag set.
     * (including the default gateway).
     * 
     * @return a list of IpRoutes configured for static routing.
     */
    List<IpRoute> getStaticIpRoutes();
}

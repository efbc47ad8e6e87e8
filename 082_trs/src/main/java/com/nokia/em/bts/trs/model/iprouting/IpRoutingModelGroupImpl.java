package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnIfaceImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a base class for the IpRouting model group model objects.
 * <p>
 * This class maintains the IP routes and is able to provide the IP route objects based on given parameters.
 */
public class IpRoutingModelGroupImpl extends ModelGroupImpl implements IpRoutingModelGroup
{
   /**
    * All IP route elements of the node created.
    */
   private List<IpRouteImpl> myIpRoutes = new ArrayList<IpRouteImpl>();

   /**
    * A Comparator for IP route elements for performing sorting based on the netmask property.
    */
   private IpRouteComparator myIpRouteComparator = new IpRouteComparator();
   

   public IpRoutingModelGroupImpl(final ModelRootImpl rootImpl, 
         final ModelOperationFactory modelOperationFactory, IpRoutingModelDataMapper dataMapper)
   {
      super(rootImpl, modelOperationFactory, dataMapper);
   }
   
   
   /**
    * Method for adding IP route object to data model.
    * 
    * @param ipRoute the IP route object
    */
   public void addIpRoute(IpRouteImpl ipRoute)
   {
      if (null != ipRoute)
      {
         // Removing first keeps one entry per route: re-adding an already stored route replaces it
         // instead of duplicating it, assuming equals identifies the same route.
         myIpRoutes.remove(ipRoute);
         myIpRoutes.add(ipRoute);
         // The list is re-sorted on every add, so iteration order, and thus which route
         // findIpRoute(DcnIfaceImpl) hits first, follows the netmask order of IpRouteComparator.
         Collections.sort(myIpRoutes, myIpRouteComparator);
      }
   }

   
   /**
    * Method for removing IP route object from the data model.
    * 
    * @param ipRoute the IP route object
    */
   public void removeIpRoute(IpRouteImpl ipRoute)
   {
      if (null != ipRoute)
      {
         myIpRoutes.remove(ipRoute);
      }
   }

   
   /**
    * Returns the IP route objects as a collection.
    * 
    * @return the IP route objects.
    */
   public Collection<IpRouteImpl> getChildren()
   {
      // A copy is returned, so callers may iterate or modify it without touching the stored list.
      return new ArrayList<IpRouteImpl>(myIpRoutes);
   }
   
   
   /**
    * Returns created direct IP route object.
    * <p>
    * The new object is not automatically added to the ip routing data model.
    * 
    * @return the direct route implementation object.
    */
   public DirectIpRoute createDirectIpRoute()
   {
      return ((IpRoutingModelDataMapper)getDataMapper()).createDirectIpRoute();
   }
   
   
   /**
    * Returns created indirect IP route object.
    * <p>
    * The new object is not automatically added to the ip routing data model.
    * 
    * @return the indirect route implementation object.
    */
   public IndirectIpRoute createIndirectIpRoute()
   {
      return ((IpRoutingModelDataMapper)getDataMapper()).createIndirectIpRoute();
   }
   
   
   /**
    * Returns IP route specified by given destination IP address and netmask values.
    * <p>
    * Destination IP address and netmask pairs exists in the model group only once and for each pair there can 
    * be only one IP route.
    * <p>
    * If the destination ip address is 0 (full value vise 0), and netmask is 0 (full value vise 0) then the IP 
    * route is a default gateway.
    * 
    * @param destIpAddr the destination IP address.
    * @param netMask the netmask
    */
   public IpRoute findIpRoute(IpAddress destIpAddr, SubnetMask netMask)
   {
      if (null == destIpAddr || null == netMask)
      {
         return null;
      }
      
      IpAddress destNetAddress = destIpAddr.applyNetmask(netMask);
      for (IpRouteImpl ipRoute: myIpRoutes)
      {
         if (destNetAddress.equals(ipRoute.getDestIpAddr()) && netMask.equals(ipRoute.getNetMask()))
         {
            return ipRoute;
         }
      }
      return null;
   }
   
   
   /**
    * Returns the default gateway which is an IP route where destination ip address is "0 (full value vise 0)" and netmask is 
    * "0 (full value vise 0)".
    * 
    * @return the default gateway route object or null
    */
   public IndirectIpRoute getDefaultGateway()
   {
      // The cast assumes the route stored for the default address and netmask is indirect; a
      // direct route there would throw ClassCastException.
      return (IndirectIpRoute)findIpRoute(DEFAULT_GATEWAY_ADDRESS, DEFAULT_GATEWAY_NETMASK);
   }
   
   
   /**
    * Returns given DcnIpInterface direct route if the IP address of the logical interface is inside the network of the route.
    * <p>
    * If the logical interface is atm dcn interface then destination IP of the dcn interface is used in the calculations
    * 
    * @param dcnIface the logical interface
    * @return the direct route if found or null
    */
   public DirectIpRoute findIpRoute(DcnIfaceImpl dcnIface)
   {
      DirectIpRoute route = null;
      for (IpRouteImpl ipRoute: myIpRoutes)
      {
         // Only direct routes can match a DCN interface; indirect routes are skipped.
         if(!(ipRoute instanceof DirectIpRouteImpl))
         {
            continue;
         }
         // For an ATM DCN interface the peer destination address is tested, and no netmask
         // comparison is made.
         if(dcnIface instanceof AtmDcnIface)
         {
            AtmDcnIface atmDcnIface = (AtmDcnIface)dcnIface;
            if(checkIfIpAddrIsInsideNet(atmDcnIface.getDestinationAddr(), ipRoute.getDestIpAddr(), ipRoute.getNetMask()))
            {
               route =  (DirectIpRoute) ipRoute;
               break;
            }
         }
         else
         {
            // The nested if has no braces, so a route matches only when the public address is
            // inside its network and the interface netmask equals the route netmask.
            if(checkIfIpAddrIsInsideNet(dcnIface.getPublicIpAddr(), ipRoute.getDestIpAddr(), ipRoute.getNetMask()))
            if (Helper.compareObjects(dcnIface.getNetmask(), ((DirectIpRouteImpl) ipRoute).getNetMask()))
            {
               route =  (DirectIpRoute) ipRoute;
               break;
            }
         }
      }
      // The first match in sorted order wins, so with several matching routes the one with the
      // longest netmask is returned.
      return route;
   }
   
   
   /**
    * Method to check if a given IP address is inside a given network defined by base IP address and netmask.
    * @param addr IP addres to be verified.
    * @param netAddr netowrk base address 
    * @param netMask netowrk netmask
    * 
    * @return boolean true or false
    */
   private boolean checkIfIpAddrIsInsideNet(IpAddress addr, IpAddress netAddr, SubnetMask netMask)
   {
      return (0L == ((addr.getAddressLong() ^ netAddr.getAddressLong()) & netMask.getNetmaskLong()));
   }
      
   
   /**
    * Returns all static ip routes in list.
    * 
    * @return the list of ip routes as IpRoute elements.
    */
   public List<IpRoute> getStaticIpRoutes()
   {
      List<IpRoute> returnList = new ArrayList<IpRoute>();
      for (IpRouteImpl ipRoute: myIpRoutes)
      {
         if (ipRoute.isStaticRoute())
         {
            returnList.add(ipRoute);
         }
      }
      return returnList;
   }
   
   
   /**
    * Returns direct routes.
    * 
    * @return direct routes as a list.
    */
   public List<DirectIpRoute> getDirectIpRoutes()
   {
      List<DirectIpRoute> returnList = new ArrayList<DirectIpRoute>();
      for (IpRouteImpl ipRoute: myIpRoutes)
      {
         if (ipRoute instanceof DirectIpRouteImpl)
         {
            returnList.add((DirectIpRoute)ipRoute);
         }
      }
      return returnList;
   }
   
   
   /**
    * Returns static indirect routes composited in a list.
    * 
    * @return the indirect static routes as a list.
    */
   public List<IndirectIpRoute> getStaticIndirectIpRoutes()
   {
      List<IndirectIpRoute> returnList = new ArrayList<IndirectIpRoute>();
      for (IpRouteImpl ipRoute: myIpRoutes)
      {
         if (ipRoute.isStaticRoute())
         {
            if (ipRoute instanceof IndirectIpRouteImpl)
            {
               returnList.add((IndirectIpRoute)ipRoute);
            }
         }
      }
      return returnList;
   }
   
   
   /**
    * Returns all dynamic ip routes in list.
    * 
    * @return the list of ip routes as IpRoute elements.
    */
   public List<IpRoute> getDynamicIpRoutes()
   {
      List<IpRoute> returnList = new ArrayList<IpRoute>();
      for (IpRouteImpl ipRoute: myIpRoutes)
      {
         if (!ipRoute.isStaticRoute())
         {
            returnList.add(ipRoute);
         }
      }
      return returnList;
   }
   
   
   /**
    * Returns all routes in a list.
    * @return all ip routes as a list.
    */
   public List<IpRoute> getIpRoutes()
   {
      return new ArrayList<IpRoute>(myIpRoutes);
   }
   
   
   /**
    * Checks if given ip route is default gateway.
    * 
    * @param route the given ip route
    * @return true or false
    */
   public boolean isDefaultGateway(IpRoute route)
   {
      if (route instanceof IndirectIpRoute)
      {
         // Only indirect routes can be the default gateway; a direct route with zero address and
         // mask returns false.
         return route.getDestIpAddr().equals(DEFAULT_GATEWAY_ADDRESS) && route.getNetMask().equals(DEFAULT_GATEWAY_NETMASK);
      }
      else
      {
         return false;
      }
   }
   
   
   /**
    * Method for clearing data in the model group.
    * <p>
    * This is called by the model group after the model group is currently in a state where it can be cleared. The model group takes
    * care modifying of its state and informing listeners about clears. This method must only remove model elements, and modify
    * the internal data structures of the model group. 
    */
   public void clearImpl()
   {
      // The null check covers calls after destroy, which sets the list to null.
      if (null != myIpRoutes)
      {
         clearIpRoutes();
      }
      super.clearImpl();
   }
   
   
   /**
    * Destroy the model group from memory.
    * <p>
    * This is called by the model root when it is cleared from memory. After this the  model group an model elements are not used
    * anymore, and the e.g. listener associations can be cancelled.
    */
   public void destroy()
   {
      // clear() runs before the list is nulled, because clearImpl needs the list to destroy each
      // route.
      clear();
      myIpRoutes = null;
      super.destroy();
   }
 
   
   /**
    * Override of the default implementation.
    * 
    * @return string presentation of the object.
    */
   public String toString()
   {
      final String NEW_LINE = System.getProperty("line.separator");
      StringBuffer sb = new StringBuffer();
      sb.append("IpRoutingModelGroupImpl");
      sb.append(NEW_LINE);
      sb.append("------------------------------");
      sb.append(NEW_LINE);
      sb.append("Num of Ip Routes: " + myIpRoutes.size());
      sb.append(NEW_LINE);
      sb.append(NEW_LINE);
      sb.append(super.toString());
      sb.append(NEW_LINE);
      return sb.toString();
   }
   
   
   /**
    * Method for clearing ip route information from the model group.
    */
   private void clearIpRoutes()
   {
      IpRouteImpl ipRouteImpl = null;
      // Each route is deep-destroyed before the list is emptied, so no stored route is left
      // undestroyed.
      for (Iterator<IpRouteImpl> ipRouteIterator = myIpRoutes.iterator(); ipRouteIterator.hasNext();)
      {
         ipRouteImpl = ipRouteIterator.next();
         ipRouteImpl.deepDestroyImpl();
      }
      myIpRoutes.clear();
   }

   
   /**
    * Implementation of the Comparator interface for sorting ip routes according to the netmask property.
    */
   protected final class IpRouteComparator implements Comparator<IpRoute>
   {
      public int compare(final IpRoute route1, final IpRoute route2)
      {
         int addr1NetMask = (int)Helper.getIpAddressLong(route1.getNetMask().toString());
         int addr2NetMask = (int)Helper.getIpAddressLong(route2.getNetMask().toString());
         if (addr1NetMask != 0 && addr2NetMask != 0)
         {
            return addr2NetMask - addr1NetMask;
         }
         else 
         {
            // When either mask is zero, the zero mask sorts before the other.
            return addr1NetMask - addr2NetMask;
         }
      }
   }
}

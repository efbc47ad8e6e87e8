/*
 * Holds the IP routes of one model group in an ordered in-memory list and answers lookups over it:
 * by destination address, by DCN interface, and as filtered lists of static, dynamic, direct and
 * static indirect routes. New route objects come from the data mapper passed to the constructor,
 * but they enter the list only through addIpRoute, and removeIpRoute takes them out. Every query
 * walks the list in insertion order and returns either the first match or a new list, so callers
 * never hold the internal list. Clearing deep-destroys each route before emptying the list.
 * Destroy drops the list entirely, and after that clearImpl skips the routes.
 */
package com.nokia.em.poseidon.trs.model.iprouting;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.model.dcn.DcnIfaceImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * ModelGroup implementation for configuring the Ip Routing.
 * Here we create the Ip Routes.
 * These routes can be either a Direct or Indirect Route.
 *
 */
public class IpRoutingModelGroupImpl extends ModelGroupImpl implements
        IpRoutingModelGroup { 

	/**
	 * Ordered list of IpRouteImpl objects. Because addIpRoute removes before it adds, each route
	 * (by equals) appears at most once. Set to null by destroy.
	 */
	private List          myIpRoutes = new ArrayList();
	
    public IpRoutingModelGroupImpl(ModelRootImpl theParent,
            ModelOperationFactory theOperationFactory,
            IpRoutingModelDataMapper dataMapper) {
    	super(theParent, theOperationFactory, dataMapper);
    }
    
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.trs.model.MoObjectImpl#processNotification(java.lang.Object)
	 */
	public void processNotification(Object the_notification) {
        // Notifications are ignored
    }    

    public void addIpRoute(IpRouteImpl route) {
        if (null != route) {
            // Removing first keeps one entry per route and moves a re-added route to the end: with
            // [A, B], adding A gives [B, A].
            myIpRoutes.remove(route);
            myIpRoutes.add(route);
        }
    }
    
    public void removeIpRoute(IpRouteImpl route) {
        if (null != route) {
            myIpRoutes.remove(route);
        }
    }
    
    /**
     * @return a copy of the list of ip routes
     */
    public Collection getChildren() {
        // A fresh shallow copy, so callers may change or iterate it without affecting myIpRoutes.
        return new ArrayList(myIpRoutes);
    }
    
    
    /**
     * The constructor takes an IpRoutingModelDataMapper, which this cast relies on. The new route
     * is not put into myIpRoutes here; addIpRoute does that.
     */
    public DirectIpRoute createDirectIpRoute() {
        return 
            ((IpRoutingModelDataMapper) getDataMapper()).createDirectIpRoute();
    }
    
    public IndirectIpRoute createIndirectIpRoute() {
        return 
            ((IpRoutingModelDataMapper) getDataMapper()).createIndirectIpRoute();
    }
    
    /**
     * Returns the first route in list order whose destination matches according to
     * DataModelHelpers.compareInet4Adresses. Returns null when none matches or the list is empty.
     */
    public IpRoute findIpRoute(Inet4Address destIpAddr) {
        IpRouteImpl ipRouteImpl = null;
        Iterator ipRoutes = myIpRoutes.iterator();
        while (ipRoutes.hasNext()) {
            ipRouteImpl = (IpRouteImpl)ipRoutes.next();
            if (DataModelHelpers.compareInet4Adresses(
                ipRouteImpl.getDestIpAddr(), destIpAddr)) {
                return ipRouteImpl;
            }
        }
        return null;
    }
    
    /**
     * Get the IpRoute pointing to the interface iface.
     * @param iface
     * @return Returns null if it can not find the IpRoute
     */
    public DirectIpRoute findIpRoute(DcnIfaceImpl iface) {
        IpRouteImpl ipRouteImpl = null;
        Iterator ipRoutes = myIpRoutes.iterator();
        while (ipRoutes.hasNext()) {
            ipRouteImpl = (IpRouteImpl)ipRoutes.next();
            // Only direct routes carry an interface, so indirect routes are skipped. The first
            // direct route whose interface equals iface wins.
            if (ipRouteImpl instanceof DirectIpRouteImpl) {
                if (((DirectIpRouteImpl)ipRouteImpl).getDncInterface().equals(iface)) {
                    return (DirectIpRoute)ipRouteImpl;
                }
            }
        }                
        return null;
    }   
    
    /**
     * Each route lands in exactly one of this list or getDynamicIpRoutes, since both test
     * isStaticRoute with opposite outcomes.
     */
    public List getStaticIpRoutes() {
        IpRouteImpl ipRouteImpl = null;
        Iterator ipRoutes = myIpRoutes.iterator();
        List ipRouteImpls = new ArrayList();
        
        while (ipRoutes.hasNext()) {
            ipRouteImpl = (IpRouteImpl)ipRoutes.next();
            if (ipRouteImpl.isStaticRoute()) {
                ipRouteImpls.add(ipRouteImpl);
            }
        }
        return ipRouteImpls;
    }
    
    public List getDirectIpRoutes() {
        IpRouteImpl ipRouteImpl = null;
        Iterator ipRoutes = myIpRoutes.iterator();
        List ipRouteImpls = new ArrayList();
        
        while (ipRoutes.hasNext()) {
            ipRouteImpl = (IpRouteImpl)ipRoutes.next();
            if (ipRouteImpl instanceof DirectIpRouteImpl) {
                ipRouteImpls.add(ipRouteImpl);
            }
        }
        return ipRouteImpls;
    }
    
    public List getStaticIndirectIpRoutes() {
        IpRouteImpl ipRouteImpl = null;
        Iterator ipRoutes = myIpRoutes.iterator();
        List ipRouteImpls = new ArrayList();
        
        while (ipRoutes.hasNext()) {
            ipRouteImpl = (IpRouteImpl)ipRoutes.next();
            // Both tests must hold, so a static direct route and a dynamic indirect route are both
            // left out.
            if (ipRouteImpl.isStaticRoute() && 
                (ipRouteImpl instanceof IndirectIpRouteImpl)) {
                    ipRouteImpls.add(ipRouteImpl);
            }
        }
        return ipRouteImpls;
    }
    
    
    public List getDynamicIpRoutes() {
        IpRouteImpl ipRouteImpl = null;
        Iterator ipRoutes = myIpRoutes.iterator();
        List ipRouteImpls = new ArrayList();
        
        while (ipRoutes.hasNext()) {
            ipRouteImpl = (IpRouteImpl)ipRoutes.next();
            if (!ipRouteImpl.isStaticRoute()) {
                ipRouteImpls.add(ipRouteImpl);
            }
        }
        return ipRouteImpls;
    }
    
    /**
     * @return a copy of the list of IpRoute
     */
    public List getIpRoutes() {
        // The same shallow copy as getChildren, typed as List.
        return new ArrayList(myIpRoutes);
    }
    
    
    /**
     * Determines if the IP Route is the default gateway route.
     * @return true if destination and net mask are both 0.0.0.0 and the route
     * is an IndirectIpRoute, false otherwise
     */
    public boolean isDefaultGateway(IpRoute ipRoute) {
        Inet4Address ipAddr = ipRoute.getDestIpAddr();
        Inet4Address subnetMask = ipRoute.getNetMask();
        
        if(ipAddr.getHostAddress().equals("0.0.0.0") && 
           subnetMask.getHostAddress().equals("0.0.0.0") && 
           ipRoute instanceof IndirectIpRoute) {
            return true;
        }
        return false;
    }
    
    public void clearImpl() {
        // myIpRoutes is null once destroy has run, so this guard stops a later clear from failing.
        if(null != myIpRoutes) {
            clearIpRoutes();
        }
        super.clearImpl();
    }
    
    public void destroy() {
        // Clearing first destroys the routes while the list still exists; the list is dropped only
        // afterwards.
        clear();
        myIpRoutes = null;    
        super.destroy();
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#processOperationResponse(com.nokia.em.poseidon.trs.model.ModelOperationImpl)
	 */
	public void processOperationResponse(ModelOperationImpl operation_impl) {
		try {
			// Responses are mapped back into the model only in offline state; when online, this
			// method ignores them. A mapping failure is logged and not passed on.
			if (getModelRootImpl().isOfflineState()) {
		        getDataMapper().map(operation_impl);
		    }
		} catch (PException e) {
			myLogger.error("Mapping error of the offline operation :" + e.getMessage());
		}
	}    
    
    public String toString() {
        String newline = System.getProperty("line.separator");
        StringBuffer sbuffer = new StringBuffer();
        
        sbuffer.append("IpRoutingModelGroupImpl");
        sbuffer.append(newline); 
        sbuffer.append("------------------------------");
        sbuffer.append(newline);
        sbuffer.append("Num of Ip Routes: ");
        // Reports only the number of routes; the routes themselves are not printed.
        sbuffer.append(myIpRoutes.size());
        sbuffer.append(newline); 
        sbuffer.append(newline);
    
        sbuffer.append(super.toString());
        sbuffer.append(newline);
        
        return sbuffer.toString();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////
    private void clearIpRoutes() {
        Iterator it = null;
        IpRouteImpl route = null;
        
        it = myIpRoutes.iterator();
        while (it.hasNext()) {
            route = (IpRouteImpl)it.next();
            // Every route is destroyed before the list is emptied. Emptying it first would lose
            // the references needed to destroy them.
            route.deepDestroyImpl();
        }
        myIpRoutes.clear();
    }
}

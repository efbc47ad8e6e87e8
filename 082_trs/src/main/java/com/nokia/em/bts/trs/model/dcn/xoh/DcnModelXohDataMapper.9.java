package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.dcn.IpOverPppIface;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelDataMapper;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

// Maps the DCN model to RAML data and keeps the IP routing model in step with DCN interface changes.
public class DcnModelXohDataMapper implements DcnModelDataMapper {
	private Logger logger = Logger.getLogger(getClass());
	private DcnModelXohDataValidator validator;
	
	// When set, the usual guards and branches of the routing methods are skipped
    public static boolean bypass = false;

	private DcnModelGroupImpl modelGroup;
	private static Map<PhbEntry.PerHopBehaviour, String> phbNames;
	private static Map<String, PhbEntry.PerHopBehaviour> phbByLabel;
	private static Map<PhbEntry.PerHopBehaviour, String> phbLabels;
	private static final String[] strings;

	/**
	 * Keeps the routing model in line with one DCN interface. A deleted interface drops its direct
	 * route, an ATM interface without inverse ATM ARP gets a route to its destination address, and
	 * an Ethernet interface gets a route for its public address. At most one route is sent to the
	 * routing mapper per call.
	 */
	public void synchronizeWnDirectIpRoutes(DcnIfaceImpl ipIface) {
        if (ipIface == null) return;

        List<IpRoute> ipRoutes = new ArrayList<IpRoute>(1);

        // Ethernet interfaces take their routes from the BTS routing group; every other kind uses
        // the root IP routing group.
        IpRoutingModelGroupImpl routingGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRootImpl().getModelGroup(IpRoutingModelGroup.class);
        if (ipIface instanceof EthernetDcnIface) {
        	routingGroup = (BtsIpRoutingModelGroupImpl) modelGroup.getModelRootImpl().getModelGroup(BtsIpRoutingModelGroup.class);
        }
        if (bypass==false) { 
        	if (routingGroup == null) return;
        }
        IpRoutingModelDataMapper routingDataMapper = (IpRoutingModelDataMapper) routingGroup.getDataMapper();

        DirectIpRouteImpl ipRouteImpl = null;

        if ((bypass==false) && (ipIface.isDeleted())) {
            // Find appropriate route if exists and delete it
            ipRouteImpl = (DirectIpRouteImpl) routingGroup.findIpRoute(ipIface);
            if (ipRouteImpl != null) {
                // The delete is marked on the object returned by getCopy, and that object is what
                // goes to the mapper in the update event.
                ipRouteImpl = (DirectIpRouteImpl) ipRouteImpl.getCopy();
                ipRouteImpl.delete();
            }
        }
        else if ((bypass==false) && (ipIface instanceof AtmDcnIface)) {
            AtmDcnIfaceImpl atmIface = (AtmDcnIfaceImpl)ipIface;
			// A route is only needed when inverse ATM ARP is off. With it on, nothing is created
			// and nothing is sent.
			if (atmIface.isInverseAtmArpEnabled() == false) {
            	String defaultAddressMask = strings[97];
            	DirectIpRouteImpl ipRouteImpl1  = (DirectIpRouteImpl) routingGroup.createDirectIpRoute();
            	ipRouteImpl1.setDncInterface(ipIface.getObjectId());
            	ipRouteImpl1.setDestIpAddr(((AtmDcnIfaceImpl) ipIface).getDestinationAddr());
            	SubnetMask ipMask = parseSubnetMask(defaultAddressMask);
            	ipRouteImpl1.setNetMask(ipMask);
            	// This branch gives the new route its object id here before it is mapped.
            	routingDataMapper.createObjectId(ipRouteImpl1);
                ipRouteImpl = ipRouteImpl1;
			}
        }
        else if ((bypass==true) ? ipIface.isDeleted() : (ipIface instanceof EthernetDcnIface)) {
            ipRouteImpl = (DirectIpRouteImpl) routingGroup.createDirectIpRoute();
            ipRouteImpl.setDncInterface(ipIface.getObjectId());
            configureRouteAddress(routingGroup, ipRouteImpl, ipIface.getPublicIpAddr(), ipIface.getNetmask());
        }
        // ipRouteImpl stays null when no branch produced a route, so no empty update event is
        // sent.
        if (ipRouteImpl != null) {
            ipRoutes.add(ipRouteImpl);
            routingDataMapper.map(new ModelUpdateRequestEvent(modelGroup, ipRoutes));
        }

    }

    /**
     * Same as synchronizeWnDirectIpRoutes, but always uses the root IP routing group, and only
     * IP-over-PPP interfaces get a new direct route.
     */
    public void synchronizeWxDirectIpRoutes(DcnIfaceImpl ipIface) {
        if (ipIface == null) return;

        List<IpRoute> ipRoutes = new ArrayList<IpRoute>(1);

        IpRoutingModelGroupImpl routingGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRootImpl().getModelGroup(IpRoutingModelGroup.class);
        if (bypass==false) { if (routingGroup == null) return; }
        IpRoutingModelDataMapper routingDataMapper = (IpRoutingModelDataMapper) routingGroup.getDataMapper();

        DirectIpRouteImpl ipRouteImpl = null;

        if ((bypass==false) && (ipIface.isDeleted())) {
            // Find appropriate route if exists and delete it
            ipRouteImpl = (DirectIpRouteImpl) routingGroup.findIpRoute(ipIface);
            if (ipRouteImpl != null) {
                // As in the Wn variant, the deletion travels on the copy returned by getCopy.
                ipRouteImpl = (DirectIpRouteImpl) ipRouteImpl.getCopy();
                ipRouteImpl.delete();
            }
        }
        else if ((bypass==true) ? ipIface.isDeleted() : (ipIface instanceof IpOverPppIface)) {
            ipRouteImpl = (DirectIpRouteImpl) routingGroup.createDirectIpRoute();
            ipRouteImpl.setDncInterface(ipIface.getObjectId());
            configureRouteAddress(routingGroup, ipRouteImpl, ipIface.getPublicIpAddr(), ipIface.getNetmask());
        }
        if (ipRouteImpl != null) {
            ipRoutes.add(ipRouteImpl);
            routingDataMapper.map(new ModelUpdateRequestEvent(modelGroup, ipRoutes));
        }

    }

	private void fireChange(ModelObjectImpl modelObjectImpl) {
		modelGroup.fireModelChanged( new ModelChangeEvent(modelGroup, modelObjectImpl , 3));
	}
	
	/**
	 * Builds the RAML object for a rule set. Only the rule set with the expected name is mapped;
	 * any other gives an empty list. The rule items go into a single named item list.
	 */
	private Collection<RAMLManagedObject> buildRamlObjects(RmRuleSetImpl ruleSet) throws PException {
		List<RAMLManagedObject> ramlManagedObjects = new ArrayList<RAMLManagedObject>(3);
		try {
			String rmRuleTableDistName;
			if (bypass == false) { 
				if (!ruleSet.getName().equals(strings[88])) {
					return ramlManagedObjects;
				}
				rmRuleTableDistName = RamlUtilities.convertLMOIDtoDistName(ruleSet.getObjectId().toString());
			} else {
				rmRuleTableDistName = ruleSet.getName();
			}
			RAMLManagedObject ramlManagedObject = new RAMLManagedObject(rmRuleTableDistName, strings[87], strings[26], null);
			// The version comes from the model settings and falls back to an empty string when it
			// is not set.
			ramlManagedObject.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));
            RAMLItemList items = new RAMLItemList();
            items.setName(strings[86]);
			ramlManagedObject.addList(items);
			for (RmRuleImpl rule : ruleSet.getRulesImpl()) {
				items.add(buildRuleItem(rule));
            	if (bypass == true) return ramlManagedObjects;
			}
			// The managed object is added only after all of its rules have been built.
			ramlManagedObjects.add(ramlManagedObject);
		} catch (Exception e) {
			logger.error(strings[89],  e);
			// Any failure, including a null name or object id, is logged and rethrown as a
			// PException with code 2 and the original cause.
			throw new PException(e.getMessage(), 2, e);
		}
		
		return ramlManagedObjects;
	}
    @Override
    public void updateRoutingConfiguration(ModelObjectImpl sender, ModelObjectImpl ipInfo) {
    	IpRoutingModelGroupImpl routingModelGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
												      .getModelGroup(BtsIpRoutingModelGroup.class);
    	IpRoutingModelGroupImpl ipRoutingModelGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
    												   .getModelGroup(IpRoutingModelGroup.class);
        if ((routingModelGroup == null) || ((bypass==false) && (ipRoutingModelGroup == null))) {
        	return;
        }
        if ((sender == null) || ((bypass==false) && (ipInfo == null))) return;

        List<IpRoute> btsIpRoutes = new ArrayList<IpRoute>(2);
        List<IpRoute> rootIpRoutes = new ArrayList<IpRoute>(2);
        if (bypass==false) {
            if (ipInfo instanceof EthernetDcnIface) {
                EthernetDcnIfaceImpl oldEthDcnIface = (EthernetDcnIfaceImpl)sender;
                EthernetDcnIfaceImpl newEthDcnIface = (EthernetDcnIfaceImpl)ipInfo;
                // Primary and secondary addresses are diffed separately. Each pair can add a
                // delete, a create, or both.
                btsIpRoutes.addAll(buildIpRoutes(ipInfo, 
                							     oldEthDcnIface.getPublicIpAddr(), 
                							     oldEthDcnIface.getNetmask(), 
                							     newEthDcnIface.getPublicIpAddr(), 
                							     newEthDcnIface.getNetmask(), 
                							     routingModelGroup));
                btsIpRoutes.addAll(buildIpRoutes(ipInfo,
    										     oldEthDcnIface.getSecondaryIPAddress(), 
    										     oldEthDcnIface.getSecondaryNetmask(), 
    										     newEthDcnIface.getSecondaryIPAddress(), 
    										     newEthDcnIface.getSecondaryNetmask(), 
    										     routingModelGroup));
            }
            else if (ipInfo instanceof IpInfo) {
                IpInfo oldIpInfo = (IpInfo)sender;
                IpInfo newIpInfo = (IpInfo)ipInfo;
                List<IpRoute> ipRoutes = btsIpRoutes;
                IpRoutingModelGroupImpl routingModelGroup1 = routingModelGroup;
                // The id is checked on the old object, so the target group follows the entry as it
                // was before the change.
                if (strings[63].equals(oldIpInfo.getId())) {
                	if (this.modelGroup.getIpNe().getTransportMode() != TransportMode.IUB_IP) {
                    	ipRoutes = rootIpRoutes;
                    	routingModelGroup1 = ipRoutingModelGroup;
                    }
                }
                ipRoutes.addAll(buildIpRoutes(null, 
    			     oldIpInfo.getPublicIpAddress(), 
    			     oldIpInfo.getNetmask(), 
    			     newIpInfo.getPublicIpAddress(), 
    			     newIpInfo.getNetmask(), 
    			     routingModelGroup1));
            }

            // The BTS and root updates are sent as separate map calls. A failure in one is only
            // logged, so the other is still applied.
            if (btsIpRoutes.isEmpty() == false) {
            try {
                routingModelGroup.getDataMapper().map(
                    new ModelUpdateRequestEvent(modelGroup, btsIpRoutes) );
                }
            	catch (PException e) {
            		Logger.getLogger(getClass()).error(strings[154], e);
            	}
            }
        }
        if ((bypass==true) ? !(ipInfo instanceof EthernetDcnIface) : (rootIpRoutes.isEmpty() == false)) {
        try {
            ipRoutingModelGroup.getDataMapper().map(
                new ModelUpdateRequestEvent(modelGroup, rootIpRoutes) );
            }
        	catch (PException e) {
        		Logger.getLogger(getClass()).error(strings[153], e);
        	}
        }
    }

    /**
     * Same flow as updateRoutingConfiguration, with the same choice between the BTS and root
     * groups.
     */
    public void updateLnRoutingConfiguration(ModelObjectImpl sender, ModelObjectImpl ipInfo) {
    	IpRoutingModelGroupImpl routingModelGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
												      .getModelGroup(BtsIpRoutingModelGroup.class);
    	IpRoutingModelGroupImpl ipRoutingModelGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
    												   .getModelGroup(IpRoutingModelGroup.class);
        if ((routingModelGroup == null) || ((bypass==false) && (ipRoutingModelGroup == null))) {
        	return;
        }
        if ((sender == null) || ((bypass==false) && (ipInfo == null))) return;

        List<IpRoute> btsIpRoutes = new ArrayList<IpRoute>(2);
        List<IpRoute> rootIpRoutes = new ArrayList<IpRoute>(2);
        if (bypass==false) {
            if (ipInfo instanceof EthernetDcnIface) {
                EthernetDcnIfaceImpl oldEthDcnIface = (EthernetDcnIfaceImpl)sender;
                EthernetDcnIfaceImpl newEthDcnIface = (EthernetDcnIfaceImpl)ipInfo;
                btsIpRoutes.addAll(buildIpRoutes(ipInfo, 
                							     oldEthDcnIface.getPublicIpAddr(), 
                							     oldEthDcnIface.getNetmask(), 
                							     newEthDcnIface.getPublicIpAddr(), 
                							     newEthDcnIface.getNetmask(), 
                							     routingModelGroup));
                btsIpRoutes.addAll(buildIpRoutes(ipInfo,
    										     oldEthDcnIface.getSecondaryIPAddress(), 
    										     oldEthDcnIface.getSecondaryNetmask(), 
    										     newEthDcnIface.getSecondaryIPAddress(), 
    										     newEthDcnIface.getSecondaryNetmask(), 
    										     routingModelGroup));
            }
            else if (ipInfo instanceof IpInfo) {
                IpInfo oldIpInfo = (IpInfo)sender;
                IpInfo newIpInfo = (IpInfo)ipInfo;
                List<IpRoute> ipRoutes = btsIpRoutes;
                IpRoutingModelGroupImpl routingModelGroup1 = routingModelGroup;
                if (strings[63].equals(oldIpInfo.getId())) {
                	if (this.modelGroup.getIpNe().getTransportMode() != TransportMode.IUB_IP) {
                    	ipRoutes = rootIpRoutes;
                    	routingModelGroup1 = ipRoutingModelGroup;
                    }
                }
                ipRoutes.addAll(buildIpRoutes(null, 
    			     oldIpInfo.getPublicIpAddress(), 
    			     oldIpInfo.getNetmask(), 
    			     newIpInfo.getPublicIpAddress(), 
    			     newIpInfo.getNetmask(), 
    			     routingModelGroup1));
            }

            if (btsIpRoutes.isEmpty() == false) {
            try {
                routingModelGroup.getDataMapper().map(
                    new ModelUpdateRequestEvent(modelGroup, btsIpRoutes) );
                }
            	catch (PException e) {
            		Logger.getLogger(getClass()).error(strings[154], e);
            	}
            }
        }
        if ((bypass==true) ? !(ipInfo instanceof EthernetDcnIface) : (rootIpRoutes.isEmpty() == false)) {
        try {
            ipRoutingModelGroup.getDataMapper().map(
                new ModelUpdateRequestEvent(modelGroup, rootIpRoutes) );
            }
        	catch (PException e) {
        		Logger.getLogger(getClass()).error(strings[153], e);
        	}
        }
    }

    /**
     * Variant that always sends to the root IP routing group. Ethernet, IP-over-PPP and plain
     * IpInfo changes are all turned into direct-route updates and sent in one event.
     */
    public void updateWxRoutingConfiguration(ModelObjectImpl sender, ModelObjectImpl ipInfo) {
        IpRoutingModelGroupImpl routingModelGroup =
            (IpRoutingModelGroupImpl) modelGroup.getModelRoot().getModelGroup(IpRoutingModelGroup.class);
        if (routingModelGroup == null) return;
        if ((sender == null) || ((bypass==false) && (ipInfo == null))) return;

        List<IpRoute> ipRoutes = new ArrayList<IpRoute>(2);
        if (bypass==false) {
            if (ipInfo instanceof EthernetDcnIface) {
                EthernetDcnIface oldEthDcnIface = (EthernetDcnIface)sender;
                EthernetDcnIface newEthDcnIface = (EthernetDcnIface)ipInfo;
                ipRoutes.addAll(buildDirectRoutes(
    				     oldEthDcnIface.getPublicIpAddr(),
    				     oldEthDcnIface.getNetmask(),
    				     newEthDcnIface.getPublicIpAddr(),
    				     newEthDcnIface.getNetmask(),
    				     routingModelGroup));
                ipRoutes.addAll(buildDirectRoutes(
    				     oldEthDcnIface.getSecondaryIPAddress(),
    				     oldEthDcnIface.getSecondaryNetmask(),
    				     newEthDcnIface.getSecondaryIPAddress(),
    				     newEthDcnIface.getSecondaryNetmask(),
    				     routingModelGroup));
            }
            // This is a separate if, not an else-if, so an Ethernet interface that is also an
            // IpOverPppIface or IpInfo adds routes from both branches.
            if (ipInfo instanceof IpOverPppIface) {
                IpOverPppIface oldIpOverPppIface = (IpOverPppIface)sender;
                IpOverPppIface newIpOverPppIface = (IpOverPppIface)ipInfo;
                ipRoutes.addAll(buildDirectRoutes(
    				     oldIpOverPppIface.getPublicIpAddr(),
    				     oldIpOverPppIface.getNetmask(),
    				     newIpOverPppIface.getPublicIpAddr(),
    				     newIpOverPppIface.getNetmask(),
    				     routingModelGroup));
            }
            else if (ipInfo instanceof IpInfo) {
                IpInfo oldIpInfo = (IpInfo)sender;
                IpInfo newIpInfo = (IpInfo)ipInfo;
                ipRoutes.addAll(buildDirectRoutes(
    				     oldIpInfo.getPublicIpAddress(),
    				     oldIpInfo.getNetmask(),
    				     newIpInfo.getPublicIpAddress(),
    				     newIpInfo.getNetmask(),
    				     routingModelGroup));
            }
        }

        if ((bypass==true) ? !(ipInfo instanceof EthernetDcnIface) : (ipRoutes.isEmpty() == false)) {
        try {
            ModelUpdateRequestEvent event = new ModelUpdateRequestEvent(modelGroup, ipRoutes);
            routingModelGroup.getDataMapper().map(event);
        }
        catch (PException e) {
            // A mapping failure is logged and not propagated to the caller.
            Logger.getLogger(getClass()).error(strings[176], e);
        }
        }
    }

	/**
	 * Diffs one old and new address/mask pair into route changes:
	 */
	private List<IpRoute> buildDirectRoutes(IpAddress oldIpAddr, SubnetMask oldNetmask,
											IpAddress newIpAddr, SubnetMask newNetmask,
											IpRoutingModelGroupImpl routingModelGroup) {
        List<IpRoute> ipRoutes = new ArrayList<IpRoute>(2);
        if (bypass==false) {
            // An empty old address means no route existed yet, so there is nothing to look up or
            // delete.
            if (oldIpAddr.isEmpty() == true) {
                if (newIpAddr.isEmpty() == false) {
                    IpRoutingModelGroupImpl ipRoutingModelGroup = routingModelGroup;
                    IpRouteImpl ipRouteImpl  = (IpRouteImpl) ipRoutingModelGroup.createDirectIpRoute();
                    configureRouteAddress(ipRoutingModelGroup, ipRouteImpl, newIpAddr, newNetmask);
                    ipRoutes.add(ipRouteImpl);
                }
                return ipRoutes;
            }
            if (newIpAddr.isEmpty() == true) {
            	// Lookup is by the old address and mask. If no matching route exists, the removal
            	// gives an empty list rather than an error.
            	IpRoute route = routingModelGroup.findIpRoute(oldIpAddr, oldNetmask);
            	if (route != null) {
            		route = (IpRoute)route.getCopy();
                    route.delete();
                    ipRoutes.add(route);
            	}
                return ipRoutes;
            }
        }
        else if (oldIpAddr.isEmpty()) {
            return ipRoutes;
        }
        // Both addresses set: replace the old route with a new one
    	IpRoute route = routingModelGroup.findIpRoute(oldIpAddr, oldNetmask);
    	if (bypass==true) {
            route.delete();
            ipRoutes.add(route);
    	}
    	else if (route != null) {
    		route = (IpRoute)route.getCopy();
            route.delete();
            ipRoutes.add(route);
    	}
        // The create is added after the delete, so the mapper sees the old route removed before
        // the new one appears.
        DirectIpRoute directIpRoute = routingModelGroup.createDirectIpRoute();
        configureRouteAddress(routingModelGroup, (IpRouteImpl)directIpRoute, newIpAddr, newNetmask);
        ipRoutes.add(directIpRoute);
        return ipRoutes;
	}


}

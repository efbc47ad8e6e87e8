package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler {
    private ArielModelRootImpl myRoot;
    /** Model group for DCN */
    private DcnModelGroupImpl myDcnModelGroup;
    /** Model group for LMP IP routing */
    private IpRoutingModelGroupImpl myIpRoutingModelGroup;
    /** Model group for BTS IP routing */
    private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;
    /** Model group for DHCP data */
    private DhcpModelGroupImpl myDhcpModelGroup;
    private CesModelGroupImpl myCesModelGroup;
    /**
     * Contains if an incorrect parameter was found.
     */
    private boolean myContentIncorrectFlag = false;
    private Logger myLogger;
    /**
     * This is set when an old-format IEIF is converted into an IVIF during reading.
     */
    private boolean myOldVersionAndNeedsConversionFlag = false;
    private ValidationContext myContext;

    private void readDhcpClientIdentifiers(RAMLManagedObject mo) {
        RAMLList list = mo.getList("client_identifier");
        if (list instanceof RAMLItemList) {
            RAMLItemList items = (RAMLItemList) list;
            Set<String> dhcpClientIdStrings = new HashSet<String>(10);
            boolean error = false;
            Iterator<?> itr = items.getItems().iterator();
            while (itr.hasNext()) {
                RAMLItem item = (RAMLItem) itr.next();
                // The config object is created before parsing. If parsing fails, it is never given
                // an id or added to the group or root.
                DhcpClientIdConfigImpl clientIdConfig = (DhcpClientIdConfigImpl)myDhcpModelGroup.createClientIdConfig();
                clientIdConfig.clearCopyFlag();
                try
                {
                    String ipAddr = item.getParameter("dhcpFixedIpAddress").getValue();
                    validateIpAddress(ipAddr, "dhcpFixedIpAddress", mo.getDistName());
                    clientIdConfig.setIpAddressImpl(new IpAddress(ipAddr));
                    String identifier = item.getParameter("dhcpClientIdentifier").getValue();

                    // A repeated identifier is reported to the validation context only once per
                    // managed object, but every duplicate item is still thrown out through the
                    // catch below.
                    if (dhcpClientIdStrings.contains(identifier)) {
                        // the validation message is reported only once
                        if (!error) {
                            myContext.addRaw("dhcpClientIdentifier",
                                    "The DHCP configuration IDs have to be unique.", 
                                    mo.getDistName(),
                                    ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    		error = true;
                        }
                        throw new Exception("DHCP configuration IDs have to be unique");
                    }
                    dhcpClientIdStrings.add(identifier);
                    clientIdConfig.setIdentifierImpl(identifier);
                    myDhcpModelGroup.getDataMapper().createObjectId(clientIdConfig);
                    myDhcpModelGroup.addDhcpConfig(clientIdConfig);
                    myRoot.addObject(clientIdConfig);
                }
                catch (Exception e)
                {
                    // Any failure marks the whole file content incorrect. Parsing then continues
                    // with the next item rather than stopping.
                    myContentIncorrectFlag = true;
                    myLogger.error("Parsing failed for DHCP client ID.", e);
                }
            }
        }
    }

    private void readIPRT(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("IPRT")) {
            if (isOperationAttributeCorrect(mo)) {
                String moDn = convertRelativeDNtoLMOID(mo.getDistName());
                IpRoutingModelGroupImpl modelGroup = myIpRoutingModelGroup;
                int maxRoutes = 32;
                // This one distinguished name routes the entries into the BTS routing group; every
                // other IPRT goes to the LMP group. Both use the same 32-route limit.
                if (moDn.equals("DN:IPNO-1/IPRT-2")) {
                    modelGroup = myBtsIpRoutingModelGroup;
                }
                RAMLList ramlList = mo.getList("staticRoutes");
                if (ramlList != null && ramlList instanceof RAMLItemList) {
                    readIpRoutes(modelGroup, (RAMLItemList) ramlList, maxRoutes, mo);
                }
            }
        }
    }

    private void readIpRoutes(IpRoutingModelGroupImpl modelGroup, RAMLItemList items,
            int maxRoutes, RAMLManagedObject mo) {
        // move default gateway definition to the end of the list, so that it's not reported
        // as invalid in case the original RAML contains more than the max number of routes
        // and the default gateway is not the first one
        IndirectIpRouteImpl defaultRoute = null;
        List<IndirectIpRouteImpl> routes = new ArrayList<IndirectIpRouteImpl>(40);
        for (int i = 0; i < items.getItems().size(); i++) {
            final RAMLItem item = (RAMLItem) items.getItems().get(i);
            IndirectIpRouteImpl route = (IndirectIpRouteImpl)modelGroup.createIndirectIpRoute();
            route.clearCopyFlag();
            try
            {
                readIprtRoute(item, route, mo);
                // At most one default gateway is accepted. A second one is logged as a parsing
                // error and dropped, and the first one is kept.
                if (modelGroup.isDefaultGateway(route)) {
                    if (defaultRoute != null) {
                        throw new Exception("only one default gateway permitted");
                    }
                    defaultRoute = route;
                } else {
                    routes.add(route);
                }
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Address parsing failed for IP route", e);
            }
        }

        // Only non-default routes are counted against maxRoutes. Exceeding the limit is only
        // flagged and logged, and every parsed route is still added below.
        if (routes.size() >= maxRoutes) {
            myContentIncorrectFlag = true;
            myLogger.error("File contains more than the maximum allowed routes. Max " + maxRoutes + " routes are supported.");            
        }
        
        if (defaultRoute != null) {
            routes.add(defaultRoute);
        }

        Iterator<IndirectIpRouteImpl> routesItr = routes.iterator();
        while (routesItr.hasNext()) {
            IndirectIpRouteImpl route = (IndirectIpRouteImpl) routesItr.next();
            // The object id comes from the route's own data, so a route that repeats an earlier
            // one gets an existing id. It is reported and skipped, and the first occurrence stays
            // in the model.
            modelGroup.getDataMapper().createObjectId(route);
            if(myRoot.getObject(route.getObjectId()) != null) {
                myContext.addRaw("The Destination address and Netmask are already in use.",
                        mo.getDistName(),
                        ValidationContext.ErrorType.INCORRECT_PARAMETER);
                continue;
            }
            modelGroup.addIpRoute(route);
            myRoot.addObject(route);
        }
    }

    private void readIprtRoute(RAMLItem item, IndirectIpRouteImpl route, RAMLManagedObject mo) throws Exception,
            UnknownHostException {
        String addr = item.getParameter("destIpAddr").getValue();
        validateIpAddress(addr, "destIpAddr", mo.getDistName());
        route.setDestIpAddrImpl(new IpAddress(addr));
        String mask = item.getParameter("netmask").getValue();
        if(!mask.equals("0.0.0.0") || !addr.equals("0.0.0.0")){
        	validateNetmaskAddress(mask, "netmask", mo.getDistName());
        }
        route.setNetMaskImpl(SubnetMask.getByString(mask));
        addr = item.getParameter("gateway").getValue();
        validateIpAddress(addr, "gateway", mo.getDistName());
        route.setGatewayImpl(new IpAddress(addr));
    }

    private void readIPRM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("IPRM")) {
            if (isOperationAttributeCorrect(mo)) {
                RAMLList list = mo.getList("RmExceptions");
                if (list != null && list instanceof RAMLItemList) {
                    Iterator<?> iter = ((RAMLItemList) list).getItems().iterator();
                    while (iter.hasNext()) {
                        readIPRMRmException((RAMLItem) iter.next(), mo);
                    }
                }
            }
        }
    }

    private void readIPRMRmException(RAMLItem item, RAMLManagedObject mo) {
        // Items with no sourceOne parameter are treated as LMP exceptions. Items naming another
        // source are ignored.
        if (item.getParameter("sourceOne") != null) {
            if (!item.getParameter("sourceOne").getValue().equals("LMP")) {
                return;
            }
        }

        RmRuleSetImpl ruleSet = getRuleSet("LMP");  // rule sets of the LMP
        if (ruleSet != null) {
            // The check runs before any parsing, so once the rule set holds 32 rules, every
            // further item is rejected and logged.
            if (ruleSet.getRulesImpl().size() == 32) {
                myContentIncorrectFlag = true;
                myLogger.error("Ruleset can contain max 32 rules. Ruleset " + ruleSet.getName() + " already contains 32 rules");
                return;
            }

            RmRuleImpl rule = new RmRuleImpl();
            rule.setModelGroup(myDcnModelGroup);
            // The object id is assigned before the item is parsed. A rule that fails parsing is
            // neither added to the root nor added to the rule set.
            myDcnModelGroup.getDataMapper().createObjectId(rule);

            try {
                String userLabel = item.getParameter("userLabel").getValue();
                validateIprmRmExceptionUserLabel(userLabel);
                rule.setUserLabel(userLabel);

                // first port is left with its default value
                rule.setFirstPort(new RmIpPort());

                // Destination
                String sourceTwo = item.getParameter("sourceTwoDiscr").getValue();
                if (sourceTwo.equals("WILDCARD")) {
                    rule.setSecondIpAddress(new RmIpAddress());
                } else if (sourceTwo.equals("SINGLE")) {
                    String ipAddr = item.getParameter("sourceTwoIpAddr").getValue();
                    validateIpAddress(ipAddr, "sourceTwoIpAddr", mo.getDistName());
                    rule.setSecondIpAddress(new RmIpAddress(new IpAddress(ipAddr)));
                } else if (sourceTwo.equals("RANGE")) {
                    String ipAddr = item.getParameter("sourceTwoIpAddr").getValue();
                    validateIpAddress(ipAddr, "sourceTwoIpAddr", mo.getDistName());
                    String mask = item.getParameter("sourceTwoNetMask").getValue();
                    validateNetmaskAddress(mask, "sourceTwoIpAddr", mo.getDistName());
                    rule.setSecondIpAddress(new RmIpAddress(new IpAddress(ipAddr), SubnetMask.getByString(mask)));
                } else {
                    // Any sourceTwoDiscr other than WILDCARD, SINGLE or RANGE fails the whole
                    // item.
                    throw new Exception();
                }
                // second port is left with its default value
                rule.setSecondPort(new RmIpPort());
                rule.clearCopyFlag();
                myRoot.addObject(rule);
                ruleSet.addRule(rule);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Parameter parsing failed for IPRM filter exception item.", e);
            }
        }
    }

    private void validateIprmRmExceptionUserLabel(String userLabel) {
        if (userLabel.length() > 40) {
            throw new IllegalArgumentException("IPRM Rule User Label length is too long " +
            userLabel.length() + " > " + 40 );
        }
        // Only word characters, whitespace and '|' are allowed. An empty label passes both checks.
        if (!userLabel.matches("^([\\w|\\s])*$"))
        {
            throw new IllegalArgumentException("IPRM Rule User Label contains invalid character(s): \"" + userLabel + "\"");
        }
    }

    private void validateIpAddress(String ipAddress, String parameterName, String mo) throws Exception {
        
        try {
            if (ipAddress != null) {
                // The address must have exactly four dot-separated parts, each 0 to 255. Empty
                // parts and non-numeric parts fail through the parse, and so does a null value.
                // Every failure is reported with the given parameter and managed object name, then
                // rethrown.
                String bytes[] = ipAddress.split("\\.");

                if (bytes.length == 4) {
                    for (String eachByte : bytes) {
                        if(eachByte.trim().length() == 0){
                            throw new Exception("IP address format is not valid !");
                        }
                        int value = Integer.parseInt(eachByte);
                        if (value < 0 || value > 255) {
                            throw new Exception("IP address format is not valid !");
                        }
                    }
                    return;
                }
            }
            
            throw new Exception("IP address format is not valid !");
        }
        catch (Exception e)
        {
            myContext.addRaw(parameterName,
                    "IP address must be in the dotted-decimal format (A.B.C.D).",
                    mo,
                    ValidationContext.ErrorType.INCORRECT_PARAMETER);
            throw e;
        }
    }

    private void validateNetmaskAddress(String netmaskAddress, String parameterName, String mo) throws Exception {
    	// An empty, null or all-zero mask throws here before anything is added to the validation
    	// context, so callers see only the exception.
    	if (netmaskAddress == null || netmaskAddress.length() == 0 || netmaskAddress.equals("0.0.0.0")){
    		throw new Exception();//Illegal netmask value
    	}
        StringTokenizer st = new StringTokenizer(netmaskAddress, ".");
        int i, start, result = 0;

        for(start = 24;st.hasMoreTokens();start -= 8)
            result |= Integer.parseInt(st.nextToken()) << start;
        boolean correct = true;
        // This skips the trailing zero bits up to the lowest set bit. For 0xFFFFFF00 the loop
        // stops at i = 8.
        for(i = 0;i < 32;i++)
            if((result & 1 << i) != 0)
                break;
        for(;i < 32;i++)
            if((result & 1 << i) == 0)
            {
                correct = false;
                break;
            }
        if(!correct) {
            myContext.addRaw(parameterName, "IP address must be in the dotted-decimal format (A.B.C.D). " +
                    "Netmask binary format must be a bit sequence of 1s followed by 0s.",
                    mo,
                    ValidationContext.ErrorType.INCORRECT_PARAMETER);
        	throw new Exception();
        }
    }

    /**
     * This maps the short source names TRS, BTS and LMP to their rule set names. Any other source
     * is looked up by its own name. It returns null when no rule set with that name exists.
     */
    private RmRuleSetImpl getRuleSet(String source) {
        String ruleSetName = source;
        if (source.equals("TRS")) {
            ruleSetName = "TrsRuleSet";
        }
        if (source.equals("BTS")) {
            ruleSetName = "BtsRuleSet";
        }
        if (source.equals("LMP")) {
            ruleSetName = "LmpRuleSet";
        }

        Iterator<?> iter = myDcnModelGroup.getAllRmRuleSets().iterator();
        while (iter.hasNext()) {
            RmRuleSetImpl ruleSet = (RmRuleSetImpl) iter.next();
            if (ruleSet.getName().equals(ruleSetName)) {
                return ruleSet;
            }
        }
        return null;
    }

    private void readIAIF(RAMLManagedObject mo) {
    	if (mo.getMOClass().equals("IAIF")) {
    		if(isOperationAttributeCorrect(mo)){
    			String modelId = convertRelativeDNtoLMOID(mo.getDistName());
    			VirtualChannelImpl vcttObject = findVirtualChannel(mo);
    			// A VCTT that is missing or not terminated is only reported. No ATM DCN interface
    			// is created in that case.
    			if (vcttObject == null || !isVcttTerminated(vcttObject)) {
                    myContext.addRaw("Missing Virtual Channel (VCTT) for IAIF object.",
                            mo.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
    				myContentIncorrectFlag = true;
    				myLogger.error("VCTT not found for ATM DCN Interface (IAIF).");
    			}else{
    				AtmDcnIfaceImpl atmDcnIfaceObject = new AtmDcnIfaceImpl(modelId, myDcnModelGroup);
    				atmDcnIfaceObject.setVirtualChannelImpl(vcttObject);
    				((DcnModelDataMapper)myDcnModelGroup.getDataMapper()).setDefaultValues(atmDcnIfaceObject);
    					// A bad destIpAddr leaves the default destination in place. The interface
    					// is then registered only if that destination is not empty.
    					try{
    						String addr = mo.getParameter("destIpAddr").getValue();
                            validateIpAddress(addr, "destIpAddr", mo.getDistName());
    						atmDcnIfaceObject.setDestinationAddrImpl(new IpAddress(addr));
    					}catch(Exception e){
    						myContentIncorrectFlag = true;
    						myLogger.error("Cannot parse ipAddr for ATM DCN Interface: " + String.valueOf(mo.getParameter("destIpAddr")));
    					}
    				if (!atmDcnIfaceObject.getDestinationAddr().isEmpty()) {
                        atmDcnIfaceObject.clearCopyFlag();
                        atmDcnIfaceObject.setObjectId(modelId);

    					vcttObject.setVcTermination(atmDcnIfaceObject);
    					myDcnModelGroup.addDcnModelObject(atmDcnIfaceObject);
    					myRoot.addObject(atmDcnIfaceObject);
                        ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(atmDcnIfaceObject);
    				}
    			}
    		}
    	}
    }

    private void readIEIF(RAMLManagedObject mo) {
    	if (mo.getMOClass().equals("IEIF")) {
    		if(isOperationAttributeCorrect(mo)){
    			String moDn = convertRelativeDNtoLMOID(mo.getDistName());
    			// An IEIF is read only when the Ethernet interface object already exists in the
    			// root. Otherwise the managed object is skipped silently.
    			EthernetDcnIfaceImpl ethDcnIfaceObject = (EthernetDcnIfaceImpl)myRoot.getObject(moDn);
    			if (ethDcnIfaceObject == null) {
    				return;
    			}
    			boolean copyIEDC = true;
    			readProxyArpAddresses(mo, ethDcnIfaceObject);

                readIEIFupperLayerShaping(mo, ethDcnIfaceObject);

                readIEIFShapedBandwidth(mo, ethDcnIfaceObject);

                //for transport mode != ATM_over_Ethernet it adds IVIF and maps data from IEIF to it.
                if (myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET && isIEIFvLanEanbled(mo) && !isPrevalidation()) {
                    myOldVersionAndNeedsConversionFlag = true;
                    copyIEDC = false;
                    VlanInterfaceImpl vlanObject = new VlanInterfaceImpl("DN:IPNO-1/IEIF-1/IVIF-1", myDcnModelGroup);
                    vlanObject.clearCopyFlag();
                    myDcnModelGroup.getDataMapper().setDefaultValues(vlanObject);
                    vlanObject.setParentEthDcnIf(ethDcnIfaceObject);

                    readVlanId(mo, "vlanId", vlanObject);
                    readIEIFIpAddr(mo, vlanObject);

                    readIvifShaperInformationRate(mo, vlanObject);
                    readIvifShaperBurstSize(mo, vlanObject);

                    // This must come after readIEIFShapedBandwidth, since it copies the shaped
                    // bandwidth already read onto the VLAN interface.
                    vlanObject.setCommittedInformationRateImpl(ethDcnIfaceObject.getShapedBandwidth());

                    // ivif QosEnabled field sets as true for old conversion
                    vlanObject.setQosEnabledImpl(true);

                    readBfdParameters(mo, vlanObject);

                    myDcnModelGroup.addDcnModelObject(vlanObject);
                    myRoot.addObject(vlanObject);
                    // WN direct routes are synchronised only when both an address and a netmask
                    // are present.
                    if (!vlanObject.getPublicIpAddrImpl().isEmpty() && !vlanObject.getNetmask().isEmpty()) {
                        ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(vlanObject);
                    }
                }
                else {
                    readIEIFIpAddr(mo, ethDcnIfaceObject);
                    readVlanId(mo, "vlanId", ethDcnIfaceObject);
                    readIEIFvLanEanbled(mo, ethDcnIfaceObject);
                }

                if (FlagManager.isVlanSupported()) {
                    readIEIFSbsTotal(mo, ethDcnIfaceObject);

                    readIEIFSirTotal(mo, ethDcnIfaceObject);

                    readIEIFSbs(mo, ethDcnIfaceObject);

                    readIEIFSir(mo, ethDcnIfaceObject);

                    readIEIFCir(mo, ethDcnIfaceObject);

                    readIEIFtrafficPathShaping(mo, ethDcnIfaceObject);

                    readIEIFQosEnabled(mo, ethDcnIfaceObject);
                }

                RAMLParameter activeEthernetLinkParam = mo.getParameter("activeEthernetLink");
                if (activeEthernetLinkParam != null && FlagManager.isMultipleIeifSupported()) {
                    String activeEthernetLink = activeEthernetLinkParam.getValue();
                    // A link value of "0" clears the active Ethernet interface. Any other value is
                    // appended to the ETHLK distinguished name prefix.
                    if (activeEthernetLink.equals("0")) {
                        ethDcnIfaceObject.setActiveEthernetInterfaceImpl(null);
                    } else {
                        ethDcnIfaceObject.setActiveEthernetInterfaceImpl("DN:ETHLK-1-" + activeEthernetLinkParam.getValue());
                    }
                }

                // bfd data still held by the IpNe is moved to the current ethernet interface
                BfdImpl bfdObj = (BfdImpl)myDcnModelGroup.getIpNe().getBfd();
                if (bfdObj != null) {
                    ethDcnIfaceObject.setBfdInUseImpl(bfdObj.isBfdInUse());
                    ethDcnIfaceObject.setBfdAddressImpl(bfdObj.getBfdAddress());
                    ethDcnIfaceObject.setBfdFaultsEnabledImpl(bfdObj.isBfdAlarmsEnabled());
                    ethDcnIfaceObject.setBfdDetectionMultiplierImpl(bfdObj.getDetectionMultiplier());
                    ethDcnIfaceObject.setDesiredMinTxIntervalImpl(bfdObj.getDesiredMinTxInterval());
                    ethDcnIfaceObject.setRequiredMinRxIntervalImpl(bfdObj.getRequiredMinRxInterval());

                    ethDcnIfaceObject.setBfd2InUseImpl(bfdObj.isBfd2InUse());
                    ethDcnIfaceObject.setBfd2FaultsEnabledImpl(bfdObj.isBfd2AlarmsEnabled());
                    ethDcnIfaceObject.setBfd2AddressImpl(bfdObj.getBfd2Address());
                    ethDcnIfaceObject.setBfdTypeImpl(bfdObj.getType());
                    ethDcnIfaceObject.setBfdSourcePortImpl(bfdObj.getSourcePort());

                    //removes bfd from model tree
                    ((IpNeImpl)myDcnModelGroup.getIpNe()).setBfdImpl(null);
                    bfdObj.destroyImpl();
                }
                else if(copyIEDC){//If ivif is filled, ieif shouldn't be filled with default values
                    readBfdParameters(mo, ethDcnIfaceObject);
                }

    			if (!ethDcnIfaceObject.getPublicIpAddrImpl().isEmpty() && !ethDcnIfaceObject.getNetmask().isEmpty()) {
    				((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(ethDcnIfaceObject);
    			}
    		}
    	}
    }

    /**
     * This is true only when the runtime "operation" parameter equals "prevalidation", ignoring
     * case.
     */
    public boolean isPrevalidation() {
        return "prevalidation".equalsIgnoreCase(PoseidonRuntime.getRuntime().
                getParameters().getFirstValue("operation"));
    }
    private void readIEIFQosEnabled(RAMLManagedObject object, EthernetDcnIfaceImpl ethDcnIfaceObject) {
        try {
            RAMLParameter parameter = object.getParameter("qosEnabled");
            // A missing qosEnabled parameter leaves the current value unchanged. An unparsable
            // value marks the content incorrect.
            if (null != parameter) {
                ethDcnIfaceObject.setQosEnabledImpl(readBooleanParameter(parameter.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for IEIF qosEnabled", e);
        }

    }

    private void writeCesif(RAMLCMData cmData) {
        CesInterface cesInterface = myCesModelGroup.getCesInterface();
        if (cesInterface != null) {
            String cesifId = (String)((ModelObjectImpl) cesInterface).getObjectId();
            // The CESIF is written as an update, while its pseudowire tunnels are written as
            // create operations. Nothing is written when there is no CES interface.
            RAMLManagedObject mo = new RAMLManagedObject(convertLMOIDtoRelativeDN(cesifId),
                                                         "CESIF", "update", cmData);
            mo.setParameter(new RAMLParameter("cesMinUDPPort", cesInterface.getCesMinUdpPort()));
            writeCespwt(cesInterface, cmData);
        }
    }

    private void writeCespwt(CesInterface cesInterface, RAMLCMData cmData) {
        // The raw cast is needed because the tunnel list is not typed. Each tunnel's pseudowires
        // are written right after the tunnel itself.
        for (CesPseudowireTunnel pseudowireTunnel : (List<CesPseudowireTunnel>) (List) cesInterface.getCesPseudowireTunnels()) {
            String cespwtId = (String)((ModelObjectImpl) pseudowireTunnel).getObjectId();
            RAMLManagedObject mo = new RAMLManagedObject(convertLMOIDtoRelativeDN(cespwtId),
                                                        "CESPWT", "create", cmData);
            mo.setParameter(new RAMLParameter("destIpAddress",
                                        pseudowireTunnel.getDestIpAddress().getAddress()));
            writeCespw(pseudowireTunnel, cmData);
        }
    }

}

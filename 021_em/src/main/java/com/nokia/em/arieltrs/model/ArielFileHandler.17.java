package com.nokia.em.arieltrs.model;

import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpAddressInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmRule;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler
{
    private HwModelGroupImpl myHwModelGroup;
    private DcnModelGroupImpl myDcnModelGroup;
    private IpRoutingModelGroupImpl myIpRoutingModelGroup;
    private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;
    private DhcpModelGroupImpl myDhcpModelGroup;
    private SystemTimeModelGroupImpl mySystemTimeModelGroup;
    private SecurityModelGroupImpl mySecurityModelGroup;
    
    
	/**
	 * Maps each model sync value to the text written in the SCF; it is used by writeTOP.
	 */
	private static HashMap<TimingOverPacket.LogMeanSyncValue,String> myLogMeanSyncValueModelToScfMap = new HashMap<TimingOverPacket.LogMeanSyncValue,String>(9);
	
	/**
	 * Maps each MO class to the operation expected for it. It is consulted only when
	 * myOperationAttributeValidationEnabled is true.
	 */
	private static HashMap<String,String> myMoClassToOperation = new HashMap<String,String>(30);
	
    
    /**
     * Set when the file is found to contain logically incorrect data.
     */
    private boolean myContentIncorrectFlag = false;

    private Logger myLogger;
    
    /**
     * If true, boolean parameters will be written with 1 and 0
     * instead of true and false.
     */
    boolean myUseNumericalBooleanValue = false;
    
    /**
     * When false, isOperationAttributeCorrect accepts any operation.
     */
    boolean myOperationAttributeValidationEnabled = false;
    
    
    /**
     * Checks if a FTLx is installed to slot 1.
     * @return true if installed.
     */
    private boolean isFtlbUnitInstalled()
    {
        // Looks up the unit in slot 1, passing 1 as the first argument of findUnit as well.
        Unit unitSlot1 = myHwModelGroup.findUnit(1, 1);

        // Only actual types 18 and 21 count as installed. An empty slot returns false.
        if ((unitSlot1 != null) &&
            ((unitSlot1.getActualType() == 18) ||
            (unitSlot1.getActualType() == 21)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    
     /**
     * Writes IPRM params to scf
     * @param aCMData CMData for RAML document
     */
    private void writeIPRM(RAMLCMData aCMData)
    {
        RAMLManagedObject iprmMo;
        RAMLItem exceptionItem;
        RAMLItemList itemList;
        
        iprmMo = new RAMLManagedObject(
                convertLMOIDtoRelativeDN("DN:IPNO-1/IPRM-1"),
                "IPRM", "update", aCMData);

        itemList= new RAMLItemList();
        itemList.setName("RmExceptions");
        iprmMo.addList(itemList);
        
        // All rules from all rule sets go into one flat "RmExceptions" list, in iteration order,
        // with no marking of which set each came from.
        Iterator iterator = myDcnModelGroup.getAllRmRuleSets().iterator();
        
        while(iterator.hasNext())
        {
            RmRuleSetImpl ruleSet = (RmRuleSetImpl)iterator.next();
            
            Iterator ruleIterator = ruleSet.getRules().iterator();
            while(ruleIterator.hasNext())
            {
                RmRule rule = (RmRule)ruleIterator.next();
                
                exceptionItem = new RAMLItem();
                
                // Write userLabel
                exceptionItem.addParameter(new RAMLParameter("userLabel", rule.getUserLabel()));
                
                
                // Write second ip address data
                if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_ALIAS)
                {
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoAlias", rule.getSecondIpAddress().getMyIpAddrAlias()));
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoDiscr", "ALIAS"));
                }
                else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_WILDCARD)
                {
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoDiscr", "WILDCARD"));
                }
                else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_SINGLE)
                {
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoIpAddr", rule.getSecondIpAddress().getMySingleIpAddress().toString()));
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoDiscr", "SINGLE"));
                }
                else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_RANGED)
                {
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoIpAddr", rule.getSecondIpAddress().getMySingleIpAddress().toString()));
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoNetMask", rule.getSecondIpAddress().getMySubnetMask().toString()));
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoDiscr", "RANGE"));
                }
                
                itemList.add(exceptionItem);
            }
        }
    }
    
    
    private void writeAMGR(RAMLCMData aCMData)
    {
        AccountManager amgr = mySecurityModelGroup.getAccountManager();
        // Nothing is written when the account manager is missing or has an empty primary LDAP
        // address; the port and connection type are then dropped too.
        if ((null == amgr) || (amgr.getPrimaryLdapIpAddress().isEmpty()))
        {
            return;
        }
        
        RAMLManagedObject amgrParameterMo;
        
        amgrParameterMo = new RAMLManagedObject(
            convertLMOIDtoRelativeDN("DN:AMGR-1"),
            "AMGR", "update", aCMData);
        
        amgrParameterMo.setParameter(new RAMLParameter("primaryLdapServer",
                amgr.getPrimaryLdapIpAddress().getAddress()));
        
        amgrParameterMo.setParameter(new RAMLParameter("primaryLdapPort",
                Integer.toString(amgr.getPrimaryLdapIpPort())));  
        
        // The connection type is optional, and when it is null the parameter is left out.
        if(null != amgr.getLdapConnType())
        {
            amgrParameterMo.setParameter(new RAMLParameter("ldapConnectionType",
                amgr.getLdapConnType().toString()));
        }
        
    }
    
    /**
     * Writes INTP scf file
     * @param aCMData CMData for RAML document
     */
    private void writeINTP(RAMLCMData aCMData)
    {
        SystemTimeImpl systime = (SystemTimeImpl)mySystemTimeModelGroup.getSystemTime();
        
        if (null == systime)
        {
            // Nothing to write without system time.
            return;
        }
        
        String iNTPPrimaryObjectId = 
            convertLMOIDtoRelativeDN(systime.getPrimaryObjectId().toString());
        
        SystemTimeImpl systimeImpl =
            (SystemTimeImpl)systime;
        
        Iterator iterator = systimeImpl.getNtpServers().iterator();    
        
        RAMLManagedObject intpMO = new RAMLManagedObject(
                iNTPPrimaryObjectId, "INTP", "update", aCMData);
        
        RAMLParameterList list;
        
        // With no NTP servers, the INTP object has already been created and added to aCMData but
        // gets no list. Returning here stops only the list, not the object itself.
        if(iterator.hasNext())
        {
            // Create a parameter list
            list= new RAMLParameterList();
            list.setName("ntpServers");
            intpMO.addList(list);  
        }
        else           
        {
            //No NTP server configured yet
            return;
        }
        
        while (iterator.hasNext())
        {
            NtpServerImpl ntpServer = (NtpServerImpl)iterator.next();            
            
            // Server entries are written as unnamed parameters, in the order the model returns
            // them.
            RAMLParameter parameter = new RAMLParameter("", ntpServer.getIpAddress().toString());
            
            list.add(parameter);   
        }        
        
    }

    /**
     * Writes three types of DHCP configuration items
     * @param aCMData CMData for RAML document
     */
    private void writeIHCPs(RAMLCMData aCMData)
    {
        RAMLManagedObject ihcpMO = new RAMLManagedObject(
                convertLMOIDtoRelativeDN("DN:IPNO-1/IHCP-1"),
                "IHCP", "update", aCMData);
        
        Iterator iterator;

        iterator = myDhcpModelGroup.getDhcpIpRangeConfigs().iterator();
        
        RAMLItemList rangeList = null;        
        
        if(iterator.hasNext())
        {
            if (rangeList == null)
            {
                rangeList = new RAMLItemList();
                rangeList.setName("range_identifier");
                ihcpMO.addList(rangeList);
            }  
        }          
        
        // Only the first IP range is written
        if (iterator.hasNext())
        {
            DhcpIpRangeConfigImpl config = (DhcpIpRangeConfigImpl)iterator.next();
            RAMLItem item = new RAMLItem();
                       
            item.addParameter(new RAMLParameter("dhcpRangeStart", config.getStartIpAddress().getAddress()));
            item.addParameter(new RAMLParameter("dhcpRangeEnd", config.getEndIpAddress().getAddress()));
            
            rangeList.add(item);
        }
        
        RAMLItemList hardwareList = null;

        iterator = myDhcpModelGroup.getDhcpHwIdConfigs().iterator();
        
        // Each list is created lazily on the first entry, so an empty collection adds no empty
        // list element to IHCP.
        while (iterator.hasNext())
        {
            if (hardwareList == null)
            {
                hardwareList = new RAMLItemList();
                hardwareList.setName("hardware_identifier");
                ihcpMO.addList(hardwareList);
            }

            DhcpHwIdConfigImpl config = (DhcpHwIdConfigImpl)iterator.next();
            RAMLItem item = new RAMLItem();
           
            item.addParameter(new RAMLParameter("dhcpHardwareIdentifier", config.getIdentifier()));
            item.addParameter(new RAMLParameter("dhcpFixedIpAddress", config.getIpAddress().toString()));
            hardwareList.add(item);     
        
        }
        

        RAMLItemList clientList = null;
        
        iterator = myDhcpModelGroup.getDhcpClientIdConfigs().iterator();
        
        while (iterator.hasNext())
        {

            if (clientList == null)
            {
                clientList = new RAMLItemList();
                clientList.setName("client_identifier");
                ihcpMO.addList(clientList);
            }

            DhcpClientIdConfigImpl config = (DhcpClientIdConfigImpl)iterator.next();
            RAMLItem item = new RAMLItem();
           
            item.addParameter(new RAMLParameter("dhcpClientIdentifier", config.getIdentifier()));
            item.addParameter(new RAMLParameter("dhcpFixedIpAddress", config.getIpAddress().toString()));
            clientList.add(item);
        
        }
        
    }
    
    /**
     * Writes IAIF scf file.
     * @param aCMData CMData for RAML document
     */
    private void writeIAIFs(RAMLCMData aCMData)
    {
        RAMLManagedObject iaifMo;
        
        Iterator<AtmDcnIfaceImpl> iterator = 
            ((List<AtmDcnIfaceImpl>) (List) myDcnModelGroup.getAtmDcnIfaces()).iterator();

        while (iterator.hasNext())
        {
            AtmDcnIfaceImpl atmDcnIfaceImpl = iterator.next();
            
            String atmdciPrimaryObjectId = 
                convertLMOIDtoRelativeDN(atmDcnIfaceImpl.getPrimaryObjectId().toString());
            
            iaifMo = new RAMLManagedObject(
                    atmdciPrimaryObjectId, "IAIF", "create", aCMData);
            
            setAtmIfVpVcParameters(iaifMo,
                atmDcnIfaceImpl.getVirtualChannel().getVirtualPath().getAtminterface(),
                atmDcnIfaceImpl.getVirtualChannel().getVirtualPath(),
                atmDcnIfaceImpl.getVirtualChannel());
    
            if(!atmDcnIfaceImpl.getDestinationAddr().isEmpty())
            {
                iaifMo.setParameter(new RAMLParameter("destIpAddr", atmDcnIfaceImpl.getDestinationAddr().getAddress()));
            }
        }
    }
    
    /**
     * True only when IHSPA is used and no Ethernet interface is in use. IEIF and QOS writing both
     * skip their output in that case.
     */
    private boolean isIhspaButNoEthernetTransportViaFtm()
    {
        boolean ethernetInUse = hasInUseEthernetInterfaces();
        if(myDcnModelGroup.isIHspaUsed() && (!ethernetInUse)) {
            return true;
        }
        else {
            return false;    
        }
    }
    
    /**
     * Stops at the first Ethernet interface that is in use. An empty interface list gives false.
     */
    private boolean hasInUseEthernetInterfaces() {
        Iterator interfaceIterator
                        = myHwModelGroup.getInterfaces().iterator();
        while(interfaceIterator.hasNext())
        {
            Interface interfaceObj = (Interface)interfaceIterator.next();

            if ((interfaceObj instanceof EthernetInterface) &&
                (interfaceObj.isInUse()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Writes IEIF scf file.
     * @param aCMData CMData for RAML document
     */
    private void writeIEIF(RAMLCMData aCMData)
    {
        //Continue only if the unit has Ethernet interfaces
        if ((hasUnitEthernetInterfaces() == false) ||
        // Or in case of IHSPA transport via FTM, don't continue
            (isIhspaButNoEthernetTransportViaFtm())) {
            return;
        }
        
        RAMLManagedObject ieifMo;
        
        Iterator<EthernetDcnIfaceImpl> iterator = 
            ((List<EthernetDcnIfaceImpl>) (List) myDcnModelGroup.getPlainEthernetInterfaces()).iterator();

        while (iterator.hasNext())
        {
            EthernetDcnIfaceImpl ethernetDcnIfaceImpl = iterator.next();

            String ethernetPrimaryObjectId = 
                convertLMOIDtoRelativeDN(ethernetDcnIfaceImpl.getPrimaryObjectId().toString());
     
            ieifMo = new RAMLManagedObject(
                    ethernetPrimaryObjectId, "IEIF", "update", aCMData);

            // The "ipAddr" list is attached even if no address ends up in it.
            RAMLItemList itemList = new RAMLItemList();
            itemList.setName("ipAddr");
            ieifMo.addList(itemList);

            Iterator addrIterator = ethernetDcnIfaceImpl.getIpAddresses()
                .iterator();

            while (addrIterator.hasNext())
            {
                RAMLItem item = new RAMLItem();
                
                IpAddressInfo addrInfo = (IpAddressInfo)addrIterator.next();

                String addr = addrInfo.getIpAddress().toString();
                String mask = addrInfo.getNetmask().toString();

                // An address entry is written only when both its address and its netmask are
                // non-empty; otherwise it is dropped without any message.
                if (!addr.isEmpty() && !mask.isEmpty())
                {
                    RAMLParameter ipAddress =
                        new RAMLParameter("localIpAddr", addr);
                    RAMLParameter netmask =
                        new RAMLParameter("netmask", mask);

                    item.addParameter(ipAddress);
                    item.addParameter(netmask);
                    itemList.add(item);
                }
            }
            
            ieifMo.setParameter(
                new RAMLParameter("upperLayerShaping",
                    writeBooleanParameter(
                    ethernetDcnIfaceImpl.isUpperLayerShaping())));
           
            // Shaped bandwidth is scaled the same way as the rates, with integer division by 1000;
            // for example 1999 becomes "1".
            ieifMo.setParameter(new RAMLParameter("shapedBandwidth",
                Integer.toString(ethernetDcnIfaceImpl.getShapedBandwidth() / 1000)));  
            
            ieifMo.setParameter(new RAMLParameter("vlanId", 
                String.valueOf(ethernetDcnIfaceImpl.getVlanId())));  
            
            // Unlike upperLayerShaping, this flag is always written as "true" or "false" and
            // ignores myUseNumericalBooleanValue.
            ieifMo.setParameter(new RAMLParameter("vlanEnabled", 
                String.valueOf(ethernetDcnIfaceImpl.isVlanMappingInUse())));  
            
            // In ATM over Ethernet transport mode the shaping, committed rate, traffic path
            // shaping and QoS flag parameters are all left out.
            if (
                    myDcnModelGroup.getIpNe().getTransportMode() 
                    != IpNe.TransportMode.ATM_OVER_ETHERNET
                )
            {
                // Rates are held in the model in a unit 1000 times finer than the one written, so
                // the value is divided by 1000 with integer truncation; for example 2500999
                // becomes "2500". The burst sizes below are written unscaled.
                ieifMo.setParameter(new RAMLParameter("sir", ethernetDcnIfaceImpl.getShaperInformationRate() / 1000));
                ieifMo.setParameter(new RAMLParameter("sbs", ethernetDcnIfaceImpl.getShaperBurstSize()));
                ieifMo.setParameter(new RAMLParameter("sirTotal", ethernetDcnIfaceImpl.getTotalShaperInformationRate() / 1000));
                ieifMo.setParameter(new RAMLParameter("sbsTotal", ethernetDcnIfaceImpl.getTotalShaperBurstSize()));

                // only write cir parameter if it has a value inside system limits
                if ((ethernetDcnIfaceImpl.getCommittedInformationRate() >= 0) && 
                    (ethernetDcnIfaceImpl.getCommittedInformationRate() <= 1000000000))
                {
                    ieifMo.setParameter(new RAMLParameter("cir", ethernetDcnIfaceImpl.getCommittedInformationRate() / 1000));
                }

                ieifMo.setParameter(new RAMLParameter("trafficPathShapingEnable", convertTrafficPathShapingString(ethernetDcnIfaceImpl.getTrafficPathShaping())));
                ieifMo.setParameter(new RAMLParameter("qosEnabled", writeBooleanParameter(ethernetDcnIfaceImpl.isQosEnabled())));
            }
            //Multiple Ethernet link support
            if (FlagManager.isMultipleIeifSupported())
            {
                EthernetInterfaceImpl activeEthernetInterface = (EthernetInterfaceImpl)ethernetDcnIfaceImpl.getActiveEthernetInterface();
                if (null != activeEthernetInterface)
                {
                    ieifMo.setParameter(new RAMLParameter("activeEthernetLink",
                            ModelHelper.getIfNumber(activeEthernetInterface)));
                    
                }
                else
                {
                    // With no active link selected, 0 is written, so the parameter is always
                    // present when multiple IEIF support is on.
                    ieifMo.setParameter(new RAMLParameter("activeEthernetLink", 0));
                }
            }    
            writeProxyArpAddresses(ieifMo,ethernetDcnIfaceImpl);
            // BFD parameters are skipped in ATM over Ethernet mode, for the same reason as the
            // shaping block above.
            if (myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET)
            {
                writeBfdParameters(ieifMo,ethernetDcnIfaceImpl);
            }
        }
    }

    /**
     * Writes IPRT scf file.
     * @param aCMData CMData for RAML document
     */
    private void writeIPRTs(RAMLCMData aCMData)
    {
        /* DCN */
        // Write static routes only if in another transport mode other than IP over Iub
        if(IpNe.TransportMode.IUB_IP != this.myDcnModelGroup.getIpNe().getTransportMode()) {
	        // Static DCN routes are left out only in IUB_IP mode. BTS routes depend only on
	        // whether the unit has Ethernet interfaces.
	        writeIPRT_Routes(aCMData, myIpRoutingModelGroup.getStaticIndirectIpRoutes().iterator(), "DN:IPNO-1/IPRT-1");
        }
        
        /* BTS routes, written when the unit has Ethernet interfaces */
        if (hasUnitEthernetInterfaces())
        {
            writeIPRT_Routes(aCMData, myBtsIpRoutingModelGroup.getStaticIndirectIpRoutes().iterator(), "DN:IPNO-1/IPRT-2");
        }
       
    }
    
    /**
     * Helper method to write IPRT routes
     */
    private void writeIPRT_Routes(RAMLCMData aCMData, Iterator<IndirectIpRoute> iterator, String lmoId)
    {
        RAMLItemList list = null;
        
        if (iterator.hasNext())
        {
            RAMLManagedObject iprtMo = new RAMLManagedObject(
                    convertLMOIDtoRelativeDN(lmoId), "IPRT", "update", aCMData);
            
            list = new RAMLItemList();
            list.setName("staticRoutes");
            iprtMo.addList(list); 
        }
               
        while (iterator.hasNext())
        {
            IndirectIpRouteImpl route = (IndirectIpRouteImpl)iterator.next();

            RAMLItem item = new RAMLItem();
            
            item.addParameter(new RAMLParameter("destIpAddr", route.getDestIpAddr().toString()));
            item.addParameter(new RAMLParameter("netmask", route.getNetMask().toString()));
            item.addParameter(new RAMLParameter("gateway", route.getGateway().toString()));
            
            list.add(item);
        }

    }

    /**
     * Converts a last part of a LMO ID as unsigned integer value.
     * @param localMoid
     * @return the number after the last '-', or 0 for a null or empty id
     */
    private int getLastIdFromLocalMOID(String localMoid)
    {
        if ((null == localMoid) || (localMoid.length() == 0))
        {
            return 0;
        }
          
        String idString = localMoid.substring(
            localMoid.lastIndexOf('-') + 1);
        
        int idInt = Integer.parseInt(idString);
        
        return idInt;
    }
    
    /**
     * Accepts only decimal integers from 1 to 65534 inclusive; "0", "65535" and "abc" are each
     * rejected and logged. Unlike the other validators, this does not set myContentIncorrectFlag.
     */
    private boolean validateBtsId(String btsId)
    {      
        int btsValueInt;

        try
        {
            btsValueInt = Integer.parseInt(btsId);
        }
        catch (Exception e)
        {
            myLogger.error(
                "BTS Id contained invalid characters: " + btsId);
            return false;
        }
        
        if ((btsValueInt < 1) || (btsValueInt > 65534))
        {
            myLogger.error(
                "BTS Id not in range 1..65534: " + btsId);
            return false;
        }
        else
        {
            return true;
        }
    }

    
    /**
     * Helper method which checks if SCF file contains characters
     * not supported by the editor. If the file is found to contain
     * unsupported characters, an error is logged.
     * 
     * @param aFieldId Name of the field which is being checked.
     * @param aFieldText Contents of the field which is being checked.
     * @param aLength Maximum number of characters in the field.
     * @return true if the field seems to contain only supported characters,
     *         false if it contains unsupported characters.
     */
    private boolean validateIdParameter(
        String aFieldId, String aFieldText, int aLength)
    {
        TextDocument textDocument;
        
        textDocument = new TextDocument(aLength, 
            ArielGlobalConstants.ALLOWED_TEXT_CHARS, true);

        // A failure here marks the whole file content as incorrect, but the caller still gets
        // false and decides what to do.
        if (false == textDocument.isValidString(aFieldText))
        {
            myLogger.error(
                aFieldId + " contained invalid characters: " + aFieldText);
            
            myContentIncorrectFlag = true;

            return false;
        }

        return true;
    }
    
    
    /**
     * Validates A2EA parameter: 40 hexadecimal characters.
     * 
     * @param aA2ea Value of the A2EA parameter.
     * @return True if A2EA seems to be correct.
     */
    private boolean validateA2EA(String aA2ea)
    {
        String chars = "0123456789ABCDEFabcdef";
        char[] charvalues = new char[] {
            '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','a','b','c','d','e','f'
        };
    
        // The length is checked separately before the character check, so each kind of error gets
        // its own log message. Both failures set myContentIncorrectFlag.
        if (aA2ea.length() != 40)
        {
            myLogger.error("Lenght of A2EA is not valid: " + aA2ea.length() + " Valid lenght 40 hexa characters");
            myContentIncorrectFlag = true;
            return false;
        }                
        
        // Either letter case is accepted for the hex digits.
        TextDocument textDocument = new TextDocument(40, charvalues, true);
        
        if (false == textDocument.isValidString(aA2ea))
        {
            myLogger.error(
                aA2ea + " contained invalid characters" + " Valid characters: " + chars); 
            
            myContentIncorrectFlag = true;
            
            return false;
        }
        
        return true;
    }
    
    /**
     * Converts boolean parameter to a string boolean value.
     * @param aValue Boolean parameter value.
     * @return "true" or "false", or "1" or "0" if numerical values are used.
     */
    private String writeBooleanParameter(boolean aValue)
    {
        if (aValue == true)
        {
            return (myUseNumericalBooleanValue ? "1": "true");
        }
        else
        {
            return (myUseNumericalBooleanValue ? "0": "false");
        }
    }

    /**
     * Converts boolean string parameter to Java boolean.
     * @param aStringValue Boolean field in a String format.
     * @return true or false
     */
    private boolean readBooleanParameter(String aStringValue) throws Exception
    {
        if ( 
                (aStringValue.equals("true")) ||
                (aStringValue.equals("1"))
           )
        {
            return true;
        }
        else if (
                    (aStringValue.equals("false")) ||
                    (aStringValue.equals("0"))
                )
        {
            return false;
        }
        else
        {
            throw new Exception("Unsupported boolean parameter value in the SCF " +
                "file");
        }
    }
    
    
    /**
     * Validates if the value of the operation attribute in a raml element is correct.
     * The check is done against a map containing valid attribute values for some
     * predefined element types.
     * If validation is disabled, method should always return true.
     * In case if validation mode is enabled, elements found for
     * myMoClassToOperation map must have the correct operation value set to be
     * validated successfully.
     * 
     * @param aCurrentMo RAMLManagedObject which is being checked.
     *
     * @return True if operation attribute value is valid.
     */
    private boolean isOperationAttributeCorrect (RAMLManagedObject aCurrentMo)
    {
        if (myOperationAttributeValidationEnabled == false)
        {
            return true;
        }
        
        if (myMoClassToOperation.get(aCurrentMo.getMOClass()).equals(aCurrentMo.getOperation()))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Writes TOP scf file.
     * @param aCMData CMData for RAML document
     */
    private void writeTOP(RAMLCMData aCMData)
    {
        TimingOverPacket timingOverPacket = myDcnModelGroup.getTimingOverPacket();
        if(null != timingOverPacket)
        {
            RAMLManagedObject topMo = new RAMLManagedObject(
                convertLMOIDtoRelativeDN("DN:IPNO-1/TOPIK-1"),
                "TOPIK", "update", aCMData);
            TimingOverPacket.LogMeanSyncValue syncMode = timingOverPacket.getLogMeanSyncValue();
            // If the sync value has no entry in the map, the parameter is written with a null
            // value.
            topMo.setParameter(new RAMLParameter("logMeanSyncValue", myLogMeanSyncValueModelToScfMap.get(syncMode)));
            
            if(!timingOverPacket.getMasterIpAddr().isEmpty()) 
            {
                topMo.setParameter(new RAMLParameter("masterIpAddr", timingOverPacket.getMasterIpAddr().getAddress()));
            }
            
            // The object is "unlocked" only when timing over packet is in use and a master address
            // is set; otherwise it is written as "locked". The master address itself is written
            // whenever it is non-empty.
            if(timingOverPacket.isInUse() && !timingOverPacket.getMasterIpAddr().isEmpty())
            {
                topMo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
            }
            else
            {
                topMo.setParameter(new RAMLParameter("administrativeState", "locked"));
            }
        }
    }
    
    private void writeQoS(RAMLCMData aCMData)
    {
        //Continue only if the unit has Ethernet interfaces
        if ((hasUnitEthernetInterfaces() == false) ||
        // Or in case of IHSPA transport via FTM, don't continue
            (isIhspaButNoEthernetTransportViaFtm())) {
            return;
        }
        
        RAMLManagedObject qosParameterMo = null;
        
        QualityOfServiceImpl qosImpl = 
            (QualityOfServiceImpl)myDcnModelGroup.getIpNe().getQualityOfService();
        
        // QOS is written only when the IP NE has a QoS object, and its DN comes from the object
        // id, which is cast to String.
        if (null != qosImpl)
        {
            qosParameterMo = new RAMLManagedObject(
            convertLMOIDtoRelativeDN((String)qosImpl.getObjectId()),
            "QOS", "update", aCMData);
            
            writePhbWeightList(qosParameterMo, qosImpl.getPhbEntries());
            writeTrafficTypeEntries(qosParameterMo, qosImpl.getTrafficTypeEntries());
        }
    }
}

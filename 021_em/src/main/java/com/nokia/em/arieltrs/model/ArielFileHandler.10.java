package com.nokia.em.arieltrs.model;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.VersionNumber;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * RAML specific implementation of FileHandler interface
 */
public class ArielFileHandler implements FileHandler
{
    //----- Private data --------

    /** Reference to the RAML file model root. */
    private ArielModelRootImpl myRoot = null;

    /** Reference to the model group for HW information. */
    private HwModelGroupImpl myHwModelGroup;

    /** Reference to the model group for DCN information. */
    private DcnModelGroupImpl myDcnModelGroup;

    /** Reference to the model group for DHCP information. */
    private DhcpModelGroupImpl myDhcpModelGroup;

    /** Reference to the model group for security information. */
    private SecurityModelGroupImpl mySecurityModelGroup;

    /** Valid FTM version. */
    private VersionNumber myFtmVersion = new VersionNumber("6.0");

    /** Flag indicating that the loaded content has some errors. */
    private boolean myContentIncorrectFlag = false;

    /** Logger to use */
    private Logger myLogger;

    /** Error context. */
    private ValidationContext myContext;

    /**
     * Reads TMPAR managed object
     * @param object TMPAR object
     */
    private void readTMPAR(RAMLManagedObject object)
    {
        // Objects of another class, or whose operation attribute is rejected, are ignored without
        // flagging the content.
        if (object.getMOClass().equals("TMPAR") && isOperationAttributeCorrect(object))
        {
            // An existing IpNe is reused, so TMPAR values overwrite fields of that object instead
            // of creating a second one.
            IpNeImpl ipNe=(IpNeImpl)myDcnModelGroup.getIpNe();
            if(ipNe==null)
            {
                // A new IpNe gets default values and an object id before it is registered, so any
                // parameter missing from the file keeps its default.
                ipNe = new IpNeImpl(null, myDcnModelGroup);
                ipNe.clearCopyFlag();
                myDcnModelGroup.getDataMapper().setDefaultValues(ipNe);
                myDcnModelGroup.getDataMapper().createObjectId(ipNe);
                myDcnModelGroup.addDcnModelObject(ipNe);
            }
            // Each parameter reader catches its own failures, so one bad value does not stop the
            // readers that follow.
            readTMPAR_minUDPPort(object,ipNe);
            readTMPAR_minSCTPPort(object,ipNe);
            readTMPAR_cacCommittedBitRate(object,ipNe);
            readTMPAR_dcnCommittedBitRate(object,ipNe);
            readTMPAR_signallingCommittedBitRate(object,ipNe);
            readTMPAR_NatAddress(object,ipNe);
            readTMPAR_farEndSctpAddress(object,ipNe);
            readTMPAR_farEndSctpSubnet(object,ipNe);
        }
    }
    private void readTMPAR_signallingCommittedBitRate(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("signallingCommittedBitRate");
        if(param!=null)
        {
            try
            {
                // A non-numeric value throws NumberFormatException. It is caught below in the same
                // way as an out-of-range value, so the setter is not called and the model keeps
                // its earlier value.
                int s=Integer.parseInt(param.getValue());
                if(s<50 || s>1000)
                {
                    throw new Exception("Range validation failed for TMPAR signallingCommittedBitRate");
                }
                // The stored value is the file value times 1000, e.g. 50 becomes 50000. The
                // 50...1000 range keeps the product well within int.
                ipNe.setSignallingBiteRateImpl(s*1000);
            }
            catch(Exception ex)
            {
                // A rejected parameter only marks the content as incorrect. The other TMPAR
                // parameters are still read.
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of signallingCommittedBitRate of TMPAR", ex);
            }
        }
    }
    private void  readTMPAR_dcnCommittedBitRate(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("dcnCommittedBitRate");
        if(param!=null)
        {
            try
            {
                int s=Integer.parseInt(param.getValue());
                if(s<50 || s>1000)
                {
                    throw new Exception("Range validation failed for TMPAR dcnCommittedBitRate");
                }
                // Same scaling as the signalling rate: a file value of 1000 becomes 1000000.
                ipNe.setDcnBiteRateImpl(s*1000);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of dcnCommittedBitRate of TMPAR", ex);
            }
        }
    }
    private void readTMPAR_cacCommittedBitRate(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("cacCommittedBitRate");
        if(param!=null)
        {
            try
            {
                int s=Integer.parseInt(param.getValue());
                // The FTxA check runs before the general range check, so a value above 99900 with
                // an FTxA unit installed gets its own validation message as well as the flag and
                // log entry.
                validateCacCommittedBitRateValueForFTxAunit(object, "cacCommittedBitRate", s);
                if(s<400 || s>999900)
                {
                    throw new Exception("Range validation failed for TMPAR cacCommittedBitRate");
                }
                // The file value is multiplied by 1000 after the range check, so the largest
                // value, 999900, is stored as 999900000 and still fits in an int.
                ipNe.setCacCommittedBitRateImpl(s*1000);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of cacCommittedBitRate of TMPAR", ex);
            }
        }
    }

    /**
     * Validates cac committed bit rate value so that it's in range for FTxA transport unit.
     *
     * @param object Managed object being parsed.
     * @param paramName Attribute name.
     * @param value Attribute value.
     * @throws Exception if required range is not satisfied.
     */
    private void validateCacCommittedBitRateValueForFTxAunit(RAMLManagedObject object, String paramName, int value) throws Exception
    {
        // When no FTxA unit is installed, no extra limit applies and only the caller's range check
        // is used.
        if(!isFtxAUnitInstalled())
        {
            return;
        }
        // 99900 is the upper limit here and the general check below allows up to 999900, so for
        // FTxA units the accepted range narrows to 400...99900.
        if(value > 99900)
        {// The maximum acc committed bit rate value that is allowed for FTxA transport unit is 99,9M.
            // The validation message is added only when a unit is found at position (1, 1); the
            // exception is thrown either way, so the value is rejected even without a message.
            Unit unit = myHwModelGroup.findUnit(1, 1);
            if(unit != null)
            {
                int type = unit.getActualType();
                myContext.addRaw("Parameter "+paramName+" is out of range. The maximum supported value for the "
                                    + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), type)
                                    + " transport submodule is 99.9 Mbit/s.",
                                    object.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }
            throw new Exception("cacCommittedBitRate range for FTxA units is 400...99900 kbps");
        }
    }
    private void readTMPAR_minSCTPPort(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("minSCTPPort");
        if(param!=null)
        {
            try
            {
                int s=Integer.parseInt(param.getValue());
                // The lower bound 49152 is the start of the dynamic port range.
                if(s<49152 || s>65534)
                {
                    throw new Exception("Range validation failed for TMPAR minSCTPPort");
                }
                ipNe.setMinSctpPortImpl(s);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of minSCTPPort of TMPAR", ex);
            }
        }
    }
    private void readTMPAR_minUDPPort(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("minUDPPort");
        if(param!=null)
        {
            try
            {
                int s=Integer.parseInt(param.getValue());
                // The upper bound is lower than the SCTP one. Any value outside 49152...63047 is
                // rejected.
                if(s<49152 || s>63047)
                {
                    throw new Exception("Range validation failed for TMPAR minUDPPort");
                }
                ipNe.setMinUdpPortImpl(s);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of minUDPPort of TMPAR", ex);
            }
        }
    }

    /**
     * Reads AMGR managed object
     * @param object AMGR object
     */
    private void readAMGR(RAMLManagedObject object)
    {
        // As with TMPAR, only AMGR objects with an accepted operation attribute are read.
        if (object.getMOClass().equals("AMGR") && isOperationAttributeCorrect(object))
        {
            // The account manager is fetched or created before any parameter is read, so it exists
            // even when the AMGR object carries no LDAP parameters.
            AccountManagerImpl accMgr = createAccountManager();

            if(object.getParameter("primaryLdapServer")!=null)
            {
                try
                {
                    String ldapAddess=object.getParameter("primaryLdapServer").getValue();
                    if(!ldapAddess.equals("") && !ldapAddess.equals("0.0.0.0"))
                    {
                        validateIpAddress(ldapAddess, "primaryLdapServer", object.getDistName());
                        accMgr.setPrimaryLdapIpAddressImpl(new IpAddress(ldapAddess));
                    }

                    // The port is parsed inside the same try block as the address. If the address
                    // fails validation, the port is not read either.
                    if(object.getParameter("primaryLdapPort")!=null)
                    {
                        int port=Integer.parseInt(object.getParameter("primaryLdapPort").getValue());
                        // Valid ports are 1...65535. Zero and negative values are rejected.
                        if(port<1 || port>65535)
                        {
                            throw new Exception("primaryLdapPort range validation failed");
                        }
                        accMgr.setPrimaryLdapIpPortImpl(port);
                    }
                }
                catch(Exception ex)
                {
                    myContentIncorrectFlag=true;
                    myLogger.error("Address parsing or port parsing failed for primary LDAP. ",ex);
                }
            }

            //ldap conn type
            if(null != object.getParameter("ldapConnectionType"))
            {
                // The value must match a constant name of LdapConnType exactly. This call is
                // outside the try block above.
                accMgr.setLdapConnTypeImpl(Enum.valueOf(AccountManager.LdapConnType.class,object.getParameter("ldapConnectionType").getValue()));
            }
        }
    }

    /**
     * Creates account manager.
     *
     * @return Account manager.
     */
    private AccountManagerImpl createAccountManager()
    {
        AccountManagerImpl accMgr = (AccountManagerImpl)mySecurityModelGroup.getAccountManager();
        if (accMgr == null)
        {
            // If no account manager exists yet, the offline model is created first, and the
            // manager is then fetched again from the group.
            mySecurityModelGroup.getDataMapper().createOfflineModel();
            accMgr = (AccountManagerImpl)mySecurityModelGroup.getAccountManager();
        }
        return accMgr;
    }

    /**
     * Reads I-HSPA public address
     * @param root_data Root object to get the data from.
     */
    private void readIhspaAddress(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("ihspaIpAddr")!=null)
        {
            // A new IpInfo is created on every call. It is added to the model only if every step
            // in the try block succeeds.
            IpInfoImpl ihspa_info = (IpInfoImpl)myDcnModelGroup.createIpInfo("IHspaIpInfo");
            ihspa_info.clearCopyFlag();
            try
            {
                String pub = root_data.getParameter("ihspaIpAddr").getValue();
                validateIpAddress(pub, "ihspaIpAddr", root_data.getDistName());

                if(isFtlbUnitInstalled() && !pub.equals("0.0.0.0"))
                {
                    myContext.addRaw("ihspaIpAddr",
                                     "I-HSPA IP address parameter is not supported for FTLB unit." +
                                         " I-HSPA mode activation flag with FTLB unit defines whether the BTS shall be operated in I-HSPA mode.",
                                     root_data.getDistName(),
                                     ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    // Throwing here skips registration of ihspa_info. The object was created but
                    // is never added to the model.
                    throw new Exception("The I-HSPA IP address parameter is not supported for FTLB unit.");
                }
                else if(!isFtlbUnitInstalled() && !pub.equals("0.0.0.0") && myFtmVersion.isEqualOrNewerThan("6.0"))
                {
                    myContext.addRaw("ihspaIpAddr",
                                     "I-HSPA IP address parameter is not supported since WN6.0 EP1." +
                                         " I-HSPA rel2 support is discontinued since WN6.0 EP1 release.",
                                         root_data.getDistName(),
                                     ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    throw new Exception("I-HSPA IP address parameter is not supported since WN6.0 EP1. I-HSPA rel2 support is discontinued since WN6.0 EP1 release.");
                }

                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    ihspa_info.setPublicIpAddressImpl(new IpAddress(pub));
                }

                if(null != root_data.getParameter("ftmNetmask"))
                {
                    String netmask = root_data.getParameter("ftmNetmask").getValue();
                    // The netmask is applied only when a public address was stored above, because
                    // an empty address makes getPublicIpAddress() empty.
                    if(netmask != null && !netmask.equals("0.0.0.0") && !ihspa_info.getPublicIpAddress().isEmpty())
                    {
                        ihspa_info.setNetmaskImpl(SubnetMask.getByString(netmask));
                    }
                }
                myDcnModelGroup.getDataMapper().createObjectId(ihspa_info);
                myDcnModelGroup.addDcnModelObject(ihspa_info);
                myRoot.addObject(ihspa_info);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for IHSPA poolInfo. ", e);
            }
        }
    }

    /**
     * Reads RET1 ip address
     * @param root_data Root object to get the data from.
     */
    private void readRet1IpAddr(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("ret1IpAddr")!=null)
        {
            IpInfoImpl ret1_info = (IpInfoImpl)myDcnModelGroup.createIpInfo("Ret1IpInfo");
            ret1_info.clearCopyFlag();
            try
            {
                String pub = root_data.getParameter("ret1IpAddr").getValue();
                validateIpAddress(pub, "ret1IpAddr", root_data.getDistName());
                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    ret1_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                myDcnModelGroup.getDataMapper().createObjectId(ret1_info);
                myDcnModelGroup.addDcnModelObject(ret1_info);
                myRoot.addObject(ret1_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for RET1 poolInfo.", ex);
            }
        }
    }

    /**
     * Reads MWR ip address
     * @param root_data Root object to get the data from.
     */
    private void readMwrAddress(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("flexBusIpAddr")!=null)
        {
            IpInfoImpl mwr_info = (IpInfoImpl)myDcnModelGroup.createIpInfo("MwrIpInfo");
            mwr_info.clearCopyFlag();
            try
            {
                String pub = root_data.getParameter("flexBusIpAddr").getValue();
                validateIpAddress(pub, "flexBusIpAddr", root_data.getDistName());
                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    mwr_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                myDcnModelGroup.getDataMapper().createObjectId(mwr_info);
                myDcnModelGroup.addDcnModelObject(mwr_info);
                myRoot.addObject(mwr_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for MWR poolInfo. ", ex);
            }
        }

    }
    /**
     * Reads RNC ip address
     * @param root_data Root object to get the data from.
     */
    private void readRncAddress(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("rncIpAddr")!=null)
        {
            IpInfoImpl rnc_info = (IpInfoImpl)myDcnModelGroup.createIpInfo("RncIpInfo");
            rnc_info.clearCopyFlag();
            try
            {
                String pub = root_data.getParameter("rncIpAddr").getValue();
                validateIpAddress(pub, "rncIpAddr", root_data.getDistName());
                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    rnc_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                rnc_info.setNetmaskImpl(SubnetMask.getByString("128.0.0.0"));
                myDcnModelGroup.getDataMapper().createObjectId(rnc_info);
                myDcnModelGroup.addDcnModelObject(rnc_info);
                myRoot.addObject(rnc_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for RNC poolInfo. ", ex);
            }
        }
    }

    /**
     * Reads btsIpAddr
     * @param root_data Root object to get the data from.
     */
    private void readBtsAddress(RAMLManagedObject root_data)
    {
        // The BTS address is read only when ftmNetmask is also present, because its netmask comes
        // from the TRS info.
        if(root_data.getParameter("btsIpAddr")!=null &&
           root_data.getParameter("ftmNetmask")!=null)
        {
            // BtsIpInfo is looked up rather than created, so it must already exist in the DCN
            // group.
            IpInfoImpl bts_info = (IpInfoImpl)myDcnModelGroup.findIpInfo("BtsIpInfo");
            try
            {
                String pub = root_data.getParameter("btsIpAddr").getValue();
                validateIpAddress(pub, "btsIpAddr", root_data.getDistName());

                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    bts_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                // The BTS netmask is copied from TrsIpInfo. readFtmAddress has to run first for
                // the file's netmask to be used here; otherwise the earlier TRS netmask is copied.
                IpInfoImpl trsInfo = (IpInfoImpl)myDcnModelGroup.findIpInfo("TrsIpInfo");
                if(trsInfo!=null && trsInfo.getNetmask()!=null)
                {
                    bts_info.setNetmaskImpl(trsInfo.getNetmask());
                }
                if(root_data.getParameter("btsId") != null)
                {
                    String btsId = root_data.getParameter("btsId").getValue();
                // An invalid BTS id only flags the content. The address and netmask set above are
                // still registered.
                if(validateBtsId(btsId))
                {
                    bts_info.setDeviceIdImpl(btsId);
                }
                else
                {
                    myContentIncorrectFlag=true;
                }
                }
                myDcnModelGroup.getDataMapper().createObjectId(bts_info);
                myDcnModelGroup.addDcnModelObject(bts_info);
                myRoot.addObject(bts_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for BTS poolInfo. ", ex);
            }
        }
    }

    /**
     * Reads btsId
     * @param root_data Root object to get the data from.
     */
    private void readBtsId(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("btsId")!=null)
        {
            // Like readBtsAddress, this updates the existing BtsIpInfo and does not register it
            // again.
            IpInfoImpl bts_info = (IpInfoImpl)myDcnModelGroup.findIpInfo("BtsIpInfo");
            try
            {
                String btsId = root_data.getParameter("btsId").getValue();
                if(validateBtsId(btsId))
                {
                    bts_info.setDeviceIdImpl(btsId);
                }
                else
                {
                    myContentIncorrectFlag=true;
                }
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("BTS Id parsing failed for BTS poolInfo. ", ex);
            }
        }
    }
    /**
     * Reads ftm netmask and adress
     * @param root_data Root object to get the data from.
     */
    private void readFtmAddress(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("ftmIpAddr")!=null &&
           root_data.getParameter("ftmNetmask")!=null)
        {
            // TrsIpInfo is looked up, not created, and is registered again after its fields are
            // updated.
            IpInfoImpl ftm_info = (IpInfoImpl)myDcnModelGroup.findIpInfo("TrsIpInfo");
            try
            {
                String pub = root_data.getParameter("ftmIpAddr").getValue();
                validateIpAddress(pub, "ftmIpAddr", root_data.getDistName());
                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    ftm_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                String netmask = root_data.getParameter("ftmNetmask").getValue();
                if(netmask != null && !netmask.equals("0.0.0.0"))
                {
                    if(!netmask.equals("255.255.255.255"))
                    {
                        validateNetmaskAddress(netmask, "ftmNetmask", root_data.getDistName());
                    }
                    ftm_info.setNetmaskImpl(SubnetMask.getByString(netmask));
                }
                myDcnModelGroup.getDataMapper().createObjectId(ftm_info);
                myDcnModelGroup.addDcnModelObject(ftm_info);
                myRoot.addObject(ftm_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for TRS poolInfo.", ex);
            }
        }
    }

    /**
     * Reads DHCP client identifiers, hardware identifiers and ranges from IHCP object.
     *
     * @param object IHCP object.
     */
    private void readIHCP(RAMLManagedObject object)
    {
        // Only IHCP objects with an accepted operation attribute are read.
        if (object.getMOClass().equals("IHCP") && isOperationAttributeCorrect(object))
        {
            // The three readers are independent. A failure in one does not stop the others.
            readDhcpClientIdentifiers(object);
            readDhcpHardwareIdentifiers(object);
            readDhcpRangeAddresses(object);
        }
    }

    /**
     * Reads DHCP range addressed. Only the first range item is read.
     * @param object IHCP managed object.
     */
    private void readDhcpRangeAddresses(RAMLManagedObject object)
    {
        RAMLList list_parameter = object.getList("range_identifier");
        if(list_parameter instanceof RAMLItemList)
        {
            RAMLItemList list = (RAMLItemList)list_parameter;
            Iterator iterator = list.getItems().iterator();
            // Only the first range item is used. Any further items are ignored.
            if(iterator.hasNext())
            {
                RAMLItem item = (RAMLItem)iterator.next();
                DhcpIpRangeConfigImpl new_conf = (DhcpIpRangeConfigImpl)myDhcpModelGroup.createIpRangeConfig();
                new_conf.clearCopyFlag();
                try
                {
                    // The start address is set before the end address is validated, so a bad end
                    // address leaves a partly filled object that is never registered.
                    String start_ip = item.getParameter("dhcpRangeStart").getValue();
                    validateIpAddress(start_ip, "dhcpRangeStart", object.getDistName());
                    new_conf.setStartIpAddressImpl(new IpAddress(start_ip));
                    String end_ip = item.getParameter("dhcpRangeEnd").getValue();
                    validateIpAddress(end_ip, "dhcpRangeEnd", object.getDistName());
                    new_conf.setEndIpAddressImpl(new IpAddress(end_ip));
                    myDhcpModelGroup.getDataMapper().createObjectId(new_conf);
                    myDhcpModelGroup.addDhcpConfig(new_conf);
                    myRoot.addObject(new_conf);
                }
                catch(Exception e)
                {
                    myContentIncorrectFlag=true;
                    myLogger.error("Address parsing failed for DHCP range.", e);
                }
            }
        }
    }

    /**
     * Reads DHCP hardware identifier addresses.
     * @param object IHCP managed object.
     */
    private void readDhcpHardwareIdentifiers(RAMLManagedObject object)
    {
        RAMLList list_parameter = object.getList("hardware_identifier");
        if(list_parameter instanceof RAMLItemList)
        {
            RAMLItemList list = (RAMLItemList)list_parameter;
            // Identifiers already seen in this list. A later duplicate is rejected, and the first
            // occurrence is kept.
            Set<String> ids = new HashSet<String>(10);
            // Only one validation message is added per list, however many duplicates there are.
            // Every duplicate is still logged and flagged.
            boolean duplicate_error_set=false;
            for(RAMLItem item : (Vector<RAMLItem>)(Vector)list.getItems())
            {
                // A config object is created for every item, but it is registered only when both
                // its address and its identifier are accepted.
                DhcpHwIdConfigImpl new_conf = (DhcpHwIdConfigImpl)myDhcpModelGroup.createHwIdConfig();
                new_conf.clearCopyFlag();
                try
                {
                    // The IP address is validated before the identifier, so an item with a bad
                    // address is rejected without its identifier being recorded as seen.
                    String ip = item.getParameter("dhcpFixedIpAddress").getValue();
                    validateIpAddress(ip, "dhcpFixedIpAddress", object.getDistName());
                    new_conf.setIpAddressImpl(new IpAddress(ip));
                    String id_num = item.getParameter("dhcpHardwareIdentifier").getValue();
                    // The check is an exact string comparison, so identifiers that differ only in
                    // letter case count as different.
                    if(ids.contains(id_num))
                    {
                        if(!duplicate_error_set)
                        {
                            myContext.addRaw("dhcpHardwareIdentifier",
                                         "The DHCP hardware identifiers have to be unique.",
                                         object.getDistName(),
                                         ValidationContext.ErrorType.INCORRECT_PARAMETER);
                            duplicate_error_set=true;
                        }
                        throw new Exception("DHCP hardware identifiers have to be unique");
                    }
                    ids.add(id_num);
                    new_conf.setIdentifierImpl(id_num);
                    myDhcpModelGroup.getDataMapper().createObjectId(new_conf);
                    myDhcpModelGroup.addDhcpConfig(new_conf);
                    myRoot.addObject(new_conf);
                }
                catch(Exception e)
                {
                    myContentIncorrectFlag=true;
                    myLogger.error("Parsing failed for DHCP HW ID.", e);
                }
            }
        }
    }

}

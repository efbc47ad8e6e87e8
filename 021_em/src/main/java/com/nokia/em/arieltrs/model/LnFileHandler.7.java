package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecConfigurationImpl;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicyImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LnFileHandler implements FileHandler {

    private ArielModelRootImpl myRoot;
    private DcnModelGroupImpl myDcnModelGroup;
    private SecurityModelGroupImpl mySecurityModelGroup;
    private boolean myContentIncorrectFlag = false;
    private Logger myLogger;

    /**
     * Order matters. setMyBTSId runs before any header or object is written, and the unconditional
     * sections come before the feature-gated ones. Each optional section is written only when its
     * setting or FlagManager flag is on, and a missing setting counts as off.
     */
    private void writeModel(RAMLCMData theData) {
        setMyBTSId();
        writeHeader(theData);
        writeNE(theData);
        writeUnits(theData);
        writeInterfaces(theData);
        writeIPNO(theData);
        writeIEIF(theData);
        writeQoS(theData);
        writeIPRTs(theData);
        writeAMGR(theData);
        writeIvif(theData);
        if (myRoot.getSettings().get("SynchronizationSupported", false)) {
            writeSynchroSourceList(theData);
        }
        if (myRoot.getSettings().get("TopSupported", false)) {
            writeTOP(theData);
        }
        if (myRoot.getSettings().get("NtpSupported", false)) {
            writeINTP(theData);
        }
        if (FlagManager.isDhcpSupported()) {
            writeIHCPs(theData);
        }
        if (myRoot.getSettings().get("CmpConfigSupported", false)) {
            writeCERTH(theData);
        }
        if (myRoot.getSettings().get("IpFilteringSupported", false)) {
            writeIPRM(theData);
        }
        if (FlagManager.isIpSecSupported()) {
            writeIPSECC(theData);
        }
        if (FlagManager.isPmConfigurationSupported()) {
            writePMTNL(theData);
        }

    }

    private void writeIvif(RAMLCMData theData) {
        for(VlanInterface iface : (List<VlanInterface>) (List) myDcnModelGroup.getVlanInterfaces()) {
            Object id = ((ModelObjectImpl) iface).getObjectId();
            RAMLManagedObject mo = new RAMLManagedObject(convertLMOIDtoRelativeDN((String) id),
                        "IVIF", "create", theData);
            mo.setParameter(new RAMLParameter("vlanId", iface.getVlanId()));
            mo.setParameter(new RAMLParameter("localIpAddr", (iface.getPublicIpAddr().isEmpty() ? "0.0.0.0" : iface.getPublicIpAddr().getAddress())));
            mo.setParameter(new RAMLParameter("netmask", (iface.getNetmask().isEmpty() ? "0.0.0.0" : iface.getNetmask().getNetmask())));
            // The model keeps sir in bit/s and the file holds kbit/s. Integer division drops any
            // remainder, e.g. 300000 is written as 300. readIvifShaperInformationRate multiplies
            // by 1000 again.
            mo.setParameter(new RAMLParameter("sir", iface.getShaperInformationRate() / 1000)); // convert to kbps
            mo.setParameter(new RAMLParameter("sbs", iface.getShaperBurstSize()));
            mo.setParameter(new RAMLParameter("qosEnabled", writeBooleanParameter(iface.isQosEnabled())));
            mo.setParameter(new RAMLParameter("wfqSchedQueueWeight", iface.getWfqSchedulerQueueWeight()));
            writeProxyArpAddresses(mo, iface);
        }
    }

    /**
     * Rebuilds a VLAN interface from an IVIF object. Objects of another class, or with a wrong
     * operation attribute, are ignored without setting myContentIncorrectFlag.
     */
    private void readIvif(RAMLManagedObject theMo) {
        if (theMo.getMOClass().equals("IVIF")) {
            if (isOperationAttributeCorrect(theMo)) {
                VlanInterfaceImpl iface = new VlanInterfaceImpl(convertRelativeDNtoLMOID(theMo.getDistName()), myDcnModelGroup);
                iface.clearCopyFlag();

                // Defaults are applied before any parameter is read. A parameter that is absent or
                // rejected therefore leaves its default in place instead of an unset field.
                myDcnModelGroup.getDataMapper().setDefaultValues(iface);
                
                readVlanId(theMo, "vlanId", iface);
                readIvifSubnet(theMo, iface);
                readIvifShaperInformationRate(theMo, iface);
                readIvifShaperBurstSize(theMo, iface);
                readIvifWfqSchedQueueWeight(theMo, iface);
                readIvifQosEnabled(theMo, iface);
                readProxyArpAddresses(theMo, iface);
                // The parent is found by the local MOID derived from this object's id, so the
                // parent Ethernet interface must already be in myRoot when the IVIF is read.
                iface.setParentEthDcnIf((EthernetDcnIfaceImpl) myRoot.getObject(RamlUtilities.getParentLocalMoid((String)iface.getObjectId())));

                myDcnModelGroup.addDcnModelObject(iface);
                myRoot.addObject(iface);
                // Direct routes are synchronized only after the interface is registered, and only
                // when both address and netmask were accepted. An interface with no subnet gets no
                // routes.
                if(!iface.getPublicIpAddrImpl().isEmpty() && !iface.getNetmask().isEmpty()) {
                    ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(iface);
                }
            }
        }
    }

    /**
     * Both localIpAddr and netmask must be present and non-zero, or neither is set. A lone address
     * or a lone netmask is ignored without marking the content incorrect.
     */
    private void readIvifSubnet(RAMLManagedObject theMo, VlanInterfaceImpl ivif) {
        RAMLParameter ipPoaram = theMo.getParameter("localIpAddr");
        RAMLParameter netmaskParam = theMo.getParameter("netmask");


        String ip = null;
        String sm = null;
        if (ipPoaram != null && netmaskParam != null) {
            ip = ipPoaram.getValue();
            sm = netmaskParam.getValue();

            if(ip != null && sm != null && !ip.equals("0.0.0.0") && !sm.equals("0.0.0.0")) {
                try {
                    validateIpAddress(ip, "localIpAddr", theMo.getDistName());
                    validateNetmaskAddress(sm, "netmask", theMo.getDistName());
                    ivif.setPublicIpAddrImpl(new IpAddress(ip));
                    ivif.setNetmaskImpl(SubnetMask.getByString(sm));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IVIF IP Address.", e);
                }
            }
        }
    }

    private void readIvifQosEnabled(RAMLManagedObject theMo, VlanInterfaceImpl iface) {
        try {
            RAMLParameter p = theMo.getParameter("qosEnabled");
            if (null != p) {
                iface.setQosEnabledImpl(readBooleanParameter(p.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for IVIF qosEnabled", e);
        }

    }

    /**
     * The file value is in kbit/s and must be a multiple of 100 within 0..1000000. For example,
     * "300" is stored as 300000 bit/s, while "250" gives 250000, which is rejected because it is
     * not a multiple of 100000.
     */
    private void readIvifShaperInformationRate(RAMLManagedObject theMo, VlanInterfaceImpl iface) {
        RAMLParameter p = theMo.getParameter("sir");
        if (p != null) {
            String sir = p.getValue();
            try {
                // The multiplication is done in int, so the step and range checks below see the
                // product, not the raw file value.
                int sirValue = Integer.parseInt(sir) * 1000;
                if(sirValue % 100000 != 0) {
                    throw new Exception("value has to be in 100 kbits steps");
                }
                if(sirValue < 0 || sirValue > 1000000000) {
                    throw new Exception("value range 0...1000000 kbps");
                }
                iface.setShaperInformationRateImpl(sirValue);
            } catch (Exception e) {
                myLogger.error("IVIF parameter sir has invalid value (" + sir + "): " + e.getMessage());
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIvifShaperBurstSize(RAMLManagedObject theMo, VlanInterfaceImpl iface) {
        RAMLParameter p = theMo.getParameter("sbs");
        if (p != null) {
            String sbs = p.getValue();
            try {
                int sbsValue = Integer.parseInt(sbs);
                // 1522 is the lower bound in octets, and values above 2000000 are rejected.
                if(sbsValue < 1522 || sbsValue > 2000000) {
                    throw new Exception("value range 1522...2000000 octets");
                }
                iface.setShaperBurstSizeImpl(sbsValue);
            } catch (Exception e) {
                myLogger.error(MessageFormat.format("IVIF sbs parameter has invalid value ({0}): {1}", sbs, e.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIvifWfqSchedQueueWeight(RAMLManagedObject theMo, VlanInterfaceImpl iface) {
        RAMLParameter p = theMo.getParameter("wfqSchedQueueWeight");
        if (p != null) {
            String weight = p.getValue();
            try {
                int weightValue = Integer.parseInt(weight);
                // Accepted weights are 1..10000, bounds included.
                if(weightValue < 1 || weightValue > 10000) {
                    throw new Exception("value range 1...10000");
                }
                iface.setWfqSchedulerQueueWeightImpl(weightValue);
            } catch (Exception e) {
                myLogger.error(MessageFormat.format("IVIF wfqSchedQueueWeight parameter has invalid value ({0}): {1}", weight, e.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Shared VLAN id reader. It takes the attribute name and the EthernetDcnIfaceImpl base type so
     * other interface classes can reuse it. Accepted ids are 0..4094.
     */
    private void readVlanId(RAMLManagedObject theMo, String attrName, EthernetDcnIfaceImpl iface) {
        RAMLParameter p = theMo.getParameter(attrName);
        if (null != p) {
            String id = p.getValue();
            try {
                int idValue = Integer.parseInt(id);
                if(idValue < 0 || idValue > 4094) {
                    throw new Exception(attrName + " range is wrong");
                }
                iface.setVlanIdImpl(idValue);
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported vlanId value for " + theMo.getMOClass(), e);
            }
        }
    }

    /**
     * Nothing is written when an FTIB unit is installed. Otherwise the single IPSECC object is
     * written with operation "update", and all policies go into the "securityPolicies" item list.
     */
    private void writeIPSECC(RAMLCMData theData) {
        if (isFtibUnitInstalled()) {
            return;
        }
        IpSecConfiguration conf = mySecurityModelGroup.getIpSecConfiguration();

        Object id = ((ModelObjectImpl) conf).getObjectId();
        RAMLManagedObject mo = new RAMLManagedObject(convertLMOIDtoRelativeDN((String) id),
                    "IPSECC", "update", theData);
        mo.setParameter(new RAMLParameter("ipSecEnabled", writeBooleanParameter(conf.isIpSecEnabled())));

        RAMLItemList policies = new RAMLItemList();
        policies.setName("securityPolicies");
        mo.addList(policies);

        for (IpSecPolicy policy : (List<IpSecPolicy>) (List) conf.getIpSecPolicies()) {
            RAMLItem item = new RAMLItem();

            // Anti-replay, authentication, DPD, encryption, IKE and SA lifetime parameters exist
            // only for PROTECT policies. Other statuses leave them out.
            if(policy.getIpSecStatus() == IpSecPolicy.IpSecStatus.PROTECT) {
                item.addParameter(new RAMLParameter("antiReplayEnabled", writeBooleanParameter(policy.isAntiReplayEnabled())));
                // The window size is written only while anti-replay is enabled.
                if(policy.isAntiReplayEnabled()) {
                    item.addParameter(new RAMLParameter("antiReplayWindowSize", policy.getAntiReplayWindowSize().toString()));
                }
                item.addParameter(new RAMLParameter("authentication", policy.getAuthentication().toString()));
                item.addParameter(new RAMLParameter("dpddelay", policy.getDpddelay()));
                item.addParameter(new RAMLParameter("dpdtimeout", policy.getDpdTimeout()));
                // A missing enum value is written as an empty string.
                item.addParameter(new RAMLParameter("encryptionMethod", policy.getEncryptionMethod() == null ? "" : policy.getEncryptionMethod().toString()));
                item.addParameter(new RAMLParameter("ikeEncryptionMethod", policy.getIkeEncryptionMethod() == null ? "" : policy.getIkeEncryptionMethod().toString()));
                item.addParameter(new RAMLParameter("ikeProtocol", policy.getIkeProtocol() == null ? "" : policy.getIkeProtocol().toString()));
                item.addParameter(new RAMLParameter("saMaxLifeTime", policy.getSaMaxLifeTime()));
            }
            item.addParameter(new RAMLParameter("ipSecStatus", policy.getIpSecStatus().toString()));
            item.addParameter(new RAMLParameter("localIpAddress", (policy.getLocalIpAddress() == IpAddress.EMPTY_ADDRESS ? "0.0.0.0" : policy.getLocalIpAddress().toString())));
            item.addParameter(new RAMLParameter("localNetmask", (policy.getLocalNetmask() == SubnetMask.EMPTY_NETMASK ? "0.0.0.0" : policy.getLocalNetmask().toString())));
            item.addParameter(new RAMLParameter("localIpPort", policy.getLocalIpPort()));
            // Tunnel endpoints are written only for PROTECT policies, but the readers accept them
            // for any status.
            if(policy.getIpSecStatus() == IpSecPolicy.IpSecStatus.PROTECT) {
                item.addParameter(new RAMLParameter("localTunnelEndpoint", policy.getLocalTunnelEndpoint().toString()));
            }

            item.addParameter(new RAMLParameter("policyNumber", policy.getPolicyNumber()));
            item.addParameter(new RAMLParameter("protocol", policy.getProtocol()));
            item.addParameter(new RAMLParameter("remoteIpAddress", (policy.getRemoteIpAddress() == IpAddress.EMPTY_ADDRESS ? "0.0.0.0" : policy.getRemoteIpAddress().toString())));
            item.addParameter(new RAMLParameter("remoteNetmask", (policy.getRemoteNetmask() == SubnetMask.EMPTY_NETMASK ? "0.0.0.0" : policy.getRemoteNetmask().toString())));
            item.addParameter(new RAMLParameter("remoteIpPort", policy.getRemoteIpPort()));
            if(policy.getIpSecStatus() == IpSecPolicy.IpSecStatus.PROTECT) {
                item.addParameter(new RAMLParameter("remoteTunnelEndpoint", policy.getRemoteTunnelEndpoint().toString()));
            }



            policies.add(item);
        }
    }

    /**
     * Reads the IPSECC object into the security model group. When the group has no configuration
     * yet, one is created with a null id, given a generated id, registered, and then defaulted.
     * This must happen before readIpseccSecurityPolicies, which fetches the configuration from the
     * group again.
     */
    private void readIPSECC(RAMLManagedObject theMo) {
        if (theMo.getMOClass().equals("IPSECC")) {
            if (isOperationAttributeCorrect(theMo)) {
                IpSecConfigurationImpl conf = (IpSecConfigurationImpl)mySecurityModelGroup.getIpSecConfiguration();

                if (conf == null) {
                    conf = new IpSecConfigurationImpl(null, mySecurityModelGroup);
                    conf.clearCopyFlag();
                    mySecurityModelGroup.getDataMapper().createObjectId(conf);
                    mySecurityModelGroup.setIpSecConfiguration(conf);
                    mySecurityModelGroup.getDataMapper().setDefaultValues(conf);
                }

                readIpseccIpSecEnabled(theMo, conf);

                readIpseccSecurityPolicies(theMo);

            }
        }
    }

    private void readIpseccIpSecEnabled(RAMLManagedObject theMo, IpSecConfigurationImpl conf) {
        try {
            RAMLParameter p = theMo.getParameter("ipSecEnabled");
            if (null != p) {
                conf.setIpSecEnabledImpl(readBooleanParameter(p.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for ipSecEnabled!", e);
        }
    }

    /**
     * Each item in "securityPolicies" becomes a new policy that is added to the configuration and
     * to myRoot. A missing list, or one that is not an item list, adds no policies and does not
     * flag the content.
     */
    private void readIpseccSecurityPolicies(RAMLManagedObject theMo) {
        RAMLList policies = theMo.getList("securityPolicies");
        if (policies != null && policies instanceof RAMLItemList) {
            IpSecConfigurationImpl conf = (IpSecConfigurationImpl)mySecurityModelGroup.getIpSecConfiguration();
            for (RAMLItem item : (Vector<RAMLItem>) (Vector) ((RAMLItemList)policies).getItems()) {
                // Each policy is attached to the configuration and given an id and defaults before
                // any parameter is read, so absent or rejected parameters keep their defaults.
                IpSecPolicyImpl policy = new IpSecPolicyImpl(null, mySecurityModelGroup);
                policy.clearCopyFlag();
                policy.setIpSecConfiguration(conf);
                mySecurityModelGroup.getDataMapper().createObjectId(policy);
                mySecurityModelGroup.getDataMapper().setDefaultValues(policy);

                readIpseccPolicyAntiReplayEnabled(item, policy);
                readIpseccPolicyLocalAddress(theMo, item, policy);
                readIpseccPolicyLocalNetmask(theMo, item, policy);
                readIpseccPolicyRemoteAddress(theMo, item, policy);
                readIpseccPolicyRemoteNetmask(theMo, item, policy);
                readIpseccPolicyLocalTunnelEndpoint(theMo, item, policy);
                readIpseccPolicyRemoteTunnelEndpoint(theMo, item, policy);
                readIpseccPolicyLocalIpPort(item, policy);
                readIpseccPolicyRemoteIpPort(item, policy);
                readIpseccPolicyNumber(item, policy);
                readIpseccPolicyProtocol(item, policy);
                readIpseccPolicyAntiReplayWindowSize(item, policy);
                readIpseccPolicyAuthentication(item, policy);
                readIpseccPolicyEncryptionMethod(item, policy);
                readIpseccPolicyIkeEncryptionMethod(item, policy);
                // ipSecStatus is read after the PROTECT-only fields, so those fields are taken
                // from the item whatever the status turns out to be.
                readIpseccPolicyIpSecStatus(item, policy);
                readIpseccPolicyDpddelay(item, policy);
                readIpseccPolicyDpdtimeout(item, policy);
                readIpseccPolicySaMaxLifeTime(item, policy);
                readIpseccPolicyIkeProtocol(item, policy);

                conf.addIpSecPolicy(policy);
                myRoot.addObject(policy);
            }
        }
    }

    private void readIpseccPolicyAntiReplayEnabled(RAMLItem item, IpSecPolicyImpl policy) {
        try {
            RAMLParameter p = item.getParameter("antiReplayEnabled");
            if (null != p) {
                policy.setAntiReplayEnabledImpl(readBooleanParameter(p.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for antiReplayEnabled!", e);
        }
    }

    private void readIpseccPolicyLocalAddress(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("localIpAddress");
        if (p != null) {
            String ip = p.getValue();
            if(ip != null && !ip.equals("0.0.0.0")) {
                try {
                    validateIpAddress(ip, "localIpAddress", theMo.getDistName());
                    policy.setLocalIpAddressImpl(new IpAddress(ip));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC Local IP Address.", e);
                }
            }
        }
    }

    private void readIpseccPolicyLocalNetmask(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("localNetmask");
        if (p != null) {
            String ip = p.getValue();
            if(ip != null && !ip.equals("0.0.0.0")) {
                try {
                    // The netmask is checked before SubnetMask.getByString is called, so a
                    // rejected value does not replace the default.
                    validateNetmaskAddress(ip, "localNetmask", theMo.getDistName());
                    policy.setLocalNetmaskImpl(SubnetMask.getByString(ip));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC Local IP Netmask.", e);
                }
            }
        }
    }

    private void readIpseccPolicyRemoteAddress(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("remoteIpAddress");
        if (p != null) {
            String ip = p.getValue();
            if(ip != null && !ip.equals("0.0.0.0")) {
                try {
                    validateIpAddress(ip, "remoteIpAddress", theMo.getDistName());
                    policy.setRemoteIpAddressImpl(new IpAddress(ip));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC Remote IP Address.", e);
                }
            }
        }
    }

    private void readIpseccPolicyRemoteNetmask(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("remoteNetmask");
        if (p != null) {
            String netmask = p.getValue();
            if(netmask != null && !netmask.equals("0.0.0.0")) {
                try {
                    validateNetmaskAddress(netmask, "remoteNetmask", theMo.getDistName());
                    policy.setRemoteNetmaskImpl(SubnetMask.getByString(netmask));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC Remote IP Netmask.", e);
                }
            }
        }
    }

    /**
     * The endpoint is validated as a plain IP address. Any failure is logged and flags the file,
     * and the policy keeps its default endpoint.
     */
    private void readIpseccPolicyRemoteTunnelEndpoint(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("remoteTunnelEndpoint");
        if (p != null) {
            String remoteTunnelEndpoint = p.getValue();
            if(remoteTunnelEndpoint != null && !remoteTunnelEndpoint.equals("0.0.0.0")) {
                try {
                    validateIpAddress(remoteTunnelEndpoint, "remoteTunnelEndpoint", theMo.getDistName());
                    policy.setRemoteTunnelEndpointImpl(new IpAddress(remoteTunnelEndpoint));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC remoteTunnelEndpoint.", e);
                }
            }
        }
    }

    private void readIpseccPolicyLocalTunnelEndpoint(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("localTunnelEndpoint");
        if (p != null) {
            String localTunnelEndpoint = p.getValue();
            if(localTunnelEndpoint != null && !localTunnelEndpoint.equals("0.0.0.0")) {
                try {
                    validateIpAddress(localTunnelEndpoint, "localTunnelEndpoint", theMo.getDistName());
                    policy.setLocalTunnelEndpointImpl(new IpAddress(localTunnelEndpoint));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC localTunnelEndpoint.", e);
                }
            }
        }
    }

}

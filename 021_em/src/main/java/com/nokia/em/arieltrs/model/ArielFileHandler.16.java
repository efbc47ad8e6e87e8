package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.AaTerminationImpl;
import com.nokia.em.bts.trs.model.atm.Aal2UserPathImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTerminationImpl;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.pw.PseudowireImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireMpls;
import com.nokia.em.bts.trs.model.pw.PseudowireMplsImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireNeImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelIpImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ArielFileHandler implements FileHandler {

    private PseudowireModelGroupImpl myPseudowireModelGroup;

    private AtmModelGroupImpl myAtmModelGroup;

    private HwModelGroupImpl myHwModelGroup;

    private DcnModelGroupImpl myDcnModelGroup;

    private DhcpModelGroupImpl myDhcpModelGroup;

    private static final HashMap<Integer, String> theAaTerminationType = new HashMap<Integer, String>(8);

    /**
     * ANBA for IUPS and IUR interfaces
     * 
     * @param cmdata
     */
    private void writeANBAforIupsIur(RAMLCMData cmdata) {

        List<IuPsIurTerminationImpl> iuPsIurTerminations;
        iuPsIurTerminations = (List<IuPsIurTerminationImpl>) (List) myAtmModelGroup.getIuPsIurTerminations();

        /* Mapping between id-values and anba types */
        for (IuPsIurTerminationImpl iuPsIurTermination : iuPsIurTerminations) {

            String localMoid;
            localMoid = iuPsIurTermination.getPrimaryObjectId().toString();
            localMoid = convertLMOIDtoRelativeDN(localMoid);

            RAMLManagedObject anba;
            anba = new RAMLManagedObject(localMoid, "ANBA", "create", cmdata);

            setAtmIfVpVcParameters(anba, iuPsIurTermination.getVirtualChannel().getVirtualPath().getAtminterface(),
                    iuPsIurTermination.getVirtualChannel().getVirtualPath(), iuPsIurTermination.getVirtualChannel());

            if ((Object) iuPsIurTermination instanceof IurControlPlane) {

                anba.setParameter(new RAMLParameter("nbapType", "IUR_C_PLANE"));

            } else if ((Object) iuPsIurTermination instanceof IurUserPlane) {

                anba.setParameter(new RAMLParameter("nbapType", "IUR_U_PLANE"));

            } else if ((Object) iuPsIurTermination instanceof IuPsControlPlane) {

                anba.setParameter(new RAMLParameter("nbapType", "IUPS_C_PLANE"));

            } else if ((Object) iuPsIurTermination instanceof IuPsUserPlane) {

                anba.setParameter(new RAMLParameter("nbapType", "IUPS_U_PLANE"));

            }
        }
    }

    /**
     * ANBA for AA interfaces
     * 
     * @param cmdata
     */
    private void writeANBAforAa(RAMLCMData cmdata) {

        List<AaTerminationImpl> aaTerminations;
        aaTerminations = (List<AaTerminationImpl>) (List) myAtmModelGroup.getAaTerminations();

        /* Mapping between id-values and anba types */
        for (AaTerminationImpl aaTermination : aaTerminations) {

            String localMoid;
            localMoid = aaTermination.getPrimaryObjectId().toString();
            localMoid = convertLMOIDtoRelativeDN(localMoid);

            RAMLManagedObject anba;
            anba = new RAMLManagedObject(localMoid, "ANBA", "create", cmdata);

            setAtmIfVpVcParameters(anba, aaTermination.getVirtualChannel().getVirtualPath().getAtminterface(),
                    aaTermination.getVirtualChannel().getVirtualPath(), aaTermination.getVirtualChannel());

            // The termination id is looked up in the shared type table; an id with no entry gives
            // a null nbapType value.
            anba.setParameter(new RAMLParameter("nbapType", theAaTerminationType.get(aaTermination
                    .getAaTerminationId())));
        }
    }

    /**
     * PWNE
     * 
     * @param cmdata
     */
    private void writePWNE(RAMLCMData cmdata) {

        PseudowireNeImpl pseudowireNe = (PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe();
        boolean unitEthernetInterfacesExists = hasUnitEthernetInterfaces();

        // PWNE and its tunnels are written only when a pseudowire NE exists and the hardware has
        // at least one Ethernet interface.
        if (pseudowireNe != null && unitEthernetInterfacesExists == true) {
            String localMoid = "DN:PWNE-1";
            localMoid = convertLMOIDtoRelativeDN(localMoid);

            // PWNE-1 is a fixed object that is updated, not created, so its parameters change an
            // existing instance.
            RAMLManagedObject pwne = new RAMLManagedObject(localMoid, "PWNE", "update", cmdata);

            /* Control Word */
            pwne.setParameter(new RAMLParameter("cwEnable", writeBooleanParameter(pseudowireNe.isControlWordInUse())));

            RAMLItemList bfdTimer = new RAMLItemList();
            bfdTimer.setName("bfdTimer");
            pwne.addList(bfdTimer);

            RAMLItem i = new RAMLItem();
            i.addParameter(new RAMLParameter("desiredMinTxIntvl", Integer.toString(pseudowireNe
                    .getDesiredMinTxInterval())));
            i.addParameter(new RAMLParameter("requiredMinRxIntvl", Integer.toString(pseudowireNe
                    .getRequiredMinRxInterval())));
            i.addParameter(new RAMLParameter("bfdDetectMult", Integer.toString(pseudowireNe.getDetectionMultiplier())));
            bfdTimer.add(i);

            // Tunnels are written only from here, so they inherit the PWNE conditions on the NE
            // and the Ethernet interfaces.
            writePWTIP(cmdata);
        }
    }

    private void writeAal2UserPathQoS(RAMLManagedObject managedObject, Aal2UserPathImpl aal2UserPath) {
        List queuesWeights = aal2UserPath.getQoSConfigurationQueue();

        if (null != queuesWeights) {
            Iterator iterator = queuesWeights.iterator();

            // the first queue weight is skipped
            iterator.next();

            Integer queue2Weight = (Integer) iterator.next();
            managedObject.setParameter(new RAMLParameter("queue2Weight", Integer.toString(queue2Weight.intValue())));

            Integer queue3Weight = (Integer) iterator.next();
            managedObject.setParameter(new RAMLParameter("queue3Weight", Integer.toString(queue3Weight.intValue())));

            Integer queue4Weight = (Integer) iterator.next();
            managedObject.setParameter(new RAMLParameter("queue4Weight", Integer.toString(queue4Weight.intValue())));

        }
    }

    /**
     * True as soon as any hardware interface is an Ethernet interface; an empty interface list
     * gives false.
     */
    private boolean hasUnitEthernetInterfaces() {
        boolean result = false;
        List<Interface> interfaces = myHwModelGroup.getInterfaces();
        for (Interface ifc : interfaces) {
            if (ifc instanceof EthernetInterface) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * PWTIP.
     * 
     * @param cmdata
     */
    private void writePWTIP(RAMLCMData cmdata) {

        PseudowireNeImpl pseudowireNe = (PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe();

        // writePWTIP is called only after writePWNE has checked that the pseudowire NE is not
        // null.
        List<PseudowireTunnel> pseudowireTunnels = (List<PseudowireTunnel>) (List) pseudowireNe.getPseudowireTunnels();
        for (PseudowireTunnel pt : pseudowireTunnels) {
            if (pt instanceof PseudowireTunnelIpImpl) {

                PseudowireTunnelIpImpl pseudowireTunnel = (PseudowireTunnelIpImpl) pt;

                String localMoid = pseudowireTunnel.getPrimaryObjectId().toString();
                localMoid = convertLMOIDtoRelativeDN(localMoid);

                RAMLManagedObject pwtip = new RAMLManagedObject(localMoid, "PWTIP", "create", cmdata);

                if (pseudowireTunnel.isInUse()) {
                    pwtip.setParameter(new RAMLParameter("administrativeState", "unlocked"));

                } else {
                    pwtip.setParameter(new RAMLParameter("administrativeState", "locked"));
                }

                // The remote address is left out when empty rather than written as an empty value.
                if (!pseudowireTunnel.getRemoteIpAddr().isEmpty()) {
                    pwtip
                            .setParameter(new RAMLParameter("remoteIpv4Addr", pseudowireTunnel.getRemoteIpAddr()
                                    .toString()));
                }

                RAMLParameterList parameterList = new RAMLParameterList();
                parameterList.setName("attachedPWList");
                pwtip.addList(parameterList);

                List<PseudowireImpl> pseudowires = (List<PseudowireImpl>) (List) pseudowireTunnel.getPseudowires();
                for (PseudowireImpl pw : pseudowires) {
                    String pwGlobalMoid = pw.getPrimaryObjectId().toString();

                    /* Add to parameter list */
                    String pwId = RamlUtilities.getIdFromLocalMOID(pwGlobalMoid);
                    // Each attached pseudowire is listed by its id only, with no parameter name.
                    parameterList.add(new RAMLParameter("", pwId));

                    // Each MPLS pseudowire gets its own PWMP object while its tunnel is written.
                    if (pw instanceof PseudowireMpls) {
                        writePWMP(cmdata, (PseudowireMplsImpl) pw);
                    }
                }
            }
        }
    }

    /**
     * PWMP.
     * 
     * @param cmdata
     * @param pseudowireMpls
     */
    private void writePWMP(RAMLCMData cmdata, PseudowireMplsImpl pseudowireMpls) {

        String localMoid = pseudowireMpls.getPrimaryObjectId().toString();
        localMoid = convertLMOIDtoRelativeDN(localMoid);

        RAMLManagedObject pwmp = new RAMLManagedObject(localMoid, "PWMP", "create", cmdata);

        /* BFD Enable */
        pwmp.setParameter(new RAMLParameter("bfdEnable", writeBooleanParameter(pseudowireMpls.isBfdEnabled())));

        /* Cells Concatenation Uplink */
        pwmp.setParameter(new RAMLParameter("cellsConcatUl", Integer.toString(pseudowireMpls.getMaxCellsPerFrameUl())));

        /* Label Downlink */
        pwmp.setParameter(new RAMLParameter("labelDl", Integer.toString(pseudowireMpls.getLabelDl())));

        /* Label Uplink */
        pwmp.setParameter(new RAMLParameter("labelUl", Integer.toString(pseudowireMpls.getLabelUl())));

        /* PK Timer */
        pwmp.setParameter(new RAMLParameter("pkTimer", Integer.toString(pseudowireMpls.getPkTimer())));

        // Aal2Ctps
        List aal2Ctps = pseudowireMpls.getVirtualChannels();
        Iterator iterator = aal2Ctps.iterator();
        // The ctpList is added only when there is at least one virtual channel, so no empty list
        // is written.
        if (iterator.hasNext()) {
            RAMLParameterList ctpList = new RAMLParameterList();
            ctpList.setName("ctpList");
            pwmp.addList(ctpList);
            while (iterator.hasNext()) {
                ModelObjectImpl aal2Ctp = (ModelObjectImpl) iterator.next();

                StringBuffer buffer = new StringBuffer(aal2Ctp.getPrimaryObjectId().toString());
                // Drops the first three characters of the primary object id before listing it, so
                // each ctpList entry is the id without its leading prefix, the same length as the
                // "DN:" prefix seen on the other ids.
                buffer.replace(0, 3, "");
                ctpList.add(new RAMLParameter("", buffer.toString()));
            }
        }

        // Any per hop behaviour other than the six listed leaves the parameter unset.
        writePWMPPerHopBehaviour(pseudowireMpls, pwmp);

        /* BFD Admin Up from BFD alarms */
        pwmp.setParameter(new RAMLParameter("bfdAdminUp", writeBooleanParameter(pseudowireMpls.isBfdAlarmsEnabled())));
    }

    /**
     * write pwmp per hop behaviour parameter
     * 
     * @param pseudowireMpls
     * @param pwmp
     */
    private void writePWMPPerHopBehaviour(PseudowireMplsImpl pseudowireMpls, RAMLManagedObject pwmp) {
        if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_EF) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "expeditedForwarding"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF1) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "assuredForwardingClass1"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF2) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "assuredForwardingClass2"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF3) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "assuredForwardingClass3"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF4) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "assuredForwardingClass4"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_BE) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "bestEffort"));
        }
    }

    /**
     * IPNO.
     * 
     * @param cmdata
     */
    private void writeIPNO(RAMLCMData cmdata) {

        // IPNO-1 is a fixed object that is updated rather than created.
        String localMoid = "DN:IPNO-1";
        localMoid = convertLMOIDtoRelativeDN(localMoid);
        RAMLManagedObject ipno = new RAMLManagedObject(localMoid, "IPNO", "update", cmdata);

        if (FlagManager.isApplicationAddressesSupported()) {
            writeIPNO_applicationBindingMap(ipno);
        }

        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();

        /* FTM IP Address and Netmask */
        String netmask = "";
        IpInfo trsIpInfo = myDcnModelGroup.findIpInfo("TrsIpInfo");
        if (null != trsIpInfo) {
            // Address and netmask are written together or not at all; netmask stays empty unless
            // both are set.
            if (!trsIpInfo.getPublicIpAddress().isEmpty() && !trsIpInfo.getNetmask().isEmpty()) {
                ipno.setParameter(new RAMLParameter("ftmIpAddr", trsIpInfo.getPublicIpAddress().getAddress()));
                netmask = trsIpInfo.getNetmask().getNetmask();
                ipno.setParameter(new RAMLParameter("ftmNetmask", netmask));
            }
        }

        /* BTS IP Address */
        IpInfo btsIpInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        if (null != btsIpInfo) {
            if (!btsIpInfo.getPublicIpAddress().isEmpty()) {
                // The BTS address is written only when the FTM netmask was written above, so a BTS
                // address without a complete FTM address and netmask is left out of IPNO.
                if (!netmask.equals("")) {
                    ipno.setParameter(new RAMLParameter("btsIpAddr", btsIpInfo.getPublicIpAddress().getAddress()));
                }
            }
        }

        /* BTS ID */
        if (null != btsIpInfo) {
            String btsId = btsIpInfo.getDeviceId();
            // Only a BTS id that passes validation is written.
            if (validateBtsId(btsId)) {
                ipno.setParameter(new RAMLParameter("btsId", btsId));
            }
        }

        /* RNC IP Address */
        IpInfo rncIpInfo = myDcnModelGroup.findIpInfo("RncIpInfo");
        if (null != rncIpInfo) {
            if (!rncIpInfo.getPublicIpAddress().isEmpty()) {
                ipno.setParameter(new RAMLParameter("rncIpAddr", rncIpInfo.getPublicIpAddress().getAddress()));
            }
        }

        /* IHSPA IP Address and Mode */
        IpInfo iHspaIpInfo = myDcnModelGroup.findIpInfo("IHspaIpInfo");
        // When iHSPA release 3 is supported, iHSPAmode is always written, as disabled when there
        // is no IpNe; the block further down can write it again as enabled for the same object.
        if (ModelHelper.isIHspaRel3Supported(myDcnModelGroup)) {
            /* set adapter mode */
            ipno.setParameter(new RAMLParameter("iHSPAmode", ((ipNe != null) && (ipNe.isIHSPAmode())) ? "enabled"
                    : "disabled"));

            /* set iHSPAAdapterCommissioningParameter - free form parameter, could be left blank */
            if (ipNe != null && !ipNe.getIhspaCwPara().isEmpty()) {
                RAMLParameterList list = new RAMLParameterList();
                list.setName("iHSPAAdapterCommissioningParameter");

                List<String> ihspacwlist = ipNe.getIhspaCwPara();
                if (ihspacwlist.size() > 0) {
                    Iterator<String> iterator = ihspacwlist.iterator();
                    while (iterator.hasNext()) {
                        String cwpara = iterator.next();
                        list.add(new RAMLParameter(cwpara));
                    }
                }

                ipno.addList(list);
            }
        }

        // This block runs whatever the release 3 check gave, so with an iHSPA address and an FTLB
        // unit both blocks can add iHSPAAdapterCommissioningParameter lists to IPNO.
        if (null != iHspaIpInfo) {
            if (!iHspaIpInfo.getPublicIpAddress().isEmpty()) {
                ipno.setParameter(new RAMLParameter("ihspaIpAddr", iHspaIpInfo.getPublicIpAddress().getAddress()));
                if (isFtlbUnitInstalled())
                {
                    ipno.setParameter(new RAMLParameter("iHSPAmode", "enabled"));

                    // Unlike the block above, ipNe is not checked for null here, so an iHSPA
                    // address on an installed FTLB unit needs an IpNe.
                    if (!ipNe.getIhspaCwPara().isEmpty()) {
                        RAMLParameterList list = new RAMLParameterList();
                        list.setName("iHSPAAdapterCommissioningParameter");

                        List<String> ihspacwlist = ipNe.getIhspaCwPara();
                        if (ihspacwlist.size() > 0) {
                            Iterator<String> iterator = ihspacwlist.iterator();
                            while (iterator.hasNext()) {
                                String cwpara = iterator.next();
                                list.add(new RAMLParameter(cwpara));
                            }
                        }

                        ipno.addList(list);
                    }
                }
            }
        }

        /* MWR IP Address */
        if (isFlexBusUnitInstalled()) {
            IpInfo mwrIpInfo = myDcnModelGroup.findIpInfo("MwrIpInfo");
            if (null != mwrIpInfo) {
                if (!mwrIpInfo.getPublicIpAddress().isEmpty()) {
                    ipno.setParameter(new RAMLParameter("flexBusIpAddr", mwrIpInfo.getPublicIpAddress().getAddress()));
                }
            }
        }

        /* RET1 IP Address */
        Collection<DhcpClientIdConfigImpl> dhcpClientIdConfigs;
        dhcpClientIdConfigs = (Collection<DhcpClientIdConfigImpl>) (Collection) myDhcpModelGroup.getDhcpClientIdConfigs();
        for (DhcpClientIdConfigImpl dhcpClientIdConfig : dhcpClientIdConfigs) {
            // Only the first client id config named RET1 sets ret1IpAddr; any later duplicate is
            // ignored because of the break.
            if (dhcpClientIdConfig.getIdentifier().equals("RET1")) {
                ipno.setParameter(new RAMLParameter("ret1IpAddr", dhcpClientIdConfig.getIpAddress().getAddress()));
                break;
            }
        }

        if (null != ipNe) {

            IpNe.TransportMode transportMode = ipNe.getTransportMode();
            if (null != transportMode) {
                if (transportMode == IpNe.TransportMode.ATM_OVER_ETHERNET) {
                    ipno.setParameter(new RAMLParameter("transportMode", "AtmOverEthernet"));

                } else if (transportMode == IpNe.TransportMode.DUAL_IUB) {
                    ipno.setParameter(new RAMLParameter("transportMode", "DualIub"));

                } else if (transportMode == IpNe.TransportMode.IUB_IP) {
                    ipno.setParameter(new RAMLParameter("transportMode", "IubIP"));
                }
                // The MTU is written for every known mode but AtmOverEthernet, including a mode
                // that matched none of the names above.
                if (transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET) {
                    ipno.setParameter(new RAMLParameter("mtu", String.valueOf(ipNe.getMtuSize())));
                }
            }

            IpNe.OmsTls omsTls = ipNe.getOmsTls();
            if (null != omsTls) {
                // The enum constant name is written in lower case, for example a constant ENABLED
                // becomes "enabled".
                ipno.setParameter(new RAMLParameter("omsTls", omsTls.toString().toLowerCase()));
            }

            ipno.setParameter(new RAMLParameter("icmpResponseEnabled", Boolean.toString(ipNe
                    .isBtsFirewallIcmpRespEnabled())));
        }
    }

    /**
     * write application binding map related parameters
     * 
     * @param ipno
     */
    private void writeIPNO_applicationBindingMap(RAMLManagedObject ipno) {
        RAMLItemList applicationBindingMap = new RAMLItemList();
        applicationBindingMap.setName("applicationBindingMap");
        ipno.addList(applicationBindingMap);

        List<IpInfo> ipInfos = (List<IpInfo>) (List) myDcnModelGroup.getAllIpInfos();
        for (IpInfo ipInfo : ipInfos) {
            RAMLItem item = null;

            // Only these six IpInfo ids map to an application; other IpInfos add no item to the
            // binding map.
            if (ipInfo.getId().equals("UserPlane1IpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "U_PLANE"));

            } else if (ipInfo.getId().equals("UserPlane2IpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "U_PLANE2"));

            } else if (ipInfo.getId().equals("ControlPlaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "C_PLANE"));

            } else if (ipInfo.getId().equals("SynchronizationPlaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "S_PLANE"));

            } else if (ipInfo.getId().equals("BtsMplaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "M_PLANE"));

            } else if (ipInfo.getId().equals("CesOverPsnIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "CES"));

            }

            if (null != item) {
                IpAddress publicIpAddr = ipInfo.getPublicIpAddress();
                String ipAddrStr = checkEmptyAddress(publicIpAddr);
                item.addParameter(new RAMLParameter("ipAddr", ipAddrStr));

                applicationBindingMap.add(item);
            }
        }
    }

    private String checkEmptyAddress(IpAddress aAddr) {
        return aAddr.isEmpty() ? "0.0.0.0" : aAddr.getAddress();
    }

    /**
     * TMPAR.
     * 
     * @param data
     */
    private void writeTMPAR(RAMLCMData data) {

        /*
         * TMPAR MO should be created only with transport mode which is not an ATM-over-Ethernet and if the ethernet
         * ports exist, even if these are not used or were not used.
         */

        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();

        if (null != ipNe) {

            // Reads the transport mode again from the model group; ipNe is the same object, so it
            // is not null here.
            if (IpNe.TransportMode.ATM_OVER_ETHERNET == myDcnModelGroup.getIpNe().getTransportMode()) {
                return;
            }

            if (!hasUnitEthernetInterfaces()) {
                return;
            }

            String localMoid = "DN:IPNO-1/TMPAR-1";
            localMoid = convertLMOIDtoRelativeDN(localMoid);

            RAMLManagedObject tmpar = new RAMLManagedObject(localMoid, "TMPAR", "update", data);

            tmpar.setParameter(new RAMLParameter("minUDPPort", String.valueOf(ipNe.getMinUdpPort())));

            /* CAC Committed Bit Rate */
            if (-1 != ipNe.getCacCommittedBitRate()) {

                /* Convert to kilobit */
                tmpar.setParameter(new RAMLParameter("cacCommittedBitRate", Integer.toString(ipNe
                        .getCacCommittedBitRate() / 1000)));
            }

            // SCTP port, DCN and signalling rates and the far-end SCTP subnet are written only in
            // IubIP mode.
            if (IpNe.TransportMode.IUB_IP == ipNe.getTransportMode()) {
                tmpar.setParameter(new RAMLParameter("minSCTPPort", String.valueOf(ipNe.getMinSctpPort())));

                /* DCN Commited Bit Rate */
                if (-1 != ipNe.getDcnBiteRate()) {
                    tmpar.setParameter(new RAMLParameter("dcnCommittedBitRate", Integer.toString(ipNe.getDcnBiteRate() / 1000)));
                }

                /* Signalling Commited Bit Rate */
                if (-1 != ipNe.getSignallingBiteRate()) {
                    tmpar.setParameter(new RAMLParameter("signallingCommittedBitRate", Integer.toString(ipNe
                            .getSignallingBiteRate() / 1000)));
                }

                if (!ipNe.getFarEndSctpAddress().isEmpty()) {
                    tmpar.setParameter(new RAMLParameter("farEndSctpSubnetIpAddress", ipNe.getFarEndSctpAddress()
                            .toString()));
                }

                if (!ipNe.getFarEndSctpSubnetMask().isEmpty()) {
                    tmpar.setParameter(new RAMLParameter("farEndSctpSubnetMask", ipNe.getFarEndSctpSubnetMask()
                            .toString()));
                }
            }

            // The external NAT address is written only in DualIub mode and only when set.
            if (IpNe.TransportMode.DUAL_IUB == ipNe.getTransportMode() && !ipNe.getNatAddress().isEmpty()) {
                tmpar.setParameter(new RAMLParameter("externalNATIpAddress", ipNe.getNatAddress().toString()));
            }
        }
    }

    /**
     * Check if FlexBus unit is installed
     */
    private boolean isFlexBusUnitInstalled() {
        // Unit types are read from the unit found at position 1, 1; if there is none, no unit is
        // reported as installed.
        Unit unit = myHwModelGroup.findUnit(1, 1);
        if (unit != null
                && (unit.getActualType() == 12
                        || unit.getActualType() == 19 || unit.getActualType() == 22)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isFtfbUnitInstalled() {
        Unit unit = myHwModelGroup.findUnit(1, 1);
        // These types are a subset of the FlexBus check, so an FTFB unit also counts as a FlexBus
        // unit.
        if (unit != null && (unit.getActualType() == 19 || unit.getActualType() == 22)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isFtxAUnitInstalled() {
        Unit unit = myHwModelGroup.findUnit(1, 1);
        if (unit != null
                && (unit.getActualType() == 13 || unit.getActualType() == 14)) {
            return true;
        } else {
            return false;
        }
    }
}

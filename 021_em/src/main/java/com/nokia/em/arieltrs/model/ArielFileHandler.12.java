package com.nokia.em.arieltrs.model;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpAddressInfo;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler {

    private ArielModelRootImpl myRoot = null;
    private HwModelGroupImpl myHwModelGroup = null;
    private DcnModelGroupImpl myDcnModelGroup = null;
    private boolean myContentIncorrectFlag = false;
    private Logger myLogger;
    private ValidationContext myContext;

    /**
     * Stores all CesPseudowire objects of the tunnel as CESPW MOIs in rawData.
     *
     * @param tunnel the object to write
     * @param rawData the RAML data object where to write
     */
    private void writeCespw(CesPseudowireTunnel tunnel, RAMLCMData rawData) {
        for (CesPseudowire pw : (List<CesPseudowire>) (List) tunnel.getCesPseudowires()) {
            // The model object id is turned into a relative DN. The readers reverse this with
            // convertRelativeDNtoLMOID, so the two conversions must stay symmetric.
            String dnString = convertLMOIDtoRelativeDN((String) ((ModelObjectImpl) pw).getObjectId());
            RAMLManagedObject cespwMoi = new RAMLManagedObject(dnString, "CESPW", "create", rawData);

            // The boolean state is written as "unlocked" for true and "locked" for false.
            RAMLParameter administrativeState = new RAMLParameter("administrativeState", pw.getAdministrativeState() ? "unlocked" : "locked");
            cespwMoi.setParameter(administrativeState);

            RAMLParameter dscp = new RAMLParameter("dscp", pw.getDscp());
            cespwMoi.setParameter(dscp);

            RAMLParameter framesNumber = new RAMLParameter("framesNumber", pw.getFramesNumber());
            cespwMoi.setParameter(framesNumber);

            RAMLParameter jitterBufferSize = new RAMLParameter("jitterBufferSize", pw.getJitterBufferSize());
            cespwMoi.setParameter(jitterBufferSize);

            RAMLParameterList payloadTimeslots = new RAMLParameterList();
            payloadTimeslots.setName("payloadTimeslots");
            int[] array = pw.getPayloadTimeslots();
            // With a null timeslot array, an empty payloadTimeslots list is still added to the
            // MOI.
            if (array != null) {
                // The last character is cut off the prefix, so each timeslot is written as "TS"
                // plus its number, for example 5 gives "TS5".
                String sPrefix = "TS1";
                int xTsLen = sPrefix.length() - 1;
                sPrefix = sPrefix.substring(0, xTsLen);
                for (int ix = 0; ix<array.length; ++ix) {
                    String sValue = sPrefix + Integer.toString(array[ix]);
                    RAMLParameter timeslot = new RAMLParameter(sValue);
                    payloadTimeslots.add(timeslot);
                }
            }

            cespwMoi.addList(payloadTimeslots);

            RAMLParameter remoteUDPPort = new RAMLParameter("remoteUDPPort", pw.getRemoteUdpPort());
            cespwMoi.setParameter(remoteUDPPort);
        }
    }

    /**
     * Converts all VlanInterface objects to raw MOI data
     *
     * @param rawData where the data is written
     */
    private void writeIvif(RAMLCMData rawData) {
        for (VlanInterface vi : (List<VlanInterface>) (List) myDcnModelGroup.getVlanInterfaces()) {
            String dnString = convertLMOIDtoRelativeDN((String) ((ModelObjectImpl) vi).getObjectId());
            RAMLManagedObject ivifMoi = new RAMLManagedObject(dnString, "IVIF", "create", rawData);

            RAMLParameter vlanId = new RAMLParameter("vlanId", vi.getVlanId());
            ivifMoi.setParameter(vlanId);

            RAMLParameter localIpAddr = new RAMLParameter("localIpAddr", vi.getPublicIpAddr().isEmpty() ? "0.0.0.0" : vi.getPublicIpAddr().getAddress());
            ivifMoi.setParameter(localIpAddr);

            RAMLParameter netmask = new RAMLParameter("netmask", vi.getNetmask().isEmpty() ? "0.0.0.0" : vi.getNetmask().getNetmask());
            ivifMoi.setParameter(netmask);

            // The model holds bit/s and the file holds kbit/s, so 2500000 is written as 2500.
            // Integer division drops any remainder below 1000.
            RAMLParameter sir = new RAMLParameter("sir", vi.getShaperInformationRate() / 1000);
            ivifMoi.setParameter(sir);

            RAMLParameter sbs = new RAMLParameter("sbs", vi.getShaperBurstSize());
            ivifMoi.setParameter(sbs);

            RAMLParameter qosEnabled = new RAMLParameter("qosEnabled", writeBooleanParameter(vi.isQosEnabled()));
            ivifMoi.setParameter(qosEnabled);

            // the cESoPSN parameter is written only where CES over PSN is available
            if (isCesOPsnAvailable()) {
                RAMLParameter cESoPSN = new RAMLParameter("cESoPSN", writeBooleanParameter(vi.isCesOverPsnEnabled()));
                ivifMoi.setParameter(cESoPSN);
            }

            RAMLParameter cir = new RAMLParameter("cir", vi.getCommittedInformationRate() / 1000);
            ivifMoi.setParameter(cir);

            writeProxyArpAddresses(ivifMoi, vi);

            // Every VlanInterface is cast to EthernetDcnIfaceImpl here, so each one must be that
            // implementation.
            writeBfdParameters(ivifMoi, (EthernetDcnIfaceImpl)vi);
        }
    }

    /**
     * Converts one VlanInterface object's raw MOI data to VlanInterfaceImpl objects
     *
     * @param ivifRawData
     */
    private void readIvif(RAMLManagedObject ivifRawData) {
        // MOIs of any other class, or with an unaccepted operation attribute, are skipped without
        // a flag being set.
        if (ivifRawData.getMOClass().equals("IVIF") && isOperationAttributeCorrect(ivifRawData)) {
            VlanInterfaceImpl vi = new VlanInterfaceImpl(convertRelativeDNtoLMOID(ivifRawData.getDistName()), myDcnModelGroup);
            // Defaults are applied before any parameter is read. Each reader only overwrites a
            // field when its parameter is present and valid.
            vi.clearCopyFlag();
            myDcnModelGroup.getDataMapper().setDefaultValues(vi);
            readVlanId(ivifRawData, "vlanId", vi);
            readIvifSubnet(ivifRawData, vi);
            readIvifShaperInformationRate(ivifRawData, vi);
            readIvifShaperBurstSize(ivifRawData, vi);
            readIvifCommittedInformationRate(ivifRawData, vi);
            readIvifQosEnabled(ivifRawData, vi);
            readIvifCesOverPsn(ivifRawData, vi);
            readProxyArpAddresses(ivifRawData, vi);
            // The parent Ethernet interface is looked up by the parent local MOID. It must already
            // be in the root when this IVIF is read, or the lookup can return nothing.
            vi.setParentEthDcnIf((EthernetDcnIfaceImpl)myRoot.getObject(RamlUtilities.getParentLocalMoid((String)vi.getObjectId())));
            // BFD parameters are read after the parent is set, in case they depend on it.
            readBfdParameters(ivifRawData, vi);
            // The object is registered in the group and in the root before the route sync, so the
            // sync sees it in the model.
            myDcnModelGroup.addDcnModelObject(vi);
            myRoot.addObject(vi);

            // a VLAN interface with a public ip address and netmask updates the WN direct ip routes
            if (!vi.getPublicIpAddrImpl().isEmpty() && !vi.getNetmask().isEmpty()){
                ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(vi);
            }

        }
    }

    /**
     * Reads and validates the IVIFsir parameter.
     * @param ivifRawData parameter set
     * @param vi VlanInterface
     */
    private void readIvifShaperInformationRate(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi) {
        RAMLParameter paramSIR = ivifRawData.getParameter("sir");
        if (paramSIR != null) {
            String sir = paramSIR.getValue();
            try {
                // The file carries kbit/s and the model holds bit/s, so 2500 becomes 2500000. Any
                // parse failure or range failure is caught below and only logged and flagged, so
                // the model keeps the default set before reading.
                int shaperRate = Integer.parseInt(sir) * 1000; // kbit/s to bit/s
                // Only whole 100 kbit/s steps pass: 2500 kbit/s gives 2500000, which divides by
                // 100000, while 2550 kbit/s gives 2550000, which does not and is rejected.
                if (shaperRate%100000 != 0) {
                    throw new Exception("value has to be in 100 kbits steps");
                }

                // The FTxA limit is checked before the general range, so a value above 100 Mbit/s
                // on such a unit also adds a validation context entry, not just a log line.
                validateIeifAndIvifMaxRateValueForFTxAunit(ivifRawData, "sir", shaperRate);

                // The upper bound is 1000000000 bit/s, which is 1000000 kbit/s after the
                // conversion above.
                if ((shaperRate>=0) && (shaperRate<=1000000000)) {
                    vi.setShaperInformationRateImpl(shaperRate);
                } else {
                    throw new Exception("value range 0...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error("IVIF parameter sir has invalid value (" + sir + "): " + ex.getMessage());
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIvifShaperBurstSize(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi) {
        RAMLParameter paramSBS = ivifRawData.getParameter("sbs");
        if (paramSBS != null) {
            String sbs = paramSBS.getValue();
            try {
                int burstSize = Integer.parseInt(sbs);
                // The accepted burst size is 1522 to 2000000 octets, inclusive at both ends.
                if ((burstSize>=1522) && (burstSize<=2000000)) {
                    vi.setShaperBurstSizeImpl(burstSize);
                } else {
                    throw new Exception("value range 1522...2000000 octets");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IVIF sbs parameter has invalid value ({0}): {1}", sbs, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIvifQosEnabled(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi){
        try {
            RAMLParameter qosEnabled = ivifRawData.getParameter("qosEnabled");
            if (null != qosEnabled) {
                vi.setQosEnabledImpl(readBooleanParameter(qosEnabled.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for IVIF qosEnabled", e);
        }
    }

    private void readIvifCesOverPsn(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi){
        try {
            RAMLParameter cesOverPSN = ivifRawData.getParameter("cESoPSN");
            if (null != cesOverPSN) {
                boolean isCesOverPSN = readBooleanParameter(cesOverPSN.getValue());
                // CES over PSN can only be enabled where it is available
                if (isCesOPsnAvailable()) {
                    vi.setCesOverPsnEnabledImpl(isCesOverPSN);
                } else if (isCesOverPSN) {
                    myContext.addRaw("cESoPSN", "CES Over PSN is supported only for FTIB, FTLB, FTFB, FIIB, FILB and FSIB units in IUB IP mode.", ivifRawData.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                }
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for IVIF cESoPSN", e);
        }
    }

    /**
     * Reads and validates the IVIFcir parameter.
     * @param ivifRawData parameter set
     * @param vi VlanInterface
     */
    private void readIvifCommittedInformationRate(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi) {
        RAMLParameter paramCIR = ivifRawData.getParameter("cir");
        if (paramCIR != null) {
            String cir = paramCIR.getValue();
            try {
                // The rule matches sir: the value is converted to bit/s, must come in 100 kbit/s
                // steps, is checked against the FTxA limit, and must be no more than 1000000
                // kbit/s.
                int shaperRate = Integer.parseInt(cir) * 1000; // kbit/s to bit/s
                if (shaperRate%100000 != 0) {
                    throw new Exception("value has to be in 100 kbits steps");
                }

                validateIeifAndIvifMaxRateValueForFTxAunit(ivifRawData, "cir", shaperRate);

                if ((shaperRate >= 0) && (shaperRate <= 1000000000)) {
                    vi.setCommittedInformationRateImpl(shaperRate);
                } else {
                    throw new Exception("value range 0...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error("IVIF parameter cir has invalid value (" + cir + "): " + ex.getMessage());
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the vlanId parameter.
     * @param rawData parameter set
     * @param paramName name of the parameter to be read
     * @param eifObj EthernetDcnInterface instance
     */
    private void readVlanId(RAMLManagedObject rawData, java.lang.String paramName, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter vlanid = rawData.getParameter(paramName);
        if (null != vlanid) {
            String value = vlanid.getValue();
            try {
                int iValue = Integer.parseInt(value);
                // 0 to 4094 is accepted. Values outside this range, and text that is not a number,
                // set the content-incorrect flag.
                if ((iValue >= 0) && (iValue <= 4094)) {
                    eifObj.setVlanIdImpl(iValue);
                } else {
                    throw new Exception(paramName + " range is wrong");
                }
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported vlanId value for " + rawData.getMOClass(), e);
            }
        }
    }

    /**
     * Reads and validates the IEIFupperLayerShaping parameter
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFupperLayerShaping(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        try {
            RAMLParameter DCNupperLayerShaping = rawData.getParameter("upperLayerShaping");
            if (null != DCNupperLayerShaping) {
                eifObj.setUpperLayerShapingImpl(readBooleanParameter(DCNupperLayerShaping.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for upperLayerShaping ! ", e);
        }
    }

    /**
     * Reads and validates the IEIFvLanEnabled parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFvLanEanbled(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter vLan = rawData.getParameter("vlanEnabled");
        if (null != vLan) {
            String value = vLan.getValue();
            try {
                eifObj.setVlanMappingInUseImpl(readBooleanParameter(value));
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported boolean parameter value for vlanEnabled", e);
            }
        }
    }

    /**
     * Reads the IEIFvLanEnabled parameter.
     * @param rawData parameter set
     * @return the parameter value, false if it is missing or invalid
     */
    private boolean isIEIFvLanEanbled(RAMLManagedObject rawData) {
        RAMLParameter vLan = rawData.getParameter("vlanEnabled");
        if (null != vLan) {
            String value = vLan.getValue();
            try {
                // Unlike readIEIFvLanEanbled, this returns the value rather than storing it. A
                // missing parameter or a bad value gives false.
                return readBooleanParameter(value);
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported boolean parameter value for vlanEnabled", e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reads and validates the ipAddr parameter list.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFIpAddr(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLList ipAddrList = rawData.getList("ipAddr");
        // Only an item list is read. Any other list type, or a missing list, leaves the addresses
        // untouched.
        if ((null != ipAddrList) && (ipAddrList instanceof RAMLItemList)) {
            Iterator<RAMLItem> it = ((RAMLItemList)ipAddrList).getItems().iterator();
            int i = 0;
            List<IpAddressInfo> addrInfos = eifObj.getIpAddresses();
            while(it.hasNext()) {
                IpAddressInfo info;
                RAMLItem ipAddrItem = it.next();
                // File items are matched to existing entries by position. Extra items append new
                // entries, and existing entries beyond the file's count are kept.
                if (i >= addrInfos.size()) {
                    // more items than existing addresses: add a new entry
                    info = new IpAddressInfo();
                    addrInfos.add(info);
                } else {
                    info = addrInfos.get(i);
                }
                ++i;

                try {
                    if ((ipAddrItem.getParameter("localIpAddr") != null) && (ipAddrItem.getParameter("netmask") != null)) {
                        String localIpStr = ipAddrItem.getParameter("localIpAddr").getValue();
                        String netmask = ipAddrItem.getParameter("netmask").getValue();
                        if (null != localIpStr) {
                            if (null != netmask) {
                                if (!localIpStr.equals("0.0.0.0") && !netmask.equals("0.0.0.0")) {
                                    // If validation throws, the remaining items are still read,
                                    // because the catch is inside the loop.
                                    validateIpAddress(localIpStr, "localIpAddr", rawData.getDistName());
                                    info.setIpAddress(new IpAddress(localIpStr));
                                    validateNetmaskAddress(netmask, "netmask", rawData.getDistName());
                                    info.setNetmask(SubnetMask.getByString(netmask));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IEIF IP Address.", e);
                }
            }
        }

    }


    /**
     * Reads and validates the IVIF subnet parameters.
     * @param ivifRawData parameter set
     * @param eifObj VlanInterface instance
     */
    private void readIvifSubnet(RAMLManagedObject ivifRawData, VlanInterfaceImpl eifObj) {
        RAMLParameter localIpAddr = ivifRawData.getParameter("localIpAddr");
        RAMLParameter netmask = ivifRawData.getParameter("netmask");
        if ((localIpAddr != null) && (netmask != null)) {
            String localIpStr = localIpAddr.getValue();
            String netmaskStr = netmask.getValue();
            if (null != localIpStr) {
                if (null != netmaskStr) {
                    try {
                        // Both values are validated before either is set, so a bad netmask leaves
                        // the address unset as well.
                        if (!localIpStr.equals("0.0.0.0") && !netmaskStr.equals("0.0.0.0")) {
                            validateIpAddress(localIpStr, "localIpAddr", ivifRawData.getDistName());
                            validateNetmaskAddress(netmaskStr, "netmask", ivifRawData.getDistName());
                            eifObj.setPublicIpAddrImpl(new IpAddress(localIpStr));
                            eifObj.setNetmaskImpl(SubnetMask.getByString(netmaskStr));
                        }
                    } catch (Exception e) {
                        myContentIncorrectFlag = true;
                        myLogger.error("Address parsing failed for IVIF IP Address.", e);
                    }
                }
            }
        }
    }

    /**
     * Reads and validates the IEIF shapedBandwidth parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFShapedBandwidth(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramBandwidth = rawData.getParameter("shapedBandwidth");
        if (paramBandwidth != null) {
            String bandwidth = paramBandwidth.getValue();
            try {
                // kbit/s is converted to bit/s, for example 500 becomes 500000, which is the
                // smallest value accepted below.
                int bandwidthRate = Integer.parseInt(bandwidth) * 1000; // kbit/s to bit/s
                if (bandwidthRate%100000 != 0) {
                    throw new Exception("bandwidth has to be in 100 kbits steps");
                }

                // these unit types allow the higher bandwidth limit
                boolean dgbeInstalled = false;
                // This local variable hides the field of the same name. The unit list comes from
                // the root's HwModelGroup, not from myHwModelGroup.
                HwModelGroup myHwModelGroup = (HwModelGroup)myRoot.getModelGroup(HwModelGroup.class);
                List<Unit> units = (List<Unit>) (List) myHwModelGroup.getUnits();
                for (Unit unit : units) {
                    // These actual type codes switch on the higher upper bound for
                    // shapedBandwidth. The first matching unit is enough, so the loop stops there.
                    if ((unit.getActualType() == 19) ||
                        (unit.getActualType() == 22) ||
                        (unit.getActualType() == 16) ||
                        (unit.getActualType() == 20) ||
                        (unit.getActualType() == 18) ||
                        (unit.getActualType() == 21)) {
                            dgbeInstalled = true;
                            break;
                    }
                }

                // Both branches share the lower bound of 500 kbit/s. The upper bound is 1000000000
                // bit/s when a listed unit is present and 100000000 bit/s otherwise.
                if (dgbeInstalled) {
                    if ((bandwidthRate < 500000) || (bandwidthRate > 1000000000)) {
                        throw new Exception("Bandwidth range 500...100000 kbps");
                    }
                } else {
                    if ((bandwidthRate < 500000) || (bandwidthRate > 100000000)) {
                        throw new Exception("Bandwidth range 500...100000 kbps");
                    }
                }
                eifObj.setShapedBandwidthImpl(bandwidthRate);
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF shapedBandwidth parameter has invalid value ({0}): {1}", bandwidth, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF sir parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFSir(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramSir = rawData.getParameter("sir");
        if (paramSir != null) {
            String sir = paramSir.getValue();
            try {
                int sirRate = Integer.parseInt(sir) * 1000; // kbit/s to bit/s
                if (sirRate%100000 != 0) {
                    throw new Exception("Sir has to be in 100 kbits steps");
                }

                validateIeifAndIvifMaxRateValueForFTxAunit(rawData, "sir", sirRate);

                // Unlike IVIF sir, the IEIF sir must be at least 100000 bit/s, which is 100
                // kbit/s.
                if ((sirRate >= 100000) && (sirRate <= 1000000000)) {
                    eifObj.setShaperInformationRateImpl(sirRate);
                } else {
                    throw new Exception("Sir range 100...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF sir parameter has invalid value ({0}): {1}", sir, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF cir parameter. The Committed Information Rate (CIR) value given as
     * ieif object parameter is in kbit/s units.
     * In ARIEL database is stored this information in bit/s.
     * Due to this the value is multiplied by 1000.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFCir(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramCir = rawData.getParameter("cir");
        if (paramCir != null) {
            String cir = paramCir.getValue();
            try {
                int cirRate = Integer.parseInt(cir) * 1000; // kbit/s to bit/s
                if (cirRate%100000 != 0) {
                    throw new Exception("cir has to be in 100 kbits steps");
                }

                validateIeifAndIvifMaxRateValueForFTxAunit(rawData, "cir", cirRate);

                // Zero is allowed, so a committed rate can be switched off.
                if ((cirRate >= 0) && (cirRate <= 1000000000)) {
                    eifObj.setCommittedInformationRateImpl(cirRate);
                } else {
                    throw new Exception("cir range 0...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF cir parameter has invalid value ({0}): {1}", cir, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF sbs parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFSbs(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramSbs = rawData.getParameter("sbs");
        if (paramSbs != null) {
            String sbs = paramSbs.getValue();
            try {
                int sbsValue = Integer.parseInt(sbs);
                if ((sbsValue >= 1522) && (sbsValue <= 2000000)) {
                    eifObj.setShaperBurstSizeImpl(sbsValue);
                } else {
                    throw new Exception("sbs range 1522...2000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF shaper burst size parameter has invalid value ({0}): {1}", sbs, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF sirTotal parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFSirTotal(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramSirTotal = rawData.getParameter("sirTotal");
        if (paramSirTotal != null) {
            String sirTotal = paramSirTotal.getValue();
            try {
                int sirTotalRate = Integer.parseInt(sirTotal) * 1000; // kbit/s to bit/s
                if (sirTotalRate%100000 != 0) {
                    throw new Exception("sirTotal has to be in 100 kbits steps");
                }

                validateIeifAndIvifMaxRateValueForFTxAunit(rawData, "sirTotal", sirTotalRate);

                // The lower bound of 100 kbit/s matches IEIF sir. The upper bound is 1000000
                // kbit/s.
                if ((sirTotalRate >= 100000) && (sirTotalRate <= 1000000000)) {
                    eifObj.setTotalShaperInformationRateImpl(sirTotalRate);
                } else {
                    throw new Exception("sirTotal range 100...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF sirTotal parameter has invalid value ({0}): {1}", sirTotal, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Applies only when isFtxAUnitInstalled() is true. Then any rate above 100000000 bit/s (100000
     * kbit/s) is refused. The unit at position 1, 1 names the submodule in the user-visible
     * message. If no unit is found there, the message is left out but the exception is still
     * thrown.
     */
    private void validateIeifAndIvifMaxRateValueForFTxAunit(RAMLManagedObject rawData, String sParameter, int sirTotalRate) throws Exception {
        if (isFtxAUnitInstalled()) {
            int maxValue = 100000000;

            if (sirTotalRate > maxValue) {
                Unit unit = myHwModelGroup.findUnit(1, 1);

                if (unit != null) {
                    int uType = unit.getActualType();
                    myContext.addRaw("Parameter " + sParameter + " is out of range. The maximum supported value for the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), uType) + " transport submodule is 100 Mbit/s.", rawData.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                }
                // The caller catches this exception and also raises the content-incorrect flag, so
                // one bad value is reported both in the context and in the log.
                throw new Exception("rateValue range for FTxA units is 100...100000 kbps");
            }
        }
    }

    /**
     * Reads and validates the IEIF sbsTotal parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFSbsTotal(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramSbsTotal = rawData.getParameter("sbsTotal");
        if (paramSbsTotal != null) {
            String sbsTotal = paramSbsTotal.getValue();
            try {
                int sbsTotalValue = Integer.parseInt(sbsTotal);
                // The range matches the per-interface sbs, from 1522 to 2000000.
                if ((sbsTotalValue >= 1522) && (sbsTotalValue <= 2000000)) {
                    eifObj.setTotalShaperBurstSizeImpl(sbsTotalValue);
                } else {
                    throw new Exception("sbsTotal range 1522...2000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF sbsTotal parameter has invalid value ({0}): {1}", sbsTotal, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF trafficPathShaping parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFtrafficPathShaping(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramTrafficPathShaping = rawData.getParameter("trafficPathShapingEnable");
        if (paramTrafficPathShaping != null) {
            // A value that does not parse is ignored and not flagged. A value that parses but is
            // not allowed sets the content-incorrect flag.
            EthernetDcnIface.TrafficPathShaping value = parseTrafficPathShaping(paramTrafficPathShaping.getValue());
            if (value != null) {
                if (isAllowedTrafficPathShaping(value)){
                    eifObj.setTrafficPathShapingImpl(value);
                } else {
                    myLogger.error(MessageFormat.format("IEIF trafficPathShaping parameter has invalid value \"{0}\" for object {1}.", paramTrafficPathShaping.getValue(), rawData.getDistName()));
                    myContentIncorrectFlag = true;
                }
            }
        }
    }

    private String convertTrafficPathShapingString(EthernetDcnIface.TrafficPathShaping trafficPathShaping){
        // TPS_OFF in case Ihspa Rel3 is supported and on
        if (ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)){
            return "TPS_OFF";
        } else {
            switch(trafficPathShaping) {
                case WFQ:
                    return "TPS_WFQ";
                case PATH:
                    return "TPS_PATH";
                case OFF:
                    return "TPS_OFF";
                default:
                    // Any enum constant not listed here is written as an empty string.
                    return "";
            }
        }
    }

}

package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmRule;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads ETHLK objects from RAML into the hardware model and writes SYNC/STPG, IPNO, IPRM and AMGR
 * objects from the model groups. A problem found while reading is added to myContext and sets
 * myContentIncorrectFlag, and the offending object or parameter is skipped.
 */
public class LnFileHandler implements FileHandler {

    private ArielModelRootImpl myRoot;
    private HwModelGroupImpl myHwModelGroup;
    private SyncModelGroupImpl mySyncModelGroup;
    private DcnModelGroupImpl myDcnModelGroup;
    private SecurityModelGroupImpl mySecurityModelGroup;
    private boolean myContentIncorrectFlag = false;
    private boolean myInsertOptionalUnitIfVpVcParameters = true;
    private Logger myLogger;
    private ValidationContext myContext;
    /**
     * Matches exact, case-sensitive strings. Any other value, including null, gives null.
     */
    private EthernetInterface.SpeedAndDuplex parseSpeedAndDuplex(String value) {
        if ("AUTODETECT".equals(value)) {
            return EthernetInterface.SpeedAndDuplex.AUTODETECT;
        } else if ("1000MBIT_FULL".equals(value)) {
            return EthernetInterface.SpeedAndDuplex.FULL_1000;
        } else if ("100MBIT_FULL".equals(value)) {
            return EthernetInterface.SpeedAndDuplex.FULL_100;
        } else if ("10MBIT_FULL".equals(value)) {
            return EthernetInterface.SpeedAndDuplex.FULL_10;
        } else
            return null;
    }

    private void readETHLK(RAMLManagedObject object) {
        if (object.getMOClass().equals("ETHLK")) {
            if (isOperationAttributeCorrect(object)) {
                final String LMOID = convertRelativeDNtoLMOID(object.getDistName());
                final int position = getLastIdFromLocalMOID(LMOID);
                if (isFtfbUnitInstalled()) {
                    // With FTFB installed, instance numbers 1..4 are accepted; otherwise only 1..3
                    // are. An out-of-range object is reported and skipped before any interface is
                    // created.
                    if ((position < 1) || (position > 4)) {
                        myContext.add("Incorrect interface number for Ethernet interface.", object.getDistName(),
                                ValidationContext.ErrorType.INCORRECT_PARAMETER);
                        myLogger.error("ETHLK mo has unsupported isntance number in the file. "
                                + "Supported values for FTFB 1..3. "
                                + "Distname in the file: " + LMOID);
                        myContentIncorrectFlag = true;
                        return;
                    }
                } else {
                    if ((position < 1) || (position > 3)) {
                        myContext.add("Incorrect interface number for Ethernet interface.", object.getDistName(),
                                ValidationContext.ErrorType.INCORRECT_PARAMETER);
                        myLogger.error("ETHLK mo has unsupported isntance number in the file. "
                                + "Supported values 1..3. "
                                + "Distname in the file: " + LMOID);
                        myContentIncorrectFlag = true;
                        return;
                    }
                }

                final String unitPosString = RamlUtilities.getUnitNumberFromIflocalMoid(LMOID);
                // The unit number comes from the LMOID and is looked up in rack 1 only. A
                // non-numeric unit part throws NumberFormatException. A missing unit gives null,
                // which is tolerated when the interface is added below.
                final SingleIfTypeUnitImpl unit = (SingleIfTypeUnitImpl) myHwModelGroup.getNetworkElement()
                        .getRack(1).findUnit(Integer.parseInt(unitPosString));

                final EthernetInterfaceImpl ethernetInterface = new EthernetInterfaceImpl(LMOID,myHwModelGroup);

                if (isFtfbUnitInstalled()) {
                    // With FTFB installed, ETHLK-1..4 become positions 17..20. ETHLK-3 and ETHLK-4
                    // therefore land on positions 19 and 20, which isAllowedSpeedAndDuplex
                    // restricts to AUTODETECT. Otherwise ETHLK-1..3 become positions 5..7.
                    ethernetInterface.setPositionImpl(position + 16);
                } else {
                    ethernetInterface.setPositionImpl(position + 4);
                }
                ethernetInterface.setUnitImpl(unit);
                // Defaults are applied after the unit is set and before the file parameters are
                // read, so values present in the file override them.
                myHwModelGroup.getDataMapper().setDefaultValues(ethernetInterface);
                if(null != unit)
                    unit.addInterfaceImpl(ethernetInterface);

                // Order matters here. The speed check reads the interface type, physical type and
                // unit, so position and unit must already be set.
                readInterfaceAdministrativeState(object, ethernetInterface);
                readEthernetLinkSpeedAndDuplex(object, ethernetInterface);
                readEthernetLinkPowerInUse(object, ethernetInterface);
                ethernetInterface.clearCopyFlag();

                myRoot.addObject(ethernetInterface);
                myHwModelGroup.addInterface(ethernetInterface);
            }
        }
    }

    private void readEthernetLinkPowerInUse(RAMLManagedObject object, EthernetInterfaceImpl ethernetInterface) {
        // Set first so that a missing parameter, or one that readBooleanParameter rejects, leaves
        // the value false.
        ethernetInterface.setPowerInUseImpl(false); // default value if not present in ML.

        RAMLParameter param = object.getParameter("powerInUse");
        if (param != null) {
            String value = param.getValue();
            try {
                ethernetInterface.setPowerInUseImpl(readBooleanParameter(value));
            } catch (Exception e) {
                // The interface keeps the false set above; only the flag records the bad value.
                myContentIncorrectFlag = true;
                myLogger.error("ETHLK/powerInUse parameter had incorrect or empty value.");
                return;
            }
        }
    }

    /**
     * AUTODETECT is accepted everywhere. FULL_1000 is accepted only when actualIfType is 202, and
     * FULL_100 and FULL_10 only on electrical interfaces. The switch expects a non-null value; the
     * caller filters out nulls.
     */
    private boolean isAllowedSpeedAndDuplex(EthernetInterfaceImpl intrface, final int actualIfType,
                                            EthernetInterface.SpeedAndDuplex speedAndDuplex, EthernetInterface.PhysicalType physicalType) {

        // FTFB+ ETH-3 and ETH-4 (position =19 and 20) interfaces
        if (isFtfbUnitInstalled()) {
            if ((intrface.getPosition() == 19) || (intrface.getPosition() == 20)) {
                if (speedAndDuplex == EthernetInterface.SpeedAndDuplex.AUTODETECT) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        switch (speedAndDuplex) {
            case AUTODETECT:
                return true;
            case FULL_1000:
                return (actualIfType == 202);
            case FULL_100:
            case FULL_10:
                return (physicalType == EthernetInterface.PhysicalType.PHY_TYPE_ELECTRICAL);
        }

        return false;
    }

    private void readEthernetLinkSpeedAndDuplex(RAMLManagedObject object, EthernetInterfaceImpl intrface) {
        String value;
        RAMLParameter param = object.getParameter("speedAndDuplex");
        if (param != null) {
            value = param.getValue();
            EthernetInterface.SpeedAndDuplex speedAndDuplex = parseSpeedAndDuplex(value);
            // An unrecognised value, including one in the wrong case, makes parseSpeedAndDuplex
            // return null. It is then skipped without an error and without setting the content
            // flag.
            if (speedAndDuplex != null) {
                if (isAllowedSpeedAndDuplex(intrface, intrface.getType(), speedAndDuplex, intrface.getPhysicalType())) {
                    intrface.setSpeedAndDuplexImpl(speedAndDuplex);
                } else {
                    // The rejected value is not stored, so the interface keeps the speed from
                    // setDefaultValues and is still added to the model. Only the message text
                    // depends on the unit type: 18 or 16, 19, or anything else.
                    if ((intrface.getUnit().getActualType() == 18) || (intrface.getUnit().getActualType() == 16)) {
                        myContext.add("speedAndDuplex",
                                "speedAndDuplex parameter has incorrect value. Supported values are: "
                                + "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. "
                                + "Ethernet interface 1 (GE interface) supports AUTODETECT and 1000MBIT_FULL. "
                                + "Ethernet interfaces 2 and 3 (FE interfaces) support AUTODETECT, "
                                + "1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL.",
                                object.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    } else if (intrface.getUnit().getActualType() == 19) {
                        myContext.add("speedAndDuplex",
                                "speedAndDuplex parameter has incorrect value. Supported values are: "
                                + "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. "
                                + "Ethernet interface 1 and 2 (GE interfaces) support AUTODETECT, "
                                + "1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. "
                                + "Ethernet interfaces 3 and 4 (interfaces towards FlexBus) support only AUTODETECT.",
                                object.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    } else {
                        myContext.add("speedAndDuplex",
                                "speedAndDuplex parameter has incorrect value. Supported values are: "
                                + "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. "
                                + "Ethernet interface 1 (GE interface) supports AUTODETECT and 1000MBIT_FULL. "
                                + "Ethernet interfaces 2 and 3 (FE interfaces) support AUTODETECT, "
                                + "100MBIT_FULL, 10MBIT_FULL.",
                                object.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                    myLogger.error(MessageFormat.format("ETHLK speedAndDuplex parameter has invalid value \"{0}\" for object {1}.",
                            param.getValue(), object.getDistName()));
                    myContentIncorrectFlag = true;
                }
            }
        }
    }

    /**
     * Writes nothing when there is no Synchronization. SYNC-1 is written whenever one exists, but
     * STPG-1 and its list are written only when there is at least one timing source.
     */
    private void writeSynchroSourceList(RAMLCMData cmData)
    {
        if (mySyncModelGroup.getSynchronization() == null) {
            return;
        }

        /* SYNC-1 object is created before STPG-1 */
        new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:SYNC-1"), "SYNC",
                "update", cmData);

        Iterator<TimingSource> timingSources = mySyncModelGroup.getSynchronization().getTimingSources().iterator();
        if (!timingSources.hasNext())
        {
            return;
        }

        // Priority advances once per RecoveredClock, even when its associated object matches none
        // of the four branches and no item is written. Such a source leaves a gap, for example 1,
        // 3. Sources that are not RecoveredClock use no priority.
        int priority = 1;

        RAMLManagedObject stpg = new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:SYNC-1/STPG-1"), "STPG",
                 "update", cmData);


        RAMLItemList synchronizationSourceList = new RAMLItemList();
        synchronizationSourceList.setName("synchroSourceList");
        stpg.addList(synchronizationSourceList);
        while( timingSources.hasNext() )
        {
            TimingSource source = timingSources.next();
            // Only RecoveredClock sources go into the list.
            if (source instanceof RecoveredClock)
            {
                RecoveredClockImpl recCl = (RecoveredClockImpl)source;
                ModelObjectImpl associatedInterface = recCl.getAssociatedModelObject();
                if( associatedInterface instanceof PdhInterface )
                {
                    Interface pdh = (Interface)associatedInterface;
                    RAMLItem item = new RAMLItem();
                    item.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(pdh.getPosition())));
                    item.addParameter(new RAMLParameter("unitNumber", Integer.toString(pdh.getUnit()
                            .getSlot())));
                    item.addParameter(new RAMLParameter("clockProtocol", "clkPDH"));
                    item.addParameter(new RAMLParameter("priority", Integer.toString(priority)));

                    synchronizationSourceList.add(item);
                }
                else if( associatedInterface instanceof SdhInterface )
                {
                        Interface sdh = (Interface)associatedInterface;
                        RAMLItem item = new RAMLItem();
                        item.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(sdh.getPosition())));
                        item.addParameter(new RAMLParameter("unitNumber", Integer.toString(sdh.getUnit()
                                .getSlot())));
                        item.addParameter(new RAMLParameter("clockProtocol", "clkSDH"));
                        item.addParameter(new RAMLParameter("priority", Integer.toString(priority)));

                        synchronizationSourceList.add(item);
                }
                else if( associatedInterface instanceof TimingOverPacket )
                {
                        RAMLItem item = new RAMLItem();
                        // ToP and SyncE items always carry unit number 1, and the ToP item has no
                        // interfaceNumber.
                        int unitNumber = 1;
                        item.addParameter(new RAMLParameter("unitNumber", String.valueOf(unitNumber )));
                        item.addParameter(new RAMLParameter("clockProtocol", "clkToP"));
                        item.addParameter(new RAMLParameter("priority", Integer.toString(priority)));

                        synchronizationSourceList.add(item);
                }
                else if( associatedInterface instanceof EthernetInterface )
                {
                        RAMLItem item = new RAMLItem();
                        String lmoid = (String)associatedInterface.getPrimaryObjectId();
                        // interfaceNumber here is the instance number taken from the LMOID (for
                        // example 3 for ETHLK-3). It is not the model position, which carries the
                        // +16 or +4 offset added when ETHLK is read. PDH and SDH items use
                        // getPosition() instead.
                        item.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(getLastIdFromLocalMOID(lmoid))));
                        int unitNumber = 1;
                        item.addParameter(new RAMLParameter("unitNumber", String.valueOf(unitNumber )));
                        item.addParameter(new RAMLParameter("clockProtocol", "clkSyncE"));
                        // Only SyncE items carry the SSM parameters.
                        item.addParameter(new RAMLParameter("ssmEnabled", writeBooleanParameter(recCl.getSsmEnabled())));
                        item.addParameter(new RAMLParameter("ssmTimeout", Integer.toString(recCl.getSsmTimeout())));
                        item.addParameter(new RAMLParameter("priority", Integer.toString(priority)));

                        synchronizationSourceList.add(item);
                }

                priority++;
            }
        }
    }

    private void setUnitAndIfParameters(RAMLManagedObject object,
            final int unitNum, final int ifNum) {
        // When the flag is false, the object is left without unitNumber and interfaceNumber.
        if (!myInsertOptionalUnitIfVpVcParameters) {
            return;
        }

        object.setParameter(new RAMLParameter("unitNumber", Integer.toString(unitNum)));
        object.setParameter(new RAMLParameter("interfaceNumber", Integer.toString(ifNum)));
    }

    private void writeIPNO(RAMLCMData cmData) {
        // IPNO-1 is always created, even if none of the conditional parameters below are set.
        RAMLManagedObject object = new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:IPNO-1"), "IPNO",
                "update", cmData);

        // When the binding map is supported, plane addresses go only into applicationBindingMap.
        // The separate mPlane, uPlane, cPlane and sPlane parameters are written only when it is
        // not supported, and then an empty address omits its parameter.
        if (FlagManager.isApplicationAddressesSupported()) {
            if (FlagManager.isApplicationBindingMapSupported()) {
                writeIPNO_applicationBindingMap(object);
            } else {
                IpInfo mplane = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");
                if ((mplane != null) && !mplane.getPublicIpAddress().isEmpty()) {
                    object.setParameter(new RAMLParameter("mPlaneIpAddress", mplane.getPublicIpAddress()
                            .getAddress()));
                }
                IpInfo uplane = myDcnModelGroup.findIpInfo("UserPlane1IpInfo");
                if ((uplane != null) && !uplane.getPublicIpAddress().isEmpty()) {
                    object.setParameter(new RAMLParameter("uPlaneIpAddress", uplane.getPublicIpAddress()
                            .getAddress()));
                }
                IpInfo cplane = myDcnModelGroup.findIpInfo("ControlPlaneIpInfo");
                if ((cplane != null) && !cplane.getPublicIpAddress().isEmpty()) {
                    object.setParameter(new RAMLParameter("cPlaneIpAddress", cplane.getPublicIpAddress()
                            .getAddress()));
                }
                IpInfo splane = myDcnModelGroup.findIpInfo("SynchronizationPlaneIpInfo");
                if ((splane != null) && !splane.getPublicIpAddress().isEmpty()) {
                    object.setParameter(new RAMLParameter("sPlaneIpAddress", splane.getPublicIpAddress()
                            .getAddress()));
                }
            }
        }

        if (FlagManager.isDhcpSupported()) {
            IpInfo btsSubnet = myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");
            // The subnet address and mask are written together or not at all.
            if ((btsSubnet != null) && !btsSubnet.getPublicIpAddress().isEmpty()
                    && !btsSubnet.getNetmask().isEmpty()) {
                object.setParameter(new RAMLParameter("ftmBtsSubnetAddress", btsSubnet.getPublicIpAddress()
                        .getAddress()));
                object.setParameter(new RAMLParameter("ftmBtsSubnetMask", btsSubnet.getNetmask()
                        .getNetmask()));
            }
        }

        final IpInfo btsInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        if (btsInfo != null) {
            object.setParameter(new RAMLParameter("btsId", btsInfo.getDeviceId()));
        }

        final IpInfo omsIpInfo = myDcnModelGroup.findIpInfo("OmsIpInfo");
        if (omsIpInfo != null) {
            if (!omsIpInfo.getPublicIpAddress().isEmpty()) {
                object.setParameter(new RAMLParameter("oamIpAddr", omsIpInfo.getPublicIpAddress()
                        .getAddress()));
            }
        }

        IpNeImpl neImpl = (IpNeImpl) myDcnModelGroup.getIpNe();
        if (neImpl != null) {
            // A setting missing its key counts as false here and in the checks below.
            if (myRoot.getSettings().get("TlsForOamInterfaceSupported", false)) {
                IpNe.OmsTls myOmsTls = neImpl.getOmsTls();
                if (myOmsTls != null) {
                    // Written as the enum's toString in lower case.
                    object.setParameter(new RAMLParameter("omsTls", myOmsTls.toString().toLowerCase()));
                }
            }
            if (myRoot.getSettings().get("BtsFirewallSupported", false)) {
                final boolean icmpResp = neImpl.isBtsFirewallIcmpRespEnabled();
                // Boolean.toString gives "true" or "false".
                object.setParameter(new RAMLParameter("icmpResponseEnabled", Boolean.toString(icmpResp)));
            }
        }
    }

    private void writeIPNO_applicationBindingMap(RAMLManagedObject object) {
        RAMLItemList list = new RAMLItemList();
        list.setName("applicationBindingMap");
        object.addList(list);
        // Raw-list cast: an element that is not an IpInfo fails with ClassCastException inside the
        // loop. Only the four plane ids produce items, in the order getAllIpInfos returns them.
        List<IpInfo> ipInfos = (List<IpInfo>) (List) myDcnModelGroup.getAllIpInfos();
        for (IpInfo i : ipInfos) {
            RAMLItem item = null;
            if (i.getId().equals("UserPlane1IpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "U_PLANE"));
            } else if (i.getId().equals("ControlPlaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "C_PLANE"));
            } else if (i.getId().equals("SynchronizationPlaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "S_PLANE"));
            } else if (i.getId().equals("BtsMplaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "M_PLANE"));
            }

            if (item != null) {
                IpAddress address = i.getPublicIpAddress();
                item.addParameter(new RAMLParameter("ipAddr", checkEmptyAddress(address)));
                list.add(item);
            }
        }
    }

    /**
     * Never returns an empty string for an empty address.
     */
    private String checkEmptyAddress(IpAddress address) {
        if (address.isEmpty()) {
            return "0.0.0.0";
        } else {
            return address.getAddress();
        }
    }

    /**
     * Looks only at findUnit(1, 1), and no unit there gives false. The result is not cached, so
     * each call reflects the current hardware model.
     */
    private boolean isFtfbUnitInstalled() {
        Unit u = myHwModelGroup.findUnit(1, 1);
        if ((u != null) && (u.getActualType() == 19)) {
            return true;
        }
        return false;
    }

    /**
     * Same check as isFtfbUnitInstalled, for actual type 16.
     */
    private boolean isFtibUnitInstalled() {
        Unit u = myHwModelGroup.findUnit(1, 1);
        if ((u != null) && (u.getActualType() == 16)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the IPRM object with the rules of all RmRuleSets as RmExceptions.
     */
    private void writeIPRM(RAMLCMData cmData) {
        // IPRM-1 and its RmExceptions list are written even when there are no rule sets or rules.
        RAMLManagedObject object = new RAMLManagedObject(
                convertLMOIDtoRelativeDN("DN:IPNO-1/IPRM-1"), "IPRM", "update", cmData);

        RAMLItemList list = new RAMLItemList();
        list.setName("RmExceptions");
        object.addList(list);

        Iterator rmRuleSets = myDcnModelGroup.getAllRmRuleSets().iterator();
        while (rmRuleSets.hasNext()) {
            RmRuleSetImpl actRmRuleSetImpl = (RmRuleSetImpl) rmRuleSets.next();

            // Rules from all sets are flattened into one list in iteration order.
            for (RmRule rule : (List<RmRule>) (List) actRmRuleSetImpl.getRules()) {
                RAMLItem item = new RAMLItem();
                item.addParameter(new RAMLParameter("userLabel", rule.getUserLabel()));

                // The type of the second address decides the extra parameters. An address of any
                // other type yields an item with only userLabel.
                if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_ALIAS) {
                    item.addParameter(new RAMLParameter("sourceTwoAlias", rule.getSecondIpAddress().getMyIpAddrAlias()
                            .toString()));
                    item.addParameter(new RAMLParameter("sourceTwoDiscr", "ALIAS"));
                } else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_WILDCARD) {
                    item.addParameter(new RAMLParameter("sourceTwoDiscr", "WILDCARD"));
                } else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_SINGLE) {
                    item.addParameter(new RAMLParameter("sourceTwoIpAddr", rule.getSecondIpAddress()
                            .getMySingleIpAddress().toString()));
                    item.addParameter(new RAMLParameter("sourceTwoDiscr", "SINGLE"));
                } else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_RANGED) {
                    item.addParameter(new RAMLParameter("sourceTwoIpAddr", rule.getSecondIpAddress()
                            .getMySingleIpAddress().toString()));
                    item.addParameter(new RAMLParameter("sourceTwoNetMask", rule.getSecondIpAddress()
                            .getMySubnetMask().toString()));
                    item.addParameter(new RAMLParameter("sourceTwoDiscr", "RANGE"));
                }

                list.add(item);
            }
        }
    }

    private void writeAMGR(RAMLCMData cmData) {
        AccountManager accManager = mySecurityModelGroup.getAccountManager();
        if (accManager == null) {
            return;
        }
        // Without an account manager or a primary LDAP address, no AMGR object is written at all.
        if (accManager.getPrimaryLdapIpAddress().isEmpty()) {
            return; // nothing to write
        }

        RAMLManagedObject amgr1 = new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:AMGR-1"),
                "AMGR", "update", cmData);

        amgr1.setParameter(new RAMLParameter("primaryLdapServer", accManager.getPrimaryLdapIpAddress()
                .getAddress()));
        amgr1.setParameter(new RAMLParameter("primaryLdapPort", Integer.toString(accManager.getPrimaryLdapIpPort())));
        // The connection type needs both a value and the AllowOnlySecureLdapSupported setting.
        if ((null != accManager.getLdapConnType()) && myRoot.getSettings().get("AllowOnlySecureLdapSupported", false)) {
            amgr1.setParameter(new RAMLParameter("ldapConnectionType", accManager.getLdapConnType().toString()));
        }
    }
}

package com.nokia.em.arieltrs.model;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.ValidationContext.ErrorType;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AaTerminationImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.CNbapImpl;
import com.nokia.em.bts.trs.model.atm.DNbapImpl;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IurControlPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IurUserPlaneImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler {

    private ArielModelRootImpl myRoot;
    private HwModelGroupImpl myHwModelGroup;
    private AtmModelGroupImpl myAtmModelGroup;
    private DcnModelGroupImpl myDcnModelGroup;
    private static final HashMap<String,Integer> theAaTerminationId = new HashMap<String,Integer>(8);
    private boolean myContentIncorrectFlag = false;
    private Logger myLogger;
    private ValidationContext myContext;

    private void readANBA(RAMLManagedObject anba) {
        if(anba.getMOClass().equals("ANBA") && isOperationAttributeCorrect(anba)) {
            String id = convertRelativeDNtoLMOID(anba.getDistName());
            VirtualChannelImpl vctt = findVirtualChannel(anba);
            RAMLParameter nbapType = anba.getParameter("nbapType");
            // All four must be present before any termination is built; only a missing or
            // unterminated VCTT adds a validation message, while a missing nbapType or id is only
            // flagged and logged.
            if(vctt == null || !isVcttTerminated(vctt) || nbapType == null || id == null) {
                // error
                if(vctt == null || !isVcttTerminated(vctt))
                {
                    myContext.addRaw("Missing Virtual Channel (VCTT) for ANBA object.", anba.getDistName(), ErrorType.INCORRECT_PARAMETER);
                }
                myContentIncorrectFlag = true;
                myLogger.error("VCTT not found for ANBA or nbapType parameter missing." + id);
                return;
            }
            // Each nbapType branch checks the transport mode first and then a one-instance limit;
            // only when both pass is the termination created, bound to the VCTT and added to the
            // root.
            if(nbapType.getValue().equals("C_NBAP")) {
                // C_NBAP and D_NBAP are refused in I-HSPA mode, while the Iur and Iu-PS planes
                // below are refused outside it.
                if(myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Common NBAP Iub termination is not supported in I-HSPA transport.", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Common NBAP Iub Termination is not supported in the I-HSPA transport mode.");
                    return;
                }
                if (!(myAtmModelGroup.getIubTerminations(CNbapImpl.class).isEmpty())) {
                    myContext.add("", "Max. one Common NBAP Iub termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Common NBAP Iub termination is supported.");
                    return;
                }
                CNbapImpl cnbap = new CNbapImpl(id, myAtmModelGroup, vctt);
                // The copy flag is cleared on every new termination, as it is for the IpNe created
                // in readIPNO.
                cnbap.clearCopyFlag();
                vctt.setVcTermination(cnbap);
                myRoot.addObject(cnbap);
            } else if(nbapType.getValue().equals("D_NBAP")) {
                if(myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Dedicated NBAP Iub termination is not supported in I-HSPA transport.", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Dedicated NBAP Iub Termination is not supported in the I-HSPA transport mode.");
                    return;
                }
                if (!(myAtmModelGroup.getIubTerminations(DNbapImpl.class).isEmpty())) {
                    myContext.add("", "Max. one Dedicated NBAP Iub termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Dedicated NBAP Iub termination is supported.");
                    return;
                }
                DNbapImpl dnbap = new DNbapImpl(id, myAtmModelGroup, vctt);
                dnbap.clearCopyFlag();
                vctt.setVcTermination(dnbap);
                myRoot.addObject(dnbap);
            } else if(nbapType.getValue().equals("IUR_C_PLANE")) {
                if(!myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType","Iur control plane termination is not supported without I-HSPA adapter (FHA).",anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Iur control plane termination is not supported without I-HSPA adapter (FHA).");
                    return;
                }
                if (isIupsIurTerminationAlreadyCreated(IurControlPlaneImpl.class)) {
                    myContext.add("", "Max. one Iur control plane termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Iur control plane termination is supported.");
                    return;
                }
                IurControlPlaneImpl ucp = new IurControlPlaneImpl(id, myAtmModelGroup, vctt);
                ucp.clearCopyFlag();
                vctt.setVcTermination(ucp);
                myRoot.addObject(ucp);
            } else if(nbapType.getValue().equals("IUR_U_PLANE")) {
                if(!myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Iur user plane termination is not supported without I-HSPA adapter (FHA).", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Iur user plane termination is not supported without I-HSPA adapter (FHA).");
                    return;
                }
                if (isIupsIurTerminationAlreadyCreated(IurUserPlaneImpl.class)) {
                    myContext.add("", "Max. one Iur user plane termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Iur user plane termination is supported.");
                    return;
                }
                IurUserPlaneImpl uup = new IurUserPlaneImpl(id, myAtmModelGroup, vctt);
                uup.clearCopyFlag();
                vctt.setVcTermination(uup);
                myRoot.addObject(uup);
            } else if(nbapType.getValue().equals("IUPS_C_PLANE")) {
                if(!myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Iu-PS control plane termination is not supported without I-HSPA adapter (FHA).", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Iu-PS control plane termination is not supported without I-HSPA adapter (FHA).");
                    return;
                }
                if (isIupsIurTerminationAlreadyCreated(IuPsControlPlaneImpl.class)) {
                    myContext.add("", "Max. one Iu-PS control plane termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Iu-PS control plane termination is supported.");
                    return;
                }
                IuPsControlPlaneImpl ucp = new IuPsControlPlaneImpl(id, myAtmModelGroup, vctt);
                ucp.clearCopyFlag();
                vctt.setVcTermination(ucp);
                myRoot.addObject(ucp);
            } else if(nbapType.getValue().equals("IUPS_U_PLANE")) {
                if(!myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Iu-PS user plane termination is not supported without I-HSPA adapter (FHA).", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Iu-PS user plane termination is not supported without I-HSPA adapter (FHA).");
                    return;
                }
                if (isIupsIurTerminationAlreadyCreated(IuPsUserPlaneImpl.class)) {
                    myContext.add("", "Max. one Iu-PS user plane termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Iu-PS user plane termination is supported.");
                    return;
                }
                IuPsUserPlaneImpl uup = new IuPsUserPlaneImpl(id, myAtmModelGroup, vctt);
                uup.clearCopyFlag();
                vctt.setVcTermination(uup);
                myRoot.addObject(uup);
            } else if(nbapType.getValue().equals("AA0") ||
                      nbapType.getValue().equals("AA1") ||
                      nbapType.getValue().equals("AA2") ||
                      nbapType.getValue().equals("AA3") ||
                      nbapType.getValue().equals("AA4") ||
                      nbapType.getValue().equals("AA5") ||
                      nbapType.getValue().equals("AA6") ||
                      nbapType.getValue().equals("AA7")) {

                // The cast and the later getActualType call assume rack 1 holds a unit at position
                // 1; a missing unit would fail here with an exception.
                UnitImpl mwfb = (UnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(1);
                // Rack 1 unit 1 must have actual type 18 or 21, and I-HSPA release 3 must be
                // supported and on; failing either rejects every AA0 to AA7 value.
                if(!((mwfb.getActualType() == 18) || (mwfb.getActualType() == 21)) || !ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)) {
                    myContext.addRaw("nbapType", "AA terminations are supported only for FTLB unit in I-HSPA mode.", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("AA terminations are supported only for FTLB unit in I-HSPA mode.");
                    return;
                }
                // The AA id comes from the static theAaTerminationId map keyed by the "AAx" value;
                // if that key is missing, get returns null and unboxing it to int throws a
                // NullPointerException.
                if (isAaTerminationAlreadyCreated(theAaTerminationId.get(nbapType.getValue()))) {
                    myContext.add("", "Only one "+nbapType.getValue()+" termination can be configured at a time.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Only one <AAx> termination can be configured at a time.");
                    return;
                }
                // The same map lookup supplies the AA termination id, so "AA3" and the id checked
                // just above always refer to the same entry.
                AaTerminationImpl aa0 = new AaTerminationImpl(theAaTerminationId.get(nbapType.getValue()), id, myAtmModelGroup, vctt);
                aa0.clearCopyFlag();
                vctt.setVcTermination(aa0);
                myRoot.addObject(aa0);
            } else {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported nbapType parameter value: " + nbapType.getValue() +
                        " Supported values: C_NBAP, D_NBAP, IUR_C_PLANE, IUR_U_PLANE, IUPS_C_PLANE, IUPS_U_PLANE, AA0 - AA7");
            }
        }
    }

    /**
     * Reports whether a termination of exactly this class, or a subclass, already exists, so each
     * Iu-PS or Iur plane type is created at most once.
     */
    private <T extends IuPsIurTermination> boolean isIupsIurTerminationAlreadyCreated(Class<T> clazz) {
        // The raw List cast only changes the compile-time element type; each element is still
        // checked with isInstance, so terminations of other classes are skipped.
        for (IuPsIurTermination term : (List<IuPsIurTermination>) (List) myAtmModelGroup.getIuPsIurTerminations()) {
            if (clazz.isInstance(term)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether an AA termination with this numeric id already exists; AA0 to AA7 each allow
     * one instance.
     */
    private boolean isAaTerminationAlreadyCreated(int aaId)
    {
        for (AaTermination aa : (List<AaTermination>) (List) myAtmModelGroup.getAaTerminations())
        {
            if (aaId == aa.getAaTerminationId()) return true;
        }
        return false;
    }

    /**
     * Reads the IPNO object into the DCN model. Address readers run before the IpNe block, so
     * their results do not depend on the IpNe existing, and the subnet route check runs last even
     * if the IpNe block fails.
     */
    private void readIPNO(RAMLManagedObject ipno) {
        if(ipno.getMOClass().equals("IPNO") && isOperationAttributeCorrect(ipno)) {
            // FTM
            if (FlagManager.isApplicationAddressesSupported()) {
                readApplicationBindingMapAddress(ipno, "U_PLANE", "UserPlane1IpInfo");
                readApplicationBindingMapAddress(ipno, "U_PLANE2", "UserPlane2IpInfo");
                readApplicationBindingMapAddress(ipno, "C_PLANE", "ControlPlaneIpInfo");
                readApplicationBindingMapAddress(ipno, "S_PLANE", "SynchronizationPlaneIpInfo");
                readApplicationBindingMapAddress(ipno, "M_PLANE", "BtsMplaneIpInfo");
                readApplicationBindingMapAddress(ipno, "CES", "CesOverPsnIpInfo");
            }

            readFtmAddress(ipno);
            // BTS
            readBtsAddress(ipno);
            readBtsId(ipno);
            // RNC
            readRncAddress(ipno);
            // IHSPA
            readIhspaAddress(ipno);
            // MWR
            if (isFlexBusUnitInstalled()) {
                readMwrAddress(ipno);
            }
            // RET1ipAddr
            readRet1IpAddr(ipno);

            try {
                // The IpNe is created with default values and an object id when the model has none
                // yet, so later setters always have a target.
                IpNeImpl ipne = (IpNeImpl)myDcnModelGroup.getIpNe();
                if (ipne == null)
                {
                    ipne = new IpNeImpl(null, myDcnModelGroup);
                    ipne.clearCopyFlag();
                    myDcnModelGroup.getDataMapper().setDefaultValues(ipne);
                    myDcnModelGroup.getDataMapper().createObjectId(ipne);
                    myDcnModelGroup.addDcnModelObject(ipne);
                }

                readIPNO_genMtuSize(ipno, ipne);

                // transportMode
                RAMLParameter transportModeParam = ipno.getParameter("transportMode");
                if(transportModeParam != null) {
                    String transportMode = transportModeParam.getValue();

                    // A true result means the mode was rejected for the installed submodule and a
                    // message was already added, so no mode is set. A false result lets the value
                    // be mapped, and any unknown string is flagged.
                    if(!validateTransportModeAgainstUnitType(transportMode)) {
                        if(transportMode.equals("AtmOverEthernet"))
                            ipne.setTransportModeImpl(IpNe.TransportMode.ATM_OVER_ETHERNET);
                        else if(transportMode.equals("DualIub"))
                            ipne.setTransportModeImpl(IpNe.TransportMode.DUAL_IUB);
                        else if(transportMode.equals("IubIP"))
                            ipne.setTransportModeImpl(IpNe.TransportMode.IUB_IP);
                        else {
                            myContentIncorrectFlag = true;
                            myLogger.error("Unsupported IPNO transportMode parameter value.");
                        }
                    }
                }

                //omsTls
                RAMLParameter omsTlsParam = ipno.getParameter("omsTls");
                if(omsTlsParam != null) {
                    // The value is upper-cased to match the OmsTls enum constants; a value with no
                    // matching constant makes Enum.valueOf throw, which the catch below turns into
                    // the incorrect-content flag.
                    String omsTls = omsTlsParam.getValue().toUpperCase();
                    ipne.setOmsTlsImpl(Enum.valueOf(IpNe.OmsTls.class, omsTls));
                }

                //icmpResponseEnabled
                RAMLParameter icmpResponseEnabledParam = ipno.getParameter("icmpResponseEnabled");
                if(icmpResponseEnabledParam != null) {
                    // Boolean.valueOf gives true only for "true" in any case; every other value,
                    // including empty, gives false.
                    ipne.setBtsFirewallIcmpRespEnabledImpl(Boolean.valueOf(icmpResponseEnabledParam.getValue()));
                }

                //iHSPA mode
                if(ipno.getParameter("iHSPAmode") != null){
                    String parValue = ipno.getParameter("iHSPAmode").getValue();

                    // Enabling is refused without an FTLB unit. Disabling is refused when the BTS
                    // is already in I-HSPA mode and this is not a prevalidation, and the mode is
                    // then forced to stay on.
                    if (!isFtlbUnitInstalled() && parValue.equals("enabled")) {
                        myContext.addRaw("iHSPAmode", "The I-HSPA mode activation flag parameter is supported only for FTLB unit.", ipno.getDistName(), ErrorType.INCORRECT_PARAMETER);
                    } else
                        if (!isPrevalidation() && isBtsInIhspaMode() && parValue.equals("disabled")) {
                            myContext.addRaw("iHSPAmode", "The I-HSPA mode disabling is not supported via commissioning wizard. Mode switch back to WCDMA mode is supported only by setting FTM to factory defaults state via FTM web page.", ipno.getDistName(), ErrorType.INCORRECT_PARAMETER);
                            ipne.setIHSPAmodeImpl(true); // Keep I-HSPA Mode enable
                        } else {
                            ipne.setIHSPAmodeImpl(parValue.equals("enabled")? true : false);
                        }
                }

                //iHSPAParameters
                RAMLList ihspaParList = ipno.getList("iHSPAAdapterCommissioningParameter");
                if (ihspaParList != null) {
                    // Only a plain parameter list is read; the values are copied in order, and any
                    // other list kind is ignored.
                    if (ihspaParList instanceof RAMLParameterList) {
                        int eleCount = ((RAMLParameterList) ihspaParList).getParameters().size();

                        List<String> cmdParVal = new ArrayList<String>();
                        for (int i=0; i<eleCount; i++) {
                            cmdParVal.add(((RAMLParameter) ((RAMLParameterList) ihspaParList).getParameters().get(i)).getValue());
                        }
                        ipne.setIhspaCwPara(cmdParVal);
                    }
                }
            } catch (Exception e) {
                // Any exception in the IpNe block, including a bad enum value, stops the rest of
                // the block, so later parameters stay unset.
                myContentIncorrectFlag = true;
                myLogger.error("Address parsing failed for IpNe. ", e);
            }
            ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).checkBtsSubnetIpRoute(null, myDcnModelGroup.getIpNe());
        }
    }

    /**
     * Reads the I-HSPA state from the running application's model, not from myDcnModelGroup.
     */
    private boolean isBtsInIhspaMode() {
        return ModelHelper.isIHspaRel3SupportedAndOn((DcnModelGroup)((EmMainControl) PoseidonRuntime.getRuntime().getApplication(EmMainControl.class)).getModelRoot().getModelGroup(DcnModelGroup.class));
    }

    private void readApplicationBindingMapAddress(RAMLManagedObject ipno, String applicationParam, String ipInfoName) {
        // The IpInfo is cast and used without a null check; if no IpInfo has this name, the first
        // matching item fails with a NullPointerException.
        IpInfoImpl ipInfo = (IpInfoImpl) myDcnModelGroup.findIpInfo(ipInfoName);

        RAMLList bindingMap = ipno.getList("applicationBindingMap");
        if (bindingMap != null)
        {
            if (bindingMap instanceof RAMLItemList) {
                // The raw Vector cast only changes the compile-time element type; non-RAMLItem
                // lists are skipped by the instanceof check above.
                Vector<RAMLItem> applicationItems = (Vector<RAMLItem>) (Vector) ((RAMLItemList)bindingMap).getItems();
                for (RAMLItem applicationItem: applicationItems) {
                    RAMLParameter application = applicationItem.getParameter("application");
                    RAMLParameter ipAddr = applicationItem.getParameter("ipAddr");
                    if ((application != null) && (ipAddr != null)) {
                        if (applicationParam.equals(application.getValue())) {
                            String value = ipAddr.getValue();
                            if (!value.equals("") && !value.equals("0.0.0.0")) {
                                ipInfo.setPublicIpAddressImpl(new IpAddress(value));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the MTU only when it parses and lies in 576 to 1500 inclusive. For example, 1500 is
     * accepted, while 1501 or "abc" sets the incorrect-content flag and leaves the MTU unchanged.
     */
    private void readIPNO_genMtuSize(RAMLManagedObject ipno, IpNeImpl ipne) {
    	//genMtuSize
        RAMLParameter genMtuSizeParam = ipno.getParameter("mtu");
        if(genMtuSizeParam != null) {
            try {
                int genMtuSize = Integer.parseInt(genMtuSizeParam.getValue());
                if (!(genMtuSize < 576 || genMtuSize > 1500))
                {
                    ipne.setMtuSizeImpl(genMtuSize);
                }
                else
                {
                    // The out-of-range case is thrown into the same catch as a parse failure, so
                    // both are reported the same way.
                    throw new Exception("Range validation failed for IPNO globalMtu");
                }
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Range validation failed for parsing of globalMtu of IPNO", e);
            }
        }
    }

    /**
     * Returns true when the transport mode is not allowed for the unit at rack 1 position 1, after
     * adding a validation message. A missing unit or an allowed mode returns false.
     */
    private boolean validateTransportModeAgainstUnitType(String transportMode) {

        Unit tsub = myHwModelGroup.findUnit(1, 1);
        if(tsub != null) {
            int tsubType = tsub.getActualType();
            switch(tsubType) {
                case 8:
                case 10:
                case 11:
                case 12:
                case 15:
                    // For unit types 8, 10, 11, 12 and 15, DualIub and IubIP are rejected;
                    // AtmOverEthernet and all other values fall through to false.
                    if(transportMode.equals("DualIub")) {
                        myContext.add("transportMode", "Dual Iub transport mode is not supported in the "+
                                GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), tsubType)+" transport submodule.", "FTM-1/IPNO-1", ErrorType.INCORRECT_PARAMETER);
                        myLogger.error("Dual Iub transport mode is not supported in the "+
                                GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), tsubType) +" transport sub-module.");
                        return true;
                    }
                    else if (transportMode.equals("IubIP")) {
                        myContext.add("transportMode", "Iub IP transport mode is not supported in the "+
                                GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), tsubType)+" transport submodule.", "FTM-1/IPNO-1", ErrorType.INCORRECT_PARAMETER);
                        myLogger.error("Iub IP transport mode is not supported in the "+
                                GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), tsubType) +" transport sub-module.");
                        return true;
                    }
                // The falls through from the listed types when neither rejected mode matches.
                default:
            }
        }
        return false;
    }
}

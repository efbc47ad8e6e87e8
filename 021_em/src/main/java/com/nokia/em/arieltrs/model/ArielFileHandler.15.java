package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2SigImpl;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.Aal2UserPathImpl;
import com.nokia.em.bts.trs.model.atm.Aal5Profile;
import com.nokia.em.bts.trs.model.atm.AccessProfileImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmNeImpl;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.CNbapImpl;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.DNbapImpl;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptorImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Translates the ATM and synchronization model groups into RAML managed objects; read failures set
 * the content-incorrect flag and log an error instead of stopping the read.
 */
public class ArielFileHandler implements FileHandler {

    private AtmModelGroupImpl myAtmModelGroup;
    private SyncModelGroupImpl mySyncModelGroup;
    /**
     * Maps the model's conformance definition codes to their RAML strings; a code with no entry
     * gives a null parameter value in writeTRDE.
     */
    private static HashMap<Integer,String> myConformanceDefinitionModelToScfMap = new HashMap<Integer,String>(7);

    /**
     * When false, setAtmIfVpVcParameters and setUnitAndIfParameters write nothing, so unit,
     * interface, VPI and VCI are all left out together.
     */
    private boolean myInsertOptionalUnitIfVpVcParameters = true;
    private Logger myLogger;
    private boolean myContentIncorrectFlag = false;
	
    /**
     * Writes one TRDE per traffic descriptor whose numeric id, taken from its local MO id, is 100
     * or more.
     */
    private void writeTrafficDescriptors(RAMLCMData config) {
        Iterator tdIterator = myAtmModelGroup.getTrafficDescriptors().iterator();
        while(tdIterator.hasNext()){
            TrafficDescriptorImpl trd = (TrafficDescriptorImpl) tdIterator.next();
            String trdNumStr = RamlUtilities.getIdFromLocalMOID((String) trd.getPrimaryObjectId());
            int trdNum=0;
            try {
                trdNum = Integer.parseInt(trdNumStr);
            } catch (Exception e) {
                // a non-numeric id is treated as 0
            }
            // Only descriptors numbered 100 or above are written as TRDE objects; lower numbers,
            // including ids that failed to parse and fell back to 0, are left out of the
            // configuration.
            if(trdNum>=100) {
                writeTRDE(config, trd);
            }
        }
    }

    /**
     * Writes the synchronization source list under the fixed STPG object; nothing is written when
     * there is no synchronization or no timing sources.
     */
    private void writeSynchroSourceList(RAMLCMData config) {
        if(mySyncModelGroup.getSynchronization()==null) {
            return;
        }
        Iterator tsIterator = mySyncModelGroup.getSynchronization().getTimingSources().iterator();
        if(!tsIterator.hasNext()){
            return;
        }
        // The STPG object is created only after at least one timing source exists, so an empty
        // source list produces no STPG update at all.
        RAMLManagedObject stpg = new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:SYNC-1/STPG-1"), "STPG", "update", config);
        RAMLItemList tsList = new RAMLItemList();
        tsList.setName("synchroSourceList");
        stpg.addList(tsList);
        // Priorities start at 1 and follow the iteration order of the timing sources, so
        // reordering that collection changes the written priorities.
        int priority=1;
        while(tsIterator.hasNext()){
            TimingSource ts = (TimingSource) tsIterator.next();
            // Timing sources that are not recovered clocks neither produce an item nor consume a
            // priority number.
            if(ts instanceof RecoveredClock) {
                RecoveredClockImpl rc = (RecoveredClockImpl) ts;
                ModelObjectImpl mo = rc.getAssociatedModelObject();
                if(mo instanceof PdhInterface){
                    Interface intf = (Interface) mo;
                    RAMLItem rcItem = new RAMLItem();
                    rcItem.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(intf.getPosition())));
                    rcItem.addParameter(new RAMLParameter("unitNumber", Integer.toString(intf.getUnit().getSlot())));
                    rcItem.addParameter(new RAMLParameter("clockProtocol", "clkPDH"));
                    rcItem.addParameter(new RAMLParameter("priority", Integer.toString(priority)));
                    tsList.add(rcItem);
                }
                else if(mo instanceof SdhInterface){
                    Interface intf = (Interface) mo;
                    RAMLItem rcItem = new RAMLItem();
                    rcItem.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(intf.getPosition())));
                    rcItem.addParameter(new RAMLParameter("unitNumber", Integer.toString(intf.getUnit().getSlot())));
                    rcItem.addParameter(new RAMLParameter("clockProtocol", "clkSDH"));
                    rcItem.addParameter(new RAMLParameter("priority", Integer.toString(priority)));
                    tsList.add(rcItem);
                } else if (mo instanceof TimingOverPacket) {
                    RAMLItem rcItem = new RAMLItem();
                    rcItem.addParameter(new RAMLParameter("unitNumber", String.valueOf(1)));
                    rcItem.addParameter(new RAMLParameter("clockProtocol", "clkToP"));
                    rcItem.addParameter(new RAMLParameter("priority", Integer.toString(priority)));
                    tsList.add(rcItem);
                } else if (mo instanceof EthernetInterface) {
                    RAMLItem rcItem = new RAMLItem();
                    rcItem.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(getLastIdFromLocalMOID((String) mo.getPrimaryObjectId()))));
                    rcItem.addParameter(new RAMLParameter("unitNumber", String.valueOf(1)));
                    
                    rcItem.addParameter(new RAMLParameter("clockProtocol", "clkSyncE"));
                    rcItem.addParameter(new RAMLParameter("ssmEnabled", writeBooleanParameter(rc.getSsmEnabled())));
                    rcItem.addParameter(new RAMLParameter("ssmTimeout", Integer.toString(rc.getSsmTimeout())));
                    rcItem.addParameter(new RAMLParameter("priority", Integer.toString(priority)));
                    tsList.add(rcItem);
                }
                // every recovered clock takes a priority slot, written or not
                priority++;
            }

        }
    }

    /**
     * Writes a TCTT and its access profile for each ATM interface that is in use, configured, or a
     * pseudowire tunnel.
     */
    private void writeTCTTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            // skip interfaces that are unused, unconfigured and not pseudowire tunnels
            if (!atmif.isInUse() && !atmif.hasAtmConfiguration() && !atmif.isPwTunnel()) {
                continue;
            }
            String tcttLMOID = atmif.getPrimaryObjectId().toString();
            String tcttRDN = convertLMOIDtoRelativeDN(tcttLMOID);
            RAMLManagedObject tctt = new RAMLManagedObject(tcttRDN, "TCTT", "create", config);
            setAtmIfVpVcParameters(tctt, atmif, null, null);
            // The ACCP is written right after its TCTT, so each access profile follows the
            // interface it belongs to.
            writeACCP(config, atmif);
        }
    }

    /**
     * Writes an ACCP only for pseudowire tunnels and SDH-backed interfaces; other interfaces get
     * none.
     */
    private void writeACCP(RAMLCMData config, AtmInterfaceImpl atmif){
        // Tunnels use the profile bandwidth for both directions.
        if(atmif.isPwTunnel()){
                AccessProfileImpl accp = (AccessProfileImpl) atmif.getAccessProfile();
                String accpLMOID = accp.getPrimaryObjectId().toString();
                String accpRDN = convertLMOIDtoRelativeDN(accpLMOID);
                RAMLManagedObject accpRAML = new RAMLManagedObject(accpRDN, "ACCP", "create", config);
                accpRAML.setParameter(new RAMLParameter("egressBandwidth", Integer.toString(accp.getBandwidth())));
                accpRAML.setParameter(new RAMLParameter("ingressBandwidth", Integer.toString(accp.getBandwidth())));
        }
        else if(atmif.getAssociatedInterface() instanceof SdhInterface){
            AccessProfileImpl accp = (AccessProfileImpl) atmif.getAccessProfile();
            String accpLMOID = accp.getPrimaryObjectId().toString();
            String accpRDN = convertLMOIDtoRelativeDN(accpLMOID);
            RAMLManagedObject accpRAML = new RAMLManagedObject(accpRDN, "ACCP", "create", config);
            accpRAML.setParameter(new RAMLParameter("egressBandwidth", Integer.toString(accp.getBandwidth())));
            // SDH interfaces get a fixed ingress bandwidth
            accpRAML.setParameter(new RAMLParameter("ingressBandwidth", Integer.toString(144896)));
        }
    }

    /**
     * Writes the CCFA feature flags; skipped entirely when the model has no ATM network element.
     */
    private void writeCCFA(RAMLCMData config) {
        AtmNeImpl atmne = (AtmNeImpl) myAtmModelGroup.getAtmNe();
        if (atmne == null) {
                return;
        }
        String ccfaRDN = convertLMOIDtoRelativeDN("DN:CCFA-1");
        RAMLManagedObject ccfa = new RAMLManagedObject(ccfaRDN, "CCFA", "update", config);
        ccfa.setParameter(new RAMLParameter("ubrPlusEnabled", writeBooleanParameter(atmne.isUbrPlusEnabled())));
        ccfa.setParameter(new RAMLParameter("vccBundleEnabled", writeBooleanParameter(atmne.isVccBundleEnabled())));
    }

    /**
     * Reads CCFA feature flags into the ATM network element, ignoring objects of another class,
     * with a wrong operation attribute, or when no network element exists.
     */
    private void readCCFA(RAMLManagedObject ccfa) {
        if (!ccfa.getMOClass().equals("CCFA")) {
            return;
        }
        if (!isOperationAttributeCorrect(ccfa)) {
            return;
        }

        AtmNeImpl atmne = (AtmNeImpl) myAtmModelGroup.getAtmNe();
        if (atmne == null) {
            return;
        }
        // Both readers first reset their flag to false, so a missing or bad parameter leaves the
        // feature disabled.
        readCCFA_ubrPlusEnabled(ccfa, atmne);

        readCCFA_vccBundleEnabled(ccfa, atmne);
    }

    /**
     * Sets UBR+ from the parameter; an absent parameter means disabled, and an unreadable value
     * marks the content incorrect and keeps it disabled.
     */
    private void readCCFA_ubrPlusEnabled(RAMLManagedObject ccfa, AtmNeImpl atmne) {
        atmne.setUbrPlusStateImpl(false);
        RAMLParameter param = ccfa.getParameter("ubrPlusEnabled");
        if (param == null) {
            return;
        }
        String paramValue = param.getValue();
        try {
            boolean ubrPlusState = readBooleanParameter(paramValue);
            atmne.setUbrPlusStateImpl(ubrPlusState);
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("CCFA/ubrPlusEnabled parameter had incorrect or empty value.");
        }
    }

    /**
     * Sets VCC bundling from the parameter, or when the parameter is absent, from whether any
     * traffic descriptor has the user label VCC_BUNDLE.
     */
    private void readCCFA_vccBundleEnabled(RAMLManagedObject ccfa, AtmNeImpl atmne) {
        atmne.setVccBundleStateImpl(false);
        RAMLParameter param = ccfa.getParameter("vccBundleEnabled");
        if (param == null) {
            // without the parameter, the state is derived from the traffic descriptors' user labels
            Iterator trdIterator = myAtmModelGroup.getTrafficDescriptors().iterator();
            while (trdIterator.hasNext()) {
                TrafficDescriptorImpl trd = (TrafficDescriptorImpl) trdIterator.next();
                if (trd.getUserLabel() != null && trd.getUserLabel().equals("VCC_BUNDLE")) {
                    atmne.setVccBundleStateImpl(true);
                }
            }
        } else {
            String paramValue = param.getValue();
            try {
                boolean vccBundleEnabledState = readBooleanParameter(paramValue);
                atmne.setVccBundleStateImpl(vccBundleEnabledState);
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("CCFA/vccBundleEnabled parameter had incorrect or empty value.");
            }
        }
    }

    /**
     * Writes one traffic descriptor as a TRDE with its rate, label and conformance parameters.
     */
    private void writeTRDE(RAMLCMData config, TrafficDescriptorImpl trd) {
        String trdeLMOID = trd.getPrimaryObjectId().toString();
        String trdeRDN = convertLMOIDtoRelativeDN(trdeLMOID);
        RAMLManagedObject trde = new RAMLManagedObject(trdeRDN, "TRDE", "create", config);
        trde.setParameter(new RAMLParameter("conformanceDefinition", myConformanceDefinitionModelToScfMap.get(Integer.valueOf(trd.getConformanceDefinition()))));
        trde.setParameter(new RAMLParameter("peakCellRate", Integer.toString(trd.getPeekCellRate())));
        trde.setParameter(new RAMLParameter("userLabel", trd.getUserLabel()));
        trde.setParameter(new RAMLParameter("minDesiredCellRate", Long.toString(trd.getDesiredCellRate())));
        AtmNeImpl atmne = (AtmNeImpl) myAtmModelGroup.getAtmNe();
        // ubrShare is written only with UBR+ enabled on the network element and a service category
        // code of 16.
        if (atmne != null && atmne.isUbrPlusEnabled() && trd.getServiceCategory() == 16) {
            trde.setParameter(new RAMLParameter("ubrShare", Integer.toString(trd.getUbrShare())));
        }
    }

    /**
     * Writes a VPCT for each virtual path on every ATM interface, skipping paths that exist only
     * for the VPI 0 / VCI 21 channel.
     */
    private void writeVPCTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            Iterator vpIterator = atmif.getVirtualPaths().iterator();
            while(vpIterator.hasNext()){
                VirtualPathImpl vp = (VirtualPathImpl) vpIterator.next();
                if (isPathUsedOnlyForNND(vp)) {
                    continue;
                }
                String vpctLMOID = vp.getPrimaryObjectId().toString();
                String vpctRDN = convertLMOIDtoRelativeDN(vpctLMOID);
                RAMLManagedObject vpct = new RAMLManagedObject(vpctRDN, "VPCT", "create", config);
                setAtmIfVpVcParameters(vpct, atmif, vp, null);
                vpct.setParameter(new RAMLParameter("trafficDescriptorId",Integer.toString(vp.getTrafficDescriptor().getId())));
            }
        }
    }

    /**
     * Adds the unit, interface, VPI and VCI parameters that apply; null arguments skip their part,
     * so a TCTT gets no VPI and a VPCT no VCI.
     */
    private void setAtmIfVpVcParameters(RAMLManagedObject managedObject, AtmInterface intf, VirtualPath vp, VirtualChannel vc) {
        if (!myInsertOptionalUnitIfVpVcParameters) {
            return;
        }

        if (intf != null) {
            // The unit number source depends on the interface kind: the physical slot, 1 for a
            // tunnel, or the unit parsed from the IMA group's id.
            if (intf.isPhysicalInterface()) {
                Interface physIntf = (Interface) intf.getAssociatedInterface();
                managedObject.setParameter(new RAMLParameter("unitNumber",Integer.toString(physIntf.getUnit().getSlot())));
            } else if (intf.isPwTunnel()) {
                managedObject.setParameter(new RAMLParameter("unitNumber", "1"));
            } else if (intf.isImaGroup()) {
                ImaGroupImpl ima = (ImaGroupImpl) intf.getAssociatedInterface();
                String unitNumber = RamlUtilities.getUnitNumberFromIflocalMoid((String) ima.getPrimaryObjectId());
                managedObject.setParameter(new RAMLParameter("unitNumber", unitNumber));
            } else {
                // Any other interface kind gets no unit number, but the interface number below is
                // still written.
                myLogger.error("ATM interface without association physical interfae, need check.");
            }
            managedObject.setParameter(new RAMLParameter("interfaceNumber", Integer.toString(getLastIdFromLocalMOID((String) ((AtmInterfaceImpl) intf).getPrimaryObjectId()))));
        }
        if (vp != null) {
            managedObject.setParameter(new RAMLParameter("VPI", Integer.toString(vp.getVpi())));
        }
        if (vc != null) {
            managedObject.setParameter(new RAMLParameter("VCI", Integer.toString(vc.getVci())));
        }
    }

    /**
     * Writes an explicit unit and interface number pair, under the same on/off switch as the ATM
     * parameters.
     */
    private void setUnitAndIfParameters(RAMLManagedObject managedObject, int unitNo, int interfaceNo) {
        if (!myInsertOptionalUnitIfVpVcParameters) {
            return;
        }
        managedObject.setParameter(new RAMLParameter("unitNumber",Integer.toString(unitNo)));
        managedObject.setParameter(new RAMLParameter("interfaceNumber",Integer.toString(interfaceNo)));
    }

    /**
     * True only when the path has VPI 0 and exactly one channel, which has VCI 21; such paths are
     * never written as VPCT or VPTT.
     */
    private boolean isPathUsedOnlyForNND(VirtualPathImpl vp) {
        boolean onlyPathForNnd = false;
        // VPI 0 carrying just the VCI 21 channel
        if (vp.getVpi() == 0) {
            if (vp.getVirtualChannels().size() == 1) {
                VirtualChannelImpl vc = (VirtualChannelImpl) vp.getVirtualChannels().get(0);
                if (vc.getVci() == 21) {
                    onlyPathForNnd = true;
                }
            }
        }
        return onlyPathForNnd;
    }

    /**
     * Writes a VPTT for each terminated path whose object id collection holds an id of type VPTT;
     * paths without one are skipped.
     */
    private void writeVPTTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            Iterator vpIterator = atmif.getVirtualPaths().iterator();
            while(vpIterator.hasNext()){
                VirtualPathImpl vp = (VirtualPathImpl) vpIterator.next();
                if (isPathUsedOnlyForNND(vp)) {
                        continue;
                }
                if(!vp.isVpTerminated()) {
                    continue;
                }
                String vpttLMOID = null;
                // The first id of type VPTT in the collection is used; any later ones are ignored.
                Iterator voIterator = ((ObjectIdCollection) vp.getObjectId()).getObjectIds().iterator();
                while (voIterator.hasNext()){
                    String tempLMOID = (String) voIterator.next();

                    if(!"VPTT".equals(RamlUtilities.getTypeFromLocalMoid(tempLMOID))) {
                        continue;
                    }
                    vpttLMOID = tempLMOID;
                    break;
                }
                if (vpttLMOID == null) {
                    continue;
                }
                String vpttRDN = convertLMOIDtoRelativeDN(vpttLMOID);
                RAMLManagedObject vpct = new RAMLManagedObject(vpttRDN, "VPTT", "create", config);
                setAtmIfVpVcParameters(vpct, atmif, vp, null);
            }
        }
    }

    /**
     * Writes a VCCT for every channel except VPI 0 / VCI 21, which is left out even when its path
     * carries other channels.
     */
    private void writeVCCTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            Iterator vpIterator = atmif.getVirtualPaths().iterator();
            while(vpIterator.hasNext()){
                VirtualPathImpl vp = (VirtualPathImpl) vpIterator.next();
                Iterator vcIterator = vp.getVirtualChannels().iterator();
                while(vcIterator.hasNext()){
                    VirtualChannelImpl vc = (VirtualChannelImpl) vcIterator.next();
                    if (vp.getVpi() == 0 && vc.getVci() == 21) {
                        continue;
                    }
                    String vcctLMOID = vc.getPrimaryObjectId().toString();
                    String vcctRDN = convertLMOIDtoRelativeDN(vcctLMOID);
                    RAMLManagedObject vcct = new RAMLManagedObject(vcctRDN, "VCCT", "create", config);
                    setAtmIfVpVcParameters(vcct, atmif, vp, vc);
                    vcct.setParameter(new RAMLParameter("trafficDescriptorId", Integer.toString(vc.getTrafficDescriptor().getId())));
                }
            }
        }
    }

    /**
     * Writes a VCTT for each channel, except VPI 0 / VCI 21, whose id collection contains a VCTT
     * id.
     */
    private void writeVCTTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            Iterator vpIterator = atmif.getVirtualPaths().iterator();
            while(vpIterator.hasNext()){
                VirtualPathImpl vp = (VirtualPathImpl) vpIterator.next();
                Iterator vcIterator = vp.getVirtualChannels().iterator();
                while(vcIterator.hasNext()){
                    VirtualChannelImpl vc = (VirtualChannelImpl) vcIterator.next();
                    if (vp.getVpi() == 0 && vc.getVci() == 21) {
                        continue;
                    }
                    String vcttLMOID = null;
                    Iterator voIterator = ((ObjectIdCollection) vc.getObjectId()).getObjectIds().iterator();
                    while (voIterator.hasNext()){
                        String tempLMOID = (String) voIterator.next();

                        if(!"VCTT".equals(RamlUtilities.getTypeFromLocalMoid(tempLMOID))) {
                            continue;
                        }
                        vcttLMOID = tempLMOID;
                        break;
                    }
                    if (vcttLMOID == null) {
                        continue;
                    }
                    String vcttRDN = convertLMOIDtoRelativeDN(vcttLMOID);
                    RAMLManagedObject vcct = new RAMLManagedObject(vcttRDN, "VCTT", "create", config);
                    setAtmIfVpVcParameters(vcct, atmif, vp, vc);
                    // The AAL profile pointer is a fixed name per profile type; a channel with
                    // neither profile gets no aalProfilePtr.
                    ModelObject aalProfile = vc.getAalProfile();
                    if (aalProfile instanceof Aal5Profile) {
                        vcct.setParameter(new RAMLParameter("aalProfilePtr", "AAL5-1"));
                    }
                    else if (aalProfile instanceof Aal2Profile) {
                        vcct.setParameter(new RAMLParameter("aalProfilePtr", "AAL2-1"));
                    }
                }
            }
        }
    }

    /**
     * Writes an A2ST for each AAL2 signalling termination, taking interface, VPI and VCI from its
     * channel's path.
     */
    private void writeA2ST(RAMLCMData config) {

        Iterator c2UserPathIterator = myAtmModelGroup.getIubTerminations(Aal2Sig.class).iterator();
        while(c2UserPathIterator.hasNext()){
            Aal2SigImpl a2st = (Aal2SigImpl) c2UserPathIterator.next();
            String a2stRDN = convertLMOIDtoRelativeDN(a2st.getPrimaryObjectId().toString());
            RAMLManagedObject a2stRaml = new RAMLManagedObject(a2stRDN, "A2ST", "create", config);
            setAtmIfVpVcParameters(a2stRaml, a2st.getVirtualChannel().getVirtualPath().getAtminterface(), a2st.getVirtualChannel().getVirtualPath(), a2st.getVirtualChannel());
            a2stRaml.setParameter(new RAMLParameter("stcAlarmEnable", writeBooleanParameter(a2st.isStcAlarmEnabled())));
            a2stRaml.setParameter(new RAMLParameter("AAL2EndAddress", a2st.getEndPointAddress()));
        }
    }

    /**
     * Writes an A2UT for each AAL2 user path with its path id and QoS parameters.
     */
    private void writeA2UT(RAMLCMData config) {

        Iterator c2UserPathIterator = myAtmModelGroup.getIubTerminations(Aal2UserPath.class).iterator();
        while(c2UserPathIterator.hasNext()){
            Aal2UserPathImpl a2ut = (Aal2UserPathImpl) c2UserPathIterator.next();
            String a2utRDN = convertLMOIDtoRelativeDN(a2ut.getPrimaryObjectId().toString());
            RAMLManagedObject a2utRaml = new RAMLManagedObject(a2utRDN,"A2UT", "create", config);
            setAtmIfVpVcParameters(a2utRaml, a2ut.getVirtualChannel().getVirtualPath().getAtminterface(), a2ut.getVirtualChannel().getVirtualPath(), a2ut.getVirtualChannel());
            a2utRaml.setParameter(new RAMLParameter("pid", Integer.toString(a2ut.getPathId())));
            writeAal2UserPathQoS(a2utRaml, a2ut);
        }
    }

    /**
     * Writes every C-NBAP and then every D-NBAP termination as ANBA objects, told apart only by
     * nbapType.
     */
    private void writeANBA(RAMLCMData config) {

        Iterator c2UserPathIterator = myAtmModelGroup.getIubTerminations(CNbap.class).iterator();
        while(c2UserPathIterator.hasNext()){
            CNbapImpl a2ut = (CNbapImpl) c2UserPathIterator.next();
            String a2utRDN = convertLMOIDtoRelativeDN(a2ut.getPrimaryObjectId().toString());
            RAMLManagedObject a2utRaml = new RAMLManagedObject(a2utRDN,"ANBA", "create", config);
            setAtmIfVpVcParameters(a2utRaml, a2ut.getVirtualChannel().getVirtualPath().getAtminterface(), a2ut.getVirtualChannel().getVirtualPath(), a2ut.getVirtualChannel());
            a2utRaml.setParameter(new RAMLParameter("nbapType", "C_NBAP"));
        }
        c2UserPathIterator = myAtmModelGroup.getIubTerminations(DNbap.class).iterator();
        while(c2UserPathIterator.hasNext()){
            DNbapImpl a2ut = (DNbapImpl) c2UserPathIterator.next();
            String a2utRDN = convertLMOIDtoRelativeDN(a2ut.getPrimaryObjectId().toString());
            RAMLManagedObject a2utRaml = new RAMLManagedObject(a2utRDN,"ANBA", "create", config);
            setAtmIfVpVcParameters(a2utRaml, a2ut.getVirtualChannel().getVirtualPath().getAtminterface(), a2ut.getVirtualChannel().getVirtualPath(), a2ut.getVirtualChannel());
            a2utRaml.setParameter(new RAMLParameter("nbapType", "D_NBAP"));
        }
    }

}

/*
 * Fills the PM model group with randomly generated measurements for the objects found in the other
 * model groups, so the PM views have data without a live unit. createPmTestData is the only public
 * method: it empties the PM group and resets the id counter, stamps a shared refresh time, then
 * runs one of two sequences of create methods, chosen by whether the model root reports an LN
 * product, and finally marks the group complete and fires one change event. Each create method
 * walks a model group, filters objects by type, null checks or QoS flags, and calls
 * createPmMeasurement with a counter id, a display name and a list from createSampleValues. Series
 * lengths are the fixed 96 or 1, or come from the configured interval through getSampleCount. The
 * ifInErrorRatio values are derived from two measurements created just before them and looked up
 * again in the PM group.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmMeasurementImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Creates Pm test data for the New PM feature.
 * This class needs to be updated if there are changes to the list of 
 * displayed counters.
 *
 */
public class PmTestDataCreator {
    
    /**
     * Sample count for the fixed-length series: 96 samples of 15 minutes cover 1440 minutes, one
     * day, the same value getSampleCount returns when it falls back to its 15-minute default.
     */
    private static final int MAX_SAMPLE_COUNT = 96;
    /**
     * Single-sample length used for the ATM DCN interface counters and the network-element IP and
     * ICMP counters, which get one value each instead of a day's series.
     */
    private static final int IP_SAMPLE_COUNT = 1;
    
    /**
     * These MAX constants are exclusive upper bounds for createSampleValues, so each generated
     * value lies in 0 to bound minus one; MAX_SECONDS yields 0..899, one value below the 900
     * seconds of a 15-minute interval.
     */
    private static final long MAX_SECONDS = 900L;
    private static final long MAX_BBE = 2000L;
    /**
     * Bound for ATM cell counters; the ATM code divides it per level and per counter kind, for
     * example /3 = 101250 for virtual paths and /6 = 50625 for virtual channels, so lower levels
     * get smaller values.
     */
    private static final long MAX_CELLS_ATM_IF = 303750L;
    private static final long MAX_IMA_STUFFS = 2000L;
    private static final long MAX_IMA_FAILURES = 1500L;
    private static final long MAX_DCN = 25000L;
    private static final long MAX_ICMP = 25000L;
    private static final long MAX_IP = 25000L;
    /**
     * Small octet bound shared by the Ethernet octet counters and all twelve AAL2 user-path
     * counters, giving values 0..199.
     */
    private static final long MAX_ETH_OCTETS = 200L;
    private static final long MAX_ETH_PACKETS = 500L;
    private static final long MAX_PW_TUNNEL_PACKETS = 500L;
    private static final long MAX_CES_PACKETS = 500L;
    /**
     * Bound for the three phase counters of the timing-over-packet object, giving 0..49.
     */
    private static final long MAX_TOP_ERRORS = 50L;
    private static final long MAX_CAC_RATE = 1000L;
    
    /**
     * Model groups resolved once in the constructor; the create methods read the object
     * collections from them on every createPmTestData call, so changes made to those groups later
     * appear at the next regeneration.
     */
    private PmModelGroupImpl myPmModelGroup;
    private PmconfModelGroupImpl myPmconfModelGroup;
    private HwModelGroup myHwModelGroup;
    private ImaModelGroup myImaModelGroup;
    private AtmModelGroup myAtmModelGroup;
    private DcnModelGroup myDcnModelGroup;
    private PseudowireModelGroup myPwModelGroup;
    private CesModelGroup myCesModelGroup;
    private SecurityModelGroup mySecurityModelGroup;
    
    /**
     * Running suffix appended to every measurement object id; clear resets it to zero, so each
     * regeneration numbers its measurements from 0 in creation order.
     */
    private int myObjIdCounter = 0;
    
    /**
     * One Calendar reused across regenerations: createPmTestData sets it to the current time, and
     * createPmMeasurement anchors every measurement's sample times and refresh time on it, so all
     * measurements of one run share one instant.
     */
    private Calendar myLastRefreshTime = Calendar.getInstance();


    // CHECKSTYLE:OFF : Constructor is long

    /**
     * Constructs a new PmTestDataCreator object.
     * @param aModelRoot the model root providing the model groups
     */
    public PmTestDataCreator(ModelRoot aModelRoot) {
        // The PM and PM configuration groups are cast to their implementation classes and used
        // through those types below (clearImpl, getModelRootImpl, findMeasurement, addMeasurement,
        // getInterval); a model root that returns another implementation makes the cast throw
        // ClassCastException.
        myPmModelGroup = (PmModelGroupImpl) 
            aModelRoot.getModelGroup(PmModelGroup.class);
        
        // This group may be null: getSampleCount is the only reader, and it checks for null and
        // then keeps its 15-minute default interval.
        myPmconfModelGroup = (PmconfModelGroupImpl) 
            aModelRoot.getModelGroup(PmconfModelGroup.class);
        
        // The remaining groups are dereferenced below without a null check on the group itself, so
        // each must be supplied by the model root for the branches that use it.
        myHwModelGroup =
            aModelRoot.getModelGroup(HwModelGroup.class);
        
        myImaModelGroup = 
            aModelRoot.getModelGroup(ImaModelGroup.class);
        
        myAtmModelGroup =
            aModelRoot.getModelGroup(AtmModelGroup.class);
        
        myDcnModelGroup =
            aModelRoot.getModelGroup(DcnModelGroup.class);
        
        myPwModelGroup =
            aModelRoot.getModelGroup(PseudowireModelGroup.class);
        
        myCesModelGroup =
            aModelRoot.getModelGroup(CesModelGroup.class);
        
        mySecurityModelGroup =
            aModelRoot.getModelGroup(SecurityModelGroup.class);
        
    }
    // CHECKSTYLE:ON : Constructor is long

    
    /**
     * Creates Pm test data.
     */
    public void createPmTestData() {
        // Clearing first removes the previous run's measurements and resets the id counter, so
        // repeated calls replace the data rather than adding a second set beside it.
        clear();

        // Stamped before any measurement is built, because createPmMeasurement reads this time for
        // every sample-time list and refresh time; setting it later would anchor this run's
        // measurements at the previous run's time.
        myLastRefreshTime.setTimeInMillis( System.currentTimeMillis() ); 
        
        // The LN branch builds only Ethernet, QoS, firewall and IPsec data and sizes most series
        // from the configured interval; the other branch uses the fixed series lengths and also
        // covers the PDH, ATM, IMA, pseudowire and CES objects.
        if ( myPmModelGroup.getModelRootImpl().isLnProduct() ) {
            //LN units
            createLnHwPmData();
            // On LN units the Ethernet DCN data runs without any precondition, while in the other
            // branch the matching method runs only when hasEthernetInterfaces is true.
            createLnEthInterfacePmData();
            createLnPhbData();
            createLnVlanPhbData();
            // The LN firewall counters are attached to the first RmRuleSet of the DCN group rather
            // than to each Ethernet DCN interface as in the other branch.
            createLnBtsFirewallData();
            // IPsec counters are generated only in this branch; the non-LN sequence never reads
            // the security group.
            createLnIPSecData();

        } else {
            //non-LN units
            createHwPmData();
            
            // IMA, ATM DCN and network-element IP counters are generated only when
            // PmPropertiesControlBase reports full PM support; createAtmPmData repeats the same
            // check for its per-channel AAL and signalling counters.
            if ( PmPropertiesControlBase.isAllPmSupported() ) {
                createImaPmData();
                createDcnPmData();
                createIpPmData();
            }
            
            // ATM, pseudowire and AAL2 user-path data run on every non-LN unit; each simply
            // creates nothing when its collections are empty or, for pseudowires, when no
            // pseudowire NE exists.
            createAtmPmData();
            
            createPwPmData();
            
            createAal2UpQosData();
            
            // The Ethernet-dependent generators run only if at least one hardware interface is an
            // EthernetInterface; they then iterate the DCN group's Ethernet DCN interfaces, the IP
            // NE or the CES group, not the hardware interfaces tested here.
            if ( hasEthernetInterfaces() ) {
                // The order inside this block carries no dependency: each method reads its own
                // objects and adds its own measurements, and none looks up measurements made by
                // another.
                createTopPmData();
                createEthDcnIfacePmData();
                createPhbData();
                createVlanPhbData();
                createBtsFirewallData();
                createCacData();
                createCesData();
            }
        }
        
        // Completion is set and the event fired only once, after every measurement has been added,
        // so a listener reacting to this event sees the full set rather than a partial one.
        myPmModelGroup.setComplete(true);
        myPmModelGroup.fireModelChanged(new ModelChangeEvent(myPmModelGroup));
    }

    
    /**
     * Returns true at the first EthernetInterface in the hardware group's interface collection,
     * and false for an empty collection or one without any Ethernet interface.
     */
    private boolean hasEthernetInterfaces() {
        Collection interfaces = myHwModelGroup.getInterfaces();
        Iterator iter = interfaces.iterator();
        while (iter.hasNext()) {
            Interface iface = (Interface) iter.next();
            if (iface instanceof EthernetInterface) {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * Resets both pieces of per-run state together: the id suffix counter and the measurements
     * held by the PM group.
     */
    private void clear() {
        myObjIdCounter = 0;
        myPmModelGroup.clearImpl();
    }

    
    /**
     * Picks one counter set per hardware interface by its class: PdhInterface, EthernetInterface,
     * or any other Interface, which falls into the last branch; the branches are exclusive, so an
     * interface gets exactly one set.
     */
    private void createHwPmData() {
        Collection interfaces = myHwModelGroup.getInterfaces();
        Iterator iter = interfaces.iterator();
        while (iter.hasNext()) {
            Interface iface = (Interface) iter.next();
            if (iface instanceof PdhInterface) {
                // Four counters per PDH interface: the three second counts are bounded by
                // MAX_SECONDS (0..899) and the BBE counter by MAX_BBE (0..1999).
                createPmMeasurement(iface, "M5101C0", "UAS_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(iface, "M5101C3", "BBE_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_BBE ));
                createPmMeasurement(iface, "M5101C1", "ES_15" , createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(iface, "M5101C2", "SES_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
            } else if (iface instanceof EthernetInterface) {
                // Octet counters use the 200 bound and packet counters the 500 bound, so values
                // here are 0..199 and 0..499.
                createPmMeasurement(iface, "M5110C0", "ethLinkInOcts_15"  , createSampleValues( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                createPmMeasurement(iface, "M5110C1", "ethLinkOutOcts_15" , createSampleValues( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                createPmMeasurement(iface, "M5110C2", "ethLinkInPkt_15"   , createSampleValues( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                createPmMeasurement(iface, "M5110C3", "ethLinkOutPkt_15"  , createSampleValues( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                // These three counters use a literal bound of 16, so their values fall in 0..15,
                // far below the traffic counters above.
                createPmMeasurement(iface, "M5110C4", "ethLinkInPktErr_15", createSampleValues( MAX_SAMPLE_COUNT, 16L ));
                createPmMeasurement(iface, "M5110C6", "ethLinkOutDiscShaping_15", createSampleValues( MAX_SAMPLE_COUNT, 16L));
                createPmMeasurement(iface, "M5110C7", "ethLinkInUnknownVLAN_15", createSampleValues( MAX_SAMPLE_COUNT, 16L)); 
                // Unknown-PSN-header counts are produced only in the ATM-over-Ethernet transport
                // mode. A missing IP NE skips this counter.
                if ( myDcnModelGroup.getIpNe() != null && myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET ) {
                    // Created only when the IP NE exists and its transport mode is
                    // ATM_OVER_ETHERNET, so an Ethernet interface has ten counters in that mode
                    // and nine otherwise.
                    createPmMeasurement(iface, "M5110C8", "ethLinkUnknownPSNHdr_15", createSampleValues( MAX_SAMPLE_COUNT, 16L));
                }
                // The last two Ethernet counters are second counts bounded by MAX_SECONDS, giving
                // 0..899.
                createPmMeasurement(iface, "M5110C9", "ethLinkUnavSec_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS));
                createPmMeasurement(iface, "M5110C10", "ethLinkSevErrSec_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS));
             } else {
                // Any interface that is neither PDH nor Ethernet gets eight counters; the first
                // four have counter ids distinct from their names, while the last four use the
                // same string for both.
                createPmMeasurement(iface, "M5102C4", "uasB315", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(iface, "M5102C7", "bbeB315", createSampleValues( MAX_SAMPLE_COUNT, MAX_BBE));
                createPmMeasurement(iface, "M5102C5", "esB315", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(iface, "M5102C6", "sesB315", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(iface, "uasB215", "uasB215", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                // Within each group of four, the BBE counter uses the 2000 bound and the three
                // second counts the 900 bound.
                createPmMeasurement(iface, "bbeB215", "bbeB215", createSampleValues( MAX_SAMPLE_COUNT, MAX_BBE ));
                createPmMeasurement(iface, "esB215", "esB215", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(iface, "sesB215", "sesB215", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
            }
        }
    }

    
    /**
     * IMA counters exist per group and per link of that group: 3 per group and 15 per link, so a
     * group with 4 links adds 3 + 60 = 63 measurements.
     */
    private void createImaPmData() {
        
        Collection imaGroups = myImaModelGroup.getImaGroups();
        Iterator iter = imaGroups.iterator();
        while (iter.hasNext()) {
            ImaGroup group = (ImaGroup) iter.next();
            // For IMA counters the counter id and the name are the same string; second counts use
            // the 900 bound and failure counts MAX_IMA_FAILURES, giving 0..1499.
            createPmMeasurement(group, "groupUnavailSecNe", "groupUnavailSecNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
            createPmMeasurement(group, "groupTxNumFailureNe", "groupTxNumFailureNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_FAILURES ));
            createPmMeasurement(group, "groupTxNumFailureFe", "groupTxNumFailureFe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_FAILURES ));
            
            // Links are read from each group, so only links reachable through an IMA group receive
            // measurements.
            Collection links = group.getImaLinks();
            Iterator linksIter = links.iterator();
            while (linksIter.hasNext()) {
                ImaLink link = (ImaLink) linksIter.next();
                // The 15 link counters cover both ends, with Ne and Fe suffixes; violation and
                // failure counts are bounded at 1500 and the unusable, errored and unavailable
                // seconds at 900.
                createPmMeasurement(link, "linkImaViolationsNe", "linkImaViolationsNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_FAILURES ));
                createPmMeasurement(link, "linkSevErroredSecNe", "linkSevErroredSecNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(link, "linkUnavailSecNe", "linkUnavailSecNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(link, "linkTxUnusableSecNe", "linkTxUnusableSecNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(link, "linkRxUnusableSecNe", "linkRxUnusableSecNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(link, "linkTxNumFailureNe", "linkTxNumFailureNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_FAILURES ));
                createPmMeasurement(link, "linkRxNumFailureNe", "linkRxNumFailureNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_FAILURES ));
                // Stuff counters use MAX_IMA_STUFFS, giving 0..1999.
                createPmMeasurement(link, "linkTxStuffsNe", "linkTxStuffsNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_STUFFS ));
                createPmMeasurement(link, "linkRxStuffsNe", "linkRxStuffsNe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_STUFFS ));
                createPmMeasurement(link, "linkSevErroredSecFe", "linkSevErroredSecFe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(link, "linkUnavailSecFe", "linkUnavailSecFe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(link, "linkTxUnusableSecFe", "linkTxUnusableSecFe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(link, "linkRxUnusableSecFe", "linkRxUnusableSecFe", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                createPmMeasurement(link, "linkTxNumFailureFe", "linkTxNumFailureFe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_FAILURES ));
                createPmMeasurement(link, "linkRxNumFailureFe", "linkRxNumFailureFe", createSampleValues( MAX_SAMPLE_COUNT, MAX_IMA_FAILURES ));
            }
        }
    }    
    
    /**
     * Walks the ATM tree three levels deep, interface to virtual path to virtual channel, adding 9
     * counters per interface, 2 per path and 2 per channel, plus further counters per channel when
     * full PM support is on.
     */
    private void createAtmPmData() {
        
        Collection atmInterfaces = myAtmModelGroup.getAtmInterfaces();
        Iterator atmIter = atmInterfaces.iterator();
        while (atmIter.hasNext()) {
            AtmInterface iface = (AtmInterface) atmIter.next();
            
            createPmMeasurement(iface, "M5105C2", "uas", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
            // The two discard counters are bounded at MAX_CELLS_ATM_IF / 100 = 3037, giving
            // 0..3036, two orders below the total cell counters at 0..303749.
            createPmMeasurement(iface, "M5105C3", "discHec", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 100 ));
            createPmMeasurement(iface, "M5105C4", "discCells", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 100 ));
            createPmMeasurement(iface, "M5105C0", "totCellsIngress", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF ));
            // The per-category cell counters use half the interface bound, 151875, while the two
            // totals use the full 303750.
            createPmMeasurement(iface, "M5105C5", "totCbrCellsIngress", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 2 ));
            createPmMeasurement(iface, "M5105C7", "totUbrCellsIngress", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 2 ));
            createPmMeasurement(iface, "M5105C1", "totCellsEgress", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF ));
            createPmMeasurement(iface, "M5105C6", "totCbrCellsEgress", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 2 ));
            createPmMeasurement(iface, "M5105C8", "totUbrCellsEgress", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 2 ));
            
            // Virtual paths come from each ATM interface, so an interface with no paths
            // contributes only its nine interface counters.
            Collection atmVPs = iface.getVirtualPaths();
            Iterator vpIter = atmVPs.iterator();
            while (vpIter.hasNext()) {
                VirtualPath vp = (VirtualPath) vpIter.next();
                
                // Virtual path totals are bounded at a third of the interface bound, 101250.
                createPmMeasurement(vp, "M5107C0", "totCellsIngressVP", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 3 ));
                createPmMeasurement(vp, "M5107C1", "totCellsEgressVP", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 3 ));
                
                Collection atmVCs = vp.getVirtualChannels();
                Iterator vcIter = atmVCs.iterator();
                while (vcIter.hasNext()) {
                    VirtualChannel vc = (VirtualChannel) vcIter.next();
                    
                    // Virtual channel totals are bounded at a sixth of the interface bound, 50625,
                    // smaller again than the path totals.
                    createPmMeasurement(vc, "M5106C0", "totCellsIngressVC", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 6 ));
                    createPmMeasurement(vc, "M5106C1", "totCellsEgressVC", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 6 ));
                    
                    // Checked inside the channel loop, so with full PM support off each channel
                    // still gets its two cell totals but none of the AAL or signalling counters
                    // below.
                    if ( PmPropertiesControlBase.isAllPmSupported() ) {
                        // A channel whose AAL profile is an Aal2Profile gets seven counters; any
                        // other profile, including a null one, fails instanceof and takes the else
                        // branch.
                        if (vc.getAalProfile() instanceof Aal2Profile) {
                            // Bounds in this branch: 37968 for the two cps package counts, 1518
                            // for the three error and drop counters, and 30375 for the two fp
                            // counts.
                            createPmMeasurement(vc, "cpsPackCntTx", "cpsPackCntTx", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 8 ));
                            createPmMeasurement(vc, "cpsPackCntRx", "cpsPackCntRx", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 8 ));
                            createPmMeasurement(vc, "cpsPduErrCntRx", "cpsPduErrCntRx", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 200 ));
                            createPmMeasurement(vc, "cpsPackErrCntRx", "cpsPackErrCntRx", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 200 ));
                            createPmMeasurement(vc, "fpFramesDroppedCnt", "fpFramesDroppedCnt", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 200 ));
                            createPmMeasurement(vc, "fpPmCntTx", "fpPmCntTx", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 10 ));
                            createPmMeasurement(vc, "fpPmCntRx", "fpPmCntRx", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 10 ));
                        } else {
                            // Other channels get four counters: two error counters bounded at
                            // MAX_CELLS_ATM_IF / 300 = 1012 and two frame counters at 30375.
                            createPmMeasurement(vc, "sumOfInvalidCSFieldErrors", "sumOfInvalidCSFieldErrors", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 300 ));
                            createPmMeasurement(vc, "crcViolations", "crcViolations", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 300 ));
                            createPmMeasurement(vc, "TxFrames", "TxFrames", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 10 ));
                            createPmMeasurement(vc, "RxFrames", "RxFrames", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 10 ));
                        }
                    
                        // Tested with instanceof, so a null termination or one of another type
                        // gets no signalling counters; this test is independent of the AAL profile
                        // branch above.
                        if (vc.getVcTermination() instanceof Aal2Sig) {
                            VcTermination vcTermination = vc.getVcTermination();
                            // The measurements are attached to the termination object, not the
                            // channel. Bounds: 7593 for connsucpathcnt, 759 for connrjctpathcnt
                            // and both sscop counters, and 30375 for the two message counters.
                            createPmMeasurement(vcTermination, "connsucpathcnt", "connsucpathcnt", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 40 ));
                            createPmMeasurement(vcTermination, "connrjctpathcnt", "connrjctpathcnt", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 400 ));
                            createPmMeasurement(vcTermination, "egressmessagesPathcnt", "egressmessagesPathcnt", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 10 ));
                            createPmMeasurement(vcTermination, "ingressmessagesPathcnt", "ingressmessagesPathcnt", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 10 ));
                            createPmMeasurement(vcTermination, "sscopConnMonCnt", "sscopConnMonCnt", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 400 ));
                            createPmMeasurement(vcTermination, "sscopErrPduCnt", "sscopErrPduCnt", createSampleValues( MAX_SAMPLE_COUNT, MAX_CELLS_ATM_IF / 400 ));
                        }
                    }
                }
            }
        }
    }

    /**
     * Every ATM DCN interface gets six counters of one sample each; the two error counters use
     * MAX_DCN / 50 = 500 as bound and the four traffic counters 25000.
     */
    private void createDcnPmData() {
        
        Collection dcnIfaces = myDcnModelGroup.getAtmDcnIfaces();
        Iterator iter = dcnIfaces.iterator();
        while (iter.hasNext()) {
            AtmDcnIface iface = (AtmDcnIface) iter.next();
            createPmMeasurement(iface, "ifInOctects", "ifInOctects", createSampleValues( IP_SAMPLE_COUNT, MAX_DCN ));
            createPmMeasurement(iface, "ifInPackets", "ifInPackets", createSampleValues( IP_SAMPLE_COUNT, MAX_DCN ));
            createPmMeasurement(iface, "ifInErrors", "ifInErrors", createSampleValues( IP_SAMPLE_COUNT, MAX_DCN/50));
            createPmMeasurement(iface, "IfOutOctets", "IfOutOctets", createSampleValues( IP_SAMPLE_COUNT, MAX_DCN ));
            createPmMeasurement(iface, "ifOutPackets", "ifOutPackets", createSampleValues( IP_SAMPLE_COUNT, MAX_DCN ));
            createPmMeasurement(iface, "ifOutErrors", "ifOutErrors", createSampleValues( IP_SAMPLE_COUNT, MAX_DCN/50));
        }
    }
    
    
    /**
     * The network element's IP and ICMP counters are created once per run, each with a single
     * sample.
     */
    private void createIpPmData() {
        
        NetworkElement networkElement = myHwModelGroup.getNetworkElement();
        // Totals use MAX_IP or MAX_ICMP (0..24999), the forwarded, delivered and fragment-OK
        // counts one fifth of it (0..4999), and the error, discard and no-route counts one
        // fiftieth (0..499).
        createPmMeasurement(networkElement, "ipInReceives", "ipInReceives", createSampleValues( IP_SAMPLE_COUNT, MAX_IP ));
        createPmMeasurement(networkElement, "ipInHdrErrors", "ipInHdrErrors", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/50 ));
        createPmMeasurement(networkElement, "ipInAddrErrors", "ipInAddrErrors", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/50 ));
        createPmMeasurement(networkElement, "ipForwDatagrams", "ipForwDatagrams", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/5 ));
        createPmMeasurement(networkElement, "ipInDiscards", "ipInDiscards", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/50));
        createPmMeasurement(networkElement, "ipInDelivers", "ipInDelivers", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/5 ));
        createPmMeasurement(networkElement, "ipOutRequests", "ipOutRequests", createSampleValues( IP_SAMPLE_COUNT, MAX_IP));
        createPmMeasurement(networkElement, "ipOutDiscards", "ipOutDiscards", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/50 ));
        createPmMeasurement(networkElement, "ipOutNoRoutes", "ipOutNoRoutes", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/50 ));
        createPmMeasurement(networkElement, "ipFragOKs", "ipFragOKs", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/5 ));
        createPmMeasurement(networkElement, "ipFragFails", "ipFragFails", createSampleValues( IP_SAMPLE_COUNT, MAX_IP/50 ));
        createPmMeasurement(networkElement, "icmpInMsgs", "icmpInMsgs", createSampleValues( IP_SAMPLE_COUNT, MAX_ICMP ));
        createPmMeasurement(networkElement, "icmpInErrors", "icmpInErrors", createSampleValues( IP_SAMPLE_COUNT, MAX_ICMP/50 ));
        createPmMeasurement(networkElement, "icmpOutMsgs", "icmpOutMsgs", createSampleValues( IP_SAMPLE_COUNT, MAX_ICMP ));
        createPmMeasurement(networkElement, "icmpOutErrors", "icmpOutErrors", createSampleValues( IP_SAMPLE_COUNT, MAX_ICMP/50 ));
    }
    
    
    /**
     * A missing pseudowire NE skips all pseudowire data; otherwise each tunnel gets three counters
     * and each pseudowire inside it three more, so a tunnel with 2 pseudowires adds 3 + 6 = 9
     * measurements.
     */
    private void createPwPmData() {
        
        PseudowireNe pwNe = myPwModelGroup.getPseudowireNe();
        if ( pwNe != null ) {
            Collection pwtTunnels = pwNe.getPseudowireTunnels();
            Iterator iter = pwtTunnels.iterator();
            while (iter.hasNext()) {
                PseudowireTunnel pseudowireTunnel = (PseudowireTunnel) iter.next();
                // Tunnel packet counters share the 500 bound (0..499); the header counter here and
                // the lost-packet counter below use a literal bound of 6, giving 0..5.
                createPmMeasurement(pseudowireTunnel, "M5114C1", "PwtPktRecv_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_PW_TUNNEL_PACKETS ));
                createPmMeasurement(pseudowireTunnel, "M5114C2", "PwtPktTransm_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_PW_TUNNEL_PACKETS ));
                createPmMeasurement(pseudowireTunnel, "M5114C0", "PwtUnknownPWHdr_15", createSampleValues( MAX_SAMPLE_COUNT, 6L ));
                
                Collection pwSet = pseudowireTunnel.getPseudowires();
                Iterator iter2 = pwSet.iterator();
                while (iter2.hasNext()) {
                    Pseudowire pseudowire = (Pseudowire) iter2.next();
                    // Pseudowires are reached only through their tunnel, and their two second
                    // counts use the 900 bound.
                    createPmMeasurement(pseudowire, "M5113C0", "PwUas_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                    createPmMeasurement(pseudowire, "M5113C1", "PwSes_15", createSampleValues( MAX_SAMPLE_COUNT, MAX_SECONDS ));
                    createPmMeasurement(pseudowire, "M5113C2", "PwtPktLost_15", createSampleValues( MAX_SAMPLE_COUNT, 6L ));
                }
            }
        }
    }
    
    /**
     * Needs both an IP NE and its TimingOverPacket object; if either is absent nothing is created,
     * otherwise the object gets five counters.
     */
    private void createTopPmData() {
        if (myDcnModelGroup.getIpNe() != null) {
            if (myDcnModelGroup.getIpNe().getTimingOverPacket() != null ) {
                TimingOverPacket timingOverPacket = myDcnModelGroup.getIpNe().getTimingOverPacket();
                // The message count borrows the pseudowire tunnel bound (0..499), the three phase
                // counters use MAX_TOP_ERRORS (0..49), and topSLS uses MAX_SECONDS / 5 = 180
                // (0..179).
                createPmMeasurement( timingOverPacket, "M5116C4", "topRxSyncMsg", createSampleValues ( MAX_SAMPLE_COUNT, MAX_PW_TUNNEL_PACKETS ));
                createPmMeasurement( timingOverPacket, "M5116C1", "topMinPhaseError",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_TOP_ERRORS ));
                createPmMeasurement( timingOverPacket, "M5116C2", "topAvePhaseError",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_TOP_ERRORS ));
                createPmMeasurement( timingOverPacket, "M5116C3", "topMaxPhaseError",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_TOP_ERRORS ));
                createPmMeasurement( timingOverPacket, "M5116C0", "topSLS",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_SECONDS / 5 ));
            }
        }
    }
    
    /**
     * Every Ethernet DCN interface gets seven counters plus a derived ifInErrorRatio; VLAN and
     * non-VLAN interfaces use the same names under different counter id families, and VLANs get
     * four extra Ethernet counters. The isEmpty guard only skips a loop that would do nothing
     * anyway.
     */
    private void createEthDcnIfacePmData() {
        if( !myDcnModelGroup.getEthernetDcnIfaces().isEmpty() ) {
            
            Iterator iter = myDcnModelGroup.getEthernetDcnIfaces().iterator();
            while (iter.hasNext()) {
                EthernetDcnIface iface = (EthernetDcnIface) iter.next();
                if( iface instanceof VlanInterface ) {
                    // Octet counters use the 200 bound; every other counter here, including the
                    // dropped-octet counter, uses the 500 bound.
                    createPmMeasurement( iface, "M5124C1", "ifInOctets", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                    createPmMeasurement( iface, "M5124C0", "ifInPackets", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5124C3", "ifOutOctets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                    createPmMeasurement( iface, "M5124C2", "ifOutPackets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5124C4", "ifInErrors",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5124C11", "ifIpOutDropPackets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5124C12", "ifIpOutDropOctets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    // These four counters exist only on VLAN interfaces and all use the 500 bound.
                    createPmMeasurement( iface, "M5125C0", "rxEthernetPackets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5125C1", "rxEthernetOctets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5125C2", "txEthernetPackets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5125C3", "txEthernetOctets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    
                    // sample values for"Ethernet interface error ratio" counters.
                    final PmMeasurement etherntIfInPacketsMeasurement = myPmModelGroup.findMeasurement( "ifInPackets", iface );
                    // Both measurements are looked up by name for this interface, so the calls
                    // that create them must stay above; both were built with MAX_SAMPLE_COUNT
                    // values, which keeps index i valid in both lists.
                    final PmMeasurement etherntIfInErrorsMeasurement = myPmModelGroup.findMeasurement( "ifInErrors", iface );
                    // The ratio list is sized and iterated from the packet series, giving one
                    // ratio per sample position.
                    final List sampleValues  = new ArrayList( etherntIfInPacketsMeasurement.getValues().size()  );
                    for ( int i = 0; i < etherntIfInPacketsMeasurement.getValues().size(); i++) {
                        final long packets = etherntIfInPacketsMeasurement.getValues().get( i ).longValue();
                        final long errors = etherntIfInErrorsMeasurement.getValues().get( i ).longValue();
                        long errorRatio = 0;
                        // A ratio is computed only when packets are nonzero and exceed errors;
                        // otherwise it stays 0. Example: 400 packets and 37 errors give 37 / 400 =
                        // 0.0925, times 100 is 9.25, rounded to 9; 120 packets and 130 errors give
                        // 0.
                        if ( packets != 0 && packets > errors ) {
                            // The cast to double avoids integer division, which would turn every
                            // ratio below 1 into 0 before the scaling by 100.
                            errorRatio = Math.round( ( ( double ) errors / packets ) * 100 );
                        }
                        // Adding at index i to a list that already holds i elements appends, so
                        // ratios keep the sample order.
                        sampleValues.add( i, new Long( errorRatio ) );
                    }
                    
                    // Since createPmMeasurement sizes the time list from the values, this
                    // measurement gets as many sample times as the packet series.
                    createPmMeasurement( iface, "M5124C-1", "ifInErrorRatio", sampleValues );
                    
                } else {
                    // Non-VLAN interfaces get the same seven counter names and bounds under the
                    // other counter id family, without the four extra Ethernet counters.
                    createPmMeasurement( iface, "M5117C1", "ifInOctets", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                    createPmMeasurement( iface, "M5117C0", "ifInPackets", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5117C3", "ifOutOctets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                    createPmMeasurement( iface, "M5117C2", "ifOutPackets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5117C4", "ifInErrors",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5117C11", "ifIpOutDropPackets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    createPmMeasurement( iface, "M5117C12", "ifIpOutDropOctets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                    
                    // sample values for"Ethernet interface error ratio" counters.
                    final PmMeasurement etherntIfInPacketsMeasurement = myPmModelGroup.findMeasurement( "ifInPackets", iface );
                    // Same derivation as the VLAN branch, applied to this interface's own
                    // ifInPackets and ifInErrors measurements, which must be created first.
                    final PmMeasurement etherntIfInErrorsMeasurement = myPmModelGroup.findMeasurement( "ifInErrors", iface );
                    final List sampleValues  = new ArrayList( etherntIfInPacketsMeasurement.getValues().size()  );
                    for ( int i = 0; i < etherntIfInPacketsMeasurement.getValues().size(); i++) {
                        final long packets = etherntIfInPacketsMeasurement.getValues().get( i ).longValue();
                        final long errors = etherntIfInErrorsMeasurement.getValues().get( i ).longValue();
                        long errorRatio = 0;
                        // Example: 500 packets and 0 errors pass the test and give a ratio of 0; 0
                        // packets skip the division entirely, so no division by zero occurs.
                        if ( packets != 0 && packets > errors ) {
                            errorRatio = Math.round( ( ( double ) errors / packets ) * 100 );
                        }
                        sampleValues.add( i, new Long( errorRatio ) );
                    }
                    
                    createPmMeasurement( iface, "M5117C-1", "ifInErrorRatio", sampleValues );
                }
            }
        }
    }
    
    /**
     * Each AAL2 user path returned by the ATM group's Iub terminations query gets twelve counters,
     * three per queue for four queues, all bounded by MAX_ETH_OCTETS, giving 0..199.
     */
    private void createAal2UpQosData() {
        
        Collection iubAal2Paths = myAtmModelGroup.getIubTerminations( Aal2UserPath.class );
        Iterator iter = iubAal2Paths.iterator();
        
        while( iter.hasNext() ) {
            // The cast relies on getIubTerminations returning only objects of the class passed to
            // it.
            Aal2UserPath currentPath = ( Aal2UserPath ) iter.next();
            createPmMeasurement( currentPath, "M5115C0", "Drop_byte_AAL2_pri_overf_q_1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C4", "Avg_AAL2_buff_delay_pri_q_1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C8", "Max_AAL2_buff_delay_pri_q_1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C1", "Drop_byte_AAL2_pri_overf_q_2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C5", "Avg_AAL2_buff_delay_pri_q_2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C9", "Max_AAL2_buff_delay_pri_q_2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C2", "Drop_byte_AAL2_pri_overf_q_3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C6", "Avg_AAL2_buff_delay_pri_q_3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C10", "Max_AAL2_buff_delay_pri_q_3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C3", "Drop_byte_AAL2_pri_overf_q_4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C7", "Avg_AAL2_buff_delay_pri_q_4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
            createPmMeasurement( currentPath, "M5115C11", "Max_AAL2_buff_delay_pri_q_4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
        }
        
    }
    
    
    /**
     * Per-class counters for non-VLAN Ethernet DCN interfaces with QoS enabled, created only when
     * the IP NE exists and has a quality-of-service object; six classes with six counters each
     * give 36 measurements per interface.
     */
    private void createPhbData() {
        if (myDcnModelGroup.getIpNe() != null) {
            if (myDcnModelGroup.getIpNe().getQualityOfService() != null ) {
                Iterator iter = myDcnModelGroup.getEthernetDcnIfaces().iterator();
                while (iter.hasNext()) {
                    EthernetDcnIface iface = (EthernetDcnIface) iter.next();
                    if( !(iface instanceof VlanInterface) &&  iface.isQosEnabled() ) {
                        // Within each class, packet counters use the 500 bound, octet counters
                        // 200, dropped packets MAX_ETH_PACKETS / 20 = 25 (0..24) and dropped
                        // octets MAX_ETH_PACKETS / 50 = 10 (0..9).
                        createPmMeasurement( iface, "M5118C25", "ifInPackets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C24", "ifInOctets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C1", "ifOutPackets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C0", "ifOutOctets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C3", "ifDroppedPackets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                        createPmMeasurement( iface, "M5118C2", "ifDroppedOctets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                        createPmMeasurement( iface, "M5118C35", "ifInPackets_BE", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C34", "ifInOctets_BE", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C21", "ifOutPackets_BE", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C20", "ifOutOctets_BE", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C23", "ifDroppedPackets_BE", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                        createPmMeasurement( iface, "M5118C22", "ifDroppedOctets_BE", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                        createPmMeasurement( iface, "M5118C27", "ifInPackets_AF4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C26", "ifInOctets_AF4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C5", "ifOutPackets_AF4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C4", "ifOutOctets_AF4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C7", "ifDroppedPackets_AF4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                        createPmMeasurement( iface, "M5118C6", "ifDroppedOctets_AF4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                        createPmMeasurement( iface, "M5118C29", "ifInPackets_AF3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C28", "ifInOctets_AF3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C9", "ifOutPackets_AF3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C8", "ifOutOctets_AF3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C11", "ifDroppedPackets_AF3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                        createPmMeasurement( iface, "M5118C10", "ifDroppedOctets_AF3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                        createPmMeasurement( iface, "M5118C31", "ifInPackets_AF2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C30", "ifInOctets_AF2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C13", "ifOutPackets_AF2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C12", "ifOutOctets_AF2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C15", "ifDroppedPackets_AF2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                        createPmMeasurement( iface, "M5118C14", "ifDroppedOctets_AF2", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                        createPmMeasurement( iface, "M5118C33", "ifInPackets_AF1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C32", "ifInOctets_AF1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C17", "ifOutPackets_AF1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                        createPmMeasurement( iface, "M5118C16", "ifOutOctets_AF1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                        createPmMeasurement( iface, "M5118C19", "ifDroppedPackets_AF1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                        createPmMeasurement( iface, "M5118C18", "M5118C18", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                    }
                }
            }
        }
    }
    
    /**
     * Same 36-counter layout for VLAN interfaces, with two extra guards: the DCN group must hold
     * at least one VLAN interface and isVlanInterfaceQosEnabled must find one with QoS enabled;
     * each interface is still checked on its own afterwards.
     */
    private void createVlanPhbData() {
        if (myDcnModelGroup.getIpNe() != null) {
            if (myDcnModelGroup.getIpNe().getQualityOfService() != null ) {
                if( !myDcnModelGroup.getVlanInterfaces().isEmpty() ) {
                    if( isVlanInterfaceQosEnabled() ) {
                        
                        // Iterates the Ethernet DCN interface collection and picks VLANs by
                        // instanceof, not the separate VLAN collection consulted by the guards
                        // above.
                        Iterator iter = myDcnModelGroup.getEthernetDcnIfaces().iterator();
                        while (iter.hasNext()) {
                            EthernetDcnIface iface = (EthernetDcnIface) iter.next();
                            if( iface instanceof VlanInterface && iface.isQosEnabled() ) {
                                // Bounds match the non-VLAN method: 500 and 200 for packets and
                                // octets, 25 for dropped packets and 10 for dropped octets.
                                createPmMeasurement( iface, "M5123C25", "ifInPackets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C24", "ifInOctets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C1", "ifOutPackets_EF", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C0", "ifOutOctets_EF",   createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C3", "ifDroppedPackets_EF",   createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                                createPmMeasurement( iface, "M5123C2", "ifDroppedOctets_EF",   createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                                createPmMeasurement( iface, "M5123C35", "ifInPackets_BE",   createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C34", "ifInOctets_BE",   createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C21", "ifOutPackets_BE",   createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C20", "ifOutOctets_BE",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C23", "ifDroppedPackets_BE",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                                createPmMeasurement( iface, "M5123C22", "ifDroppedOctets_BE",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                                createPmMeasurement( iface, "M5123C27", "ifInPackets_AF4",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C26", "ifInOctets_AF4",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C5", "ifOutPackets_AF4",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C4", "ifOutOctets_AF4",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C7", "ifDroppedPackets_AF4",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                                createPmMeasurement( iface, "M5123C6", "ifDroppedOctets_AF4", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                                createPmMeasurement( iface, "M5123C29", "ifInPackets_AF3",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C28", "ifInOctets_AF3",   createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C9", "ifOutPackets_AF3",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C8", "ifOutOctets_AF3",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C11", "ifDroppedPackets_AF3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                                createPmMeasurement( iface, "M5123C10", "ifDroppedOctets_AF3", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                                createPmMeasurement( iface, "M5123C31", "ifInPackets_AF2",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C30", "ifInOctets_AF2",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C13", "ifOutPackets_AF2",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C12", "ifOutOctets_AF2",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C15", "ifDroppedPackets_AF2",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                                createPmMeasurement( iface, "M5123C14", "ifDroppedOctets_AF2",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                                createPmMeasurement( iface, "M5123C33", "ifInPackets_AF1",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C32", "ifInOctets_AF1",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C17", "ifOutPackets_AF1",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ));
                                createPmMeasurement( iface, "M5123C16", "ifOutOctets_AF1",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ));
                                createPmMeasurement( iface, "M5123C19", "ifDroppedPackets_AF1", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/20 ));
                                createPmMeasurement( iface, "M5123C18", "M5123C18",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS/50 ));
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns true at the first VLAN interface with QoS enabled, and false for an empty VLAN
     * collection or one where none has QoS enabled.
     */
    private boolean isVlanInterfaceQosEnabled() {
        
        Iterator iter = myDcnModelGroup.getVlanInterfaces().iterator();
        while (iter.hasNext()) {
            VlanInterface vlanIface = (VlanInterface) iter.next();
            if( vlanIface.isQosEnabled() ) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Every Ethernet DCN interface gets two dropped-packet counters bounded at MAX_IP / 50 = 500
     * (0..499), under VLAN or non-VLAN counter ids; unlike the QoS data there is no IP NE or QoS
     * condition here.
     */
    private void createBtsFirewallData() {
        
        Iterator iter = myDcnModelGroup.getEthernetDcnIfaces().iterator();
        while (iter.hasNext()) {
            EthernetDcnIface iface = (EthernetDcnIface) iter.next();
            if( iface instanceof VlanInterface ) {
                
                createPmMeasurement( iface, "M5124C5", "ifIpDroppedPacketsRateLimiting", createSampleValues( MAX_SAMPLE_COUNT,MAX_IP/50) );
                createPmMeasurement( iface, "M5124C6", "ifIpDroppedPacketsFiltering", createSampleValues ( MAX_SAMPLE_COUNT, MAX_IP/50 ));
                
            } else {
                
                createPmMeasurement( iface, "M5117C5", "ifIpDroppedPacketsRateLimiting", createSampleValues( MAX_SAMPLE_COUNT,MAX_IP/50) );
                createPmMeasurement( iface, "M5117C6", "ifIpDroppedPacketsFiltering", createSampleValues ( MAX_SAMPLE_COUNT, MAX_IP/50 ));
                
            }
        }
    }
    
    /**
     * Four bit-rate counters per Ethernet DCN interface, each bounded at MAX_CAC_RATE (0..999); as
     * with the firewall data, VLAN and non-VLAN interfaces differ only in counter id.
     */
    private void createCacData() {
        
        Iterator iter = myDcnModelGroup.getEthernetDcnIfaces().iterator();
        while (iter.hasNext()) {
            EthernetDcnIface iface = (EthernetDcnIface) iter.next();
            if( iface instanceof VlanInterface ) {
                
                createPmMeasurement( iface, "M5124C7", "cacMaxReservedBitRate", createSampleValues( MAX_SAMPLE_COUNT, MAX_CAC_RATE) );
                createPmMeasurement( iface, "M5124C8", "cacMinReservedBitRate", createSampleValues( MAX_SAMPLE_COUNT, MAX_CAC_RATE) );
                createPmMeasurement( iface, "M5124C9", "cacAvgReservedBitRate", createSampleValues( MAX_SAMPLE_COUNT, MAX_CAC_RATE) );
                createPmMeasurement( iface, "M5124C10", "cacMaxCommittedBitRate", createSampleValues( MAX_SAMPLE_COUNT, MAX_CAC_RATE) );
                
            } else {
                
                createPmMeasurement( iface, "M5117C7", "cacMaxReservedBitRate", createSampleValues( MAX_SAMPLE_COUNT, MAX_CAC_RATE) );
                createPmMeasurement( iface, "M5117C8", "cacMinReservedBitRate", createSampleValues( MAX_SAMPLE_COUNT, MAX_CAC_RATE) );
                createPmMeasurement( iface, "M5117C9", "cacAvgReservedBitRate", createSampleValues( MAX_SAMPLE_COUNT, MAX_CAC_RATE) );
                createPmMeasurement( iface, "M5117C10", "cacMaxCommittedBitRate", createSampleValues( MAX_SAMPLE_COUNT, MAX_CAC_RATE) );
                
            }
        }
    }
    
    /**
     * CES data needs ModelHelper to report a CES-capable unit and the CES group to hold an
     * interface; the interface then gets two counters, each tunnel two and each CES pseudowire
     * three, all bounded at MAX_CES_PACKETS (0..499).
     */
    private void createCesData() {
        if ( ModelHelper.isCesSupportedUnit( myHwModelGroup, myDcnModelGroup ) ) {
            if ( null != myCesModelGroup.getCesInterface() ) {
                CesInterface cesIf = myCesModelGroup.getCesInterface();
                
                createPmMeasurement( cesIf, "M5119C0", "CES_Packets_Tx", createSampleValues( MAX_SAMPLE_COUNT, MAX_CES_PACKETS ) );
                createPmMeasurement( cesIf, "M5119C1", "CES_Packets_Rx", createSampleValues( MAX_SAMPLE_COUNT, MAX_CES_PACKETS ) );
                
                // Tunnels are read from the CES interface and pseudowires from each tunnel, so a
                // tunnel with 3 pseudowires adds 2 + 9 = 11 measurements.
                if ( !cesIf.getCesPseudowireTunnels().isEmpty() ) {
                    Iterator tunnelsIter = cesIf.getCesPseudowireTunnels().iterator();
                    while ( tunnelsIter.hasNext() ) {
                        CesPseudowireTunnel tunnel = ( CesPseudowireTunnel ) tunnelsIter.next();
                        
                        createPmMeasurement( tunnel, "M5120C0", "CES_OutOfSyncPackets", createSampleValues( MAX_SAMPLE_COUNT, MAX_CES_PACKETS ) );
                        createPmMeasurement( tunnel, "M5120C1", "CES_LostPackets", createSampleValues( MAX_SAMPLE_COUNT, MAX_CES_PACKETS ) );
                        
                        if ( !tunnel.getCesPseudowires().isEmpty() ) {
                            Iterator pwIter = tunnel.getCesPseudowires().iterator();
                            while ( pwIter.hasNext() ) {
                                CesPseudowire pw = ( CesPseudowire ) pwIter.next();
                                
                                createPmMeasurement( pw, "M5121C0", "CES_OutOfSyncPackets_PW", createSampleValues( MAX_SAMPLE_COUNT, MAX_CES_PACKETS ) );
                                createPmMeasurement( pw, "M5121C1", "CES_LostPackets_PW", createSampleValues( MAX_SAMPLE_COUNT, MAX_CES_PACKETS ) );
                                createPmMeasurement( pw, "M5121C2", "CES_LBit_Packets_PW", createSampleValues( MAX_SAMPLE_COUNT, MAX_CES_PACKETS ) );
                                
                                
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On LN units only EthernetInterface objects get hardware counters; other interface types are
     * skipped, and the series length comes from the configured interval rather than the fixed 96.
     */
    private void createLnHwPmData() {
        
        Collection interfaces = myHwModelGroup.getInterfaces();
		// Computed once before the loop, so every Ethernet interface shares the same series
		// length, for example 96 for a 15-minute interval or 24 for a 60-minute one.
		int sampleCount = getSampleCount( "M51123" );
        Iterator iter = interfaces.iterator();
        while (iter.hasNext()) {
            Interface iface = (Interface) iter.next();
            if (iface instanceof EthernetInterface) {
                createPmMeasurement(iface, "M51123C0", "ethIfInOcts", createSampleValues( sampleCount, MAX_ETH_OCTETS ));
                createPmMeasurement(iface, "M51123C1", "ethIfOutOcts", createSampleValues( sampleCount, MAX_ETH_OCTETS ));
                createPmMeasurement(iface, "M51123C2", "ethIfInPkt", createSampleValues( sampleCount, MAX_ETH_PACKETS ));
                createPmMeasurement(iface, "M51123C3", "ethIfOutPkt", createSampleValues( sampleCount, MAX_ETH_PACKETS ));
                // These three counters keep the literal bound of 16, giving values 0..15.
                createPmMeasurement(iface, "M51123C4", "ethIfInPktErr", createSampleValues( sampleCount, 16L ));
                createPmMeasurement(iface, "M51123C6", "ethIfOutDiscShaping", createSampleValues( sampleCount, 16L));
                createPmMeasurement(iface, "M51123C7", "ethIfInUnknownVLAN", createSampleValues( sampleCount, 16L));
             }
        }
    }

    /**
     * Same structure as the non-LN Ethernet DCN method, seven counters and a derived ratio per
     * interface, but VLAN interfaces use the fixed 96-sample length while the others use the
     * length configured for their measurement class.
     */
    private void createLnEthInterfacePmData() {
        if ( !myDcnModelGroup.getEthernetDcnIfaces().isEmpty() ) {
            
            Iterator iter = myDcnModelGroup.getEthernetDcnIfaces().iterator();
            while (iter.hasNext()) {
                EthernetDcnIface iface = (EthernetDcnIface) iter.next();
                if ( iface instanceof VlanInterface ) {
                    VlanInterface vlanIface = ( VlanInterface ) iface;
                    // The VLAN counters are bound to the cast VlanInterface reference; it is the
                    // same object as iface, so the later lookups by this reference find these
                    // measurements.
                    createPmMeasurement( vlanIface, "M51127C1", "ifInOctets", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ) );
                    createPmMeasurement( vlanIface, "M51127C0", "ifInPackets", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ) );
                    createPmMeasurement( vlanIface, "M51127C3", "ifOutOctets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_OCTETS ) );
                    createPmMeasurement( vlanIface, "M51127C2", "ifOutPackets",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ) );
                    createPmMeasurement( vlanIface, "M51127C4", "ifInErrors",  createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ) );
                    createPmMeasurement( vlanIface, "M51127C5", "ifOutDroppedPackets", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ) );
                    createPmMeasurement( vlanIface, "M51127C6", "ifOutDroppedOctets", createSampleValues ( MAX_SAMPLE_COUNT, MAX_ETH_PACKETS ) );
                    
                    // sample values for "Ethernet interface error ratio" counters.
                    final PmMeasurement etherntIfInPacketsMeasurement = myPmModelGroup.findMeasurement( "ifInPackets", vlanIface );
                    // The lookups must follow the creation calls above; both series were built
                    // with MAX_SAMPLE_COUNT values, so index i is valid in both.
                    final PmMeasurement etherntIfInErrorsMeasurement = myPmModelGroup.findMeasurement( "ifInErrors", vlanIface );
                    final List sampleValues  = new ArrayList( etherntIfInPacketsMeasurement.getValues().size() );
                    for ( int i = 0; i < etherntIfInPacketsMeasurement.getValues().size(); i++) {
                        final long packets = etherntIfInPacketsMeasurement.getValues().get( i ).longValue();
                        final long errors = etherntIfInErrorsMeasurement.getValues().get( i ).longValue();
                        long errorRatio = 0;
                        if ( packets != 0 && packets > errors ) {
                            // Example: 250 packets and 5 errors give 5 / 250 = 0.02, times 100 is
                            // 2; errors equal to packets fail the test and give 0.
                            errorRatio = Math.round( ( ( double ) errors / packets ) * 100 );
                        }
                        sampleValues.add( i, new Long( errorRatio ) );
                    }
                    
                    createPmMeasurement( vlanIface, "M51127C-1", "ifInErrorRatio", sampleValues );
                    
                } else {
                    // The ifInPackets and ifInErrors series below share this length, which keeps
                    // the ratio loop's index valid in both lists and makes the ratio series the
                    // same length.
                    int sampleCount = getSampleCount( "M51120" );
                    createPmMeasurement( iface, "M51120C1", "ifInOctets", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                    createPmMeasurement( iface, "M51120C0", "ifInPackets", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                    createPmMeasurement( iface, "M51120C3", "ifOutOctets", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                    createPmMeasurement( iface, "M51120C2", "ifOutPackets", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                    createPmMeasurement( iface, "M51120C4", "ifInErrors", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                    createPmMeasurement( iface, "M51120C5", "ifOutDroppedPackets", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                    createPmMeasurement( iface, "M51120C6", "ifOutDroppedOctets", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                    
                    // sample values for "Ethernet interface error ratio" counters.
                    final PmMeasurement etherntIfInPacketsMeasurement = myPmModelGroup.findMeasurement( "ifInPackets", iface );
                    // Looked up by name for this interface, so these must stay after the creation
                    // calls above.
                    final PmMeasurement etherntIfInErrorsMeasurement = myPmModelGroup.findMeasurement( "ifInErrors", iface );
                    final List sampleValues  = new ArrayList( etherntIfInPacketsMeasurement.getValues().size() );
                    for ( int i = 0; i < etherntIfInPacketsMeasurement.getValues().size(); i++) {
                        final long packets = etherntIfInPacketsMeasurement.getValues().get( i ).longValue();
                        final long errors = etherntIfInErrorsMeasurement.getValues().get( i ).longValue();
                        long errorRatio = 0;
                        if ( packets != 0 && packets > errors ) {
                            errorRatio = Math.round( ( ( double ) errors / packets ) * 100 );
                        }
                        sampleValues.add( i, new Long( errorRatio ) );
                    }
                    
                    // The ratio measurement's length equals the configured sample count, so its
                    // time list matches the other counters of this interface.
                    createPmMeasurement( iface, "M51120C-1", "ifInErrorRatio", sampleValues );
                }
            }
        }
    }

    /**
     * LN non-VLAN QoS counters: the same 36 per interface as on non-LN units, with the same
     * bounds, sized by the configured interval; the sample count is read before the guards, so
     * getSampleCount runs even when nothing is created.
     */
    private void createLnPhbData() {
        int sampleCount = getSampleCount( "M51121" );
        if ( myDcnModelGroup.getIpNe() != null ) {
            if ( myDcnModelGroup.getIpNe().getQualityOfService() != null ) {
                Iterator iter = myDcnModelGroup.getEthernetDcnIfaces().iterator();
                while (iter.hasNext()) {
                    EthernetDcnIface iface = (EthernetDcnIface) iter.next();
                    if ( !(iface instanceof VlanInterface) && iface.isQosEnabled()) {
                        createPmMeasurement( iface, "M51121C25", "ifInPackets_EF", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C24", "ifInOctets_EF", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C1", "ifOutPackets_EF", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C0", "ifOutOctets_EF", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        // Dropped packets use MAX_ETH_PACKETS / 20 = 25 and dropped octets
                        // MAX_ETH_PACKETS / 50 = 10, as in the non-LN method.
                        createPmMeasurement( iface, "M51121C3", "ifDroppedPackets_EF", createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51121C2", "ifDroppedOctets_EF", createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51121C35", "ifInPackets_BE", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C34", "ifInOctets_BE", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C21", "ifOutPackets_BE", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C20", "ifOutOctets_BE", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C23", "ifDroppedPackets_BE", createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51121C22", "ifDroppedOctets_BE", createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51121C27", "ifInPackets_AF4", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C26", "ifInOctets_AF4", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C5", "ifOutPackets_AF4", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C4", "ifOutOctets_AF4", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C7", "ifDroppedPackets_AF4", createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51121C6", "ifDroppedOctets_AF4", createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51121C29", "ifInPackets_AF3", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C28", "ifInOctets_AF3", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C9", "ifOutPackets_AF3", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C8", "ifOutOctets_AF3", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C11", "ifDroppedPackets_AF3", createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51121C10", "ifDroppedOctets_AF3", createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51121C31", "ifInPackets_AF2", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C30", "ifInOctets_AF2", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C13", "ifOutPackets_AF2", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C12", "ifOutOctets_AF2", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C15", "ifDroppedPackets_AF2", createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51121C14", "ifDroppedOctets_AF2", createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51121C33", "ifInPackets_AF1", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C32", "ifInOctets_AF1", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C17", "ifOutPackets_AF1", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51121C16", "ifOutOctets_AF1", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51121C19", "ifDroppedPackets_AF1", createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51121C18", "ifDroppedOctets_AF1", createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                    }
                }
            }
        }
    }

    private void createLnVlanPhbData() {
        // Reads the same measurement class id as the non-VLAN method, so both series have the same
        // length; unlike the non-LN VLAN method there is no VLAN-list guard, only the
        // per-interface check.
        int sampleCount = getSampleCount( "M51121" );
        if ( myDcnModelGroup.getIpNe() != null ) {
            if ( myDcnModelGroup.getIpNe().getQualityOfService() != null ) {

                Iterator iter = myDcnModelGroup.getEthernetDcnIfaces().iterator();
                while (iter.hasNext()) {
                    EthernetDcnIface iface = (EthernetDcnIface) iter.next();
                    // Only VLAN interfaces with QoS enabled qualify, checked per interface.
                    if ( iface instanceof VlanInterface && iface.isQosEnabled() ) {
                        createPmMeasurement( iface, "M51128C25", "ifInPackets_EF", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C24", "ifInOctets_EF", createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C1", "ifOutPackets_EF", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C0", "ifOutOctets_EF",   createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C3", "ifDroppedPackets_EF",   createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51128C2", "ifDroppedOctets_EF",   createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51128C35", "ifInPackets_BE",   createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C34", "ifInOctets_BE",   createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C21", "ifOutPackets_BE",   createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C20", "ifOutOctets_BE",  createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C23", "ifDroppedPackets_BE",  createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51128C22", "ifDroppedOctets_BE",  createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51128C27", "ifInPackets_AF4",  createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C26", "ifInOctets_AF4",  createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C5", "ifOutPackets_AF4",  createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C4", "ifOutOctets_AF4",  createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C7", "ifDroppedPackets_AF4",  createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51128C6", "ifDroppedOctets_AF4", createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51128C29", "ifInPackets_AF3",  createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C28", "ifInOctets_AF3",   createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C9", "ifOutPackets_AF3",  createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C8", "ifOutOctets_AF3",  createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C11", "ifDroppedPackets_AF3", createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51128C10", "ifDroppedOctets_AF3", createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51128C31", "ifInPackets_AF2",  createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C30", "ifInOctets_AF2",  createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C13", "ifOutPackets_AF2",  createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C12", "ifOutOctets_AF2",  createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C15", "ifDroppedPackets_AF2",  createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51128C14", "ifDroppedOctets_AF2",  createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                        createPmMeasurement( iface, "M51128C33", "ifInPackets_AF1",  createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C32", "ifInOctets_AF1",  createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C17", "ifOutPackets_AF1",  createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
                        createPmMeasurement( iface, "M51128C16", "ifOutOctets_AF1",  createSampleValues ( sampleCount, MAX_ETH_OCTETS ) );
                        createPmMeasurement( iface, "M51128C19", "ifDroppedPackets_AF1", createSampleValues ( sampleCount, MAX_ETH_PACKETS/20 ) );
                        createPmMeasurement( iface, "M51128C18", "ifDroppedOctets_AF1",  createSampleValues ( sampleCount, MAX_ETH_PACKETS/50 ) );
                    }
                }
            }
        }
    }

    /**
     * Uses only the first entry of getAllRmRuleSets(); a null first entry skips both counters,
     * which are bounded by MAX_ETH_PACKETS (0..499).
     */
    private void createLnBtsFirewallData() {
        int sampleCount = getSampleCount( "M51126" );
        if ( myDcnModelGroup.getAllRmRuleSets().get( 0 ) != null ) {
            final RmRuleSet rmRuleSet = myDcnModelGroup.getAllRmRuleSets().get( 0 );
            createPmMeasurement( rmRuleSet, "M51126C0", "ifIpDroppedPacketsRateLimiting", createSampleValues( sampleCount, MAX_ETH_PACKETS) );
            createPmMeasurement( rmRuleSet, "M51126C1", "ifIpDroppedPacketsFiltering", createSampleValues ( sampleCount, MAX_ETH_PACKETS ) );
        }
    }

    /**
     * IPsec counters are created only when the security group has an IpSecConfiguration; its six
     * counters use the 500 bound and the configured series length.
     */
    private void createLnIPSecData() {
        final int sampleCount = getSampleCount( "M51125" );
        if( mySecurityModelGroup.getIpSecConfiguration() != null ) {
            final IpSecConfiguration ipsec = mySecurityModelGroup.getIpSecConfiguration();
            createPmMeasurement( ipsec, "M51125C0", "Protected_ESPFramesTx", createSampleValues( sampleCount, MAX_ETH_PACKETS ) );
            createPmMeasurement( ipsec, "M51125C1", "Protected_ESPFramesRx", createSampleValues( sampleCount, MAX_ETH_PACKETS ) );
            createPmMeasurement( ipsec, "M51125C2", "Discarded_ESPFramesTx", createSampleValues( sampleCount, MAX_ETH_PACKETS ) );
            createPmMeasurement( ipsec, "M51125C3", "Discarded_ESPFramesRx", createSampleValues( sampleCount, MAX_ETH_PACKETS ) );
            createPmMeasurement( ipsec, "M51125C4", "Bypassed_ESPFramesTx", createSampleValues( sampleCount, MAX_ETH_PACKETS ) );
            createPmMeasurement( ipsec, "M51125C5", "Bypassed_ESPFramesRx", createSampleValues( sampleCount, MAX_ETH_PACKETS ) );
        }

    }

    /**
     * Builds one measurement and adds it to the PM group: the id combines the object's id with the
     * run counter, values are stored as given, and the associated object is recorded by its id;
     * object must be a ModelObjectImpl because both this method and createObjectId cast it.
     */
    private void createPmMeasurement( ModelObject object, String aCounterId, String aName, List<Long> aValues ) {
        PmMeasurementImpl pmMeas = new PmMeasurementImpl( createObjectId( object ), myPmModelGroup );
        pmMeas.setCounterId( aCounterId );
        pmMeas.setName( aName );
        pmMeas.setValues( aValues );
        // The time list is requested with the value count and the shared refresh instant, so each
        // measurement's times are requested at the same length as its values and from the same
        // anchor.
        pmMeas.setTimes( PmPropertiesControlBase.getSampleTimeList( aValues.size(), myLastRefreshTime.getTimeInMillis() ) );
        // The association is stored as the object's id rather than the object reference.
        pmMeas.setAssociatedModelObject( ( ( ModelObjectImpl ) object ).getObjectId() );
        pmMeas.setRefreshTime( myLastRefreshTime );
        // Added immediately, before the next measurement is built; the error-ratio code looks up
        // measurements in this same group right after creating them.
        myPmModelGroup.addMeasurement( pmMeas );
    }
    
    /**
     * Returns aSampleCount random values in 0..aMax-1; aMax is narrowed to int, and every bound
     * passed here fits. Random.nextInt throws IllegalArgumentException for a non-positive bound,
     * so aMax must be at least 1; a sample count of 0 returns an empty list. Example:
     * createSampleValues(3, 16L) could return [4, 0, 15].
     */
    private List<Long> createSampleValues( int aSampleCount, Long aMax ) {
        final List sampleValues = new ArrayList( aSampleCount );
        // A new unseeded Random is created per call, so values differ between counters and between
        // runs.
        final Random generator = new Random();
        
        for ( int i = 0; i < aSampleCount; i++ ) {
            sampleValues.add( new Long( generator.nextInt( aMax.intValue() ) ) );
        }
        return sampleValues;
    }

	/**
	 * Returns the number of samples per day for the given measurement class.
	 * @param mocId
	 * @return number of samples
	 */
	private int getSampleCount( final String mocId ) {
        int intervalTime = 15;  // Default interval time is 15 minutes.  

        // With a configuration group present its interval for the class id replaces the default,
        // e.g. 60 gives 1440 / 60 = 24 samples; integer division drops remainders, so 7 gives 205,
        // and the interval must be nonzero.
        if ( myPmconfModelGroup != null ) {
            // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
            intervalTime = myPmconfModelGroup.getInterval(mocId);
        }

        // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        return (1440 / intervalTime);  // 1440 minutes per day.
    }
    /**
     * Builds the measurement id as the object's id text, then "-PM-", then the counter value, e.g.
     * object id 17 with counter 3 gives "17-PM-3"; the counter is post-incremented, so every id
     * within one run carries a different suffix.
     */
    private Object createObjectId( ModelObject object ) {
        final Object oId = ( (ModelObjectImpl) object ).getObjectId();
        StringBuffer objectId = new StringBuffer();
        objectId.append( oId );
        objectId.append("-PM-" );
        objectId.append( myObjIdCounter++ );
        return objectId.toString();
    }
}

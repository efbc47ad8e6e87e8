/*
 * Turns performance-counter result data, read from an XML file, into PmMeasurementImpl objects
 * stored in the PM model group and the model root. The constructor fills one of two sets of
 * counter-ID-to-name tables, depending on whether the root reports an LN product. processPmResult
 * then sends each distinguished name, by its type, to a builder that keeps only the counters found
 * in the chosen table. Each map call clears the group, resets the running id counter, parses with
 * PmDataBuilder and stores the latest refresh time, which stamps every measurement; it then marks
 * the group complete and fires a change event. setModelGroup must run before any map call, because
 * all processing writes into that group.
 */
package com.nokia.em.bts.trs.model.pm.xoh;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.pm.PMCounterData;
import com.nokia.em.bts.trs.model.pm.PmMeasurementImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;

/**
 * An implementation of ModelDataMapper which maps between OM-P structures and
 * model objects for PM data. It also contains mapping rules between OMS IDs
 * and the PM measurement names
 */

public class PmModelXohDataMapper implements ModelDataMapper {

    /**
     * Created once in the constructor and handed out unchanged by getDataValidator.
     */
    private PmModelXohDataValidator myValidator;
    /**
     * Set through setModelGroup. Every processing run clears it and then fills it with new
     * measurements. While it is still null, any map call that reaches processing throws a
     * NullPointerException.
     */
    private PmModelGroupImpl myModelGroup;
    // ip
    private Map<String, String> myIpMap = new HashMap<String, String>(21);
    // ima
    private Map<String, String> myImaMap = new HashMap<String, String>(21);

    // atm
    private Map<String, String> myAtmTpMap = new HashMap<String, String>(20);
    /**
     * Read only by createAtmPmMeasurementObjects, and only for counter IDs that myAtmTpMap lacks.
     * The A5PM branch uses myAtmTpMap alone and never looks here.
     */
    private Map<String, String> myAtmCcMap = new HashMap<String, String>(13);
    // sdh
    private Map<String, String> mySdhMap = new HashMap<String, String>(14);
    // aam
    private Map<String, String> myAamMap = new HashMap<String, String>(31);
    // pdh
    private Map<String, String> myPdhMap = new HashMap<String, String>(4);
    // ethernet
    private Map<String, String> myEthernetMap = new HashMap<String, String>(11);
    // pseudowire
    private Map<String, String> myPseudowireMap = new HashMap<String, String>(8);
    // topology
    private Map<String, String> myTopMap = new HashMap<String, String>(5);
    // IETF(Ethernet interface), VLANX
    private Map<String, String> myIeifMap = new HashMap<String, String>(5);
    // IPPRIO - PHB, VLANX/IPRM
    private Map<String, String> myPhbMap = new HashMap<String, String>(36);
    // IPRM , VLANX
    private Map<String, String> myFirewallMap = new HashMap<String, String>(2);
    // BTSPAN (CAC) , VLANX
    private Map<String, String> myCacMap = new HashMap<String, String>(4);
    // CES PM counters map
    private Map<String, String> myCesInterfaceMap = new HashMap<String, String>(2);
    // VLAN PM counters map
    private Map<String, String> myVlanIeifMap = new HashMap<String, String>(5);
    // VLAN PHB map
    private Map<String, String> myVlanPhbMap = new HashMap<String, String>(36);
    // VLAN firewall map
    private Map<String, String> myVlanFirewallMap = new HashMap<String, String>(2);
    // VLAN CAC map
    private Map<String, String> myVlanCacMap = new HashMap<String, String>(4);
    // CES Tunnel PM counters map
    private Map<String, String> myCesTunnelMap = new HashMap<String, String>(4);
    // CES PW PM counters map
    private Map<String, String> myCesPseudowireMap = new HashMap<String, String>(5);

    // VLAN PM counters map
    private Map<String, String> myVlanIpStatisticsMap = new HashMap<String, String>(4);
    
    // LN only (Ethernet interface & Tranceiver)
    private Map<String, String> myLnEthernetMap = new HashMap<String, String>(7);
    
    // LN Ethernet map
    private Map<String, String> myLnIpMap = new HashMap<String, String>(6);
    
    // VLAN PM Ethernet counters map LN only
    private Map<String, String> myLnVlanIpMap = new HashMap<String, String>(6);
    
    // LN only (Priority in / out)
    private Map<String, String> myLnPhbMap = new HashMap<String, String>(36);
    
    // VLAN PM counters map LN only
    private Map<String, String> myLnVlanPhbMap = new HashMap<String, String>(36);

    // IP Firewall
    private Map<String, String> myLnFirewallMap = new HashMap<String, String>(2);

    // IPSEC map (ipsec_mgr)
    private Map<String, String> myLnIpSecMap = new HashMap<String, String>(6);
    
    // The last refresh time
    private Calendar myLastRefreshTime = null;
    
    /**
     * Read once from the root in the constructor. It decides which group of tables is filled, so
     * the tables of the other product family stay empty. processPmResult and
     * createPhbPmMeasurementObjects also test it to choose a builder or a table.
     */
    private boolean bLnProduct = false;

    /**
     * Running suffix appended by createObjectId(Object). Both processing methods reset it to 0 at
     * the start of a run, so ids are unique within one refresh but repeat across refreshes, for
     * example "X-PM-0" and "X-PM-1" each time.
     */
    private int myObjIdCounter = 0;
    
    /**
     * Holds the decompressed XML from the last refresh-operation run and is returned by getPmFile.
     * Only the RefreshPmModelOperationImpl path assigns it; map(File) leaves it untouched. It
     * holds null when gunZip hit an I/O error.
     */
    private File myPmFile;

    /**
     * Creates a new instance of <code>PmModelXohDataMapper</code>.
     */
    public PmModelXohDataMapper(ModelRootImpl root) {
        myValidator = new PmModelXohDataValidator();
        // The flag is read only here, so a later change on the root does not refill the tables for
        // the other product family.
        bLnProduct = root.isLnProduct();
        
        // Several of these initializers fill more than one table. initIeifMap also fills
        // myVlanIeifMap, initPhbMap fills myVlanPhbMap, initFirewallMap fills myVlanFirewallMap,
        // initCacMap fills myVlanCacMap, and initCesMap fills all three CES tables.
        if (bLnProduct==false) {
         // 1G | 2G
	        initPdhMap();
	        initSdhMap();
	        initEthernetMap();
	        initImaMap();
	        initPseudowireMap();
	        initAtmMap();
	        initAamMap();
	        initFirewallMap();
	        initPhbMap();
	        initCacMap();
	        initTopMap();
	        initIeifMap();
	        initIpMap();
                initCesMap();
                initVlanEthStatisticsMap();
        } else {
        	// LN
                initLnEthernetMap();
                // Each LN table is filled only in this branch. The IPSECC branch of
                // processPmResult reads myLnIpSecMap without testing the flag, so on other
                // products that branch finds an empty table and produces no measurements.
                initLnIpMap();
                initLnVlanIpMap();
                initLnPhbMap();
                initLnVlanPhbMap();
                initLnFirewallMap();
                initLnIpSecMap();
        }
    }

    /**
     * @see ModelDataMapper#setModelGroup(ModelGroupImpl)
     */
    @Override
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // The cast makes any group that is not a PmModelGroupImpl fail here with a
        // ClassCastException, rather than later during processing.
        myModelGroup = (PmModelGroupImpl)modelGroup;
    }

    /**
     * @see ModelDataMapper#createObjectId(ModelObjectImpl)
     */
    @Override
    public synchronized Object createObjectId(ModelObjectImpl object) {
        // The public id hook returns null. Measurement ids come from the private
        // createObjectId(Object) overload, which appends the running counter.
        return null;
    }

    /**
     * @see ModelDataMapper#createOfflineModel()
     */
    @Override
    public void createOfflineModel() {
    }

    /**
     * @see ModelDataMapper#getDataValidator()
     */
    @Override
    public ModelDataValidator getDataValidator() {
        return myValidator;
    }

    /**
     * Maps the PM data contained in the given XML file.
     */
    public Collection<ModelObjectImpl> map(File xmlFile) {
        // With a null file nothing happens: the group is not cleared, not marked complete, and no
        // event is fired.
        if(null != xmlFile) {
            // This path parses the given file as plain XML. It does not decompress it, does not
            // store it in myPmFile, and does not schedule its deletion.
            processPmXohOperation(xmlFile);
            // The group is marked complete before the event fires, so listeners that react to the
            // event already see the finished state.
            myModelGroup.setComplete(true);
            // notify the gui
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
        }

        // The returned list is always empty. Callers reach the new measurements through the model
        // group and the model root, where addPmModelObject registered them.
        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * @see ModelDataMapper#map(Object)
     */
    @Override
    public Collection<ModelObjectImpl> map(Object message) {
        // A null message, a message of another type, or an unsuccessful operation is ignored
        // without clearing the group, so the previous measurements stay visible.
        if(null != message &&
                message instanceof RefreshPmModelOperationImpl &&
                                         ((RefreshPmModelOperationImpl)message).isSuccessful()) {
            // The response of this operation is treated as a gzip-compressed file and is
            // decompressed first, unlike the map(File) path.
            processPmXohOperation((RefreshPmModelOperationImpl)message);
            myModelGroup.setComplete(true);
            // notify the gui
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
        }

        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * @see ModelDataMapper#map(ModelObjectImpl)
     */
    @Override
    public Collection<?> map(ModelObjectImpl modelObj) {
        // There is no mapping from model objects back to messages, so an immutable empty list is
        // returned.
        return Collections.emptyList();
    }

    /**
     * @see ModelDataMapper#map(ModelObjectImpl, ModelObjectImpl)
     */
    @Override
    public Collection<?> map(ModelObjectImpl modelObj, ModelObjectImpl parentModelObj) {
        // Same as the single-argument form: nothing maps back, and an empty list is returned.
        return Collections.emptyList();
    }

    /**
     * @see ModelDataMapper#setDefaultValues(ModelObjectImpl)
     */
    @Override
    public void setDefaultValues(ModelObjectImpl instance) {
    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initIpMap() {
        // IP
        myIpMap.put("ifInOctects", "ifInOctects");    
        // Every entry in this table maps a name to itself. Keys are compared exactly, case
        // included, against the counter names in the result data. The table serves the IFST, IPST
        // and ICST types.
        myIpMap.put("ifInErrors", "ifInErrors");
        myIpMap.put("ifInPackets", "ifInPackets");
        myIpMap.put("IfOutOctets", "IfOutOctets");    
        myIpMap.put("ifOutErrors", "ifOutErrors");
        myIpMap.put("ifOutPackets", "ifOutPackets");
        myIpMap.put("ipInReceives", "ipInReceives");    
        myIpMap.put("ipInHdrErrors", "ipInHdrErrors");
        myIpMap.put("ipInAddrErrors", "ipInAddrErrors");
        myIpMap.put("ipForwDatagrams", "ipForwDatagrams");
        myIpMap.put("ipInDiscards", "ipInDiscards");    
        myIpMap.put("ipInDelivers", "ipInDelivers");
        myIpMap.put("ipOutRequests", "ipOutRequests");
        myIpMap.put("ipOutDiscards", "ipOutDiscards");
        myIpMap.put("ipOutNoRoutes", "ipOutNoRoutes");
        myIpMap.put("ipFragOKs", "ipFragOKs");
        myIpMap.put("ipFragFails", "ipFragFails");
        myIpMap.put("icmpInMsgs", "icmpInMsgs");
        myIpMap.put("icmpInErrors", "icmpInErrors");
        myIpMap.put("icmpOutMsgs", "icmpOutMsgs");
        myIpMap.put("icmpOutErrors", "icmpOutErrors");    
    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initImaMap() {
        // IMA
        myImaMap.put("linkImaViolationsNe", "linkImaViolationsNe");    
        // Also a table that maps each name to itself. The IMAL branch of processPmResult uses it
        // with the generic builder.
        myImaMap.put("linkSevErroredSecNe", "linkSevErroredSecNe");
        myImaMap.put("linkUnavailSecNe", "linkUnavailSecNe");
        myImaMap.put("linkTxUnusableSecNe", "linkTxUnusableSecNe");
        myImaMap.put("linkRxUnusableSecNe", "linkRxUnusableSecNe");
        myImaMap.put("linkTxNumFailureNe", "linkTxNumFailureNe");

        myImaMap.put("linkRxNumFailureNe", "linkRxNumFailureNe");
        myImaMap.put("linkOifAnomaliesNe", "linkOifAnomaliesNe");
        myImaMap.put("linkTxStuffsNe", "linkTxStuffsNe");
        myImaMap.put("linkRxStuffsNe", "linkRxStuffsNe");

        myImaMap.put("linkSevErroredSecFe", "linkSevErroredSecFe");
        myImaMap.put("linkUnavailSecFe", "linkUnavailSecFe");
        myImaMap.put("linkTxUnusableSecFe", "linkTxUnusableSecFe");
        myImaMap.put("linkRxUnusableSecFe", "linkRxUnusableSecFe");
        myImaMap.put("linkTxNumFailureFe", "linkTxNumFailureFe");
        myImaMap.put("linkRxNumFailureFe", "linkRxNumFailureFe");
        
        myImaMap.put("groupUnavailSecNe", "groupUnavailSecNe");
        myImaMap.put("groupTxNumFailureNe", "groupTxNumFailureNe");
        myImaMap.put("groupTxNumFailureFe", "groupTxNumFailureFe");

        myImaMap.put("groupTxCellRateNe", "groupTxCellRateNe");
        myImaMap.put("groupRxCellRateNe", "groupRxCellRateNe");
    }

    /**
     * Fills two tables. Keys of the M...C... form are turned into readable names, while the other
     * keys map to themselves. The pair serves VCCT, VPCT, TCTT and CCFA cells through
     * createAtmPmMeasurementObjects; A5PM cells use only the first table.
     */
    private void initAtmMap() {
        // ATM
        myAtmTpMap.put("M5105C0", "totCellsIngress");    
        myAtmTpMap.put("M5105C1", "totCellsEgress");
        myAtmTpMap.put("M5105C2", "uas");    
        myAtmTpMap.put("M5105C3", "discHec");
        myAtmTpMap.put("M5105C4", "discCells");
        myAtmTpMap.put("M5105C5", "totCbrCellsIngress");
        myAtmTpMap.put("M5105C7", "totUbrCellsIngress");
        myAtmTpMap.put("M5105C6", "totCbrCellsEgress");
        myAtmTpMap.put("M5105C8", "totUbrCellsEgress");
        myAtmTpMap.put("M5107C0", "totCellsIngressVP");
        myAtmTpMap.put("M5107C1", "totCellsEgressVP");
        myAtmTpMap.put("M5106C0", "totCellsIngressVC");
        myAtmTpMap.put("M5106C1", "totCellsEgressVC");
        myAtmTpMap.put("cpsPackCntTx", "cpsPackCntTx");
        myAtmTpMap.put("cpsPackCntRx", "cpsPackCntRx");
        myAtmTpMap.put("cpsPduErrCntRx", "cpsPduErrCntRx");    
        myAtmTpMap.put("cpsPackErrCntRx", "cpsPackErrCntRx");
        myAtmTpMap.put("fpFramesDroppedCnt", "fpFramesDroppedCnt");    
        myAtmTpMap.put("fpPmCntTx", "fpPmCntTx");
        myAtmTpMap.put("fpPmCntRx", "fpPmCntRx");
        myAtmTpMap.put("sumOfInvalidCSFieldErrors", "sumOfInvalidCSFieldErrors");    
        myAtmTpMap.put("crcViolations", "crcViolations");
        
        myAtmCcMap.put("neTotCellsIngress ", "neTotCellsIngress ");    
        myAtmCcMap.put("neTotCellsEgress", "neTotCellsEgress");
        myAtmCcMap.put("neTotCbrCellsIngress", "neTotCbrCellsIngress");    
        myAtmCcMap.put("neTotCbrCellsEgress", "neTotCbrCellsEgress");
        myAtmCcMap.put("neTotUbrCellsIngress", "neTotUbrCellsIngress");    
        myAtmCcMap.put("neTotUbrCellsEgress", "neTotUbrCellsEgress");
        myAtmCcMap.put("neTotDiscCellsEpdIngress", "neTotDiscCellsEpdIngress");    
        myAtmCcMap.put("neTotDiscCellsEpdEgress", "neTotDiscCellsEpdEgress");
        myAtmCcMap.put("neTotDiscCellsPpdIngress", "neTotDiscCellsPpdIngress");    
        myAtmCcMap.put("neTotDiscCellsPpdEgress", "neTotDiscCellsPpdEgress");
        myAtmCcMap.put("neTotCellsTaggedPolicingIngress", "neTotCellsTaggedPolicingIngress");    
        myAtmCcMap.put("neTotCellsDroppedUpcIngress", "neTotCellsDroppedUpcIngress");
        myAtmCcMap.put("neDiscCellsCongest", "neDiscCellsCongest");
    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initSdhMap() {
        // SDH - B3
        mySdhMap.put("M5102C4", "uasB315");    
        // The SDH table serves SRTT, SMTT and SVTT cells through createSDHPmMeasurementObjects,
        // which also rewrites the distinguished name.
        mySdhMap.put("M5102C5", "esB315");    
        mySdhMap.put("M5102C6", "sesB315");    
        mySdhMap.put("M5102C7", "bbeB315");    
    }

    /**
     * The first seven keys map to themselves, while the M5115 keys get readable names. AIPC and
     * A2UT cells use this table.
     */
    private void initAamMap() {
        // AAM
        myAamMap.put("sscopConnMonCnt", "sscopConnMonCnt");    
        myAamMap.put("sscopErrPduCnt", "sscopErrPduCnt");
        myAamMap.put("connsucpathcnt", "connsucpathcnt");  
        myAamMap.put("connrjctpathcnt", "connrjctpathcnt");
        myAamMap.put("egressmessagesPathcnt", "egressmessagesPathcnt");    
        myAamMap.put("ingressmessagesPathcnt", "ingressmessagesPathcnt");
        myAamMap.put("cpsHecErrors15", "cpsHecErrors15");
        
        myAamMap.put("M5115C4", "Avg_AAL2_buff_delay_pri_q_1");
        myAamMap.put("M5115C8", "Max_AAL2_buff_delay_pri_q_1");
        myAamMap.put("M5115C0", "Drop_byte_AAL2_pri_overf_q_1");
        myAamMap.put("M5115C5", "Avg_AAL2_buff_delay_pri_q_2");
        myAamMap.put("M5115C9", "Max_AAL2_buff_delay_pri_q_2");  
        myAamMap.put("M5115C1", "Drop_byte_AAL2_pri_overf_q_2");
        myAamMap.put("M5115C6", "Avg_AAL2_buff_delay_pri_q_3");
        myAamMap.put("M5115C10", "Max_AAL2_buff_delay_pri_q_3");
        myAamMap.put("M5115C2", "Drop_byte_AAL2_pri_overf_q_3");
        myAamMap.put("M5115C7", "Avg_AAL2_buff_delay_pri_q_4");    
        myAamMap.put("M5115C11", "Max_AAL2_buff_delay_pri_q_4");
        myAamMap.put("M5115C3", "Drop_byte_AAL2_pri_overf_q_4");
    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initPdhMap() {
        // PDH 
        myPdhMap.put("M5101C0", "UAS_15");    
        // Used only for PPTT cells, through the generic builder.
        myPdhMap.put("M5101C1", "ES_15");
        myPdhMap.put("M5101C2", "SES_15");    
        myPdhMap.put("M5101C3", "BBE_15");
    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initEthernetMap() {
        // Ethernet
        myEthernetMap.put("M5110C0", "ethLinkInOcts_15");  
        // Used for ETHLK cells when the product is not LN. One entry maps to itself; the rest
        // translate coded IDs.
        myEthernetMap.put("M5110C1", "ethLinkOutOcts_15");
        myEthernetMap.put("M5110C2", "ethLinkInPkt_15");
        myEthernetMap.put("M5110C4", "ethLinkInPktErr_15");  
        myEthernetMap.put("ethLinkInUnknownProtocol_15", "ethLinkInUnknownProtocol_15");
        myEthernetMap.put("M5110C7", "ethLinkInUnknownVLAN_15");    
        myEthernetMap.put("M5110C6", "ethLinkOutDiscShaping_15");
        myEthernetMap.put("M5110C3", "ethLinkOutPkt_15");    
        myEthernetMap.put("M5110C8", "ethLinkUnknownPSNHdr_15");
        myEthernetMap.put("M5110C9", "ethLinkUnavSec_15");    
        myEthernetMap.put("M5110C10", "ethLinkSevErrSec_15");
    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initPseudowireMap() {
        // Pseudowire - Pseudowire Tranceiver
        myPseudowireMap.put("M5114C0", "PwtUnknownPWHdr_15");    
        // Serves PWTIP and PWMP cells. Two of its entries map to themselves.
        myPseudowireMap.put("M5114C1", "PwtPktRecv_15");
        myPseudowireMap.put("M5114C2", "PwtPktTransm_15");
        myPseudowireMap.put("pwATMccexc_15", "pwATMccexc_15");    
        myPseudowireMap.put("pwUnknownCW_15", "pwUnknownCW_15");
        myPseudowireMap.put("M5113C0", "PwUas_15");    
        myPseudowireMap.put("M5113C1", "PwSes_15");
        myPseudowireMap.put("M5114C3", "PwtPktLost_15");
    }

    /**
     * Serves TOPIK cells through the generic builder.
     */
    private void initTopMap() {
        // TOP    
        myTopMap.put("M5116C4", "topRxSyncMsg");
        myTopMap.put("M5116C2", "topAvePhaseError");
        myTopMap.put("M5116C3", "topMaxPhaseError");
        myTopMap.put("M5116C1", "topMinPhaseError");
        myTopMap.put("M5116C0", "topSLS");
    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initIeifMap() {
        //IETF
        myIeifMap.put("M5117C4", "ifInErrors");
        // The names "ifInErrors" and "ifInPackets" matter here.
        // createEthDcnIfacePmMeasurementObjects picks out the measurements with exactly these
        // names to compute the error ratio, so renaming either value would stop that ratio from
        // being produced.
        myIeifMap.put("M5117C0", "ifInPackets");
        myIeifMap.put("M5117C1", "ifInOctets");

        //Note: ifInErrorRatio is not directly queried but is calculated         

        myIeifMap.put("M5117C2", "ifOutPackets");
        // M5117C5 and M5117C6 are kept out of this table because createIpPmMeasurementObjects runs
        // the firewall builder on the same cell. An ID in both tables would produce two
        // measurements for one counter.
        myIeifMap.put("M5117C3", "ifOutOctets");

        // ifIpDroppedPacketsRateLimiting (M5117C5) &  ifIpDroppedPacketsFiltering (M5117C6) are
        // processed for BTS_Firewall separately
        
        // Prority out 
        myIeifMap.put("M5117C11", "ifIpOutDropPackets");
        myIeifMap.put("M5117C12", "ifIpOutDropOctets");

        // VLANX 
        myVlanIeifMap.put("M5124C4", "ifInErrors");
        // The VLAN keys use the same measurement names as the interface table, but
        // createEthDcnIfacePmMeasurementObjects is called once per table. Each table therefore
        // gets its own error-ratio measurement.
        myVlanIeifMap.put("M5124C0", "ifInPackets");
        myVlanIeifMap.put("M5124C1", "ifInOctets");

        //Note: ifInErrorRatio is not directly queried but is calculated         
        myVlanIeifMap.put("M5124C2", "ifOutPackets");
        myVlanIeifMap.put("M5124C3", "ifOutOctets");

        myVlanIeifMap.put("M5124C11", "ifIpOutDropPackets");
        myVlanIeifMap.put("M5124C12", "ifIpOutDropOctets");

        //Note: ifIpDroppedPacketsRateLimiting (M5124C5) &  ifIpDroppedPacketsFiltering (M5124C6) are
        //processed for BTS_LAN_VLAN_Port separately

        // VLAN Ethernet statistics
        myVlanIeifMap.put("M5125C0", "rxEthernetPackets");
        // The same four M5125 entries also fill myVlanIpStatisticsMap. This table is used on the
        // IEIF/IPPM path, while the other serves IVIF cells.
        myVlanIeifMap.put("M5125C1", "rxEthernetOctets");
        myVlanIeifMap.put("M5125C2", "txEthernetPackets");
        myVlanIeifMap.put("M5125C3", "txEthernetOctets");
       
    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initPhbMap() {
        //PHB
        // Priority out
        myPhbMap.put("M5118C1", "ifOutPackets_EF");
        // There are six classes (EF, AF4 to AF1, BE) with four outgoing and two incoming counters
        // each, giving 36 entries. createPhbPmMeasurementObjects merges this table with
        // myVlanPhbMap; the names repeat across the two tables and only the key prefix tells them
        // apart.
        myPhbMap.put("M5118C5", "ifOutPackets_AF4");
        myPhbMap.put("M5118C9", "ifOutPackets_AF3");
        myPhbMap.put("M5118C13", "ifOutPackets_AF2");
        myPhbMap.put("M5118C17", "ifOutPackets_AF1");
        myPhbMap.put("M5118C21", "ifOutPackets_BE");

        myPhbMap.put("M5118C0", "ifOutOctets_EF");
        myPhbMap.put("M5118C4", "ifOutOctets_AF4");
        myPhbMap.put("M5118C8", "ifOutOctets_AF3");
        myPhbMap.put("M5118C12", "ifOutOctets_AF2");
        myPhbMap.put("M5118C16", "ifOutOctets_AF1");
        myPhbMap.put("M5118C20", "ifOutOctets_BE");

        myPhbMap.put("M5118C3", "ifDroppedPackets_EF");
        myPhbMap.put("M5118C7", "ifDroppedPackets_AF4");
        myPhbMap.put("M5118C11", "ifDroppedPackets_AF3");
        myPhbMap.put("M5118C15", "ifDroppedPackets_AF2");
        myPhbMap.put("M5118C19", "ifDroppedPackets_AF1");
        myPhbMap.put("M5118C23", "ifDroppedPackets_BE");

        myPhbMap.put("M5118C2", "ifDroppedOctets_EF");
        myPhbMap.put("M5118C6", "ifDroppedOctets_AF4");
        myPhbMap.put("M5118C10", "ifDroppedOctets_AF3");
        myPhbMap.put("M5118C14", "ifDroppedOctets_AF2");
        myPhbMap.put("M5118C18", "ifDroppedOctets_AF1");
        myPhbMap.put("M5118C22", "ifDroppedOctets_BE");

        // Priority  in
        myPhbMap.put("M5118C24", "ifInOctets_EF");
        myPhbMap.put("M5118C26", "ifInOctets_AF4");
        myPhbMap.put("M5118C28", "ifInOctets_AF3");
        myPhbMap.put("M5118C30", "ifInOctets_AF2");
        myPhbMap.put("M5118C32", "ifInOctets_AF1");
        myPhbMap.put("M5118C34", "ifInOctets_BE");

        myPhbMap.put("M5118C25", "ifInPackets_EF");
        myPhbMap.put("M5118C27", "ifInPackets_AF4");
        myPhbMap.put("M5118C29", "ifInPackets_AF3");
        myPhbMap.put("M5118C31", "ifInPackets_AF2");
        myPhbMap.put("M5118C33", "ifInPackets_AF1");
        myPhbMap.put("M5118C35", "ifInPackets_BE");

        // VLAN x Priority out
        myVlanPhbMap.put("M5123C1", "ifOutPackets_EF");
        // Mirrors the interface priority table under M5123 keys. Because the key sets are
        // disjoint, merging the two tables loses no entries.
        myVlanPhbMap.put("M5123C5", "ifOutPackets_AF4");
        myVlanPhbMap.put("M5123C9", "ifOutPackets_AF3");
        myVlanPhbMap.put("M5123C13", "ifOutPackets_AF2");
        myVlanPhbMap.put("M5123C17", "ifOutPackets_AF1");
        myVlanPhbMap.put("M5123C21", "ifOutPackets_BE");

        myVlanPhbMap.put("M5123C0", "ifOutOctets_EF");
        myVlanPhbMap.put("M5123C4", "ifOutOctets_AF4");
        myVlanPhbMap.put("M5123C8", "ifOutOctets_AF3");
        myVlanPhbMap.put("M5123C12", "ifOutOctets_AF2");
        myVlanPhbMap.put("M5123C16", "ifOutOctets_AF1");
        myVlanPhbMap.put("M5123C20", "ifOutOctets_BE");

        myVlanPhbMap.put("M5123C3", "ifDroppedPackets_EF");
        myVlanPhbMap.put("M5123C7", "ifDroppedPackets_AF4");
        myVlanPhbMap.put("M5123C11", "ifDroppedPackets_AF3");
        myVlanPhbMap.put("M5123C15", "ifDroppedPackets_AF2");
        myVlanPhbMap.put("M5123C19", "ifDroppedPackets_AF1");
        myVlanPhbMap.put("M5123C23", "ifDroppedPackets_BE");

        myVlanPhbMap.put("M5123C2", "ifDroppedOctets_EF");
        myVlanPhbMap.put("M5123C6", "ifDroppedOctets_AF4");
        myVlanPhbMap.put("M5123C10", "ifDroppedOctets_AF3");
        myVlanPhbMap.put("M5123C14", "ifDroppedOctets_AF2");
        myVlanPhbMap.put("M5123C18", "ifDroppedOctets_AF1");
        myVlanPhbMap.put("M5123C22", "ifDroppedOctets_BE");


        // VLAN x Priority  in
        myVlanPhbMap.put("M5123C24", "ifInOctets_EF");
        myVlanPhbMap.put("M5123C26", "ifInOctets_AF4");
        myVlanPhbMap.put("M5123C28", "ifInOctets_AF3");
        myVlanPhbMap.put("M5123C30", "ifInOctets_AF2");
        myVlanPhbMap.put("M5123C32", "ifInOctets_AF1");
        myVlanPhbMap.put("M5123C34", "ifInOctets_BE");

        myVlanPhbMap.put("M5123C25", "ifInPackets_EF");
        myVlanPhbMap.put("M5123C27", "ifInPackets_AF4");
        myVlanPhbMap.put("M5123C29", "ifInPackets_AF3");
        myVlanPhbMap.put("M5123C31", "ifInPackets_AF2");
        myVlanPhbMap.put("M5123C33", "ifInPackets_AF1");
        myVlanPhbMap.put("M5123C35", "ifInPackets_BE");

    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initFirewallMap() {
        //F
        myFirewallMap.put("M5117C5", "ifIpDroppedPacketsRateLimiting");
        // The IPRM branch uses myFirewallMap alone. createIpPmMeasurementObjects merges both
        // firewall tables for IEIF/IPPM cells, and those measurements attach to the parent object.
        myFirewallMap.put("M5117C6", "ifIpDroppedPacketsFiltering");
        // VLAN
        myVlanFirewallMap.put("M5124C5", "ifIpDroppedPacketsRateLimiting");
        myVlanFirewallMap.put("M5124C6", "ifIpDroppedPacketsFiltering");

    }

    // helper methods for initializing the OMS ID - PM Name maps
    private void initCacMap() {
        //CAC Call Handling
        myCacMap.put("M5117C7", "cacMaxReservedBitRate");
        // Both CAC tables are merged and read in createCacPmMeasurementObjects, which is reached
        // only from the IEIF/IPPM path on products that are not LN.
        myCacMap.put("M5117C8", "cacMinReservedBitRate");

        myCacMap.put("M5117C9", "cacAvgReservedBitRate");
        myCacMap.put("M5117C10", "cacMaxCommittedBitRate");
        // VLANX
        myVlanCacMap.put("M5124C7", "cacMaxReservedBitRate");
        myVlanCacMap.put("M5124C8", "cacMinReservedBitRate");

        myVlanCacMap.put("M5124C9", "cacAvgReservedBitRate");
        myVlanCacMap.put("M5124C10", "cacMaxCommittedBitRate");

    }


    /**
     * Fills three separate tables, one each for the CESIF, CESPWT and CESPW cell types in
     * processPmResult.
     */
    private void initCesMap() {
        //CES PM counters for CES Interface
        myCesInterfaceMap.put("M5119C0", "CES_Packets_Tx");
        myCesInterfaceMap.put("M5119C1", "CES_Packets_Rx");
        //CES PM counters for CES Tunnel
        myCesTunnelMap.put("M5120C0", "CES_OutOfSyncPackets");
        myCesTunnelMap.put("M5120C1", "CES_LostPackets");
        myCesTunnelMap.put("M5120C2", "CES_LatePackets");
        myCesTunnelMap.put("M5120C3", "CES_EarlyPackets");
        
        //CES PM counters for CES Pseudowire
        myCesPseudowireMap.put("M5121C0", "CES_OutOfSyncPackets_PW");
        myCesPseudowireMap.put("M5121C1", "CES_LostPackets_PW");
        myCesPseudowireMap.put("M5121C2", "CES_LBit_Packets_PW");
        myCesPseudowireMap.put("M5121C3", "CES_LatePackets_PW");
        myCesPseudowireMap.put("M5121C4", "CES_EarlyPackets_PW");
        myCesPseudowireMap.put("M5121C5", "CES_Avg_Delay_PW");
        myCesPseudowireMap.put("M5121C6", "CES_MinDelay_PW");
        myCesPseudowireMap.put("M5121C7", "CES_MaxDelay_PW");
        
    }

    /**
     * Serves IVIF cells through the generic builder. The same entries appear in myVlanIeifMap for
     * the IEIF/IPPM path.
     */
    private void initVlanEthStatisticsMap() {

        //NOTE: The below counters are transmitted as ethernet counters for VlanX.
        myVlanIpStatisticsMap.put("M5125C0", "rxEthernetPackets");
        myVlanIpStatisticsMap.put("M5125C1", "rxEthernetOctets");
        myVlanIpStatisticsMap.put("M5125C2", "txEthernetPackets");
        myVlanIpStatisticsMap.put("M5125C3", "txEthernetOctets");
    }

    // LN only (Ethernet interface & Tranceiver)
    private void initLnEthernetMap() {
        //Ethernet - LN
        myLnEthernetMap.put("M51123C0", "ethIfInOcts");
        // Used for ETHLK cells when the product is LN, in place of myEthernetMap.
        myLnEthernetMap.put("M51123C1", "ethIfOutOcts");
        myLnEthernetMap.put("M51123C2", "ethIfInPkt");
        myLnEthernetMap.put("M51123C3", "ethIfOutPkt");
        myLnEthernetMap.put("M51123C4", "ethIfInPktErr");
        myLnEthernetMap.put("M51123C6", "ethIfOutDiscShaping");
        myLnEthernetMap.put("M51123C7", "ethIfInUnknownVLAN");
    }
    
    // ethernet , LN specific
    private void initLnIpMap() {
        // The "M51120C-1" key carries the same counter ID that
        // createLnEthDcnIfacePmMeasurementObjects gives to the computed ratio measurement. The
        // packet and error names match the ones that computation looks for.
        myLnIpMap.put("M51120C0", "ifInPackets");
        myLnIpMap.put("M51120C1", "ifInOctets");
        myLnIpMap.put("M51120C2", "ifOutPackets");
        myLnIpMap.put("M51120C3", "ifOutOctets");
        myLnIpMap.put("M51120C4", "ifInErrors");
        myLnIpMap.put("M51120C-1", "ifInErrorRatio");
        myLnIpMap.put("M51120C5", "ifOutDroppedPackets");
        myLnIpMap.put("M51120C6", "ifOutDroppedOctets");
    }

    /**
     * The VLAN counterpart of myLnIpMap. It gets its own ratio, computed with "M51127C-1" as the
     * counter ID.
     */
    private void initLnVlanIpMap() {
        myLnVlanIpMap.put("M51127C0", "ifInPackets");
        myLnVlanIpMap.put("M51127C1", "ifInOctets");
        myLnVlanIpMap.put("M51127C2", "ifOutPackets");
        myLnVlanIpMap.put("M51127C3", "ifOutOctets");
        myLnVlanIpMap.put("M51127C4", "ifInErrors");
        myLnVlanIpMap.put("M51127C-1", "ifInErrorRatio");
        myLnVlanIpMap.put("M51127C5", "ifOutDroppedPackets");
        myLnVlanIpMap.put("M51127C6", "ifOutDroppedOctets");
    }

    // LN only (Priority in / out)
    private void initLnPhbMap() {
    	// Priority out 
        myLnPhbMap.put("M51121C1", "ifOutPackets_EF");
        // The LN priority table has the same 36-name layout as myPhbMap under M51121 keys. It is
        // merged with myLnVlanPhbMap for PHBPM cells.
        myLnPhbMap.put("M51121C5", "ifOutPackets_AF4");
        myLnPhbMap.put("M51121C9", "ifOutPackets_AF3");
        myLnPhbMap.put("M51121C13", "ifOutPackets_AF2");
        myLnPhbMap.put("M51121C17", "ifOutPackets_AF1");
        myLnPhbMap.put("M51121C21", "ifOutPackets_BE");
        myLnPhbMap.put("M51121C0", "ifOutOctets_EF");
        myLnPhbMap.put("M51121C4", "ifOutOctets_AF4");
        myLnPhbMap.put("M51121C8", "ifOutOctets_AF3");
        myLnPhbMap.put("M51121C12", "ifOutOctets_AF2");
        myLnPhbMap.put("M51121C16", "ifOutOctets_AF1");
        myLnPhbMap.put("M51121C20", "ifOutOctets_BE");

        myLnPhbMap.put("M51121C3", "ifDroppedPackets_EF");
        myLnPhbMap.put("M51121C7", "ifDroppedPackets_AF4");
        myLnPhbMap.put("M51121C11", "ifDroppedPackets_AF3");
        myLnPhbMap.put("M51121C15", "ifDroppedPackets_AF2");
        myLnPhbMap.put("M51121C19", "ifDroppedPackets_AF1");
        myLnPhbMap.put("M51121C23", "ifDroppedPackets_BE");
        myLnPhbMap.put("M51121C2", "ifDroppedOctets_EF");
        myLnPhbMap.put("M51121C6", "ifDroppedOctets_AF4");
        myLnPhbMap.put("M51121C10", "ifDroppedOctets_AF3");
        myLnPhbMap.put("M51121C14", "ifDroppedOctets_AF2");
        myLnPhbMap.put("M51121C18", "ifDroppedOctets_AF1");
        myLnPhbMap.put("M51121C22", "ifDroppedOctets_BE");

        // Priority  in
        myLnPhbMap.put("M51121C24", "ifInOctets_EF");
        myLnPhbMap.put("M51121C26", "ifInOctets_AF4");
        myLnPhbMap.put("M51121C28", "ifInOctets_AF3");
        myLnPhbMap.put("M51121C30", "ifInOctets_AF2");
        myLnPhbMap.put("M51121C32", "ifInOctets_AF1");
        myLnPhbMap.put("M51121C34", "ifInOctets_BE");
        myLnPhbMap.put("M51121C25", "ifInPackets_EF");
        myLnPhbMap.put("M51121C27", "ifInPackets_AF4");
        myLnPhbMap.put("M51121C29", "ifInPackets_AF3");
        myLnPhbMap.put("M51121C31", "ifInPackets_AF2");
        myLnPhbMap.put("M51121C33", "ifInPackets_AF1");
        myLnPhbMap.put("M51121C35", "ifInPackets_BE");
    }
    
    /**
     * The VLAN priority table under M51128 keys. Its keys are disjoint from myLnPhbMap, so the
     * merge keeps every entry.
     */
    private void initLnVlanPhbMap() {
        // VLAN x Priority out
        myLnVlanPhbMap.put("M51128C1", "ifOutPackets_EF");
        myLnVlanPhbMap.put("M51128C5", "ifOutPackets_AF4");
        myLnVlanPhbMap.put("M51128C9", "ifOutPackets_AF3");
        myLnVlanPhbMap.put("M51128C13", "ifOutPackets_AF2");
        myLnVlanPhbMap.put("M51128C17", "ifOutPackets_AF1");
        myLnVlanPhbMap.put("M51128C21", "ifOutPackets_BE");

        myLnVlanPhbMap.put("M51128C0", "ifOutOctets_EF");
        myLnVlanPhbMap.put("M51128C4", "ifOutOctets_AF4");
        myLnVlanPhbMap.put("M51128C8", "ifOutOctets_AF3");
        myLnVlanPhbMap.put("M51128C12", "ifOutOctets_AF2");
        myLnVlanPhbMap.put("M51128C16", "ifOutOctets_AF1");
        myLnVlanPhbMap.put("M51128C20", "ifOutOctets_BE");

        myLnVlanPhbMap.put("M51128C3", "ifDroppedPackets_EF");
        myLnVlanPhbMap.put("M51128C7", "ifDroppedPackets_AF4");
        myLnVlanPhbMap.put("M51128C11", "ifDroppedPackets_AF3");
        myLnVlanPhbMap.put("M51128C15", "ifDroppedPackets_AF2");
        myLnVlanPhbMap.put("M51128C19", "ifDroppedPackets_AF1");
        myLnVlanPhbMap.put("M51128C23", "ifDroppedPackets_BE");
        myLnVlanPhbMap.put("M51128C2", "ifDroppedOctets_EF");
        myLnVlanPhbMap.put("M51128C6", "ifDroppedOctets_AF4");
        myLnVlanPhbMap.put("M51128C10", "ifDroppedOctets_AF3");
        myLnVlanPhbMap.put("M51128C14", "ifDroppedOctets_AF2");
        myLnVlanPhbMap.put("M51128C18", "ifDroppedOctets_AF1");
        myLnVlanPhbMap.put("M51128C22", "ifDroppedOctets_BE");


        // VLAN x Priority  in
        myLnVlanPhbMap.put("M51128C24", "ifInOctets_EF");
        myLnVlanPhbMap.put("M51128C26", "ifInOctets_AF4");
        myLnVlanPhbMap.put("M51128C28", "ifInOctets_AF3");
        myLnVlanPhbMap.put("M51128C30", "ifInOctets_AF2");
        myLnVlanPhbMap.put("M51128C32", "ifInOctets_AF1");
        myLnVlanPhbMap.put("M51128C34", "ifInOctets_BE");
        myLnVlanPhbMap.put("M51128C25", "ifInPackets_EF");
        myLnVlanPhbMap.put("M51128C27", "ifInPackets_AF4");
        myLnVlanPhbMap.put("M51128C29", "ifInPackets_AF3");
        myLnVlanPhbMap.put("M51128C31", "ifInPackets_AF2");
        myLnVlanPhbMap.put("M51128C33", "ifInPackets_AF1");
        myLnVlanPhbMap.put("M51128C35", "ifInPackets_BE");
     }
    
    /**
     * The LN firewall table is read both by the IPRM branch (attached to the cell itself) and by
     * createLnIpPmMeasurementObjects (attached to the parent object).
     */
    private void initLnFirewallMap() {
    // IPRM
        myLnFirewallMap.put("M51126C0", "ifIpDroppedPacketsRateLimiting");
        myLnFirewallMap.put("M51126C1", "ifIpDroppedPacketsFiltering");
    }
    
    /**
     * The IPsec table is read for IPSECC cells and again on the LN IEIF/IPPM path. It is filled
     * only for LN products.
     */
    private void initLnIpSecMap() {
    //LN (ipsec_mgr)
        myLnIpSecMap.put("M51125C0", "Protected_ESPFramesTx");
        myLnIpSecMap.put("M51125C1", "Protected_ESPFramesRx");
        
        myLnIpSecMap.put("M51125C2", "Discarded_ESPFramesTx");
        myLnIpSecMap.put("M51125C3", "Discarded_ESPFramesRx");
        
        myLnIpSecMap.put("M51125C4", "Bypassed_ESPFramesTx");
        myLnIpSecMap.put("M51125C5", "Bypassed_ESPFramesRx");
    }

    // helper method to generate a local object id from the given id and a running counter
    private Object createObjectId(Object localObjId) {
        // Builds the id from the given object's text, then "-PM-", then the counter, and advances
        // the counter afterwards. For example, "IEIF-1" with the counter at 3 gives "IEIF-1-PM-3"
        // and leaves the counter at 4.
        StringBuffer idBuf = new StringBuffer();
        idBuf.append(localObjId);
        idBuf.append("-PM-");
        idBuf.append(myObjIdCounter);

        myObjIdCounter++;

        return idBuf.toString();
    }

    /**
     * Parses the pm response data file and creates the appropriate
     * model object structure.
     * @param pmFile the XML file that contains the PM response data
     */
    private void processPmXohOperation(File pmFile) {
        // The counter is reset and the group cleared before parsing, so the measurements of the
        // previous run are dropped and this run's ids start again at 0.
        myObjIdCounter = 0;
        myModelGroup.clearImpl();

        // The builder reads the given file as it is; nothing here decompresses or deletes it.
        PmDataBuilder builder = new PmDataBuilder(pmFile);

        // set the last refresh time
        myLastRefreshTime = builder.getLatestRefreshTime();

        // The refresh time is stored before any result is processed, because createPmMeasurement
        // and the other builders stamp every new measurement with it.
        PMResultImpl[] results = builder.getResults();

        for (int i = 0; i < results.length; i++) {
            PMResultImpl result = results[i];
            // One result can cover several distinguished names. Each name is processed separately,
            // and the builders ask the result for that name's counters only.
            String[] distNames = result.getCellNames();
            for (String distName : distNames) {
                processPmResult(distName, result);
            }
        }
    }

    /**
     * Parses the pm response data file and creates the appropriate
     * model object structure.
     * @param pmOperation the PM result from OMS-P
     */
    private void processPmXohOperation(RefreshPmModelOperationImpl pmOperation) {

        // Make sure operation was successful
        if(!pmOperation.isSuccessful()) {
            // Repeats the success check from map(Object), so the method does not depend on its
            // caller having checked.
            return;
        }

        // The group is cleared before the response is examined. A null response therefore leaves
        // an empty model, which map(Object) still marks complete and announces.
        myModelGroup.clearImpl();
        myObjIdCounter = 0;

        // The response is cast directly. A response of any other type throws a ClassCastException
        // here, after the group has already been cleared.
        File pmFile =
                (File)pmOperation.getResponse();

        if (pmFile != null) {

            // unzip the gzip xml file
            myPmFile = gunZip(pmFile);

            // By this point gunZip has removed the compressed input in its finally block, whether
            // or not decompression succeeded.
            PmDataBuilder builder = new PmDataBuilder(myPmFile);

            // set the last refresh time
            myLastRefreshTime = builder.getLatestRefreshTime();

            PMResultImpl[] results = builder.getResults();

            for (int i = 0; i < results.length; i++) {
                PMResultImpl result = results[i];
                String[] distNames = result.getCellNames();
                for (String distName : distNames) {
                    processPmResult(distName, result);
                }
            }
            
            // delete the xml file when the application has been terminated
            try {
                Logger.getLogger(getClass()).debug("PM file location: " +
                        myPmFile.getAbsolutePath());
                
                // deleteOnExit only schedules removal at JVM shutdown, so the file stays readable
                // through getPmFile until then. gunZip has already scheduled the same file once.
                myPmFile.deleteOnExit();
            } catch(Exception ex) {
                Logger.getLogger(getClass()).error("Failed to delete the OMeS XML file.", ex);
            }
        }
    }
    
    /**
     * Copies the gzip stream into a new temporary "TRS_PM_*.xml" file in the default temp
     * directory, 4096 bytes at a time. It logs and returns null on an IOException. Its finally
     * block tries to delete the compressed input on both paths.
     */
    private File gunZip(File zippedFile) {
        byte[] buf = new byte[4096];
        
        try {

            File unzippedFile = File.createTempFile("TRS_PM_", ".xml");
            // Deletion is scheduled before any data is written, so the temporary file is
            // registered even if the copy fails.
            unzippedFile.deleteOnExit();
            
            // read from the omes gzip
            BufferedInputStream inputStream = new BufferedInputStream(new GZIPInputStream(
                    new FileInputStream(zippedFile)));
            
            // write to a temporary file
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(
                    unzippedFile));
            
            int len;
            
            // read returns -1 at end of stream. With a non-empty buffer it waits until at least
            // one byte is available, so the loop ends only at the end of the data.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            
            // Closing the output flushes the buffered stream. Without this, the last buffered
            // bytes would not reach the file before it is returned.
            inputStream.close();
            outputStream.close();
            
            return unzippedFile;
        } catch (IOException ioex) {
            Logger.getLogger(getClass()).error("Failed to unzip the OMeS file.", ioex);
            return null;
        } finally {
            // delete the gzip
            try {
                // File.delete reports most failures by returning false. The catch covers
                // exceptions such as a SecurityException, so a failed delete never hides the
                // result returned above.
                zippedFile.delete();
            } catch(Exception ex) {
                Logger.getLogger(getClass()).error("Failed to delete the gzip OMeS file.", ex);
            }
        }
    }

    /**
     * Registers one measurement twice: in the group's measurement list, and always in the model
     * root. The copy flag is cleared first. Every caller passes a PmMeasurementImpl, so the type
     * test passes for all of them.
     */
    private void addPmModelObject(ModelObjectImpl pmObject) {
        // clear the copy flag
        pmObject.clearCopyFlag();

        if(pmObject instanceof PmMeasurementImpl) {
            myModelGroup.addMeasurement((PmMeasurementImpl)pmObject);
        }

        myModelGroup.getModelRootImpl().addObject(pmObject);
    }

    /**
     * Chooses a builder from the type part of the distinguished name, as returned by
     * RamlUtilities.getTypeFromLocalMoid. Types that match no branch leave newCounters null, and
     * nothing is added for them.
     */
    private void processPmResult(String distName, PMResultImpl result) {

        Collection<PmMeasurementImpl> newCounters = null;

        String cellType = RamlUtilities.getTypeFromLocalMoid(distName);

        // On LN products the non-LN tables such as myPdhMap are empty, so these branches build
        // empty collections. The same holds the other way round for IPSECC on other products.
        if (cellType.equals("PPTT")) {

        	newCounters = createPmMeasurementObjects(distName, result, myPdhMap);

        } else if(cellType.equals("IFST") ||
                cellType.equals("IPST") ||
                cellType.equals("ICST")) {

            newCounters = createPmMeasurementObjects(distName, result, myIpMap);

        } else if(cellType.equals("IMAL") ||
                cellType.equals("IMAL")){
            // Both sides of this test compare against the same text, so only IMAL cells reach the
            // IMA table.
            newCounters = createPmMeasurementObjects(distName, result, myImaMap);

        }  else if(cellType.equals("VCCT") ||
                cellType.equals("VPCT") ||
                cellType.equals("TCTT")  ||
                cellType.equals("CCFA")) {

            // CIF, VPTT and VCTT cells are ignored
            if ( distName.indexOf("CIF")!=-1 || distName.indexOf("VPTT-C-")!=-1 ||
                                distName.indexOf("VCTT-C-")!=-1 ) {
        	// do nothing
            }
            else {
                // Names containing "CIF", "VPTT-C-" or "VCTT-C-" anywhere are skipped by this
                // substring test, so their counters are dropped and newCounters stays null.
                newCounters = createAtmPmMeasurementObjects(distName, result);
            }
        } else if(cellType.equals("A5PM")) {

              // A5PM cells read myAtmTpMap alone, unlike the other ATM types, which also fall back
              // to myAtmCcMap.
              newCounters = createPmMeasurementObjects(distName, result, myAtmTpMap);

        } else if(cellType.equals("SRTT") ||
                cellType.equals("SMTT") ||
                    cellType.equals("SVTT")) {

            // SDH cells go through the SDH builder, which renames "SVTT" to "SDHIF" in the
            // distinguished name before building ids and associations.
            newCounters = createSDHPmMeasurementObjects(distName, result, mySdhMap);

        } else if(cellType.equals("AIPC") ||
                    cellType.equals("A2UT")) {

              newCounters = createPmMeasurementObjects(distName, result, myAamMap);

        } else if(cellType.equals("ETHLK")) {

            // The ETHLK branch picks its table by product family. Only the selected table is
            // filled, so the wrong choice would silently yield nothing.
            if(bLnProduct) {
            // counters specific to LN products

                newCounters = createPmMeasurementObjects(distName, result, myLnEthernetMap);

            } else {
            // counters for 1G and 2G products

                newCounters = createPmMeasurementObjects(distName, result, myEthernetMap);

            }
        } else if(cellType.equals("PWTIP") ||
                    cellType.equals("PWMP")) {

              newCounters = createPmMeasurementObjects(distName, result, myPseudowireMap);

        } else if(cellType.equals("TOPIK")) {

                newCounters = createPmMeasurementObjects(distName, result, myTopMap);

        } else if(cellType.equals("IEIF") ||                 		 
        		  cellType.equals("IPPM")) {    
        	// IEIF and IPPM cells produce several groups of measurements at once: interface and
        	// VLAN counters with error ratios, firewall counters, and either CAC counters (non-LN)
        	// or IPsec counters (LN).
        	if(bLnProduct){
        		newCounters = createLnIpPmMeasurementObjects(distName, result);
        		
        	} else {
        		newCounters = createIpPmMeasurementObjects(distName, result);
        		
        	}    
            // VLAN interface PM map
        } else if(cellType.equals("IVIF")) { 
        		
        		 //VLAN Ethernet
                newCounters = createPmMeasurementObjects(distName, result, myVlanIpStatisticsMap);
                
        		
        } else if(cellType.equals("PHBPM")) {
            // PHBPM cells yield measurements only when the DCN group has an IP network element
            // with quality of service. The VLAN ethernet statistics of IVIF cells, above, use the
            // generic builder instead.
            newCounters = createPhbPmMeasurementObjects(distName, result);
        } else if(cellType.equals("IPRM")) {
            // PM data for firewall
            newCounters = createPmMeasurementObjects(
                    distName, result, 
                    (bLnProduct) ? myLnFirewallMap : myFirewallMap);

        } else if(cellType.equals("IPSECC")) {

            // myLnIpSecMap is read without checking the product flag. On products that are not LN
            // it is empty, so IPSECC cells produce nothing there.
            newCounters = createPmMeasurementObjects(distName, result, myLnIpSecMap);

        } else if(cellType.equals("CESIF")) {

            //CES PM counters on CES transceiver
            newCounters = createPmMeasurementObjects(distName, result, myCesInterfaceMap);

        } else if(cellType.equals("CESPWT")) {

            //CES PM counters on CES tunnel
            newCounters = createPmMeasurementObjects(distName, result, myCesTunnelMap);

        } else if(cellType.equals("CESPW")) {

            //CES PM counters on CES pseudowire
            newCounters = createPmMeasurementObjects(distName, result, myCesPseudowireMap);

        }

        // add all the new counter measurements to the collection of gui objects
        if (newCounters != null) {
            // Each measurement is registered through addPmModelObject, which places it in both the
            // PM group and the model root.
            for(PmMeasurementImpl counter : newCounters) {
                addPmModelObject(counter);
            }
        }

        newCounters = null;
    }

    /**
     * Looks up each counter ID in myAtmTpMap first and only then in myAtmCcMap. An ID present in
     * both tables takes its name from the first. Counters found in neither table are dropped.
     */
    private Collection<PmMeasurementImpl>createAtmPmMeasurementObjects(String distName,
    		PMResultImpl pmResultData) {

        // The collection of measurement objects created from the result data
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();
                
        for(String objID : pmResultData.getCounterNames(distName)) 
        {
           
			if (myAtmTpMap.containsKey(objID)) {

	            PMCounterData[] counters = pmResultData.getCounters(distName, objID);
	            newCounters.add(createPmMeasurement(distName, counters, myAtmTpMap.get(objID).toString()));
	        }
			else {				
				if ( myAtmCcMap.containsKey(objID) ) {

					PMCounterData[] counters = pmResultData.getCounters(distName, objID);
					newCounters.add(createPmMeasurement(distName, counters, myAtmCcMap.get(objID).toString()));
				}
			}
        }

        return newCounters;
    }
    
    /**
     * Generic builder. It keeps only counter IDs found in the given table, in the order
     * getCounterNames returns them. Each measurement takes its name from the table and is
     * associated with distName itself, not with its parent as in the IP-interface builders.
     */
    private Collection<PmMeasurementImpl> createPmMeasurementObjects(String distName,
            PMResultImpl pmResultData, Map<?, ?> exportNameMap) {

        // The collection of measurement objects created from the result data
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();
                
        for(String objID : pmResultData.getCounterNames(distName)) 
        {
            if (exportNameMap.containsKey(objID)) {

                PMCounterData[] counters = pmResultData.getCounters(distName, objID);
                newCounters.add(createPmMeasurement(distName, counters, exportNameMap.get(objID).toString()));
            }
        }

        return newCounters;
    }

    /**
     * Works like the generic builder, except that the measurement id and the associated object
     * come from the distinguished name with every "SVTT" replaced by "SDHIF". The counter ID is
     * taken from the looked-up key rather than from the counter data.
     */
    private Collection<PmMeasurementImpl> createSDHPmMeasurementObjects(String distName,
            PMResultImpl pmResultData, Map<?, ?> exportNameMap) {

        // The collection of measurement objects created from the result data
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();

        for(String objID : pmResultData.getCounterNames(distName)) {
            if(exportNameMap.containsKey(objID)) {
                PMCounterData[] counters = pmResultData.getCounters(distName, objID);

                CharSequence sdhDist = "SDHIF";
                CharSequence svttDist = "SVTT";
                // replaceAll treats its first argument as a regular expression. "SVTT" contains no
                // special characters, so it is replaced literally, for example "SVTT-2" becoming
                // "SDHIF-2".
                String replaceDist = distName.replaceAll(svttDist.toString(), sdhDist.toString());
                PmMeasurementImpl pmMeasurement =
                    new PmMeasurementImpl(createObjectId(replaceDist), myModelGroup);

                // The value and time lists are built in parallel, so index i in one matches index
                // i in the other. For input [v0@t0, v1@t1, v2@t2], the lists become [v2, v1, v0]
                // and [t2, t1, t0].
                List<Long> valueList = new ArrayList<Long>(counters.length);
                List<Date> timeList = new ArrayList<Date>(counters.length);

                // we need to store the most recent value first so run thru in reverse
                for (int j = (counters.length - 1); j >= 0; j--) {
                    valueList.add(new Long(counters[j].getValue()));
                    timeList.add(counters[j].getTime());
                }

                pmMeasurement.setCounterId(objID);
                pmMeasurement.setName(exportNameMap.get(objID).toString());
                pmMeasurement.setValues(valueList);
                pmMeasurement.setTimes(timeList);
                // The association uses the rewritten name, so the measurement links to the SDHIF
                // object rather than the SVTT one.
                pmMeasurement.setAssociatedModelObject(RamlUtilities.convertDistNameToLMOID(replaceDist.toString()));

                // set the last refresh time
                pmMeasurement.setRefreshTime(myLastRefreshTime);

                newCounters.add(pmMeasurement);
            }
        }

        return newCounters;
    }

    // transform IP STATUS measurements to appropriate IP or ethernet measurements
    private Collection<PmMeasurementImpl> createIpPmMeasurementObjects(String objectDist,
            PMResultImpl pmResultData) {
        
        // Combines three builders over the same cell: interface and VLAN counters with their error
        // ratios, firewall counters, then CAC counters. The result keeps that order.
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();

        // 1/2G ethernet
        //  "ifInOctets", "ifInPackets", "ifInErrors", "ifOutOctets", "ifOutPackets"
        Collection<PmMeasurementImpl> ethNewCounters = createEthDcnIfacePmMeasurementObjects(objectDist, pmResultData);
        newCounters.addAll(ethNewCounters);

        // 1/2G BTS Firewall       
        Map<String, String> btsFirewallMap = new HashMap<String, String>();
        // A new merged table is built on every call. The M5117 and M5124 keys are disjoint, so the
        // second putAll overwrites nothing.
        btsFirewallMap.putAll(myFirewallMap);
        btsFirewallMap.putAll(myVlanFirewallMap);
        Collection<PmMeasurementImpl> btsFirewallCounters = createBtsFirewallPmMeasurementObjects(objectDist,
                pmResultData, btsFirewallMap);
        newCounters.addAll(btsFirewallCounters);

        // CAC
        Map<String, String> cacMap = new HashMap<String, String>();
        cacMap.putAll(myCacMap);
        cacMap.putAll(myVlanCacMap);

        // CAC counters for the interface and the VLAN are built in one pass over the merged table,
        // each attached to the parent of objectDist.
        Collection<PmMeasurementImpl> newCounters305 = createCacPmMeasurementObjects(objectDist,  pmResultData, cacMap);

        newCounters.addAll(newCounters305);

        return newCounters;
    }
    
    // for ethernet and vlan
    private Collection<PmMeasurementImpl> createEthDcnIfacePmMeasurementObjects(String objectDist,
            PMResultImpl pmResultData) {
        
        // Calls the ratio-computing builder once per table. Interface counters (M5117) and VLAN
        // counters (M5124) therefore each get their own error-ratio measurement, when both of
        // their inputs are present.
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();

        // counters from IP internal interface
        Collection<PmMeasurementImpl> newCounters305 = createEthDcnIfacePmMeasurementObjects(objectDist, pmResultData, myIeifMap, "ifInErrors", "ifInPackets", "ifInErrorRatio", "M5117C-1");
        // The ratio gets counter ID "M5117C-1" for the interface and "M5124C-1" for the VLAN.
        newCounters.addAll(newCounters305);

        // counters from VLANX interface
        Collection<PmMeasurementImpl> newCounters405 = createEthDcnIfacePmMeasurementObjects(objectDist, pmResultData, myVlanIeifMap,  "ifInErrors", "ifInPackets","ifInErrorRatio","M5124C-1");
        newCounters.addAll(newCounters405);

        return newCounters;
    }


    //giving a separate maps as it is used for both 1/2G FW and VLAN x FW
    private Collection<PmMeasurementImpl> createBtsFirewallPmMeasurementObjects(String objectDist, PMResultImpl pmResultData, Map<?, ?>fwMap) {

        // Each firewall measurement takes its id and associated object from the parent of
        // objectDist, via RamlUtilities.getParentLocalMoid, so it attaches to the parent object
        // rather than the cell.
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();

        for(String objID : pmResultData.getCounterNames(objectDist)) {
            // the OMS ID must be found in the collected data map
            if(fwMap.containsKey(objID)) {
                // get the collected data
                PMCounterData[] counters = pmResultData.getCounters(objectDist, objID);
                // create a measurement object from that data - the model obj id is the same as the pm manager parent id

                // 1/2G BTSFirewallPmReports
                PmMeasurementImpl pmMeasurement = createPmMeasurement(RamlUtilities.getParentLocalMoid(objectDist), counters, fwMap.get(objID).toString());

                newCounters.add(pmMeasurement);
            }
        }
        return newCounters;
    }


    private Collection<PmMeasurementImpl> createCacPmMeasurementObjects(String objectDist,
            PMResultImpl pmResultData, Map<?, ?> cacMap) {

        // Same pattern as the firewall builder: keep the counters found in the table and attach
        // each one to the parent of objectDist.
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();



        for(String objID : pmResultData.getCounterNames(objectDist)) {
            // the OMS ID must be found in the collected data map
            if(cacMap.containsKey(objID)) {
                // get the collected data
                PMCounterData[] counters = pmResultData.getCounters(objectDist, objID);
                // create a measurement object from that data - the model obj id is the same as the pm manager parent id
                PmMeasurementImpl pmMeasurement = createPmMeasurement(RamlUtilities.getParentLocalMoid(objectDist), counters, cacMap.get(objID).toString());

                newCounters.add(pmMeasurement);
            }
        }

        return newCounters;
    }


    // for LN products
    private Collection<PmMeasurementImpl> createLnIpPmMeasurementObjects(String objectDist, PMResultImpl pmResultData) {
        // LN counterpart of createIpPmMeasurementObjects: interface and VLAN counters with ratios,
        // then firewall, then IPsec. The IPsec part uses the generic builder, so those
        // measurements attach to objectDist itself while the others attach to its parent.
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();

        // Ethernet
        Collection<PmMeasurementImpl> ethNewPmCounters = createLnEthDcnIfacePmMeasurementObjects(objectDist, pmResultData);
        newCounters.addAll(ethNewPmCounters);

        // BTS FIREWALL
        Collection<PmMeasurementImpl> btsFirewallCounters = createBtsFirewallPmMeasurementObjects(objectDist, pmResultData, myLnFirewallMap); 
        newCounters.addAll(btsFirewallCounters);
        
        // ipsec certificate manager
        Collection<PmMeasurementImpl> newPmCounters = createPmMeasurementObjects(objectDist, pmResultData, myLnIpSecMap);
        newCounters.addAll(newPmCounters);

        return newCounters;
    }

    private Collection<PmMeasurementImpl> createLnEthDcnIfacePmMeasurementObjects(String objectDist, PMResultImpl pmResultData) {
   
    	// Two passes with separate tables and ratio IDs ("M51120C-1" and "M51127C-1"), so the
    	// interface and the VLAN each get their own ratio.
    	Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();

        // Ethernet Eth
        Collection<PmMeasurementImpl> ethNewPmCounters = createEthDcnIfacePmMeasurementObjects(objectDist, pmResultData, myLnIpMap, "ifInErrors", "ifInPackets","ifInErrorRatio","M51120C-1");
        newCounters.addAll(ethNewPmCounters);
        // Ethernet VLAN x
        Collection<PmMeasurementImpl> ethNewPmCounters2 = createEthDcnIfacePmMeasurementObjects(objectDist, pmResultData, myLnVlanIpMap,  "ifInErrors", "ifInPackets","ifInErrorRatio","M51127C-1");
        newCounters.addAll(ethNewPmCounters2);

        return newCounters;
    }
    
    /**
     * Merges the interface and VLAN priority tables for the current product. It builds
     * measurements only when getQualityOfService returns a value. Each one attaches to the parent
     * of objectDist, but setDistName keeps the cell's own name on it.
     */
    private Collection<PmMeasurementImpl> createPhbPmMeasurementObjects(String objectDist,
            PMResultImpl pmResultData) {

            // The collection of measurement objects created from the result data
            Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();       
            
            // priority counters of the interface and of the VLANs
            Map<String, String> ipPriorityMap = new HashMap<String, String>(3*24);

			// The two tables of each pair have disjoint key prefixes, so merging them keeps all 72
			// entries, which matches the initial capacity of 3*24.
			if(bLnProduct){
			       
		           ipPriorityMap.putAll(myLnPhbMap);
		           ipPriorityMap.putAll(myLnVlanPhbMap);
		       
			} else {

				ipPriorityMap.putAll(myPhbMap);
				ipPriorityMap.putAll(myVlanPhbMap);	
		    }
			
            // Check if QOS capability is supported
			QualityOfServiceImpl qos = getQualityOfService();
            
            // Without quality of service, the priority counters in the data are dropped and an
            // empty collection is returned.
            if (qos!= null) {

            for (String objID: pmResultData.getCounterNames(objectDist)) {
                if (ipPriorityMap.containsKey(objID)) {

                    PMCounterData[] pmcounters = pmResultData.getCounters(objectDist, objID);
                    PmMeasurementImpl pmMeasure = createPmMeasurement(RamlUtilities.getParentLocalMoid(objectDist), pmcounters,
                            ipPriorityMap.get(objID).toString());
                    // setDistName records the cell's own name, since the id and the association
                    // both use the parent name.
                    pmMeasure.setDistName(objectDist);
                    newCounters.add(pmMeasure);
                }
            }
            }
            return newCounters;
    }
    
    /**
     * Finds the DcnModelGroup through the model root. It returns the IP network element's
     * quality-of-service object cast to QualityOfServiceImpl, or null when there is no IP network
     * element. Its only caller uses the result as a presence test.
     */
    private QualityOfServiceImpl getQualityOfService(){
        
        // Check if QOS is supported by BTS
        DcnModelGroup ipGroup = myModelGroup.getModelRoot().getModelGroup(DcnModelGroup.class);

        if( ipGroup.getIpNe()!=null ) {

                return ((QualityOfServiceImpl)ipGroup.getIpNe().getQualityOfService());
            }
            else {
            	return null;
            }
     }
    
	/**
	 * Shared factory. It takes the id from createObjectId(moId), takes the name from counterName,
	 * reverses the samples so the newest come first, and stamps the measurement with
	 * myLastRefreshTime. counters must hold at least one entry, because the counter ID is read
	 * from index 0.
	 */
	private PmMeasurementImpl createPmMeasurement(Object moId,
			PMCounterData[] counters, String counterName) {
		
	
		PmMeasurementImpl pmMeasurement = new PmMeasurementImpl(createObjectId(moId), myModelGroup);

		List<Long> valueList = new ArrayList<Long>(counters.length);
		List<Date> timeList = new ArrayList<Date>(counters.length);
		
		// we need to store the most recent value first so run thru in reverse
		for (int j = (counters.length - 1); j >= 0; j--) {
			valueList.add(new Long(counters[j].getValue()));
			timeList.add(counters[j].getTime());
		}
		
		
		// Index 0 is read before the lists are reversed, so the counter ID is the name stored on
		// the first entry of the input.
		pmMeasurement.setCounterId(counters[0].getName());
		pmMeasurement.setName(counterName);
		pmMeasurement.setValues(valueList);
		pmMeasurement.setTimes(timeList);
		// The association is derived from moId's text. When a caller passes a parent name, the
		// measurement attaches to that parent.
		pmMeasurement.setAssociatedModelObject(RamlUtilities.convertDistNameToLMOID(moId.toString()));

		// set the last refresh time
		pmMeasurement.setRefreshTime(myLastRefreshTime);
		
		return pmMeasurement;
	}


//  for ethernet
    private Collection<PmMeasurementImpl> createEthDcnIfacePmMeasurementObjects(String objectDist,
            PMResultImpl pmResultData, Map<String, String> exportNameMap, String errName, String pktName, String erRatioName, String errRatioId) {

        // Builds a measurement for each counter found in exportNameMap, attached to the parent of
        // objectDist. It also remembers the ones named errName and pktName, then derives a ratio
        // measurement from their values.
        Collection<PmMeasurementImpl> newCounters = new ArrayList<PmMeasurementImpl>();

        PmMeasurementImpl ifInErrorsMeasurement = null;
        PmMeasurementImpl ifInPacketsMeasurement = null;

        for(String objID : pmResultData.getCounterNames(objectDist)) {
            if(exportNameMap.containsKey(objID)) {
                PMCounterData[] counters = pmResultData.getCounters(objectDist, objID);

                PmMeasurementImpl pmMeasure =
                    createPmMeasurement(RamlUtilities.getParentLocalMoid(objectDist), counters, exportNameMap.get(objID));

                // Measurements are recognized by their mapped name, not by counter ID. If two IDs
                // map to errName, the last one seen is used.
                if(pmMeasure.getName().equals(errName)){

                    ifInErrorsMeasurement = pmMeasure;
                }
                else if(pmMeasure.getName().equals(pktName)){
                    ifInPacketsMeasurement = pmMeasure;
                }
                newCounters.add(pmMeasure);
            }
        }

        //calculate the error ratio of ifInErrors/ifInPackets
        if((ifInPacketsMeasurement != null && ifInErrorsMeasurement != null)&& (ifInPacketsMeasurement.getValues().size()==ifInErrorsMeasurement.getValues().size())){

            // The ratio is built only when both input measurements exist and hold the same number
            // of samples. Its id comes from objectDist itself, while its association below points
            // to the parent, like the counters it is based on.
            PmMeasurementImpl pmMeasure = new PmMeasurementImpl(createObjectId(objectDist), myModelGroup);

            pmMeasure.setName(erRatioName);

            List<Long> errorRateList = new ArrayList<Long>( ifInPacketsMeasurement.getValues().size());

            // Index j pairs samples taken at the same position in both lists. Both lists are
            // ordered newest first by createPmMeasurement.
            for (int j = 0; j <  ifInPacketsMeasurement.getValues().size(); j++) {

                long ifInPacketRate = ifInPacketsMeasurement.getValues().get(j);
                long ifInErrorRate = ifInErrorsMeasurement.getValues().get(j);

                long ifInErrorRatio = 0; // is zero if the denominator ifInPacketRate ==0

                // The result is a percentage, rounded. For example, 3 errors in 200 packets gives
                // 0.015 × 100 = 1.5, which rounds to 2. It stays 0 when there are no packets, or
                // when errors equal or exceed packets, for example 5 of 5.
                if (ifInPacketRate != 0 && ifInPacketRate > ifInErrorRate){
                    ifInErrorRatio = Math.round(((double)ifInErrorRate/ (double)ifInPacketRate) * 100.0);
                }

                // With j equal to the current list size, add(j, ...) appends at the end, so the
                // order matches the input samples.
                errorRateList.add(j,Long.valueOf(ifInErrorRatio));
            }

            pmMeasure.setCounterId(errRatioId);
            pmMeasure.setValues(errorRateList);
            // The ratio reuses the packet measurement's times, so each ratio value lines up with
            // the packet sample it came from.
            pmMeasure.setTimes(ifInPacketsMeasurement.getTimes());
            pmMeasure.setAssociatedModelObject(RamlUtilities.convertDistNameToLMOID
                                                		  (RamlUtilities.getParentLocalMoid(objectDist)));

            // set the last refresh time
            pmMeasure.setRefreshTime(myLastRefreshTime);
            newCounters.add(pmMeasure);

        }

        return newCounters;
    }  
    
    /**
     * Returns null until a refresh-operation run has decompressed a file. map(File) never sets it.
     */
    public File getPmFile() {
        return myPmFile;
    }
}

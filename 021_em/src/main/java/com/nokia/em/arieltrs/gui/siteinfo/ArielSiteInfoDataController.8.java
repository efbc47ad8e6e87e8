package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener
{
    private DcnModelGroup myDcnGroup;
    private HwModelGroup myHwGroup;
    /**
     * One slot per site info leaf, 190 in all. Slots stay null until their section is built, and
     * the update methods treat a non-null slot as "already built".
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[0xbe];
    private ModelRoot myModelRoot;
    private ResourceBundle myResourceBundle;

    /**
     * Builds a comma separated list of "Interface <position>" texts for the group's links. Links
     * without a physical interface are skipped, and the result is "" if none have one.
     */
    private String getImaIfaces(ImaGroup imaGroup) {
        String s;
        Interface ifaceAsLocalAddr = null;
        s = "";
        for (ImaLink imaLink : imaGroup.getImaLinks())
        {
            if (null != imaLink.getPhysicalInterface()) {
                ifaceAsLocalAddr = imaLink.getPhysicalInterface();
                if (s.equals(""))
                    s = s + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + ifaceAsLocalAddr.getPosition();
                else
                    s = s + ", " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + ifaceAsLocalAddr.getPosition();
            }
        }
        return s;
    }
    
    private void updateTrsAddrQosLeaf() {
        // Slot 30 is the marker for leaves 30 to 33. Once they exist, a repeated call returns at
        // once instead of appending the same rows a second time.
        if (null != myLeafs[30]) {
            return;
        }
        // Each of leaves 30 to 33 gets six empty, hidden headers, so rows appear as untitled
        // columns.
        for (int i = 30; i <= 33; ++i) { myLeafs[i] = new PTableLeafNode(true);
        myLeafs[i].setHeaders(new String[] { "", "", "", "", "", "" });
        myLeafs[i].setShowHeaders(false);
        }
        
        // Only the first plain Ethernet interface is shown. List.get(0) throws
        // IndexOutOfBoundsException if there are no plain Ethernet interfaces.
        EthernetDcnIface iface = myDcnGroup.getPlainEthernetInterfaces().get(0);
       
        Vector<String> row = new Vector<String>(5);
        
        // The router address rows and the QoS title row appear only in ATM over Ethernet or IHspa
        // mode. The title is added to leaf 31 before updateQueueWeights, so it sits above the
        // queue weight rows.
        if (isAtmOverEthernet()||(isIHspaMode())){
         updateRouterAddr(iface);
         row.add(myResourceBundle.getString("SiteInfo.OualityOfServiceTitle_Text"));
         myLeafs[31].addRow(row);
        }
        
        updateQueueWeights();
       
        if (isAtmOverEthernet()) {
            
            row = new Vector<String>(5);
            row.add(myResourceBundle.getString("SiteInfo.QosVlanMappingInUse_Text"));
            row.add(getTrueFalseStateAsLocalizedString(iface.isVlanMappingInUse()));
            myLeafs[32].addRow(row);
            
            // This row is added even when VLAN mapping is off, in which case it is empty. Leaf 32
            // therefore always gets the same number of rows in this mode.
            row = new Vector<String>(5);
            if (iface.isVlanMappingInUse()) {
                row.add(myResourceBundle.getString("SiteInfo.VirtualLanId_Text"));
                row.add(String.valueOf(iface.getVlanId()));
            }
            myLeafs[32].addRow(row);
            
            // A blank spacer row separates the VLAN rows from the traffic type table.
            row = new Vector<String>(5);
            row.add("");
            myLeafs[32].addRow(row);            
        } 

        // Passing leaf 32 selects the traffic type settings title and adds the DSCP column.
        updateTrafficTypeSettings(myLeafs[32]);
    }

    /**
	 * Update router transport address
	 */
	private void updateRouterAddr(EthernetDcnIface iface) {

        Vector<String> rowVec = new Vector<String>(3);
        rowVec.add(myResourceBundle.getString("SiteInfo.RouterTrsEthIface_Text"));
        myLeafs[30].addRow(rowVec);

        rowVec = new Vector<String>(3);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.RouterTrsEthAddress_Text"));
        String tmpValue = "";
        if (null != iface.getPublicIpAddr()) {
            // If both address and netmask are empty, the cell shows "- / -". If the address is
            // present but the netmask is null, only "address / " is shown.
            if (iface.getPublicIpAddr().isEmpty() && iface.getNetmask().isEmpty()) {
                tmpValue = "- / -";
            } else {
                tmpValue = iface.getPublicIpAddr().getAddress() + " / ";
                if (null != iface.getNetmask()) {
                    tmpValue += Integer.toString(iface.getNetmask().getBits());
                }
            }
        }
        rowVec.add(replaceEmptyWithDashMark(tmpValue));
        myLeafs[30].addRow(rowVec);

        rowVec = new Vector<String>(3);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.RouterTrsEthIfaceBandwidth_Text"));
        tmpValue = "-";
        // Bandwidth is converted from bit/s to Mbit/s with one decimal, so 2500000 becomes "2.5".
        // Zero or a negative value shows "-". String.format uses the default locale, so the
        // decimal separator can be a comma.
        if (0 < iface.getShapedBandwidth()) {
            tmpValue = String.format("%.1f", (double) iface.getShapedBandwidth() / (double) 1000000);
        }
        rowVec.add(tmpValue + "   " + myResourceBundle.getString("SiteInfo.MegaBoudsPerSecond_Text"));
        myLeafs[30].addRow(rowVec);

        rowVec = new Vector<String>(3);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.EthOverheadIncluded_Text"));
        
        
        // Overhead is reported as included exactly when upper layer shaping is off, hence the
        // negation.
        rowVec.add(getTrueFalseStateAsLocalizedString(!iface.isUpperLayerShaping()));
        myLeafs[30].addRow(rowVec);
    }

    /**
     * The title and the column header rows are always added to leaf 31, even when there is no QoS
     * data.
     */
    private void updateQueueWeights() {
        Vector<String> rowVec = new Vector<String>(2);
		rowVec.add(myResourceBundle.getString("SiteInfo.QueueWeightsTitle_Text"));
        myLeafs[31].addRow(rowVec);
        
        rowVec = new Vector<String>(2);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.PerHopBehaviour_Text"));
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.QueueWeight_Text"));    
        myLeafs[31].addRow(rowVec);

        QualityOfService qos = myDcnGroup.getIpNe().getQualityOfService();
        if (null == qos) {
            return;
        } 
        Map<TrafficType, TrafficTypeEntry> traffmap = qos.getTrafficTypeEntries();
        if (null == traffmap || 0 == traffmap.size()) {
            return;
        }

        Collection<Map.Entry<TrafficType, TrafficTypeEntry>> ttentries = traffmap.entrySet();

        // rows follow the order of getTrafficTypeKeysForQueueWeight
        for (TrafficType key : getTrafficTypeKeysForQueueWeight()) {
            // The nested scan emits rows in key order rather than map order. Map keys are unique,
            // so each traffic type yields at most one row.
            for (Map.Entry<TrafficType, TrafficTypeEntry> entry : ttentries) {
                if (key == entry.getKey()) {
                    rowVec = new Vector<String>(2);
                    rowVec.add("   " + getPerHopBehAsLocalisedString(entry.getValue().getPhb()));
                    Map<PerHopBehaviour, PhbEntry> phbEntries = qos.getPhbEntries();
                    if (phbEntries != null && phbEntries.size() > 0) {
                        for (Map.Entry<PerHopBehaviour, PhbEntry> phbEntry : phbEntries.entrySet()) {
                            // The first PHB entry that matches the traffic type's PHB supplies the
                            // weight. EF shows the strict text instead of a number. If no PHB
                            // entry matches, the row has only the PHB column.
                            if (phbEntry.getKey().equals(entry.getValue().getPhb())) {
                                if(phbEntry.getKey().equals(PhbEntry.PerHopBehaviour.EF)) {
                                    rowVec.add("   " + myResourceBundle.getString("RouterAddrQosView.QueueWeightStrict_Text"));
                                } else {
                                    rowVec.add("   " + Integer.toString(phbEntry.getValue().getQueueWeight()));
                                }
                                break;
                            }
                        }
                    }
                    myLeafs[31].addRow(rowVec);
                }
            }
        }
    }
    
    /**
     * Only SG1 to SG6 appear in the queue weight table, always in this order.
     */
    private List<TrafficType> getTrafficTypeKeysForQueueWeight() {
        List<TrafficType> keys = new ArrayList();
        
        keys.add(TrafficType.SG1);
        keys.add(TrafficType.SG2);
        keys.add(TrafficType.SG3);
        keys.add(TrafficType.SG4);
        keys.add(TrafficType.SG5);            
        keys.add(TrafficType.SG6);        
        return keys;
    }
       private void updateTrafficTypeSettings(final PTableLeafNode leaf) {
        Vector<String> rowVec = new Vector<String>(4);
        // The leaf is compared by identity. Leaf 32 gets the traffic type settings title and DSCP
        // values; any other leaf gets the priorities subtitle and no DSCP column.
        if (leaf == myLeafs[32]) {
            rowVec.add(myResourceBundle.getString("SiteInfo.TrafficTypeSettingsTitle_Text"));
            leaf.addRow(rowVec);
        } else {
            rowVec.add(myResourceBundle.getString("SiteInfo.PrioritiesSubTitle_Text"));
            leaf.addRow(rowVec);
        }
        rowVec = new Vector<String>(4);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.TrafficType_Text"));
        rowVec.add(myResourceBundle.getString("SiteInfo.PerHopBehaviour_Text"));
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.VirtualLanPriority_Text"));
        rowVec.add(myResourceBundle.getString("SiteInfo.Dscp_Text"));
        leaf.addRow(rowVec);
        
        // The header rows are written before this check, so a missing QoS object or an empty map
        // leaves only the headers.
        QualityOfService qos = myDcnGroup.getIpNe().getQualityOfService();
        if (null == qos) {
            return;
        } 
        Map<TrafficType, TrafficTypeEntry> traffmap = qos.getTrafficTypeEntries();
        if (null == traffmap || 0 == traffmap.size()) {
            return;
        }

        Collection<Map.Entry<TrafficType, TrafficTypeEntry>> ttentries = traffmap.entrySet();
        
        // rows follow the order of getTrafficTypeKeys for the current transport mode
        for (TrafficType key : getTrafficTypeKeys(getTransportMode())) {
	       for (Map.Entry<TrafficType, TrafficTypeEntry> entry : ttentries) {
		       if (key == entry.getKey()) {
                    rowVec = new Vector<String>(5);
                    rowVec.add("   " + getTrafficTypeLocalized(entry.getKey()));
                    rowVec.add(getPerHopBehAsLocalisedString(entry.getValue().getPhb()));
                    rowVec.add("   " + Integer.toString(entry.getValue().getVlanPrio()));
                    // DSCP values are only listed in the traffic type settings leaf
                    if (leaf == myLeafs[32]) {
                        StringBuilder str = new StringBuilder();
                        // join the values with commas
                        List<?> dscpList = entry.getValue().getDscpList();
                        // DSCP values are joined with ", ". For example, [10, 18] becomes "10,
                        // 18", and an empty list gives an empty cell.
                        for (int j = 0; j < dscpList.size(); j++) {
                            str.append(dscpList.get(j));
                            if (j < dscpList.size()-1) {
                                str.append(", ");
                            }
                        }
                        rowVec.add(str.toString());
                    }
                    leaf.addRow(rowVec);
                }
            }
        }
    }

    /**
     * Builds the displayed traffic types per transport mode. SG1 to SG6 always come first. A mode
     * not listed here returns an empty list, so only the header rows are shown.
     */
    private List<TrafficType> getTrafficTypeKeys(String transportMode) {
        List<TrafficType> keys = new ArrayList();

        // List.get(0) throws IndexOutOfBoundsException if the hardware group has no units.
        myHwGroup.getUnits().get(0);
        
        if (transportMode == "SiteInfo.TransportModeIubIp") {
            keys.add(TrafficType.SG1);
            keys.add(TrafficType.SG2);
            keys.add(TrafficType.SG3);
            keys.add(TrafficType.SG4);
            keys.add(TrafficType.SG5);            
            keys.add(TrafficType.SG6);

            keys.add(TrafficType.DCN);
            keys.add(TrafficType.NBAP);
            keys.add(TrafficType.BFD);
            keys.add(TrafficType.ICMP);
            keys.add(TrafficType.IKE);
            // TOP is added only where the model reports it as supported. The same rule applies in
            // every mode.
            if(ModelHelper.isTopSupported(myModelRoot)) {
                keys.add(TrafficType.TOP);
            }
            // CES over PSN traffic types
            if (isCesOverPsnVlanTypeShown() && ! ModelHelper.isIHspaRel3SupportedAndOn(myDcnGroup)) {
                keys.add(TrafficType.CES1);
                keys.add(TrafficType.CES2);
                keys.add(TrafficType.CES3);
                keys.add(TrafficType.CES4);
                // CES5 to CES8 are added only on top of CES1 to CES4, and only when an FTFB unit
                // is used.
                if(isFtfbUnitUsed()) {
                    keys.add(TrafficType.CES5);
                    keys.add(TrafficType.CES6);
                    keys.add(TrafficType.CES7);
                    keys.add(TrafficType.CES8);    	
                }
            }
        }

        if (transportMode == "SiteInfo.TransportModeDualIp") {
            keys.add(TrafficType.SG1);
            keys.add(TrafficType.SG2);
            keys.add(TrafficType.SG3);
            keys.add(TrafficType.SG4);
            keys.add(TrafficType.SG5);            
            keys.add(TrafficType.SG6);

            keys.add(TrafficType.BFD);
            keys.add(TrafficType.ICMP);
            keys.add(TrafficType.IKE);
            if(ModelHelper.isTopSupported(myModelRoot)) {
                keys.add(TrafficType.TOP);
            }
        }

        if (transportMode == "SiteInfo.TransportModeAtmOverEthernet") {
            keys.add(TrafficType.SG1);
            keys.add(TrafficType.SG2);
            keys.add(TrafficType.SG3);
            keys.add(TrafficType.SG4);
            keys.add(TrafficType.SG5);            
            keys.add(TrafficType.SG6);

            keys.add(TrafficType.ICMP);
            if(ModelHelper.isTopSupported(myModelRoot)) {
                keys.add(TrafficType.TOP);
            }
        }

        return keys;
    }

    /**
     * Traffic types without a case here are shown as "-".
     */
    private String getTrafficTypeLocalized(TrafficType key) {
        switch (key) {
            case DCN: return myResourceBundle.getString("SiteInfo.TrafficTypeDcn_Text"); 
            case NBAP: return myResourceBundle.getString("SiteInfo.TrafficTypeNbap_Text"); 
            case BFD: return myResourceBundle.getString("SiteInfo.TrafficTypeBfd_Text"); 
            case TOP: return myResourceBundle.getString("SiteInfo.TrafficTypeTop_Text"); 
            case SG1: return myResourceBundle.getString("SiteInfo.TrafficTypeSg1_Text"); 
            case SG2: return myResourceBundle.getString("SiteInfo.TrafficTypeSg2_Text"); 
            case SG3: return myResourceBundle.getString("SiteInfo.TrafficTypeSg3_Text"); 
            case SG4: return myResourceBundle.getString("SiteInfo.TrafficTypeSg4_Text"); 
            case SG5: return myResourceBundle.getString("SiteInfo.TrafficTypeSg5_Text"); 
            case SG6: return myResourceBundle.getString("SiteInfo.TrafficTypeSg6_Text"); 
            case MGMT_CMDS: return myResourceBundle.getString("SiteInfo.TrafficTypeMgmtCmds_Text"); 
            case MGMT_FILE: return myResourceBundle.getString("SiteInfo.TrafficTypeMgmtFile_Text"); 
            case CTRL: return myResourceBundle.getString("SiteInfo.TrafficTypeCtrl_Text"); 
            case RTU: return myResourceBundle.getString("SiteInfo.TrafficTypeRtu_Text"); 
            case NRTU: return myResourceBundle.getString("SiteInfo.TrafficTypeNrtu_Text"); 
            case ICMP: return myResourceBundle.getString("SiteInfo.TrafficTypeIcmp_Text"); 
            case IKE: return myResourceBundle.getString("SiteInfo.TrafficTypeIke_Text"); 
            case CES1: return myResourceBundle.getString("SiteInfo.TrafficTypeCes1_Text"); 
            case CES2: return myResourceBundle.getString("SiteInfo.TrafficTypeCes2_Text"); 
            case CES3: return myResourceBundle.getString("SiteInfo.TrafficTypeCes3_Text"); 
            case CES4: return myResourceBundle.getString("SiteInfo.TrafficTypeCes4_Text"); 
            case CES5: return myResourceBundle.getString("SiteInfo.TrafficTypeCes5_Text"); 
            case CES6: return myResourceBundle.getString("SiteInfo.TrafficTypeCes6_Text"); 
            case CES7: return myResourceBundle.getString("SiteInfo.TrafficTypeCes7_Text"); 
            case CES8: return myResourceBundle.getString("SiteInfo.TrafficTypeCes8_Text"); 
        }

        return "-";
    }

    /**
     * Every case, including values not listed here, returns a localized string, so callers never
     * receive null from this method.
     */
    private String getPerHopBehAsLocalisedString(PhbEntry.PerHopBehaviour qosPhb) {
        switch (qosPhb) {
            case BE: return myResourceBundle.getString("SiteInfo.QosPhbBe_Text");
            case AF4: return myResourceBundle.getString("SiteInfo.QosPhbAf4_Text");
            case AF41: return myResourceBundle.getString("SiteInfo.QosPhbAf41_Text");
            case AF42: return myResourceBundle.getString("SiteInfo.QosPhbAf42_Text");
            case AF3: return myResourceBundle.getString("SiteInfo.QosPhbAf3_Text");
            case AF31: return myResourceBundle.getString("SiteInfo.QosPhbAf31_Text");
            case AF32: return myResourceBundle.getString("SiteInfo.QosPhbAf32_Text");
            case AF2: return myResourceBundle.getString("SiteInfo.QosPhbAf2_Text");
            case AF21: return myResourceBundle.getString("SiteInfo.QosPhbAf21_Text");
            case AF22: return myResourceBundle.getString("SiteInfo.QosPhbAf22_Text");
            case AF1: return myResourceBundle.getString("SiteInfo.QosPhbAf1_Text");
            case AF11: return myResourceBundle.getString("SiteInfo.QosPhbAf11_Text");
            case AF12: return myResourceBundle.getString("SiteInfo.QosPhbAf12_Text");
            case EF: return myResourceBundle.getString("SiteInfo.QosPhbEf_Text");
            default: return myResourceBundle.getString("SiteInfo.QosPhbEf_Text");
        }
    }

    private void updateAtmOverEthernetLeaf() {
    	// Slot 50 marks leaves 50 to 52 as built, so repeated calls add no duplicate rows.
    	if (null != myLeafs[50]) {
    		return;
    	}
        for (int i = 50; i <= 52; ++i) {
            myLeafs[i] = new PTableLeafNode(true);
            myLeafs[i].setHeaders(new String[] { "", "", "" });
            myLeafs[i].setShowHeaders(false);
        }

        // The leaves are created before this check. If pseudowires are unavailable they stay empty
        // but non-null, and later calls do not retry.
        PseudowireModelGroup pwGroup = (PseudowireModelGroup) myModelRoot.getModelGroup(PseudowireModelGroup.class);
        if (false == pwGroup.isAvailable()) {
            return;
        }

        PseudowireNe pwNe = pwGroup.getPseudowireNe();
        if (null != pwNe) {
            updatePwElement(pwNe);
            for (PseudowireTunnel ptu : pwNe.getPseudowireTunnels()) {
                updatePseudowireTunnel(ptu);
            }
        }
    }

    private void updatePwElement(PseudowireNe pwNe) {
        Vector<String> rowVec = new Vector<String>(3);
        rowVec.add(myResourceBundle.getString("SiteInfo.PwBiDirForwardingDetection_Text"));
        myLeafs[50].addRow(rowVec);

        rowVec = new Vector<String>(3);
        rowVec.add("   " + myResourceBundle.getString("SiteInfo.PwUseCtrlWord_Text"));
        rowVec.add(getTrueFalseStateAsLocalizedString(pwNe.isControlWordInUse()));
        myLeafs[50].addRow(rowVec);

        // The BFD interval and multiplier rows appear only while the control word is in use. Both
        // intervals are labelled in milliseconds.
        if (pwNe.isControlWordInUse()) {
            rowVec = new Vector<String>(3);
            rowVec.add("   " + myResourceBundle.getString("SiteInfo.BfdDesiredMinTxInt_Text"));
            rowVec.add(Integer.toString(pwNe.getDesiredMinTxInterval()) + "   " + myResourceBundle.getString("SiteInfo.MilliSecondTimeUnit_Text"));
            myLeafs[50].addRow(rowVec);

            rowVec = new Vector<String>(3);
            rowVec.add("   " + myResourceBundle.getString("SiteInfo.BfdRequiredMinRxInt_Text"));
            rowVec.add(Integer.toString(pwNe.getRequiredMinRxInterval()) + "   " + myResourceBundle.getString("SiteInfo.MilliSecondTimeUnit_Text"));
            myLeafs[50].addRow(rowVec);

            rowVec = new Vector<String>(3);
            rowVec.add("   " + myResourceBundle.getString("SiteInfo.BfdDetectionMult_Text"));
            rowVec.add(Integer.toString(pwNe.getDetectionMultiplier()));
            myLeafs[50].addRow(rowVec);
        }     
    }
}

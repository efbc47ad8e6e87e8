package com.nokia.em.arieltrs.gui.siteinfo;

import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.fractional.FractionalLink;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ArielSiteInfoDataController extends //NOPMD
                                  ControlBase implements SiteInfoDataController, PProgressListener, 
                                                         PropertyChangeListener, //NOPMD
                                                         SiteInfoDataCollector, CommissioningStateListener //NOPMD
{       
    /**
     * Each of these three tables is indexed by the same slot or unit id, so an id must be 0 to 3;
     * a larger id throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] PHYSICAL_UNIT_LEAF = { 10, 13, 16, 19 };
    private static final int[] PHYSICAL_PDH_SDH_TABLE_LEAF = { 11, 14, 17, 20 };
    private static final int[] PHYSICAL_EIF_TABLE_LEAF = { 12, 15, 18, 21 };
    
    /**
     * Leaves are addressed by fixed index; 22, 23 and 24 hold transport mode, IMA groups and trail
     * trace rows, and 10 to 21 hold the per-slot physical tables.
     */
    private PTableLeafNode[] myLeafs = new PTableLeafNode[190];
    private ModelRoot myModelRoot;    
    private boolean myIsCommission;
    private ResourceBundle myResourceBundle;

    private void updatePhysicalT1SubTitleAndHeader(int slotId, PdhInterface anInterface)
    {
        Vector<String> values = new Vector<String>(4);
        String midtext = myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + 
                         " " + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, anInterface);
        values.add(midtext);
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);

        values = new Vector<String>(4);
        values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalT1IfId_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalT1InUse_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalT1LineBuildout_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);
    }
    
    private void updatePhysicalT1Leaf(int slotId, final List<PdhInterface> aIfacesList)
    {
        // The first interface supplies the type text for the whole table, so the list must not be
        // empty; an empty list throws NoSuchElementException from next().
        updatePhysicalT1SubTitleAndHeader(slotId, aIfacesList.iterator().next());
        
        for (PdhInterface iface : aIfacesList) {
            Vector<String> values = new Vector<String>(4);            
            values.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " +
             iface.getPosition());
            values.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));            
            values.add(getLboValueAsLocalizedString(iface.getLineBuildOut()));
            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);            
        }        
    }

    private void updatePhysicalJt1SubTitleAndHeader(int slotId, PdhInterface iface)
    {
        Vector<String> values = new Vector<String>(5);
        String midtext = myResourceBundle.getString("SiteInfo.PhysicalPdhIfType_Text") + 
                         " " + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, iface);
        values.add(midtext);
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);

        values = new Vector<String>(5);
        values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalJt1IfId_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalJt1InUse_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalJt1LineBuildout_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalJt1FractionalTimeslots_Text"));
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);
    }
    
    private void updatePhysicalJt1Leaf(int slotId, final List<PdhInterface> aIfacesList)
    {
        // As for T1, the list must be non-empty, and its first element decides the subtitle type.
        updatePhysicalJt1SubTitleAndHeader(slotId, aIfacesList.iterator().next());

        Vector<String> values;
        for (PdhInterface iface : aIfacesList) {
            values = new Vector<String>(5);
            values.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + 
                iface.getPosition());
            values.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));            
            values.add(getLboValueAsLocalizedString(iface.getLineBuildOut()));            
            values.add(getFractionalTimeslots(iface));            
            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);
        }    
    }

    /**
     * Returns a localized text meaning all timeslots in use when the interface has no fractional
     * link.
     */
    private String getFractionalTimeslots(PdhInterface iface) 
    {
        // Used only when no fractional link exists for the interface; a link with an empty
        // sequence yields an empty string instead.
        String text = myResourceBundle.getString("SiteInfo.FractionalAllTimeslotsInUse_Text");
        FractionalModelGroup modelGroup = (FractionalModelGroup) myModelRoot.getModelGroup(FractionalModelGroup.class);
        FractionalLink link = modelGroup.findFractionalLink(iface);
        if (null != link) {
            int timeSlotSequence[] = link.getTimeSlotSequence();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < timeSlotSequence.length; i++) {
                // A sequence with more than 3 slots is shown as a range "first - last" when its
                // length is at least last minus first, so that gaps in it stay unlisted; e.g.
                // {1,2,3,4,5} gives "1 - 5", while {1,3,5} gives "1, 3, 5". A sequence of 3 or
                // fewer slots is always listed in full.
                if (timeSlotSequence.length > 3 && timeSlotSequence.length >= 
                 (timeSlotSequence[timeSlotSequence.length - 1] - timeSlotSequence[0])) {
                    if (0 == i) {
                        builder.append(timeSlotSequence[i]);
                        builder.append(" - ");
                    }
                    // Only the first and last elements are written in range form; the middle ones
                    // are skipped.
                    if (i == timeSlotSequence.length - 1)
                        builder.append(timeSlotSequence[i]);
                } else {
                    builder.append(timeSlotSequence[i]);
                    if (i < timeSlotSequence.length - 1)
                        builder.append(", ");
                }
            }
            text = builder.toString();
        }
        
        return text;
    }
    
    private void updateTransportMode() 
    {
        Vector<String> values = new Vector<String>(2);
        values.add(myResourceBundle.getString("SiteInfo.TransportMode_Text") + 
         "  " + myResourceBundle.getString(getTransportMode()));
        myLeafs[22].addRow(values);        
    }
            
    private void updatePhysicalEthernetPanel(int unitId, final List<EthernetInterface> aIfacesList)
    {
        Vector<String> values = new Vector<String>(8);
        values.add(myResourceBundle.getString("SiteInfo.PhysicalInterfaceType_Text") + " ");
        values.add(myResourceBundle.getString("SiteInfo.PhysicalEthernet_Text"));        
        myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitId]].addRow(values);
        
        values = new Vector<String>(6);
        values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalEthIface_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalEthInUse_Text"));
        values.add(myResourceBundle.getString("SiteInfo.SpeedAndDublexTitle_Text"));
        
        // The header columns added here must match, in count and order, the cells added per
        // interface in the loop below, for both modes and for each unit type.
        if (false == myIsCommission) {
            values.add(myResourceBundle.getString("SiteInfo.CurrentSpeedAndDublexTitle_Text"));
            
            // The first interface's unit type decides the header for all rows, so every interface
            // in the list is expected to be on a unit of the same type.
            int	unitType = (aIfacesList.iterator().next()).getUnit().getActualType();
            // Units of type 19 and 22 show power over Ethernet columns instead of optical Rx
            // power; when power over Ethernet is not used, such units get no extra column here.
            if ((unitType != 19) && (unitType != 22)) {
                values.add(myResourceBundle.getString("SiteInfo.PhysicalOpticalRxPower_Text"));
            } else if (((unitType == 19) || (unitType == 22)) 
             && isPowerOverEthUsed()) {
                values.add(myResourceBundle.getString("SiteInfo.PowerOverEthernet_Text"));
                values.add(myResourceBundle.getString("SiteInfo.PowerOn_Text"));                
            }
        } else {
            int	unitType = (aIfacesList.iterator().next()).getUnit().getActualType();
            if (((unitType == 19) || (unitType == 22)) 
             && isPowerOverEthUsed()) {
                values.add(myResourceBundle.getString("SiteInfo.PowerOverEthernet_Text"));                
            }
            values.add(myResourceBundle.getString("SiteInfo.MaxCapacity_Text"));
        }
        myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitId]].addRow(values);
        
        for (EthernetInterface iface : aIfacesList) {
            values = new Vector<String>(6);            
            // Interface number text; units of type 19 and 22 get a suffix for positions 19 and 20.
            String ethNumber = "";
            ethNumber = GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, 
                !isSingleSlotSystem(), iface);
            if ((iface.getUnit().getActualType() == 19) ||
                (iface.getUnit().getActualType() == 22)) {
                ethNumber = getFtfbEthNumber(ethNumber, iface.getPosition());
  			}
            values.add("   " + ethNumber);
            values.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));            
            values.add(getSpeedAndDublexText(iface.getSpeedAndDuplex()));

            if (false == myIsCommission) {                
                values.add(getDuplexModeText(iface));
                if ((iface.getUnit().getActualType() != 19) &&
                	(iface.getUnit().getActualType() != 22)) {
                    // A null or empty reading is shown as "-"; known keyword readings are
                    // localized case-insensitively, and any other value is shown as given.
                    String rxPower = "-";
                    String tempParam = iface.getRxOpticalPower();
                
                    if ((null != tempParam) && (tempParam.length() > 0)) {
                        if (tempParam.equalsIgnoreCase("not supported")) {
                            rxPower = myResourceBundle.getString("EthInterfaceTableModel.RxPowerNotSupported_Text");
                        } else if (tempParam.equalsIgnoreCase("not connected")) {
                            rxPower = myResourceBundle.getString("EthInterfaceTableModel.RxPowerNotConnected_Text");
                        } else if (tempParam.equalsIgnoreCase("-inf")) {
                            rxPower = myResourceBundle.getString("EthInterfaceTableModel.RxPowerNegativeInf_Text");
                        } else {
                            rxPower = tempParam; 
                        }
                    }
                    values.add(rxPower);
                } else if (((iface.getUnit().getActualType() == 19) || 
                 (iface.getUnit().getActualType() == 22)) && 
                 isPowerOverEthUsed()) {
                    // Only position 17 carries a power in use state; other positions show "-".
                    if (iface.getPosition() == 17) {
                        values.add(getTrueFalseStateAsLocalizedString(iface.isPowerInUse()));
                    } else {
                        values.add("-");
                    }
                    if (iface.getPowerOnStatus()) {
                        // Power on status is shown as literal "On" or "Off" text, not localized.
                        values.add("On");
                    } else {
                        values.add("Off");
                    }
                }
            } else {
                if (((iface.getUnit().getActualType() == 19) ||
                	(iface.getUnit().getActualType() == 22)) && 
                	isPowerOverEthUsed()) {
                    if (iface.getPosition() == 17) {
                        values.add(getTrueFalseStateAsLocalizedString(iface.isPowerInUse()));
                    } else {
                        values.add("-");
                    }
                }
                // Commissioning mode ends each row with the maximum capacity instead of measured
                // values.
                values.add(String.valueOf(iface.getMaximumCapacity()));
            }
            myLeafs[PHYSICAL_EIF_TABLE_LEAF[unitId]].addRow(values);            
        }
    }
    
    /**
     * Appends a suffix for module numbers 19 and 20 only; any other number returns the text
     * unchanged.
     */
    public String getFtfbEthNumber(String ethNumber, int aModuleNumber) {
    	
		switch (aModuleNumber) {
			case 19:
				ethNumber = ethNumber + " (FB1)";
				break;
			case 20:
				ethNumber  = ethNumber + " (FB2)";
				break;
			default:
				break;
		}
		
		return ethNumber;
	}
        
    /**
     * Maps the configured speed and duplex to localized text; any value without its own case gives
     * "_".
     */
    private String getSpeedAndDublexText(EthernetInterface.SpeedAndDuplex speedAndDublex)
    {
        String text;

        switch (speedAndDublex) {
            case AUTODETECT:
                text = myResourceBundle.getString("SiteInfo.Autodetect_Text");
                break;
            case FULL_10:
                text = myResourceBundle.getString("SiteInfo.Speed10MbpsFullDublex_Text");
                break;
            case FULL_100:
                text = myResourceBundle.getString("SiteInfo.Speed100MbpsFullDublex_Text");
                break;
            case FULL_1000:
                text = myResourceBundle.getString("SiteInfo.Speed1000MbpsFullDublex_Text");
                break;
            default:
                text = "_";
                break;
        }
        return text;
    }    

    /**
     * Describes the detected, not the configured, speed and duplex; a value without its own case
     * gives "-".
     */
    private String getDuplexModeText(EthernetInterface anEiface)
    {        
        String text = null;
        StringBuilder blder;

        EthernetInterface.SpeedAndDuplex speed =  anEiface.getDetectedSpeedAndDuplex();
        // A null detected value would throw NullPointerException in this switch.
        switch (speed) {
            case FULL_10:
                blder = new StringBuilder(20);
                blder.append("10 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.FullDuplex_Text"));
                text = blder.toString();
                break;
            case FULL_100:
                blder = new StringBuilder(20);
                blder.append("100 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.FullDuplex_Text"));
                text = blder.toString();
                break;
            case FULL_1000:
                blder = new StringBuilder(20);
                blder.append("1000 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.FullDuplex_Text"));
                text = blder.toString();
                break;
            case HALF_10:
                blder = new StringBuilder(20);
                blder.append("10 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.HalfDuplex_Text"));
                text = blder.toString(); 
                break;
            case HALF_100:
                blder = new StringBuilder(20);
                blder.append("100 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.HalfDuplex_Text"));
                text = blder.toString();
                break;
            case HALF_1000:
                blder = new StringBuilder(20);
                blder.append("1000 Mbit/s ");
                blder.append(myResourceBundle.getString("SiteInfo.HalfDuplex_Text"));
                text = blder.toString();
                break;
            default:
                text = "-";
                break;
        }
                
        return text;
    }

    private void updatePhysicalFtoaSubTitleAndHeader(int slotId,
        SdhInterface aSdhIface)
    {
        Vector<String> values = new Vector<String>(5);
        String midtext = myResourceBundle.getString("SiteInfo.PhysicalSdhType_Text") + 
         " " + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, aSdhIface);

        values.add(midtext);
        // The subtitle goes to the unit leaf, while the column header goes to the PDH/SDH table
        // leaf.
        myLeafs[PHYSICAL_UNIT_LEAF[slotId]].addRow(values);
        
        // An empty row as a spacer in the unit leaf.
        values = new Vector<String>(5);
        myLeafs[PHYSICAL_UNIT_LEAF[slotId]].addRow(values);
        values = new Vector<String>(5);
        values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalIfucIfId_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalIfucInUse_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalIfucLaser_Text"));
        values.add(myResourceBundle.getString("SiteInfo.PhysicalIfucRdiOnEber_Text"));
        // The Rx power column exists only outside commissioning, matching the per-row cell added
        // in updatePhysicalFtoaLeaf.
        if (false == myIsCommission) {
            values.add(myResourceBundle.getString("SiteInfo.PhysicalOpticalRxPower_Text"));
        }
        myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);        
    }
    
    /**
     * Every element must be an SdhInterface and the collection must not be empty, or the casts and
     * next() throw.
     */
    private void updatePhysicalFtoaLeaf(int slotId, final Collection<Interface> aIfacesList)
    {
        updatePhysicalFtoaSubTitleAndHeader(slotId, (SdhInterface)(aIfacesList.iterator().next()));

        Iterator<Interface> itr = aIfacesList.iterator();
        
        while (itr.hasNext()) {
            Vector<String> values = new Vector<String>(5);
            SdhInterface iface = (SdhInterface)(itr.next());
                        
            values = new Vector<String>(5);
            values.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + " " + 
             iface.getPosition());
            values.add(getTrueFalseStateAsLocalizedString(iface.isInUse()));
            values.add(getTrueFalseStateAsLocalizedString(iface.isLaserOn()));
            values.add(getTrueFalseStateAsLocalizedString(iface.isRdiOnEber()));
            if (false == myIsCommission) {
                String rxPower = "-";
                String tempParam = iface.getRxOpticalPower();
            
                if ((null != tempParam) && (tempParam.length() > 0)) {
                    rxPower = tempParam; 
                }
                values.add(rxPower);
            }
            myLeafs[PHYSICAL_PDH_SDH_TABLE_LEAF[slotId]].addRow(values);
        }
        
        // Trail trace rows go to a separate leaf after the interface rows.
        updateTrailTraceIdentifiers(aIfacesList);        
    }
    
    private void updatePhysicalTrailTraceSubTitleAndHeader()
    {
        Vector<String> values = new Vector<String>(5);
        myLeafs[24].addRow(values);

        values = new Vector<String>(5);
        values.add(myResourceBundle.getString("SiteInfo.TrailTraceIdentifiers_Text"));
        myLeafs[24].addRow(values);
        
        values = new Vector<String>(5);
        values.add("   " + myResourceBundle.getString("SiteInfo.SyncInterface_Text"));
        values.add(myResourceBundle.getString("SiteInfo.J0TraceRegeneratorSection_Text"));
        values.add(myResourceBundle.getString("SiteInfo.J1TracePathLevel_Text"));
        myLeafs[24].addRow(values);
    }
    
    private void updateTrailTraceIdentifiers(Collection<Interface> aIfacesList)
    {
        Vector<String> values;
        // The trail trace header is added only when the first interface has a non-empty RS or VC
        // trace; rows for later interfaces with traces are still added without a header when the
        // first has none.
        SdhInterface sdhIface =  (SdhInterface) aIfacesList.iterator().next();

        // Null trace values would throw NullPointerException here.
        if (!sdhIface.getRSTransmittedTrace().equals("") || 
             !sdhIface.getVCTransmittedTrace().equals("")) {
            updatePhysicalTrailTraceSubTitleAndHeader();
        }
        
        Iterator<Interface> itr = aIfacesList.iterator();
        while (itr.hasNext()) {
            sdhIface = (SdhInterface)(itr.next());
            if (!sdhIface.getRSTransmittedTrace().equals("") || 
                 !sdhIface.getVCTransmittedTrace().equals("")) {
                values = new Vector<String>(5);
                values.add("   " + myResourceBundle.getString("SiteInfo.Interface_Text") + 
                 " " + sdhIface.getPosition());
                values.add(sdhIface.getRSTransmittedTrace());
                values.add(sdhIface.getVCTransmittedTrace());
                myLeafs[24].addRow(values);
            }
        }        
    }
    
    private void updatePhysicalImaSubTitleAndHeader()
    {
        Vector<String> values = new Vector<String>(2);
        values.add("");
        myLeafs[23].addRow(values);

        values = new Vector<String>(2);
        values.add(myResourceBundle.getString("SiteInfo.PhysicalImaGroups_Text"));
        myLeafs[23].addRow(values);
    }
    
    private void updatePhysicalImaLeaf(Collection<ImaGroup> ifaceList)
    {
        updatePhysicalImaSubTitleAndHeader();
        
        Vector<String> values;
        Iterator<ImaGroup> itr = ifaceList.iterator();
        while (itr.hasNext()) {
            ImaGroup group = itr.next(); 
            values = new Vector<String>(2);
            // In multi-slot systems the group label is prefixed with the unit text, and with the
            // unit type when a link with a physical interface is found.
            if (false == isSingleSlotSystem()) {               
                if (null != getImaUnit(group)) {
                    values.add(myResourceBundle.getString("SiteInfo.Unit_Text") + " " + 
                        GuiModelHelper.unitTypeToGuiText(myResourceBundle,
                        getImaUnit(group).getActualType()) + " " +
                        GuiModelHelper.imaGroupToGuiText(myResourceBundle, false, group));
                } else {
                    values.add(myResourceBundle.getString("SiteInfo.Unit_Text") + " " + 
                        GuiModelHelper.imaGroupToGuiText(myResourceBundle, false, group));
                }                
            } else {
                values.add(GuiModelHelper.imaGroupToGuiText(myResourceBundle, false, group));
            }
            myLeafs[23].addRow(values);
                        
            values = new Vector<String>(2);
            values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaIfNumbers_Text"));
            values.add(getImaIfaces(group));
            myLeafs[23].addRow(values);
            
            values = new Vector<String>(2);
            values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaMinLinkCount_Text"));
            values.add(Integer.toString(group.getMinNumLinks()));
            myLeafs[23].addRow(values);

            values = new Vector<String>(2);
            values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaFallbackVersion_"
                + "Text"));
            values.add(GuiModelHelper.ImaVersionToGuiText(group.getConfiguredVersion(), 
                myResourceBundle));
            myLeafs[23].addRow(values);

            // The current version row is shown only outside commissioning, since it is a live
            // value.
            if (false == myIsCommission) {
                values = new Vector<String>(2);
                values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaCurrentVersion"
                    + "_Text"));
                values.add(GuiModelHelper.ImaVersionToGuiText(group.getCurrentVersion(), 
                    myResourceBundle));
                myLeafs[23].addRow(values);
            }
            
            values = new Vector<String>(2);
            values.add("   " + myResourceBundle.getString("SiteInfo.PhysicalImaInUse_Text"));
            values.add(getTrueFalseStateAsLocalizedString(group.isInUse()));
            myLeafs[23].addRow(values);
            
            // A blank separator row goes between groups but not after the last one.
            if (itr.hasNext()) {
                values = new Vector<String>(2);
                values.add("");
                myLeafs[23].addRow(values);            
            }
        }  
    }
    
    /**
     * Returns the unit of the first link that has a physical interface, or null when no link has
     * one.
     */
    private Unit getImaUnit(ImaGroup group)
    {
        Unit unit = null;
        
        // The links collection is cast through a raw Collection to view it as ImaLink; a
        // non-ImaLink element fails only when it is read.
        Iterator<ImaLink> iter = ((Collection<ImaLink>) (Collection) group.getImaLinks()).iterator();

        while (iter.hasNext()) {
            ImaLink link = iter.next();
            if (link.getPhysicalInterface() != null) {
                unit = link.getPhysicalInterface().getUnit();
                break;
            }
        }
        
        return unit;
    }
}

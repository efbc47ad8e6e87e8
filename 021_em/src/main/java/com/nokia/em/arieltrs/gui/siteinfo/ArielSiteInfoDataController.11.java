package com.nokia.em.arieltrs.gui.siteinfo;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Data collector for Ariel Site info wizard. 
 */
public class ArielSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener, PropertyChangeListener, SiteInfoDataCollector, CommissioningStateListener {
	/** Leaf nodes, by leaf index, that shall be updated from inside this class */
	private PTableLeafNode[] myLeafs = new PTableLeafNode[190];
	
	/* Main control is required to verify if it is online or offline mode */
	private EmMainControlImpl myMainControl;
	
	/** Model root */
    private ModelRoot myModelRoot;

	/** HW model group */
	private HwModelGroup myHwGroup;
	
	/** Resource bundle. */
	private ResourceBundle myResourceBundle;
	
	/** Flag indicating if data collector is in commission state or not. */
	private boolean myIsCommission;
	
	/**
	 * Update IP Security child node for ICMP settings
	 */
	private void updateIcmpSettings(IpSecConfiguration aIpsecconf) { 
		// ICMP Settings
		Vector row = new Vector(2);
		row.add(myResourceBundle.getString("SiteInfo.IcmpSetting_Text"));
		myLeafs[87].addRow(row);
	
		// ICMP in use
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IcmpInUse_Text"));
		row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpEnabled()));
		myLeafs[87].addRow(row);
		
		// The per-message ICMP rows are listed only when ICMP is enabled; otherwise only the
		// in-use row is shown.
		if (aIpsecconf.isIcmpEnabled()) {
			// Destination unreachable messages behavior
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpDestUnreachEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpDestUnreachEnabled()));
			myLeafs[87].addRow(row);
			row = new Vector(2);
			
			// Echo reply message behavior
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpEchoReplyEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpEchoReplyEnabled()));
			myLeafs[87].addRow(row);
			
			// Echo request message behavior
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpEchoRequestEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpEchoRequestEnabled()));
			myLeafs[87].addRow(row);
			
			// Parameter problem message behavior 
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpParameterProblem_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpParameterProblem()));
			myLeafs[87].addRow(row);
			
			// Time exceeded message behavior 
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.IcmpTimeExceededEnabled_Text"));
			row.add(getTrueFalseStateAsLocalizedString(aIpsecconf.isIcmpTimeExceededEnabled()));
			myLeafs[87].addRow(row);
		}
	}

	/**
	 * Update IP Security child node for policies.
	 */
	private void updatePolicy(PTableLeafNode aLeaf, IpSecPolicy aPolicy) {
		// Policy order number
		Vector row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.PolicyOrderNumber_Text"));
		row.add(Integer.toString(aPolicy.getPolicyNumber()));
		aLeaf.addRow(row);
		
		// Status (IP security action)
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpSecActionStatus_Text"));
		row.add(aPolicy.getIpSecStatus() == null ? "-" : GuiHelper.getTextForIpSecAction(aPolicy.getIpSecStatus(), myResourceBundle));
		aLeaf.addRow(row);
		
		// Local IP address, port and tunnel end point
		updateIpSecLocalAddresses(aLeaf, aPolicy);
		
		// Protocol
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpSecProtocol_Text"));
		String protocolTxt = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
		// Protocol numbers 0..254 are shown as numbers; any other value, such as a negative
		// sentinel, is shown as the localized "any" text.
		if (0 <= aPolicy.getProtocol() && 254 >= aPolicy.getProtocol()) {
			protocolTxt = Integer.toString(aPolicy.getProtocol());
		}
		row.add(protocolTxt);
		aLeaf.addRow(row);
		
		// Remote IP address, port and tunnel end point
		updateIpsecRemoteAddresses(aLeaf, aPolicy);

		// Anti-replay enabled
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.AntiReplayEnabled_Text"));
		row.add(getTrueFalseStateAsLocalizedString(aPolicy.isAntiReplayEnabled()));
		aLeaf.addRow(row);
		
		// The window size row appears only when anti-replay is enabled, so the number of rows per
		// policy can vary.
		if (aPolicy.isAntiReplayEnabled()) {
			// Anti-replay window size
			row = new Vector(2);
			row.add("   " + myResourceBundle.getString("SiteInfo.AntiReplayWindowSize_Text"));
			row.add(aPolicy.getAntiReplayWindowSize() == null ? "-" : GuiHelper.getTextForAntiReplayWinSize(aPolicy.getAntiReplayWindowSize(), myResourceBundle));
			aLeaf.addRow(row);
		}
		
		// Encryption algorithm
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.EncryptionMethod_Text"));
		row.add(aPolicy.getEncryptionMethod() == null ? "-" : GuiHelper.getTextForIpSecEncyptMethod(aPolicy.getEncryptionMethod(), myResourceBundle));
		aLeaf.addRow(row);

		// IKE settings
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IkeProtocolVar_Text"));
		row.add(aPolicy.getIkeProtocol() == null ? "-" : GuiHelper.getTextForIpSecIKEProtocol(aPolicy.getIkeProtocol(), myResourceBundle));
		aLeaf.addRow(row);
		// IKE Encryption algorithm 
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IKEEncryptionMethod_Text"));
		row.add(aPolicy.getIkeEncryptionMethod() == null ? "-" : GuiHelper.getTextForIpSecIkeEncyptMethod(aPolicy.getIkeEncryptionMethod(), myResourceBundle));
		aLeaf.addRow(row);

		// Dead Peer detection delay & timeout
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.DeadPeerDetectionAlarmRaisingDelay_Text"));
		// Integer.MAX_VALUE marks an unset value and is shown as "-"; any other value is shown as
		// seconds, e.g. 30 becomes "30   <seconds text>".
		row.add(aPolicy.getDpddelay() == Integer.MAX_VALUE ? "-" : Integer.toString(aPolicy.getDpddelay()) + "   " + myResourceBundle.getString("SiteInfo.Seconds_Text"));
		aLeaf.addRow(row);
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.DeadPeerDetectionTimeout_Text"));
		row.add(aPolicy.getDpdTimeout() == Integer.MAX_VALUE ? "-" : Integer.toString(aPolicy.getDpdTimeout()) + "   " + myResourceBundle.getString("SiteInfo.Seconds_Text"));
		aLeaf.addRow(row);

		// SA Lifetime
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.SecurityAssocLifetime_Text"));
		row.add(aPolicy.getSaMaxLifeTime() == Integer.MAX_VALUE ? "-" : Integer.toString(aPolicy.getSaMaxLifeTime()) + "   " + myResourceBundle.getString("SiteInfo.Seconds_Text")); 
		aLeaf.addRow(row);
		
		// Empty Row           
		row = new Vector(2);
		// The blank row separates consecutive policies in the shared leaf 88.
		row.add("");
		aLeaf.addRow(row);
	}

	/**
	 * Update IP Security child node for local IP addresses
	 */
	private void updateIpSecLocalAddresses(PTableLeafNode aLeaf, IpSecPolicy aPolicy){
		// Local IP address : Netmask
		Vector row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.LocalIpAddress_Text"));
		String address = myResourceBundle.getString("SiteInfo.IpSecAny_Text"); 
		String netmask = "";
		// Addresses and masks are compared to the EMPTY constants by reference, so only those
		// exact instances count as unset and fall back to the "any" text.
		if (aPolicy.getLocalIpAddress()!= null && aPolicy.getLocalIpAddress() != IpAddress.EMPTY_ADDRESS) {
			address = replaceEmptyWithDashMark(aPolicy.getLocalIpAddress().getAddress());
		}
		if (aPolicy.getLocalNetmask() != null && aPolicy.getLocalNetmask() != SubnetMask.EMPTY_NETMASK) {
			netmask = " / " + aPolicy.getLocalNetmask().getBits();
		}
		row.add(address + netmask);
		aLeaf.addRow(row);
		// Local IP port
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpSecLocalPort_Text"));
		String portTxt = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
		// Only values in the valid port range 0..65535 are shown as numbers; anything outside is
		// shown as "any".
		if (0 <= aPolicy.getLocalIpPort() && 65535 >= aPolicy.getLocalIpPort()) {
			portTxt = Integer.toString(aPolicy.getLocalIpPort());
		}
		row.add(portTxt);
		aLeaf.addRow(row);
		// Local IP sec tunnel end point IP Address
		row = new Vector(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.LocalIpSecTunnelEpIpAddress_Text"));
		// A null endpoint gives "-"; an endpoint with an empty address string is turned into "-"
		// by replaceEmptyWithDashMark.
		row.add(aPolicy.getLocalTunnelEndpoint() == null ? "-" : replaceEmptyWithDashMark(aPolicy.getLocalTunnelEndpoint().getAddress()));
		aLeaf.addRow(row);
	}
	
	/**
	 * Update IP Security child node for remote IP addresses
	 */
	private void updateIpsecRemoteAddresses(PTableLeafNode aLeaf, IpSecPolicy aPolicy){
		// Remote IP address : Netmask
		Vector<String> row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.RemoteIpAddress_Text"));
		String address = myResourceBundle.getString("SiteInfo.IpSecAny_Text"); 
		String netmask = "";
		if (aPolicy.getRemoteIpAddress() != null && aPolicy.getRemoteIpAddress() != IpAddress.EMPTY_ADDRESS) {
			address = replaceEmptyWithDashMark(aPolicy.getRemoteIpAddress().getAddress());
			}
		if (aPolicy.getRemoteNetmask() != null && aPolicy.getRemoteNetmask() != SubnetMask.EMPTY_NETMASK) {
			netmask = " / " + aPolicy.getRemoteNetmask().getBits();
		}
		row.add(address + netmask);
		aLeaf.addRow(row);
		
		// Remote IP port
		row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.IpSecRemotePort_Text"));
		String portTxt = myResourceBundle.getString("SiteInfo.IpSecAny_Text");
		if (0 <= aPolicy.getRemoteIpPort() && 65535 >= aPolicy.getRemoteIpPort()) {
			portTxt = Integer.toString(aPolicy.getRemoteIpPort());
		}
		row.add(portTxt);
		aLeaf.addRow(row);
		// Remote IP sec tunnel end point IP Address
		row = new Vector<String>(2);
		row.add("   " + myResourceBundle.getString("SiteInfo.RemoteIpSecTunnelEpIpAddress_Text"));
		row.add(aPolicy.getRemoteTunnelEndpoint() == null ? "-" : replaceEmptyWithDashMark(aPolicy.getRemoteTunnelEndpoint().getAddress()));
		aLeaf.addRow(row);
	}

	/**
	 * Update information related to IP Security.
	 */
	private void updateIpsecurityLeaf() {
		
	    // Allocate PTableLeafNode instances if needed.
		if (myLeafs[85] != null) {
			return;
		}
		// Leafs 85..88; the ICMP leaf 87 only when ICMP settings are supported
		for (int leaf = 85; leaf <= 88; ++leaf) {
			// Leaf 87 stays null when ICMP settings are not supported. updateIcmpSettings is
			// called only under the same flag check, which keeps it from writing to a null leaf.
			if (leaf != 87 || FlagManager.isIcmpSettingsSupported()) {
				myLeafs[leaf] = new PTableLeafNode(true);
				myLeafs[leaf].setHeaders(new String[] {"", "", "", ""});
				myLeafs[leaf].setShowHeaders(false);
			}
		}
	    
	    // Update actual values.
		SecurityModelGroup secGroup = (SecurityModelGroup) myModelRoot.getModelGroup(SecurityModelGroup.class);
		// When the security group is unavailable, the leaves exist but stay empty.
		if (!secGroup.isAvailable()) {
			return;
		}
		// IPsec configuration
		IpSecConfiguration ipSecConfiguration = secGroup.getIpSecConfiguration();
		
		// IP Security In Use
		Vector<String> row = new Vector<String>(2);
		row.add(myResourceBundle.getString("SiteInfo.IpSecInUse_Text"));
		// ipSecConfiguration is used here before the null check below, so a null configuration
		// fails at this point instead of being skipped.
		row.add(getTrueFalseStateAsLocalizedString(ipSecConfiguration.isIpSecEnabled()));
		myLeafs[85].addRow(row);

		// IPsec associations are queried only in online, non-commissioning mode.
		if (false == myIsCommission && false == myMainControl.isOfflineMode()) {
			updateIpSecAssosiations();
		}
		
		if (null != ipSecConfiguration) {
			if (FlagManager.isIcmpSettingsSupported()) {
				// Update ICMP settings
				updateIcmpSettings(ipSecConfiguration);
			}
			// Policies
			row = new Vector(2);           
			row.add(myResourceBundle.getString("SiteInfo.Polycies_Text"));
			myLeafs[88].addRow(row);
			List<IpSecPolicy> list = ipSecConfiguration.getIpSecPolicies();           
			// Sorts the list returned by the model in place, so the model's own policy list order
			// changes too.
			Collections.sort(list, ModelHelper.getIpSecPolicyComparator());
			
			for (IpSecPolicy policy : list) {
				updatePolicy(myLeafs[88], policy);
			}
		}
	}
	
    /**
     * Get string specifying the message rate used for Time Over Packet (local ToP).
     */
    private String getLocalizedTopMsgRate(TimingOverPacket.LogMeanSyncValue aMsgRate) {
    	switch (aMsgRate) {
    	case RATE_8_PER_SECOND:  return myResourceBundle.getString("SiteInfo.TopTrsDur8PerSec_Text");
    	case RATE_16_PER_SECOND: return myResourceBundle.getString("SiteInfo.TopTrsDur16PerSec_Text");
    	case RATE_32_PER_SECOND: return myResourceBundle.getString("SiteInfo.TopTrsDur32PerSec_Text");
    	// Any other rate falls back to the 16 per second text.
    	default: return myResourceBundle.getString("SiteInfo.TopTrsDur16PerSec_Text");
    	}
    }
    
	/**
	 * Update the synchronize-leaf.
	 */
	private void updateSynchLeaf() {
	    // Allocate tree nodes, if needed.
		if (myLeafs[90] != null) {
			return;
		}

		// Leafs 90..92: synchronization, timing sources, synchronous Ethernet
		for (int leafIndex = 90; leafIndex <= 92; ++leafIndex) {
			myLeafs[leafIndex] = new PTableLeafNode(true);
			myLeafs[leafIndex].setHeaders(new String[] {"", "", "", "", "", "", "", ""});
			myLeafs[leafIndex].setShowHeaders(false);
		}

		Vector<String> row = new Vector<String>(6); // 6 columns
		// The localized text is used again as a lookup key, so the title shown is the resource
		// value of that text, not the text itself.
		row.add(myResourceBundle.getString(myResourceBundle.getString("SiteInfo.TimingSources_Text")));
		myLeafs[90].addRow(row);		

		Collection<TimingSource> timingSources = getTimingSources();
	
		if (null != timingSources && !timingSources.isEmpty()) {
		    boolean isEthSyncEnabled = false;
		    for( TimingSource source: timingSources ) {
		        if(isSynchEhtSyncSource(source)) {
		            isEthSyncEnabled = true;
		            break;
		        }
		    }
		    
		    // Always true here, because the enclosing condition already excluded an empty
		    // collection.
		    if( !timingSources.isEmpty() ) {
		        // If any source is synchronous Ethernet, all sources go to leaf 92 and leaf 91
		        // stays empty; otherwise all go to leaf 91. Sources are never split between the
		        // two leaves.
		        if(isEthSyncEnabled) {
		            updateSyncTimingSourcesLeaf(timingSources, myLeafs[92]);
		        } else {
	                updateSyncTimingSourcesLeaf(timingSources, myLeafs[91]);		            
		        }
		    }
		}
	}
	
	/**
	 * Updates header-line for timing sources.
	 */
	private void updateSyncTsSubTitleAndHeader(PTableLeafNode aLeaf) {
		// Empty subtitle row
		aLeaf.addRow(new Vector<String>(6));
		// Header
		Vector<String> row = new Vector<String>(6);
		// Leaf 92 is the synchronous Ethernet table; it gets SSM enabled, SSM timeout and, outside
		// commissioning, received SSM columns. Leaf 91 has only priority, interface and status, so
		// these headers must stay aligned with the columns added in updateTimeSource.
		if (aLeaf == myLeafs[92]) {
		    row.add("   " + myResourceBundle.getString("SiteInfo.SyncPriority_Text"));
	        row.add(myResourceBundle.getString("SiteInfo.SyncInterface_Text"));
		    row.add(myResourceBundle.getString("SiteInfo.SyncSsmEnabled_Text"));
		    row.add(myResourceBundle.getString("SiteInfo.SyncMsgTimeout_Text"));
            if( false == myIsCommission ) {
                row.add(myResourceBundle.getString("SiteInfo.SyncReceivedSsm_Text"));
            }
            row.add(myResourceBundle.getString("SiteInfo.SyncStatus_Text"));                   
		} else {
		    row.add("   " + myResourceBundle.getString("SiteInfo.SyncPriority_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncInterface_Text"));
            row.add(myResourceBundle.getString("SiteInfo.SyncStatus_Text"));                   
		}
		aLeaf.addRow(row);
	}
	
	/**
	 * Updates the synchronization timing sources leaf.
	 */
	private void updateSyncTimingSourcesLeaf(Collection<TimingSource> aTimingSources, PTableLeafNode aLeaf) {
		// Timing sources
		updateSyncTsSubTitleAndHeader(aLeaf);
		
		for( TimingSource source: aTimingSources ) {
			updateTimeSource(source, aLeaf);
		}
	}
	
    private boolean isTopSyncSource(TimingSource aSource) {
        boolean isTopSource = false; 
        if( isTopSupported() ) {
            // Counts as a ToP source only when ToP is supported and the recovered clock is tied to
            // a TimingOverPacket object.
            if( aSource instanceof RecoveredClock && ((RecoveredClock)aSource).getAssociatedModelObject() instanceof TimingOverPacket ) {
                isTopSource = true;
            }
        }
        return isTopSource;
    }
    
    private boolean isSynchEhtSyncSource(TimingSource aSource) {
        boolean isSynchEth = false; 
        if( isSynchEthUsed() ) {
            // Counts as SyncE only when synchronous Ethernet is in use and the recovered clock is
            // tied to an EthernetInterface object.
            if( aSource instanceof RecoveredClock && ((RecoveredClock)aSource).getAssociatedModelObject() instanceof EthernetInterface ) {
                isSynchEth = true;
            }
        }
        return isSynchEth;
    }
    
    /**
     * Maps an SSM quality code from 0 to 11 to its localized text; any other code gives an empty
     * cell.
     */
    private String getReceivedSsmColumnValue( int aSsmQuality ) {
        switch( aSsmQuality ) {
        case 0:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Unknown_Text");
        case 1:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Prc_Text");
        case 2:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Ssua_Text");
        case 3:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Ssub_Text");
        case 4:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Eec2_Text");
        case 5:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Eec1_Text");
        case 6:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Do_Not_Use_Text");
        case 7:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Prs_Text");
        case 8:  return myResourceBundle.getString("SyncGui.Ssm_Quality_Smc_Text");
        case 9:  return myResourceBundle.getString("SyncGui.Ssm_Quality_St2_Text");
        case 10: return myResourceBundle.getString("SyncGui.Ssm_Quality_St3E_Text");
        case 11: return myResourceBundle.getString("SyncGui.Ssm_Quality_Prov_Text");
        default: return "";
        }
    }
	
    /**
     * Update a time source entry (i.e. a row) in a timing source leaf.
     */
    private void updateTimeSource(TimingSource source, PTableLeafNode aLeaf) {
        Vector row = new Vector(6); // 6 columns
        row.add("   " + Integer.toString(source.getPriority()));

        // Interface of the timing source; null means internal timing
        Interface intf = getTimingSourceInterface(source);

        // ToP is checked before SyncE and internal timing, so a ToP source never takes the
        // interface-based text.
        if (isTopSyncSource(source)) {
            row.add(myResourceBundle.getString("SiteInfo.TopTiming_Text"));
        } else if (isSynchEhtSyncSource(source)) {
            // The cast relies on the SyncE check above, which ties this source to an
            // EthernetInterface. The slot-number flag makes the interface text include the unit on
            // multi-slot systems.
            Object[] propMsg = { GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, !ModelHelper.isSingleSlotSystem(myHwGroup), (EthernetInterface)intf)};
            row.add(MessageFormat.format(myResourceBundle.getString("SiteInfo.SynchEthernetTiming_Text"), propMsg));
        } else if (intf == null) {
            row.add(myResourceBundle.getString("SiteInfo.InternalTiming_Text"));
        } else {
            Unit unit = intf.getUnit();
            // On a single-slot rack the unit type is left out of the text; multi-slot racks prefix
            // it so interfaces on different units can be told apart.
            if (unit.getRack().getNumSlots() == 1) {
                row.add(myResourceBundle.getString("SiteInfo.Interface_Text") + " "
                        + intf.getPosition() + " "
                        + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, intf));
            } else {
                row.add(GuiModelHelper.unitTypeToGuiText(myResourceBundle, unit.getActualType()) + " "
                        + myResourceBundle.getString("SiteInfo.Interface_Text") + " "
                        + intf.getPosition() + " "
                        + GuiModelHelper.interfaceTypeToGuiText(myResourceBundle, intf));
            }
        }
        
        // The extra SSM columns are added only for leaf 92, matching its header row. Non-SyncE
        // sources in that table get "-" placeholders so every row keeps the same column count as
        // the header, including the commissioning case where the received SSM column is left out.
        if(aLeaf == myLeafs[92] ) {
            if( isSynchEhtSyncSource(source) ) {
                // A SyncE source is always a RecoveredClock by the check in isSynchEhtSyncSource,
                // so this branch always runs when the outer condition holds.
                if( source instanceof RecoveredClock) {
                    RecoveredClock rec = (RecoveredClock)source; 
                    row.add(getTrueFalseStateAsLocalizedString(rec.getSsmEnabled()));
                    row.add(rec.getSsmEnabled() ? String.valueOf(rec.getSsmTimeout()) : "-" );
                    // The received SSM column exists only outside commissioning, matching the
                    // header built in updateSyncTsSubTitleAndHeader; adding it during
                    // commissioning would shift the status column.
                    if(!myIsCommission)
                        row.add(getReceivedSsmColumnValue(source.getSsmValue()));
                }
            } else {
                row.add("-");
                row.add("-");
                if(!myIsCommission)
                    row.add("-");
            }
        }

        // Status
        if (myIsCommission) {
            row.add("-");
        } else if (source.isActive()) {
            row.add(myResourceBundle.getString("SiteInfo.SyncActive_Text"));
        } else {
            row.add(myResourceBundle.getString("SiteInfo.SyncPassive_Text"));
        }
        // Add row.
        aLeaf.addRow(row);
    }  
}

/*
 * Builds the page groups of the commissioning wizard from the model root reached through a
 * CommissioningMainControl. createStartPages makes the initial list, with a startup group whose
 * pages depend on the NE type. buildAndAddGroup maps an SDN to a group id with
 * createCommissioningGroupId, fills the group with pages chosen by that id, the node interface
 * version and the hardware model, and hands it to insertGroupInOrder. insertGroupInOrder places
 * the group next to anchor groups already in the wizard model, so groups added earlier (startup
 * first) decide where later ones land. The class keeps no state of its own; every call reads and
 * changes the wizard through main.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.BTSFIUCommissioningStartPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper.AlignmentPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper.FlexiHopperDiversityPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper.FlexiHopperHSBPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper.FlexiHopperHopPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper.AutomaticCommissioningSettingsPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper.ModeSelectionControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.ne.ArielDcnPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.ne.ArielSnmpManagementPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.ne.ArielTimeManagementPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.ne.EpsilonDcnPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.ne.EpsilonTimeManagementPageControl;
import com.nokia.em.elm.gui.commissioning.fxfa.pages.ne.FxFASiteIdentificationsPageControl;
import com.nokia.em.elm.gui.commissioning.xc.pages.XCRadioHopPageControl;
import com.nokia.em.elm.gui.commissioning.xc.pages.ne.XCDcnPageControl;
import com.nokia.em.elm.gui.commissioning.xc.pages.ne.XCRtcPageControl;
import com.nokia.em.elm.gui.commissioning.xc.pages.ne.XCSiteIdentificationsPageControl;
import com.nokia.em.elm.gui.commissioning.xc.r21.pages.XCAlignmentPageControl_21;
import com.nokia.em.elm.gui.commissioning.xc.r21.pages.XCCommissioningStartPageControl_21;
import com.nokia.em.elm.gui.commissioning.xc.r22.pages.XCAlignmentPageControl_22;
import com.nokia.em.elm.gui.commissioning.xc.r22.pages.XCCommissioningStartPageControl_22;
import com.nokia.em.elm.gui.commissioning.xc.r22.pages.XCRadioHopPageControl_22;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.fxfa.BtsFiu3GNeModelImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; every result goes either back to the caller or into the wizard held
 * by main.
 */
public class CommissioningPageBuilder {

    /**
     * Commissioning group identifier for sync unit configuration
     */
    protected static final String GROUPID_XC_CCSYNC="Synchronization";
    
    /**
     * Creates the beginning units.
     * 
     * 
     */
    public static List<WizardGroupEx> createStartPages(CommissioningMainControl main) {
    	
    	// The NE type picks which start page goes into the startup group; types other than XC and
    	// the two BTS FIU types get an empty startup group.
    	int neType = main.getModelRoot().getNeType();
    	main.getModelRoot().getBuilder().getNodeIfVersion();
    	
    	List<WizardGroupEx> groupList = new ArrayList<WizardGroupEx>();
    	
        // The startup group's id "startup" is the anchor that insertGroupInOrder later uses to put
        // the NE-level groups right after it.
        WizardGroupEx startup = new WizardGroupEx("Startup", "startup");
        groupList.add(startup);
            
        // XC node
        if (neType == ElmModelRoot.NE_TYPE_XC) {
            String nodeIfVersion = main.getModelRoot().getBuilder().getNodeIfVersion();
            // Node interface version "2.2", in any letter case, gets the 2.2 start page; every
            // other version falls back to the 2.1 page.
            if (nodeIfVersion.equalsIgnoreCase("2.2")) {
                startup.addPage(new XCCommissioningStartPageControl_22(main));
            }
            else {
                startup.addPage(new XCCommissioningStartPageControl_21(main));
            }
            // Only XC nodes get a finalizing group at creation time, listed after startup, so it
            // holds the send-settings page at the end of the list.
            WizardGroupEx finalizing = new WizardGroupEx("Finalizing", "finalizing");
            groupList.add(finalizing);
            finalizing.addPage(new SendSettingsPageControl(main));              
        }
        // BTS FIU nodes
        else if (neType == ElmModelRoot.NE_TYPE_3G_BTS_FIU || neType == ElmModelRoot.NE_TYPE_2G_BTS_FIU) {
            startup.addPage(new BTSFIUCommissioningStartPageControl(main));
        }
		
		return groupList;
	}
    
    /**
     * Creates and adds a new wizard page group for a specified SDN if one does not already exist.
     * 
     * @param sdn Path to the model element for which the group is added.
     * @param hoppertype indicates type of FlexiHopper
     */
    public static void buildAndAddGroup(CommissioningMainControl main, String sdn, String hoppertype)
    {
        // The hardware model group gives the NE type check for the "ne" group and the outdoor unit
        // lookup for the radio groups.
        ElmHwModelGroupImpl hWModelGroup = (ElmHwModelGroupImpl) main.getModelRoot().getModelGroup(HwModelGroup.class);
    	String nodeIfVersion = main.getModelRoot().getBuilder().getNodeIfVersion();
        // The result is null for any SDN that createCommissioningGroupId does not recognise, and
        // then no branch below builds a group.
        String groupId = createCommissioningGroupId(sdn);
        WizardGroupEx group = null;
        WizardModelEx wizardModel = main.getWizardModel();
        
        // HopperPlus groups may be added several times, others only once
        if (groupId == "hopperplus" || wizardModel.indexOfPageGroup(groupId) == -1) {

            // Check is it for XC
            if (groupId == "fhxc") {
                group = new WizardGroupEx("Commissioning FlexiHub 2U", groupId);
                group.addPage(new XCSiteIdentificationsPageControl(main));
                group.addPage(new XCDcnPageControl(main));
                group.addPage(new XCRtcPageControl(main));
             // Check is it FXFA and if it is ariel or epsilon
            } else if (groupId == "ne") {
                // A 3G BTS FIU network element gets the Ariel pages; any other network element
                // gets the Epsilon pages.
                boolean isFiu3g = false;
            	if (hWModelGroup.getNetworkElement() instanceof BtsFiu3GNeModelImpl) {
            		isFiu3g = true;
            	}

            	// The group name comes from the last SDN element, so "NE" gives "Commissioning
            	// NE".
            	group = new WizardGroupEx(createCommissioningGroupName(sdn), groupId);
                group.addPage(new FxFASiteIdentificationsPageControl(main));
                // For ariel add ariel pages
            	if(isFiu3g == true) {
                    group.addPage(new ArielDcnPageControl(main));
                    group.addPage(new ArielTimeManagementPageControl(main));
                    group.addPage(new ArielSnmpManagementPageControl(main));
                // Other is considered epsilon
            	} else  {
                    group.addPage(new EpsilonDcnPageControl(main));
                    group.addPage(new EpsilonTimeManagementPageControl(main));
                }
            // Check is it for FlexiHopper outdoor unit
            } else if (groupId == "radio1" || groupId == "radio2") {
                String name;
                int ouNumber;


                // The unit's actual type is read below to pick MetroHopper pages over FlexiHopper
                // pages.
                ElmUnit ou = hWModelGroup.getUnitBySDN(sdn);
                // Only the first entry of the outdoor unit SDN table counts as OU-1, compared
                // ignoring case; any other SDN reaching this branch counts as OU-2.
                if (sdn.equalsIgnoreCase(CommonSdns.SDN_OUTDOOR_UNIT[0])) {
                    ouNumber = 1;
                } else {
                    ouNumber = 2;
                }

                group = new WizardGroupEx(createCommissioningGroupName(sdn), groupId);

                // MetroHopper units need different pages 
                if (ou.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
                    group.addPage(new ModeSelectionControl(main, sdn));
                    group.addPage(new AutomaticCommissioningSettingsPageControl(main, sdn));
                }
                else {
                    // The OU number goes into the page titles, so OU-2 gives "OU-2 Alignment" and
                    // "OU-2 Radio Hop".
                    name = "OU-" + ouNumber + " Alignment";
                    group.addPage(new AlignmentPageControl(main, ouNumber, name));
                    name = "OU-" + ouNumber + " Radio Hop";
                    group.addPage(new FlexiHopperHopPageControl(main, ouNumber, name));
                }
            } else if (groupId == "protected radio 1&2") {
                // Both alignment pages are added before the protection page, so the user aligns
                // OU-1 and then OU-2.
                group = new WizardGroupEx("Commissioning Protected Hop", groupId);
                group.addPage(new AlignmentPageControl(main, 1, "OU-1 Alignment"));
                group.addPage(new AlignmentPageControl(main, 2, "OU-2 Alignment"));
                // Only "HSB" or "HSB+Space Diversity", ignoring case, selects the HSB page; any
                // other hopper type gets the diversity page.
                if(hoppertype.equalsIgnoreCase("HSB") || hoppertype.equalsIgnoreCase("HSB+Space Diversity"))
                    group.addPage(new FlexiHopperHSBPageControl(hoppertype, main));
                else
                    group.addPage(new FlexiHopperDiversityPageControl(hoppertype, main));
                	
            } else if (groupId == "xcradio1" || groupId == "xcradio3") {
                // For version 2.1 the unit defaults to IU-1 and MAIN-1; an SDN that holds the IU-3
                // path switches all three values to unit 3.
                if (nodeIfVersion.equalsIgnoreCase("2.1")) {
	                int unitNumber = 1;
	                String sdnName = "FHXC-1/XCIU-1/XCOU-1";
	                String hopName = "Hop (MAIN-1)";
	               
	
	                // A plain substring test on the SDN, so any SDN containing this path selects
	                // unit 3.
	                if (sdn.contains("FHXC-1/XCIU-3/XCOU-1")) {
	                    unitNumber = 3;
	                    sdnName = "FHXC-1/XCIU-3/XCOU-1";
	                    hopName = "Hop (MAIN-3)";
	                }
	                // With the default values the title reads "Commissioning Hop (MAIN-1)".
	                group = new WizardGroupEx("Commissioning " + hopName, groupId);
	                group.addPage(new XCAlignmentPageControl_21(main, sdnName));
	                group.addPage(new XCRadioHopPageControl(main, unitNumber));
                } else if (nodeIfVersion.equalsIgnoreCase("2.2")) {
                 // main (xc) -> IU -> XCOU -> XHOP
                    int xhopNumber = SDNParser.getMoNumber(SDNParser.getParent(sdn));
                 // FHXC-1/XCIU-1/XCOU-1;
                    String radioSdn = sdn.substring(0,sdn.indexOf(";"));
                    // The part before ';' is the radio SDN, which is turned into the matching XHOP
                    // SDN that the alignment and hop pages both take.
                    String xhopSdn = CommissioningPageHelper.parseXHOPSdnFromRadioSdn(radioSdn);
                    String shortSdnName = SDNParser.getShortSdnToText(xhopSdn);
                    group = new WizardGroupEx("Commissioning " + shortSdnName, groupId);
                    // The value -1 goes in where the protected-hop branch passes the IU numbers 1
                    // and 3.
                    group.addPage(new XCAlignmentPageControl_22(main,xhopSdn, -1, radioSdn));
                    group.addPage(new XCRadioHopPageControl_22(main, xhopNumber, radioSdn, xhopSdn));
                }
            } else if (groupId == "protected xc radio 1&2") {
            	// Versions 2.1 and 2.2 build the same title and page order, only with different
            	// page classes; any other version builds no group.
            	if (nodeIfVersion.equalsIgnoreCase("2.1")) {
	                group = new WizardGroupEx("Commissioning Protected Hop", groupId);
	                group.addPage(new XCAlignmentPageControl_21(main, "FHXC-1/XCIU-1/XCOU-1"));
	                group.addPage(new XCAlignmentPageControl_21(main, "FHXC-1/XCIU-3/XCOU-1"));
	                // A single hop page receives both unit numbers, 1 and 3, after the two
	                // alignment pages.
	                group.addPage(new XCRadioHopPageControl(main, 1, 3));
                } else if (nodeIfVersion.equalsIgnoreCase("2.2")) {
                    group = new WizardGroupEx("Commissioning Protected Hop", groupId);
                    group.addPage(new XCAlignmentPageControl_22(main, "FHXC-1/XHOP-011031", 1, "FHXC-1/XCIU-1/XCOU-1"));
                    group.addPage(new XCAlignmentPageControl_22(main, "FHXC-1/XHOP-011031", 3, "FHXC-1/XCIU-3/XCOU-1"));
                    group.addPage(new XCRadioHopPageControl_22(main, 1, 3));	                                   
                }
            } else if (groupId == "hopperplus") {
            	String xhopSdn;
            	if (nodeIfVersion.equalsIgnoreCase("2.2")) {
            		// The SDN is expected to hold ';', with the first radio SDN before it; the
            		// XHOP SDN is derived from that first radio.
            		String firstRadioSdn = sdn.substring(0,sdn.indexOf(";") );
            		xhopSdn = parseXHOPSdnFromRadioSdn(firstRadioSdn);
            		String secondRadioSdn = sdn.substring(sdn.indexOf(";"));
            		
            		// The number read here from the text after ';' is passed as the slot to the
            		// hop page.
            		int secondSlot = SDNParser.getMoNumber(SDNParser.getParent(secondRadioSdn));
            		
            		String shortSdnName = SDNParser.getShortSdnToText(xhopSdn);
                    group = new WizardGroupEx("Commissioning " + shortSdnName, groupId);
                    group.addPage(new XCAlignmentPageControl_22(main,xhopSdn, -1, firstRadioSdn));
                    group.addPage(new XCRadioHopPageControl_22(main, secondSlot, firstRadioSdn, xhopSdn));
            	}
            }   else if (groupId == "xcradio2") {
            	// For xcradio2 only version 2.2 builds a group; with any other version the group
            	// stays null and nothing is inserted.
            	if (nodeIfVersion.equalsIgnoreCase("2.2")) {
	                // main (xc) -> IU -> XCOU -> XHOP
	                int xhopNumber = SDNParser.getMoNumber(SDNParser.getParent(sdn));
	                String radioSdn = sdn.substring(0,sdn.indexOf(";"));
	                String xhopSdn = parseXHOPSdnFromRadioSdn(radioSdn);
	                // The title is made from the radio SDN, while the 2.2 radio branch above uses
	                // the XHOP SDN.
	                String xhopName = SDNParser.getShortSdnToText(radioSdn);
	                group = new WizardGroupEx("Commissioning " + xhopName, groupId);
	                group.addPage(new XCAlignmentPageControl_22(main, xhopSdn, -1, radioSdn));
	                group.addPage(new XCRadioHopPageControl_22(main, xhopNumber, radioSdn, xhopSdn));
            	}
            } 
        }

        // Group stays null when the id is unknown, when a non-hopperplus group already exists, or
        // when no version branch matched.
        if (group != null) {
            // Insert the group in correct place in order to preserve the logical ordering
            insertGroupInOrder(group, main);
        }
    }
    
    /**
     * Constructs group identifier when FXC is selected
     * 
     * @param sdn path
     * @return group identifier
     */
    protected static String createCommissioningGroupId(String sdn) {
        // SDNs are compared exactly, including case, and the exact matches are tried before the
        // "XFBU" substring test, so a listed SDN never becomes "hopperplus". Unlisted SDNs give
        // null.
        String groupId = null;
        if (sdn.equals("FHXC-1")) {
            groupId = "fhxc";
        } else if (sdn.equals("NE")) {
        	groupId = "ne";
        } else if (sdn.equals("NE/IU-1/OU-1")) {
            groupId = "radio1";
        } else if (sdn.equals("NE/IU-1/OU-2")) {
            groupId = "radio2";
        } else if (sdn.equals("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-1")) {
            groupId = "xcradio1";
        } else if (sdn.equals("FHXC-1/XCIU-2/XCOU-1;FHXC-1/XCIU-2")) {
            groupId = "xcradio2";
        } else if (sdn.equals("FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-3")) {
            groupId = "xcradio3";
        } else if (sdn.equals("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-1;FHXC-1/XCIU-3")) {
            groupId = "protected xc radio 1&2";
        } else if (sdn.equals("NE/IU-1/OU-1;NE/IU-1/OU-2")) {
            groupId = "protected radio 1&2";
        } else if (sdn.contains("XFBU")) {
            	groupId = "hopperplus";
        }
        
        return groupId;
    }
    
    /**
     * Constructs group name when FXC is selected
     * 
     * @param sdn path
     * @return group name
     */
    protected static String createCommissioningGroupName(String sdn) {
        StringBuilder name = new StringBuilder();

        // Keeps only the text after the last '/'; "NE/IU-1/OU-1" gives "Commissioning OU-1", and
        // an SDN with no '/' is used whole because -1 + 1 is 0.
        name.append("Commissioning ").append(sdn.substring(sdn.lastIndexOf('/') + 1));

        return name.toString();
    }
    
    /**
     * Adds group to the page group IF it is not defined yet
     * 
     * @param group New group
     * @param main Main control
     */
    protected static void insertGroupInOrder(WizardGroupEx group, CommissioningMainControl main) {
    	// Each branch looks up an anchor group and inserts directly after it, or at its index to
    	// go before it; an absent anchor returns -1 and that insert is skipped.
    	WizardModelEx wizardModel = main.getWizardModel();
        String groupId = group.getGroupId().toString();
        
        // NE level groups come right after the startup group
        if (groupId == "ne" || groupId == "fhxc") {
            int index = wizardModel.indexOfPageGroup("startup");
            
            if (index != -1) {
                main.addPageGroup(group, index + 1);
            }
        }else if (groupId == "radio1") {
            // radio1 goes after the "ne" group, or else takes radio2's index so that it lands in
            // front of radio2.
            int index = wizardModel.indexOfPageGroup("ne");
            if (index != -1) {
            	main.addPageGroup(group, index + 1);
            } else {
                index = wizardModel.indexOfPageGroup("radio2");
                if (index != -1) {
                	main.addPageGroup(group, index);
                }
            }
        } else if (groupId == "radio2") {
            // Example: with startup at 0, ne at 1 and radio1 at 2, radio2 is added at index 3,
            // right behind radio1.
            int index = wizardModel.indexOfPageGroup("radio1");
            if (index != -1) {
            	main.addPageGroup(group, index + 1);
            } else {
                index = wizardModel.indexOfPageGroup("ne");
                if (index != -1) {
                	main.addPageGroup(group, index + 1);
                }
            }
        } else if (groupId == "protected radio 1&2") {
        	// The protected FlexiHopper group anchors only on "ne".
        	int index = wizardModel.indexOfPageGroup("ne");
            if (index != -1) {
            	main.addPageGroup(group, index + 1);
            }
        } else if (groupId == "xcradio1") {
            // Mirrors the radio1 rule: after "fhxc", or else in front of xcradio3.
            int index = wizardModel.indexOfPageGroup("fhxc");
            if (index != -1) {
            	 main.addPageGroup(group, index + 1);
            } else {
                index = wizardModel.indexOfPageGroup("xcradio3");
                if (index != -1) {
                	 main.addPageGroup(group, index);
                 }  
            }
        } else if (groupId == "xcradio2") {
            int index = wizardModel.indexOfPageGroup("xcradio1");
            if (index != -1) {
            	 main.addPageGroup(group, index + 1);
            } else {
            	index = wizardModel.indexOfPageGroup("fhxc");
                if (index != -1) {
                	 main.addPageGroup(group, index + 1);
                 }
            }
        } else if (groupId == "xcradio3") {
        	int index = wizardModel.indexOfPageGroup("xcradio2");
            if (index != -1) {
        	 main.addPageGroup(group, index + 1);
            } else {
            	index = wizardModel.indexOfPageGroup("fhxc");
                if (index != -1) {
                	 main.addPageGroup(group, index + 1);
                 }
            }
        } else if (groupId == "protected xc radio 1&2") {
            // The protected XC group goes after xcradio2 if that exists, otherwise after "fhxc".
            int index = wizardModel.indexOfPageGroup("xcradio2");
            if (index == -1) {
            	index = wizardModel.indexOfPageGroup("fhxc");
            }
            if (index != -1) {
            	main.addPageGroup(group, index + 1);
            }
        } else if (groupId == "hopperplus") {
            // A new hopperplus group goes after an existing hopperplus group; if there is none, it
            // tries, in this order, the protected XC group, xcradio3 and xcradio1, and then "fhxc"
            // as a last anchor.
            int index = wizardModel.indexOfPageGroup("hopperplus");
            if (index == -1) {
            	index = wizardModel.indexOfPageGroup("protected xc radio 1&2");
                if(index == -1) {
                	index = wizardModel.indexOfPageGroup("xcradio3");
                }
                if(index == -1) {
                	index = wizardModel.indexOfPageGroup("xcradio1");
                }
            }
            if (index != -1) {
            	main.addPageGroup(group, index + 1);
            } else {
            	index = wizardModel.indexOfPageGroup("fhxc");
                if (index != -1) {
                	main.addPageGroup(group, index + 1);
                }
            }
        }            
        else if (groupId == GROUPID_XC_CCSYNC) {
            int index = wizardModel.indexOfPageGroup("fhxc");
            if (index != -1) {
            	main.addPageGroup(group, index + 1);
            }
        }
        // Fall back to inserting after the current page
        if (-1 == wizardModel.indexOfPageGroup(groupId)) {
        	main.insertPageGroupAfterCurrent(group);
        }
    }
    
    /**
     * Parse XHOP Sdn from given Radio Sdn 
     * 
     * @param sdn Radio Sdn
     * @return XHOP Sdn
     */
    protected static String parseXHOPSdnFromRadioSdn(String sdn) {
    	// The XHOP SDN is the shelf number padded to two digits followed by the slot number, not
    	// padded. Example: shelf 3 and slot 1 give "FHXC-1/XHOP-031", while shelf 12 and slot 2
    	// give "FHXC-1/XHOP-122".
    	String parsedXHOPSdn = "FHXC-1/XHOP-";
    	String currentXHOPSdnEnd ="";
    	// The slot comes from the radio SDN itself and the shelf from its parent element.
    	int slotNumber = SDNParser.getMoNumber(sdn);
    	int shelfNumber = SDNParser.getMoNumber(SDNParser.getParent(sdn));
    	
    	if(shelfNumber<10) {
    		currentXHOPSdnEnd = "0"+"" + shelfNumber;
    	} else {
    		currentXHOPSdnEnd = "" + shelfNumber;
    	}
    	
    	currentXHOPSdnEnd += "" + slotNumber;
    	parsedXHOPSdn = parsedXHOPSdn + "" + currentXHOPSdnEnd;
    	
    	return parsedXHOPSdn;
    }
}

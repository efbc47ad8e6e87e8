/*
 * Models the release-21 FHXC cross-connect as a unit tree whose radio links follow the operation
 * mode. Single keeps two links, one per XCIU. Diversity and HSB keep one link that holds both
 * XCIUs in its first and second positions, and any other mode has no links. setupLinks builds the
 * first links, and changeOperationMode splits or merges them when the mode changes.
 * updateLinkWithUnit and removeUnitFromLink place or clear the XCOU outdoor units in the matching
 * position, and all of these methods share the same mapping of XCIU-1 and XCIU-3 to links and
 * positions. getCCInterfaces reports the cross-connect interfaces of installed cards, and
 * getCapacityForUnit reads each XCIU's capacity from its outdoor unit's CM configuration.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.CCInterfaceImpl;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FHXCModelImpl_21 extends FHXCModelImpl { 
	
	/** Default constructor for persistence. */
	public FHXCModelImpl_21() {
		super();
	}
	
	/**
	 * Constructor.
	 * Creates a FHXC model
	 * @param sdn		Object ID of the FHXC
	 * @param modelObject model object
	 * @param modelGroup model group for the unit
	 */
	public FHXCModelImpl_21(String sdn, Object modelObject, ModelGroupImpl modelGroup) {
		super(sdn, modelObject, modelGroup);
	}
	
	/** Constructor with a product code; the actual object is not used. */
	public FHXCModelImpl_21(String sdn, Object actualObject, ModelGroupImpl modelGroup, String productCode) {
		// The product code goes into the superclass argument that the other constructor fills with
		// the model object.
		super(sdn, productCode, modelGroup);
	}
	
	// Link positions: 10/11 XCOU, 12/13 XCIU, 14/15 E1 card (second of each pair for the redundant side)
	@Override
	protected void setupLinks() {
		RadioLinkImpl_XC_21 radioLink1, radioLink2;
		
		// Both links are built whatever the mode, but radioLink2 is only added in Single mode.
		radioLink1 = new RadioLinkImpl_XC_21(myModelGroup, CommonSdns.SDN_RADIOLINK[0]);
		radioLink2 = new RadioLinkImpl_XC_21(myModelGroup, CommonSdns.SDN_RADIOLINK[1]);
		
		// Each link carries the FHXC's current mode, and that same mode picks the layout below.
		radioLink1.setOperationMode(getOperationMode());
		radioLink2.setOperationMode(getOperationMode());
		
		switch (getOperationMode()) {
		// Single: two independent links, with XCIU-1 on link 0 and XCIU-3 on link 1, each in
		// position FB1.
		case Single:
			radioLink1.setUnit(RadioLink.UNIT_FB1, "FHXC-1/XCIU-1");
			this.addLink(radioLink1);
			
			radioLink2.setUnit(RadioLink.UNIT_FB1, "FHXC-1/XCIU-3");
			this.addLink(radioLink2);
			break;
		// Diversity and HSB share one protected link with XCIU-1 in FB1 and XCIU-3 in FB2, and no
		// second link is added.
		case Diversity:
		case HSB:
			radioLink1.setUnit(RadioLink.UNIT_FB1, "FHXC-1/XCIU-1");
			radioLink1.setUnit(RadioLink.UNIT_FB2, "FHXC-1/XCIU-3");
			this.addLink(radioLink1);
			break;
		// Any other mode leaves the FHXC without links.
		default:
			break;
		}
	}

	@Override
	public boolean isCapacityItem(CfgItemImpl item) {
		// Only items of an object whose ID contains XCOU count, and only the capacity and
		// radioMode items, which are the two items getCapacityForUnit reads. For example, capacity
		// on FHXC-1/XCIU-1/XCOU-1 is true, while capacity on FHXC-1/XCIU-1 is false. The object ID
		// must be a String for the cast to succeed.
		String objectId = (String) item.getObjectId();
		return (objectId.contains("XCOU") && item.getItemId().equals("capacity")) || (objectId.contains("XCOU") && item.getItemId().equals("radioMode"));
	}
	
	@Override
	public List<RadioLink> updateLinkWithUnit(ElmUnitImpl unit) {
		// Only links that this call changes are returned, and a unit that matches no position
		// yields an empty list.
		List<RadioLink> linkUpdateList = new ArrayList<RadioLink>();
		RadioLinkImpl_XC_21 chain = null;
		switch (unit.getActualType()) {
		// Only XC outdoor units update a link. Every other type returns an empty list.
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_XC_OU: {
			
			
			// In Single mode each XCIU has its own link, so its outdoor unit always goes to
			// position OU1 of that link. SDNs are compared ignoring case, and any other SDN
			// returns an empty list.
			if (getOperationMode().equals(RadioLink.LinkMode.Single)) {
				
				if (unit.getSDN().equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1")) {
					chain = (RadioLinkImpl_XC_21)getLink(CommonSdns.SDN_RADIOLINK[0]);
					linkUpdateList.add(chain);
					chain.setUnit(RadioLink.UNIT_OU1, unit.getSDN());
				} else if (unit.getSDN().equalsIgnoreCase("FHXC-1/XCIU-3/XCOU-1")) {
					chain = (RadioLinkImpl_XC_21)getLink(CommonSdns.SDN_RADIOLINK[1]);
					linkUpdateList.add(chain);
					chain.setUnit(RadioLink.UNIT_OU1, unit.getSDN());
				}
			} else {
				// In Diversity/HSB the single link 0 takes XCIU-1's outdoor unit in OU1 and
				// XCIU-3's in OU2. The link is added to the list first and removed again when the
				// SDN matches neither, so FHXC-1/XCIU-2/XCOU-1 gives an empty list.
				chain = (RadioLinkImpl_XC_21)getLink(CommonSdns.SDN_RADIOLINK[0]);
				linkUpdateList.add(chain);
				
				if (unit.getSDN().equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1")) {
					chain.setUnit(RadioLink.UNIT_OU1, unit.getSDN());
				} else if (unit.getSDN().equalsIgnoreCase("FHXC-1/XCIU-3/XCOU-1")) {
					chain.setUnit(RadioLink.UNIT_OU2, unit.getSDN());
				} else {
					linkUpdateList.remove(chain);
				}
			}
			break;
		}
		default:
			break;
		}
		return linkUpdateList;
	}
	
	@Override
	public void removeUnitFromLink(ElmUnitImpl unit) {
		RadioLinkImpl_XC_21 chain = null;
		// The link is found from the unit's SDN, and a unit that belongs to no link leaves nothing
		// to clear.
		chain = (RadioLinkImpl_XC_21)getLinkFromUnit(unit.getSDN());
		if (null == chain) return;
		
		switch (unit.getActualType()) {
		case ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_XC_OU: {
			// Positions mirror updateLinkWithUnit. In Single mode both XCOUs sit in OU1 of their
			// own link. Otherwise XCIU-1's outdoor unit is in OU1 and XCIU-3's in OU2 of the
			// shared link. Other unit types are left in place.
			if (getOperationMode().equals(RadioLink.LinkMode.Single)) {
				
				if (unit.getSDN().equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1")) {
					chain.removeUnit(RadioLink.UNIT_OU1);
				} else if (unit.getSDN().equalsIgnoreCase("FHXC-1/XCIU-3/XCOU-1")) {
					chain.removeUnit(RadioLink.UNIT_OU1);
				}
			} else {
				if (unit.getSDN().equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1")) {
					chain.removeUnit(RadioLink.UNIT_OU1);
				} else if (unit.getSDN().equalsIgnoreCase("FHXC-1/XCIU-3/XCOU-1")) {
					chain.removeUnit(RadioLink.UNIT_OU2);
				}
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	/**
	 * Returns a collection with cross-connect interfaces of the FHXC.
	 *
	 * @return Collection containing the cross-connect interfaces.
	 */
	public Collection<CCInterface> getCCInterfaces(CCInterface.CCInterfaceOption installPresentCheck) {
		// Each block adds a card only when it is installed and the option asks for its kind. E1
		// cards (X8IF, X4LI) count for InstalledPresentAll, InstalledAll and InstalledPresentE1.
		// Main XCIU cards count for InstalledPresentAll, InstalledAll and InstalledPresentCIF.
		List<CCInterface> ports = new ArrayList<CCInterface>();
		String param = null;
		Collection<ElmUnit> cardList = null;
		
		// 8xE1 card:
		param = getSDN() + "/" + "X8IF-.";
		cardList = this.getUnits(param);
		for (ElmUnit currentCard : cardList) {
			if (currentCard.isInstalled() &&
					(installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentAll ||
					installPresentCheck == CCInterface.CCInterfaceOption.InstalledAll ||
					installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentE1)) {
				// 8xE1 cards report the fixed DEF_CAPACITY_X8IF, and the last argument is true
				// only when the card is both installed and present.
				ports.add(new CCInterfaceImpl(3, DEF_CAPACITY_X8IF, DEF_CAPACITY_X8IF, 
						currentCard.getSDN(), 
						currentCard.getSDN(), 
						"8xE1 Plugin (" + getUnitString(currentCard) + ")", 
						"E1", 
						currentCard.isInstalled() && currentCard.isPresent()
				));
			}
		}
		
		// Single mode lists every XCIU as its own Flexbus interface, with capacity taken from its
		// outdoor unit.
		if (getOperationMode() == RadioLink.LinkMode.Single) {
			// XCIU cards:
			param = getSDN() + "/" + "XCIU-.";
			cardList = this.getUnits(param);
			for (ElmUnit currentCard : cardList) {
				if (currentCard.isInstalled() &&
						(installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentAll ||
						installPresentCheck == CCInterface.CCInterfaceOption.InstalledAll ||
						installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentCIF)) {
					int capacity = getCapacityForUnit(currentCard);
					ports.add(new CCInterfaceImpl(2, capacity, capacity,
							currentCard.getSDN(), 
							currentCard.getSDN(), 
							"Flexbus (" + getUnitString(currentCard) + ")", 
							"Main", 
							currentCard.isInstalled() && currentCard.isPresent()
					));
				}
			}
			
			// X4LI card:
			param = getSDN() + "/" + "X4LI-.";
			cardList = this.getUnits(param);
			if (!cardList.isEmpty()) {
				// Only the first X4LI in the collection is reported.
				ElmUnit x4liUnit = cardList.iterator().next();	
				if (x4liUnit.isInstalled() &&
						(installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentAll ||
						installPresentCheck == CCInterface.CCInterfaceOption.InstalledAll ||
						installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentE1)) {
					ports.add(new CCInterfaceImpl(3, DEF_CAPACITY_X4LI, DEF_CAPACITY_X4LI,
							x4liUnit.getSDN(), 
							x4liUnit.getSDN(), 
							"40xE1 Plugin (" + getUnitString(x4liUnit) + ")", 
							"40E1", 
							x4liUnit.isInstalled() && x4liUnit.isPresent()
					));
				}
			}
		} else {
			// In redundant mode the protected mains and the X4LI pair are each reported as one interface
			ElmUnit xciu1 = getUnit(getSDN() + "/" + "XCIU-1");
			// XCIU-1 is preferred, and XCIU-3 is used only when XCIU-1 is absent, but the
			// interface is always named and keyed by XCIU-1. For example, with only XCIU-3
			// installed, the entry still carries the SDN FHXC-1/XCIU-1 along with XCIU-3's
			// capacity and state.
			ElmUnit xciu3 = getUnit(getSDN() + "/" + "XCIU-3");
			ElmUnit xciuUnitToUse = (xciu1 != null)? xciu1 : xciu3;
			if (xciuUnitToUse != null && xciuUnitToUse.isInstalled() &&
					(installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentAll || installPresentCheck == CCInterface.CCInterfaceOption.InstalledAll
					|| installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentCIF)) {

				int capacity = getCapacityForUnit(xciuUnitToUse);
				ports.add(new CCInterfaceImpl(2, capacity, capacity,
						getSDN() + "/" + "XCIU-1", 
						getSDN() + "/" + "XCIU-1", 
						"Prot. Mains (XCIU-1 & 3)", 
						"Prot. Flexbus", 
						xciuUnitToUse.isInstalled() && xciuUnitToUse.isPresent()
				));
			}
			// The X4LI pair follows the same rule: X4LI-4 first, X4LI-6 as fallback, always
			// reported under X4LI-4. Here the enabled flag is the chosen unit's present state
			// alone, because installation was already checked.
			ElmUnit x4li1 = getUnit(getSDN() + "/" + "X4LI-4");
			ElmUnit x4li2 = getUnit(getSDN() + "/" + "X4LI-6");
			ElmUnit x4liUnitToUse = (x4li1 != null)? x4li1 : x4li2;
			if (x4liUnitToUse != null && x4liUnitToUse.isInstalled() &&
					(installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentAll ||
					installPresentCheck == CCInterface.CCInterfaceOption.InstalledAll ||
					installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentE1)) {
				ports.add(new CCInterfaceImpl(3, DEF_CAPACITY_X4LI, DEF_CAPACITY_X4LI,
						getSDN() + "/" + "X4LI-4", 
						getSDN() + "/" + "X4LI-4", 
						"40xE1 Plugin ("+getSDN()+"/"+"X4LI-4"+")", 
						"E1", 
						x4liUnitToUse.isPresent()
					));
			}
		}
		
		// Only InstalledPresentAll drops interfaces whose isEnabled is false. They are collected
		// first and removed after the loop, because removing from ports while iterating over it
		// can throw ConcurrentModificationException.
		if (installPresentCheck == CCInterface.CCInterfaceOption.InstalledPresentAll) {
			List<CCInterface> markedForRemoval = new ArrayList<CCInterface>();
			for (CCInterface intf : ports) {
				if (!intf.isEnabled()) {
					markedForRemoval.add(intf);
				}
			}
			
			ports.removeAll(markedForRemoval);
		}
		
		return ports;
	}
	
	/**
	 * Calculates the capacity of a main unit from the configuration of its outdoor unit.
	 * @param unit A main unit.
	 * @return nPDH capacity of the unit, or the default if no configured outdoor unit is found.
	 */
	protected int getCapacityForUnit(ElmUnit unit) {
		// Starts from DEF_CAPACITY_XCIU and keeps it when the XCIU has no outdoor unit, or when
		// the cm model group holds no object at "CM/" plus the outdoor unit's SDN.
		int capacity = DEF_CAPACITY_XCIU;
		String capacityCfgItemValue = null;
		ElmUnit xcou = getOutdoorUnitForMainUnit(unit);
		if (xcou != null) {
			CMModelObject xcoUCmObj = ((CMModelGroup)getModelGroup().getModelRoot().getModelGroup("cm"))
							.getManagedObject("CM/" + xcou.getSDN());
			if (xcoUCmObj != null) {
				// Class versions that sort as strings before 1.2 keep the capacity in the item
				// capacity, whose last two characters are cut, so 16E1 gives 16. Later versions
				// use radioMode cut before the first "e1", so 16e1 gives 16. The remainder must
				// parse as an int, or parseInt throws NumberFormatException.
				if (xcoUCmObj.getClassVersion().compareTo("1.2") < 0) {
					capacityCfgItemValue = xcoUCmObj.getCfgItem("capacity").getValueAsString();
					capacityCfgItemValue = capacityCfgItemValue.substring(0, capacityCfgItemValue.length() - 2);
				} else {
					capacityCfgItemValue = xcoUCmObj.getCfgItem("radioMode").getValueAsString();
					capacityCfgItemValue = capacityCfgItemValue.substring(0, capacityCfgItemValue.indexOf("e1"));
				}
				capacity = Integer.parseInt(capacityCfgItemValue);
			}
		}
		return capacity;
	}

	/**
	 * Finds the outdoor unit below a main unit.
	 * @param unit The main unit.
	 * @return The first XCOU unit below the main unit. If no such unit is found, return null.
	 */
	protected ElmUnit getOutdoorUnitForMainUnit(ElmUnit unit) {
		// When several units below the main unit match, the collection's iteration order decides
		// which one is returned.
		Collection<ElmUnit> xcoUnits = getUnits(unit.getSDN() + "/XCOU-.");
		ElmUnit xcoUnit = null;
		if (xcoUnits.size() > 0) {
			xcoUnit = xcoUnits.iterator().next();
		}
		return xcoUnit;
	}
	
	
	@Override
	protected void changeOperationMode(RadioLink.LinkMode newOperatingMode) {
		
		// Splitting back into Single: the shared link 0 holds both sides, and its second-side
		// positions FB2, OU2 and FAR_OU2 move to FB1, OU1 and FAR_OU1 of the new link 1. Link 0
		// must exist.
		if (newOperatingMode.equals(RadioLink.LinkMode.Single)) {
			
			// Split the radio link into 2 (Single mode)
			RadioLinkImpl_XC_21 rl1 = new RadioLinkImpl_XC_21(myModelGroup, CommonSdns.SDN_RADIOLINK[0]);
			RadioLinkImpl_XC_21 rl2 = new RadioLinkImpl_XC_21(myModelGroup, CommonSdns.SDN_RADIOLINK[1]);
			
			rl1.setOperationMode(newOperatingMode);
			rl2.setOperationMode(newOperatingMode);
			
			RadioLinkImpl_XC_21 oldLink = (RadioLinkImpl_XC_21)getLink(CommonSdns.SDN_RADIOLINK[0]);
			// XCIU-1
			rl1.setUnit(RadioLink.UNIT_FB1, oldLink.getUnit(RadioLink.UNIT_FB1));
			// XCOU of XCIU-1
			rl1.setUnit(RadioLink.UNIT_OU1, oldLink.getUnit(RadioLink.UNIT_OU1));
			// E1 card
			rl1.setUnit(RadioLink.UNIT_FAR_OU1, oldLink.getUnit(RadioLink.UNIT_FAR_OU1));
			
			// XCIU-3
			rl2.setUnit(RadioLink.UNIT_FB1, oldLink.getUnit(RadioLink.UNIT_FB2));
			// XCOU of XCIU-3
			rl2.setUnit(RadioLink.UNIT_OU1, oldLink.getUnit(RadioLink.UNIT_OU2));
			// E1 card redundant
			rl2.setUnit(RadioLink.UNIT_FAR_OU1, oldLink.getUnit(RadioLink.UNIT_FAR_OU2));
			
			// rl1 reuses link 0's SDN, so the old link is removed before the two new links are
			// added.
			removeLink(oldLink.getLinkSDN());
			
			addLink(rl1);
			addLink(rl2);
			
		} else {
			
			// HSB/DIVERSITY mode => merge into 1 radio link
			RadioLinkImpl_XC_21 rl = new RadioLinkImpl_XC_21(myModelGroup, CommonSdns.SDN_RADIOLINK[0]);
			
			// Merging for Diversity/HSB: link 0's units fill the first side and link 1's units the
			// second side of one new link that has link 0's SDN. Both old links must exist, as
			// Single mode leaves them.
			rl.setOperationMode(newOperatingMode);
			
			RadioLinkImpl_XC_21 oldLink = (RadioLinkImpl_XC_21)getLink(CommonSdns.SDN_RADIOLINK[0]);
			RadioLinkImpl_XC_21 oldLink2 = (RadioLinkImpl_XC_21)getLink(CommonSdns.SDN_RADIOLINK[1]);
			
			// Transfer units from old link
			rl.setUnit(RadioLink.UNIT_FB1, oldLink.getUnit(RadioLink.UNIT_FB1));
			rl.setUnit(RadioLink.UNIT_OU1, oldLink.getUnit(RadioLink.UNIT_OU1));
			// Each side's E1 card is taken from FAR_OU1 and falls back to FAR_OU2 when that is
			// null, so a card held only in FAR_OU2 is still carried over.
			String e1Card = oldLink.getUnit(RadioLink.UNIT_FAR_OU1);
			if (e1Card == null) {
				e1Card = oldLink.getUnit(RadioLink.UNIT_FAR_OU2);
			}
			rl.setUnit(RadioLink.UNIT_FAR_OU1, e1Card);
			
			rl.setUnit(RadioLink.UNIT_FB2, oldLink2.getUnit(RadioLink.UNIT_FB1));
			rl.setUnit(RadioLink.UNIT_OU2, oldLink2.getUnit(RadioLink.UNIT_OU1));
			e1Card = oldLink2.getUnit(RadioLink.UNIT_FAR_OU1);
			if (e1Card == null) {
				e1Card = oldLink2.getUnit(RadioLink.UNIT_FAR_OU2);
			}
			rl.setUnit(RadioLink.UNIT_FAR_OU2, e1Card);
			
			// Both old links are removed before the merged link, which reuses link 0's SDN, is
			// added.
			removeLink(oldLink.getLinkSDN());
			removeLink(oldLink2.getLinkSDN());
			
			// Add full link
			addLink(rl);
		}
	}
	
	@Override
	public String getEqViewLabel() { return "FlexiHopper XC"; }

	@Override
	public String getDefaultAdminName() { return "xcadmin"; }
	
    @Override
    public String getDefaultAdminPassword() {   return "xcadmin12"; }

	@Override
	public void isInstallAllowed(String unitId) throws PException {
	}
	
	/**
	 * Default nPDH capacity of a main unit, used when no configured outdoor unit supplies one.
	 */
	protected static int DEF_CAPACITY_XCIU = 40;
	/**
	 * Fixed capacity reported for an X4LI 40xE1 interface.
	 */
	protected static int DEF_CAPACITY_X4LI = 40;
	/**
	 * Fixed capacity reported for each 8xE1 (X8IF) interface.
	 */
	protected static int DEF_CAPACITY_X8IF = 8;
}

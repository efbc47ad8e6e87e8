package com.nokia.em.elm.model.cm.fxfa.mo;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgFactoryImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgToParameterRAMLMode;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.NoOpCommunicationMode;
import com.nokia.em.elm.model.cm.mo.OnTheFlyMO;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The base facade for a microwave radio link.
 * 
 */
public abstract class Hop extends CMModelObjectImpl implements OnTheFlyMO {

	/**
	 * Item paths for the two flexbus capacities in IU-1 settings.
	 */
	protected static final String BTSFIU_FB2CAPA = "CM/NE/IU-1/BTSFIU_IU_Settings-1/FB2CAPA";

	public static final String BTSFIU_FB1CAPA = "CM/NE/IU-1/BTSFIU_IU_Settings-1/FB1CAPA";

	/**
	 * The only two unit SDNs getCapacityItemId accepts.
	 */
	public static final String NE_IU_1_OU_2 = "NE/IU-1/OU-2";

	public static final String NE_IU_1_OU_1 = "NE/IU-1/OU-1";

	public static final String BTSFIU_FHOURADIO_INTERFACE = "BTSFIU_FHOURadioInterface";

	protected RadioLink myLink; // the GIS radio link of this hop
	protected CMModelGroup myModel; // the model group (root)
	protected CMModelObject myNearIuA;// MO for FB1,FB2 in the near-end IU
	protected CMModelObject myNearA; // post-familia near end MO - first
	// integrated outdoor unit
	protected CMModelObject myNearB; // post-familia near end MO - second
	// integrated outdoor unit (if Hsb)
	protected CMModelObject myFarA; // post-familia far end MO - first
	// integrated outdoor unit
	protected CMModelObject myFarB; // post-familia far end MO - second
	// integrated outdoor unit (if Hsb)
	protected String sdnIuA;
	protected String sdnOuA;
	protected String sdnOuB;
	protected String sdnFarA;
	protected String sdnFarB;
	/**
	 * Set true at construction; FlexiSingleHop shows HOPSETTINGS only when this is true.
	 */
	protected boolean myHopWorks; // true if the hop is operating normally
	// list of protected cfg items
	private List<CfgItem> myProtectedCfgs = new ArrayList<CfgItem>(); 

	/**
	 * Serialization constructor
	 */
	protected Hop() {
		super();
	}

	/**
	 * Constructs a Hop Facade
	 * 
	 * @param type
	 *            - type of hop (SingleXXX, HSB)
	 * @param link
	 *            - link for which the hop is being created
	 * @param linkIuA
	 *            - near-end IU settings MO
	 * @param linkA
	 *            - "near-end" A member for the link
	 * @param linkB
	 *            - "near-end" B member for the link (for HSB - can be null)
	 * @param farA
	 *            - MO for the far end Unit (optional)
	 * @param farB
	 *            - MO for the far end Unit (optional)
	 * @param model
	 *            - the model group
	 */
	public Hop(String type, RadioLink link, CMModelObject linkIuA,
			CMModelObject linkA, CMModelObject linkB, CMModelObject farA,
			CMModelObject farB, CMModelGroup model) {
		// Object id is type plus link SDN, e.g. "singleFlexi " followed by the link SDN, so each
		// link gets one hop per type.
		super(createObjectId(type, link), link.getLinkSDN(), null, null, type,
				"1.0", new ArrayList(0));
		myLink = link;
		myModel = model;
		myIsDeepCopy = false;
		// SDNs are kept apart from the MO references so refresh() can re-resolve members from the
		// model.
		if (linkIuA != null) {
			sdnIuA = (String) ((ModelObjectImpl) linkIuA).getObjectId();
		}
		if (linkA != null) {
			sdnOuA = (String) ((ModelObjectImpl) linkA).getObjectId();
		}
		if (linkB != null) {
			sdnOuB = (String) ((ModelObjectImpl) linkB).getObjectId();
		}
		if (farA != null) {
			sdnFarA = (String) ((ModelObjectImpl) farA).getObjectId();
		}
		if (farB != null) {
			sdnFarB = (String) ((ModelObjectImpl) farB).getObjectId();
		}
		myHopWorks = true;
		setModelGroup((ModelGroupImpl) model);
		// setup a cfg items list, which contains pointers to the original
		// members cfg items
		myCfgItems = new ArrayList<CfgItem>(15);
		// setup pointers to the original MOs
		myNearIuA = linkIuA;
		myNearA = linkA;
		if (linkB != null) {
			myNearB = linkB;
		}
		if (farA != null) {
			myFarA = farA;
		}
		if (farB != null) {
			myFarB = farB;
		}

	}
	
    private static String createObjectId( String type, RadioLink link ) {
        return type + " " + link.getLinkSDN(); 
    }

	/**
	 * Return the list of CfgItems for this facade.
	 * 
	 * @return a list of CfgItems or an empty list.
	 */
	@Override
	public List<CfgItem> getCfgItems() {
		return myCfgItems;
	}
	
	/**
	 * Adds protected configuration item
	 * @param itemId item id
	 */
	protected void addProtectedItem(String itemId) {
		addProtectedItem(myNearA, itemId);
	}

	/**
	 * Adds protected configuration item
	 * @param mo mo
	 * @param itemId item Id
	 */
	protected void addProtectedItem(CMModelObject mo, String itemId) {
		// A missing item is skipped silently; nothing is added to either list.
		CfgItem item = getItem(mo, itemId);
		if (item != null) {
			myProtectedCfgs.add(item);
			myCfgItems.add(item);
			// Same-id items of every other member are tracked as protected but not shown, so only
			// the given MO's item is listed.
			for (CMModelObject otherMo : getManagedObjects()) {
				if (!((CMModelObjectImpl) mo).getObjectId().toString()
						.equals(((CMModelObjectImpl) otherMo).getObjectId().toString())) {
					CfgItem otherItem = getItem(otherMo, itemId);
					if (otherItem != null) {
						myProtectedCfgs.add(otherItem);
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns a new heading item with the given label and heading level.
	 * </p>
	 * 
	 * @param label
	 *            Text for the heading
	 * @param headingLevel
	 *            Level of the heading, H1 or BODY
	 * @return Heading
	 */
	protected CfgItem getHeading(String label, CfgHeading.Level headingLevel) {
		CfgHeading heading = new CfgHeading();
		heading.setModelGroup(myModelGroup);
		heading.setLabel(label);
		heading.setHeadingLevel(headingLevel);
		heading.setQ1CommunicationMode(new NoOpCommunicationMode());
		heading.setRamlMode(new CfgToParameterRAMLMode(heading));

		// Heading ids are derived from this hop's id and the label, so two headings with the same
		// label get the same id.
		CfgFactoryImpl.setIdsForItem((String) this.getObjectId(), heading,
				label);
		heading.setValueWithoutValidation(label);
		return heading;
	}

	/**
	 * Matches ids case-insensitively and returns the first match, or null if none; mo must not be
	 * null.
	 */
	protected static CfgItem getItem(CMModelObject mo, String itemId) {
		List<CfgItem> items = mo.getCfgItems();
		CfgItem reply = null;
		for (CfgItem anItem : items) {
			if (anItem.getItemId().equalsIgnoreCase(itemId)) {
				// item matches
				reply = anItem;
				break;
			}
		}
		return reply;
	}

	/**
	 * Translate unit SDN to the Capacity Item ID
	 * 
	 * @param unitSdn
	 * @return itemId
	 */
	protected String getCapacityItemId(String unitSdn) {
		String reply;
		// Throws IllegalArgumentException for any unit other than OU-1 or OU-2 of IU-1.
		if (unitSdn.equalsIgnoreCase(NE_IU_1_OU_1)) {
			reply = "FB1CAPA";
		}
		else if (unitSdn.equalsIgnoreCase(NE_IU_1_OU_2)) {
			reply = "FB2CAPA";
		}
		else {
			throw new IllegalArgumentException();
		}
		return reply;
	}

	/**
	 * Returns true if all the managed objects have been refreshed
	 */
	@Override
	public boolean isRefreshed() {
		// Missing members are skipped, so a hop with no members counts as refreshed.
		boolean reply = true;
		if (myNearIuA != null) {
			reply &= myNearIuA.isRefreshed();
		}
		if (myNearA != null) {
			reply &= myNearA.isRefreshed();
		}
		if (myNearB != null) {
			reply &= myNearB.isRefreshed();
		}
		if (myFarA != null) {
			reply &= myFarA.isRefreshed();
		}
		if (myFarB != null) {
			reply &= myFarB.isRefreshed();
		}
		return reply;
	}

	/**
	 * @return the title of the node (from i18n)
	 */
	@Override
	public String getTitle() {
		return I18n.getI18n().getBaseBundle()
				.getString("HSBProtectedRadioInterface_Text");
	}

	/**
	 * Prepare the configuration item list
	 */
	protected abstract void prepareCfgList();

	/**
	 * Return a list of all managed objects that the Hop depends on
	 * 
	 * @return A list of managed objects
	 */
	@Override
	public List<CMModelObject> getManagedObjects() {
		// Fixed order: IU, near A, near B, far A, far B; absent members are left out.
		List<CMModelObject> mos = new ArrayList<CMModelObject>();
		if (myNearIuA != null) {
			mos.add(myNearIuA);
		}
		if (myNearA != null) {
			mos.add(myNearA);
		}
		if (myNearB != null) {
			mos.add(myNearB);
		}
		if (myFarA != null) {
			mos.add(myFarA);
		}
		if (myFarB != null) {
			mos.add(myFarB);
		}
		return mos;
	}

	/**
	 * We are not interested in the individual validity changes.
	 */
	public void cfgitemValidityChanged(CfgItem item) {

	}

	public void cfgitemPropertiesChanged(CfgItem item) {

	}

	/**
	 * Clears this object's protected list before copying, so the copy starts with none and refills
	 * it in prepareCfgList.
	 */
	@Override
	public ModelObject getCopy() {
		// Clear the protected configurations list.
		myProtectedCfgs.clear();
		Hop copy = (Hop) super.getCopy();
		copy.getCfgItems().clear();
		copy.myModel = myModel;
		copy.myLink = myLink;
		copy.myHopWorks = myHopWorks;
		copy.sdnIuA = sdnIuA;
		copy.sdnOuA = sdnOuA;
		copy.sdnOuB = sdnOuB;
		copy.sdnFarA = sdnFarA;
		copy.sdnFarB = sdnFarB;
		// copy the member MOs
		if (this.myNearIuA != null) {
			// Each member is copied so edits on the copy do not reach the live MOs.
			copy.myNearIuA = (CMModelObject) this.myNearIuA.getCopy();
		}
		if (this.myNearA != null) {
			copy.myNearA = (CMModelObject) this.myNearA.getCopy();
		}
		if (this.myNearB != null) {
			copy.myNearB = (CMModelObject) this.myNearB.getCopy();
		}
		if (this.myFarA != null) {
			copy.myFarA = (CMModelObject) this.myFarA.getCopy();
		}
		if (this.myFarB != null) {
			copy.myFarB = (CMModelObject) this.myFarB.getCopy();
		}
		// Item list is rebuilt from the copied members, after all member fields are set.
		copy.prepareCfgList();
		// Write commands of protected items are blanked on the copy, so those items are not
		// written back from it.
		copy.clearWriteCommands();
		for (CfgItem cfg : copy.getCfgItems()) {
			// Parent is set to the copy, not to this original hop.
			cfg.setParent(copy);
		}
		return copy;
	}

	/**
	 * Clears the write command of protected items.
	 */ 
	private void clearWriteCommands() {
		// Blanking commands on a root object would stop its protected items being written, so it
		// is refused and logged.
		if (!isCopy()) {
			Logger.getLogger(getClass()).error(
					"Hop.clearWriteCommands() used for root model object!! panic!");
			return;
		}
		for (CfgItem iter : myProtectedCfgs) {
			iter.setQ1WriteCommand("");
		}
	}

	@Override
	public ModelObject getDeepCopy() {
		return getCopy();
	}

}

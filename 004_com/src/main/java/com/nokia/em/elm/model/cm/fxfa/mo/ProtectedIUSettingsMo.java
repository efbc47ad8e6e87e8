/*
 * Presents a protected view of an IU settings model object, reusing that object's own
 * configuration items rather than creating new ones. The list starts with a heading, then FB1CAPA,
 * then every other item except FB1CAPA and FB2CAPA. The list is rebuilt on construction, on
 * refresh (after looking the original up again by id) and on copy (from a copy of the original).
 * Dependencies read from this rebuilt list, so they must be installed after it exists.
 */
package com.nokia.em.elm.model.cm.fxfa.mo;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgFactoryImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgToParameterRAMLMode;
import com.nokia.em.elm.model.cm.dependency.CapacityExtModulationDependency;
import com.nokia.em.elm.model.cm.dependency.Flexbus2LicenceDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.FxFACapacityCrossConnectionDependency;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.NoOpCommunicationMode;
import com.nokia.em.elm.model.cm.mo.OnTheFlyMO;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Protected IU Settings.
 */
public class ProtectedIUSettingsMo extends CMModelObjectImpl implements
		OnTheFlyMO {
	/**
	 * Holds the original's item objects themselves, so edits through this view change the original
	 * MO's items.
	 */
	private List<CfgItem> cfgItems;
	private CMModelObjectImpl originalMo;
	private CMModelGroup cmModel;

	/**
	 * Construct an object, for serialization
	 */
	public ProtectedIUSettingsMo() {
		super();
		cfgItems = new ArrayList<CfgItem>();
	}

	/**
	 * Construct a Protected IU Settings On The Fly MO
	 * 
	 * @param original
	 *            - the real IU MO
	 * @param model
	 *            - the model root
	 */
	public ProtectedIUSettingsMo(CMModelObject original, CMModelGroup model) {
		// The id is the original's id with "(Protected)" appended, e.g. "A" becomes
		// "A(Protected)"; the parent unit SDN is the original's.
		super(((CMModelObjectImpl) original).getObjectId() + "(Protected)",
				((CMModelObjectImpl) original).getParentUnitSdn(), (ModelGroupImpl) model, null,
				"ProtectedIUSettings", "1.0", new ArrayList(0));
		this.originalMo = (CMModelObjectImpl) original;
		this.cfgItems = new ArrayList<CfgItem>();
		this.cmModel = model;
		// Built at once so getCfgItems and installDependencies see items before any refresh.
		createItemList();
	}

	@Override
	public void refresh() {
        // Precondition: the model must still hold an object under this id, because the result is
        // dereferenced in createItemList.
        originalMo = (CMModelObjectImpl) cmModel.getManagedObject((String)originalMo.getObjectId());
		createItemList();
	}

	@Override
	public void installDependencies() {
		// FB2USE, FB1CAPA and FB2USE are looked up in this view's list, where FB2CAPA is never
		// present.
		new Flexbus2LicenceDependency(getCfgItem("FB2USE"));
		// capacity against the modulation of both outdoor units
		new CapacityExtModulationDependency(getCfgItem("FB1CAPA"),
				getParentUnitSdn() + "/OU-1/"
						+ Hop.BTSFIU_FHOURADIO_INTERFACE + "-1",
				"FUTUREMODULATION");
		// With parent SDN "P" the target is "P/OU-2/BTSFIU_FHOURadioInterface-1"; the previous
		// call uses OU-1.
		new CapacityExtModulationDependency(getCfgItem("FB1CAPA"),
				getParentUnitSdn() + "/OU-2/"
						+ Hop.BTSFIU_FHOURADIO_INTERFACE + "-1",
				"FUTUREMODULATION");
		new FxFACapacityCrossConnectionDependency(getCfgItem("FB1CAPA"));
	}

	@Override
	public List<CMModelObject> getManagedObjects() {
		List<CMModelObject> mos = new ArrayList<CMModelObject>();
		mos.add(originalMo);
		return mos;
	}

	private void createItemList() {
		cfgItems.clear();
		// Adding FB1CAPA in its own pass places it directly under the heading, whatever its
		// position in the original.
		cfgItems.add(createHeading("Protected Flexbus", CfgHeading.Level.H1));
		for ( CfgItem item : originalMo.getCfgItems() ) {
			if (item.getItemId().equalsIgnoreCase("FB1CAPA")) {
				cfgItems.add(item);
			}
		}
		for ( CfgItem item : originalMo.getCfgItems() ) {
			if (!item.getItemId().equalsIgnoreCase("FB1CAPA")
					&& !item.getItemId().equalsIgnoreCase("FB2CAPA")) {
				cfgItems.add(item);
			}
		}
	}

	@Override
	public List<CfgItem> getCfgItems() {
		return cfgItems;
	}

	@Override
	public CfgItem getCfgItem(String itemId) {
		for (CfgItem item : cfgItems) {
			// Matching here is case-sensitive, unlike the equalsIgnoreCase filter in
			// createItemList.
			if (item.getItemId().equals(itemId)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public String getTitle() {
		return originalMo.getTitle();
	}

	@Override
	public boolean isRefreshed() {
		return originalMo.isRefreshed();
	}

	@Override
	public ModelObject getCopy() {
		ProtectedIUSettingsMo copy = (ProtectedIUSettingsMo) super.getCopy();
		// The list is emptied and rebuilt so the copy shows the copied original's items, not this
		// object's.
		copy.getCfgItems().clear();
		copy.originalMo = (CMModelObjectImpl) originalMo.getCopy();
		copy.cmModel = this.cmModel;
		copy.createItemList();
		return copy;
	}

	@Override
	public ModelObject getDeepCopy() {
		return getCopy();
	}

	private CfgItem createHeading(String label, CfgHeading.Level headingLevel) {
		CfgHeading heading = new CfgHeading();
		heading.setLabel(label);
		heading.setHeadingLevel(headingLevel);
		heading.setQ1CommunicationMode(new NoOpCommunicationMode());
		heading.setRamlMode(new CfgToParameterRAMLMode(heading));

		// Item ids are derived from this object's id and the label.
		CfgFactoryImpl.setIdsForItem((String) this.getObjectId(), heading,
				label);
		heading.setValueWithoutValidation(label);
		return heading;
	}
}

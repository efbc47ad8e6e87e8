/*
 * Builds and tracks the configuration managed objects of this group. createModelObjects loads an
 * object for a unit through the release factory and carries editable state over from any object it
 * replaces. It makes items read-only for plain users, then registers the object and its children
 * with the model root. getMOsForUnit finds the objects keyed by "CM/" plus a unit's SDN, for a
 * plain unit or for the units of a radio link. Both poll methods run the inherited poll with an
 * empty list.
 */
package com.nokia.em.elm.model.cm.xc.r21;

import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.AbstractModelObjectFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.dependency.DependencyFactory;
import com.nokia.em.elm.model.cm.xc.DependencyFactoryXC;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CMModelGroup_XC_21 extends AbstractCMModelGroup {

	/**
	 * Loads object templates from this release's resource path.
	 */
	private final AbstractModelObjectFactory myModelFactory = new CMModelObjectFactory_XC_21();
	private final DependencyFactoryXC myDependencyFactory = new DependencyFactoryXC();

	public CMModelGroup_XC_21(String sGroupNamePrefix, ElmModelRootImpl rootImpl,
							  ModelOperationFactory modelOperationFactory, ModelDataMapper modelDataMapper) {
		super(sGroupNamePrefix, rootImpl, modelOperationFactory, modelDataMapper);
	}

	protected void createModelObjects(ElmUnit M1Unit) {
		ElmModelRoot.UserLevel userLevel = getModelRoot().getUserLevel();
		// Keyed by "CM/" plus the unit SDN, e.g. SDN "U1" gives "CM/U1", the same key
		// getMOsForUnit uses.
		CMModelObject cmModelObject = myModelFactory.createCMModelObject(
				"CM/" + M1Unit.getSDN(), this,
				M1Unit.getTypeName(),
				((ElmUnitImpl) M1Unit).getSwVersion(), createUnitTypeIdentifier(M1Unit));

		// On a null result only a warning naming type and software version is logged, and any
		// object already held under that id stays in place.
		if (cmModelObject == null) {
			String errMsg = "CMModelGroupImpl: failed to load MO " + M1Unit.getTypeName() + "_" + ((ElmUnitImpl) M1Unit).getSwVersion() + ".xml";
			Logger.getLogger(getClass()).warn(errMsg);
		} else {
			((ModelObjectImpl) cmModelObject).clearCopyFlag();
			String cmObjectId = (String) ((ModelObjectImpl) cmModelObject).getObjectId();
			// An object with the same id is removed and destroyed; its editable state and
			// refreshed flag are carried over only when both class versions match, otherwise the
			// new object keeps its own state.
			if (myModels.containsKey(cmObjectId)) {
				CMModelObject oldCmModelObject = myModels.remove(cmObjectId);
				if (cmModelObject.getClassVersion().equals(oldCmModelObject.getClassVersion())) {
					cmModelObject.copyUserEditableStateFrom(oldCmModelObject);
					cmModelObject.setRefreshed(oldCmModelObject.isRefreshed());
				}
				((ModelObjectImpl) oldCmModelObject).deepDestroyImpl();
			} else {
				Logger.getLogger(getClass()).debug("CMModelGroupImpl: Model already contains MO " + cmObjectId);
			}

			// Runs after the state copy, so plain users get read-only items whatever was carried
			// over.
			if (userLevel == ElmModelRoot.UserLevel.User) {
				// All items are read-only
				Iterator<CfgItem> iRoleFilteredItems = cmModelObject.getCfgItems().iterator();
				while (iRoleFilteredItems.hasNext()) {
					iRoleFilteredItems.next().setAccess(CfgItemAccess.READONLY);
				}
			}
			// Registered in the group map, then in the model root, then its child hierarchy.
			myModels.put(cmObjectId, cmModelObject);
			myRoot.addObject((ModelObjectImpl) cmModelObject);
			addChildHierarchyToRoot(cmModelObject.getChildren());
		}
	}

	public List<CMModelObject> getMOsForUnit(Object unit) {
		// Radio links are tested first; any other kind of object gives null.
		if (unit instanceof RadioLink) {
			return getMOsForRadioLink((RadioLink) unit);
		} else if (unit instanceof ElmUnit) {
			ElmUnit elmUnit = (ElmUnit) unit;
			return getManagedObjects("CM/" + elmUnit.getSDN(), "HW");
		}
		return null;
	}

	private List<CMModelObject> getMOsForRadioLink(RadioLink link) {
		List<CMModelObject> links = new ArrayList<CMModelObject>();
		// A mode not listed leaves the empty list, so callers get an empty list rather than null.
		switch (link.getOperationMode()) {
			case HSB:
				links = getHSBLinkMos(link);
				break;
			case Diversity:
				links = getDiversityLinkMos(link);
				break;
			case Single:
				links = getSingleLinkMos(link);
				break;
			default:
				break;
		}
		return links;
	}
	//------- DIVERSITY START -------
	private List<CMModelObject> getHSBLinkMos(RadioLink link) {
		// HSB and diversity both collect the objects of unit OU1 followed by those of unit OU2.
		ArrayList<CMModelObject> hsbLinks = new ArrayList<CMModelObject>();

		String master = "CM/" + link.getUnit(RadioLink.UNIT_OU1);
		String standby = "CM/" + link.getUnit(RadioLink.UNIT_OU2);

		hsbLinks.addAll(getManagedObjects(master, "HW"));
		hsbLinks.addAll(getManagedObjects(standby, "HW"));
		return hsbLinks;
	}

	private List<CMModelObject> getDiversityLinkMos(RadioLink link) {
		ArrayList<CMModelObject> diversityLinks = new ArrayList<CMModelObject>();

		String master = "CM/" + link.getUnit(RadioLink.UNIT_OU1);
		String standby = "CM/" + link.getUnit(RadioLink.UNIT_OU2);

		diversityLinks.addAll(getManagedObjects(master, "HW"));
		diversityLinks.addAll(getManagedObjects(standby, "HW"));
		return diversityLinks;
	}

	/**
	 * Single mode uses only unit OU1.
	 */
	private List<CMModelObject> getSingleLinkMos(RadioLink link) {
		String master = "CM/"
				+ link.getUnit(RadioLink.UNIT_OU1);

		return getManagedObjects(master, "HW");
	}
	//------- DIVERSITY END -------

	@Override
	public DependencyFactory getDependencyFactory() {
		return (DependencyFactory) myDependencyFactory;
	}

	public void doItemPoll() {
		// Starts the inherited poll with an empty list; the commissioning poll below does the
		// same.
		doItemPoll(new ArrayList<>());
	}

    public void doMetrohopperCommissioningCompletePoll() {
        doItemPoll(new ArrayList<>());
    }
}

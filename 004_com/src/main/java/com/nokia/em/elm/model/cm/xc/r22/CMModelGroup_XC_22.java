/*
 * Builds the CM managed objects for XC hardware units and picks the MOs that belong to a unit or a
 * radio link. createModelObjects builds an MO from the unit's type name and software version. It
 * skips XSYN units unless some XCCU unit is installed and present, and replaces any MO that has
 * the same id, keeping user-editable state when the class versions match. Plain users get
 * read-only items. The MO and its children are then registered in the model root. A radio-link
 * lookup gathers unit MOs by operation mode and appends the link's XHOP and XFEI MOs. Polling
 * reads items from children whose class names contain XHOP, XSYN, XCLK or XTIM.
 */
package com.nokia.em.elm.model.cm.xc.r22;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.AbstractModelObjectFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.dependency.DependencyFactory;
import com.nokia.em.elm.model.cm.xc.DependencyFactoryXC;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * CMModelGroupImpl for XC. Has own facoties to create templates for MOs ans dependencies.
 */
public class CMModelGroup_XC_22 extends
	AbstractCMModelGroup {

	/**
	 * Built in the constructor as the r22 factory, which loads templates from the r22 templates
	 * resource path.
	 */
	private final AbstractModelObjectFactory myModelFactory;
	private final DependencyFactoryXC myDependencyFactory;


	public CMModelGroup_XC_22(String modelGroupName,
	                          ElmModelRootImpl modelRootImpl,
	                          ModelOperationFactory operationFactory,
	                          ModelDataMapper dataMapper) {

		super(modelGroupName, modelRootImpl, operationFactory, dataMapper);
                myModelFactory = new CMModelObjectFactory_XC_22();
		myDependencyFactory = new DependencyFactoryXC();
	}

    protected void createModelObjects(ElmUnit unit) {
        ElmModelRoot.UserLevel userLevel = getModelRoot().getUserLevel();
        boolean hasActiveXCU = false;
        // Every unit is checked with no early exit; the flag is set if any unit matches.
        for (ElmUnit hwunit : ((ElmHwModelGroupImpl)myHwModelGroup).getUnits()) {
            // The "XCCU" class comparison is case-sensitive, while the XSYN type check below
            // ignores case.
            if(SDNParser.getClass(hwunit.getSDN()).equals("XCCU")&& hwunit.isInstalled() && hwunit.isPresent()){
                hasActiveXCU = true;
            }
        }
        if(unit.getTypeName().equalsIgnoreCase("XSYN") && !hasActiveXCU){
            return;
        }
        // The MO id is "CM/" plus the unit SDN, the same form used by getMOsForUnit and the
        // mapper.
        CMModelObject modelObject = myModelFactory.createCMModelObject("CM/" + unit.getSDN(),
                this, unit.getTypeName(), ((ElmUnitImpl)unit).getSwVersion(), createUnitTypeIdentifier(unit));
        // Null means no template could be loaded; the warning names the file as type_version.xml,
        // and the unit is left without an MO.
        if (modelObject == null) {
            String msg = "CMModelGroupImpl: failed to load MO " + unit.getTypeName() + "_" +
                    ((ElmUnitImpl)unit).getSwVersion() + ".xml";
            Logger.getLogger(getClass()).warn(msg);
        } else {
            ((ModelObjectImpl)modelObject).clearCopyFlag(); // now actual MO instance
            String objectId = (String) ((ModelObjectImpl)modelObject).getObjectId();
            // An existing MO with this id is taken out of myModels and destroyed, but only after
            // its state has been copied, so myModels ends up holding one MO per id.
            if (myModels.containsKey(objectId)) {
                CMModelObject oldModelObject = myModels.remove(objectId);
                // User edits and the refreshed flag carry over only when the class version is
                // unchanged; after a version change, the new MO starts from its template state.
                if (modelObject.getClassVersion().equals(oldModelObject.getClassVersion())) {
                    // keep user modifications in case mo is not removed e.g. by version change
                    modelObject.copyUserEditableStateFrom(oldModelObject);
                    modelObject.setRefreshed(oldModelObject.isRefreshed());
                }
                ((ModelObjectImpl)oldModelObject).deepDestroyImpl();
            } else {
                Logger.getLogger(getClass()).debug("CMModelGroupImpl: Model already contains MO "
                        + objectId);
            }

            // At User level, every item of the new MO is set to READONLY; other levels keep the
            // access that comes from the template.
            if (userLevel == ElmModelRoot.UserLevel.User) {
                List<CfgItem> items = modelObject.getCfgItems();
                for (CfgItem item : items) {
                    item.setAccess(CfgItemAccess.READONLY);
                }
            }
            myModels.put(objectId, modelObject);
            myRoot.addObject((ModelObjectImpl) modelObject);
            addChildHierarchyToRoot(modelObject.getChildren());
        }
    }

	/**
	 * Returns null for objects that are neither a RadioLink nor an ElmUnit.
	 */
	public List<CMModelObject> getMOsForUnit(Object hwObject) {
		if (hwObject instanceof RadioLink) {
			return getMOsForRadioLink((RadioLink) hwObject);
		} else if (hwObject instanceof ElmUnit) {
			ElmUnit unit = (ElmUnit) hwObject;
			return getManagedObjects("CM/" + unit.getSDN(), "HW");
		}
		return null;
	}

	private List<CMModelObject> getMOsForRadioLink(RadioLink linkObject) {
		List<CMModelObject> returnlist = new ArrayList<CMModelObject>();
		// For an operation mode outside these three cases, the list stays empty, but the XHOP and
		// XFEI MOs are still appended. The HSB and Diversity cases build the same list from units
		// OU1 and OU2.
		switch (linkObject.getOperationMode()) {
			case HSB:
				returnlist = getHSBLinkMos(linkObject);
				break;
			case Diversity:
				returnlist = getDiversityLinkMos(linkObject);
				break;
			case Single:
				returnlist = getSingleLinkMos(linkObject);
				break;
		}
		handleXHOP(linkObject, returnlist);
		handleXFEI(linkObject, returnlist);
		return returnlist;
	}

	private void handleXHOP(RadioLink linkObject,
	                        List<CMModelObject> returnlist) {
		// The XHOP SDN is passed as it is, without the "CM/" prefix that the unit lookups add.
		String xhopSDN = linkObject.getXHOPSdn();
		CMModelObject modelObject = getManagedObject(xhopSDN, null);
		if (modelObject != null) {
			returnlist.add(modelObject);
		} else {
			Logger.getLogger(getClass()).debug("Could not find XHOP: " + xhopSDN);
		}
	}


	private void handleXFEI(RadioLink linkObject,
	                        List<CMModelObject> returnlist) {
		String xhopSDN = linkObject.getXHOPSdn();
		// The XFEI SDN is the XHOP SDN with every "XHOP" replaced by "XFEI"; a null XHOP SDN
		// throws NullPointerException here.
		String xfeiSDN = xhopSDN.replace("XHOP", "XFEI");
		CMModelObject modelObject = getManagedObject(xfeiSDN, null);
		if (modelObject != null) {
			returnlist.add(modelObject);
		} else {
			Logger.getLogger(getClass()).debug("Could not find XFEI: " + xfeiSDN);
		}
	}


	private List<CMModelObject> getHSBLinkMos(RadioLink linkObject) {
		List<CMModelObject> returnlist = new ArrayList<CMModelObject>();
		String sdnPredUnit = "CM/" + linkObject.getUnit(RadioLink.UNIT_OU1);
		String sdnSuccessor = "CM/" + linkObject.getUnit(RadioLink.UNIT_OU2);
		returnlist.addAll(getManagedObjects(sdnPredUnit, "HW"));
		returnlist.addAll(getManagedObjects(sdnSuccessor, "HW"));
		return returnlist;
	}


	private List<CMModelObject> getDiversityLinkMos(RadioLink linkObject) {
		List<CMModelObject> returnlist = new ArrayList<CMModelObject>();
		String sdnPredUnit = "CM/" + linkObject.getUnit(RadioLink.UNIT_OU1);
		String sdnSuccessor = "CM/" + linkObject.getUnit(RadioLink.UNIT_OU2);
		returnlist.addAll(getManagedObjects(sdnPredUnit, "HW"));
		returnlist.addAll(getManagedObjects(sdnSuccessor, "HW"));
		return returnlist;
	}


	private List<CMModelObject> getSingleLinkMos(RadioLink linkObject) {
		String sdnUnit = "CM/" + linkObject.getUnit(RadioLink.UNIT_OU1);
		// Single mode takes only unit OU1.
		return getManagedObjects(sdnUnit, "HW");
	}


	public DependencyFactory getDependencyFactory() {
		return myDependencyFactory;
	}


	/**
	 * Executes one poll command with predefined set of parameters.
	 */
	public void doItemPoll() {
		List<CfgItem> itemList = new ArrayList<CfgItem>();
		// Only the direct children of this group are searched for polled items.
		itemList.addAll(getPolledItems(getChildren()));
		doItemPoll(itemList);
	}

    /**
     * Executes the commissioning complete poll with an empty item list.
     */
    public void doMetrohopperCommissioningCompletePoll() {
        List<CfgItem> itemList = new ArrayList<CfgItem>();
        // The poll is issued with no items at all.
        doItemPoll(itemList);
    }

	/**
	 * Returns list of CfgItems used for polling, taken from XHOP, XSYN, XCLK and XTIM objects.
	 */
	protected List<CfgItem> getPolledItems(Collection<CMModelObject> children) {
		List<CfgItem> itemList = new ArrayList<CfgItem>();
		for (CMModelObject modelObject : children) {
			String className = modelObject.getClassName();
			// Matching is by substring, so any class name that contains one of these four strings
			// counts.
			if ((className.contains("XHOP")) ||
			    (className.contains("XSYN")) ||
			    (className.contains("XCLK")) ||
			    (className.contains("XTIM"))) {
				itemList.addAll(modelObject.getCfgItems());
			}
		}
		return itemList;
	}
}

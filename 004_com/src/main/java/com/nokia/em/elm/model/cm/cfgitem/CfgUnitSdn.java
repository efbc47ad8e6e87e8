package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Enum of "none", every non-VIF interface and, for XSYN objects, a trailing Internal Clock entry.
 */
public class CfgUnitSdn extends CfgEnumUnit {

	@Override
	protected void prepare() {

		ElmHwModelGroupImpl hwGroup = (ElmHwModelGroupImpl) myModelGroup.getModelRootImpl()
				.getModelGroup(HwModelGroup.class);
		Collection<?> tmpIFs = hwGroup
				.getNetworkElement().getCCInterfaces(CCInterface.CCInterfaceOption.InstalledAll);

		Collection<CCInterface> IFs = new ArrayList<CCInterface>();
		for (Object tmpIF : tmpIFs) {

			CCInterface tmpInterface = (CCInterface) tmpIF;
			// Virtual interfaces are left out here; CfgUnitVIFSdn lists only those.
			if (!tmpInterface.getShortName().contains("VIF"))
				IFs.add(tmpInterface);
		}

		final int ifCount = IFs.size();

		/* Build enum item */
		int enumItemCount = ifCount + 1;

		/* Reserve a slot for Internal Clock if this is external clock source for one of the XSYNs */
		if (getObjectId().toString().contains("XSYN"))
			enumItemCount++;

		// Size is the interface count + 1 for "none" + 1 more for XSYN objects; e.g. 3 interfaces
		// on an XSYN object give 5 slots.
		String[] ifSdn = new String[enumItemCount];
		String[] ifName = new String[enumItemCount];
		boolean[] ifSelect = new boolean[enumItemCount];
		int index = 0;

		// "none" paired with "-" is the empty selection that CCin2MInterfaceDependency accepts as
		// valid.
		ifSdn[index] = "none";
		ifName[index] = "-";
		ifSelect[index] = true;
		index++;

		for (CCInterface tmp : IFs) {

			ifSdn[index] = tmp.getBaseSdn();
			ifName[index] = tmp.getFriendlyName() + ", " + tmp.getShortName();
			ifSelect[index] = true;
			index++;
		}

		/*
		 * Add Internal Clock to this enumerator if it is external clock source
		 * for one of the XSYNs
		 */
		if (getObjectId().toString().contains("XSYN")) {
			// Fills the slot reserved above; the XSYN test must match the one used for sizing, or
			// the last slot stays null or the index overruns.
			ifSdn[index] = "InternalClock";
			ifName[index] = "Internal Clock";
			ifSelect[index] = true;
		}

		setChoices(ifName, ifSdn, ifSelect);
	}
}

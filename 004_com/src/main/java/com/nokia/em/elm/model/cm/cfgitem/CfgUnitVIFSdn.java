/*
 * Builds the choice list for a virtual-interface selector. Of all installed interfaces, only those
 * whose short name contains "VIF" are kept, which is the complement of CfgUnitSdn's filter. Slot 0
 * is "none" labelled "-", followed by one selectable slot per kept interface, labelled by its
 * friendly name alone.
 */
package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;

public class CfgUnitVIFSdn extends CfgEnumUnit {

	@Override
	protected void prepare() {

		ElmHwModelGroupImpl hwGroup = (ElmHwModelGroupImpl) myModelGroup.getModelRootImpl().
			getModelGroup(HwModelGroup.class);
		Collection<?> tmpIFs = hwGroup.getNetworkElement().getCCInterfaces(CCInterface.CCInterfaceOption.InstalledAll);
		Collection<CCInterface> IFs = new ArrayList<CCInterface>();
		
		for (Object tmpIF : tmpIFs) {
			
			CCInterface tmpInterface = (CCInterface)tmpIF;
			if (tmpInterface.getShortName().contains("VIF"))
				IFs.add(tmpInterface);
		}

		final int ifCount = IFs.size();

		/* Build enum item */
		final int enumItemCount = ifCount + 1;
		String ifSdn[] = new String[enumItemCount];
		String ifName[] = new String[enumItemCount];
		boolean ifSelect[] = new boolean[enumItemCount];
		int index = 0;
		
		// This "none"/"-" pair is the no-selection state that CCin2MInterfaceDependency accepts
		// without further checks.
		ifSdn[index] = "none";
		ifName[index] = "-";
		ifSelect[index] = true;
		index++;

		for (CCInterface tmp: IFs) {

			ifSdn[index] = tmp.getBaseSdn();
			ifName[index] = tmp.getFriendlyName();
			ifSelect[index] = true;
			index++;
		}

		setChoices(ifName, ifSdn, ifSelect);
	}
}

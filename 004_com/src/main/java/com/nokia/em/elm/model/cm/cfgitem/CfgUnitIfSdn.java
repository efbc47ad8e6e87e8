/*
 * Builds the choice list for a unit selector from the hardware model. It fetches every installed
 * interface from the network element and keeps only those whose base SDN contains "CIF-". It then
 * passes three index-aligned arrays (labels, SDN values, selectable flags) to setChoices. The
 * fixed "FHXC-1" entry always takes slot 0, so the arrays hold one more slot than the kept
 * interfaces.
 */
package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;

public class CfgUnitIfSdn extends CfgEnumUnit {

	@Override
	protected void prepare() {

		ElmHwModelGroupImpl hwGroup = (ElmHwModelGroupImpl) myModelGroup.getModelRootImpl()
				.getModelGroup(HwModelGroup.class);
		Collection<?> tmpIFs = hwGroup
				.getNetworkElement().getCCInterfaces(CCInterface.CCInterfaceOption.InstalledAll);
		Collection<CCInterface> IFs = new ArrayList<CCInterface>();
		for (Object tmpIF : tmpIFs) {

			CCInterface tmpInterface = (CCInterface) tmpIF;
			if (tmpInterface.getBaseSdn().contains("CIF-"))
				IFs.add(tmpInterface);
		}

		// The size comes from the filtered list, not tmpIFs, so three matching interfaces give
		// four slots: 0 for the main unit and 1 to 3 for them.
		final int ifCount = IFs.size();

		/* Build enum item */
		final int enumItemCount = ifCount + 1;
		String[] ifSdn = new String[enumItemCount];
		String[] ifName = new String[enumItemCount];
		boolean[] ifSelect = new boolean[enumItemCount];
		int index = 0;

		/* Add main unit line */
		ifSdn[index] = "FHXC-1";
		ifName[index] = "DCN (Main unit)";
		ifSelect[index] = true;
		index++;

		for (CCInterface tmp : IFs) {

			ifSdn[index] = tmp.getBaseSdn();
			ifName[index] = tmp.getFriendlyName() + ", " + tmp.getShortName();
			ifSelect[index] = true;
			index++;
		}

		setChoices(ifName, ifSdn, ifSelect);

	}
}

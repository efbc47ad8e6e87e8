/*
 * Rule that rejects any EUBB_WSP or ULTRA_WSP entry when the model has no Ultra WSP unit at all.
 * Otherwise it rejects ULTRA_WSP on any layer whose own cell group lacks Ultra WSP.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

import java.util.Map;
import java.util.Set;

public class InvaliedIfMapNotExistUltraWspRule extends HspaMappingRuleAdapter {

	public boolean isValid(HspaMappingModel theHspaMappingModel) {
		Map<FrequencyLayer, WspType> hspaMapping = theHspaMappingModel
				.getHspaMapping();
		// Without an Ultra WSP unit, a map holding even one EUBB_WSP entry fails here before any
		// layer is examined.
		if (!theHspaMappingModel.hasUltraWsp()
				&& (hspaMapping.containsValue(WspType.EUBB_WSP) || (hspaMapping
						.containsValue(WspType.ULTRA_WSP)))) {
			return false;
		}
		Set<FrequencyLayer> keySet = hspaMapping.keySet();
		for (FrequencyLayer frequencyLayer : keySet) {
			CellGroup cellGroup = frequencyLayer.getCellGroup();
			// Example: a group without Ultra WSP may hold EUBB_WSP or NULL_WSP layers, but a
			// single ULTRA_WSP layer fails.
			if (!cellGroup.hasUltraWsp()) {
				WspType hspaMapping2 = theHspaMappingModel.getHspaMapping().get(
						frequencyLayer);
				if (hspaMapping2 == WspType.ULTRA_WSP) {

					return false;
				}
			}
		}
		return true;
	}
}

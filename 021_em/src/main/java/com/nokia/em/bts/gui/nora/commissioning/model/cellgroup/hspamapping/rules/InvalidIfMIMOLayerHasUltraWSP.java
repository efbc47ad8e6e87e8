/*
 * Rule that makes the mapping invalid when any layer holding a MIMO cell is mapped to ULTRA_WSP.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

import java.util.Map;
import java.util.Set;

public class InvalidIfMIMOLayerHasUltraWSP extends HspaMappingRuleAdapter {

	public boolean isValid(HspaMappingModel theHspaMappingModel) {
		Map<FrequencyLayer, WspType> hspaMapping = theHspaMappingModel
				.getHspaMapping();
		Set<FrequencyLayer> keySet = hspaMapping.keySet();
		for (FrequencyLayer frequencyLayer : keySet) {
			boolean mimoCell = frequencyLayer.hasMIMOCell();
			WspType wspType = hspaMapping.get(frequencyLayer);
			// The type is compared by reference; for example, a MIMO layer on EUBB_WSP passes,
			// while the same layer on ULTRA_WSP fails.
			if (mimoCell && (wspType == WspType.ULTRA_WSP)) {
				return false;
			}
		}
		return true;
	}
}

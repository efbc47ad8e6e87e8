/*
 * Rule that requires the layers of one cell group to be mapped either all to NULL_WSP or all to
 * real WSP types, which may differ among themselves. Each unordered pair of keys is compared once,
 * with j running past i, so the check is quadratic in the number of layers.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

import java.util.Map;

public class InvalidIfNotFullMappedRule extends HspaMappingRuleAdapter {

	public boolean isValid(HspaMappingModel theHspaMappingModel) {
		Map<FrequencyLayer, WspType> hspaMapping = theHspaMappingModel
				.getHspaMapping();
		Object[] frequencyLayers = hspaMapping.keySet().toArray();
		for (int i = 0; i < frequencyLayers.length; ++i) {
			CellGroup cellGroup = ((FrequencyLayer) frequencyLayers[i])
					.getCellGroup();
			for (int j = i + 1; j < frequencyLayers.length; ++j) {
				Object object = frequencyLayers[j];
				FrequencyLayer frequencyLayer = (FrequencyLayer) object;
				// Layers sharing NULL_GROUP are grouped too; for example, A on EUBB_WSP and B on
				// NULL_WSP in one group fail, while A on EUBB_WSP and B on ULTRA_WSP pass.
				if (frequencyLayer.getCellGroup().equals(cellGroup)) {
					if ((hspaMapping.get((FrequencyLayer) frequencyLayers[i]))
							.equals(WspType.NULL_WSP)) {
						if (!(hspaMapping.get((FrequencyLayer) frequencyLayers[j]))
								.equals(WspType.NULL_WSP)) {
							return false;
						}
					} else {
						if ((hspaMapping.get((FrequencyLayer) frequencyLayers[j]))
								.equals(WspType.NULL_WSP)) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}
}

/*
 * Rule that makes a layer's mapping mandatory once another layer of the same real cell group is
 * mapped to something other than NULL_WSP.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

import java.util.Map;
import java.util.Set;

public class MandatoryIfMappedRule extends HspaMappingRuleAdapter {

	public boolean isMandatory(HspaMappingModel theHspaMappingModel,
			FrequencyLayer theFrequencyLayer) {
		Map<FrequencyLayer, WspType> hspaMapping = theHspaMappingModel
				.getHspaMapping();
		CellGroup cellGroup = theFrequencyLayer.getCellGroup();
		if (cellGroup == CellGroup.NULL_GROUP) {
			return false;
		}
		Set<FrequencyLayer> keySet = hspaMapping.keySet();
		for (FrequencyLayer frequencyLayer : keySet) {
			// The layer itself is skipped by reference; for example, with A and B in group G and B
			// on EUBB_WSP, A is mandatory, but with B on NULL_WSP it is not.
			if ((frequencyLayer != theFrequencyLayer)
					&& !(hspaMapping.get(frequencyLayer)).equals(WspType.NULL_WSP)
					&& (frequencyLayer.getCellGroup()).equals(cellGroup)) {
				return true;
			}
		}
		return false;
	}
}

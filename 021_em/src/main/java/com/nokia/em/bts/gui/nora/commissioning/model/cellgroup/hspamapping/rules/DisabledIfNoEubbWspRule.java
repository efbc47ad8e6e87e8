/*
 * Rule that disables HSPA mapping when the model reports no EUBB WSP unit, and per layer when the
 * layer's cell group has none.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

public class DisabledIfNoEubbWspRule extends HspaMappingRuleAdapter {
	public boolean shouldEnabled(HspaMappingModel theHspaMappingModel) {
		return theHspaMappingModel.hasEubbWsp();
	}

	public boolean shouldEnabled(HspaMappingModel theHspaMappingModel,
			FrequencyLayer theFrequencyLayer) {

		CellGroup cellGroup = theFrequencyLayer.getCellGroup();

		// NULL_GROUP is matched by reference here; a layer outside any group stays enabled.
		if ((cellGroup == CellGroup.NULL_GROUP)) {
			return true;
		}

		return cellGroup.hasEubbWsp();
	}
}

/*
 * Checks each rule contributes: the model combines isMandatory across rules with OR, combines both
 * shouldEnabled forms and isValid with AND, and passes itself to every call.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

public interface HspaMappingRule {
	boolean isMandatory(HspaMappingModel theHspaMappingModel,
			FrequencyLayer theFrequencyLayer);

	boolean shouldEnabled(HspaMappingModel theHspaMappingModel);

	boolean shouldEnabled(HspaMappingModel theHspaMappingModel,
			FrequencyLayer theFrequencyLayer);

	boolean isValid(HspaMappingModel theHspaMappingModel);
}

/*
 * Base rule that returns the neutral answer for every check: false for the OR-combined isMandatory
 * and true for the AND-combined rest. A subclass overrides only the check it needs without
 * changing the others.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

public class HspaMappingRuleAdapter implements HspaMappingRule {

    public HspaMappingRuleAdapter() {
    }

    public boolean isMandatory(HspaMappingModel theHspaMappingModel,
            FrequencyLayer theFrequencyLayer) {
        return false;
    }

    public boolean shouldEnabled(HspaMappingModel theHspaMappingModel) {
        return true;
    }

    public boolean shouldEnabled(HspaMappingModel theHspaMappingModel,
            FrequencyLayer theFrequencyLayer) {
        return true;
    }

    public boolean isValid(HspaMappingModel theHspaMappingModel) {
        return true;
    }
}

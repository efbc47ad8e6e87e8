/*
 * Rule that requires every layer whose cell group has no EUBB WSP to be mapped to NULL_WSP; any
 * other value, ULTRA_WSP included, makes the mapping invalid.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

import java.util.Set;

public class InvalidIfMapNotExistEubbWspRule extends HspaMappingRuleAdapter {
    public boolean isValid(HspaMappingModel theHspaMappingModel) {
        Set<FrequencyLayer> keySet = theHspaMappingModel.getHspaMapping().keySet();
        for (FrequencyLayer frequencyLayer : keySet) {
            CellGroup cellGroup = frequencyLayer.getCellGroup();
            // Each key must have a non-null cell group, or this call throws NullPointerException.
            if (!cellGroup.hasEubbWsp()) {
                WspType hspaMapping = theHspaMappingModel.getHspaMapping().get(frequencyLayer);
                if (hspaMapping != WspType.NULL_WSP) {
                    return false;
                }
            }
        }
        return true;
    }
}

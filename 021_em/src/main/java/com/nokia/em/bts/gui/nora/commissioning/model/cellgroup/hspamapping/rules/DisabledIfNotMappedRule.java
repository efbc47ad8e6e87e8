/*
 * Rule that enables a layer's mapping cell only when the layer belongs to a real cell group.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

public class DisabledIfNotMappedRule extends HspaMappingRuleAdapter {
    public boolean shouldEnabled(HspaMappingModel theHspaMappingModel,
            FrequencyLayer theFrequencyLayer) {
        CellGroup cellGroup = theFrequencyLayer.getCellGroup();
        // A null group and NULL_GROUP, matched by equals, both disable the cell.
        if ((cellGroup == null) || (cellGroup.equals(CellGroup.NULL_GROUP))) {
            return false;
        }
        else {
            return true;
        }
    }
}

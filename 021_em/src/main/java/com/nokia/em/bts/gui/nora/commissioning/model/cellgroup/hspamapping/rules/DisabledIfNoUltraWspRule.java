/*
 * Rule that disables HSPA mapping at model level whenever the model reports no Ultra WSP unit;
 * individual layers are not checked.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingModel;

public class DisabledIfNoUltraWspRule extends HspaMappingRuleAdapter {
    public boolean shouldEnabled(HspaMappingModel theHspaMappingModel) {
        return theHspaMappingModel.hasUltraWsp();
    }
}

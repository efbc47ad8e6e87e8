/*
 * Keeps a map from frequency layer to baseband WSP type and a list of rules. It answers the
 * mandatory, enabled and valid questions by polling those rules in insertion order, handing each
 * rule this model so it can read the map and the hardware queries. isMandatory succeeds as soon as
 * any rule says so, while shouldEnabled and isValid need every rule to agree, so with no rules the
 * answers are false, true and true. Writing a mapping also pushes the type down to the LCR of each
 * cell in that layer.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellDef;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.HspaMappingRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractHspaMappingModel implements HspaMappingModel {

    /**
     * HashMap keyed on FrequencyLayer, so lookups rely on its equals and hashCode, and iteration
     * order is unspecified.
     */
    protected Map<FrequencyLayer, WspType> myHspaMapping;
    protected Collection<HspaMappingRule> myRules;

    public AbstractHspaMappingModel() {
        myHspaMapping = new HashMap<FrequencyLayer, WspType>();
        myRules = new ArrayList<HspaMappingRule>();
    }

    public void addHspaMapping(FrequencyLayer theFrequencyLayer, WspType theWspType) {
        // Replaces any earlier type stored for an equal layer, then the loop overwrites the type
        // on every cell of the layer.
        myHspaMapping.put(theFrequencyLayer, theWspType);

        Collection<CellDef> lcrs = theFrequencyLayer.getLcrs();
        for (CellDef cell : lcrs) {
            cell.getCarrier().getLcr().setHSPAMappingHW(theWspType);
        }
    }

    public void addRule(HspaMappingRule theHspaMappingRule) {
        myRules.add(theHspaMappingRule);
    }

    public void removeAllRules() {
        myRules.clear();
    }

    public Map<FrequencyLayer, WspType> getHspaMapping() {
        // Returns the field itself, so a caller that changes the map changes the model.
        return myHspaMapping;
    }

    public boolean isMandatory(FrequencyLayer theFrequencyLayer) {
        for (HspaMappingRule rule : myRules) {
            if (rule.isMandatory(this, theFrequencyLayer)) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldEnabled() {
        for (HspaMappingRule rule : myRules) {
            if (!rule.shouldEnabled(this)) {
                return false;
            }
        }
        return true;
    }

    public boolean shouldEnabled(FrequencyLayer theFrequencyLayer) {
        // Layer-level rules are asked only after every model-level rule passes.
        if (!shouldEnabled()) {
            return false;
        }

        for (HspaMappingRule rule : myRules) {
            if (!rule.shouldEnabled(this, theFrequencyLayer)) {
                return false;
            }
        }
        return true;
    }

    public boolean isValid() {
        for (HspaMappingRule rule : myRules) {
            if (!rule.isValid(this)) {
                return false;
            }
        }
        return true;
    }
}
